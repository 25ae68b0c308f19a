/*
 * Adapts the dialog controller to the UI-controller layer. The constructor fetches the dialog
 * controller's events object once from the given controller. Each action method hands its dialog,
 * and any extra argument, straight to that object, so the UI side exposes hide, dismiss and show
 * through its own actions interface.
 */
package com.lanvino.voip.uicontroller.dialog;

import android.app.Dialog;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.dialog.IDialogCtrlActions;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.UIController;

public class DialogUiCtrl extends SpecUICtrl<IDialogUiCtrlObserver, IDialogUiCtrlActions, IDialogUiCtrlActions.EDialogUiState> 
    implements IUIBaseType.DialogInterface,IDialogUiCtrlActions {

    /**
     * Set only in the constructor and never cleared, not even by onUiCtrlShutDown; every action
     * below delegates to it.
     */
    private IDialogCtrlActions mDialogCtrl;

    public DialogUiCtrl(UIController uiController, IRealCtrlBase<IControllerObserver, IController> controller) {
        
        mDialogCtrl =  controller.getEvents().getDialogCtrl().getEvents();
        
    }

    @Override
    public IDialogUiCtrlActions getUICtrlEvents() {
        // Returns this because the class itself implements the actions interface, so callers get
        // the same object that forwards to the dialog controller.
        return this;
    }

    @Override
    public void onUiCtrlShutDown() {
       
        
    }

    @Override
    public void hide(Dialog dialog) {
        mDialogCtrl.hide(dialog);
        
    }

    @Override
    public void dismiss(Dialog dialog) {
        mDialogCtrl.dismiss(dialog);
        
    }


    @Override
    public void show(Dialog dialog) {
        mDialogCtrl.show(dialog);
        
    }

    @Override
    public void show(Dialog dialog, String anchor) {
        mDialogCtrl.show(dialog, anchor);
        
    }

    @Override
    public void show(Dialog dialog, boolean cancelable) {
        mDialogCtrl.show(dialog, cancelable);
        
    }


}
