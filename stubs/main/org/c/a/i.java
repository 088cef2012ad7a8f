// Stand-in for the SOAP client library's request object (obfuscated org.c.a.i): an operation and its parameters.
package org.c.a;

import java.util.ArrayList;
import java.util.List;

public class i {
	public final String namespace;
	public final String name;
	/** Parameter names and values, in the order added. */
	public final List<String> names = new ArrayList<String>();
	public final List<Object> values = new ArrayList<Object>();

	public i(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a parameter. */
	public i b(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}
}
