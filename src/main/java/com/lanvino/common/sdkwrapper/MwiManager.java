/*
 * Passes message-waiting (voicemail) events from the SDK to the app's observers. subscribe
 * attaches the shared handler to the account's MWI API, creates and starts a subscription, and
 * stores it under the account handle. unsubscribe ends that subscription, removes it and detaches
 * the handler. The handler builds a VoiceMail from each incoming status event, using the account
 * that RegistrationManager returns for the SDK account, and fires onMwiChange to every attached
 * observer. Ended or terminated events for the stored subscription remove its map entry and detach
 * the handler, and start and stop do nothing.
 */
package com.lanvino.common.sdkwrapper;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.observers.IMwiObserver;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.SyncObservableDelegate;
import com.rendator.sdk.SipAccount;
import com.rendator.sdk.SipMwiApi;
import com.rendator.sdk.SipMwiSubscription;
import com.rendator.sdk.handler.SipMessageWaitingIndicationHandler;
import com.rendator.sdk.pb.Mwi;

import java.util.HashMap;

public class MwiManager implements IObservable<IMwiObserver> {
    /**
     * Holds the attached observers, and attach, detach and notify all go through this delegate.
     */
    private SyncObservableDelegate<IMwiObserver> observers = new SyncObservableDelegate<IMwiObserver>();

    /**
     * Maps an account handle to that account's current subscription, so a second subscribe for the
     * same handle overwrites the earlier entry.
     */
    private HashMap<Integer, SipMwiSubscription> subscriptions = new HashMap<Integer, SipMwiSubscription>();

    public MwiManager(RegistrationManager registrationManager)
    {
        this.registrationManager = registrationManager;
    }

    public void start()
    {

    }

    public void stop()
    {

    }

    /**
     * The handler is added before start() so the new subscription's events already have a
     * receiver.
     */
    public void subscribe(SipAccount account)
    {
        SipMwiApi mwiApi = SipMwiApi.get(account);
        mwiApi.addHandler(handler);
        SipMwiSubscription subscription = mwiApi.createSubscription();
        subscription.start();
        subscriptions.put(Integer.valueOf(account.handle()), subscription);
    }

    /**
     * The handler is detached even when no subscription was stored for this handle.
     */
    public void unsubscribe(SipAccount account)
    {
        SipMwiSubscription subscription = subscriptions.get(Integer.valueOf(account.handle()));
        if (subscription != null)
        {
            subscription.end();
            subscriptions.remove(Integer.valueOf(account.handle()));
        }
        SipMwiApi mwiApi = SipMwiApi.get(account);
        mwiApi.removeHandler(handler);
    }

    /**
     * A single handler instance serves every account, and each callback finds its account through
     * sub.getApi().getAccount() instead of holding one.
     */
    private SipMessageWaitingIndicationHandler handler = new SipMessageWaitingIndicationHandler(){

        @Override
        public void onIncomingMWIStatusEvent(SipMwiSubscription sub, Mwi.MwiEvents.IncomingMWIStatusEvent e) {
            SipMwiApi api = sub.getApi();
            // registrationManager is read when the callback runs, which is after the constructor
            // has set it, even though this field is initialised first.
            Account accountInstance = registrationManager.getAccount(api.getAccount());
            final VoiceMail vm = new VoiceMail();
            vm.setAccountID(accountInstance.getId());
            vm.setAccountNickname(accountInstance.getStr(EAccSetting.Nickname));
            Log.d("MwiManager", "Received incoming mwi status event for " + accountInstance.getStr(EAccSetting.Nickname)); 
            
            // An event either carries itemised counts or only a yes/no flag; e.g. an item of type
            // 0 with 2 new and 5 old gives a numeric VoiceMail of 2/5, while items with no type-0
            // entry leave the VoiceMail at its defaults and it is still fired.
            if (e.getItemsCount() != 0)
            {
                for (Mwi.MessageWaitingItem message : e.getItemsList())
                {
                    // The first item of type 0 carries both the new and old message counts.
                    if (message.getType() == 0)
                    {
                        vm.setIsNumericValue(true);
                        vm.setMwiWaitingMsg("");
                        vm.setNewMessageCount(message.getNewMessageCount());
                        vm.setSavedMessageCount(message.getOldMessageCount());
                        
                        Log.d("MwiManager", "Mwi : " + message.getNewMessageCount() + "/" + message.getOldMessageCount());
                        break;
                    }
                }
            }
            else
            {
                vm.setIsNumericValue(false);
                vm.setMwiWaitingMsg(e.getHasMessages() ? "Yes" : "No");
                // -1 marks both counts as unknown when only the has-messages flag is available.
                vm.setNewMessageCount(-1);
                vm.setSavedMessageCount(-1);
                Log.d("MwiManager", "Mwi : " + (e.getHasMessages() ? "Yes" : "No"));
            }
            fireOnMwiChange(vm);
        }

        @Override
        public void onMWISubscriptionEndedEvent(SipMwiSubscription sub, Mwi.MwiEvents.MWISubscriptionEndedEvent e) {
            SdkLog.logArgs(e);

            Log.i("MwiManager", "Subscription has ended");
            SipMwiApi mwiApi = sub.getApi();
            // Comparing handles makes an end event for an older, already replaced subscription
            // leave the current entry and handler in place.
            SipMwiSubscription activeSubs = subscriptions.get(Integer.valueOf(mwiApi.getAccount().handle()));
            if (sub.handle() == activeSubs.handle())
            {
                Log.i("MwiManager", "Subscription has ended for existing subscription");
                    
                subscriptions.remove(Integer.valueOf(mwiApi.getAccount().handle()));
                mwiApi.removeHandler(handler);
            }
            else
            {
                Log.i("MwiManager", "Subscription has ended for non-existing subscription");
            }
        }

        @Override
        public void onMWISubscriptionStateChangedEvent(SipMwiSubscription sub, 
                Mwi.MwiEvents.MWISubscriptionStateChangedEvent e) {
            SdkLog.logArgs(e);
            int subscriptionState = e.getSubscriptionState();
            // 1430: subscription terminated
            if (subscriptionState == 1430)
            {
                Log.i("MwiManager", "Subscription has been terminated");
                SipMwiApi mwiApi = sub.getApi();
                SipMwiSubscription activeSubs = subscriptions.get(Integer.valueOf(mwiApi.getAccount().handle()));
                // Same handle check as for the ended event, so only the subscription still stored
                // for this account is cleaned up.
                if (sub.handle() == activeSubs.handle())
                {
                    Log.i("MwiManager", "Subscription has been terminated for existing subscription");
                    
                    subscriptions.remove(Integer.valueOf(mwiApi.getAccount().handle()));
                    mwiApi.removeHandler(handler);
                }
                else
                {
                    Log.i("MwiManager", "Subscription has been terminated for non-existing subscription");
                }
            }
        }

        @Override
        public void onNewMWISubscriptionEvent(SipMwiSubscription sub, Mwi.MwiEvents.NewMWISubscriptionEvent e) {
            SdkLog.logArgs(e);

        }
    };
    
    RegistrationManager registrationManager;

    /**
     * vm is final so the anonymous action can capture it, and every observer receives the same
     * VoiceMail instance.
     */
    private void fireOnMwiChange(final VoiceMail vm)
    {
        notifyObserver(new INotificationAction<IMwiObserver>() {
            @Override
            public void execute(IMwiObserver observer) {
                observer.onMwiChange(vm);
            }
        });
    }
    
    @Override
    public void attachObserver(IMwiObserver observer) {
        // Logs the observer through SdkLog before attaching it.
        SdkLog.logArgs(observer);
        observers.attachObserver(observer);
    }

    @Override
    public void detachObserver(IMwiObserver observer) {
        observers.detachObserver(observer);
    }

    public void notifyObserver(INotificationAction<IMwiObserver> action) {
        observers.notifyObserver(action);
    }

}
