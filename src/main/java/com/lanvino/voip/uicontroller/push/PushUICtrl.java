/*
 * Bridges the push controller and the UI layer. The UI-facing actions are passed unchanged to the
 * push controller's event interface, and push events come back through the observer callback. The
 * constructor caches that event interface and registers this object on the push controller's
 * observable; onUiCtrlShutDown undoes the registration. A push-initiated shutdown is moved onto
 * the main thread, where the running VoIP service, if there is one, is killed.
 */
package com.lanvino.voip.uicontroller.push;

import android.util.Log;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.push.IPushCtrlActions;
import com.lanvino.common.controller.push.IPushCtrlObserver;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.Threading;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;

public class PushUICtrl extends
        SpecUICtrl<IPushUICtrlObserver, IPushUICtrlActions, IPushUICtrlActions.EPushUIState>
        implements IPushCtrlObserver, IUIBaseType.PushInterface, IPushUICtrlActions, IPushUICtrlObserver {

    public PushUICtrl(IController aCtrl, IUIController aUIController) {
        Log.d(PushUICtrl.class.getSimpleName(), "Creating Push UI Controller");
        mController = aCtrl;
        mPushCtrl = mController.getPushCtrl().getEvents();
        // This attachment is what routes push callbacks such as onPushInitiatedShutdown to this
        // object.
        mController.getPushCtrl().getObservable().attachObserver(this);
    }

    private IController mController;
    private IPushCtrlActions mPushCtrl;

    // ==================================================================================================================
    // IPushUICtrlActions
    // ==================================================================================================================
    @Override
    public void saveGcmRegistrationId(String regId, int prefsOperation) {
        mPushCtrl.saveGcmRegistrationId(regId, prefsOperation);
    }

    @Override
    public String getGcmRegistrationId(int prefsOperation) {
        return mPushCtrl.getGcmRegistrationId(prefsOperation);
    }

    @Override
    public void prepareAppShutdown() {
        mPushCtrl.prepareAppShutdown();
    }

    @Override
    public IPushUICtrlActions getUICtrlEvents() {
        return this;
    }

    @Override
    public void onUiCtrlShutDown() {
        // Skips detaching when the core controller no longer supplies a push controller, instead
        // of dereferencing null.
        if (mController.getPushCtrl() != null) {
            mController.getPushCtrl().getObservable().detachObserver(this);
        }
    }

    // ==================================================================================================================
    // IPushCtrlObserver
    // ==================================================================================================================
    @Override
    public void onPushInitiatedShutdown() {
        Threading.executeOnMainThread(new Runnable() {

            @Override
            public void run() {
                // The instance is looked up when the runnable runs on the main thread, not when
                // the push event arrives, so a service that stopped in between is simply skipped.
                if (BriaVoipService.Instance() != null) {
                    BriaVoipService.Instance().killService();
                }
            }
        });
    }

}
