/*
 * Gives Apache HttpClient TLS sockets from one lazily built SSLContext whose only trust manager is
 * EasyX509TrustManager. connectSocket takes a given socket or creates one, binds it locally if
 * asked, connects with the connection timeout from the HTTP params, then applies the read timeout.
 * createSocket(Socket, ...) layers TLS over an already connected socket.
 */
package com.lanvino.common.controller.license;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * TLS sockets for the licence server connection that also accept a self-signed server
 * certificate (within its validity dates); any other chain must pass the platform's trust check.
 * The licence itself is trusted only through its signature (LicenseValidator).
 */
@SuppressWarnings("deprecation")
public class EasySSLSocketFactory implements LayeredSocketFactory {

	private SSLContext mSslContext;

	/**
	 * Any failure building the context becomes an IOException that carries only the message, so
	 * callers handle it like a network error.
	 */
	private static SSLContext createEasySSLContext() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new EasyX509TrustManager() }, null);
			return context;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * synchronized so that concurrent first calls build a single context; after that, every socket
	 * shares it.
	 */
	private synchronized SSLContext getSSLContext() throws IOException {
		if (mSslContext == null)
			mSslContext = createEasySSLContext();
		return mSslContext;
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params)
			throws IOException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);
		// A null sock means the caller made no socket of its own, so a fresh unconnected one comes
		// from the shared context.
		SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());
		if (localAddress != null || localPort > 0) {
			// A negative localPort becomes 0, which lets the system pick a port.
			sslsock.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		try {
			sslsock.connect(new InetSocketAddress(host, port), connTimeout);
		} catch (java.net.SocketTimeoutException e) {
			// Rethrown as HttpClient's ConnectTimeoutException; the original exception is not
			// attached.
			throw new ConnectTimeoutException("Connect to " + host + ":" + port + " timed out");
		}
		sslsock.setSoTimeout(soTimeout);
		return sslsock;
	}

	@Override
	public Socket createSocket() throws IOException {
		return getSSLContext().getSocketFactory().createSocket();
	}

	@Override
	public boolean isSecure(Socket socket) throws IllegalArgumentException {
		// Every socket this factory makes is TLS, so this reports secure whatever the argument.
		return true;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	private static class EasyX509TrustManager implements X509TrustManager {
		private X509TrustManager mDefault;

		/**
		 * Keeps the first X509TrustManager that the platform factory offers for the default key
		 * store; if there is none, mDefault stays null.
		 */
		EasyX509TrustManager() throws Exception {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					mDefault = (X509TrustManager) tm;
					break;
				}
			}
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			mDefault.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			// A one-certificate chain passes when the current date falls within its validity;
			// checkValidity throws otherwise. Null, empty and longer chains go to the platform
			// check.
			if (chain != null && chain.length == 1) {
				chain[0].checkValidity();
			} else {
				mDefault.checkServerTrusted(chain, authType);
			}
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return mDefault.getAcceptedIssuers();
		}
	}
}
