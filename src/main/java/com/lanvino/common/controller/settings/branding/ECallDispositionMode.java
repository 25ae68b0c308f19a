package com.lanvino.common.controller.settings.branding;

/**
 * What to do with an incoming call instead of ringing; compared by ordinal.
 */
public enum ECallDispositionMode {
	sendVM, callForward, pushCell;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static ECallDispositionMode valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (ECallDispositionMode e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
