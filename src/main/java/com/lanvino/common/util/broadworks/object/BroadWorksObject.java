package com.lanvino.common.util.broadworks.object;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One XML document (or element) of the BroadWorks Xsi-Actions interface: an element named after
 * the object, whose children are simple values in a fixed order, and at most one list of child
 * objects, either held in a wrapper element or (with no wrapper name) repeated right in the element. Subclasses name the element and its values and give
 * typed access to them.
 */
public abstract class BroadWorksObject implements Cloneable {

	public static final String XSI_NAMESPACE = "http://schema.broadsoft.com/xsi";

	private final String mElementName;
	private LinkedHashMap<String, String> mValues = new LinkedHashMap<String, String>();
	private final String mListName;
	private final String mItemName;
	private ArrayList<BroadWorksObject> mItems = new ArrayList<BroadWorksObject>();

	protected BroadWorksObject(String elementName, String listName, String itemName, String[] valueNames) {
		mElementName = elementName;
		mListName = listName;
		mItemName = itemName;
		for (String name : valueNames)
			mValues.put(name, null);
	}

	protected BroadWorksObject(String elementName, String... valueNames) {
		this(elementName, null, null, valueNames);
	}

	/** A new, empty object of the list's item type; only objects with a list override it. */
	protected BroadWorksObject newItem() {
		throw new IllegalStateException(mElementName + " has no list");
	}

	public String getElementName() {
		return mElementName;
	}

	protected String getValue(String name) {
		return mValues.get(name);
	}

	protected String getValue(String name, String defaultValue) {
		String value = mValues.get(name);
		return value == null ? defaultValue : value;
	}

	protected void setValue(String name, String value) {
		if (!mValues.containsKey(name))
			throw new IllegalArgumentException(mElementName + " has no value " + name);
		mValues.put(name, value);
	}

	protected boolean getBoolean(String name) {
		return Boolean.parseBoolean(mValues.get(name));
	}

	protected void setBoolean(String name, boolean value) {
		setValue(name, Boolean.toString(value));
	}

	protected int getInt(String name, int defaultValue) {
		try {
			return Integer.parseInt(mValues.get(name).trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends BroadWorksObject> List<T> items() {
		return (List<T>) (List<?>) mItems;
	}

	@SuppressWarnings("unchecked")
	protected <T extends BroadWorksObject> Iterator<T> iterateItems() {
		return (Iterator<T>) (Iterator<?>) mItems.iterator();
	}

	/** Fills this object from an element of its name: known values and the list's items. */
	public void read(Element element) {
		if (mListName == null)
			mItems.clear();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String name = localName(child);
			if (mValues.containsKey(name)) {
				mValues.put(name, child.getTextContent().trim());
			} else if (mListName == null && name.equals(mItemName)) {
				readItem(child);
			} else if (name.equals(mListName)) {
				mItems.clear();
				for (Node item = child.getFirstChild(); item != null; item = item.getNextSibling()) {
					if (item.getNodeType() == Node.ELEMENT_NODE && localName(item).equals(mItemName))
						readItem(item);
				}
			}
		}
	}

	private void readItem(Node item) {
		BroadWorksObject object = newItem();
		object.read((Element) item);
		mItems.add(object);
	}

	protected static String localName(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	/** The object as an Xsi document: set values only, in their order, then the list. */
	public String toXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		write(sb, mElementName, true);
		return sb.toString();
	}

	private void write(StringBuilder sb, String elementName, boolean root) {
		sb.append('<').append(elementName);
		if (root)
			sb.append(" xmlns=\"").append(XSI_NAMESPACE).append('"');
		sb.append('>');
		for (Map.Entry<String, String> entry : mValues.entrySet()) {
			if (entry.getValue() != null)
				sb.append('<').append(entry.getKey()).append('>').append(escape(entry.getValue()))
						.append("</").append(entry.getKey()).append('>');
		}
		if (mListName != null)
			sb.append('<').append(mListName).append('>');
		for (BroadWorksObject item : mItems)
			item.write(sb, mItemName, false);
		if (mListName != null)
			sb.append("</").append(mListName).append('>');
		sb.append("</").append(elementName).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A deep copy: changing it (values or list) leaves this object as it is. */
	@Override
	public BroadWorksObject clone() {
		try {
			BroadWorksObject copy = (BroadWorksObject) super.clone();
			copy.mValues = new LinkedHashMap<String, String>(mValues);
			copy.mItems = new ArrayList<BroadWorksObject>();
			for (BroadWorksObject item : mItems)
				copy.mItems.add(item.clone());
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
