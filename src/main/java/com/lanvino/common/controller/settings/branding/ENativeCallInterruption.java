package com.lanvino.common.controller.settings.branding;

/**
 * What a native (cellular) call does to a VoIP call.
 */
public enum ENativeCallInterruption {
	Hold, Silence, Tones, Announcement;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static ENativeCallInterruption valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (ENativeCallInterruption e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
