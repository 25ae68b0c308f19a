package com.lanvino.voip.uicontroller.more_tab;

import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

/**
 * Flags of the "more" tab that screens share.
 */
public interface IMoreTabUiCtrlEvents extends IUICtrlEvents {

	enum EMoreTabUiCtrlState implements IUIStateEnum {eDefault}

	/** Whether adding an account skips the account template list. */
	void setSkipAccTemplateScreen(boolean skip);

	boolean getSkipAccTemplateScreen();
}
