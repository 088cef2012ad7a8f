// Stand-in for the SOAP client library's HTTP transport (obfuscated org.c.b.a): POSTs the envelope with
// java.net.HttpURLConnection and reads the reply into it.
package org.c.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.c.a.k;
import org.xmlpull.v1.XmlPullParserException;

public class a {
	private final String url;
	private final int timeout;

	/** timeout: connect and read timeout in milliseconds. */
	public a(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** One SOAP 1.1 round trip. A status of 300 or more is an IOException (with the faultstring if one came). */
	public void a(String soapAction, k envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction);
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();

			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP " + status);
			}
			try {
				envelope.read(in);
			} finally {
				in.close();
			}
			if (status >= 300) {
				throw new IOException("HTTP " + status);
			}
		} finally {
			conn.disconnect();
		}
	}
}
