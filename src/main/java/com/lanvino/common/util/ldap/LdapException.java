package com.lanvino.common.util.ldap;

/**
 * Thrown when a directory (LDAP) lookup fails.
 */
public class LdapException extends Exception {
	private static final long serialVersionUID = 1L;

	public LdapException(String message) {
		super(message);
	}
}
