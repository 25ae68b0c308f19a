package com.lanvino.common.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvino.common.util.http.ERequestPriority;
import com.lanvino.common.util.http.HttpAuthUtil;
import com.lanvino.common.util.http.HttpRequestManager;
import com.lanvino.common.util.http.HttpRequestParams;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The custom WebView that this package's WebViewClient drives: the client fetches pages itself and
 * reports page events back here, and the WebView passes them on to its listeners.
 */
public class WebView extends android.webkit.WebView {

	/** Page events of the WebView; every method is called on the UI thread. */
	public interface IWebViewListener {
		void onPageStarted(String url);

		void onPageFinished(String url, String title);

		void onPageLoadProgress(int percent);

		/** True when the listener shows its own error page instead of the default one. */
		boolean onPageError();

		/** True when the listener handles the url itself and the WebView must not load it. */
		boolean shouldOverrideUrlLoading(String url);

		void onUrlRedirect(String url);
	}

	private final CopyOnWriteArrayList<IWebViewListener> mListeners = new CopyOnWriteArrayList<IWebViewListener>();
	private boolean mDestroyed;
	private String mAuthUsername;
	private String mAuthPassword;

	public WebView(Context context) {
		super(context);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addListener(IWebViewListener listener) {
		if (!mListeners.contains(listener))
			mListeners.add(listener);
	}

	public void removeListener(IWebViewListener listener) {
		mListeners.remove(listener);
	}

	/** Credentials sent when a page answers 4xx; null clears them. */
	public void setHttpAuthCredentials(String username, String password) {
		mAuthUsername = username;
		mAuthPassword = password;
	}

	/**
	 * The request to repeat, with Basic authorization, for a url that answered 4xx; null when no
	 * credentials are set, so the error page is shown.
	 */
	public HttpRequestParams handleHTTPAuth(String url) {
		if (mAuthUsername == null)
			return null;
		HttpRequestParams params = HttpRequestManager.newGetParams(url, ERequestPriority.UIForeground);
		params.addHeader("Authorization", HttpAuthUtil.basicAuthorization(mAuthUsername, mAuthPassword));
		return params;
	}

	public boolean shouldOverrideUrlLoading(String url) {
		for (IWebViewListener l : mListeners) {
			if (l.shouldOverrideUrlLoading(url))
				return true;
		}
		return false;
	}

	public void fireOnPageStarted(String url) {
		for (IWebViewListener l : mListeners)
			l.onPageStarted(url);
	}

	public void fireOnPageFinished(String url, String title) {
		for (IWebViewListener l : mListeners)
			l.onPageFinished(url, title);
	}

	public void fireOnPageLoadProgress(int percent) {
		for (IWebViewListener l : mListeners)
			l.onPageLoadProgress(percent);
	}

	/** True when some listener showed its own error page. */
	public boolean fireOnPageError() {
		boolean handled = false;
		for (IWebViewListener l : mListeners)
			handled |= l.onPageError();
		return handled;
	}

	public void onUrlRedirect(String url) {
		for (IWebViewListener l : mListeners)
			l.onUrlRedirect(url);
	}

	@Override
	public void destroy() {
		mDestroyed = true;
		mListeners.clear();
		super.destroy();
	}

	public boolean isDestroyed() {
		return mDestroyed;
	}
}
