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
    public int timeout;
	// 尝试次数
    public int retryCount;    
    public Context context;
    /**
     * T ties the callback's result type to this request's type.
     */
    public ResultCallback<T> callback;
    public Map<String, Object> params;
}
