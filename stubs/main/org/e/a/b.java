// Stand-in for the SOAP client library's XML parse exception (obfuscated org.e.a.b): the reply is not well-formed XML.
package org.e.a;

public class b extends Exception {
	public b(String message, Throwable cause) {
		super(message, cause);
	}
}
