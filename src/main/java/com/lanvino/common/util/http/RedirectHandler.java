package com.lanvino.common.util.http;

/**
 * Told the final URL when a request was redirected.
 */
public interface RedirectHandler {
	void urlUpdated(String aUrl);
}
