package com.lanvino.common.util.http;

/**
 * The WebDAV-style steps of a log upload: HEAD a directory, MKCOL it, PUT a file, and POST the
 * simplified log.
 */
public enum EHttpOperationType {
	EHttpHead("HEAD"),
	EHttpMakeDir("MKCOL"),
	EHttpPut("PUT"),
	EHttpPost4Simplified("POST");

	private final String mMethod;

	private EHttpOperationType(String method) {
		mMethod = method;
	}

	public String getMethod() {
		return mMethod;
	}
}
