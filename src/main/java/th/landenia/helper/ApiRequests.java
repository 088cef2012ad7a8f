/*
 * Builds the RequestInfo objects that describe each remote call the app makes; nothing here sends
 * anything. Every factory creates a typed RequestInfo, passes the context, parameter map and
 * callback to applyCommon, then sets the remote method name, a numeric code and the endpoint. The
 * type argument of RequestInfo matches the callback's, so the result type each call delivers is
 * fixed here. Codes run from 1 to 23 with no value repeated, so the next unused code is 24.
 */
package th.landenia.helper;

import android.content.Context;

import java.util.List;
import java.util.Map;

import th.landenia.callback.ResultCallback;
import th.landenia.model.DayRecordInfo;
import th.landenia.model.RequestInfo;
import th.landenia.model.SleepInfo;
import th.landenia.model.StatInfo;
import th.landenia.model.UserInfo;

/**
 * @ClassName: ApiRequests
 * @Description: 请求请求信息工具
 */
public class ApiRequests {


    // -------------------------------------------------------------------
    /**
     * 生成请求对象，通用配置
     *
     * @param context
     * @param params
     * @param method
     * @param listener
     */
    public static RequestInfo<UserInfo> newRequest(Context context, Map<String, Object> params, String method,
	    ResultCallback<UserInfo> listener) {
	// Unlike the other factories, the caller chooses the remote method name. The code is always 3
	// whatever method is passed, so requests built here cannot be told apart by code.
	RequestInfo<UserInfo> request = new RequestInfo<UserInfo>();
	applyCommon(request, context, params, listener);
	request.method = method;
	request.code = 3;
	request.url = "http://www.server.example/childService.asmx";

	return request;
    }

    public static RequestInfo<UserInfo> userLoginRequest(Context context, Map<String, Object> params,
	    ResultCallback<UserInfo> listener) {
	// Login request with code 1; the result reaches the callback as a UserInfo, the same type
	// newRequest and baiDuUserRequest use.
	RequestInfo<UserInfo> request = new RequestInfo<UserInfo>();
	applyCommon(request, context, params, listener);
	request.method = "UserLoginNew";
	request.code = 1;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    public static RequestInfo<Map<String, String>> versionRequest(Context context, ResultCallback<Map<String, String>> listener) {
	// Takes no parameters, so applyCommon receives null for the map. Code 15; the result arrives
	// as a string-to-string map.
	RequestInfo<Map<String, String>> request = new RequestInfo<Map<String, String>>();
	applyCommon(request, context, null, listener);
	request.method = "GetNewAndroidVersion";
	request.code = 15;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    /**
     * Shared by every factory so the context, parameters and callback are set in one place. It
     * stores the caller's map reference as is, so later changes to that map are seen by the
     * request. The type parameter T makes the callback's result type match the request's.
     */
    private static <T> void applyCommon(RequestInfo<T> request, Context context, Map<String, Object> params, ResultCallback<T> listener) {
	request.context = context;
	request.callback = listener;
	request.params = params;
    }
    
    public static RequestInfo<Boolean> forgetPwdRequest(Context context, Map<String, Object> params, ResultCallback<Boolean> listener) {
	// Code 2 on the main endpoint; the callback receives a Boolean.
	RequestInfo<Boolean> request = new RequestInfo<Boolean>();
	applyCommon(request, context, params, listener);
	request.method = "ForgetPwd";
	request.code = 2;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    public static RequestInfo<Object> leYuSecretRequest(Context context, ResultCallback<Object> listener) {
	// No parameters (null map) and code 20. It goes to the second service endpoint rather than the
	// one most factories use.
	RequestInfo<Object> request = new RequestInfo<Object>();
	applyCommon(request, context, null, listener);
	request.method = "GetLeYuAppSecretInfo";
	request.code = 20;
	request.url = "http://www.server.example/TgeServerInterface.asmx";
	
	return request;
    }
    
    public static RequestInfo<Integer> mobileCertCodeRequest(Context context, Map<String, Object> params, ResultCallback<Integer> listener) {
	// Code 4; the result type is Integer, unlike the Boolean replies of the neighbouring account
	// calls.
	RequestInfo<Integer> request = new RequestInfo<Integer>();
	applyCommon(request, context, params, listener);
	request.method = "MobileCertCode";
	request.code = 4;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    public static RequestInfo<Boolean> checkRegRequest(Context context, Map<String, Object> params, ResultCallback<Boolean> listener) {
	// Code 5 on the main endpoint with a Boolean result.
	RequestInfo<Boolean> request = new RequestInfo<Boolean>();
	applyCommon(request, context, params, listener);
	request.method = "CheckReg";
	request.code = 5;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    public static RequestInfo<Boolean> editPwdRequest(Context context, Map<String, Object> params, ResultCallback<Boolean> listener) {
	// Code 6 with a Boolean result.
	RequestInfo<Boolean> request = new RequestInfo<Boolean>();
	applyCommon(request, context, params, listener);
	request.method = "EditPwd";
	request.code = 6;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    public static RequestInfo<Boolean> userEditRequest(Context context, Map<String, Object> params, ResultCallback<Boolean> listener) {
	// Code 7 with a Boolean result.
	RequestInfo<Boolean> request = new RequestInfo<Boolean>();
	applyCommon(request, context, params, listener);
	request.method = "UserEdit";
	request.code = 7;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    public static RequestInfo<Boolean> photoUploadRequest(Context context, Map<String, Object> params, ResultCallback<Boolean> listener) {
	// Code 8; the upload content travels in params and the reply is a Boolean.
	RequestInfo<Boolean> request = new RequestInfo<Boolean>();
	applyCommon(request, context, params, listener);
	request.method = "PhotoUpload";
	request.code = 8;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    public static RequestInfo<Map<String, Object>> forecastHeightRequest(Context context, Map<String, Object> params, ResultCallback<Map<String, Object>> listener) {
	// Code 9; the reply arrives as a string-to-object map rather than a model class.
	RequestInfo<Map<String, Object>> request = new RequestInfo<Map<String, Object>>();
	applyCommon(request, context, params, listener);
	request.method = "GetForeCastHeight";
	request.code = 9;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    public static RequestInfo<StatInfo> forecastStandWeightRequest(Context context, Map<String, Object> params, ResultCallback<StatInfo> listener) {
	// Code 10; the reply is parsed into a StatInfo.
	RequestInfo<StatInfo> request = new RequestInfo<StatInfo>();
	applyCommon(request, context, params, listener);
	request.method = "GetForeStandWeight";
	request.code = 10;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    public static RequestInfo<String> iosUploadRequest(Context context, Map<String, Object> params, ResultCallback<String> listener) {
	// Code 11 with a String result on the main endpoint.
	RequestInfo<String> request = new RequestInfo<String>();
	applyCommon(request, context, params, listener);
	request.method = "IOSUpload";
	request.code = 11;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    public static RequestInfo<String> saveSleepRequest(Context context, Map<String, Object> params, ResultCallback<String> listener) {
	// Code 12 with a String result.
	RequestInfo<String> request = new RequestInfo<String>();
	applyCommon(request, context, params, listener);
	request.method = "SaveSleep";
	request.code = 12;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    public static RequestInfo<List<DayRecordInfo>> childActiveByDateRequest(Context context, Map<String, Object> params, ResultCallback<List<DayRecordInfo>> listener) {
	// Code 13; returns a list of DayRecordInfo and, like the sleep query below, uses the second
	// endpoint.
	RequestInfo<List<DayRecordInfo>> request = new RequestInfo<List<DayRecordInfo>>();
	applyCommon(request, context, params, listener);
	request.method = "GetChildActiveByDate";
	request.code = 13;
	request.url = "http://www.server.example/TgeServerInterface.asmx";
	
	return request;
    }
    
    public static RequestInfo<Map<String, SleepInfo[]>> sleepTimeByTypeRequest(Context context, Map<String, Object> params, ResultCallback<Map<String, SleepInfo[]>> listener) {
	// Code 14; the result maps a string key to an array of SleepInfo.
	RequestInfo<Map<String, SleepInfo[]>> request = new RequestInfo<Map<String,SleepInfo[]>>();
	applyCommon(request, context, params, listener);
	request.method = "GetSleepTimeByType";
	request.code = 14;
	request.url = "http://www.server.example/TgeServerInterface.asmx";
	
	return request;
    }
    
    public static RequestInfo<Void> problemsRequest(Context context, Map<String, Object> params, ResultCallback<Void> listener) {
	// Void result type with code 16. CrashHandler.report builds this with a null callback to send
	// crash text.
	RequestInfo<Void> request = new RequestInfo<Void>();
	applyCommon(request, context, params, listener);
	request.method = "GetProblems";
	request.code = 16;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    public static RequestInfo<Boolean> checkBdUserRequest(Context context, Map<String, Object> params, ResultCallback<Boolean> listener) {
	// Code 17 on the second endpoint with a Boolean result.
	RequestInfo<Boolean> request = new RequestInfo<Boolean>();
	applyCommon(request, context, params, listener);
	request.method = "CheckIsBdUser";
	request.code = 17;
	request.url = "http://www.server.example/TgeServerInterface.asmx";
	
	return request;
    }
    
    public static RequestInfo<UserInfo> baiDuUserRequest(Context context, Map<String, Object> params, ResultCallback<UserInfo> listener) {
	// Code 18 on the main endpoint, returning a UserInfo like login.
	RequestInfo<UserInfo> request = new RequestInfo<UserInfo>();
	applyCommon(request, context, params, listener);
	request.method = "GetBaiDuUserNew";
	request.code = 18;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
    
    public static RequestInfo<Boolean> bindBdUidRequest(Context context, Map<String, Object> params, ResultCallback<Boolean> listener) {
	// Code 19 on the second endpoint with a Boolean result.
	RequestInfo<Boolean> request = new RequestInfo<Boolean>();
	applyCommon(request, context, params, listener);
	request.method = "BindBDUid";
	request.code = 19;
	request.url = "http://www.server.example/TgeServerInterface.asmx";
	
	return request;
    }
    
    public static RequestInfo<Object> getRequest(Context context, Map<String, Object> params, ResultCallback<Object> listener) {
	// Code 21; the only factory whose URL points to a host other than the two service endpoints.
	RequestInfo<Object> request = new RequestInfo<Object>();
	applyCommon(request, context, params, listener);
	request.method = "Get";
	request.code = 21;
	request.url = "http://m.miao.cn/action/devapi/login.jsp";
	
	return request;
    }
    
    public static RequestInfo<Object> bindLyUidRequest(Context context, Map<String, Object> params, ResultCallback<Object> listener) {
	// Code 22 on the second endpoint with an untyped Object result.
	RequestInfo<Object> request = new RequestInfo<Object>();
	applyCommon(request, context, params, listener);
	request.method = "BindLyUid";
	request.code = 22;
	request.url = "http://www.server.example/TgeServerInterface.asmx";
	
	return request;
    }
    
    public static RequestInfo<Boolean> pushSwitchRequest(Context context, Map<String, Object> params, ResultCallback<Boolean> listener) {
	// Code 23 with a Boolean result on the main endpoint.
	RequestInfo<Boolean> request = new RequestInfo<Boolean>();
	applyCommon(request, context, params, listener);
	request.method = "GetPushSwitch";
	request.code = 23;
	request.url = "http://www.server.example/childService.asmx";
	
	return request;
    }
}
