package com.lanvino.common.controller.accounts;

/**
 * Result of an accounts operation.
 */
public enum EAccountResult {
	Success,
	NotFound,
	MaxAccountsReached,
	EmptyMandatoryField,
	NotUniqueUserDomain,
	CallInProgress,
	CellDataNotEnabled,
	LicenseCheckFailed,
	DuplicateNickname;

	private Object mResultDetails;
	private String mErrorMessage;

	/**
	 * What the last result of this kind was about: the missing field for EmptyMandatoryField,
	 * the new account's id for Success.
	 */
	public Object getResultDetails() {
		return mResultDetails;
	}

	public void setResultDetails(Object details) {
		mResultDetails = details;
	}

	/** The message the UI shows for the last result of this kind ("" when none). */
	public String getErrorMessage() {
		return mErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		mErrorMessage = errorMessage;
	}
}
