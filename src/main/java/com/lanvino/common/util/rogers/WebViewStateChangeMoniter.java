package com.lanvino.common.util.rogers;

/**
 * Reads the state a portal page reports in its title once the web view has loaded it. The portal
 * titles its pages "name#hash": the emergency address page carries "911" in its name (or its URL)
 * and, after the '#', the hash code of the address it currently holds.
 */
public class WebViewStateChangeMoniter {

	private static final String TITLE_HASH = "#";
	private static final String E911_MARK = "911";

	/** True when the last parsed page is the emergency address page. */
	public boolean mIsE911Page = false;

	/** Hash the last parsed page reported after '#'; "" when it reported none. */
	public String mPageHash = "";

	public void parseTitle(String url, String title) {
		String name = title == null ? "" : title;
		String hash = "";
		int sep = name.lastIndexOf(TITLE_HASH);
		if (sep >= 0) {
			hash = name.substring(sep + TITLE_HASH.length()).trim();
			name = name.substring(0, sep);
		}
		mIsE911Page = name.contains(E911_MARK) || (url != null && url.contains(E911_MARK));
		mPageHash = mIsE911Page ? hash : "";
	}
}
