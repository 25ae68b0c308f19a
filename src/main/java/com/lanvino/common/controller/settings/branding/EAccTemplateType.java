package com.lanvino.common.controller.settings.branding;

/**
 * Where an account template comes from; SectionHeader marks a list separator.
 */
public enum EAccTemplateType {
	Generic, Branded, Provisioned, Itsp, SectionHeader;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static EAccTemplateType valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (EAccTemplateType e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
