/*
 * XML helpers. One serializes a JDOM element tree to a string. The other parses a string with the
 * JDK DOM parser and returns the root element's child nodes. Either one prints and swallows
 * errors.
 */
package th.landenia.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlUtils {
	
	public static String toXmlString(Element root) {
		Document document = new Document(root);
		XMLOutputter  outputter = new XMLOutputter();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			outputter.output(document, os);
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		// Bytes are decoded with the platform default charset; an IOException leaves whatever was
		// written so far.
		return new String(os.toByteArray());
	}
	
	public static NodeList parseChildNodes(String xml){
		NodeList result = null;
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 禁止加载外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// If the parser rejects these features, parsing still goes ahead with the parser's
			// defaults.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持时沿用默认设置
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// getBytes uses the platform default charset. Any parse or configuration failure
			// leaves result null.
			org.w3c.dom.Document doc = builder.parse(new ByteArrayInputStream(xml.getBytes()));
			// DOM child lists include text nodes, such as whitespace between elements, as well as
			// element nodes.
			result = doc.getDocumentElement().getChildNodes();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
