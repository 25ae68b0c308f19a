package com.lanvino.common.controller.settings.branding;

/**
 * Fields of a custom SIP header entry.
 */
public enum ESipHeaderElem {
	Name, Value, Methods, Headers, Action;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static ESipHeaderElem valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (ESipHeaderElem e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
