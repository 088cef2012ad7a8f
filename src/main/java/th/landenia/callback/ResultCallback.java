/*
 * Hooks for one request's outcome, each tagged with that request's code: onStart, then onSuccess
 * or onFailure. onNetworkError replaces all three when nothing is sent.
 */
package th.landenia.callback;

/**
 * 请求结果回调，由ResultHandler在主线程调用。code为RequestInfo.code。
 * onFailure/onServerError and onNetworkError/onError are one event each: override one name of each pair.
 */
public abstract class ResultCallback<T> {
	public void onStart(int code) {
	}

	public abstract void onSuccess(int code, T data);

	public void onFailure(int code, String message) {
		onServerError(code, message);
	}

	public void onServerError(int code, String message) {
	}

	/** 网络不可用，请求未发出 */
	public void onNetworkError(int code) {
		onError(code);
	}

	public void onError(int code) {
	}
}
