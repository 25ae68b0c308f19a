package org2.ksoap2;

/**
 * Stand-in for the repackaged kSOAP 2 HTTP header pair (org2.ksoap2.HeaderProperty).
 */
public class HeaderProperty {
	private final String mKey;
	private final String mValue;

	public HeaderProperty(String key, String value) {
		mKey = key;
		mValue = value;
	}

	public String getKey() {
		return mKey;
	}

	public String getValue() {
		return mValue;
	}
}
