package com.lanvino.voip.uicontroller.tab;

/**
 * A message the UI controller shows to the user as an alert dialog (IUIController.showNotification).
 * When no main activity is up it is kept until MainActivity asks for it; mForBGAlert then marks an
 * alert raised while the app was in the background.
 */
public class SimpleNotification {

	/** Title of a notification that has none of its own: the dialog shows its default title. */
	public static final String DEF_TITLE = "";

	public String mNotificationMessage;
	public String mNotificationTitle;
	/** Id of the icon the dialog shows, or -1 for none. */
	public int mIconId;
	public boolean mForBGAlert;

	public SimpleNotification(String message, String title, int iconId) {
		mNotificationMessage = message;
		mNotificationTitle = title;
		mIconId = iconId;
	}

	@Override
	public String toString() {
		return "SimpleNotification[" + mNotificationTitle + ": " + mNotificationMessage + "]";
	}
}
