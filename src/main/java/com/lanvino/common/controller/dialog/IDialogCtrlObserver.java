package com.lanvino.common.controller.dialog;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Observer of the dialog controller. The dialog controller raises no callbacks.
 */
public interface IDialogCtrlObserver extends IRealCtrlObserver {
}
