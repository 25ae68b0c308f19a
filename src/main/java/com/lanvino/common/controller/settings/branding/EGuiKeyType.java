package com.lanvino.common.controller.settings.branding;

/**
 * Kind of GUI key: a preference or a group of preferences, global or of an account.
 */
public enum EGuiKeyType {
	GlobalPrefKey, GlobalGroupKey, AccountRelatedPrefKey, AccountRelatedGroupKey, Other;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static EGuiKeyType valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (EGuiKeyType e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
