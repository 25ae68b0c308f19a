package com.lanvino.common.util.http;

import com.android.volley.Request;

/**
 * How urgently an HTTP request is served: a page the user is looking at goes before background
 * fetches.
 */
public enum ERequestPriority {
	UIForeground(Request.Priority.HIGH),
	Normal(Request.Priority.NORMAL),
	Background(Request.Priority.LOW);

	private final Request.Priority mVolleyPriority;

	private ERequestPriority(Request.Priority priority) {
		mVolleyPriority = priority;
	}

	public Request.Priority getVolleyPriority() {
		return mVolleyPriority;
	}
}
