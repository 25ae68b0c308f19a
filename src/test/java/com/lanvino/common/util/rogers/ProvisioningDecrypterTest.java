/*
 * Builds encrypted provisioning bodies inside the test and passes them to
 * ProvisioningDecrypter.decrypt together with a user name. The encrypt helper derives an AES-128
 * key from the user name, encrypts in CBC mode under a fixed IV, and Base64-encodes the IV
 * followed by the ciphertext. The tests expect decrypt to reverse this for the matching user and
 * to return the body untouched for any other user.
 */
package com.lanvino.common.util.rogers;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An encrypted provisioning response opens only with the key of the user it was made for. */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningDecrypterTest {

	private static final String DOC = "<cpc_mobile version=\"1.0\"><login_response><status success=\"true\"/></login_response></cpc_mobile>";

	@Test
	public void responseEncryptedForTheUserIsDecrypted() throws Exception {
		assertEquals(DOC, ProvisioningDecrypter.decrypt(encrypt(DOC, "alice"), "alice"));
	}

	@Test
	public void responseForAnotherUserIsLeftAsItIs() throws Exception {
		String body = encrypt(DOC, "alice");
		// Decrypting with mallory's key is expected to hand back the input text as it was, not to
		// throw.
		assertEquals(body, ProvisioningDecrypter.decrypt(body, "mallory"));
	}

	private static String encrypt(String text, String user) throws Exception {
		// The key is the first 16 bytes of the SHA-256 of the UTF-8 user name, so each user name
		// gives its own key.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(user.getBytes("UTF-8")), 16);
		// A fixed 16-byte IV is used; it travels in the clear at the front of the body.
		byte[] iv = "0123456789abcdef".getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(text.getBytes("UTF-8"));
		// The layout is the IV followed by the ciphertext. PKCS5 padding keeps the ciphertext a
		// multiple of 16 bytes, so the total is 16 bytes more than that.
		byte[] all = new byte[16 + body.length];
		System.arraycopy(iv, 0, all, 0, 16);
		System.arraycopy(body, 0, all, 16, body.length);
		return Base64.encodeToString(all, Base64.DEFAULT);
	}
}
