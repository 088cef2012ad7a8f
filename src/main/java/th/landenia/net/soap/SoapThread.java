/*
 * Runs one remote call on its own thread and turns the reply into handler messages. run sends
 * "started" and calls SoapHelper.call. If an error text is set, it sends a failure with that text;
 * otherwise the body string goes to dispatch, which picks a parser by requestInfo.code. Each
 * parser sends exactly one success or failure message, with a payload shaped for that request,
 * such as a UserInfo, a List, a Map, a Boolean, an Integer, a String or null.
 */
package th.landenia.net.soap;

import android.os.Message;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import th.landenia.R;
import th.landenia.manager.UserManager;
import th.landenia.net.ResponseInfo;
import th.landenia.net.ResultHandler;
import th.landenia.helper.JsonParser;
import th.landenia.helper.XmlParser;
import th.landenia.model.DayRecordInfo;
import th.landenia.model.RequestInfo;
import th.landenia.model.SleepInfo;
import th.landenia.model.StatInfo;
import th.landenia.model.UserInfo;
import th.landenia.util.TagLogger;

public class SoapThread<T> extends Thread {
	private ResultHandler<T> handler;
	private RequestInfo<T> requestInfo;

	public SoapThread(ResultHandler<T> handler, RequestInfo<T> requestInfo) {
		this.handler = handler;
		this.requestInfo = requestInfo;
	}

	// what: 1 = started, 2 = succeeded, 3 = failed
	private void sendMessage(int what, Object obj) {
		Message msg = handler.obtainMessage(what);
		msg.obj = obj;
		msg.sendToTarget();
	}

	/**
	 * 解析Records
	 */
	private void parseList(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
			return;
		}

		// Records are parsed for the current user from UserManager. An empty list is a failure
		// that carries the value_is_null text, not a success with no items.
		List<DayRecordInfo> items = XmlParser.parseRecords(UserManager.getInstance().getCurrentUser(), content);
		if (items.size() > 0) {
			sendMessage(2, items);
		} else {
			sendMessage(3, requestInfo.context.getString(R.string.value_is_null));
		}
	}

	private void parseRawMap(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
			return;
		}

		// An empty map fails with the value_is_null text instead of succeeding with nothing.
		Map<String, SleepInfo[]> map = XmlParser.parseSleepData(content);
		if (map.size() > 0) {
			sendMessage(2, map);
		} else {
			sendMessage(3, requestInfo.context.getString(R.string.value_is_null));
		}
	}

	private void parseStringMap(String content) {
		// There is no empty-content check here, so the outcome rests only on the map size: a
		// non-empty map succeeds, and an empty one fails with a null payload.
		Map<String, String> map = XmlParser.parseVersionInfo(content);
		if (map.size() == 0) {
			sendMessage(3, null);
		} else {
			sendMessage(2, map);
		}
	}

	private void parseBooleanValue(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			// Boolean.valueOf is true only for "true" in any case, so a non-empty reply such as
			// "1" is still sent as a success, with FALSE as the payload.
			sendMessage(2, Boolean.valueOf(content));
		}
	}

	private void parseModel(String content) {
		UserInfo user = XmlParser.parseUser(content);
		if (user != null) {
			sendMessage(2, user);
		} else {
			// When parsing fails, the raw reply itself becomes the failure payload.
			sendMessage(3, content);
		}
	}

	private void parseFlag(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			boolean val = Boolean.valueOf(content);
			// Unlike parseBooleanValue, a false result here is a failure, and it carries the
			// localized fail text.
			if (val) {
				sendMessage(2, Boolean.valueOf(true));
			} else {
				sendMessage(3, requestInfo.context.getString(R.string.fail));
			}
		}
	}

	private void parseText(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			// JsonParser extracts the token; a null or empty token counts as failure.
			String text = JsonParser.parseToken(content);
			if (!TextUtils.isEmpty(text)) {
				sendMessage(2, text);
			} else {
				sendMessage(3, null);
			}
		}
	}

	private void parseBoolResult(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			// Success only when the reply equals "true" in any case; anything else fails with a
			// null payload.
			boolean v = Boolean.valueOf(content);
			if (v) {
				sendMessage(2, Boolean.valueOf(v));
			} else {
				sendMessage(3, null);
			}
		}
	}

	private void parseBoolOk(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			// Same rule as parseBoolResult: only "true" in any case succeeds, and the payload is
			// TRUE.
			boolean v = Boolean.valueOf(content);
			if (v) {
				sendMessage(2, Boolean.valueOf(v));
			} else {
				sendMessage(3, null);
			}
		}
	}

	public void dispatch(String content) {
		// Codes 16, 21 and any unlisted value send nothing after "started".
		switch (requestInfo.code) {
		// content is null when the response had no body; the parsers that check TextUtils.isEmpty
		// treat that as failure.
		case 1:
			parseModelOrError(content);
			break;
		case 2:
			parseIsOkTrue(content);
			break;
		case 3:
			parseModelOrText(content);
			break;
		case 4:
			parseCode(content);
			break;
		case 5:
			parseBoolOrIsOk(content);
			break;
		case 6:
			parseTrueFlag(content);
			break;
		case 7:
			parseTrueFlagOrError(content);
			break;
		case 8:
			parseTrueFlagOrIsOk(content);
			break;
		case 9:
			parseBlob(content);
			break;
		case 10:
			parseBodyIndex(content);
			break;
		case 11:
			parseErrorText(content);
			break;
		case 12:
			parseFlagOnly(content);
			break;
		case 13:
			parseList(content);
			break;
		case 14:
			parseRawMap(content);
			break;
		case 15:
			parseStringMap(content);
			break;
		case 17:
			parseBooleanValue(content);
			break;
		case 18:
			parseModel(content);
			break;
		case 19:
			parseFlag(content);
			break;
		case 20:
			parseText(content);
			break;
		case 22:
			parseBoolResult(content);
			break;
		case 23:
			parseBoolOk(content);
			break;
		default:
			break;
		}
	}

	public void parseModelOrError(String content) {
		UserInfo user = XmlParser.parseUser(content);
		if (user != null) {
			sendMessage(2, user);
		} else {
			// The failure payload is whatever XmlParser.extractBetween finds between the Error
			// tags.
			String errMsg = XmlParser.extractBetween(content, "<Error>", "</Error>");
			sendMessage(3, errMsg);
		}
	}

	public void parseIsOkTrue(String content) {
		// This is a plain substring test. Lower-case "true" anywhere in the reply is a success
		// with no payload, while "True" alone would not match.
		if (!TextUtils.isEmpty(content) && content.contains("true")) {
			sendMessage(2, null);
		} else {
			String errMsg = XmlParser.extractBetween(content, "<IsOk>", "</IsOk>");
			sendMessage(3, errMsg);
		}
	}

	public void parseCode(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			// The reply must be a decimal integer. Both 0 and 1 succeed with the Integer as
			// payload, codes 10001 to 10007 fail with fixed message texts, and any other number
			// fails with null.
			Integer code = Integer.valueOf(content);
			switch (code) {
			case 0:
				sendMessage(2, code);
				break;
			case 1:
				sendMessage(2, code);
				break;
			case 10001:// 手机号已经注册
				sendMessage(3, "手机号已经注册");
				break;
			case 10002:// 验证码发送失败
				sendMessage(3, "验证码发送失败");
				break;
			case 10003:// 验证码发送失败
				sendMessage(3, "验证码发送失败");
				break;
			case 10004:// 手机号错误
				sendMessage(3, "手机号错误");
				break;
			case 10005:// 验证码异常
				sendMessage(3, "验证码异常");
				break;
			case 10006:// 验证码错误
				sendMessage(3, "验证码错误");
				break;
			case 10007:// 没有获取验证码
				sendMessage(3, "没有获取验证码");
				break;
			default:
				// 返回结果无意义
				sendMessage(3, null);
				break;
			}
		}
	}

	public void parseBoolOrIsOk(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			// Lower-case "true" anywhere succeeds with TRUE; otherwise the IsOk tag content
			// becomes the failure payload.
			if (content.contains("true")) {
				sendMessage(2, Boolean.valueOf(true));
			} else {
				String errMsg = XmlParser.extractBetween(content, "<IsOk>", "</IsOk>");
				sendMessage(3, errMsg);
			}
		}
	}

	public void parseModelOrText(String content) {
		UserInfo user = XmlParser.parseUser(content);
		if (user != null) {
			sendMessage(2, user);
		} else {
			sendMessage(3, content);
		}
	}

	public void parseTrueFlag(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			// This test is case-sensitive and looks for a capital "True", unlike parseBoolOrIsOk,
			// so a reply of "true" ends up on the failure path.
			if (content.contains("True")) {
				sendMessage(2, Boolean.valueOf(true));
			} else {
				String errMsg = XmlParser.extractBetween(content, "<IsOk>", "</IsOk>");
				sendMessage(3, errMsg);
			}
		}
	}

	/**
	 * Same capital-"True" test and IsOk fallback as parseTrueFlag.
	 */
	public void parseTrueFlagOrError(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			if (content.contains("True")) {
				sendMessage(2, Boolean.valueOf(true));
			} else {
				String errMsg = XmlParser.extractBetween(content, "<IsOk>", "</IsOk>");
				sendMessage(3, errMsg);
			}
		}
	}

	/**
	 * Same capital-"True" test and IsOk fallback as parseTrueFlag.
	 */
	public void parseTrueFlagOrIsOk(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			if (content.contains("True")) {
				sendMessage(2, Boolean.valueOf(true));
			} else {
				String errMsg = XmlParser.extractBetween(content, "<IsOk>", "</IsOk>");
				sendMessage(3, errMsg);
			}
		}
	}

	public void parseBlob(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			// Any non-empty reply is a success, and its payload is whatever parseHeightSuggestion
			// returns.
			sendMessage(2, XmlParser.parseHeightSuggestion(content));
		}
	}

	public void parseBodyIndex(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			StatInfo info = XmlParser.parseBodyIndex(content);
			// The null check picks the message: a parsed StatInfo gives success, and null gives
			// failure with a null payload.
			sendMessage(info == null ? 3 : 2, info);
		}
	}

	public void parseErrorText(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			String errMsg = XmlParser.extractBetween(content, "<Error>", "</Error>");
			// The sense is inverted here: no Error text means success with no payload, and any
			// Error text becomes the failure payload.
			if (TextUtils.isEmpty(errMsg)) {
				sendMessage(2, null);
			} else {
				sendMessage(3, errMsg);
			}
		}
	}

	public void parseFlagOnly(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
		} else {
			// Only "true" in any case succeeds, and neither outcome carries a payload.
			boolean status = Boolean.valueOf(content);
			if (status) {
				sendMessage(2, null);
			} else {
				sendMessage(3, null);
			}
		}
	}

	@Override
	public void run() {
		sendMessage(1, null);
		ResponseInfo ret = SoapHelper.call(requestInfo);
		// Unlike HttpThread, no null check is needed here, because SoapHelper.call always returns
		// a new ResponseInfo.
		TagLogger.debug("服务器返回结果：" + ret.body);

		String errMsg = ret.error;
		// An error from SoapHelper, always the localized service_exception text, ends the run as a
		// failure before any parsing.
		if (!TextUtils.isEmpty(errMsg)) {
			sendMessage(3, errMsg);
			return;
		}

		String result = null;
		// The body's toString() is what the parsers see; a null body gives dispatch null content.
		if (ret.body != null) {
			result = ret.body.toString();
		}
		dispatch(result);
	}
}
