package com.lanvino.voip.ui.dialogs;

import android.content.DialogInterface;

/** Callback for button clicks in notification dialogs shown by the application.
 */
public interface INotificationDialogButtonClick
{
	/** Called to tell which button has been chosen
	 * in some of notification dialogs shown by this application.
	 * @param aDlg - the dialog from which this callback has been generated
	 * @param aWhich - identifier of button being clicked
	 */
	public void onNotificationDialogButtonClick(final DialogInterface aDlg, int aWhich);
}
