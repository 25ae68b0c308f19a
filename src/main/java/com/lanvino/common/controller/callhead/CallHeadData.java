package com.lanvino.common.controller.callhead;

import android.graphics.Bitmap;

import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.util.Utils;

import java.util.Set;

/**
 * Wrapper around a CallData object that holds some relative info on the call.
 */
public class CallHeadData {

	private Bitmap mImage;
	private CallData mCallData;
	private Set<CallData> mConferenceCalls;
	private Runnable mAction;

	/**
	 * Declares a checked Exception, so callers must catch it. A null call throws
	 * IllegalArgumentException.
	 */
	public CallHeadData(CallData call) throws Exception {
		this(call, null);
	}

	public CallHeadData(CallData call, Runnable action) {
		mCallData = call;
		mAction = action;

		// Not allowed constructing call heads for data with no call
		if (mCallData == null) {
			throw new IllegalArgumentException(
					"CallData objects must be non-null!");
		}
	}

	public void setImage(Bitmap aImage) {
		mImage = aImage;
	}

	public Bitmap getImage() {
		return mImage;
	}

	public CallData getCallData() {
		return mCallData;
	}

	public boolean isConferenceHead() {
		return mConferenceCalls != null;
	}
	
	public void activate() {
		if (mAction != null) {
			mAction.run();
		}
	}

	/**
	 * Two heads are equal when their calls have the same remote URI (ignoring
	 * case), so that a call is represented only once in a set.
	 *
	 * @param aHeadToBeCompared
	 */
	@Override
	public boolean equals(Object aHeadToBeCompared) {
		// The remote URIs of both heads must be non-null, or the comparison throws.
		if (aHeadToBeCompared instanceof CallHeadData
				&& ((CallHeadData) aHeadToBeCompared).getCallData()
						.getRemoteUri()
						.equalsIgnoreCase(mCallData.getRemoteUri())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Based on the remote URI, same as for equals()
	 */
	@Override
	public int hashCode() {
		// This hash is the head's identity in getHeadData and in the service's view lookups.
		return Utils.hashCodeIgnoreCase(mCallData.getRemoteUri());
	}
}
