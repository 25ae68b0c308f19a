package com.lanvino.common.controller.settings.branding;

/**
 * PRACK (reliable provisional responses) use; provisioning gives the ordinal.
 */
public enum EPrackMode {
	Disabled, Supported, Required, SupportedEssential;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static EPrackMode valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (EPrackMode e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
