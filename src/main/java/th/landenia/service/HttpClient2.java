package th.landenia.service;

import th.landenia.model.RequestInfo;
import th.landenia.net.RequestManager;

/**
 * Sends a request without an activity; same as RequestManager.register.
 */
public class HttpClient2 {
	public static <T> void execute(RequestInfo<T> requestInfo) {
		RequestManager.register(requestInfo);
	}
}
