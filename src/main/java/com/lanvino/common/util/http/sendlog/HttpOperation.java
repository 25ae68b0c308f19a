/*
 * Runs one HTTP request of a log upload on a new thread and reports back through a Handler bound
 * to the creating thread. The caller sets the observer, an optional body file and credentials,
 * then calls sendRequest. run builds a request whose method comes from EHttpOperationType,
 * executes it with a client from the factory and posts the outcome. cancel sets a flag that is
 * checked before reporting, so no callback follows it.
 */
package com.lanvino.common.util.http.sendlog;

import android.os.Handler;

import com.lanvino.common.mdm.Factories;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.http.EHttpOperationType;

import java.io.File;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * One HTTP step of a log upload (HEAD, MKCOL, PUT or POST of a file), run on its own thread. The
 * observer hears the outcome on the thread that created the operation: any 2xx is success.
 */
public class HttpOperation implements Runnable {

	private static final String LOG_TAG = "HttpOperation";

	private final EHttpOperationType mType;
	private final String mUrl;
	private final String mUserAgent;
	/**
	 * Created on the constructing thread, which therefore needs a Looper; every outcome is posted
	 * there.
	 */
	private final Handler mHandler = new Handler();
	private IHttpOperationObserver mObserver;
	private String mUserData;
	private File mRequestBodyFile;
	private String mPostUsername;
	private String mPostPassword;
	/**
	 * Checked just before delivery; once set, neither observer method is called.
	 */
	private volatile boolean mCanceled;
	private Thread mThread;

	public HttpOperation(EHttpOperationType type, String url, String userAgent) {
		mType = type;
		mUrl = url;
		mUserAgent = userAgent;
	}

	public void setObserver(IHttpOperationObserver observer) {
		mObserver = observer;
	}

	public void setUserDataString(String userData) {
		mUserData = userData;
	}

	public String getUserDataString() {
		return mUserData;
	}

	public void setRequestBodyFile(File file) {
		mRequestBodyFile = file;
	}

	/** Credentials sent (Basic) with the request when both are non-empty. */
	public void setPostUsernameAndPass(String username, String password) {
		mPostUsername = username;
		mPostPassword = password;
	}

	public EHttpOperationType getType() {
		return mType;
	}

	/**
	 * Starts the request; false when it cannot start (no observer, or a body file is missing).
	 */
	public boolean sendRequest() {
		if (mObserver == null)
			return false;
		// PUT and POST need an existing regular file as their body, while HEAD and MKCOL go ahead
		// without one.
		if ((mType == EHttpOperationType.EHttpPut || mType == EHttpOperationType.EHttpPost4Simplified)
				&& (mRequestBodyFile == null || !mRequestBodyFile.isFile())) {
			Log.e(LOG_TAG, "sendRequest: no request body file for " + mType);
			return false;
		}
		mThread = new Thread(this, "HttpOperation-" + mType);
		mThread.start();
		return true;
	}

	/** No outcome is reported after this. */
	public void cancel() {
		mCanceled = true;
		if (mThread != null)
			mThread.interrupt();
	}

	@Override
	public void run() {
		int status = 0;
		String reason = null;
		try {
			// An entity-enclosing base lets one class carry any method name, MKCOL included, with
			// or without a body.
			HttpEntityEnclosingRequestBase request = new HttpEntityEnclosingRequestBase() {
				@Override
				public String getMethod() {
					return mType.getMethod();
				}
			};
			request.setURI(new URI(mUrl));
			if (mUserAgent != null)
				request.setHeader("User-Agent", mUserAgent);
			// PUT sends the file as application/zip and POST as text/plain; HEAD and MKCOL never
			// attach it.
			if (mRequestBodyFile != null && mType != EHttpOperationType.EHttpHead && mType != EHttpOperationType.EHttpMakeDir)
				request.setEntity(new FileEntity(mRequestBodyFile, mType == EHttpOperationType.EHttpPut ? "application/zip" : "text/plain"));
			HttpClient client = Factories.getHttpClientFactory().newHttpClient();
			// Credentials are set only on a DefaultHttpClient and only with a non-empty username,
			// for any host and realm; a null password becomes empty.
			if (mPostUsername != null && mPostUsername.length() > 0 && client instanceof DefaultHttpClient) {
				((DefaultHttpClient) client).getCredentialsProvider().setCredentials(AuthScope.ANY,
						new UsernamePasswordCredentials(mPostUsername, mPostPassword == null ? "" : mPostPassword));
			}
			HttpResponse response = client.execute(request);
			status = response.getStatusLine().getStatusCode();
			reason = response.getStatusLine().getReasonPhrase();
			// The response body is read to its end and dropped, so the connection is released.
			if (response.getEntity() != null)
				EntityUtils.consume(response.getEntity());
		} catch (Exception e) {
			Log.e(LOG_TAG, mType + " " + mUrl + " failed: " + e);
			reason = e.getMessage();
		}
		final int finalStatus = status;
		final String finalReason = reason;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Tested on the handler thread at delivery, so a cancel that comes after the
				// request ends but before delivery still suppresses the callback.
				if (mCanceled || mObserver == null)
					return;
				// Only 200 to 299 count as success, e.g. 201 for MKCOL; 3xx, 4xx, 5xx and 0 are
				// failures.
				if (finalStatus >= 200 && finalStatus < 300)
					mObserver.onHttpOperationSucceeded(HttpOperation.this);
				else
					mObserver.onHttpOperationFailed(HttpOperation.this, new BriaError(BriaError.EErrorType.EERROR_GENERIC, finalStatus, finalReason));
			}
		});
	}
}
