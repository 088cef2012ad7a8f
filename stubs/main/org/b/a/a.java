// Stand-in for the SOAP client library's Base64 encoder (obfuscated org.b.a.a): standard alphabet, '=' padding.
package org.b.a;

public class a {
	private static final char[] DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static String a(byte[] data) {
		StringBuilder out = new StringBuilder((data.length + 2) / 3 * 4);
		for (int n = 0; n < data.length; n += 3) {
			int rest = data.length - n;
			int bits = (data[n] & 0xff) << 16 | (rest > 1 ? (data[n + 1] & 0xff) << 8 : 0) | (rest > 2 ? data[n + 2] & 0xff : 0);
			out.append(DIGITS[bits >> 18 & 63]).append(DIGITS[bits >> 12 & 63]);
			out.append(rest > 1 ? DIGITS[bits >> 6 & 63] : '=').append(rest > 2 ? DIGITS[bits & 63] : '=');
		}
		return out.toString();
	}
}
