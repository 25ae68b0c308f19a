package com.lanvino.common.controller.settings.branding;

/**
 * Video scaling passed to the renderer by ordinal.
 */
public enum EVideoRenderingMode {
	CenterCrop, CenterInside, Custom;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static EVideoRenderingMode valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (EVideoRenderingMode e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
