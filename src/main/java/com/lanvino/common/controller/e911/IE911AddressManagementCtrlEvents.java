package com.lanvino.common.controller.e911;

public interface IE911AddressManagementCtrlEvents {

	/** Asks the portal for the current emergency address; observers hear of a change. */
	void requestE911Address();

	/** A portal page finished loading; an E911 page with a new hash triggers a new request. */
	void webViewFinishedLoading(String url, String title);

	/** The current address as one line, or "" while none is known. */
	String getFormattedE911Address();
}
