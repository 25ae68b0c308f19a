/*
 * Connects the SMS sync controller to UI observers. UI calls start or pause sync on the controller
 * and announce the matching state at once, and the controller's pause, resume, success and failure
 * callbacks are passed on as UI notifications. Account status changes from the accounts UI
 * controller also drive sync: a registration starts it unless an outage shorter than five seconds
 * is still being tracked. Both observer subscriptions are made in the constructor and stay until
 * onUiCtrlShutDown releases them. A sync failure restarts sync only while the main activity is
 * Running, Started or Restarted.
 */
package com.lanvino.voip.uicontroller.im.rogers;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.rogers.ISmsSyncCtrlActions;
import com.lanvino.common.controller.im.rogers.ISmsSyncCtrlObserver;
import com.lanvino.common.controller.im.rogers.SmsSyncController;
import com.lanvino.common.controller.im.rogers.xml.SmsMessagesParsedResult;
import com.lanvino.common.controller.im.rogers.xml.SmsThreadsParsedResult;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.voip.uicontroller.EActivityState;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;

import java.util.Date;

public class SmsSyncUICtrl extends SpecUICtrl<ISmsSyncUICtrlObserver, ISmsSyncUICtrlEvents, ISmsSyncUICtrlEvents.ESmsSyncUIState>
                           implements
                           ISmsSyncCtrlObserver,
                           IUIBaseType.SmsSyncInterface,
                           IAccountsUiCtrlObserver,
                           ISmsSyncUICtrlEvents
{

    private IController                  mCtrl;
    private IUIController                mUICtrl;
    /**
     * Set when the account first turns Disabled or RegistrationFailed, and null while no outage is
     * tracked; it measures how long the outage lasted before the next Registered status.
     */
    private Date                         mDeregistrationTime;
    /**
     * Action interface of the SMS sync controller, fetched once here; every sync request from this
     * class goes through it.
     */
    private ISmsSyncCtrlActions mSmsSyncCtrlActions;
	
    public SmsSyncUICtrl(IUIController oUICtrl, IController oCtrl) {
        mUICtrl = oUICtrl;
        mCtrl = oCtrl;
        mSmsSyncCtrlActions = mCtrl.getSmsSyncCtrl().getEvents();
        
        
        // Subscribes to both the sync controller and the accounts UI controller; both
        // registrations stay in place until onUiCtrlShutDown detaches them.
        mCtrl.getSmsSyncCtrl().getObservable().attachObserver(this);
        mUICtrl.getAccountsUICBase().getObservable().attachObserver(this);
    }
    
    @Override
    public ISmsSyncUICtrlEvents getUICtrlEvents() {
        return this;
    }
    
    @Override
    public void onUiCtrlShutDown() {
        mCtrl.getSmsSyncCtrl().getObservable().detachObserver(this);
        mUICtrl.getAccountsUICBase().getObservable().detachObserver(this);
    }

    // --------------------------------------------------------------------------------------------
    // IUIBaseType.SmsSyncInterface
    // --------------------------------------------------------------------------------------------
    @Override
    public void startSmsSync() {
        mSmsSyncCtrlActions.startSmsSync();
        // The started notification goes out right after the request, without waiting for the
        // controller to confirm it, so onSmsSyncResumed may announce it a second time.
        fireOnSmsSyncStarted();
    }

    @Override
    public void pauseSmsSync() {
        mSmsSyncCtrlActions.pauseSmsSync();
        fireOnSmsSyncPaused();
    }

    @Override
    public void requestOlderMessagesForImSession(ImSession session, int count) {
        mSmsSyncCtrlActions.requestSmsMessagesOlderOrEqual(session, 0, count);

    }
    @Override
    public boolean canRequestMoreMessages() {
        return mSmsSyncCtrlActions.canRequestMoreMessages();
    }
    
    @Override
    public void onMainActStopped() {
        // Stopping the main activity pauses sync and, through pauseSmsSync, tells UI observers
        // that sync is paused.
        pauseSmsSync();
    }

    // --------------------------------------------------------------------------------------------
    // End of IUIBaseType.SmsSyncInterface
    // --------------------------------------------------------------------------------------------
    
    
    
    // --------------------------------------------------------------------------------------------
    // ISmsSyncCtrlObserver
    // --------------------------------------------------------------------------------------------
    @Override
    public void onSmsThreadsRetrieved(SmsThreadsParsedResult oSmsThreadsParsedResult) {}

    @Override
    public void onSmsMessagesOlderOrEqualRetrieved(SmsMessagesParsedResult oSmsMessagesParsedResult, String sSessionName) {}
    
    @Override
    public void onFailedToRetrieveSmsMessagesOlderOrEqual(String sSessionName) {}
    
    @Override
    public void onSmsSyncFailed(SmsSyncController.ESmsSyncFailureReason eFailureReason) {
        // Observers learn of the failure before any restart, so with an active main activity they
        // see a failure followed by a start.
        fireOnSmsSyncFailed();
        // Sync restarts only in these three main-activity states; in any other state it stays
        // stopped until something else starts it, such as a later Registered status.
        if (mUICtrl.getMainActivityState() == EActivityState.Running ||
                mUICtrl.getMainActivityState() == EActivityState.Started ||
                mUICtrl.getMainActivityState() == EActivityState.Restarted)
        {
            startSmsSync();
        }
    }

    @Override
    public void onSmsSyncPaused() {
        fireOnSmsSyncPaused();
    }

    @Override
    public void onSmsSyncResumed() {
        fireOnSmsSyncStarted();
    }

    @Override
    public void onSmsSyncSucceeded() {
        fireOnSmsSyncSucceeded();
    }    

    // --------------------------------------------------------------------------------------------
    // End of ISmsSyncCtrlObserver
    // --------------------------------------------------------------------------------------------



    // --------------------------------------------------------------------------------------------
    // IAccountsUiCtrlObserver
    // --------------------------------------------------------------------------------------------
    @Override
    public void onAccountStatusChanged(Account account) {
        
        // Disabled and RegistrationFailed both mark the start of an outage; only the first event
        // in a run records the time, so the measure spans from the earliest one.
        if(account.getAccountStatus() == EAccountStatus.Disabled || account.getAccountStatus() == EAccountStatus.RegistrationFailed){    
            if(mDeregistrationTime == null)
                mDeregistrationTime = new Date();
        }else{
            if(account.getAccountStatus() == EAccountStatus.Registered){
                if(mDeregistrationTime != null){
                    // Elapsed outage in milliseconds. Example: disabled at 10 000, registered at
                    // 13 000 gives 3 000, which is below 5 000, so no sync starts and the stored
                    // time is kept; another Registered event at 16 000 gives 6 000, which starts
                    // sync and clears the time.
                    long time = new Date().getTime() - mDeregistrationTime.getTime();
                    if(time >= 5000){                                            
                        startSmsSync();
                        mDeregistrationTime = null;
                    }                    
                }else{
                    // Registered with no recorded outage, as on a first registration, starts sync
                    // right away.
                    startSmsSync();
                }
            }else if(account.getAccountStatus() == EAccountStatus.Deregistered){
                // A plain deregistration drops any recorded outage, so the next registration
                // starts sync immediately; other statuses leave the recorded time unchanged.
                mDeregistrationTime = null;
            }
        }

    }

    @Override
    public void onPrimaryAccountChanged(Account account) {
    }

    @Override
    public void onAccountsChanged(AccountsChangeInfo info) {
    }

    @Override
    public void onAccountVMNumberChanged(VoiceMail voiceMail) {
        
    }
    // --------------------------------------------------------------------------------------------
    // End of IAccountsUiCtrlObserver
    // --------------------------------------------------------------------------------------------

    private void fireOnSmsSyncStarted() {
        // Each fire helper wraps one observer callback in an INotificationAction handed to
        // notifyObserver; the four helpers differ only in which callback they call.
        notifyObserver(new INotificationAction<ISmsSyncUICtrlObserver>() {
            @Override
            public void execute(ISmsSyncUICtrlObserver observer) {
                observer.onSmsSyncStarted();;
            }
        });
    }

    private void fireOnSmsSyncPaused() {
        notifyObserver(new INotificationAction<ISmsSyncUICtrlObserver>() {
            @Override
            public void execute(ISmsSyncUICtrlObserver observer) {
                observer.onSmsSyncPaused();;
            }
        });
    }

    private void fireOnSmsSyncFailed() {
        notifyObserver(new INotificationAction<ISmsSyncUICtrlObserver>() {
            @Override
            public void execute(ISmsSyncUICtrlObserver observer) {
                observer.onSmsSyncFailed();
            }
        });        
    }

    private void fireOnSmsSyncSucceeded() {
        notifyObserver(new INotificationAction<ISmsSyncUICtrlObserver>() {
            @Override
            public void execute(ISmsSyncUICtrlObserver observer) {
                observer.onSmsSyncSucceeded();
            }
        });        
    }
}
