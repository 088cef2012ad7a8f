/*
 * Makes one blocking remote call named by the request's method and returns its outcome as a
 * ResponseInfo, never null and never throwing. Each param is added to `request`, and byte arrays
 * are first passed through org.b.a.a.a to get the String val. `request` is then set on `envelope`,
 * which `transport` sends along with the namespace joined to the method name.
 */
package th.landenia.net.soap;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.apache.http.protocol.HTTP;
import org.c.a.g;
import org.c.a.i;
import org.c.a.k;
import org.xmlpull.v1.XmlPullParserException;

import th.landenia.R;
import th.landenia.net.ResponseInfo;
import th.landenia.model.RequestInfo;
import th.landenia.util.TagLogger;

public class SoapHelper {
	public static <T> ResponseInfo call(RequestInfo<T> reqInfo) {
		TagLogger.debug("请求方法" + reqInfo.method);
		ResponseInfo resp = new ResponseInfo();
		// This is read before the call, so every failure branch reports the same localized text
		// instead of the exception message.
		String failureText = reqInfo.context.getString(R.string.service_exception);

		i request = new i("http://tempuri.org/", reqInfo.method);

		if (reqInfo.params != null) {
			for (Map.Entry<String, Object> entry : reqInfo.params.entrySet()) {
				Object obj = entry.getValue();
				if (obj instanceof byte[]) {
					String val = org.b.a.a.a((byte[]) entry.getValue());
					request.b(entry.getKey(), val);
				} else {
					request.b(entry.getKey(), entry.getValue());
				}
			}
		}

		k envelope = new k(110);
		envelope.p = true;
		envelope.b = request;
		envelope.e = HTTP.UTF_8;
		g marshal = new g();
		marshal.a(envelope);

		// A timeout of 0 means 60000 ms.
		int timeout = reqInfo.timeout == 0 ? 60000 : reqInfo.timeout;
		org.c.b.a transport = new org.c.b.a(reqInfo.url, timeout);

		try {
			// The action string is the namespace followed directly by the method name, so a method
			// "Login" yields the namespace plus "Login".
			transport.a("http://tempuri.org/" + reqInfo.method, envelope);
			// The body is read only after the call returns normally; any caught exception skips
			// this line and leaves the body unset.
			resp.body = envelope.a();
		} catch (HttpResponseException e) {
			e.printStackTrace();
			resp.error = failureText;
		} catch (IOException e) {
			e.printStackTrace();
			resp.error = failureText;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			resp.error = failureText;
		}

		return resp;
	}
}
