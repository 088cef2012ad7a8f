/*
 * Runs one HTTP request off the calling thread and reports its progress to a ResultHandler as
 * messages. run sends "started", picks the HttpHelper call by the request's method string, and
 * turns a null result or an error text into a failure message. Otherwise it passes the body to
 * dispatch, which chooses a parser by the request code.
 */
package th.landenia.net.http;

import android.os.Message;
import android.text.TextUtils;

import th.landenia.net.ResponseInfo;
import th.landenia.net.ResultHandler;
import th.landenia.helper.JsonParser;
import th.landenia.model.RecordInfo;
import th.landenia.model.RequestInfo;
import th.landenia.util.TagLogger;

public class HttpThread<T> extends Thread {
	private ResultHandler<T> handler;
	private RequestInfo<T> requestInfo;

	public HttpThread(ResultHandler<T> handler, RequestInfo<T> requestInfo) {
		this.handler = handler;
		this.requestInfo = requestInfo;
	}

	// what: 1 = started, 2 = succeeded, 3 = failed
	private void sendMessage(int what, Object obj) {
		// obtainMessage binds the message to the handler, so sendToTarget delivers it on the
		// handler's thread; obj carries the payload or null.
		Message msg = handler.obtainMessage(what);
		msg.obj = obj;
		msg.sendToTarget();
	}

	public void dispatch(String content) {
		// Only code 21 is handled; any other code sends nothing after "started".
		switch (requestInfo.code) {
		case 21:
			handleResponse(content);
			break;
		default:
			break;
		}
	}

	public void handleResponse(String content) {
		if (TextUtils.isEmpty(content)) {
			sendMessage(3, null);
			return;
		}

		// A null from the parser counts as failure, and a parsed record becomes the success
		// payload.
		RecordInfo user = JsonParser.parseUser(content);
		if (user == null) {
			sendMessage(3, null);
		} else {
			sendMessage(2, user);
		}
	}

	@Override
	public void run() {
		sendMessage(1, null);

		ResponseInfo ret = null;
		// Matching is exact and case-sensitive, so "GET" or any other string leaves ret null and
		// ends in a failure message.
		if (requestInfo.method.equals("Get")) {
			ret = HttpHelper.doGet(requestInfo);
		} else if (requestInfo.method.equals("Post")) {
			ret = HttpHelper.doPost(requestInfo);
		}
		if (ret == null) {
			sendMessage(3, null);
			return;
		}
		TagLogger.debug("服务器返回结果：" + ret.body);

		String errMsg = ret.error;
		// A non-empty error text takes precedence over any body, and the text itself becomes the
		// failure payload.
		if (!TextUtils.isEmpty(errMsg)) {
			sendMessage(3, errMsg);
			return;
		}

		String result = null;
		if (ret.body != null) {
			result = ret.body.toString();
		}
		dispatch(result);
	}
}
