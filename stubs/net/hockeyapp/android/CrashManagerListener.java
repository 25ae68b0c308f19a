package net.hockeyapp.android;

/**
 * Stand-in for the crash reporting library's CrashManagerListener (net.hockeyapp.android): the
 * callbacks the app overrides, with the library's neutral defaults.
 */
public abstract class CrashManagerListener {

	/** Extra text attached to a crash report. */
	public String getDescription() {
		return null;
	}

	/** True to send stored crash reports without asking the user. */
	public boolean shouldAutoUploadCrashes() {
		return false;
	}
}
