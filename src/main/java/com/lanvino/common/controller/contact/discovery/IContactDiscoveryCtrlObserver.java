package com.lanvino.common.controller.contact.discovery;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Steps of the discovery cycle: local numbers changed (a sync is needed), and one sync run ended.
 */
public interface IContactDiscoveryCtrlObserver extends IRealCtrlObserver {

	void onSyncNeeded();

	void onSyncCompleted();
}
