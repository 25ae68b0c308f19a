package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services' availability check. The services this build uses (GCM, see
 * com.google.android.gms.gcm.GoogleCloudMessaging) are stand-ins that are always present, so the
 * check answers SUCCESS; the error codes and the resolution dialog behave as the real library's
 * for the codes that are user-recoverable (missing, update required, disabled).
 */
public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {}

	public static int isGooglePlayServicesAvailable(Context context) {
		return context == null ? ConnectionResult.SERVICE_INVALID : ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| errorCode == ConnectionResult.SERVICE_DISABLED;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		if (!isUserRecoverableError(errorCode))
			return null;
		String message = errorCode == ConnectionResult.SERVICE_MISSING ? "Google Play services are missing."
				: errorCode == ConnectionResult.SERVICE_DISABLED ? "Google Play services are disabled."
						: "Google Play services need an update.";
		return new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
	}
}
