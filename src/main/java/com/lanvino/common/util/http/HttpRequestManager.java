package com.lanvino.common.util.http;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanvino.common.controller.IController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * One request queue for the app's web pages and web API calls. The last request for each URL is
 * kept, so a screen can find out whether its page is still loading and detach its listeners.
 */
public class HttpRequestManager {

	private static HttpRequestManager sInstance;

	/** The last connection opened on each network thread, to read the final URL after redirects. */
	private static final ThreadLocal<HttpURLConnection> sLastConnection = new ThreadLocal<HttpURLConnection>();

	private final RequestQueue mQueue;
	private final Map<String, CachedRequest> mCachedRequests = new HashMap<String, CachedRequest>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * A request with listeners that can be detached while it runs.
	 */
	public static class CachedRequest {
		public Request<String> mRequest;
		public SuccessListenerWrapper mSuccessListener;
		public ErrorListenerWrapper mErrorListener;
	}

	public static class SuccessListenerWrapper implements Response.Listener<String> {
		private volatile Response.Listener<String> mListener;

		SuccessListenerWrapper(Response.Listener<String> listener) {
			mListener = listener;
		}

		public void setListener(Response.Listener<String> listener) {
			mListener = listener;
		}

		@Override
		public void onResponse(String response) {
			Response.Listener<String> listener = mListener;
			if (listener != null)
				listener.onResponse(response);
		}
	}

	public static class ErrorListenerWrapper implements Response.ErrorListener {
		private volatile Response.ErrorListener mListener;

		ErrorListenerWrapper(Response.ErrorListener listener) {
			mListener = listener;
		}

		public void setListener(Response.ErrorListener listener) {
			mListener = listener;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			Response.ErrorListener listener = mListener;
			if (listener != null)
				listener.onErrorResponse(error);
		}
	}

	private HttpRequestManager(IController controller) {
		mQueue = Volley.newRequestQueue(controller.getContext(), new HurlStack() {
			@Override
			protected HttpURLConnection createConnection(URL url) throws IOException {
				HttpURLConnection connection = super.createConnection(url);
				sLastConnection.set(connection);
				return connection;
			}
		});
	}

	public static synchronized HttpRequestManager getInstance(IController controller) {
		if (sInstance == null)
			sInstance = new HttpRequestManager(controller);
		return sInstance;
	}

	public static HttpRequestParams newGetParams(String url, ERequestPriority priority) {
		HttpRequestParams params = new HttpRequestParams(url);
		params.setMethod(Request.Method.GET);
		params.setRequestPriority(priority);
		return params;
	}

	/**
	 * Queues the request; the listeners are called on the main thread, the redirect handler (may
	 * be null) before the success listener when the final URL differs from the requested one.
	 */
	public synchronized Request<String> newRequest(final HttpRequestParams params, Response.Listener<String> listener,
			Response.ErrorListener errorListener, final RedirectHandler redirectHandler) {
		final CachedRequest cached = new CachedRequest();
		cached.mSuccessListener = new SuccessListenerWrapper(listener);
		cached.mErrorListener = new ErrorListenerWrapper(errorListener);
		StringRequest request = new StringRequest(params.getMethod(), params.getUrl(), cached.mSuccessListener, cached.mErrorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return params.getHeaders();
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				return params.getBody() != null ? params.getBody() : super.getBody();
			}

			@Override
			public String getBodyContentType() {
				return params.getBodyContentType() != null ? params.getBodyContentType() : super.getBodyContentType();
			}

			@Override
			public Priority getPriority() {
				return params.getRequestPriority().getVolleyPriority();
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				HttpURLConnection connection = sLastConnection.get();
				if (redirectHandler != null && connection != null) {
					final String finalUrl = connection.getURL().toString();
					if (!finalUrl.equals(params.getUrl())) {
						mMainHandler.post(new Runnable() {
							@Override
							public void run() {
								redirectHandler.urlUpdated(finalUrl);
							}
						});
					}
				}
				return super.parseNetworkResponse(response);
			}
		};
		request.setShouldCache(false);
		cached.mRequest = request;
		mCachedRequests.put(params.getUrl(), cached);
		mQueue.add(request);
		return request;
	}

	/** The last request made for the URL, or null. */
	public synchronized CachedRequest cachedStringRequest(String url) {
		return mCachedRequests.get(url);
	}

	/** Forgets every request and drops the queue's response cache (e.g. on logout). */
	public synchronized void clearCache() {
		mCachedRequests.clear();
		mQueue.getCache().clear();
	}
}
