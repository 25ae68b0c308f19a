/*
 * Three display states, with conversion to and from hidden and read-only flags.
 */
package com.lanvino.common.controller.settings.branding;

/**
 * How a GUI element is shown.
 */
public enum EGuiVisibility {
	Enabled, Readonly, Hidden;

	/**
	 * Hidden wins over read-only; neither gives Enabled.
	 */
	public static EGuiVisibility get(boolean hidden, boolean readonly) {
		if (hidden)
			return Hidden;
		return readonly ? Readonly : Enabled;
	}

	public boolean getHidden() {
		return this == Hidden;
	}

	/**
	 * Hidden reports false here, so get(getHidden(), getReadonly()) gives back the same constant
	 * for each value.
	 */
	public boolean getReadonly() {
		return this == Readonly;
	}

	/**
	 * Null or no match throws IllegalArgumentException; "hidden" gives Hidden.
	 */
	public static EGuiVisibility valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (EGuiVisibility e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
