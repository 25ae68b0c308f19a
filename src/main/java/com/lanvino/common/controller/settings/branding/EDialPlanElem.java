package com.lanvino.common.controller.settings.branding;

/**
 * Fields of a dial plan rule.
 */
public enum EDialPlanElem {
	Match, Remove, Add, NumberToTest;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static EDialPlanElem valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (EDialPlanElem e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
