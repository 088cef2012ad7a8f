// Stand-in for the SOAP client library's envelope (obfuscated org.c.a.k): writes a SOAP 1.1 request from the
// request object and reads the <Method>Result text out of the reply.
package org.c.a;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class k {
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public final int version;
	/** .NET style: the operation element declares its namespace as the default, so its parameters are in it too. */
	public boolean p;
	/** The request object (i) to send. */
	public Object b;
	/** Encoding style; not written (requests are always UTF-8). */
	public String e;
	/** Set by g: byte[] parameters are sent as Base64. */
	boolean base64;
	private Object result;

	/** version 110 is SOAP 1.1, the only one written. */
	public k(int version) {
		this.version = version;
	}

	/** The result of the last call: the text of the reply's first result element, or null. */
	public Object a() {
		return result;
	}

	/** The request document. */
	public String write() {
		i request = (i) b;
		String tag = p ? request.name : "n0:" + request.name;
		StringBuilder xml = new StringBuilder();
		xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:v=\"").append(ENV).append("\">");
		xml.append("<v:Header /><v:Body><").append(tag).append(p ? " xmlns=\"" : " xmlns:n0=\"");
		xml.append(escape(request.namespace)).append("\">");
		for (int n = 0; n < request.names.size(); n++) {
			String name = request.names.get(n);
			Object value = request.values.get(n);
			if (value == null) {
				xml.append('<').append(name).append(" i:nil=\"true\" />");
				continue;
			}
			String text = base64 && value instanceof byte[] ? org.b.a.a.a((byte[]) value) : value.toString();
			xml.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
		}
		xml.append("</").append(tag).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	/** Reads a reply. A SOAP Fault throws an IOException with its faultstring. */
	public void read(InputStream in) throws IOException, XmlPullParserException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (SAXException ex) {
			throw new XmlPullParserException(ex.getMessage(), null, ex);
		} catch (ParserConfigurationException ex) {
			throw new XmlPullParserException(ex.getMessage(), null, ex);
		}
		Element body = child(root, "Body");
		Element response = body == null ? null : child(body, null);
		if (response == null) {
			throw new IOException("No SOAP Body in reply");
		}
		if (ENV.equals(response.getNamespaceURI()) && "Fault".equals(response.getLocalName())) {
			Element fault = child(response, "faultstring");
			throw new IOException(fault == null ? "SOAP Fault" : fault.getTextContent());
		}
		Element value = child(response, null);
		result = value == null || "true".equals(value.getAttributeNS(XSI, "nil")) ? null : value.getTextContent();
	}

	/** The first child element with this local name, or the first child element when name is null. */
	private static Element child(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (name == null || name.equals(node.getLocalName()))) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String escape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\r': out.append("&#13;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
