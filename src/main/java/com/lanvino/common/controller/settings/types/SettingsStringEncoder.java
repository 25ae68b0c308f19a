package com.lanvino.common.controller.settings.types;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored secrets (passwords) with AES. Two keys exist: the old one that settings before
 * version 4 were written with, and the new one used since. The new key is the default; the
 * upgrade manager switches to the old key while it reads old data.
 */
public class SettingsStringEncoder {
	private static final byte[] sOldKey = deriveKey("settings.key.v1");
	private static final byte[] sNewKey = deriveKey("settings.key.v2");
	private static volatile byte[] sKey = sNewKey;

	public static void useOldKey() {
		sKey = sOldKey;
	}

	public static void useNewKey() {
		sKey = sNewKey;
	}

	public static String encode(String plain) {
		try {
			return Base64.encodeToString(encrypt(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException("Error encoding setting string.", e);
		}
	}

	public static String decode(String encoded) {
		if (encoded.length() == 0)
			return "";
		try {
			return new String(decrypt(Base64.decode(encoded, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			throw new IllegalArgumentException("Error decoding setting string.", e);
		}
	}

	public static byte[] encrypt(byte[] data) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE).doFinal(data);
	}

	public static byte[] decrypt(byte[] data) throws Exception {
		return cipher(Cipher.DECRYPT_MODE).doFinal(data);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(sKey, "AES"), new IvParameterSpec(new byte[16]));
		return c;
	}

	private static byte[] deriveKey(String seed) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
			byte[] key = new byte[16];
			System.arraycopy(digest, 0, key, 0, 16);
			return key;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
