package com.lanvino.common.controller.settings.branding;

/**
 * When the battery saver applies.
 */
public enum EBatterySaverMode {
	Never, MobileNetwork, Always;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static EBatterySaverMode valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (EBatterySaverMode e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
