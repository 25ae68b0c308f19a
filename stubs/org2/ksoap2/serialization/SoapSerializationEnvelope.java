package org2.ksoap2.serialization;

import org2.ksoap2.SoapEnvelope;
import org2.ksoap2.SoapFault;
import org2.kxml2.kdom.Element;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the repackaged kSOAP 2 serialization envelope
 * (org2.ksoap2.serialization.SoapSerializationEnvelope): writes the outgoing SoapObject as a SOAP
 * 1.1 request and reads the answer's body into SoapObjects (elements with children) and Strings
 * (text-only elements).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * The answer: its only value, all of them in a list when there are more, null when there is
	 * none; throws the Fault the server answered with.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		if (!(bodyIn instanceof SoapObject))
			return bodyIn;
		SoapObject body = (SoapObject) bodyIn;
		if (body.getPropertyCount() == 0)
			return null;
		if (body.getPropertyCount() == 1)
			return body.getProperty(0);
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < body.getPropertyCount(); i++)
			values.add(body.getProperty(i));
		return values;
	}

	/** The whole request document. */
	public String write() {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out.append("<v:Envelope xmlns:v=\"").append(ENV).append("\">");
		if (headerOut != null && headerOut.length > 0) {
			out.append("<v:Header>");
			for (Element header : headerOut)
				if (header != null)
					header.write(out);
			out.append("</v:Header>");
		}
		out.append("<v:Body>");
		if (bodyOut != null)
			writeValue(out, null, bodyOut, true);
		out.append("</v:Body></v:Envelope>");
		return out.toString();
	}

	private static void writeValue(StringBuilder out, String name, Object value, boolean top) {
		if (value instanceof SoapObject) {
			SoapObject object = (SoapObject) value;
			String tag = name != null ? name : object.getName();
			out.append('<').append(tag);
			if (top && object.getNamespace() != null && object.getNamespace().length() > 0)
				out.append(" xmlns=\"").append(Element.escape(object.getNamespace())).append('"');
			out.append('>');
			for (int i = 0; i < object.getPropertyCount(); i++)
				writeValue(out, object.getPropertyName(i), object.getProperty(i), false);
			out.append("</").append(tag).append('>');
		} else if (value != null) {
			out.append('<').append(name).append('>').append(Element.escape(value.toString()))
					.append("</").append(name).append('>');
		}
	}

	/** Reads the answer's Body element: its first element, or the Fault in it. */
	public void parseBody(org.w3c.dom.Element body) {
		bodyIn = null;
		for (Node child = body.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if ("Fault".equals(child.getLocalName())) {
				SoapObject fault = (SoapObject) readValue((org.w3c.dom.Element) child);
				bodyIn = new SoapFault(string(fault, "faultcode"), string(fault, "faultstring"));
			} else {
				bodyIn = readValue((org.w3c.dom.Element) child);
			}
			return;
		}
	}

	private static String string(SoapObject object, String name) {
		return object != null && object.hasProperty(name) ? String.valueOf(object.getProperty(name)) : "";
	}

	private static Object readValue(org.w3c.dom.Element element) {
		boolean hasElements = false;
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
			hasElements |= child.getNodeType() == Node.ELEMENT_NODE;
		if (!hasElements)
			return element.getTextContent();
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE)
				object.addProperty(child.getLocalName(), readValue((org.w3c.dom.Element) child));
		}
		return object;
	}
}
