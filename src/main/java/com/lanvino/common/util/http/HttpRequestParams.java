/*
 * A mutable description of one request, which HttpRequestManager reads when Volley asks for
 * headers, body, content type and priority. A new instance is a GET at Normal priority with no
 * headers and no body.
 */
package com.lanvino.common.util.http;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * What HttpRequestManager sends: method, URL, headers, optional body and priority.
 */
public class HttpRequestParams {
	private int mMethod = Request.Method.GET;
	private String mUrl;
	/**
	 * getHeaders returns this map itself, so callers edit it directly; addHeader replaces any
	 * header of the same name.
	 */
	private final Map<String, String> mHeaders = new HashMap<String, String>();
	private byte[] mBody;
	private String mBodyContentType;
	private ERequestPriority mPriority = ERequestPriority.Normal;

	public HttpRequestParams(String url) {
		mUrl = url;
	}

	public int getMethod() {
		return mMethod;
	}

	public void setMethod(int method) {
		mMethod = method;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	public void addHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	public byte[] getBody() {
		return mBody;
	}

	public String getBodyContentType() {
		return mBodyContentType;
	}

	/**
	 * Body and content type are set together; with a null body HttpRequestManager falls back to
	 * Volley's own body and type.
	 */
	public void setBody(byte[] body, String contentType) {
		mBody = body;
		mBodyContentType = contentType;
	}

	public ERequestPriority getRequestPriority() {
		return mPriority;
	}

	public void setRequestPriority(ERequestPriority priority) {
		mPriority = priority;
	}
}
