package com.lanvino.common.controller.settings.branding;

/**
 * Whether native calls are intercepted.
 */
public enum EInterceptType {
	Never, Ask, Always;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static EInterceptType valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (EInterceptType e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
