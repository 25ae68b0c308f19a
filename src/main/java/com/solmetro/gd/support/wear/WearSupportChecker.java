/*
 * Checks at runtime whether the wear support library is in the build and whether the app manifest
 * is set up for it. isWearSupportAvailable probes by creating the inter-device control and
 * treating a missing class as absence. verifyManifest first checks which services answer the
 * wearable listener intent, then reads the app's meta-data for the Play Services version. Each
 * problem found goes to ErrorReporter instead of being thrown, and the static methods share no
 * state.
 */
package com.solmetro.gd.support.wear;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.solmetro.gd.utils.ErrorReporter;
import com.solmetro.gt.wearsupport.GTWearInterDeviceControl;

public final class WearSupportChecker {
	
	/**
	 * method to check if Wear Support is available
	 * @return true if GD Wear is available to use
	 */
	public static boolean isWearSupportAvailable(){
		boolean result = false;
		
		// verify if GTWearInterDeviceControl class is available(if it's included in current build)
		try {
			// If the class is not in the build, this throws NoClassDefFoundError, which the catch
			// below swallows so the result stays false; a null instance also counts as
			// unavailable.
			GTWearInterDeviceControl service = GTWearInterDeviceControl.createInstance();
			if (service != null){
				result = true;
			}
		}
		catch(NoClassDefFoundError ex){
		}
		
		return result;
	}
	

	/**
	 * Verify the following: a) inclusion of the GooglePlayServices version tag and b) inclusion of the
	 * com.google.android.gms.wearable.BIND_LISTENER intent filter, registered only by the
	 * GTWearInterDeviceListenService class
	 */
	public static void verifyManifest(final Context currentContext) {

		final String currentAppPackage = currentContext.getPackageName();

		// Runs before the meta-data lookup, so its reports are made even if reading the package
		// info fails below.
		verifyListenerServices(currentContext, currentAppPackage);

		// - <meta-data android:name="com.google.android.gms.version" />
		boolean containPlayServiceVersionMetadata = false;
		int gmsVersion = 0;
		try {
			ApplicationInfo ai = currentContext.getPackageManager().getPackageInfo(currentAppPackage,
					PackageManager.GET_META_DATA | PackageManager.GET_SERVICES | PackageManager.GET_ACTIVITIES).applicationInfo;
			Bundle metaData = ai.metaData;

			if (metaData != null) {
				Object gmsVersionRaw = metaData.get("com.google.android.gms.version");
				if (gmsVersionRaw != null) {
					containPlayServiceVersionMetadata = true;
					// A meta-data value that is not an Integer makes this cast throw, and the
					// catch at the end reports it as a manifest error.
					gmsVersion = (Integer) gmsVersionRaw;
				}
			}

			if (!containPlayServiceVersionMetadata) {
				ErrorReporter.report("GooglePlayServices metadata tag 'com.google.android.gms.version' not included in AndroidManifest.xml ");
			}

			// With the tag missing, gmsVersion stays 0, so both the missing-tag and the version
			// reports are made.
			if (gmsVersion < 7327000) {
				ErrorReporter.report("GooglePlayServices Library not above minimum required version for GDWearableFramework."
						+ "Minimum required version is 7.3 (7327000)  Please update");
			}
		} catch (Exception ex) {
			ErrorReporter.report("Error in AndroidManifest.xml: "+ex.getMessage());
		}
	}

	private static void verifyListenerServices(final Context currentContext,	final String currentAppPackage) {
		boolean listenerServicePresent = false;

		final PackageManager pm = currentContext.getPackageManager();
		final Intent intent = new Intent("com.google.android.gms.wearable.BIND_LISTENER");
		// Flags 0 returns matching services from every installed package, which is why the loop
		// filters on this app's package name.
		final List<ResolveInfo> listeners = pm.queryIntentServices(intent, 0);
		for (final ResolveInfo resolveInfo : listeners) {
			// Any other component of this app that registers the intent is reported, one report
			// per component.
			if (resolveInfo.serviceInfo.applicationInfo.packageName.equals(currentAppPackage)) {
				if (resolveInfo.serviceInfo.name.equals("com.solmetro.gt.wearsupport.GTWearInterDeviceListenService")) {
					listenerServicePresent = true;
				} else {
					ErrorReporter.report("App Component " + resolveInfo.serviceInfo.name
							+ " registered in App AndroidManifest.xml + registers Intent Filter com.google.android.gms.wearable.BIND_LISTENER. "
							+ "Only com.solmetro.gt.wearsupport.GTWearInterDeviceListenService can register com.google.android.gms.wearable.BIND_LISTENER");
				}
			}
		}

		if (!listenerServicePresent) {
			ErrorReporter.report("Component com.solmetro.gt.wearsupport.GTWearInterDeviceListenService missing from App AndroidManifest. " +
					"As this GD applicationincludes the com.google.android.gms.wearable APIs it must also include the corresponding GD Manifest definitions. " +
					"In the GDhandheld application ensure the /handheld/gd_wear_support library project is included in GD application");
		}
	}
	
}
