package com.lanvino.voip.uicontroller.nabsync;

import com.lanvino.common.controller.nabsync.NabSyncController;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

/**
 * Address book (NAB) sync actions the screens call.
 */
public interface INabSyncUICtrlActions extends IUICtrlEvents {

	enum ENabSyncUIState implements IUIStateEnum {eDefault}

	void syncContacts(NabSyncController.NabSyncTrigger trigger);

	boolean isSyncInProgress();

	/** Time of the last finished sync in ms, 0 when none was recorded. */
	long getLastSyncTime();
}
