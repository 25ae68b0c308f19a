package com.lanvino.common.util.genband;

/**
 * Thrown when a Genband SOPI/WAM request fails.
 */
public class GenbandException extends Exception {
	private static final long serialVersionUID = 1L;

	public GenbandException(String message) {
		super(message);
	}
}
