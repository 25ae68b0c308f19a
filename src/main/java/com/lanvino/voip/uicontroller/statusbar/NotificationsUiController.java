package com.lanvino.voip.uicontroller.statusbar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lanvino.common.connectivity.IConnectivityCtrlObserver.EServiceState;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.commlog.CallLogDataObject;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.commlog.local.LocalCallLogController.ECallLogFilterType;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.network.INetworkCtrlObserver.EConnType;
import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EBatterySaverMode;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.accounts.AccountsUiCtrl;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.calllog.ICallLogUiCtrlObserver;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
import com.lanvino.voip.uicontroller.nabsync.INabSyncUICtrlObserver;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents.EPhoneUIState;
import com.lanvino.voip.uicontroller.phone.IPhoneUIObserver;
import com.lanvino.voip.uicontroller.phone.PhoneUICtrl;
import com.lanvino.voip.uicontroller.provisioning.IProvisioningUiCtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage.EStatusMsgCategory;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage.EStatusMsgType;
import com.lanvino.voip.util.BriaSendLog;
import com.solmetro.gd.R;

import java.util.Set;

public class NotificationsUiController extends SpecUICtrl<INotificationsUiControllerObserver, INotificationsUiController, INotificationsUiController.EStBarUIState>
    implements IUIBaseType.StatusBar, IAccountsUiCtrlObserver, ICallLogUiCtrlObserver, INabSyncUICtrlObserver, IPhoneUIObserver, IProvisioningUiCtrlObserver, ISettingsUiObserver, INotificationsUiController {
    
    public enum eNotificationType {
        Ongoing,
        Call,
        MissedCall,
        VoiceMail,
        UnreadIM,
        UnreadSMS,
        ContactSync,  
        RemoteDebug,
        XmppSubscRequest
    }
    
    private class NotificationParams {
    	boolean soundVibration;
        int id = -1;
        String action = null;
        int iconResId = R.drawable.ic_stat_notify_notregistered;
        String tickerText = null;
        String contentTitle = null;
        String contentText = null;
        String secondaryText = null;
        long now = 0;
        eNotificationType type = null;
        int count = 0;
        int flags = 0;
        
    }
    
    private final NotificationParams mNotificationParams = new NotificationParams();
    private NotificationManager mNotificationManager;
    private boolean mNotificationsEnabled = true;
    private boolean mNotificationsActiveCallEnabled = true;
    private boolean mNotificationsMissedCallEnabled = true;
    private boolean mNotificationsVoicemailEnabled = true;
    private boolean mNotificationsIMEnabled = true;
    private boolean mNotificationsSMSEnabled = true;
    private boolean mNotificationsFirstTimeLoggedOut = true;
    
    private Context mAppContext;
    private IUIController mUICtrl;
    private IPhoneUIEvents mPhoneUiCtrl;
    private ISettingsUiCtrlActions mSettingsUICtrl;
    private IAccountsUiCtrlActions mAccountsUICtrl;
    private BriaSendLog mLogSenderUtility;
    private Notification mNotification;
    
    public NotificationsUiController(IUIController uiCtrl, IRealCtrlBase<IControllerObserver, IController> controller) {
        super();
        mUICtrl = uiCtrl;
        mAppContext = mUICtrl.getContext().getApplicationContext();
        mDependentUics = new Class[] { AccountsUiCtrl.class, PhoneUICtrl.class };
            
        mNotificationManager = (NotificationManager) Utils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);  
        mPhoneUiCtrl = mUICtrl.getPhoneUICBase().getUICtrlEvents();
        mAccountsUICtrl = mUICtrl.getAccountsUICBase().getUICtrlEvents();
        mSettingsUICtrl = mUICtrl.getSettingsUICBase().getUICtrlEvents();
        
        mNotificationsEnabled = checkNotificationsEnabled();
        mNotificationsActiveCallEnabled = mSettingsUICtrl.getBool(ESetting.NotificationsActiveCallEnabled);
        mNotificationsMissedCallEnabled = mSettingsUICtrl.getBool(ESetting.NotificationsMissedCallEnabled);
        mNotificationsVoicemailEnabled  = mSettingsUICtrl.getBool(ESetting.NotificationsVoicemailEnabled);
        mNotificationsIMEnabled  = mSettingsUICtrl.getBool(ESetting.NotificationsIMEnabled);
        mNotificationsSMSEnabled  = mSettingsUICtrl.getBool(ESetting.NotificationsSMSEnabled);
        
        mUICtrl.getAccountsUICBase().getObservable().attachObserver(this);
        mUICtrl.getPhoneUICBase().getObservable().attachObserver(this);
        mUICtrl.getSettingsUICBase().getObservable().attachObserver(this);
        mUICtrl.getLogUICBase().getObservable().attachObserver(this);
        mUICtrl.getProvisioningUICBase().getObservable().attachObserver(this);
        
        if (mSettingsUICtrl.getBool(ESetting.FeatureRogersNabSync)) {
            mUICtrl.getNabSyncUICBase().getObservable().attachObserver(this);
        }
        
        setupNotifications();
    }

    @Override
    public INotificationsUiController getUICtrlEvents() {
        return this;
    }
  
    @Override
    public void onUiCtrlShutDown() {
        try {
            mNotificationManager.cancelAll();
        } catch(Exception e) {
            Log.fail("StBarUiCtrl",  "onUiCtrlShutDown: Permission denied for notification controller!", e);
        }
        
        mUICtrl.getAccountsUICBase().getObservable().detachObserver(this);
        mUICtrl.getPhoneUICBase().getObservable().detachObserver(this);
        mUICtrl.getSettingsUICBase().getObservable().detachObserver(this);
        mUICtrl.getLogUICBase().getObservable().detachObserver(this);
        mUICtrl.getProvisioningUICBase().getObservable().detachObserver(this);
        
        if (mSettingsUICtrl.getBool(ESetting.FeatureRogersNabSync)) {
            mUICtrl.getNabSyncUICBase().getObservable().detachObserver(this);
        }
   
        mPhoneUiCtrl = null;
        mAccountsUICtrl = null;
        mSettingsUICtrl = null;
        mNotificationManager = null;
        mAppContext = null;
        mUICtrl = null;
    }

    @Override
    public void onSettingsChanged(Set<ESetting> changedSettings) {
        if (changedSettings.contains(ESetting.NotificationsEnabled) || changedSettings.contains(ESetting.BatterySaver)) {
            mNotificationsEnabled = checkNotificationsEnabled();
            cancelNotifications();
        }
        if (changedSettings.contains(ESetting.NotificationsActiveCallEnabled)) {
            mNotificationsActiveCallEnabled = mSettingsUICtrl.getBool(ESetting.NotificationsActiveCallEnabled);
            mNotificationManager.cancel(eNotificationType.Call.ordinal());
        }
        if (changedSettings.contains(ESetting.NotificationsMissedCallEnabled)) {
            mNotificationsMissedCallEnabled = mSettingsUICtrl.getBool(ESetting.NotificationsMissedCallEnabled);
            mNotificationManager.cancel(eNotificationType.MissedCall.ordinal());
        }
        if (changedSettings.contains(ESetting.NotificationsVoicemailEnabled)) {
            mNotificationsVoicemailEnabled = mSettingsUICtrl.getBool(ESetting.NotificationsVoicemailEnabled);
            mNotificationManager.cancel(eNotificationType.VoiceMail.ordinal());
        }
        if (changedSettings.contains(ESetting.NotificationsIMEnabled)) {
            mNotificationsIMEnabled = mSettingsUICtrl.getBool(ESetting.NotificationsIMEnabled);
            mNotificationManager.cancel(eNotificationType.UnreadIM.ordinal());
        }
        if (changedSettings.contains(ESetting.NotificationsSMSEnabled)) {
            mNotificationsSMSEnabled = mSettingsUICtrl.getBool(ESetting.NotificationsSMSEnabled);
            mNotificationManager.cancel(eNotificationType.UnreadSMS.ordinal());
        }
    }

    private void setupNotifications() {
        if (checkNotificationsEnabled()) {
            updateAccountNotification();
            //missed call notification
            int missedCalls = mUICtrl.getLogUICBase().getUICtrlEvents().getMissedCallCount();
            if (missedCalls > 0) {
                updateMissedCallNotification(missedCalls);
            }

            //unread message notification
            if (mSettingsUICtrl.getBool(ESetting.FeatureImps)) {
                IImUICtrlEvents imUICtrlEvents = mUICtrl.getImUICBase().getUICtrlEvents();
                int unreadIMCount = imUICtrlEvents.getNoOfUnreadMsgs(ESessionType.eIM);
                if (unreadIMCount > 0) {
                    int unreadIMSessionCount = imUICtrlEvents.getNoOfUnreadSessions(ESessionType.eIM);
                    updateUnreadMessageNotification(unreadIMCount, unreadIMSessionCount, ESessionType.eIM, false);
                }

                int unreadSMSCount = imUICtrlEvents.getNoOfUnreadMsgs(ESessionType.eSMS);
                if (unreadSMSCount > 0) {
                    int unreadSMSSessionCount = imUICtrlEvents.getNoOfUnreadSessions(ESessionType.eSMS);
                    updateUnreadMessageNotification(unreadSMSCount, unreadSMSSessionCount, ESessionType.eSMS, false);
                }
            }
        }
    }
    
    private void cancelNotifications() {
        mNotificationManager.cancel(eNotificationType.Call.ordinal());
        mNotificationManager.cancel(eNotificationType.MissedCall.ordinal());
        mNotificationManager.cancel(eNotificationType.VoiceMail.ordinal());
        mNotificationManager.cancel(eNotificationType.UnreadIM.ordinal());
        mNotificationManager.cancel(eNotificationType.UnreadSMS.ordinal());
        mNotificationManager.cancel(eNotificationType.XmppSubscRequest.ordinal());
    }

    private void updateAccountNotification() {
        Log.d("StBarUiCtrl", "Account registration status changed");
        String action = null;
        int iconResourceId = R.drawable.ic_stat_notify_push;
        String contentText = null;
        String contentTitle = LocalString.getStr(R.string.tStatusBarNotification);
        Account primaryAccount = mAccountsUICtrl.getPrimaryAccount();
        int accountsSize = mAccountsUICtrl.getAccountsSize();
        int loggedInAccounts = mAccountsUICtrl.getNumberActiveAccounts(EAccountType.Sip) + mAccountsUICtrl.getNumberActiveAccounts(EAccountType.Xmpp);
        int accountsWithPush = mAccountsUICtrl.getAccountsWithActivePush(EAccountType.Sip).size();
        boolean isPartialLogIn = loggedInAccounts < accountsSize;

        if( loggedInAccounts == 0 && (primaryAccount == null || 
                                      primaryAccount.getAccountStatus() == EAccountStatus.Disabled || 
                                      primaryAccount.getAccountStatus() == EAccountStatus.Deregistered ||
                                      primaryAccount.getAccountStatus() == EAccountStatus.Unregistered ||
                                      primaryAccount.getAccountStatus() == EAccountStatus.RegistrationFailed ||
                                      primaryAccount.getAccountStatus() == EAccountStatus.TryingToRegister)) {
            if( mSettingsUICtrl.getBool(ESetting.FeaturePush) && 
                mSettingsUICtrl.getBool(ESetting.PushRegistered) &&
                accountsWithPush > 0 ) {
                // NotRegistered + Push
                if( accountsWithPush == 1 ) {
                    contentText = LocalString.getStr(R.string.tSingleLoggedInPush);
                    action = "NOTIFICATION_REGISTERED_ACCOUNT";
                }
                else {
                    contentText = String.format(LocalString.getStr(R.string.tMultipleLoggedInPush), accountsWithPush);
                    action = "NOTIFICATION_REGISTERED_ACCOUNT";
                }
            }
            else {
                contentText = LocalString.getStr(R.string.tLoggedOut);
                iconResourceId = R.drawable.ic_stat_notify_notregistered;
                action = "NOTIFICATION_UNREGISTERED_ACCOUNT";
            }
        }
        else if( (primaryAccount != null && 
                  (primaryAccount.getAccountStatus() == EAccountStatus.Unregistered || 
                   primaryAccount.getAccountStatus() == EAccountStatus.Deregistered ||
                   primaryAccount.getAccountStatus() == EAccountStatus.RegistrationFailed)) &&
                  isPartialLogIn == true) {
            contentText = LocalString.getStr(R.string.tPartialLoggedIn);
            action = "NOTIFICATION_REGISTERED_ACCOUNT";
            iconResourceId = R.drawable.ic_stat_notify_registered;
        }
        else if( loggedInAccounts == 1 ) {
            if( accountsWithPush > 0 ) {
                contentText = String.format(LocalString.getStr(R.string.tMultipleLoggedInWithPush), loggedInAccounts, accountsWithPush); 
                action = "NOTIFICATION_REGISTERED_ACCOUNT";
            }
            else {
                contentText = LocalString.getStr(R.string.tSingleLoggedIn);
                action = "NOTIFICATION_REGISTERED_ACCOUNT";
                iconResourceId = R.drawable.ic_stat_notify_registered;
            }
        }
        else if( loggedInAccounts > 1) {
            if( accountsWithPush > 0 ) {
                contentText = String.format(LocalString.getStr(R.string.tMultipleLoggedInWithPush), loggedInAccounts, accountsWithPush);
                action = "NOTIFICATION_REGISTERED_ACCOUNT";
            }
            else {
                contentText = String.format(LocalString.getStr(R.string.tMultipleLoggedIn), loggedInAccounts);
                action = "NOTIFICATION_REGISTERED_ACCOUNT";
                iconResourceId = R.drawable.ic_stat_notify_registered;
            }
        }
        else {
            iconResourceId = 0;
        }

        
        updateNotificationParams(iconResourceId, null, contentTitle, contentText, null, -1, action, eNotificationType.Ongoing);
    }

    /**
     * Updates the active call notification from the current phone state and call count.
     * @param uiState not used; the current state is read from the phone controller.
     */
    private void updatePhoneNotification(EPhoneUIState uiState) {
        Log.d("StBarUiCtrl", "Phone status changed");
        String action = "com.lanvino.voip.action.PHONE_TAB";
        IPhoneUIEvents phoneUiCtrl = mUICtrl.getPhoneUICBase().getUICtrlEvents();
        EPhoneUIState currentUiState = mUICtrl.getPhoneUICBase().getState();

        int callCount = phoneUiCtrl.getCallCount();
        if (callCount <= 0 || EPhoneUIState.eIdle == currentUiState) {
            mNotificationManager.cancel(eNotificationType.Call.ordinal());
            return;
        }
        
        String contentText = "";
        String contentTitle = null;
        int icon = R.drawable.ic_stat_notify_incall;
        
        if (callCount > 1) {
            contentTitle = String.format(LocalString.getStr(R.string.tMultipleCallsInProgress), callCount);
        } else {
            contentTitle = LocalString.getStr(R.string.tCallInProgress);
            if (phoneUiCtrl.getCallListCopy().size() > 0) {
                contentText = phoneUiCtrl.getCallListCopy().get(0).getContactDisplayName();
                if (contentText.equals("")) {
                    contentText = phoneUiCtrl.getCallListCopy().get(0).getRemoteUser();
                }
            } else {
                contentText = null;
            }
        }
        updateNotificationParams(icon, null, contentTitle, contentText, null, -1, action, eNotificationType.Call);
    }

    private void updateUnreadMessageNotification(int unreadCount, int sessionsCount, ESessionType sessionType, boolean isThereAlert) {
        Log.d("StBarUiCtrl", "Unread message notification - " + unreadCount + ", " + sessionsCount + ", " + sessionType);
        
        boolean isIM = sessionType == ESessionType.eIM;
        eNotificationType notificationType = (isIM) ? eNotificationType.UnreadIM : eNotificationType.UnreadSMS;
        
        if (unreadCount == 0 || mUICtrl.getImUICBase() == null) {
            mNotificationManager.cancel(notificationType.ordinal());
            return;
        }
        
        IImUICtrlEvents imEvents = mUICtrl.getImUICBase().getUICtrlEvents();
        String action = (isIM) ? "NOTIFICATION_UNREAD_IM" : "NOTIFICATION_UNREAD_SMS";
        
        int iconResId = (isIM) ? R.drawable.ic_stat_notify_im : R.drawable.ic_stat_notify_sms;
        String singleNotificationTitle = (isIM) ? LocalString.getStr(R.string.tSingleUnreadIm) : LocalString.getStr(R.string.tSingleUnreadSms) ;
        String multipleNotificationTitle = (isIM) ? LocalString.getStr(R.string.tMultipleUnreadIm) : LocalString.getStr(R.string.tMultipleUnreadSms) ;
        String contentTitle = singleNotificationTitle;
        String contentText = null;
        String secondaryText = null;
        
        if (unreadCount == 1) {
            contentText = imEvents.getLastUnreadMessageDisplayName(sessionType);
            secondaryText = imEvents.getLastUnreadMessageBodyText(sessionType);
        } else if (sessionsCount == 1) {
            contentTitle = String.format(multipleNotificationTitle, unreadCount);
            contentText = imEvents.getLastUnreadMessageDisplayName(sessionType);
        } else {
            contentTitle = String.format(multipleNotificationTitle, unreadCount);
        }
        
        updateNotificationParams(iconResId, null, contentTitle, contentText, secondaryText, unreadCount, action, notificationType, isThereAlert);
        
    }
    
    private void updateNewVoicemailNotification(int newMessageCount) {
        Log.d("StBarUiCtrl", "VM status changed");
        
        int newVmSolMsgCnt = mUICtrl.getAccountsUICBase().getUICtrlEvents().getVMCountForAllMwiSubscribedActiveAccounts();
        boolean isSolicitedVMeligible = mUICtrl.getAccountsUICBase().getUICtrlEvents().isThereVMForActiveAccounts();
        boolean isUnsolicitedVMEligible = Controllers.get().accounts.isThereUnsolicitedVMForActiveAccounts();
        int newUnsolicitedVmMsgCount = Controllers.get().accounts.getUnsolicitedVMCountForAllActiveAccounts();
        
        if ( ! isSolicitedVMeligible && ! isUnsolicitedVMEligible) {
            mNotificationManager.cancel(eNotificationType.VoiceMail.ordinal());
            return;
        }
        
        String contentText;
        String notificationInfoString;
        
        if(newMessageCount == -1) {
            contentText = LocalString.getStr(R.string.tUndefinedNumberOfVoiceMessage);
        }
        else if (newVmSolMsgCnt > 0 && newUnsolicitedVmMsgCount > 0) {
            notificationInfoString = LocalString.getStr(R.string.tMultipleVoiceMessages);
            contentText = String.format(notificationInfoString, (newVmSolMsgCnt + newUnsolicitedVmMsgCount));
        }
        else if ((newVmSolMsgCnt > 0)){
            notificationInfoString = newVmSolMsgCnt == 1 ? LocalString.getStr(R.string.tSingleVoiceMessage) : 
                                    String.format(LocalString.getStr(R.string.tMultipleVoiceMessages), newVmSolMsgCnt);
            contentText = notificationInfoString;
        }
        else if ((newUnsolicitedVmMsgCount > 0)){ 
            notificationInfoString = newUnsolicitedVmMsgCount == 1 ? LocalString.getStr(R.string.tSingleVoiceMessage) : 
                                    String.format(LocalString.getStr(R.string.tMultipleVoiceMessages), newUnsolicitedVmMsgCount);
            contentText = notificationInfoString;
        }
        else {
            contentText = LocalString.getStr(R.string.tSingleVoiceMessage);
        }
        
        int icon = R.drawable.ic_stat_notify_vm;
        String contentTitle = LocalString.getStr(R.string.tStatusBarNotification);
        
        updateNotificationParams(icon, null, contentTitle, contentText, null, newVmSolMsgCnt, "NOTIFICATION_VOIP_VOICE_MAIL", eNotificationType.VoiceMail);
    }

    private void updateMissedCallNotification(int missedCalls) {
        Log.d("StBarUiCtrl", "missed call status changed - " + missedCalls + " " + mUICtrl.getMainActivityState());
        int icon = R.drawable.ic_stat_notify_call_missed;
        String contentTitle = null;
        String contentText = null;
        String secondaryText = null;
        int count = missedCalls;
        
        if (missedCalls > 0) {
            if (missedCalls > 1) {
                contentTitle = String.format(LocalString.getStr(R.string.tMultipleMissedCalls), missedCalls);
                contentText = "";
            } else {
                contentTitle = LocalString.getStr(R.string.tSingleMissedCall);
                CallLogDataObject lastMissedCall = mUICtrl.getLogUICBase().getUICtrlEvents().
                        getLastMissedCall();
                contentText = !TextUtils.isEmpty(lastMissedCall.getName()) ?
                        lastMissedCall.getName() : !TextUtils.isEmpty(lastMissedCall.getRemoteName()) ?
                        lastMissedCall.getRemoteName() : lastMissedCall.getNumber();
                secondaryText = lastMissedCall.getNumber() + " " + lastMissedCall.getAccount();
            }
            
        } else if (missedCalls == 0) {
            mNotificationManager.cancel(eNotificationType.MissedCall.ordinal());
            return;
        } else {
            return;
        }
        
        updateNotificationParams(icon, null, contentTitle, contentText, secondaryText, count, "NOTIFICATION_VOIP_MISSED_CALL", eNotificationType.MissedCall);
    }
    
    @Override
    public void updateRemoteDebugNotification(boolean isEnable) {
        if (isEnable) {
            int icon = R.drawable.ic_stat_raw_icons_remote_debugging_remote_debugging;
            String contentTitle = LocalString.getStr(R.string.tRemoteDebug);
            String contentText = LocalString.getStr(R.string.tRemoteDebugIsConnected);
            updateNotificationParams(icon, null, contentTitle, contentText, null, 0, "NOTIFICATION_REGISTERED_ACCOUNT", eNotificationType.RemoteDebug);
        } else {
            mNotificationManager.cancel(eNotificationType.RemoteDebug.ordinal());
        }
    }
    
    private void updateNotificationParams(int iconResId, String tickerText, String contentTitle, String contentText, 
            String secondaryText, int count, String action, eNotificationType notificationType) {
        
        updateNotificationParams(iconResId, tickerText, contentTitle, contentText, secondaryText, count, action, notificationType, false);
        
    }
    
    private void updateNotificationParams(int iconResId, String tickerText, String contentTitle, String contentText, 
            String secondaryText, int count, String action, eNotificationType notificationType, boolean isSound) {
        // refresh the timestamp, except for repeated logged-out notifications
        if (contentText != null && !contentText.equals(LocalString.getStr(R.string.tLoggedOut))) {
            mNotificationParams.now = System.currentTimeMillis();
            mNotificationsFirstTimeLoggedOut = true; 
        } else if (mNotificationsFirstTimeLoggedOut) {
            mNotificationParams.now = System.currentTimeMillis();
            mNotificationsFirstTimeLoggedOut = false;
        }
        mNotificationParams.iconResId = iconResId;
        mNotificationParams.tickerText = tickerText;
        mNotificationParams.contentTitle = contentTitle;
        
        mNotificationParams.contentText = contentText;
        mNotificationParams.secondaryText = secondaryText;
        mNotificationParams.action = action;
        mNotificationParams.type = notificationType;
        mNotificationParams.count = count;
        mNotificationParams.soundVibration = isSound;
            
        switch(notificationType) {
            case Ongoing:
                mNotificationParams.flags = Notification.FLAG_ONGOING_EVENT;
                break;
            case Call:
                mNotificationParams.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_HIGH_PRIORITY;
                break;
            case MissedCall:
                //either auto cancel on accessing Missed Call tab or on Dismiss press
                mNotificationParams.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                break;
            case VoiceMail:
                mNotificationParams.flags = Notification.FLAG_NO_CLEAR;
                break;
            case ContactSync:
                mNotificationParams.flags = Notification.FLAG_ONGOING_EVENT;
                break;
            case RemoteDebug:
                mNotificationParams.flags = Notification.FLAG_ONGOING_EVENT;
                break;
            case UnreadIM:
            case UnreadSMS:
                //either auto cancel on accessing chat app or on Dismiss press
                mNotificationParams.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                break;
            case XmppSubscRequest:
                mNotificationParams.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                break;
            default:
                Log.e("StBarUiCtrl", "Notification type is unknown.");
                break;
        }
        
        updateStatusBarNotification();
    }
    
    private void updateStatusBarNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mAppContext);
        
        PendingIntent contentIntent;

        if (mNotificationParams.type == eNotificationType.Ongoing) {
            Intent onGoingIntent = new Intent(mAppContext, MainActivity.class);
            onGoingIntent.setAction(mNotificationParams.action);

            contentIntent = PendingIntent.getActivity(mAppContext, 0,
                   onGoingIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            builder.setContentIntent(contentIntent);
            builder.setSmallIcon(mNotificationParams.iconResId);
            builder.setTicker(mNotificationParams.tickerText);
            builder.setWhen(mNotificationParams.now);
            builder.setContentTitle(mNotificationParams.contentTitle);
            builder.setContentText(mNotificationParams.contentText);

            boolean onGoing = false;

            if ((mNotificationParams.flags & (Notification.FLAG_NO_CLEAR |
                                              Notification.FLAG_ONGOING_EVENT)) > 0) {
                onGoing = true;
            }

            builder.setOngoing(onGoing);

            try {
                mNotification = builder.build();
                mNotificationManager.notify(R.id.notificaitonId, mNotification);
            }
            catch (Exception e) {
                Log.fail(
                    "StBarUiCtrl",
                    "Notification build exception, catching OS bug, where" + " mAppContext: " +
                    mAppContext + ", NotificationParams.action: " + mNotificationParams.action +
                    ", contentIntent: " + ((contentIntent == null) ? "" : contentIntent.toString()) +
                    ", iconResId: " + mNotificationParams.iconResId + ", tickerText: " +
                    mNotificationParams.tickerText + ", now: " + mNotificationParams.now + ", contentTitle: " +
                    mNotificationParams.contentTitle + ", contentText: " + mNotificationParams.contentText + ", stacktrace: " + e);
            }
        }
        else {
            if (mNotificationParams.type == eNotificationType.XmppSubscRequest) {
                builder.setWhen(System.currentTimeMillis()).setAutoCancel(true);
                if( mSettingsUICtrl.getBool(ESetting.UseLEDNotifications) ) {
                    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                    builder.setLights(android.R.color.white, 300, 1000);
                }
                else {
                	builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                }
            }

            builder.setSmallIcon(mNotificationParams.iconResId);
            builder.setContentTitle(mNotificationParams.contentTitle);
            builder.setContentText(mNotificationParams.contentText);


            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                String companyLogo = 
                        mAppContext.getResources().getResourceEntryName( R.drawable.ic_company_logo );
                Bitmap bitmap = Utils.getResourceBitmapDrawable( companyLogo ).getBitmap();
                builder.setLargeIcon(bitmap);
            }

            if (!TextUtils.isEmpty(mNotificationParams.secondaryText) && mNotificationParams.type != eNotificationType.MissedCall) {
                builder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(mNotificationParams.secondaryText)
                    .setSummaryText(mNotificationParams.contentText));
            }
            
            boolean autoCancel = (mNotificationParams.flags & Notification.FLAG_AUTO_CANCEL) > 0;
            builder.setAutoCancel(autoCancel);
                
            boolean onGoing = false;
            if((mNotificationParams.flags & Notification.FLAG_ONGOING_EVENT) > 0) {  
                
                onGoing = true;
            }

            builder.setOngoing(onGoing);
            builder.setPriority(mNotificationParams.flags & Notification.FLAG_HIGH_PRIORITY);

            int notificaitonFlag = mNotificationParams.flags & Notification.FLAG_SHOW_LIGHTS;

            String overrideColor = mSettingsUICtrl.getStr(ESetting.ColorBrandDefault);
            int ledRGBColor = (overrideColor != null) ? (int) Long.parseLong(overrideColor.replace("#", ""), 16) :
                    Utils.getResources().getColor( R.color.primaryColor );
            
            if( mSettingsUICtrl.getBool(ESetting.UseLEDNotifications) &&
                notificaitonFlag > 0) {
                builder.setLights( ledRGBColor, 300, 1000 );
            }
            
            if(mNotificationParams.soundVibration && 
               mUICtrl.getPresenceUICBase().getUICtrlEvents().getPresence().getStatus() != EPresenceStatus.eDoNotDisturb) {
                boolean alertSound = mSettingsUICtrl.getBool(ESetting.ImAlertSound);
                boolean alertVibration = mSettingsUICtrl.getBool(ESetting.ImAlertVibration);
                boolean alertWhileOnCall = mSettingsUICtrl.getBool(ESetting.NoImAlertWhileOnCall);
                
                if (alertWhileOnCall && mPhoneUiCtrl.getCallCount() > 0) {
                    alertVibration = false;
                    alertSound = false;
                } 
                if (alertSound) {
                    String tone = mSettingsUICtrl.getStr(ESetting.ImAlertTextTone);
                    if (!TextUtils.isEmpty(tone)) {
                        builder.setSound(Uri.parse(tone));
                    }
                }
                
                if (alertVibration) {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
            }
            
            Intent notificationIntent = new Intent(mAppContext, MainActivity.class);
            notificationIntent.setAction(mNotificationParams.action);

            contentIntent = PendingIntent.getActivity(mAppContext, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(contentIntent);
            
            if (mNotificationParams.type == eNotificationType.MissedCall) {
                addMissedCallActionButtons(builder, mNotificationParams);
            }

            try {
                mNotificationManager.notify(mNotificationParams.type.ordinal(), builder.build());
            }
            catch(Exception e) {
                Log.fail(
                    "StBarUiCtrl",
                    "Notification build exception, catching OS bug, where" + " mAppContext: " +
                    mAppContext + ", NotificationParams.action: " + mNotificationParams.action +
                    ", contentIntent: " + ((contentIntent == null) ? "" : contentIntent.toString()) +
                    ", mNotificationParams.type: " + mNotificationParams.type + 
                    ", iconResId: " + mNotificationParams.iconResId + ", contentTitle: " +
                    mNotificationParams.contentTitle + ", contentText: " + mNotificationParams.contentText + ", stacktrace: "+e);
            }
        }
    }

    void fireOnNewStatusMessage(final StatusMessage msg) {
        notifyObserver(new INotificationAction<INotificationsUiControllerObserver>(){
            @Override
            public void execute(INotificationsUiControllerObserver anObserver) {
                anObserver.onNewStatusMessage(msg);
            }});
    }
    
    @Override
    public void sendNewMsg(final StatusMessage msg) {
        fireOnNewStatusMessage(msg);
    }
    
    @Override
    public void sendNewErrorMsg(String sourceName, String message, EStatusMsgCategory category) {
        sendNewMsg(new StatusMessage(message, sourceName, category, EStatusMsgType.MSG_TYPE_ERROR));
    }
    
    @Override
    public void sendNewErrorMsg(String message, EStatusMsgCategory category) {
        sendNewMsg(new StatusMessage(message, Utils.getApplicationName(), category, EStatusMsgType.MSG_TYPE_ERROR));
    }
    
    @Override
    public void sendNewStatusMsg(String message, EStatusMsgCategory category) {
        sendNewMsg(new StatusMessage(message, Utils.getApplicationName(), category, EStatusMsgType.MSG_TYPE_STATUS));
    }
    
    @Override
    public void sendNewUrgentMsg(String sourceName, String message, EStatusMsgCategory category) {
        sendNewMsg(new StatusMessage(message, sourceName, category, EStatusMsgType.MSG_TYPE_URGENT));
    }
    

    private boolean checkNotificationsEnabled() {
        EBatterySaverMode batterySaver = (EBatterySaverMode) mSettingsUICtrl.getEnum(ESetting.BatterySaver, EBatterySaverMode.class); 
        boolean isCellServiceAvailable = true;
        try {
            isCellServiceAvailable = mPhoneUiCtrl.isCellServiceAvailable();
        } catch(Exception e) {
            Log.e("StBarUiCtrl", "Error while trying to obtain cell service status.", e);
        }
        return mSettingsUICtrl.getBool(ESetting.NotificationsEnabled) &&
               (batterySaver == EBatterySaverMode.Never ||
                (batterySaver == EBatterySaverMode.MobileNetwork && 
                 Utils.isConnectedToWiFi() && 
                 !isCellServiceAvailable));
    }
    
    @Override
    public void updateUnreadMessagesNotification(int unreadMsgCount, int unreadSessionsCount, ESessionType sessionType, boolean isThereAlert) {
        if (mNotificationsEnabled) {
            boolean isIM = (sessionType == ESessionType.eIM);
            
            if (isIM && mNotificationsIMEnabled || !isIM && mNotificationsSMSEnabled) {
                updateUnreadMessageNotification(unreadMsgCount, unreadSessionsCount, sessionType, isThereAlert);
            } else {
                Log.d("StBarUiCtrl", (isIM ? "IM" : "SMS") + " notification suppressed due to disabled setting");
            }
        }
    }
    
    @Override
    public void onAccountsChanged(AccountsChangeInfo aChangeInfo) {
        updateAccountNotification();
    }

    @Override
    public void onAccountVMNumberChanged(VoiceMail aVoicemail) {
        if (mNotificationsEnabled && mNotificationsVoicemailEnabled) {
            updateNewVoicemailNotification(aVoicemail.getNewMessageCount());
        } else {
            Log.d("StBarUiCtrl", "Voicemail notification suppressed due to disabled setting");
        }
    }
    @Override
    public void setAccountNotification( Notification mAccountNotification ) {
        this.mNotification = mAccountNotification;
    }

    @Override
    public Notification getAccountNotification() {
        return mNotification;
    }
    
    @Override
    public void onAccountStatusChanged(Account aAccount) {
        if( aAccount.getAccountStatus() != EAccountStatus.TryingToRegister ) {
            updateAccountNotification();
        }

        if (aAccount.isRegistered() == false && aAccount.getType() == EAccountType.Sip) {
            updateNewVoicemailNotification(mAccountsUICtrl.getVMCountForAllMwiSubscribedActiveAccounts());
        }
    }

    @Override
    public void onPrimaryAccountChanged(Account aAccount) {
        updateAccountNotification();
    }
    
    @Override
    public void onPhoneStatusChanged(EPhoneUIState aState, Object[] aInfo) {
        if (mNotificationsActiveCallEnabled) {
            updatePhoneNotification(aState);
        } else {
            Log.d("StBarUiCtrl", "Active call notification suppressed due to disabled setting");
        }
    }
    
    @Override
    public void onForceCallUi() {}
    
    @Override
    public void onUIEventCallback(int aUIEvent, Object[] aInfo) {}

    @Override
    public void onCallQualityChanged(int callQuality) {}

    @Override
    public void onGoodQualityProven() {  }

    @Override
    public void onNewCommLog(ICommLog aCommLog) {}

    @Override
    public void onPhoneUIShutdown() { }

    @Override
    public void onPktLossInfo(int aPercent) { }
    
    @Override
    public void onPoorNetworkQuality(boolean aIsPoor) { }

    @Override
    public void onNoAudioFix(CallData aCd, INetworkCtrlObserver.EConnType aConnType) {}

    @Override
    public void onServiceStatusChanged(final EServiceState state) {
        mNotificationsEnabled = checkNotificationsEnabled();
    }
    
    @Override 
    public void onSetPhoneNumber(String aPhoneNumber) {}
    
    @Override
    public void onDataConnectionStatusChanged(EConnType aConIndex) {
        mNotificationsEnabled = checkNotificationsEnabled();
    }
    
    @Override
    public void onSetAddCallPhoneNumber(String aPhoneNumber) {}

    @Override
    public void onWiredHeadsetStateChanged(boolean aIsPlugged) {}
    
    @Override
    public void onMissedCall() {}
    
    @Override
    public void onNativeCallTerminated() {}

    @Override
    public void OnCallDataUpdated(CallData aCd) {}
    
    @Override
    public void onBlueToothStateChanged(boolean aIsPlugged) {
        
    }
    
    @Override
    public void onLogListUpdated() {
        
    }

    @Override
    public void onChangeCallLogFilterType(ECallLogFilterType aCallLogFilterType) {    
    }
    
    @Override
    public void onCallLogCursorRefreshed() {
    }
    
    @Override
    public void onMissedCallListUpdated(int missedCalls) {
        if (mNotificationsEnabled && mNotificationsMissedCallEnabled) {
            updateMissedCallNotification(missedCalls);
        } else {
            Log.d("StBarUiCtrl", "Missed call notification suppressed due to disabled setting");
        }
    }

    @Override
    public void onProvisioningLoginStateChanged(EProvisioningLoginState state) {
        if (state == EProvisioningLoginState.LoggedOut) {
            cancelNotifications();
        } else if (state == EProvisioningLoginState.LoggedIn) {
            setupNotifications();
        }
    }
    
    @Override
    public void onProvisioningError(ProvisioningError e) {}

    @Override
    public void showRegEventDialog() {}
    
    @Override
    public void setBriaSendLog(BriaSendLog logSenderUtility) {
        mLogSenderUtility = logSenderUtility;
    }
    
    @Override
    public BriaSendLog getBriaSendLog() {
        return mLogSenderUtility;
    }
    
    @Override
    public void onLocaleChanged() {
        setupNotifications();
    }

    @Override
    public void updateBuddySubscReqNotification( boolean aShow ) {
        int count = mUICtrl.getPresenceUICBase().getUICtrlEvents().getNewRequestsCount();
        
        if( aShow == false || count <= 0 ) {
            mNotificationManager.cancel(eNotificationType.XmppSubscRequest.ordinal());
            return;
        }


        int icon = R.drawable.ic_stat_notify_new_buddy;
        String tickerText = null;
        String secondaryText = null;
        String contentText = count > 1 ? LocalString.getStr(R.string.tNewBuddyRequestMultiple,count) : 
            LocalString.getStr( R.string.tNewBuddyRequest );
        String action = "NOTIFICATION_NEW_BUDDY_REQUEST";
       
        
        updateNotificationParams( icon,
                                  tickerText,
                                  contentText,
                                  secondaryText,
                                  null,
                                  0,
                                  action,
                                  eNotificationType.XmppSubscRequest );
    }
    
    /*
     *  Add "call" and "sms" notification action buttons 
     */
    private void addMissedCallActionButtons(NotificationCompat.Builder mBuilder, NotificationParams notificationParams) {
        if (mBuilder == null || notificationParams == null || notificationParams.secondaryText == null)
            return;
        
        String[] sa = notificationParams.secondaryText.split(" ");
        String number = sa[0];
        String usingAccount = sa[1];
        
        if (number != null && mNotificationParams.count == 1) {
            // Send SMS Action 
            if (mSettingsUICtrl.getBool(ESetting.Sms)) {
                Intent sendSmsIntent = new Intent(mAppContext, MainActivity.class);
                sendSmsIntent.setAction("ACTION_SEND_SMS");
                sendSmsIntent.putExtra("SEND_SMS_TO", number);
                sendSmsIntent.putExtra("SEND_SMS_FROM", usingAccount);
                sendSmsIntent.putExtra("CLEAR_MISSED_CALL_NOTIFICATION", true); 
                
                PendingIntent contentIntent = PendingIntent.getActivity(mAppContext, 0,
                        sendSmsIntent,PendingIntent.FLAG_ONE_SHOT);
                NotificationCompat.Action action = new NotificationCompat.Action(R.drawable.btn_sms_comm_log_details,
                        LocalString.getStr(R.string.tSendSms), contentIntent);
                mBuilder.addAction(action);
            } 
            
            // Dialing Action
            Intent dialIntent = new Intent(mAppContext, MainActivity.class);
            dialIntent.setAction(Intent.ACTION_CALL);
            dialIntent.setData(Uri.parse("tel:" + number + "?&dial"));
            dialIntent.putExtra("CLEAR_MISSED_CALL_NOTIFICATION", true); 
            
            PendingIntent contentIntent = PendingIntent.getActivity(mAppContext, 0,
                    dialIntent, PendingIntent.FLAG_ONE_SHOT);
            
            NotificationCompat.Action dialAction = new NotificationCompat.Action(R.drawable.btn_call__comm_log_details, LocalString.getStr(R.string.callLog), contentIntent);
            mBuilder.addAction(dialAction);
            
        }
    }
}
