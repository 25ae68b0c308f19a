/*
 * Bridges the accounts controller to the UI layer. It subscribes to account events in the
 * constructor, forwards each event to its own UI observers, and on status changes may also raise
 * dialogs for TLS certificate errors, registration failures and recoveries. Most actions pass
 * straight through to the accounts controller captured at construction. createAccount,
 * changeAccount, removeAccount and enableAccount also attach a localized error message to the
 * returned result. enableAccount checks the data connection first and can refuse without reaching
 * the controller. The observer registration lasts until onUiCtrlShutDown detaches it.
 */
package com.lanvino.voip.uicontroller.accounts;

import android.text.format.DateUtils;

import com.lanvino.common.connectivity.IConnectivityCtrlObserver;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountResult;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.IAccountsProvider;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.network.NetworkController;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.ESipTransportType;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiController;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.lanvino.voip.uicontroller.tab.SimpleNotification;
import com.solmetro.gd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountsUiCtrl extends SpecUICtrl<IAccountsUiCtrlObserver, IAccountsUiCtrlActions, IAccountsUiCtrlActions.EAccountsUiCtrlState> implements IAccountsCtrlObserver
		, IAccountsUiCtrlActions, IUIBaseType.Accounts {

	/**
	 * Only stored and returned through setAccountAction and getAccountAction; no logic in this
	 * class reads it.
	 */
	private EAccountAction mAccountAction;
	private IUIController mUiCtrl;
	private IAccountsCtrlActions mAccountsCtrl;
	private ISettingsUiCtrlActions mSettingsUiCtrl;
	private IRealCtrlBase<IControllerObserver, IController> mController;
	/**
	 * Created lazily and keyed by account id. A true value means a registration failure alert was
	 * shown for that account and no later Registered status has cleared it. Because of this, only
	 * the first failure in a row raises an alert, and only a recovery after such an alert raises
	 * the success dialog.
	 */
	private HashMap<Integer,Boolean> mFailedBefore;
	/**
	 * A single counter shared by all accounts, not kept per account. Every branch of
	 * onAccountStatusChanged except an unflagged failure resets it to 0.
	 */
	private int failureCounter=0;

	
	/**
	 * Both the accounts controller actions and the settings UI controller are resolved once here
	 * and cached. Attaching this object as an observer means callbacks can start arriving as soon
	 * as construction finishes.
	 */
	public AccountsUiCtrl(IUIController uiCtrl, IRealCtrlBase<IControllerObserver, IController> controller) {
		mUiCtrl = uiCtrl;
		mController = controller;
		mAccountsCtrl = mController.getEvents().getAccountsCtrl().getEvents();
		mSettingsUiCtrl = mUiCtrl.getSettingsUICBase().getUICtrlEvents();
		mController.getEvents().getAccountsCtrl().getObservable().attachObserver(this);
	}

	/**
	 * This class implements the action interface itself, so callers get the same instance.
	 */
	@Override
	public IAccountsUiCtrlActions getUICtrlEvents() {
		return this;
	}

	/**
	 * Detaches the observer attached in the constructor. Without this call the accounts controller
	 * keeps delivering status callbacks to this object.
	 */
	@Override
	public void onUiCtrlShutDown( ) {
		mController.getEvents().getAccountsCtrl().getObservable().detachObserver(this);
	}

	@Override
	public void onAccountStatusChanged(Account account) {
		// UI observers are notified first, for every status, before any dialog logic runs.
		fireOnAccountStatusChanged(account);
		
		// TLS registration failure with certificate details
		if ( account.getAccountStatus() == EAccountStatus.RegistrationFailed && 
				account.getAccountStatus().getTag() != null && 
				account.getEnum(EAccSetting.SipTransport,ESipTransportType.class) == ESipTransportType.TLS ) {
			StringBuffer tlsDetails = new StringBuffer(500).append(LocalString.getStr(R.string.tTlsCertError))
					.append("\n\n").append(account.getAccountStatus().getTag());
			SimpleNotification notification = new SimpleNotification(tlsDetails.toString(), LocalString.getStr(R.string.tTlsRegistrationError),-1);   
			mUiCtrl.showNotification(R.id.dlgIdTlsCertError, notification);
			failureCounter = 0;
		} else if (mSettingsUiCtrl.getBool(ESetting.ShowRegIssueAlert)) {			

			if ( account.getAccountStatus() == EAccountStatus.Disabled ) {
				failureCounter = 0;
				if ( mFailedBefore == null ) mFailedBefore = new HashMap<Integer, Boolean>();
				
				// Disabling an account clears its failure flag, so a later failure alerts again
				// and a later Registered status shows no recovery dialog.
				mFailedBefore.remove( account.getId() );
				mFailedBefore.put(account.getId(),false);
			} else if ( account.getAccountStatus() == EAccountStatus.RegistrationFailed ) {
				if ( mFailedBefore == null ) mFailedBefore = new HashMap<Integer, Boolean>();
				
				// When the account is already flagged, the alert was shown earlier, so repeated
				// failures stay silent. Example: account 7 fails twice; the first call flags it
				// and alerts, and the second finds true and only resets the counter.
				if ( mFailedBefore.get(account.getId()) != null && mFailedBefore.get(account.getId()).booleanValue() ) {
					failureCounter = 0;
				} else {
					failureCounter++;
					final INetworkCtrlEvents networkCtrl = mController.getEvents().getNetworkCtrl().getEvents();
					final IConnectivityCtrlObserver.EDataConType connectionType = networkCtrl.getConnectivityCtrl().getConnectionType();
					
					// A missing connection type adds a second increment.
					if ( connectionType == null )
						failureCounter++;
					// The counter was just incremented, so it is at least 1 here, and every
					// unflagged failure reaches this block.
					if ( failureCounter >= 1 ) {
						failureCounter = 0;
						mFailedBefore.remove( account.getId() );
						mFailedBefore.put(account.getId(),true);
						
						StringBuffer dateTime = new StringBuffer(128);
						long time = System.currentTimeMillis();
						String timeStr;
						// Passing the same start and end time to formatDateRange formats a single
						// instant, with weekday, date, year and time.
						timeStr = DateUtils.formatDateRange( Utils.getContext(), time, time, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE );
						dateTime.append(LocalString.getStr(R.string.tRegistrationFailed,account.getStr(EAccSetting.DisplayName)));
						
						SimpleNotification notification = new SimpleNotification(dateTime.toString() + " (" +timeStr+")", LocalString.getStr(R.string.tRegistrationError),-1);
						mUiCtrl.showNotification(R.id.dlgIdRegisterStateChange, notification);
						mUiCtrl.bringMainActivityToForeground(null);
					}
				}
			} else if ( account.getAccountStatus() == EAccountStatus.Registered ) {
				failureCounter = 0;
				// The recovery dialog appears only when the account was flagged by an earlier
				// failure alert. An account seen as Registered for the first time only gets a
				// false entry.
				if ( mFailedBefore != null && mFailedBefore.get(account.getId()) != null && mFailedBefore.get(account.getId()).booleanValue() ) {
					StringBuffer dateTime = new StringBuffer(128);
					long time = System.currentTimeMillis();
					String timeStr;
					timeStr = DateUtils.formatDateRange( Utils.getContext(), time, time, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE );
					dateTime.append(LocalString.getStr(R.string.tRegistrationSucceeded,account.getStr(EAccSetting.DisplayName)));
					SimpleNotification notification = new SimpleNotification(dateTime.toString() + " (" +timeStr+")", LocalString.getStr(R.string.tReRegister),-1);
					mUiCtrl.showNotification(R.id.dlgIdRegisterStateChange, notification);
					mUiCtrl.bringMainActivityToForeground(null);
				}

				// The map may still be null here if the first status seen is Registered, so it is
				// created before the flag is reset to false.
				if ( mFailedBefore == null ) mFailedBefore = new HashMap<Integer, Boolean>();
				mFailedBefore.remove( account.getId() );
				mFailedBefore.put(account.getId(),false);
			} else {
				failureCounter = 0;
			}
		} else {
			failureCounter = 0;
		}
	}

	@Override
	public void onPrimaryAccountChanged(Account account) {
		fireOnPrimaryAccountChanged(account);
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo changes) {
		fireOnAccountsChanged(changes);
	}

	/**
	 * From here on, most methods delegate directly to the accounts controller resolved in the
	 * constructor and return its result unchanged.
	 */
	@Override
	public void reInit() {
		mAccountsCtrl.reInit();
	}

	@Override
	public void unregisterAllAccounts() {
		mAccountsCtrl.unregisterAllAccounts();
	}

	@Override
	public int getAccountsSize() {
		return mAccountsCtrl.getAccountsSize();
	}
	
	@Override
	public List<Account> getAccounts() {
		return mAccountsCtrl.getAccounts();
	}
	
	@Override
	public List<Account> getAccounts(EAccountType accountType) {
		return mAccountsCtrl.getAccounts(accountType);
	}

	@Override
	public List<Account> getActiveAccounts(EAccountType... eAccountTypes) {
		return mAccountsCtrl.getActiveAccounts(eAccountTypes);
	}

	@Override
	public List<Account> getActiveImAccountsForDomain(String des) {
		return mAccountsCtrl.getActiveImAccountsForDomain(des);
	}

	@Override
	public List<Account> getActiveImAccounts() {
		return mAccountsCtrl.getActiveImAccounts();
	}

	@Override
	public List<Account> getActiveAccountsWithEnabledSMS(EAccountType... eAccountTypes) {
		return mAccountsCtrl.getActiveAccountsWithEnabledSMS(eAccountTypes);
	}

	@Override
	public List<Account> getEnabledAccounts(EAccountType... eAccountTypes) {
		return mAccountsCtrl.getEnabledAccounts(eAccountTypes);
	}

	@Override
	public List<Account> getEnabledPushAccounts(EAccountType... eAccountTypes) {
		return mAccountsCtrl.getEnabledPushAccounts(eAccountTypes);
	}

	@Override
	public List<Account> getAccountsWithActivePush(EAccountType... eAccountTypes) {
		return mAccountsCtrl.getAccountsWithActivePush(eAccountTypes);
	}
	
	@Override
	public int getNumberActiveAccounts(EAccountType... eAccountTypes) {
		return mAccountsCtrl.getNumberActiveAccounts(eAccountTypes);
	}
	
	@Override
	public Account getAccount(String accountName) {
		return mAccountsCtrl.getAccount(accountName);
	}
	
	@Override
	public int getVMCountForAllMwiSubscribedActiveAccounts(){
		return mAccountsCtrl.getVMCountForAllMwiSubscribedActiveAccounts();
	}
	
	@Override
	public boolean isThereVMForActiveAccounts() {
		return mAccountsCtrl.isThereVMForActiveAccounts();
	}
	
	/**
	 * Create, change and remove results go through updatetErrorMessageForAccountResult, so callers
	 * can read a localized message from the returned result.
	 */
	@Override
	public EAccountResult createAccount(AccTemplate accTemplate) {
		return updatetErrorMessageForAccountResult(mAccountsCtrl.createAccount(accTemplate));
	}

	@Override
	public EAccountResult changeAccount(Account account, boolean force) {
		return updatetErrorMessageForAccountResult(mAccountsCtrl.changeAccount(account, force));
	}

	@Override
	public EAccountResult removeAccount(Account account) {
		return updatetErrorMessageForAccountResult(mAccountsCtrl.removeAccount(account));
	}

	/**
	 * The connection type is read fresh on every call. A null type means no data connection and
	 * always blocks enabling.
	 */
	@Override
	public EAccountResult enableAccount(Account account) {
		final INetworkCtrlEvents networkCtrl = mController.getEvents().getNetworkCtrl().getEvents();
		final IConnectivityCtrlObserver.EDataConType connectionType = networkCtrl.getConnectivityCtrl().getConnectionType();
		boolean allow3gSetting = mSettingsUiCtrl.getBool(ESetting.Allow3gCall);
		boolean allow3gAccount = account.getAllow3gCallAcc();
		
		EAccountResult enableResult;
		// Enabling is refused on cellular unless both the global Allow3gCall setting and the
		// account's own flag allow it. Example: eCell with the setting true and the account flag
		// false blocks enabling.
		if ( (connectionType == IConnectivityCtrlObserver.EDataConType.eCell &&
				!(allow3gSetting && allow3gAccount)) || 
				connectionType == null ) {			
			SimpleNotification notification;
			StringBuffer errorMessage = new StringBuffer(); 
			// The message text depends on the branding mode. Without genband, it depends on
			// whether the Allow3gCalls GUI key is visible as Enabled, which selects the cell-data
			// text over the no-WiFi text.
			if ( mSettingsUiCtrl.genbandEnabled() ) {
				errorMessage.append(LocalString.getStr(R.string.tRegistrationFailed,account.getStr(EAccSetting.AccountName)));
				errorMessage.append("\n\n");
				errorMessage.append(LocalString.getStr(R.string.tCellDataConnectionIsNotEnabledGenband));					
			} else {
				IGuiKey guiKey = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByName("Allow3gCalls");
				EGuiVisibility guiVisibility =  mSettingsUiCtrl.getGuiVisibility(guiKey);
				if ( guiVisibility != null && guiVisibility == EGuiVisibility.Enabled ) {
					errorMessage.append(LocalString.getStr(R.string.tRegistrationFailed,account.getStr(EAccSetting.AccountName)));
					errorMessage.append("\n\n");
					errorMessage.append(LocalString.getStr(R.string.tCellDataConnectionIsNotEnabled));					
				} else {					
					errorMessage.append(LocalString.getStr(R.string.tRegistrationFailed,account.getStr(EAccSetting.AccountName)));
					errorMessage.append("\n\n");
					errorMessage.append(LocalString.getStr(R.string.tNoWifiConnection));					
				}
			}
			notification = new SimpleNotification(errorMessage.toString(), SimpleNotification.DEF_TITLE, -1);   
			mUiCtrl.showNotification(R.id.dlgIdCellConnectionNotEnabled, notification); 				
			// This result skips the accounts controller and updatetErrorMessageForAccountResult.
			// The user sees the dialog text rather than an error message on the result.
			enableResult = EAccountResult.CellDataNotEnabled;
		} else {
			enableResult = mAccountsCtrl.enableAccount(account);

			// special notification shows the failure of license verification on app level
			if ( enableResult == EAccountResult.LicenseCheckFailed ) {
				INotificationsUiController sUICtrl = mUiCtrl.getStatusBarUICBase().getUICtrlEvents();
				INetworkCtrlEvents nw = mController.getEvents().getNetworkCtrl().getEvents(); 
	
				if (sUICtrl != null) {
					StatusMessage msg = new StatusMessage();
					msg.Type = StatusMessage.EStatusMsgType.MSG_TYPE_URGENT;
					msg.Title = LocalString.getStr(R.string.tLicenseErrorTitle);
					// The text depends on the network controller's connection status, not on the
					// connectivity type used above.
					if ( nw.getConnectionStatus() == INetworkCtrlObserver.EConnType.None ) {
						msg.Message = LocalString.getStr(R.string.tLicenseVerificationDidNotPassNoNetwork);
					} else {
						msg.Message = LocalString.getStr(R.string.tLicenseVerificationDidNotPass);
					}
					sUICtrl.sendNewMsg(msg);
				}
			}
			enableResult = updatetErrorMessageForAccountResult(enableResult);
		}

		return enableResult;
	}

	@Override
	public boolean accountCanMakeCall(Account account) {
		boolean accountOk = false;

		// A null, disabled or unregistered account can never make a call.
		if ( account != null && account.isEnabled() && account.isRegistered() ) {
			final INetworkCtrlEvents networkCtrl = mController.getEvents().getNetworkCtrl().getEvents();
			final IConnectivityCtrlObserver.EDataConType connectionType = networkCtrl.getConnectivityCtrl().getConnectionType();
			//Is DataConnection allowed
			boolean allowVoip3gSetting = mSettingsUiCtrl.getBool(ESetting.Allow3gCall) && mSettingsUiCtrl.getBool(ESetting.AllowVoipCalls);
			//is allowed in account
			boolean allowVoip3gAccount = account.getAllow3gCallAcc() && account.getAllowVoipCallAcc();
			
			// Here a null connection type counts as non-cellular, so it passes, unlike in
			// enableAccount. On cellular, all four flags must be true: global 3G, global VoIP,
			// account 3G and account VoIP.
			if ( (connectionType != IConnectivityCtrlObserver.EDataConType.eCell ||
					(allowVoip3gSetting && allowVoip3gAccount)) ) {
				accountOk = true;
			}
		}

		return accountOk;
	}

	/**
	 * Unlike the other account changes, disabling returns nothing and attaches no message.
	 */
	@Override
	public void disableAccount(Account account) {
		mAccountsCtrl.disableAccount(account);
	}

	@Override
	public Account getPrimaryAccount() {
		return mAccountsCtrl.getPrimaryAccount();
	}

	@Override
	public boolean isPrimaryAccount(Account account) {
		return mAccountsCtrl.isPrimaryAccount(account);
	}

	@Override
	public void setPrimaryAccount(Account account) {
		mAccountsCtrl.setPrimaryAccount(account);
	}
	
	@Override
	public Map<IGuiKey,EGuiVisibility> getAccGuiVisibilities(Account acc) {
		return mAccountsCtrl.getAccGuiVisibilities(acc);
	}

	@Override
	public void updateAccountPoints(Account account) { mAccountsCtrl.updateAccountPoints(account); }

	
	@Override
	public boolean isVideoEnabled(Account account){
		return mAccountsCtrl.isVideoEnabled(account);
	}


	/**********************************
	 * Firing notifications to observers
	 * 
	 **/
	private void fireOnAccountsChanged(final AccountsChangeInfo changes) {
		notifyObserver(new INotificationAction<IAccountsUiCtrlObserver>() {
			@Override
			public void execute(IAccountsUiCtrlObserver observer) {
				observer.onAccountsChanged(changes);
			}
		});
	}


	private void fireOnPrimaryAccountChanged(final Account account) {
		notifyObserver(new INotificationAction<IAccountsUiCtrlObserver>() {
			@Override
			public void execute(IAccountsUiCtrlObserver observer) {
				observer.onPrimaryAccountChanged(account);
			}
		});
	}

	private void fireOnAccountStatusChanged(final Account account) {
		notifyObserver(new INotificationAction<IAccountsUiCtrlObserver>() {
			@Override
			public void execute(IAccountsUiCtrlObserver observer) {
				observer.onAccountStatusChanged(account);
			}
		});
	}

	private void fireOnAccountVMNumberChanged(final VoiceMail voiceMail) {
		notifyObserver(new INotificationAction<IAccountsUiCtrlObserver>() {
			
			@Override
			public void execute(IAccountsUiCtrlObserver observer) {
				observer.onAccountVMNumberChanged(voiceMail);
			}
		});
	}
	
	/**
	 * Maps the setting named in an EmptyMandatoryField result to the label used in the error text.
	 * Both Nickname and AccountName use the nickname label, and any setting not listed returns
	 * null.
	 */
	private String getTitleOfMandatoryField(EAccSetting setting) {
		if (setting == EAccSetting.Nickname){
			return LocalString.getStr(R.string.tNickname);
		} else if(setting == EAccSetting.AccountName){
			return LocalString.getStr(R.string.tNickname);	
		} else if(setting == EAccSetting.UserName){
			return LocalString.getStr(R.string.tUserName);
		} else if (setting == EAccSetting.Domain) {
			return LocalString.getStr(R.string.tSipDomain);
		}  else if (setting == EAccSetting.Password) {
			return LocalString.getStr(R.string.tPassword);
		}
		return null;
	}
	
	/**
	 * EAccountResult is an enum, so the message is stored on the shared constant and seen by every
	 * holder of that constant until the next call sets it. Results not listed in the switch keep
	 * whatever message they already had. A null argument throws NullPointerException at the
	 * switch.
	 */
	private EAccountResult updatetErrorMessageForAccountResult(EAccountResult enableResult) {

		switch (enableResult) {
		case Success:
			enableResult.setErrorMessage("");
			break;
		case DuplicateNickname:
			enableResult.setErrorMessage(LocalString.getStr(R.string.tAccountAlreadyExists));
			break;
		case MaxAccountsReached:
			enableResult.setErrorMessage("");
			break;
		case EmptyMandatoryField:
			// Relies on getResultDetails holding an EAccSetting for this result; any other type
			// fails the cast.
			enableResult.setErrorMessage(
					String.format(LocalString.getStr(R.string.tMandatoryFieldMissing), 
							getTitleOfMandatoryField((EAccSetting)enableResult.getResultDetails())));
			break;
		case NotUniqueUserDomain:
			enableResult.setErrorMessage(LocalString.getStr(R.string.tAccountWithTheUsernameAndDomainAlreadyExists));
			break;
		case NotFound:	
			enableResult.setErrorMessage("");
			break;
		}
		return enableResult;
	}

	@Override
	public void setAccountAction(EAccountAction action){
		mAccountAction = action;
	}
	
	@Override
	public EAccountAction getAccountAction() {
		return mAccountAction;
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail voiceMail) {
		fireOnAccountVMNumberChanged(voiceMail);
	}

	/**
	 * Both network interface lookups bypass the accounts controller. Each call goes to the network
	 * controller fetched fresh, and the flag is passed through unchanged.
	 */
	@Override
	public NetworkController.NetworkInterfaceInfo getDirectConnNetworkInterface(boolean noStartIfInactive) {
		return mController.getEvents().getNetworkCtrl().getEvents()
				.getDirectConnNetworkInterface(noStartIfInactive);
	}

	@Override
	public NetworkController.NetworkInterfaceInfo getVpnNetworkInterface(boolean noStartIfInactive) {
		return mController.getEvents().getNetworkCtrl().getEvents().getVpnNetworkInterface(noStartIfInactive);
	}
	
	/**
	 * Returns the provider from the accounts controller, not from this UI layer.
	 */
	@Override
	public IAccountsProvider getAccountsProvider() {
		return mAccountsCtrl.getAccountsProvider();
	}
}
