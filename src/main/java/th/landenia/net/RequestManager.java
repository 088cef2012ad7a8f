/*
 * Entry point for every network call. It checks connectivity, optionally points the URL at another
 * server, and starts one worker thread per request. That request's ResultHandler carries the
 * outcome back to the main thread.
 */
package th.landenia.net;

import th.landenia.model.RequestInfo;
import th.landenia.net.http.HttpThread;
import th.landenia.net.soap.SoapThread;
import th.landenia.util.NetUtils;

/**
 * 发送请求: "Get"/"Post" go to HttpThread, every other method name is a SOAP call.
 */
public class RequestManager {
	/**
	 * System property naming a server origin such as "http://127.0.0.1:8080". When set, it replaces
	 * the scheme://host:port of every request URL and the path is kept. Unset, the URLs stand.
	 */
	public static final String SERVER_PROPERTY = "landenia.server";

	public static <T> void register(RequestInfo<T> requestInfo) {
		// With no network, the callback hears onNetworkError at once on the calling thread and no
		// thread is started.
		if (!NetUtils.isNetworkAvailable(requestInfo.context)) {
			if (requestInfo.callback != null) {
				requestInfo.callback.onNetworkError(requestInfo.code);
			}
			return;
		}

		requestInfo.url = toServer(requestInfo.url);
		ResultHandler<T> handler = new ResultHandler<T>(requestInfo);
		// The match is exact and case-sensitive, so 'GET' or a null method goes to SOAP.
		if ("Get".equals(requestInfo.method) || "Post".equals(requestInfo.method)) {
			new HttpThread<T>(handler, requestInfo).start();
		} else {
			new SoapThread<T>(handler, requestInfo).start();
		}
	}

	/**
	 * Detaches the callback: a pending request then reports to nobody.
	 */
	public static <T> void unregister(RequestInfo<T> requestInfo) {
		requestInfo.callback = null;
	}

	private static String toServer(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int host = url.indexOf("://");
		int path = url.indexOf('/', host < 0 ? 0 : host + 3);
		return path < 0 ? server : server + url.substring(path);
	}
}
