package com.lanvino.common.controller.settings.branding;

/**
 * Ringback tone country style; provisioning gives the ordinal.
 */
public enum ERingbackToneType {
	US, UK, EU;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static ERingbackToneType valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (ERingbackToneType e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
