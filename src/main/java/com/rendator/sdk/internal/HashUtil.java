package com.rendator.sdk.internal;

import java.util.Arrays;

/**
 * Hash of several values together, for the hashCode of objects that are equal by those values.
 */
public final class HashUtil {

	private HashUtil() {}

	public static int hash(Object... values) {
		return Arrays.hashCode(values);
	}
}
