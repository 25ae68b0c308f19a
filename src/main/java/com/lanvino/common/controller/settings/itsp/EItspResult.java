package com.lanvino.common.controller.settings.itsp;

/**
 * Outcome of an ITSP template refresh, with a text saying what failed.
 */
public enum EItspResult {
	Success, Failure;

	private String mMoreDetails;

	public void setMoreDetails(String details) {
		mMoreDetails = details;
	}

	public String getMoreDetails() {
		return mMoreDetails;
	}
}
