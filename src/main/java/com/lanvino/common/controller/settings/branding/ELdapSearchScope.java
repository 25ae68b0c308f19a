package com.lanvino.common.controller.settings.branding;

/**
 * LDAP search scope; provisioning gives the ordinal.
 */
public enum ELdapSearchScope {
	Base, OneLevel, SubTree;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static ELdapSearchScope valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (ELdapSearchScope e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
