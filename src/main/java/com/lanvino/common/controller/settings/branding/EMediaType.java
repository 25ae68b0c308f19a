package com.lanvino.common.controller.settings.branding;

/**
 * Media kind of a codec.
 */
public enum EMediaType {
	Audio, Video;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static EMediaType valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (EMediaType e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
