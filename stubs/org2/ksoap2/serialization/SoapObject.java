package org2.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the repackaged kSOAP 2 SoapObject (org2.ksoap2.serialization.SoapObject): a named,
 * namespaced element with ordered properties; a property value is a String, another SoapObject,
 * or anything written with its toString().
 */
public class SoapObject {

	private final String mNamespace;
	private final String mName;
	private final List<String> mNames = new ArrayList<String>();
	private final List<Object> mValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		mNamespace = namespace;
		mName = name;
	}

	public SoapObject addProperty(String name, Object value) {
		mNames.add(name);
		mValues.add(value);
		return this;
	}

	public String getNamespace() {
		return mNamespace;
	}

	public String getName() {
		return mName;
	}

	public int getPropertyCount() {
		return mValues.size();
	}

	public Object getProperty(int index) {
		return mValues.get(index);
	}

	public String getPropertyName(int index) {
		return mNames.get(index);
	}

	/** The first property of that name. */
	public Object getProperty(String name) {
		int index = mNames.indexOf(name);
		if (index < 0)
			throw new RuntimeException("illegal property: " + name);
		return mValues.get(index);
	}

	public boolean hasProperty(String name) {
		return mNames.contains(name);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(mName).append('{');
		for (int i = 0; i < mValues.size(); i++)
			sb.append(mNames.get(i)).append('=').append(mValues.get(i)).append("; ");
		return sb.append('}').toString();
	}
}
