package com.lanvino.common.mdm;

import android.os.Build;

import com.lanvino.common.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.Provider;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * Works around the weak seeding of SecureRandom on Android 4.1 - 4.3 (API 16 - 18): the
 * OpenSSL generator gets fresh seed from /dev/urandom, and SecureRandom's default
 * (SHA1PRNG) is served from /dev/urandom by a provider put first. Other versions need
 * nothing and are left alone.
 */
public final class PRNGFixes {

	private static final String TAG = "PRNGFixes";
	private static final int FIRST_AFFECTED = 16;   // JELLY_BEAN
	private static final int LAST_AFFECTED = 18;    // JELLY_BEAN_MR2
	private static final File URANDOM = new File("/dev/urandom");

	private PRNGFixes() {
	}

	public static void apply() {
		if (Build.VERSION.SDK_INT < FIRST_AFFECTED || Build.VERSION.SDK_INT > LAST_AFFECTED)
			return;
		try {
			seedOpenSsl();
		} catch (Exception e) {
			Log.e(TAG, "OpenSSL PRNG could not be seeded", e);
		}
		installUrandomProvider();
	}

	private static void seedOpenSsl() throws Exception {
		Class<?> nativeCrypto = Class.forName("org.apache.harmony.xnet.provider.jsse.NativeCrypto");
		Method seed = nativeCrypto.getMethod("RAND_seed", byte[].class);
		seed.invoke(null, (Object) readUrandom(1024));
		Method loadFile = nativeCrypto.getMethod("RAND_load_file", String.class, long.class);
		loadFile.invoke(null, URANDOM.getPath(), 1024L);
	}

	private static void installUrandomProvider() {
		Provider[] providers = Security.getProviders("SecureRandom.SHA1PRNG");
		if (providers != null && providers.length > 0 && providers[0] instanceof UrandomProvider)
			return;
		Security.insertProviderAt(new UrandomProvider(), 1);
	}

	private static byte[] readUrandom(int count) throws IOException {
		byte[] bytes = new byte[count];
		DataInputStream in = new DataInputStream(new FileInputStream(URANDOM));
		try {
			in.readFully(bytes);
		} finally {
			in.close();
		}
		return bytes;
	}

	/** Serves SHA1PRNG from /dev/urandom. */
	private static class UrandomProvider extends Provider {
		private static final long serialVersionUID = 1L;

		UrandomProvider() {
			super("UrandomPRNG", 1.0, "SecureRandom backed by /dev/urandom");
			put("SecureRandom.SHA1PRNG", UrandomSecureRandomSpi.class.getName());
			put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
		}
	}

	/** Reads every output from /dev/urandom; seed given by the caller is mixed into it. */
	public static class UrandomSecureRandomSpi extends SecureRandomSpi {
		private static final long serialVersionUID = 1L;
		private static final Object LOCK = new Object();

		@Override
		protected void engineSetSeed(byte[] seed) {
			synchronized (LOCK) {
				try {
					OutputStream out = new FileOutputStream(URANDOM);
					try {
						out.write(seed);
					} finally {
						out.close();
					}
				} catch (IOException e) {
					// Writing seed to /dev/urandom is optional; the kernel pool stays in use.
					Log.w(TAG, "Could not mix seed into /dev/urandom: " + e);
				}
			}
		}

		@Override
		protected void engineNextBytes(byte[] bytes) {
			synchronized (LOCK) {
				try {
					DataInputStream in = new DataInputStream(new FileInputStream(URANDOM));
					try {
						in.readFully(bytes);
					} finally {
						in.close();
					}
				} catch (IOException e) {
					throw new SecurityException("Failed to read from /dev/urandom", e);
				}
			}
		}

		@Override
		protected byte[] engineGenerateSeed(int numBytes) {
			byte[] seed = new byte[numBytes];
			engineNextBytes(seed);
			return seed;
		}
	}
}
