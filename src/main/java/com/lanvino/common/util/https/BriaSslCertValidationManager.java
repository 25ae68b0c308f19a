package com.lanvino.common.util.https;

import com.lanvino.common.util.Log;

import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Whether TLS certificates are checked, per kind of server, as the settings say:
 * - provisioning (setIgnoreTlsCertVerify) and other HTTPS requests (setIgnoreHttpsCert) are set on
 *   each connection by setGeneralCertValidation / setVerifyHttpsCert;
 * - the Genband SOPI and WAM clients open their own connections, so while either of them is set to
 *   ignore certificates, HTTPS connections made without an explicit setting accept any
 *   certificate; once both check again, the platform's default is restored.
 * Every flag starts as "check certificates".
 */
public class BriaSslCertValidationManager {

	private static final String TAG = "BriaSslCertValidationMgr";

	private static boolean sIgnoreTlsCertVerify = false;
	private static boolean sIgnoreHttpsCert = false;
	private static boolean sIgnoreSopiCertVerify = false;
	private static boolean sIgnoreWamCertVerify = false;

	private static SSLSocketFactory sDefaultSocketFactory;
	private static HostnameVerifier sDefaultHostnameVerifier;

	public static synchronized void setIgnoreTlsCertVerify(boolean ignore) {
		sIgnoreTlsCertVerify = ignore;
	}

	public static synchronized void setIgnoreHttpsCert(boolean ignore) {
		sIgnoreHttpsCert = ignore;
	}

	public static synchronized void setIgnoreSopiCertVerify(boolean ignore) {
		sIgnoreSopiCertVerify = ignore;
		applyDefaults();
	}

	public static synchronized void setIgnoreWamCertVerify(boolean ignore) {
		sIgnoreWamCertVerify = ignore;
		applyDefaults();
	}

	/** Provisioning requests: certificates are checked unless the TLS check is set to be ignored. */
	public static synchronized void setGeneralCertValidation(HttpURLConnection connection) {
		apply(connection, sIgnoreTlsCertVerify);
	}

	/** Other HTTPS requests: certificates are checked unless the HTTPS check is set to be ignored. */
	public static synchronized void setVerifyHttpsCert(HttpURLConnection connection) {
		apply(connection, sIgnoreHttpsCert);
	}

	private static void apply(HttpURLConnection connection, boolean ignore) {
		if (!(connection instanceof HttpsURLConnection))
			return;
		HttpsURLConnection https = (HttpsURLConnection) connection;
		if (ignore) {
			SSLSocketFactory factory = trustAllFactory();
			if (factory != null) {
				https.setSSLSocketFactory(factory);
				https.setHostnameVerifier(ACCEPT_ANY_HOST);
			}
		} else {
			https.setSSLSocketFactory(defaultFactory());
			https.setHostnameVerifier(defaultVerifier());
		}
	}

	private static void applyDefaults() {
		SSLSocketFactory defFactory = defaultFactory();
		HostnameVerifier defVerifier = defaultVerifier();
		if (sIgnoreSopiCertVerify || sIgnoreWamCertVerify) {
			SSLSocketFactory factory = trustAllFactory();
			if (factory != null) {
				HttpsURLConnection.setDefaultSSLSocketFactory(factory);
				HttpsURLConnection.setDefaultHostnameVerifier(ACCEPT_ANY_HOST);
			}
		} else {
			HttpsURLConnection.setDefaultSSLSocketFactory(defFactory);
			HttpsURLConnection.setDefaultHostnameVerifier(defVerifier);
		}
	}

	/** The platform's default socket factory, as it was before this class changed anything. */
	private static SSLSocketFactory defaultFactory() {
		if (sDefaultSocketFactory == null)
			sDefaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		return sDefaultSocketFactory;
	}

	private static HostnameVerifier defaultVerifier() {
		if (sDefaultHostnameVerifier == null)
			sDefaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		return sDefaultHostnameVerifier;
	}

	private static SSLSocketFactory trustAllFactory() {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { TRUST_ANY }, new SecureRandom());
			return context.getSocketFactory();
		} catch (Exception e) {
			Log.e(TAG, "Cannot make a socket factory that skips certificate checks", e);
			return null;
		}
	}

	private static final X509TrustManager TRUST_ANY = new X509TrustManager() {
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	};

	private static final HostnameVerifier ACCEPT_ANY_HOST = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};
}
