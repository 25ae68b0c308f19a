/*
 * Receives the text of the canned message the user tapped.
 */
package com.lanvino.voip.ui.im.canned;

public interface ICannedIMChooseCallback {
	void onCannedIMChosen(String cannedMessage);
}
