package com.lanvino.common.controller.license;

import android.os.AsyncTask;

/**
 * Runs a licence check off the main thread and hands the outcome to the listener on the main
 * thread. A cancelled check reports nothing.
 */
class LicenseHelper extends AsyncTask<LicenseRequestParams, Void, LicenseResponse> {

	private final ILicenseValidator mValidator;
	private final ILicenseValidatorListener mListener;

	LicenseHelper(ILicenseValidator validator, ILicenseValidatorListener listener) {
		mValidator = validator;
		mListener = listener;
	}

	@Override
	protected LicenseResponse doInBackground(LicenseRequestParams... params) {
		LicenseRequestParams p = params[0];
		// A ready answer (no device id) short-circuits the server request.
		if (p.mLicenseResponse != null)
			return p.mLicenseResponse;
		return mValidator.validate(p);
	}

	@Override
	protected void onPostExecute(LicenseResponse response) {
		mListener.onLicenseValidationFinished(response);
	}
}
