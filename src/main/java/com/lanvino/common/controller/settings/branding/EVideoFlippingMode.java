package com.lanvino.common.controller.settings.branding;

/**
 * Video flipping passed to the renderer by ordinal.
 */
public enum EVideoFlippingMode {
	None, Horizontal, Vertical;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static EVideoFlippingMode valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (EVideoFlippingMode e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
