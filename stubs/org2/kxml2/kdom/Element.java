package org2.kxml2.kdom;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the repackaged kXML 2 DOM element (org2.kxml2.kdom.Element) that the Genband SOPI
 * client builds SOAP headers with: a namespaced element with text and element children, written
 * out as XML. Only the members the app calls.
 */
public class Element {

	public static final int ELEMENT = 2;
	public static final int TEXT = 4;

	private String mNamespace;
	private String mName;
	private final List<Object> mChildren = new ArrayList<Object>();

	public Element createElement(String namespace, String name) {
		Element element = new Element();
		element.mNamespace = namespace == null ? "" : namespace;
		element.mName = name;
		return element;
	}

	public void addChild(int type, Object child) {
		if (type != ELEMENT && type != TEXT)
			throw new IllegalArgumentException("Unsupported child type " + type);
		mChildren.add(type == TEXT ? String.valueOf(child) : (Element) child);
	}

	public String getNamespace() {
		return mNamespace;
	}

	public String getName() {
		return mName;
	}

	/** Appends the element as XML, declaring its namespace (when it has one) on itself. */
	public void write(StringBuilder out) {
		out.append('<').append(mName);
		if (mNamespace.length() > 0)
			out.append(" xmlns=\"").append(escape(mNamespace)).append('"');
		out.append('>');
		for (Object child : mChildren) {
			if (child instanceof Element)
				((Element) child).write(out);
			else
				out.append(escape((String) child));
		}
		out.append("</").append(mName).append('>');
	}

	public static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
