/*
 * Declares the dialog actions the UI controller offers, with eDefault as the only UI state.
 */
package com.lanvino.voip.uicontroller.dialog;

import android.app.Dialog;

import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

public interface IDialogUiCtrlActions extends IUICtrlEvents{

    enum EDialogUiState implements IUIStateEnum {eDefault}

    void hide(Dialog dialog);

    void dismiss(Dialog dialog);

    void show(Dialog dialog);

    void show(Dialog dialog, boolean cancelable);

    void show(Dialog dialog, String tag);

}
