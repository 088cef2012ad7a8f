// Stand-in for the SOAP client library's byte[] marshal (obfuscated org.c.a.g): byte[] parameters are sent as Base64.
package org.c.a;

public class g {
	/** Registers this marshal with the envelope. */
	public void a(k envelope) {
		envelope.base64 = true;
	}
}
