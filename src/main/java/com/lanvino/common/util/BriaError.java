package com.lanvino.common.util;

/**
 * An error reported to the user or up the call chain: its kind, a status code (an HTTP status, a
 * SIP code, or -100 for a local refusal) and a description ready to show.
 */
public class BriaError {

	public enum EErrorType {
		EERROR_GENERIC
	}

	private final EErrorType mType;
	private final int mStatus;
	private final String mDescription;

	public BriaError(EErrorType type, int status, String description) {
		mType = type;
		mStatus = status;
		mDescription = description;
	}

	public EErrorType getType() {
		return mType;
	}

	public int getStatus() {
		return mStatus;
	}

	public String getDescription() {
		return mDescription;
	}

	@Override
	public String toString() {
		return mType + " " + mStatus + ": " + mDescription;
	}
}
