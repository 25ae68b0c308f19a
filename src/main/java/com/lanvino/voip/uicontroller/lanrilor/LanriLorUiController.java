/*
 * Connects the UI to the LanriLor controller in both directions. UI calls pass straight to the
 * controller's event interface, except authenticate, which picks the controller overload from a
 * numeric type code. Controller callbacks arrive at a private inner observer, which turns them
 * into ILanriLorUiControllerObserver calls through notifyObserver. The two authentication results
 * are merged into one callback that carries the same type codes. The inner observer is attached in
 * the constructor and detached in onUiCtrlShutDown.
 */
package com.lanvino.voip.uicontroller.lanrilor;

import android.app.Activity;
import android.content.Context;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.lanrilor.ILanriLorController;
import com.lanvino.common.controller.lanrilor.ILanriLorControllerObserver;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.Log;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.UIController;

/**
 * Bridges the LanriLor controller to UI-side observers. Calls from the UI are forwarded to the
 * controller unchanged, and controller callbacks are passed on to every attached
 * ILanriLorUiControllerObserver.
 */
public class LanriLorUiController extends SpecUICtrl<ILanriLorUiControllerObserver, ILanriLorUiController,
ILanriLorUiController.ELanriLorUIState> implements IUIBaseType.LanriLorInterface, ILanriLorUiController {
    private static final String LOG_TAG = LanriLorUiController.class.getSimpleName();

    private ILanriLorController mLanriLorController;
    private IObservable<ILanriLorControllerObserver> mLanriLorControllerObservable;
    /**
     * Kept as a field because detachObserver in onUiCtrlShutDown needs the same instance that was
     * attached.
     */
    private LanriLorControllerObserver mLanriLorControllerObserver;

    public LanriLorUiController(UIController uiController, IRealCtrlBase<IControllerObserver, IController> controller) {
        mLanriLorController = controller.getEvents().getLanriLorCtrl().getEvents();

        mLanriLorControllerObserver = new LanriLorControllerObserver();

        mLanriLorControllerObservable = controller.getEvents().getLanriLorCtrl().getObservable();
        // From here on, controller events reach the inner observer until onUiCtrlShutDown detaches
        // it.
        mLanriLorControllerObservable.attachObserver(mLanriLorControllerObserver);
    }

    @Override
    public ILanriLorUiController getUICtrlEvents() {
        return this;
    }

    @Override
    public void onUiCtrlShutDown() {
        mLanriLorControllerObservable.detachObserver(mLanriLorControllerObserver);
    }

    @Override
    public void queryRootStatus() {
        mLanriLorController.queryRootStatus();
    }

    @Override
    public void queryAuthenticationType(boolean isSSOAuthentication) {
        mLanriLorController.queryAuthenticationType(isSSOAuthentication);
    }

    @Override
    public void authenticate(int authenticationType, String ... args) {
        Log.d(LOG_TAG, "authenticate() called. Authentication type: " + authenticationType);
        // Code 1 reads args[0] as the user name and args[1] as the password, and code 2 reads
        // args[0] as the passcode. For example, authenticate(2, code) calls
        // authenticateUser(code). Too few args throw ArrayIndexOutOfBoundsException. Any other
        // code, such as 0, is only logged and nothing reaches the controller.
        switch (authenticationType) {
            case 1:
                // User name and password
                mLanriLorController.authenticateUser(args[0], args[1]);
                break;
            case 2:
                // Passcode
                mLanriLorController.authenticateUser(args[0]);
                break;
            default:
                Log.e(LOG_TAG, "Wrong authentication type parameter passed.");
                break;
        }
    }


    @Override
    public void validateSsoSession(Activity activity) {
        mLanriLorController.validateSsoSession(activity);
    }

    @Override
    public void checkActivityResult(int requestCode, int resultCode) {
        mLanriLorController.checkActivityResult(requestCode, resultCode);
    }

    @Override
    public void validateSsoAuthentication(Context context, int requestCode) {
        mLanriLorController.validateSsoAuthentication(context, requestCode);
    }

    // Observer
    private class LanriLorControllerObserver implements ILanriLorControllerObserver {

        @Override
        public void onAuthenticationTypeRetrieved(final int authenticationType, final boolean isSSOAuthentication) {
            fireOnAuthenticationTypeRetrieved(authenticationType, isSSOAuthentication);
        }

        @Override
        public void onExecutionStarted(int controlId) {
            fireOnProgressDialogRequest(controlId);
        }

        @Override
        public void onAuthenticationUserPass(final boolean result) {
            // 1 is the user-name-and-password code that authenticate switches on, so observers get
            // back the type that produced the result.
            fireOnAuthenticateResult(result, 1);
        }

        @Override
        public void onAuthenticationPasscode(final boolean result) {
            // 2 matches the passcode branch of authenticate.
            fireOnAuthenticateResult(result, 2);
        }

        @Override
        public void onErrorMessage(final int errorCode, final String errorMessage) {
            fireOnErrorMessage(errorCode, errorMessage);
        }

        @Override
        public void onDeviceNotRooted() {
            fireOnDeviceNotRooted();
        }

    }

    private void fireOnAuthenticationTypeRetrieved(final int authenticationType, final boolean isSSOAuthentication) {
        // Each fire method wraps one observer call in an INotificationAction and leaves delivery
        // to notifyObserver from SpecUICtrl; the parameters are final so the anonymous action can
        // capture them.
        notifyObserver(new INotificationAction<ILanriLorUiControllerObserver>() {

            @Override
            public void execute(ILanriLorUiControllerObserver callback) {
                callback.onAuthenticationTypeRetrieved(authenticationType, isSSOAuthentication);
            }

        });
    }

    /**
     * Protected, unlike the other fire methods, so a subclass can request a progress dialog
     * itself.
     */
    protected void fireOnProgressDialogRequest(final int controlId) {
        notifyObserver(new INotificationAction<ILanriLorUiControllerObserver>() {

            @Override
            public void execute(ILanriLorUiControllerObserver callback) {
                callback.onProgressDialogRequest(controlId);
            }

        });
    }

    /**
     * result is boxed here and unboxed when passed to onAuthenticateResult; the inner observer
     * only passes primitive booleans, so the value is never null.
     */
    private void fireOnAuthenticateResult(final Boolean result, final int authenticationType) {
        notifyObserver(new INotificationAction<ILanriLorUiControllerObserver>() {

            @Override
            public void execute(ILanriLorUiControllerObserver callback) {
                callback.onAuthenticateResult(result, authenticationType);
            }

        });
    }

    private void fireOnErrorMessage(final int errorCode, final String errorMessage) {
        notifyObserver(new INotificationAction<ILanriLorUiControllerObserver>() {

            @Override
            public void execute(ILanriLorUiControllerObserver callback) {
                callback.onErrorMessage(errorCode, errorMessage);
            }

        });
    }

    private void fireOnDeviceNotRooted() {
        notifyObserver(new INotificationAction<ILanriLorUiControllerObserver>() {

            @Override
            public void execute(ILanriLorUiControllerObserver callback) {
                callback.onDeviceNotRooted();
            }

        });
    }
}
