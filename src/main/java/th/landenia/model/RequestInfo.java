/*
 * Plain generic holder for one request: method, URL, code, timeout in milliseconds, context,
 * parameter map, and a callback typed by T.
 */
package th.landenia.model;

import android.content.Context;

import java.util.Map;

import th.landenia.callback.ResultCallback;

/**
 * 请求对象
 */
public class RequestInfo<T>
{
	/**
	 * 请求方式
	 */
    public String method;     
    public String url;
	// 请求代码：决定解析方式，并传给回调
    public int code;
	// 超时(毫秒)
    public int timeout;    
    public Context context;
    public ResultCallback<T> callback;
    public Map<String, Object> params;
}
