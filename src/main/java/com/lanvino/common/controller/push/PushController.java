/*
 * Keeps push-enabled SIP accounts registered with a push server, so that accounts can be disabled
 * while the app sits in the background and enabled again when it returns. A daemon timer, started
 * at startup or when the phone goes idle, calls activatePush, which calls registerToPushServer
 * while the app is flagged as background. For each account without calls, registerToPushServer
 * builds a JSON body and a Basic auth value and posts them from an AsyncTask with retries. The
 * task's result step disables the account when in the background or shutting down, and otherwise
 * enables the accounts again. prepareAppShutdown sets a countdown in mNumOfAccounts that each
 * account lowers, and observers are notified when it reaches zero.
 */
package com.lanvino.common.controller.push;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvino.common.ApplicationState;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.phone.IPhoneCtrlObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.PhoneHolder;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.Base64;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.https.BriaSslCertValidationManager;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PushController extends RCtrlBase<IPushCtrlObserver, IPushCtrlActions> implements IPhoneCtrlObserver, IPushCtrlActions {
	
	/**
	 * One generator shared by all registration tasks, used only to add jitter to the first retry
	 * delay.
	 */
	private static final Random random = new Random();


	/**
	 * Replaced on each call to registerToPushServer and enableAccounts, so it only holds the
	 * latest query result.
	 */
	private List<Account> mAccounts;
	private IController mController;
	private Timer mPushTimer;

	private ISettingsCtrlActions mSettingsCtrl;
	private IAccountsCtrlActions mAccountsCtrl;
	private String gcmRegistrationId;
	private int gcmRegisteredVersion;
	private String mApiKey = "";
	/**
	 * Starts true, so the first timer run after startup registers even if setIsBackground was
	 * never called.
	 */
	private boolean mIsBackground = true;
	/**
	 * Set by prepareAppShutdown; registration results read it to decide whether to disable
	 * accounts and whether to count down.
	 */
	private boolean mDoShutdown = false;
	/**
	 * Countdown of accounts still to finish before shutdown, lowered by accountDoneForShutdown.
	 */
	private int mNumOfAccounts;
	/**
	 * Raised on each successful registration and lowered on each successful unregistration, never
	 * below zero.
	 */
	private int mNumOfRegisteredAccounts;


	

	@Override
	public void onStartCtrl(IController aController, Context aContext) {
		mController = aController;
		mSettingsCtrl = aController.getSettingsCtrl().getEvents();
		mAccountsCtrl = aController.getAccountsCtrl().getEvents();
		// Restores the ID saved by saveGcmRegistrationId, so registrations can run before a new ID
		// arrives.
		gcmRegistrationId = mSettingsCtrl.getStr(ESetting.GcmRegistrationId);
		mAccounts = new ArrayList<Account>();
		mApiKey = mSettingsCtrl.getStr(ESetting.PushGcmApiKey);

		if (mSettingsCtrl.getBool(ESetting.FeaturePush)) {
			// Ten seconds after start, the timer runs activatePush.
			startPushTimer(10000);
		}
		
		// Phone state events restart the push timer when the phone goes idle; onDestroyCtrl
		// detaches this observer again.
		mController.getPhoneCtrl().getObservable().attachObserver(this);
	}
	
	@Override
	public void onReadyCtrl() {
		
	}
	
	@Override
	public void onDestroyCtrl() {
		cancelPushTimer();
		mController.getPhoneCtrl().getObservable().detachObserver(this);
	}
	
	@Override
	public IPushCtrlActions getEvents() {
		return this;
	}

	/**
	 * Registers to push
	 */
	private void activatePush() {
		// In the foreground a timer run does nothing.
		if (mIsBackground) {
			registerToPushServer(true);
		}
	}

	/**
	 * Saves GCM despatcherRegistrationId to persistent storage for server
	 * callbacks
	 * 
	 * @param regId
	 *            GCM despatcherRegistrationId ID
	 * @param appVersion
	 *            each time you update the app, the old persistent GCM
	 *            despatcherRegistrationId should be invalidated. To do this you
	 *            can store the app version along with the key.
	 */
	@Override
	public void saveGcmRegistrationId(String regId, int appVersion) {
		Log.i("PushController", "Saving GCM registration ID: regId: " + regId + " ,versionCode: " + appVersion);
		gcmRegistrationId = regId;
		gcmRegisteredVersion = appVersion;
		mSettingsCtrl.set(ESetting.GcmRegistrationId, gcmRegistrationId);
		mSettingsCtrl.set(ESetting.GcmAppVersion, gcmRegisteredVersion);
	}

	
	/**
	 * Gets GCM despatcherRegistrationId from persistent storage
	 * 
	 * @param appVersion
	 *            each time you update the app, the old persistent GCM
	 *            despatcherRegistrationId should be invalidated. Hence it is
	 *            stored in the same place as the ID.
	 */
	@Override
	public String getGcmRegistrationId(int appVersion) {

		String key = mSettingsCtrl.getStr(ESetting.GcmRegistrationId);
		// An ID saved under another app version counts as missing; for example, stored version 12
		// and requested version 13 give "", so the caller gets a new ID.
		if (key.isEmpty()) {
			key = "";
		} else if (mSettingsCtrl.getInt(ESetting.GcmAppVersion) != appVersion) {
			// Changed app version, ignore the stored ID
			Log.i("PushController", "App version changed.");
			key = "";
		}
		return key;
	}

	/**
	 * Register/Unregister device with Push Backend.
	 */
	@Override
	public void registerToPushServer(final boolean register) {
		Log.d("PushController", "RegisterToPushServer called");

		// Only SIP accounts with push enabled are registered.
		mAccounts = mAccountsCtrl.getEnabledPushAccounts(EAccountType.Sip);

		if (mAccounts != null && !mAccounts.isEmpty()) {
			for (Account acc : mAccounts) {
				List callsForAccount = mController.getPhoneCtrl().getEvents().getCallsForAccount(acc.getStr(EAccSetting.Nickname));
				
				// A null call list is treated like a busy account: no request is sent for it.
				if (callsForAccount != null && callsForAccount.isEmpty()) {
					String json = buildJsonRegistrationObject(acc.getStr(EAccSetting.UserName), register);
					// Basic auth credentials are "user:password" in the platform default charset,
					// then Base64-encoded.
					byte[] byteAuthCred = (acc.getStr(EAccSetting.UserName) + ':' + acc.getStr(EAccSetting.Password)).getBytes();
					String authString = Base64.encodeBytes(byteAuthCred);

					doRegistration(acc.getStr(EAccSetting.Nickname), authString, json, register);
				} else {
					Log.d("PushController", "There are active calls on account: " + acc.getStr(EAccSetting.Nickname));
					// A skipped account still counts toward the shutdown countdown, otherwise the
					// shutdown notice would never fire.
					if (mDoShutdown) {
						accountDoneForShutdown();
					}
				}
			}
		} else {
			Log.d("PushController", "There are no Push enabled accounts.");
		}
	}

	private void doRegistration(final String accountName, final String authString, final String json, final boolean register) {

		// Execute in background thread
		new AsyncTask<Void, Void, Boolean>() {
			// Captured when the task is created, so only tasks started during shutdown lower the
			// countdown.
			private final boolean mForShutdown = mDoShutdown;

			@Override
			protected Boolean doInBackground(Void... params) {
				// Without a push token no request is sent and the result is false.
				if (gcmRegistrationId != null && !gcmRegistrationId.isEmpty()) {
					Log.d("PushController", "Push " + (register ? "registering" : "un-registering") + " device (regId = " + gcmRegistrationId + ")");
					String url = mSettingsCtrl.getStr(ESetting.PushServerUrl);

					// The first wait is 2000 to 2999 ms and doubles after each failure; with 2500
					// ms the waits are 2500, 5000, 10000 and 20000 ms between the five attempts.
					long backOff = 2000 + random.nextInt(1000); // Add jitter
					int attempt = 1;
					while (attempt <= 5) {
						Log.d("PushController", "Attempt #" + attempt + " to register account: " + accountName);
						try {
							post(url, authString, json);
							return true;
						} catch (Exception e) {
							// Here we are simplifying and retrying on any
							// error; in a real application, it should retry
							// only on unrecoverable errors
							// (like HTTP error code 503).
							Log.i("PushController", "Failed to register account: " + accountName + " , on attempt " + attempt, e);
							// There is no wait after the fifth failed attempt.
							if (attempt == 5) {
								break;
							}
							try {
								Thread.sleep(backOff);
							} catch (InterruptedException e1) {
								// Interrupted - exit.
								Thread.currentThread().interrupt();
								// Restores the interrupt flag and reports failure without further
								// attempts.
								return false;
							}
							// increase backoff exponentially

							backOff *= 2;

							attempt++;
						}
					}

				} else {
					Log.i("PushController", "Register to backend failed, regId is NULL.");
				}

				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// AsyncTask runs this on the main thread after doInBackground returns.
				boolean isBackground = getIsBackground();

				// Analyze the result.
				if (result) {
					Log.i("PushController", "Registered to push server: " + register + ",  account: " + accountName);
					// Only the outcome of the latest successful request is stored.
					mSettingsCtrl.set(ESetting.PushRegistered, Boolean.valueOf(register));
					if (register) {
						mNumOfRegisteredAccounts++;
						if (isBackground || mDoShutdown) {
							// If background or shutting down, disable account
							// as the registration succeeded.
							if (isBackground) {
								Log.i("PushController", "App still in background, disabling account");
							} else {
								Log.i("PushController", "App not in background anymore but being shutdown, disabling account");
							}
							// The account is marked as push-active and then disabled, so
							// enableAccounts can find it later.
							disableAccount(accountName);
						} else {
							Log.i("PushController", "App not in background anymore, leaving the account in enabled state");
						}
					} else { // unregistering case
						if (mNumOfRegisteredAccounts > 0) {
							mNumOfRegisteredAccounts--;
						}
					}

				} else {
					Log.e("PushController", "Registration to push server failed.");
				}
				// Runs whatever the result, so a failed registration still leaves the accounts
				// usable in the foreground.
				if (!isBackground && !mDoShutdown) {
					// If not background and not about to shutdown, enable all
					// accounts, even failed ones
					enableAccounts(null);
				}
				// Counts this account as done even if its registration failed.
				if (mForShutdown) {
					accountDoneForShutdown();
				}
			}

		}.execute(null, null, null);
	}

	/** One more account is done before shutdown; the last one lets the shutdown go on. */
	private void accountDoneForShutdown() {
		mNumOfAccounts--;
		// Observers are notified only when the count reaches exactly zero.
		if (mNumOfAccounts == 0) {
			fireOnPushInitiatedShutdown();
		}
	}

	/**
	 * Issue a POST request to the server.
	 * 
	 * @param endpoint
	 *            POST address.
	 * @param authString
	 *            Basic auth header value.
	 * @param body
	 *            body
	 * @throws Exception
	 *             on any failure or a response code other than 200
	 */
	private void post(String endpoint, final String authString, String body) throws Exception {

		URL url;
		HttpURLConnection conn = null;

		try {
			Log.d("PushController", "Sending push request to: " + endpoint);

			url = new URL(endpoint);
			conn = (HttpURLConnection) url.openConnection();

			// Certificate checking for this connection follows the VerifyHttpsCert setting.
			BriaSslCertValidationManager.setIgnoreHttpsCert(!mSettingsCtrl.getBool(ESetting.VerifyHttpsCert));
			BriaSslCertValidationManager.setVerifyHttpsCert(conn);

			BriaSslCertValidationManager.setIgnoreHttpsCert(!mSettingsCtrl.getBool(ESetting.VerifyHttpsCert));

			// Redirects are not followed, so a 3xx reply counts as a failure because only 200
			// succeeds.
			conn.setInstanceFollowRedirects(false);
			// Post preferences to URL.
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Authorization", "Basic " + authString);
			conn.setDoOutput(true);

			// Send the post body as JSON.
			conn.setRequestProperty("Content-Type", "application/json");
			// There can be cases when post body is empty
			// So before adding body to server registration request make sure it exists
			if(body != null && body.length() > 0){
				Log.d("PushController", "Adding body to server registration request");
				conn.setFixedLengthStreamingMode(body.getBytes().length);
			}			

			OutputStream os = new BufferedOutputStream(conn.getOutputStream());

			if (body == null) {
				os.write("{}".getBytes());
			} else {
				os.write(body.getBytes());
			}

			os.flush();
			os.close();

			// Reading the response code sends the request and waits for the reply.
			int response = conn.getResponseCode();

			if (response == HttpURLConnection.HTTP_OK) {
				Log.d("PushController", "Push request - Closing connection.");
				conn.disconnect();
				return;
			} else {
				// HTTP_NOT_FOUND etc..
				Log.i("PushController", "Registration to push server failed. Response code: " + response);
				Log.i("PushController", "Registration to push server failed: " + conn.getResponseMessage());

				// Any status other than 200 becomes an exception, which makes doRegistration
				// retry.
				throw new Exception();
			}

		} catch (Exception e) {
			Log.d("PushController", "Push request - Closing connection.");
			if (conn != null) {
				conn.disconnect();
			}

			// Every failure, including the status exception above, is wrapped and rethrown after
			// the connection is closed.
			throw new Exception(e);
		}
	}

	private String buildJsonRegistrationObject(final String sipUser, boolean subscribe) {
		// The SIP instance ID is wrapped as "<urn:uuid:...>".
		final String SIP_INSTANCE = "<urn:uuid:" + PhoneHolder.get().getInstanceId() + ">";
		final String TAG_PUSH_REQ = "pushRequest";
		JSONObject instance = new JSONObject();

		try {
			JSONObject instanceRoot = new JSONObject();
			// The body has the form
			// {"pushRequest":{"type":"gcm","applicationId":…,"token":…,"sipUser":…,"sip.instance":…,"subscribe":true}}.
			instance.put(TAG_PUSH_REQ, instanceRoot);
			instanceRoot.put("type", "gcm");
			instanceRoot.put("applicationId", mApiKey);
			instanceRoot.put("token", gcmRegistrationId);

			instanceRoot.put("sipUser", sipUser);

			instanceRoot.put("sip.instance", SIP_INSTANCE);
			instanceRoot.put("subscribe", subscribe);

		} catch (JSONException e) {
			// On a JSON error, whatever was built so far is still returned.
			Log.e("PushController", "Error parsing JSON request: " + e.getMessage());
		}

		return instance.toString();
	}

	/**
	 * Schedules push activation after the given delay, replacing any pending timer.
	 * 
	 * @param delay delay in milliseconds
	 */
	@Override
	public void startPushTimer(int delay) {
		if (mPushTimer != null) {
			mPushTimer.cancel();
		}

		// A daemon timer does not keep the process alive, and its task runs on the timer's own
		// thread.
		mPushTimer = new Timer(true);
		mPushTimer.schedule(new PushTimerTask(), delay);
		Log.i("PushController", "Starting push timer.");
	}

	@Override
	public void cancelPushTimer() {
		if (mPushTimer != null) {
			mPushTimer.cancel();
			// Clearing the field lets a later startPushTimer create a new timer.
			mPushTimer = null;
			Log.i("PushController", "Canceling push timer.");
		}
	}

	/**
	 * Enable the disabled accounts.
	 * 
	 * @param accountName - may be null.
	 */
	@Override
	public void enableAccounts(String accountName) {
		Account savedAccount;
		// Accounts with active push are the ones disableAccount turned off after registering.
		mAccounts = mAccountsCtrl.getAccountsWithActivePush(EAccountType.Sip);

		if (mAccounts != null) {
			for (Account acc : mAccounts) {
				savedAccount = mAccountsCtrl.getAccount(acc.getStr(EAccSetting.Nickname));
				// The value "Call" limits enabling to accounts that allow incoming calls; the
				// other accounts are skipped completely and keep their push state.
				if (accountName != null && accountName.equals("Call")) { 
					if (savedAccount.getBool(EAccSetting.AllowIncomingCalls)) {
						mAccountsCtrl.enableAccount(savedAccount);
					} else {
						continue;
					}
				} else {
					mAccountsCtrl.enableAccount(savedAccount);
				}
				// Clears the push-active flag, so these accounts are not picked up again on the
				// next call.
				mAccountsCtrl.updateAccountPushState(savedAccount, false);
				Log.d("PushController", "Enabling account: " + acc.getStr(EAccSetting.Nickname));
			}
		}

		Log.d("PushController", "Accounts are enabled.");
	}

	public void disableAccount(String accountName) {
		Account account = mAccountsCtrl.getAccount(accountName);
		int activeAccounts = mAccountsCtrl.getEnabledPushAccounts(EAccountType.Sip).size();

		if (account != null) {
			Log.d("PushController", "Disabling account: " + account.getStr(EAccSetting.Nickname));
			// Sets the push-active flag before disabling, which enableAccounts later queries.
			mAccountsCtrl.updateAccountPushState(account, true);
			mAccountsCtrl.disableAccount(account);
		}

		List<Account> accounts = mAccountsCtrl.getActiveAccounts(EAccountType.Sip);
		for(Account acc : accounts){
			if(acc.getBool(EAccSetting.UsePushNotifications)){
				break;
			}
		}
		
		Log.d("PushController", "Accounts are disabled.");
	}

	/**
	 * Read in onPostExecute, so it reflects the state when the request finishes, not when it
	 * started.
	 */
	public boolean getIsBackground() {
		return mIsBackground;
	}

	@Override
	public void setIsBackground(boolean mIsBackground) {
		this.mIsBackground = mIsBackground;
	}

	/**
	 * Registers the enabled push accounts before shutdown; observers are
	 * notified once every registration has completed, or at once if there
	 * are no such accounts.
	 */
	@Override
	public void prepareAppShutdown() {
		cancelPushTimer();
		// The countdown equals the number of accounts registerToPushServer will go through, and
		// each of them lowers it once.
		mNumOfAccounts = mAccountsCtrl.getEnabledPushAccounts(EAccountType.Sip).size();
		if (mNumOfAccounts > 0) {
			// Registration successes are counted again from zero for this shutdown.
			mNumOfRegisteredAccounts = 0;
			mDoShutdown = true;
			registerToPushServer(true);
		} else{
			// With no push accounts, observers are told at once that shutdown can go on.
			fireOnPushInitiatedShutdown();
		}

	}

	private void fireOnPushInitiatedShutdown(){
		// Each observer gets onPushInitiatedShutdown through the base class's notifyObserver.
		notifyObserver(new INotificationAction<IPushCtrlObserver>() {
			@Override
			public void execute(IPushCtrlObserver aObserver) {
				aObserver.onPushInitiatedShutdown();
			}
		});
	}

	
	/**
	 * Runs on the daemon timer's thread, so activatePush and the registrations it starts begin off
	 * the main thread.
	 */
	private class PushTimerTask extends TimerTask {
		@Override
		public void run() {
			activatePush();
		}
	}

	@Override
	public void OnDisplayMessage(String aMsg) {
	}

	@Override
	public void onForceCallUi() {
	}

	@Override
	public void onPhoneStateChanged(IPhoneCtrlEvents.EPhoneState aState) {
		// Only when the push feature is on and the phone has just gone idle.
		if (mSettingsCtrl.getBool(ESetting.FeaturePush) && aState.equals(IPhoneCtrlEvents.EPhoneState.eIdle)) {
			if (ApplicationState.get().isBackground() || !Utils.isScreenOn()) { 
				Log.d("PushController", "Phone state changed. Activating push.");
				// Backgrounded or screen off: registration is scheduled three seconds later and
				// replaces any pending timer.
				startPushTimer(3000);
			}
		}
	}

	@Override
	public void onIncomingCallUiNeeded() {
	}

	@Override
	public void OnUIEventCallback(int eventType, Object[] params) {
	}

	@Override
	public void OnPktLossInfo(int aLoss) {
	}

	@Override
	public void OnNewCommLog(ICommLog aServerLog) {
	}

	@Override
	public void OnMissedCall() {
	}

	@Override
	public void onNoAudioFix(CallData aData, INetworkCtrlObserver.EConnType aNetworkType) {
	}

	@Override
	public void OnPowerManagerActivate() {
	}

	@Override
	public void OnPowerManagerDeactivate() {
	}

	@Override
	public void OnKeyguardEnable() {
	}

	@Override
	public void OnKeyguardDisable() {
	}

	@Override
	public void OnManualHandoff(boolean aToBt) {
	}

	@Override
	public void OnWiredHeadsetStateChanged(boolean aConnected) {
	}

	@Override
	public void OnBluetoothStateChanged(boolean aConnected) {
	}

	@Override
	public void OnGoodQualityProven() {
	}
	
	@Override
	public void onPoorNetworkQuality(boolean aIsCallPrompting) {
	}

	@Override
	public void onCallQualityChanged(int quality) {

	}
	
	@Override
	public void OnCallDataUpdated(CallData callData) {
	}

	@Override
	public void OnNativeCallTerminated() {
	}

	@Override
	public void OnVQmonServerPostFinished(boolean isSuccessful, Exception e) {
	}

}
