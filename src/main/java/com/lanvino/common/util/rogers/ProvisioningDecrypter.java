package com.lanvino.common.util.rogers;

import android.util.Base64;

import com.lanvino.common.util.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts an encrypted provisioning response (ESetting.FeatureProvisioningDecryption). The body is
 * Base64 text of a 16-byte IV followed by AES/CBC/PKCS5 cipher text; the key is the first 16 bytes
 * of the SHA-256 of the username. A body that does not decrypt is handed back unchanged, so the
 * XML parser reports it.
 */
public class ProvisioningDecrypter {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String decrypt(String data, String username) {
		if (data == null || username == null)
			return data;
		try {
			byte[] raw = Base64.decode(data.trim(), Base64.DEFAULT);
			if (raw.length <= 16)
				return data;
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(username), "AES"), new IvParameterSpec(raw, 0, 16));
			return new String(cipher.doFinal(raw, 16, raw.length - 16), UTF8);
		} catch (Exception e) {
			Log.e("ProvisioningDecrypter", "decrypt - response is not encrypted for this user: " + e);
			return data;
		}
	}

	private static byte[] key(String username) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(username.getBytes(UTF8));
		return Arrays.copyOf(digest, 16);
	}
}
