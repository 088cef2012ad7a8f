/*
 * Performs one blocking HTTP GET for a RequestInfo and returns the outcome as a ResponseInfo
 * rather than throwing. doGet builds the query string from the params map, creates a new client
 * for each call, applies the timeout through applyTimeout and shuts the client's connection
 * manager down when it finishes. The body is set only on status 200, and the error only when
 * execution throws, so any other status sets neither field.
 */
package th.landenia.net.http;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import th.landenia.net.ResponseInfo;
import th.landenia.model.RequestInfo;

public class HttpHelper {
	public static <T> ResponseInfo doGet(RequestInfo<T> requestInfo) {
		ResponseInfo responseInfo = new ResponseInfo();
		// The '?' is added even when there are no params, so an empty map gives a url that ends in
		// '?'.
		StringBuilder url = new StringBuilder(requestInfo.url + "?");

		List<NameValuePair> params = new LinkedList<NameValuePair>();

		if (requestInfo.params != null) {
			for (Map.Entry<String, Object> entry : requestInfo.params.entrySet()) {
				// Each value is sent as its toString(), so an Integer 5 becomes "5"; format then
				// percent-encodes keys and values as UTF-8 and joins the pairs with '&'.
				String value = entry.getValue().toString();
				params.add(new BasicNameValuePair(entry.getKey(), value));
			}
		}
		url.append(URLEncodedUtils.format(params, "UTF-8"));

		HttpClient client = new DefaultHttpClient();
		applyTimeout(client, requestInfo.timeout);

		HttpGet get = new HttpGet(url.toString());

		try {
			HttpResponse resp = client.execute(get);
			// Only a 200 fills the body; a 404, for example, returns with neither body nor error
			// set.
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				responseInfo.body = EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
			}
		} catch (ClientProtocolException e) {
			responseInfo.error = e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			responseInfo.error = e.getMessage();
			e.printStackTrace();
		} finally {
			// This runs on success and on failure, so each call's client releases its connections
			// and is never reused.
			client.getConnectionManager().shutdown();
		}

		return responseInfo;
	}

	/**
	 * One value is used for both the connect timeout and the socket read timeout, in milliseconds.
	 * A 0 is replaced by 60000, so the client never receives 0, which it would treat as no limit.
	 */
	private static void applyTimeout(HttpClient client, int timeout) {
		if (timeout == 0) {
			timeout = 60000;
		}

		HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
		HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
	}

	public static <T> ResponseInfo doPost(RequestInfo<T> requestInfo) {
		return null;
	}
}
