/*
 * Reads fields from JSON object text. Each method parses the top-level value as a JSONObject. On a
 * JSONException it logs and returns a fallback: null for parseToken and parseUser, and 1 for
 * parseMsgType.
 */
package th.landenia.helper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import th.landenia.model.RecordInfo;

/**
 * @desc JSON解析工具
 */
public class JsonParser {
	
	public static String parseToken(String data) {
    	JSONTokener jsonTokener = new JSONTokener(data);
    	JSONObject object;
    	String token = null;
		try {
			// A top-level value that is not an object throws ClassCastException, which is not
			// caught here.
			object = (JSONObject) jsonTokener.nextValue();
			token = object.getString("access_token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return token;
	}
	
	/**
	 * 解析用户信息
	 * @param data
	 */
	public static RecordInfo parseUser(String data) {
		RecordInfo userInfo = null;
    	JSONTokener jsonTokener = new JSONTokener(data);
    	JSONObject object;
		try {
			object = (JSONObject) jsonTokener.nextValue();
			userInfo = new RecordInfo();
			// JSON keys map onto differently named RecordInfo fields, for example "username" into
			// url and "usex" into status. Any missing key discards the partly filled object.
			userInfo.id = object.getInt("uid");
			userInfo.name = object.getString("uname");
			userInfo.url = object.getString("username");
			userInfo.path = object.getString("uheadpic");
			userInfo.type = object.getInt("utype");
			userInfo.status = object.getInt("usex");
			userInfo.remark = object.getString("access_token");
		} catch (JSONException e) {
			userInfo = null;
			e.printStackTrace();
		}
    	return userInfo;
	}
	
	
	/**
	 * 解析返回的数据是什么类型的
	 * @param data
	 */
	public static int parseMsgType(String data) {
		int type = 1;
		JSONTokener jsonTokener = new JSONTokener(data);
    	JSONObject object;
		try {
			object = (JSONObject) jsonTokener.nextValue();
			type = object.getInt("Msg_Type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return type;
	}
}
