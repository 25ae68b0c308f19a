package com.lanvino.voip.uicontroller.contact.genband;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Genband friends and directory list changes passed on to the screens.
 */
public interface IGenbandContactUICtrlObserver extends IUICtrlObserver {

	/** Progress of a community (directory) find. */
	enum ECommunityFindStatus {
		eNotStarted
	}

	void onFriendsContactListUpdated();

	void onDirectoryContactListUpdated();
}
