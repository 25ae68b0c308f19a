/*
 * Mediates between the remote debug controller and the rest of the UI. Calls from the UI (connect,
 * disconnect, status query) go to the controller's event interface cached in the constructor,
 * while the network check asks the system connectivity service directly. Controller events flow
 * the other way. onStatusChanged turns each status message into status bar posts, notification bar
 * updates and onConnected or onDisconnected notifications. onRequestCall places a call through the
 * phone UI controller and reports any failure back as a status, and onAppExit closes the main
 * activity and service. The observer registration made in the constructor is undone in
 * onUiCtrlShutDown.
 */
package com.lanvino.voip.uicontroller.remotedebug;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.remotedebug.EHdaConnectionStatus;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlActions;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlObserver;
import com.lanvino.common.controller.remotedebug.RemoteDebugStatusMessage;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.UIController;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.lanvino.voip.util.BriaSendLog;
import com.solmetro.gd.R;

public class RemoteDebugUICtrl
    extends
    SpecUICtrl<IRemoteDebugUICtrlObserver, IRemoteDebugUICtrlActions, IRemoteDebugUICtrlActions.ERemoteDebugUIState>
    implements IRemoteDebugCtrlObserver, IUIBaseType.RemoteDebug, IRemoteDebugUICtrlActions {

    static final String LOG_TAG = RemoteDebugUICtrl.class.getCanonicalName();

    private IController mController;
    private IUIController mUIController;
    private IRemoteDebugCtrlActions mRemoteDebugController;
    /**
     * Fetched once in the constructor; isNetworkAvailable reuses it on every check.
     */
    private ConnectivityManager mConnectivityManager;

    public RemoteDebugUICtrl(UIController aUIController, IController aController, Context aContext) {
        mController = aController;
        mUIController = aUIController;
        mConnectivityManager = (ConnectivityManager) aContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        mRemoteDebugController = mController.getRemoteDebugCtrl().getEvents();

        // From here the controller can deliver status, call and exit events to this object until
        // onUiCtrlShutDown detaches it.
        mController.getRemoteDebugCtrl().getObservable().attachObserver(this);

    }

    // ==================================================================================================================
    // IRemoteDebugUICtrlActions
    // ==================================================================================================================
    /*
     * (non-Javadoc)
     * 
     * @see com.lanvino.voip.uicontroller.remotedebug.IRemoteDebugUICtrlActions#connect()
     */
    @Override
    public void connect() {
        // Checking first means a repeated connect while already connected does not call start
        // again.
        if (!mRemoteDebugController.isConnected()) {
            mRemoteDebugController.start();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lanvino.voip.uicontroller.remotedebug.IRemoteDebugUICtrlActions#disconnect()
     */
    @Override
    public void disconnect() {
        mRemoteDebugController.disconnect();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lanvino.voip.uicontroller.remotedebug.IRemoteDebugUICtrlActions#isNetworkAvailable()
     */
    @Override
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetwork = null;
        try {
            // Any exception here, including a NullPointerException if no connectivity service was
            // returned, is logged and leaves activeNetwork null, so the method reports false.
            activeNetwork = mConnectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            Log.w(LOG_TAG, "Unable to fetch connectivity status", e);
        }
        // A network that is still connecting counts as available; no active network gives false.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lanvino.voip.uicontroller.remotedebug.IRemoteDebugUICtrlActions#getCurrentConnectionStatus()
     */
    @Override
    public EHdaConnectionStatus getCurrentConnectionStatus() {
        return mRemoteDebugController.getCurrentConnectionStatus();
    }

    private void fireOnConnected(final String message, final EHdaConnectionStatus connectionLevel) {
        // Parameters are final so the anonymous action can capture them for notifyObserver to
        // apply to observers.
        notifyObserver(new INotificationAction<IRemoteDebugUICtrlObserver>() {
            @Override
            public void execute(IRemoteDebugUICtrlObserver observer) {
                observer.onConnected(message, connectionLevel);
            }
        });
    }

    private void fireOnDisconnected(final String message) {
        // The message may be null, as the UNAUTHORIZED, ERROR and DISCONNECTED cases in
        // onStatusChanged pass it.
        notifyObserver(new INotificationAction<IRemoteDebugUICtrlObserver>() {
            @Override
            public void execute(IRemoteDebugUICtrlObserver observer) {
                observer.onDisconnected(message);
            }
        });
    }

    // ==================================================================================================================
    // IRemoteDebugCtrlObserver
    // ==================================================================================================================
    @Override
    public void onLogSettingsToLog() {
        // Hands the settings UI controller's action interface to BriaSendLog.logSettingsToLog;
        // this class adds nothing else.
        BriaSendLog.logSettingsToLog(mUIController.getSettingsUICBase().getUICtrlEvents());
    }

    @Override
    public void onStatusChanged(final RemoteDebugStatusMessage message, EHdaConnectionStatus newConnectionStatus) {
        // Build the status bar message; only warnings and errors are posted
        StatusMessage statusMessage = new StatusMessage();
        statusMessage.Title = message.getTitle();
        statusMessage.Message = message.getMessage();

        // Category only sets the status bar category. The exception is REMOTE_DEBUG, which first
        // pushes the message's notification bar content to the status bar UI controller and then
        // uses OTHER_CATEGORY, the same as any unlisted category.
        if (message.getCategory() == RemoteDebugStatusMessage.ECategory.PHONE) {
            statusMessage.Category = StatusMessage.EStatusMsgCategory.PHONE_CATEGORY;
        } else if (message.getCategory() == RemoteDebugStatusMessage.ECategory.REMOTE_DEBUG) {
            mUIController.getStatusBarUICBase().getUICtrlEvents()
                    .updateRemoteDebugNotification(message.getNotifBar());
            statusMessage.Category = StatusMessage.EStatusMsgCategory.OTHER_CATEGORY;

        } else {
            statusMessage.Category = StatusMessage.EStatusMsgCategory.OTHER_CATEGORY;
        }

        // Type picks the path. INFO messages drive only the observer notifications, based on
        // newConnectionStatus. For example, INFO with CONNECTED_TO_CONSOLE calls onConnected with
        // the message text and that status. WARNING and ERROR are posted as urgent or error
        // entries. Any other type sets no Type and posts nothing.
        if (message.getType() == RemoteDebugStatusMessage.EType.INFO) {
            statusMessage.Type = StatusMessage.EStatusMsgType.MSG_TYPE_STATUS;

            // Switching on a null enum throws NullPointerException, so newConnectionStatus must be
            // non-null for INFO messages.
            switch (newConnectionStatus) {
            case READY_TO_CONNECT_TO_CONSOLE:
            case CONNECTED_TO_CONSOLE:
                fireOnConnected(statusMessage.Message, newConnectionStatus);
                break;
            case UNAUTHORIZED:
            case ERROR:
            case DISCONNECTED:
                //Always notify about disconnection
                fireOnDisconnected(null);
                break;
            case DISCONNECTED_REMOTELY:
                // Only a remote disconnect carries a text, the localized tRemoteDebugDisconnected
                // string, for observers to show.
                fireOnDisconnected(mUIController.getContext().getString(R.string.tRemoteDebugDisconnected));
                break;
            default:
                // Any other status, such as UNDEFINED, is only logged.
                Log.d(LOG_TAG, "No actions defined for status: " + newConnectionStatus);
            }

        } else if (message.getType() == RemoteDebugStatusMessage.EType.WARNING) {
            statusMessage.Type = StatusMessage.EStatusMsgType.MSG_TYPE_URGENT;
            mUIController.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(statusMessage);
        } else if (message.getType() == RemoteDebugStatusMessage.EType.ERROR) {
            statusMessage.Type = StatusMessage.EStatusMsgType.MSG_TYPE_ERROR;
            mUIController.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(statusMessage);
        }
    }

    @Override
    public void onRequestCall(String numberToCall) {
        IPhoneUIEvents phonePage = mUIController.getPhoneUICBase().getUICtrlEvents();
        // call returns false on failure. The phone controller's last error is then wrapped as a
        // PHONE-category status with UNDEFINED connection status and handed back to the remote
        // debug controller.
        if (!phonePage.call(numberToCall, null)) {
            BriaError error = phonePage.getLastError();
            mRemoteDebugController.statusChanged(
                    new RemoteDebugStatusMessage(error, RemoteDebugStatusMessage.ECategory.PHONE), EHdaConnectionStatus.UNDEFINED);
        }
    }

    @Override
    public IRemoteDebugUICtrlActions getUICtrlEvents() {
        return this;
    }

    @Override
    public void onUiCtrlShutDown() {
        mController.getRemoteDebugCtrl().getObservable().detachObserver(this);
    }

    @Override
    public void onAppExit() {
        // When there is no main activity this method does nothing.
        if (mUIController.getMainActivity() != null) {
            mUIController.getMainActivity().killActivityAndService();
        }
    }

}
