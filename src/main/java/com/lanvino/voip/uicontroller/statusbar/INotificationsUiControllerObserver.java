/*
 * Callback through which UI observers receive each new status message.
 */
package com.lanvino.voip.uicontroller.statusbar;

import com.lanvino.common.uicf.IUICtrlObserver;

public interface INotificationsUiControllerObserver extends IUICtrlObserver{

    void onNewStatusMessage(StatusMessage aStatusMessage);
}
