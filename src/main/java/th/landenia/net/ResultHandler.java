/*
 * One handler per request. The worker thread sends started, succeeded or failed messages, and this
 * handler turns each into the matching callback method.
 */
package th.landenia.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import th.landenia.callback.ResultCallback;
import th.landenia.model.RequestInfo;

/**
 * Hands a request thread's messages to the request's callback on the main thread.
 * what: 1 = started, 2 = succeeded (obj = result), 3 = failed (obj = message or null).
 */
public class ResultHandler<T> extends Handler {
	private RequestInfo<T> requestInfo;

	public ResultHandler(RequestInfo<T> requestInfo) {
		// The main looper, so that threads without a Looper (CrashHandler) can send too.
		super(Looper.getMainLooper());
		this.requestInfo = requestInfo;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// The callback is read at delivery time, so calling unregister even after a message was
		// sent silences that message.
		ResultCallback<T> callback = requestInfo.callback;
		if (callback == null) {
			return;
		}
		switch (msg.what) {
		case 1:
			callback.onStart(requestInfo.code);
			break;
		case 2:
			callback.onSuccess(requestInfo.code, (T) msg.obj);
			break;
		case 3:
			// A null obj reaches onFailure as a null message.
			callback.onFailure(requestInfo.code, (String) msg.obj);
			break;
		default:
			break;
		}
	}
}
