/*
 * Connects the app to the LanriLor SDK. Each request starts a background task tagged with a
 * command number. The task initializes the SDK and makes one SDK call. Back on the main thread, it
 * turns the result into an observer notification or a settings change. A failure carries a
 * 500-series error code chosen by the step that failed. The SSO validation methods call the SDK
 * directly and can fall back to querying the authentication type without SSO. onStartCtrl must run
 * first, because it stores the settings events used by command 51 and publishes the static
 * instance. onDestroyCtrl deinitializes the SDK.
 */
package com.lanvino.common.controller.lanrilor;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SsoSessionReturnCode;
import com.lanrilor.sdk.profile.RestrictionPolicy;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

/**
 * Wraps the LanriLor SDK. Each request runs as a RetrievalAsyncTask keyed by a command number (1,
 * 2, 50, 51, 52), and results reach observers through the fire methods.
 */
public class LanriLorController extends RCtrlBase<ILanriLorControllerObserver, ILanriLorController> implements
        ILanriLorController {

    private static final String LOG_TAG =  LanriLorController.class.getSimpleName();

    /**
     * Taken from the settings controller in onStartCtrl. Command 51 writes the Bluetooth setting
     * through it, so it must be set before any restriction task posts its result.
     */
    private ISettingsCtrlActions mSettingsController;
    /**
     * Holds the "SSO" or "NO_SSO" marker. Command 50 writes it in the background and reads it when
     * that task posts. It lives on the controller rather than on the task, so every task shares
     * it.
     */
    private String mSsoValidation;

    /**
     * Static so callers without a controller reference can reach the controller. It stays null
     * until onStartCtrl runs.
     */
    private static ILanriLorController mInstance;

    /* Interface methods */
    @Override
    public void onStartCtrl(IController aCtrl, Context aContext) {
        mSettingsController = aCtrl.getSettingsCtrl().getEvents();
        mInstance = this;
    }

    @Override
    public void onReadyCtrl() {
        // nothing to do here
    }

    @Override
    public void onDestroyCtrl() {
        try {
            // A failure is logged and not rethrown, so controller destruction continues either
            // way.
            boolean deinitResult = SDKManager.deinit();
            Log.d(LOG_TAG, "LanriLor service deinitialized: " + deinitResult);
        } catch (LanriLorSDKException e) {
            Log.e(LOG_TAG, "Error while deinitializing the LanriLor service", e);
        }
    }

    @Override
    public ILanriLorController getEvents() {
        return this;
    }

    /**
     * Returns the instance of ILanriLorController object.
     * The instance might be null if the LanriLor controller has not been initialized yet.
     * @return instance of ILanriLorController
     */
    public static ILanriLorController getInstance() {
        return mInstance;
    }

    /* Abstracted interface methods */
    /**
     * Queries the type of authentication to use.
     *  @param performSSO passed on to observers as whether SSO validation should follow
     */
    @Override
    public void queryAuthenticationType(boolean performSSO) {
        // command 50: query authentication type
        new RetrievalAsyncTask(50).execute(
                performSSO ? "SSO" : "NO_SSO");
    }

    /**
     * Authenticates user passing as parameters the username and password
     */
    @Override
    public void authenticateUser(String aUserName, String aPass) {
        // command 1: username / password authentication
        new RetrievalAsyncTask(1).execute(aUserName, aPass);
    }

    /**
     * Authenticates user using end-user "access code"
     */
    @Override
    public void authenticateUser(String aAccessCode) {
        // command 2: passcode authentication
        new RetrievalAsyncTask(2).execute(aAccessCode);
    }

    /**
     * Query the restriction policy and apply it (to Bria settings)
     */
    @Override
    public void applyRestrictions() {
        // command 51: restriction policy
        new RetrievalAsyncTask(51).execute();
    }

    /**
     * Query the rooted/compromised status of the device
     */
    @Override
    public void queryRootStatus() {
        // command 52: compromised status
        new RetrievalAsyncTask(52).execute();
    }

    /**
     * Used to determine the state of an activity launched via LanriLor SDK
     */
    @Override
    public void checkActivityResult(int requestCode, int resultCode) {
        // Only these two request codes are handled. Any other code is logged and returns early,
        // and no observer is told.
        if (requestCode != 12 &&
                requestCode != 11) {
            Log.d(LOG_TAG, "Invalid request code.");
            return;
        }

        switch (resultCode) {
            case Activity.RESULT_OK:
                Log.d(LOG_TAG, "SDK returned SUCCESS while authenticating via Broker app.");
                // Success only shows a toast; no observer callback fires.
                Toast.makeText(Utils.getContext(), "Succesfully authenticated", Toast.LENGTH_LONG).show();

                break;
            case Activity.RESULT_CANCELED:
                Log.e(LOG_TAG, "Launch canceled due to invalid SSO Session.");
                // A cancelled launch reaches observers as error 506 with its own message.
                fireOnErrorMessage(506, "Launch canceled due to " +
                        "invalid SSO Session.");

                break;
            case 1: // SSO mode disabled
                Log.w(LOG_TAG, "SSO mode is disabled.");

                // Re-queries with performSSO false. When the returned type is non-zero, observers
                // receive loginRequired false, because "NO_SSO" is stored.
                queryAuthenticationType(false);
                break;
            default:
                Log.w(LOG_TAG, "Unexpected value passed in checkActivityResult().");

                break;
        }
    }

    /**
     * Validates the SSO authentication through the Broker app.
     */
    @Override
    public void validateSsoAuthentication(Context context, int requestCode) {
        SsoSessionReturnCode resultCode = SDKManager.validateSSOAuthentication(context, requestCode);
        // Only an unavailable Broker app notifies observers here. AUTH_IN_PROGRESS just logs and
        // leaves the outcome to a later result.
        switch (resultCode) { // all other values are only logged
            case BROKER_APP_NOT_AVAILABLE:
                Log.d(LOG_TAG, "SSO authentication: The Broker app is not available.");

                fireOnAuthenticationTypeRetrieved(requestCode, false);
                break;
            case AUTH_IN_PROGRESS:
                Log.d(LOG_TAG, "SSO authentication: The Broker app will prompt for credentials.");

                break;
            default:
                Log.w("Unexpected value in validateSsoAuthentication(): " + resultCode);
        }
    }

    /**
     * Validates the SSO session present in the Broker app.
     */
    @Override
    public void validateSsoSession(Activity aContext) {
        SsoSessionReturnCode resultCode = SDKManager.validateSSOSession(aContext);
        switch (resultCode) {
            // These three failure results all fall back to a non-SSO authentication-type query,
            // which reports loginRequired false if a type is returned.
            case BROKER_APP_NOT_AVAILABLE:
            case FAIL:
            case SSO_MODE_DISABLED:
                Log.d(LOG_TAG, "SSO validation failed. Reason: " + resultCode.name());

                queryAuthenticationType(false);
                break;
            case AUTH_IN_PROGRESS:
                Log.d(LOG_TAG, "SSO validation: The Broker app will prompt for credentials.");

                break;
            case SUCCESS:
                Log.d(LOG_TAG, "SSO validation succesful.");

                break;
            case BROKER_APP_NOT_ENROLLED:
                // An unenrolled Broker app is reported as error 507 with a null message. SUCCESS
                // and AUTH_IN_PROGRESS notify no observer.
                fireOnErrorMessage(507);

                break;
            default:
                Log.w(LOG_TAG, "Unexpected value in validateSsoSession(): " + resultCode.name());
        }
    }

    /**
     * A one-shot task for a single request: mControlNum picks the SDK call. The error fields are
     * written in doInBackground and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private class RetrievalAsyncTask extends AsyncTask<String, Void, Object> {
        private int mControlNum;
        private int mErrorCode;
        private String mErrorMessage;

        public RetrievalAsyncTask(int aControlNum) {
            this.mControlNum = aControlNum;
        }

        /**
         * Removes the SDK's prefix so observers receive only the reason text. It calls replace on
         * the message directly, so that message must be non-null.
         */
        private String cleanErrorMessage(String message) {
            return message.replace("LanriLor SDK Exception ", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the background work, so observers learn the command
            // number before any result or error.
            fireOnExecutionStarted(mControlNum);
        }

        @Override
        protected Object doInBackground(String... params) {
            Object retrievalValue = null;
            SDKManager sdkManager;
            try {
                // The SDK is initialized again for every task. If this fails, error 500 is set and
                // null is returned, and the command switch never runs.
                sdkManager = SDKManager.init(Utils.getContext());
            } catch (LanriLorSDKException e) {
                Log.e(LOG_TAG, "Error while initializing the LanriLor SDK.", e);

                mErrorCode = 500;
                mErrorMessage = cleanErrorMessage(e.getMessage());
                return retrievalValue;
            }

            switch (mControlNum) {
                case 50:
                    try {
                        retrievalValue = sdkManager.getAuthenticationType();

                        // The marker is stored only if getAuthenticationType succeeded and a
                        // marker was passed. For example, queryAuthenticationType(true) stores
                        // "SSO".
                        if (params != null &&
                                params[0] != null) mSsoValidation = params[0];
                    } catch (LanriLorSDKException e) {
                        Log.e(LOG_TAG, "Error while retrieving authentication type.", e);

                        mErrorCode = 501;
                        mErrorMessage = cleanErrorMessage(e.getMessage());
                    }

                    break;
                case 1:
                    try {
                        // If either credential is null, no SDK call is made and no error code is
                        // set. retrievalValue stays null, so onPostExecute reports error 0 with a
                        // null message.
                        if (params != null &&
                                params[0] != null &&
                                params[1] != null) retrievalValue =
                                sdkManager.authenticateUser(params[0], params[1]);
                    } catch (LanriLorSDKException e) {
                        Log.e(LOG_TAG, "Error while authenticating user with username and password.", e);

                        mErrorCode = 502;
                        mErrorMessage = cleanErrorMessage(e.getMessage());
                    }

                    break;
                case 2:
                    try {
                        if (params != null &&
                                params[0] != null) retrievalValue = sdkManager.validatePasscode(params[0]);
                    } catch (LanriLorSDKException e) {
                        Log.e(LOG_TAG, "Error while authenticating user with passcode.", e);

                        // Both authentication commands share error 502, so observers cannot tell
                        // from the code which command failed.
                        mErrorCode = 502;
                        mErrorMessage = cleanErrorMessage(e.getMessage());
                    }

                    break;
                case 51:
                    try {
                        retrievalValue = sdkManager.getRestrictionPolicy();
                    } catch (LanriLorSDKException e) {
                        Log.e(LOG_TAG, "Error while obtaining restrictions.", e);

                        mErrorCode = 503;
                        mErrorMessage = cleanErrorMessage(e.getMessage());
                    }

                    break;
                case 52:
                    try {
                        retrievalValue = sdkManager.isCompromised();
                    } catch (LanriLorSDKException e) {
                        Log.e(LOG_TAG, "Error while obtaining root status.", e);

                        mErrorCode = 504;
                        mErrorMessage = cleanErrorMessage(e.getMessage());
                    }

                    break;
            }

            // A null here is treated as failure in onPostExecute, whether it comes from a caught
            // exception, skipped parameters or a command number with no case.
            return retrievalValue;
        }

        @Override
        protected void onPostExecute(Object retrievalValue) {
            super.onPostExecute(retrievalValue);

            // Any null result becomes one onErrorMessage call carrying whatever code and message
            // the background step stored, defaulting to 0 and null.
            if (retrievalValue == null) {
                if (mErrorCode == 0) {
                    Log.w(LOG_TAG, "Error code not set. Investigate.");
                }

                fireOnErrorMessage(mErrorCode, mErrorMessage);
            } else {
                switch (mControlNum) {
                    case 50:
                        // Each cast assumes the value type produced for its command: Integer for
                        // 50, Boolean for 1, 2 and 52, and RestrictionPolicy for 51.
                        int authenticationType = (Integer) retrievalValue;
                        // Type 0 fires nothing. For example, type 2 with "NO_SSO" stored fires
                        // onAuthenticationTypeRetrieved(2, false).
                        if (authenticationType == 0) {
                            Log.i(LOG_TAG, "No authentication required.");

                            break;
                        } else {
                            boolean validateSso = true;
                            // validateSso stays true when no marker was stored, so SSO validation
                            // is requested by default.
                            if (mSsoValidation != null) {
                                validateSso = mSsoValidation.equals("SSO");
                            }

                            fireOnAuthenticationTypeRetrieved(authenticationType, validateSso);
                        }

                        break;
                    case 1:
                        boolean userPass = (Boolean) retrievalValue;
                        fireOnAuthenticationUserPass(userPass);

                        break;
                    case 2:
                        boolean passcode = (Boolean) retrievalValue;
                        fireOnAuthenticationPasscode(passcode);

                        break;
                    case 51:
                        RestrictionPolicy policy = (RestrictionPolicy) retrievalValue;
                        // The policy is applied here rather than passed to observers. Bluetooth
                        // follows allowBluetooth, and the clipboard restriction follows
                        // preventCopyAndCutActions.
                        mSettingsController.set(ESetting.UseBluetooth, policy.allowBluetooth());
                        MdmUtils.setLanriLorRestrictedClipboard(policy.preventCopyAndCutActions());

                        break;
                    case 52:
                        boolean rooted = (Boolean) retrievalValue;
                        // A rooted device is reported as error 505 with a null message. Only a
                        // non-rooted result uses a dedicated callback.
                        if (rooted) {
                            fireOnErrorMessage(505);
                        } else fireOnDeviceNotRooted();

                        break;
                }
            }
        }
    }

    /* Interface notification methods */
    protected void fireOnExecutionStarted(final int aControlNum) {
        // Each fire method wraps one observer callback in an INotificationAction and hands it to
        // RCtrlBase's notifyObserver. The final parameters are captured by the anonymous class.
        notifyObserver(new INotificationAction<ILanriLorControllerObserver>() {
            @Override
            public void execute(ILanriLorControllerObserver aHandler) {aHandler.onExecutionStarted(aControlNum);}
        });
    }

    protected void fireOnAuthenticationTypeRetrieved(final int aType, final boolean aValidateSso) {
        notifyObserver(new INotificationAction<ILanriLorControllerObserver>() {
            @Override
            public void execute(ILanriLorControllerObserver aHandler) {aHandler.onAuthenticationTypeRetrieved(aType, aValidateSso);}
        });
    }

    protected void fireOnAuthenticationUserPass(final boolean aResult) {
        notifyObserver(new INotificationAction<ILanriLorControllerObserver>() {
            @Override
            public void execute(ILanriLorControllerObserver aHandler) {aHandler.onAuthenticationUserPass(aResult);}
        });
    }

    protected void fireOnAuthenticationPasscode(final boolean aResult) {
        notifyObserver(new INotificationAction<ILanriLorControllerObserver>() {
            @Override
            public void execute(ILanriLorControllerObserver aHandler) {aHandler.onAuthenticationPasscode(aResult);}
        });
    }

    private void fireOnErrorMessage(final int aErrorMessageCode, final String aErrorMessage) {
        notifyObserver(new INotificationAction<ILanriLorControllerObserver>() {
            @Override
            public void execute(ILanriLorControllerObserver aHandler) {aHandler.onErrorMessage(aErrorMessageCode, aErrorMessage);}
        });
    }

    private void fireOnErrorMessage(int ErrorMessageCode) {
        // This message-less overload is used for errors 505 and 507, and observers receive null as
        // the message.
        fireOnErrorMessage(ErrorMessageCode, null);
    }

    private void fireOnDeviceNotRooted() {
        notifyObserver(new INotificationAction<ILanriLorControllerObserver>() {
            @Override
            public void execute(ILanriLorControllerObserver aHandler) {aHandler.onDeviceNotRooted();}
        });
    }
}
