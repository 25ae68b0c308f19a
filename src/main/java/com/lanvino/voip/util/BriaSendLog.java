/*
 * Drives the user-facing side of uploading diagnostic logs: a yes/no question, an indeterminate
 * progress dialog the user can cancel, and a final result dialog. Answering yes writes app,
 * network, settings, provisioning and account details into the log. It then builds a SendLog from
 * the primary account's user and domain and starts the upload, with this object registered to
 * receive SendLog's callbacks. Those callbacks dismiss the progress dialog and report success,
 * failure or cancellation. When no live activity can host a dialog, the report goes to the status
 * bar as an urgent message. The static helpers write the enabled settings groups to the log and
 * mask password values.
 */
package com.lanvino.voip.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.types.SettingValue;
import com.lanvino.common.util.ISendLogObserver;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.LogUtils;
import com.lanvino.common.util.SendLog;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiController;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.solmetro.gd.R;

import java.util.ArrayList;

/**
 * Class responsible for asking user whether to upload log or not, showing progress of log upload and showing 
 * success after log was uploaded and URL to uploaded log was obtained 
 */
public class BriaSendLog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, 
		DialogInterface.OnDismissListener, ISendLogObserver {
	
	private static final String LOG_TAG = BriaSendLog.class.getSimpleName();
	
	/**
	 * Always this instance. It is handed to SendLog so that upload events come back to the
	 * callbacks below.
	 */
	private ISendLogObserver mSendLogObserver;
	private INotificationsUiController mStatusBarController;

	private Activity mActivity;
	private ProgressDialog mProgressDialog;
	private SendLog mSendLog;
	private IUIController mUiController;
	private IDialogUiCtrlActions mDialogController;
	private AlertDialog mAlertDialog;
	/**
	 * Branded user agent, read once in the constructor and passed to every SendLog that uploadFile
	 * creates.
	 */
	private String mHttpUserAgent = "";
	/**
	 * False while a result dialog is waiting for the user's OK and true once it has been
	 * acknowledged. showLogSuccess re-shows the dialog only while this is false.
	 */
	private boolean mLogShown = false;
	private boolean mSendSimplified = false;
	/**
	 * The feature flag on its own, kept so that onSendLogSuccess can choose the wording for a run
	 * that did not send the simplified log.
	 */
	private boolean mFeatureSimplifiedLog = false;
	
	/**
	 * Creates the log sender; uiController must not be null.
	 */
	public BriaSendLog(Activity activity, IUIController uiController,
			INotificationsUiController statusBarUiController) {
		this.mActivity = activity;
		this.mUiController = uiController;
		mSendLogObserver = this;
		this.mStatusBarController = statusBarUiController;
		// The fields above are assigned before this check, but construction still fails: the
		// dialog and settings controllers below can only be obtained from uiController.
		if (uiController == null) {
			String eMsg = "Throwing exception... uiController is null. mDialogUiCtrl cannot be initialized.";
			Log.w(LOG_TAG, eMsg);
			throw new IllegalArgumentException("Error: uiController is null, mDialogUiCtrl cannot be initialized!");
		}
		@SuppressWarnings("unchecked")
		IDialogUiCtrlActions dialogController = uiController.getDialogUICBase().getUICtrlEvents();
		mDialogController = dialogController;
		ISettingsUiCtrlActions settingsUICtrlAc = uiController.getSettingsUICBase().getUICtrlEvents();
		// Read once here, so later changes to the user-agent setting do not reach this instance.
		mHttpUserAgent = LocalString.getBrandedString(settingsUICtrlAc.getStr(ESetting.HttpUserAgent));
	}
	
	/**
	 * Unlike {@link #BriaSendLog(Activity, IUIController, INotificationsUiController)} this constructor
	 * makes it possible to send the simplified log.
	 *
	 * @param activity
	 * @param uiController
	 * @param statusBarController
	 * @param sendSimplified true if simplified log should be sent; it is sent only if the FeatureSimplifiedClientLog feature is enabled
	 */
	public BriaSendLog(Activity activity, IUIController uiController,
			INotificationsUiController statusBarController, boolean sendSimplified) {
		this(activity, uiController, statusBarController);
		mFeatureSimplifiedLog = uiController.getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureSimplifiedClientLog);
		// Example: sendSimplified true with the feature off gives false, so a caller's request
		// alone cannot turn the simplified path on.
		mSendSimplified = sendSimplified && mFeatureSimplifiedLog;
	}

	/**
	 * Shows dialog to ask if logs should be uploaded or not
	 */
	public boolean uploadFile(){
		Log.d(LOG_TAG, "uploadFile() start");
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(LocalString.getStr(R.string.tSendingLogTitle))
				.setMessage(LocalString.getStr(R.string.msgSendingLog))
				.setCancelable(false).setPositiveButton(LocalString.getStr(R.string.tYes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						//starts the actual operation of sending the log
						LogUtils.logGeneralInfo();
						LogUtils.logBaseNetworkInfo();
						// Settings info
						ISettingsUiCtrlActions settingsUICtrlAc = mUiController.getSettingsUICBase().getUICtrlEvents();
						// Settings, provisioning and account details are logged here, before the
						// log files are closed below.
						LogUtils.logAppSettingsToSimplifiedClientLog();
						logSettingsToLog(settingsUICtrlAc);
						
						mUiController.getProvisioningUICBase().getUICtrlEvents().logLastProvisioningResponse();
						
						// Accounts info
						IAccountsUiCtrlActions accountsUiCtrlAc = mUiController.getAccountsUICBase().getUICtrlEvents();
						LogUtils.logAllAccounts(accountsUiCtrlAc.getAccounts());

						Account acc = mUiController.getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();
						// With no primary account, fixed placeholder user and domain strings are
						// used instead.
						String userName = acc == null ? "default" : acc.getStr(EAccSetting.UserName);
						String domain = acc == null ? "domain" : acc.getStr(EAccSetting.Domain);
						
						//TODO get rid of hardcoded default values
						mSendLog = new SendLog(userName, domain, mHttpUserAgent, mSendSimplified);
						// The observer is set before sendLog is called, so the upload's progress
						// and result callbacks arrive here.
						mSendLog.setObserver(mSendLogObserver);
						// Only the simplified path needs the post URL, customer domain, customer
						// user and credentials. All are read from settings at the moment Yes is
						// pressed.
						if (mSendSimplified) {
							String url = settingsUICtrlAc.getStr(ESetting.LogCustomerPostUrl);
							String logCustomerDomain = settingsUICtrlAc.getStr(ESetting.LogCustomerDomain);
							String logCustomerUser = settingsUICtrlAc.getStr(ESetting.LogCustomerUser);
							String authUser = settingsUICtrlAc.getStr(ESetting.LogCustomerPostUsername);
							String authPass = settingsUICtrlAc.getStr(ESetting.LogCustomerPostPassword);
							mSendLog.setParams4SimplifiedLog(url, logCustomerDomain, logCustomerUser, authUser, authPass);
						}
						// Shown before the upload starts. mSendLog is already assigned, so the
						// Cancel button and onCancel can reach it.
						showProgressDialog(mActivity); //shows progress dialog that lets the user cancel the process

						// Closing comes after every logging call above and before the upload
						// begins.
						Log.closeFile();
						Log.closeSimplifiedFile();
						mSendLog.sendLog(); //uploads file with logs 
					}
				}).setNegativeButton(LocalString.getStr(R.string.tNo), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Declining cancels the question and drops the reference, so
						// showLogSuccess has nothing to re-show.
						dialog.cancel();
						mAlertDialog = null;
					}
				});

		mAlertDialog = builder.create();
		// Without a dialog controller, the question is built but not displayed.
		if(mDialogController != null)
			mDialogController.show(mAlertDialog);
		
		Log.d(LOG_TAG, "uploadFile() end");
		// Returns true on every call, whatever the user later chooses.
		return true;
	}
	
	private void showProgressDialog(Context context) {
		// This anonymous subclass clears the field when its window detaches. Later callbacks such
		// as onSendLogArchiveCreated then skip a dialog that is gone.
		mProgressDialog = new ProgressDialog(context){
			
			@Override
			public void onDetachedFromWindow() {
				super.onDetachedFromWindow();
				Log.d(LOG_TAG, "onDetachedFromWindow called");
				mProgressDialog = null;
			}
		};
		mProgressDialog.setMessage(LocalString.getStr(R.string.msgPreparingLogProgress));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		// This object serves as the cancel, dismiss and Cancel-button listener. Both onCancel and
		// onClick end in mSendLog.cancel().
		mProgressDialog.setOnCancelListener(this);
		mProgressDialog.setOnDismissListener(this);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, LocalString.getStr((R.string.tCancel)), this);
		if(mDialogController != null)
			mDialogController.show(mProgressDialog);
	}

	/**
	 * Can be called repeatedly: it dismisses the dialog only if it is showing, then always drops
	 * the reference.
	 */
	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}


	public void activityPaused() {
	}

	public void activityStopped() {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Any ProgressDialog counts, not only the current one, so a cancel still reaches mSendLog
		// after mProgressDialog was cleared on detach.
		if (dialog == mProgressDialog || dialog instanceof ProgressDialog) {
			if(mSendLog != null)
				mSendLog.cancel();
		}
		
		Log.d(LOG_TAG, "onCancel called");
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Log.d(LOG_TAG, "onDismiss called");
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the progress dialog's negative button stops the upload. Other clicks routed here
		// are ignored.
		if (dialog == mProgressDialog) {
			if (which == DialogInterface.BUTTON_NEGATIVE && mSendLog != null) {
				mSendLog.cancel();
			}
		}
	}

	@Override
	public void onSendLogArchiveCreated() {
		// Switches the text from the preparing stage to the sending stage once the archive exists.
		// Skipped if the dialog has already detached.
		if (mProgressDialog != null) {
			mProgressDialog.setMessage(LocalString.getStr(R.string.msgSendingLogProgress));
		}
	}

	@Override
	public void onSendLogArchiveCreationFailed() {
		dismissProgressDialog();
		String tLabel = LocalString.getStr(R.string.tSendingLogFailureTitle);
		String mLabel = LocalString.getStr(R.string.msgPreparingLogFailed);
		createNotificationDialog(tLabel, mLabel);
	}
	
	@Override
	public void onSendLogFailed() {
		// Delegates with null, which selects the default failure text below.
		onSendLogFailed(null);
	}

	@Override
	public void onSendLogFailed(String message) {
		dismissProgressDialog();
		// A null or empty message from SendLog is replaced, so the failure dialog always has a
		// body.
		if (message == null || message.length() == 0) {
			message = LocalString.getStr(R.string.msgSendingLogFailure);
		}
		createNotificationDialog(LocalString.getStr(R.string.tSendingLogFailureTitle), message);
	}
	
	@Override
	public void onSendLogCanceled() {
		// Reports the cancellation through the same dialog-or-status-bar path as the other
		// outcomes.
		Log.d(LOG_TAG, "Send log cancelled");
		//TODO  maybe do something else? check UI logic
		createNotificationDialog(LocalString.getStr(R.string.tSendingLogTitle), LocalString.getStr(R.string.msgSendingLogCancelled));
	}
	
	@Override
	public void onSendLogSuccess(String url) {
		// The URL is formatted into the localized success text, then the markup is parsed and
		// flattened with toString, so the dialog shows plain text.
		Spanned msg = Html.fromHtml(String.format(LocalString.getStr(R.string.msgSendingLogSuccess), url));
		
		// When the feature exists but this run did not send the simplified log, the alternative
		// wording replaces the first message.
		if (mFeatureSimplifiedLog && !mSendSimplified) {
			msg = Html.fromHtml(String.format(LocalString.getStr(R.string.msgSendingLogSuccessNoSimplified), url));
		}
		if (mProgressDialog != null) {
			dismissProgressDialog();
		}
		String title = LocalString.getStr(R.string.tSendingLogSuccessTitle);
		createNotificationDialog(title, msg.toString());
	}
	
	/**
	 * Method sets up notification dialog for notifying user about log sending status.
	 * 
	 * @param message
	 *            Message that will be displayed.
	 * @param title
	 *            Title that will be displayed.
	 */
	public void createNotificationDialog(String title, String message) {
			// A missing or finishing activity cannot host a dialog. In that case the result goes
			// to the status bar as an urgent message in the send-log category.
			if (mActivity != null && !mActivity.isFinishing()) {

				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle(title).setMessage(message).setCancelable(false)
						.setPositiveButton(LocalString.getStr(R.string.tOk), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								mAlertDialog = null;
								// Marks the result as acknowledged so that showLogSuccess stops
								// re-showing it.
								mLogShown = true;
							}
						});
				mAlertDialog = builder.create();
				if(mDialogController != null)
					mDialogController.show(mAlertDialog);				
				// Reset each time a new result dialog is created, so the dialog counts as
				// unacknowledged until OK is pressed.
				mLogShown = false;
			} else {
					mStatusBarController.sendNewUrgentMsg(title,message, StatusMessage.EStatusMsgCategory.SEND_LOG_CATEGORY);
			}

	}
	
	/**
	 * Method added because in case user presses button OK, on alert dialog, while log is still being
	 * sent then screen needs to be redrawn if activity is in foreground AND if it is in stopped state then log does not have to be
	 * redrawn/shown.
	 */
	public void showLogSuccess(){
		// Re-shows only an unacknowledged result. A visible dialog is hidden and shown again to
		// redraw it, and a hidden one is simply shown.
		if (mLogShown == false) {
			if (mAlertDialog != null && mAlertDialog.isShowing()) {
				mAlertDialog.hide();
				if(mDialogController != null)
					mDialogController.show(mAlertDialog);
			}
			if (mAlertDialog != null && !mAlertDialog.isShowing() && mDialogController != null) {
				mDialogController.show(mAlertDialog);
			}
		}
	}

	/**
	 * Sets activity used for showing user notifications
	 */
	public void setActivityContext(Activity activity) {
		// Later result dialogs use this activity. A null here sends results to the status bar
		// instead.
		mActivity = activity;
	}
	
	/**
	 * Logs all current settings.
	 */
	public static void logSettingsToLog(ISettingsUiCtrlActions settingsUiCtrl) {
		// Groups arrive in ESettingGroup order, already filtered by printSettings, with empty
		// groups left out.
		ArrayList<Pair<String,ESetting[]>> allSettingsByGroups = getAllSettingsByGroups(settingsUiCtrl);
		StringBuilder sb = new StringBuilder(100);
		String label = "";
		if(allSettingsByGroups != null && !allSettingsByGroups.isEmpty()){
			for(Pair<String,ESetting[]> group : allSettingsByGroups) {
				label = group.first;
				ESetting[] eSettings = group.second;
				if (!TextUtils.isEmpty(label))
					label = label.replaceAll("(.)(\\p{Lu})", "$1 $2");
				if (eSettings != null
						&& eSettings.length > 0) {
					if(!TextUtils.isEmpty(label)){
						sb.append("--- " + label + " ---");
						sb.append("\n");
					}
					for (ESetting eSetting : eSettings) {
						// GuiVisibilities is skipped in every group.
						if (eSetting.ordinal() != ESetting.GuiVisibilities.ordinal()){
							String key = eSetting.name();
							SettingValue setting = settingsUiCtrl.getSettingValue(eSetting);
							String value = setting != null ? setting.toString() : "";
							// Masks the value of any setting whose name contains Password, unless
							// the name also contains Clear or Remember or the value is empty. A
							// non-empty password is written as six asterisks.
							if(key.contains("Password") && !key.contains("Clear") && !key.contains("Remember") && !TextUtils.isEmpty(value)) {
								value = "****** ";
							}
							sb.append("[Info] " + key + ":\t\t" + value);
							sb.append("\n");
						}
					}
				}
			}
		}
		// All groups go out as one block, to both the main log and the simplified log.
		String settings = sb.toString();
		Log.d(settings);
		Log.printlnSimplified(4, "", settings);
	}
	
	private static ArrayList<Pair<String,ESetting[]>> getAllSettingsByGroups(ISettingsUiCtrlActions settingsUiCtrl){
		ArrayList<Pair<String,ESetting[]>> result = new ArrayList<Pair<String,ESetting[]>>();
		for (ESettingGroup eSettingGroup : ESettingGroup.values()) {
			// Groups that printSettings rejects are skipped before their settings are fetched.
			if(!printSettings(eSettingGroup, settingsUiCtrl)) continue;
			String label = eSettingGroup.name();
			ESetting[] eSettings = settingsUiCtrl.getSettingsByGroup(eSettingGroup);
			// Null or empty groups are left out, so no heading is printed without entries below
			// it.
			if(eSettings != null && eSettings.length != 0)
				result.add(new Pair<String, ESetting[]>(label, eSettings));
		}
		return result;
	}
	
	private static boolean printSettings(ESettingGroup group, ISettingsUiCtrlActions settingsUiCtrl) {
		// There are three outcomes. The first listed groups are never printed. The rest depend on
		// a feature flag, an enabled check or a non-empty URL setting. Any group not named here
		// falls through to true.
		switch (group) {
		case AppFeatures:
		case GlobalSettings:
		case SipExtSettings:
		case HttpSettings:
		case AccountsSettings:
		case AccountsData:
		case AccountTemplatesData:
		case HelpSettings:
		case CommLogData:
		case LicenseSettings:
		case LicenseData:
		case MarketLicenseData:
		case Billing:
		case TravStrategySettings:
		case EulaSettings:
		case EulaData:
		case OtherData:
		case TravStrategyData:
		case IMAPSyncSettings:
			return false;
		case ProvisioningSettings: 
			return settingsUiCtrl.getBool(ESetting.FeatureProvisioning);
		case ItspSettings:
			return settingsUiCtrl.getBool(ESetting.FeatureItsp);
		case MessagingSettings: 
			return settingsUiCtrl.getBool(ESetting.FeatureImps);
		case VideoSettings:
		case VideoCodecSettings:
			return settingsUiCtrl.getBool(ESetting.FeatureVideo);
		case BroadWorksData:
			return settingsUiCtrl.broadWorksEnabled();
		case GenbandData:
			return settingsUiCtrl.genbandEnabled();
		case RogersData:
			return !TextUtils.isEmpty(settingsUiCtrl.getStr(ESetting.RogersPortalApiBaseURL));
		case PhytterData:
			return !TextUtils.isEmpty(settingsUiCtrl.getStr(ESetting.PhytterRegisterUrl));
		case LdapSettings:
		case LdapMapListData:
			return settingsUiCtrl.ldapEnabled();
		}
		
		// Any group not named in the switch is printed by default.
		return true;
	}
}
