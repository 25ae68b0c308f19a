package com.lanvino.common.controller.analytics.generic.db;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One analytics row (an account or a call) as column name to text value, in the order set.
 */
public class AnalyticsDO {

	private final Map<String, String> mValues = new LinkedHashMap<String, String>();

	/**
	 * Stores the value as text; null stays null.
	 */
	public void setValue(String name, Object value) {
		mValues.put(name, value == null ? null : String.valueOf(value));
	}

	public String getValue(String name) {
		return mValues.get(name);
	}

	public Set<String> getFields() {
		return mValues.keySet();
	}
}
