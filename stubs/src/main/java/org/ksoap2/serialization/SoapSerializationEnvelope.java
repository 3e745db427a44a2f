// Stand-in for kSOAP2's org.ksoap2.serialization.SoapSerializationEnvelope: writes the SOAP 1.1 request and reads the reply.
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each request property is written as plain element text, and the reply's first body element is
 * read into a SoapObject of text properties. kSOAP2 instead maps typed values and nested objects.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * Nothing in this stub reads this flag, so it never changes the request. In kSOAP2 it changes
	 * how the request is written.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}

	/**
	 * The first property comes back as its element text, a String. For a simple value, kSOAP2
	 * gives a SoapPrimitive.
	 */
	public Object getResponse() {
		SoapObject so = (SoapObject) bodyIn;
		return so == null || so.values.isEmpty() ? null : so.values.get(0);
	}

	/** The request as a UTF-8 SOAP 1.1 envelope (used by HttpTransportSE). */
	public byte[] toXml() {
		SoapObject so = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body><m:").append(so.name)
				.append(" xmlns:m=\"").append(escape(so.namespace)).append("\">");
		for (int i = 0; i < so.names.size(); i++) {
			String n = so.names.get(i);
			Object v = so.values.get(i);
			sb.append('<').append(n).append('>').append(v == null ? "" : escape(String.valueOf(v))).append("</")
					.append(n).append('>');
		}
		sb.append("</m:").append(so.name).append("></soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Reads a reply into bodyIn; a SOAP Fault becomes an IOException (used by HttpTransportSE). */
	public void parse(byte[] xml) throws IOException, XmlPullParserException {
		Element root;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			DocumentBuilder b = f.newDocumentBuilder();
			b.setErrorHandler(new DefaultHandler()); // errors thrown, not printed
			root = b.parse(new ByteArrayInputStream(xml)).getDocumentElement();
		} catch (Exception e) {
			throw new XmlPullParserException("bad SOAP reply: " + e.getMessage());
		}
		Element body = child(root, "Body");
		Element first = body == null ? null : child(body, null);
		if (first == null) {
			throw new XmlPullParserException("no soap:Body element in the reply");
		}
		if ("Fault".equals(local(first)) && ENV.equals(first.getNamespaceURI())) {
			Element fs = child(first, "faultstring");
			throw new IOException("SOAP Fault: " + (fs == null ? first.getTextContent() : fs.getTextContent()));
		}
		bodyIn = toObject(first);
	}

	private static SoapObject toObject(Element e) {
		SoapObject so = new SoapObject(e.getNamespaceURI(), local(e));
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				so.addProperty(local(n), n.getTextContent());
			}
		}
		return so;
	}

	private static Element child(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(local(n)))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String local(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\r", "&#13;");
	}
}
