/*
 * Drives the provisioning login dialogs of the main activity from the login-state and error events
 * of the provisioning UI controller. The constructor registers the instance as an observer, and
 * each state change is routed through showDialogAccordingToLoginState. That method chooses between
 * a plain login dialog, an onboarding dialog, a non-cancelable progress dialog and a covering
 * dialog. The shared fields mLoginDialog and mPrevLoginState decide whether a fresh login dialog
 * or an onboarding dialog gets built. While the activity is stopped, state changes and the
 * logged-on-elsewhere popup are only flagged, and onMainActStart replays them. destroy dismisses
 * every dialog and detaches, after which the instance must not be used because its activity
 * reference is null.
 */
package com.lanvino.voip.ui.provisioning;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.provisioning.EProvisioningError;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.http.CookieUtils;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.phone.dialer.DialerScreen;
import com.lanvino.voip.uicontroller.EActivityState;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.provisioning.IProvisioningUiCtrlActions;
import com.lanvino.voip.uicontroller.provisioning.IProvisioningUiCtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as an observer as soon as it is constructed, so destroy must be called to detach it
 * from the provisioning observable.
 */
public class ProvisioningDialogManager implements IProvisioningUiCtrlObserver {
	private static final String LOG_TAG = ProvisioningDialogManager.class.getSimpleName();
	private MainActivity mMainActivity; 
	private ProgressDialog mProgressDialog;
	private ProgressDialog mProgressDialogOnboarding;
	/**
	 * Holds either a ProvisDialog or a CcsOnboardingProvisDialog. dismissLoginDialog resets it to
	 * null only when the dialog was showing at that moment.
	 */
	private ProvisDialogBase mLoginDialog;
	private ISettingsUiCtrlActions mSettingsUiCtrl;
	private IProvisioningUiCtrlActions mProvUiCtrl;
	private HideMainActDlg mHideMainActDlg;
	/**
	 * The state handled by the previous showDialogAccordingToLoginState call, starting as
	 * LoggedOut. It is updated only at the end of that method, so getLoginDialog still sees the
	 * earlier state while the current state is being handled.
	 */
	private EProvisioningLoginState mPrevLoginState;
	/**
	 * Set when a login state change arrives while the activity is Stopped. onMainActStart clears
	 * it after replaying the current state, and showRegEventDialog keeps deferring while it is
	 * set.
	 */
	private boolean mProvisLoginStateChangedWhenMainActWasStopped;
	private Dialog mRegEventPopup;
	private AlertDialog mProvisioningLoginOptionsDialog;
	/**
	 * Marks a logged-on-elsewhere popup that was deferred and must be shown by the next
	 * onMainActStart.
	 */
	private boolean mShowRegEventDialog;

	// flag to controll emergencyPopUp. True if emergencyPopUp has to by shown, false otherwise
	private boolean mShowEmergencyPopUp = true;
	private IPhoneUIEvents mPhoneUiCtrl;

	/**
	 * Needs the activity's UI controller to be ready. Because the observer is attached here,
	 * provisioning events can arrive right after construction.
	 */
	public ProvisioningDialogManager(MainActivity aMainActivity) {
		mMainActivity = aMainActivity;
		mSettingsUiCtrl = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
		mPhoneUiCtrl = mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents();
		mProvUiCtrl = mMainActivity.getUIController().getProvisioningUICBase().getUICtrlEvents();
		mPrevLoginState = EProvisioningLoginState.LoggedOut;
		attachToProvUiCtrl();
		Log.d(LOG_TAG, "ProvisioningDialogManager created");
	}

	/**
	 * Returns the cached dialog unless it is missing or aForceNew is set. A truncated onboarding
	 * dialog is kept even when forced. If onboarding is chosen, the result is whatever
	 * doOnboarding stored in mLoginDialog, already shown.
	 */
	private ProvisDialogBase getLoginDialog(boolean aForceNew) {
		if (mLoginDialog == null || aForceNew) {
			// External onboarding applies only when no login dialog exists yet and the previous
			// handled state was LoggedOut, as on the first logout after construction.
			boolean externalOnboardingMode = mSettingsUiCtrl.getBool(ESetting.ExternalOnboarding) && (mPrevLoginState == EProvisioningLoginState.LoggedOut) &&
					(mLoginDialog == null);

			boolean wereTruncatedOnboardingDlgCreated = (mLoginDialog != null) && (mLoginDialog instanceof CcsOnboardingProvisDialog) &&
					((CcsOnboardingProvisDialog)mLoginDialog).isTruncated();

			if (!wereTruncatedOnboardingDlgCreated) {
				// Both dismissals run before the settings are read. If the old dialog was a
				// showing onboarding dialog, OnboardingInProgress is cleared first and therefore
				// does not force onboarding again.
				dismissProgressDialog();
				dismissLoginDialog(false);
				boolean onboardingForce = mSettingsUiCtrl.getBool(ESetting.OnboardingForce);
				boolean onboardingInProgress = mSettingsUiCtrl.getBool(ESetting.OnboardingInProgress);
				boolean rememberPass = mSettingsUiCtrl.getBool(ESetting.ProvisioningRememberPassword);
				String userName = mSettingsUiCtrl.getStr(ESetting.ProvisioningUsername);
				String pass = mSettingsUiCtrl.getStr(ESetting.ProvisioningPassword);
				// Example: ExternalOnboarding on, no dialog and previous state LoggedOut. With
				// remember-password on and a stored user name this builds ProvisDialog. With
				// remember-password off it starts onboarding, whatever credentials are stored.
				if (onboardingForce || onboardingInProgress || (externalOnboardingMode && !(rememberPass && (!userName.isEmpty() || !pass.isEmpty())))) {
					doOnboarding(false, null);
				}
				else {
					mLoginDialog = new ProvisDialog(mMainActivity, this);
				}
			}
		}
		return mLoginDialog;
	}

	/**
	 * Does nothing beyond clearing the error when a truncated onboarding dialog is already
	 * present. A null params map becomes an empty one, so the dialog always receives a map.
	 */
	public void doOnboarding(boolean isTruncatedOnboarding, Map<String, String> onboardingParams) {
		if (mLoginDialog != null) {
			mLoginDialog.setError("");
			if ((mLoginDialog instanceof CcsOnboardingProvisDialog) && ((CcsOnboardingProvisDialog)mLoginDialog).isTruncated()) {
				return;
			}
		}
		if (onboardingParams == null) {
			onboardingParams = new HashMap<String, String>();
		}
		dismissProgressDialog();
		dismissLoginDialog(false);
		_dismissProgressDialogForOnboarding();
		// When the activity is finishing nothing is built, and OnboardingInProgress is left
		// unchanged.
		if (mMainActivity.isFinishing()) {
			Log.w(LOG_TAG, "a try to avoid the crash due to destroying activity");
		} else {
			mLoginDialog = new CcsOnboardingProvisDialog(mMainActivity, this, isTruncatedOnboarding, onboardingParams);
			showDlg(mLoginDialog);
			// Set only after the dialog is shown. getLoginDialog reads this setting to reopen
			// onboarding on later logouts.
			mSettingsUiCtrl.set(ESetting.OnboardingInProgress, true);
			((NavigationScreen) mMainActivity.getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();
		}
	}

	public void doProvisioningLogin() {
		Log.d(LOG_TAG, "called ProvisionigDialogMgr::doProvisioningLogin()");
		// Reads the current state from the controller instead of using a cached one, which is why
		// onMainActStart can replay a change missed while stopped.
		showDialogAccordingToLoginState(mProvUiCtrl.getLoginState());
	}

	public void setIsShowEmergencyPopUp(boolean aShowEmergencyPopUp) {
		mShowEmergencyPopUp = aShowEmergencyPopUp;
	}

	public void loginSkipped() {
		dismissHideMainActDlg();
		// The covering dialog is removed before the controller records the skip.
		mProvUiCtrl.setSkippedLogin(true);
	}

	/**
	 * Handles only LoggedIn, LoggedOut and TryingToLogin. Any other state just updates
	 * mPrevLoginState.
	 */
	private void showDialogAccordingToLoginState(EProvisioningLoginState aLoginState) {
		Log.d(LOG_TAG, "ProvisDialogMgr::_showDialogAccordingToLoginState() aLoginState="+ aLoginState +
				" mainActState="+ mMainActivity.getUIController().getMainActivityState()); 

		if (aLoginState == EProvisioningLoginState.LoggedIn) {
			if (mLoginDialog != null) {
				mLoginDialog.setError("");
			}
			// On success every provisioning dialog is torn down before the navigation screen is
			// shown again.
			dismissLoginDialog(false);
			dismissProgressDialog();
			dismissHideMainActDlg();

			((NavigationScreen) mMainActivity.getScreenManager().getScreen(EScreenContainer.NavigationScreen)).showNavigationScreen();
			
			// Shows emergency pop-up and Web pop-up when user successfully provision.
			if( (mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureEmergencyPopUp) || 
									mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureWebPopUp)) && mShowEmergencyPopUp == true) { 
				// mShowEmergencyPopUp is reset to true on every LoggedOut and can be switched off
				// through setIsShowEmergencyPopUp. When it is off, a successful login skips the
				// popup.
				mMainActivity.showEmergencyPopUp();
			}
			
			boolean provisioningFeatureIsOn = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureProvisioning);
			// With provisioning disabled and no accounts configured, the user is sent to the
			// settings screen.
			if(!provisioningFeatureIsOn && (mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getAccountsSize() < 1)) {
				mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.SettingsScreen);
			}
			
			// One-shot provisioning: after the first successful login the provisioning feature is
			// switched off.
			if(mSettingsUiCtrl.getBool(ESetting.FeatureProvisioningOnce)){
				mSettingsUiCtrl.set(ESetting.FeatureProvisioning, false);
			}
			
			if(mSettingsUiCtrl.getBool(ESetting.EulaShowAfterLogin)){
				mMainActivity.showEulaDialog(false);
			}
			
		} else if (aLoginState == EProvisioningLoginState.LoggedOut) {
			
			mShowEmergencyPopUp = true;
			
			// The covering dialog is shown first so the login dialog is stacked on top of it.
			showDlg(getHideMainActDlg());
			dismissProgressDialog();
			// Forcing a new dialog means each logout gets a freshly built login or onboarding
			// dialog, except a truncated onboarding dialog, which is kept. refresh runs only when
			// a dialog was returned.
			ProvisDialogBase dlg = getLoginDialog(true);
			if (dlg != null) {
				dlg.refresh();
			}
			showDlg(dlg);
			((NavigationScreen) mMainActivity.getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();

			// The dialer in Dial mode is placed in the details container behind the login dialog.
			ScreenStateStorage.ScreenKey screenKey = new ScreenStateStorage.ScreenKey(EScreen.DialerScreen.getScreenID(), DialerScreen.EDialerMode.Dial);
			mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, screenKey, false);
			
			//1. saving current cookies.
			BriaVoipService.Instance().GetController().getProvisioningCtrl().getEvents().saveAllCookies(
							BriaVoipService.Instance().GetController().getProvisioningCtrl().getEvents().getCcsOnboardingURL(), mMainActivity.getApplicationContext());
			//2. removing cookies from Cookie Manager.
			CookieUtils.removeAllCookies();
			//3. adding cookies which had been stored before to Cookie Manager.
			BriaVoipService.Instance().GetController().getProvisioningCtrl().getEvents().revertCookies(
							BriaVoipService.Instance().GetController().getProvisioningCtrl().getEvents().getCcsOnboardingURL(), mMainActivity.getApplicationContext());
			
		} else if (aLoginState == EProvisioningLoginState.TryingToLogin) {
			// While waiting for the server, the login dialog is replaced by the non-cancelable
			// progress dialog over the covering dialog.
			showDlg(getHideMainActDlg());
			dismissLoginDialog(false);
			showDlg(getProgressDialog());
			((NavigationScreen) mMainActivity.getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();
		}
		// Recorded last, so any getLoginDialog call made earlier in this method compares against
		// the previous state.
		mPrevLoginState = aLoginState;				
	}

	/**
	 * aKeepOnboardingState is true only from destroy. That keeps OnboardingInProgress set, so
	 * onboarding is reopened by getLoginDialog the next time a login dialog is built.
	 */
	private void dismissLoginDialog(boolean aKeepOnboardingState) {
		if ((mLoginDialog != null) && mLoginDialog.isShowing()) {
			if (!aKeepOnboardingState && (mLoginDialog instanceof CcsOnboardingProvisDialog)) {
				mSettingsUiCtrl.set(ESetting.OnboardingInProgress, false);
			}
			mLoginDialog.dismiss();
			mLoginDialog = null;
		}		
	}

	/**
	 * The instance is kept for reuse, and only its visibility changes.
	 */
	private void dismissProgressDialog() {
		if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}		
	}

	public void showProgressDialogForOnboarding() {
		Log.d(LOG_TAG, "called ProvisionigDialogMgr::showProgressDialogForOnboarding()");
		showDlg(getProgressDialogForOnboarding());
	}

	public void dismissProgressDialogForOnboarding() {
		Log.d(LOG_TAG, "called ProvisionigDialogMgr::dismissProgressDialogForOnboarding()");
		_dismissProgressDialogForOnboarding();
	}

	/**
	 * Dialogs are dismissed before detaching, and detaching needs mMainActivity, so the references
	 * are nulled last.
	 */
	public void destroy() {
		dismissLoginDialog(true);
		dismissProgressDialog();
		dismissHideMainActDlg();
		_dismissProgressDialogForOnboarding();
		if (mRegEventPopup != null && mRegEventPopup.isShowing()) {
			mRegEventPopup.dismiss();
		}
		if (mProvisioningLoginOptionsDialog != null && mProvisioningLoginOptionsDialog.isShowing()) {
			mProvisioningLoginOptionsDialog.dismiss();
		}
		detachFromProvUiCtrl();
		mMainActivity = null;
		mSettingsUiCtrl = null;
		mProvUiCtrl = null;
		mLoginDialog = null;
		mProgressDialog = null;
	}

	/**
	 * Created lazily once and reused for every later show.
	 */
	private Dialog getHideMainActDlg() {
		if (mHideMainActDlg == null) {
			mHideMainActDlg = new HideMainActDlg(mMainActivity);
		}				
		return mHideMainActDlg;
	}

	private void dismissHideMainActDlg() {
		if ((mHideMainActDlg != null) && mHideMainActDlg.isShowing()) {
			mHideMainActDlg.dismiss();
		}				
	}

	/**
	 * The instance is reused, but title and message are reset on each call. A truncated onboarding
	 * dialog gets the short-wait texts, and anything else gets the full onboarding texts.
	 */
	private Dialog getProgressDialogForOnboarding() {
		if (mProgressDialogOnboarding == null) {
			// Returning false from onSearchRequested keeps the search key from starting a search
			// while this dialog waits.
			mProgressDialogOnboarding = new ProgressDialog(mMainActivity) {
				@Override
				public boolean onSearchRequested() {
					return false;
				};
			};
		}
		if ((mLoginDialog != null) && (mLoginDialog instanceof CcsOnboardingProvisDialog) && ((CcsOnboardingProvisDialog)mLoginDialog).isTruncated()) {
			mProgressDialogOnboarding.setMessage(LocalString.getStr(R.string.tTruncatedOnboardingDelayMsg));
			mProgressDialogOnboarding.setTitle(LocalString.getStr(R.string.tPleaseWaitInSeconds));
		} else {
			mProgressDialogOnboarding.setMessage(LocalString.getStr(R.string.tFullOnboardingDelayMsg));
			mProgressDialogOnboarding.setTitle(LocalString.getStr(R.string.tThankYou));
		}
		mProgressDialogOnboarding.setIndeterminate(true);
		// Non-cancelable, so only code can close it.
		mProgressDialogOnboarding.setCancelable(false);
		return mProgressDialogOnboarding;
	}

	private void _dismissProgressDialogForOnboarding() {
		if ((mProgressDialogOnboarding != null) && mProgressDialogOnboarding.isShowing()) {
			mProgressDialogOnboarding.dismiss();
		}
	}

	private Dialog getProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mMainActivity) {
				@Override
				public boolean onSearchRequested() {
					return false;
				};
			};
			mProgressDialog.setMessage(LocalString.getStr(R.string.tWaitingOnServerResponse));
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
		}
		return mProgressDialog;
	}

	/**
	 * Central guard for showing: a null dialog or a finishing activity is only logged, which
	 * avoids showing a window for an activity that is going away.
	 */
	private void showDlg(Dialog aDlgToShow) {
		if (aDlgToShow == null) {
			Log.w(LOG_TAG, "unexpected case: f-on _showDialog() called with specified null argument");
		} else if (true == mMainActivity.isFinishing()) {
			Log.w(LOG_TAG, "unexpected case: f-on _showDialog() called, when mMainActivity.isFinishing()=true dlgToShow="+ aDlgToShow);
		} else {
			aDlgToShow.show();			 
		}
	}

	/**
	 * Analytics for a successful login are recorded even while stopped. Only a flag is stored, not
	 * the state itself, because onMainActStart fetches the current state again.
	 */
	@Override
	public void onProvisioningLoginStateChanged(EProvisioningLoginState aState) {
		Log.d(LOG_TAG, "ProvisDlgMgr::onProvisioningLoginStateChanged() loginState=="+ aState +
					" MainActivityState="+ mMainActivity.getUIController().getMainActivityState());
		if (aState == EProvisioningLoginState.LoggedIn) {
			mMainActivity.getUIController().getAnalyticsUICBase().getUICtrlEvents().collectAnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_ProvisionAttempt_Successful);
		}
		if (mMainActivity.getUIController().getMainActivityState() == EActivityState.Stopped) {
			mProvisLoginStateChangedWhenMainActWasStopped = true;
		} else {
			showDialogAccordingToLoginState(aState);
		}
	}

	@Override
	public void onProvisioningError(ProvisioningError aError) {

		Log.d(LOG_TAG, "ProvisDlgMgr::onProvisioningError() error="+ aError.getError());
		mMainActivity.getUIController().getAnalyticsUICBase().getUICtrlEvents().collectAnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_ProvisionAttempt_Failed);
		// Dismissed whenever it exists, regardless of whether it is showing.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// A login error whose message starts with the localized truncated-onboarding prefix and
		// carries CTN='...' switches to truncated onboarding. For a message ending in CTN='12345',
		// the value 12345 is passed under the key CTN. Without a match, the error falls through to
		// the login dialog.
		if (aError.getError() == EProvisioningError.ProvLoginError) {
			final String customErrMsgStart = mMainActivity.getString(R.string.tTruncatedOnboardingProvisioningError);
			if (aError.getErrorMsg().startsWith(customErrMsgStart)) {
				Pattern pattern = Pattern.compile("CTN=\\'([^\\']*)\\'");
				Matcher match = pattern.matcher(aError.getErrorMsg());
				if (match.find()) {
					Map<String, String> onboardingParams = new HashMap<String, String>();
					onboardingParams.put("CTN", match.group(1));
					doOnboarding(true, onboardingParams);
					return;
				}
			}
		}
		// A SikpReLoginError while the stored credentials equal the current ones lets the user
		// continue: an alert is shown, navigation reappears and every account is re-enabled.
		if ((aError.getError() == EProvisioningError.SikpReLoginError) &&
				mSettingsUiCtrl.getStr(ESetting.StoredProvisioningUsername).equals(mSettingsUiCtrl.getStr(ESetting.ProvisioningUsername)) &&
				mSettingsUiCtrl.getStr(ESetting.StoredProvisioningPassword).equals(mSettingsUiCtrl.getStr(ESetting.ProvisioningPassword))) {
			
			Utils.alert(mMainActivity, mMainActivity.getString(R.string.tSkipProvisionReloginFailureMsg));
			((NavigationScreen) mMainActivity.getScreenManager().getScreen(EScreenContainer.NavigationScreen)).showNavigationScreen();
			
			IAccountsUiCtrlActions accountsCtrl = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents();
			List<Account> accounts = accountsCtrl.getAccounts();
			for (int i = 0; i < accounts.size(); i++) {
				accountsCtrl.enableAccount(accounts.get(i));
			}				
		} else {
			// Reuses the existing login dialog when there is one, so the error text is added to
			// the dialog the user already sees.
			ProvisDialogBase dlg = getLoginDialog(false);
			if (dlg != null) {
				dlg.setError(aError.getErrorMsg());
				dlg.refresh();
			}
			showDlg(dlg);
		}
	}

	private void attachToProvUiCtrl() {
		Log.d(LOG_TAG, "ProvisDlgMgr attached to listen ProvisUiCtrl events");
		// Attaching twice would presumably deliver events twice, so this is called only from the
		// constructor.
		mMainActivity.getUIController().getProvisioningUICBase().getObservable().attachObserver(this);
	}

	private void detachFromProvUiCtrl() {
		if (mMainActivity != null) {
			Log.d(LOG_TAG, "ProvisDlgMgr detached from ProvisUiCtrl");
			// Needs the activity, which is why destroy calls this before clearing mMainActivity.
			mMainActivity.getUIController().getProvisioningUICBase().getObservable().detachObserver(this);
		} else {
			Log.e(LOG_TAG, "unexpected case: mMainAct==null; ProvisDlgMgr could not be detached");
		}
	}

	@Override
	public void showRegEventDialog() {
		Log.d(LOG_TAG, "ProvisDlgMgr::showRegeventDialog() called");
		// Deferred while the activity is finishing or a state change is still pending. Otherwise
		// any previous popup is dismissed so popups do not stack.
		if(mMainActivity.isFinishing() || mProvisLoginStateChangedWhenMainActWasStopped) {
			mShowRegEventDialog = true;
		}
		else {
			mShowRegEventDialog = false;
			if (mRegEventPopup != null && mRegEventPopup.isShowing()) {
				mRegEventPopup.dismiss();
			}
			mRegEventPopup = new AlertDialog.Builder(mMainActivity)
			.setTitle(mMainActivity.getString(R.string.tLoggedOnElsewhere))
			.setMessage(R.string.tLoggedOnElsewhereMessage)
			.setCancelable(false)
			.setPositiveButton(mMainActivity.getString(R.string.tOk), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface aDialog, int aWhich) {
					aDialog.dismiss();
				}
			}).setIcon(R.drawable.icon).show();
		}
	}

	/**
	 * The flag is cleared after the state is replayed but before the popup, because
	 * showRegEventDialog keeps deferring while the flag is still set.
	 */
	public void onMainActStart() {
		if (mProvisLoginStateChangedWhenMainActWasStopped) {
			doProvisioningLogin();
			mProvisLoginStateChangedWhenMainActWasStopped = false;
			if(mShowRegEventDialog){
				showRegEventDialog();
			}
		}
	}
	/**
	 * Ignored while the activity is finishing. If the EULA is not yet accepted, the EULA dialog is
	 * shown instead, and this dialog must be requested again later.
	 */
	public void showProvisioningLoginOptionsDialog(){	
		if(mMainActivity.isFinishing()){
				return;
		}
		
		if(!(mSettingsUiCtrl.getBool(ESetting.EulaAccepted))){
			mMainActivity.showEulaDialog(false);
		}
		else{
			mProvisioningLoginOptionsDialog = new AlertDialog.Builder(mMainActivity)
			.setTitle(mMainActivity.getString(R.string.app_name))
			.setMessage(R.string.tPhytterLoginOptionsMsg)
			.setCancelable(false)
			.setPositiveButton(mMainActivity.getString(R.string.tYes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface aDialog, int aWhich) {
					// Either answer stores the choice and switches off
					// ShowProvisioningLoginOptionsDialog. The No button also closes any login
					// dialog and removes the screen darkening.
					mSettingsUiCtrl.set(ESetting.FeatureProvisioning, true);
					mSettingsUiCtrl.set(ESetting.ShowProvisioningLoginOptionsDialog, false);
					aDialog.dismiss();
				}
			}).setNegativeButton(mMainActivity.getString(R.string.tNo), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface aDialog, int aWhich) {
					mSettingsUiCtrl.set(ESetting.FeatureProvisioning, false);
					mSettingsUiCtrl.set(ESetting.ShowProvisioningLoginOptionsDialog, false);
					aDialog.dismiss();
					dismissLoginDialog(false);
					mMainActivity.darkenWholeScreen(false);
				}
			}).setIcon(R.drawable.icon).create();
			mProvisioningLoginOptionsDialog.show();
		}	
	}
	/**
	 * Null until the options dialog has been built once. Afterwards it returns the last one built,
	 * even if it has been dismissed.
	 */
	public AlertDialog getProvisioningLoginOptionsDialog(){
		return mProvisioningLoginOptionsDialog;
	}
}
