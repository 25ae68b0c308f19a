package com.lanvino.common.controller.contact.genband;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Told when the Genband friends list or the directory search result changed, and when the
 * server sent a message for the user.
 */
public interface IGenbandContactCtrlObserver extends IRealCtrlObserver {

	void onFriendsContactListUpdated();

	void onDirectoryContactListUpdated();

	void onDisplayMessage(String title, String message);
}
