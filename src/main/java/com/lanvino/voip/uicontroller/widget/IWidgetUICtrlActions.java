package com.lanvino.voip.uicontroller.widget;

import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

/**
 * Actions of the home screen widget UI controller. The controller only pushes settings to the
 * widget, so there are none yet.
 */
public interface IWidgetUICtrlActions extends IUICtrlEvents {

	enum EWidgetUICtrlState implements IUIStateEnum {eDefault}
}
