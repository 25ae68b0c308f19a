package com.lanvino.voip.uicontroller.settings;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Base of the settings UI observers. SettingsUiCtrl.attachObserver hands an observer to each of
 * ISettingsUiObserver, IAccountTemplatesUiObserver and IItspUiObserver it implements.
 */
public interface ISettingsUiCtrlObserver extends IUICtrlObserver {
}
