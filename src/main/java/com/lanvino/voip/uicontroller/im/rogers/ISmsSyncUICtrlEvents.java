package com.lanvino.voip.uicontroller.im.rogers;

import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

/**
 * SMS sync actions the screens and the UI controller call.
 */
public interface ISmsSyncUICtrlEvents extends IUICtrlEvents {

	enum ESmsSyncUIState implements IUIStateEnum {eDefault}

	void startSmsSync();

	void pauseSmsSync();

	/** Asks the server for up to count messages of the session older than those held. */
	void requestOlderMessagesForImSession(ImSession session, int count);

	boolean canRequestMoreMessages();

	/** The main activity stopped: sync pauses. */
	void onMainActStopped();
}
