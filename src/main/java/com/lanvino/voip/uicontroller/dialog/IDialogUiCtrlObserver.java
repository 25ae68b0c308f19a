package com.lanvino.voip.uicontroller.dialog;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Observer of the dialog UI controller; it raises no events.
 */
public interface IDialogUiCtrlObserver extends IUICtrlObserver {
}
