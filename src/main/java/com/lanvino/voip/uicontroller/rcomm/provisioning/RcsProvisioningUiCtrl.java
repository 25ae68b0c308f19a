/*
 * Connects the Rcs provisioning controller to UI observers in both directions. A message from the
 * controller arrives through onUserMessageReceived and is rebroadcast to UI observers with its
 * handle and button flags unchanged. The user's answer comes back through respondToConditions,
 * which passes the accept flag and handle straight to the controller. The constructor caches the
 * controller's event interface and attaches this object as an observer; onUiCtrlShutDown detaches
 * it, and the two bracket the object's working life.
 */
package com.lanvino.voip.uicontroller.rcomm.provisioning;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.rcomm.provisioning.IRcsProvisioningCtrlActions;
import com.lanvino.common.controller.rcomm.provisioning.IRcsProvisioningCtrlObserver;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.UIController;

public class RcsProvisioningUiCtrl
    extends
    SpecUICtrl<IRcsProvisioningUICtrlObserver, IRcsProvisioningUICtrlActions, IRcsProvisioningUICtrlActions.ERcsProvisionUIState>
    implements IRcsProvisioningCtrlObserver, IUIBaseType.RcsProvisionInterface, IRcsProvisioningUICtrlActions {

    private IController mCtrl;
    private IRcsProvisioningCtrlActions mProvisioningCtrl;

    public RcsProvisioningUiCtrl(IController aCtrl, UIController aUIController) {
        mCtrl = aCtrl;
        // Cached once, so every later respondToConditions call goes to the event interface
        // obtained here.
        mProvisioningCtrl = mCtrl.getRcsProvisioningCtrl().getEvents();
        mCtrl.getRcsProvisioningCtrl().getObservable().attachObserver(this);
    }

    // ==================================================================================================================
    // IUICtrlBase
    // ==================================================================================================================
    @Override
    public IRcsProvisioningUICtrlActions getUICtrlEvents() {
        return this;
    }

    @Override
    public void onUiCtrlShutDown() {
        // Requires getRcsProvisioningCtrl to still return a controller at shutdown, because the
        // result is dereferenced without a check.
        mCtrl.getRcsProvisioningCtrl().getObservable().detachObserver(this);
    }

    // ==================================================================================================================
    // IRcsProvisioningUICtrlActions
    // ==================================================================================================================
    @Override
    public void respondToConditions(boolean accept, int handle) {
        mProvisioningCtrl.respondToConditions(accept, handle);
    }

    // ==================================================================================================================
    // IRcsProvisioningCtrlObserver
    // ==================================================================================================================
    @Override
    public void onUserMessageReceived(final int handle, final String title, final String message,
            final boolean showAcceptBtn, final boolean showRejectBtn) {
        // No filtering or translation happens here: each field reaches the UI observers exactly as
        // the provisioning controller sent it.
        fireOnUserMessageReceived(handle, title, message, showAcceptBtn, showRejectBtn);
    }

    // ==================================================================================================================
    // Utility Methods
    // ==================================================================================================================
    private void fireOnUserMessageReceived(final int handle, final String title,
            final String message, final boolean showAcceptBtn, final boolean showRejectBtn) {
        // The parameters are final so the anonymous action can capture them; notifyObserver
        // applies the action to observers, which calls onUserMessageReceived with those captured
        // values.
        notifyObserver(new INotificationAction<IRcsProvisioningUICtrlObserver>() {
            @Override
            public void execute(IRcsProvisioningUICtrlObserver observer) {
                observer.onUserMessageReceived(handle, title, message, showAcceptBtn, showRejectBtn);
            }
        });
    }
}
