package com.lanvino.common.util.broadworks;

/**
 * Thrown when a BroadWorks Xsi request fails or no BroadWorks account is defined.
 */
public class BroadWorksException extends Exception {
	private static final long serialVersionUID = 1L;

	public BroadWorksException(String message) {
		super(message);
	}
}
