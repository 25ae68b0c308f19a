package com.lanvino.common.util;

/**
 * Base64 with the platform's flags; hands on to android.util.Base64.
 */
public class Base64 {

	public static final int DEFAULT = android.util.Base64.DEFAULT;

	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}

	public static byte[] encode(byte[] input, int flags) {
		return android.util.Base64.encode(input, flags);
	}

	/** Encodes to one line, without line breaks. */
	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
