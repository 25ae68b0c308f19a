package com.lanvino.common.controller.license;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LicenseUtil {

	/**
	 * The licence model this build ships with. A free build: the base licence is granted, extras
	 * (G729 and the other premium features) come only from a purchase or a verified key.
	 */
	private static final EBaseLicenseType APP_BASE_LICENSE_TYPE = EBaseLicenseType.eFree;

	public static EBaseLicenseType getAppBaseLicenseType() {
		return APP_BASE_LICENSE_TYPE;
	}

	/**
	 * SHA-1 of the UTF-8 text, Base64 without line breaks; the licence request sends the device id
	 * this way rather than in clear.
	 */
	public static String digestMessageAndEncode(String message) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] hash = digest.digest(message.getBytes("UTF-8"));
			return Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
