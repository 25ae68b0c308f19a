package com.lanvino.common.controller.settings.bw;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Told, on the main thread, when a cached BroadWorks service setting was loaded or could not be
 * changed, and once all settings of a full reload have come back.
 */
public interface IBWServiceMgtCtrlObserver extends IRealCtrlObserver {

	void onDataChanged();

	void onReloadDataFinished();
}
