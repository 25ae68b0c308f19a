package com.lanvino.common.controller.commlog;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Told when a call log's entries change.
 */
public interface ICommLogCtrlObserver extends IRealCtrlObserver {

	void onLogListUpdated();

	/**
	 * @param aNewMissedCount missed calls not yet seen
	 */
	void onMissedCallListUpdated(int aNewMissedCount);

	void onCallLogCursorRefreshed();
}
