package com.lanvino.common.controller.nabsync;

/**
 * Actions of the network address book (NAB) sync controller.
 */
public interface INabSyncCtrlActions {

	void syncContacts(NabSyncController.NabSyncTrigger aTrigger);

	boolean isSyncInProgress();

	/** Time of the last finished sync in milliseconds, 0 when there was none. */
	long getLastSyncTime();
}
