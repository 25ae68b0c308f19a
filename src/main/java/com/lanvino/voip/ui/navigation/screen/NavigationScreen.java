/*
 * Drives the app's tab bar screen. It builds five tab descriptors into a
 * NavigationScreenDataModel, binds that model to the NavigationControlView, and keeps the badge
 * text and icons on each tab current. The constructor fetches the UI controller handles, computes
 * the IM feature flag and builds the tabs. onCreate then subscribes to the call log, billing,
 * settings, accounts and remote sync observables, plus IM and presence under the flag, and
 * onDestroy unsubscribes. Observer callbacks funnel into the updateNotificationIn helpers, which
 * format a count or label and set it on the matching tab descriptor. Settings and billing changes
 * can recompute the flag, rebuild the tab list and move the selection.
 */
package com.lanvino.voip.ui.navigation.screen;

import android.view.View;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage.ScreenState;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.commlog.local.LocalCallLogController.ECallLogFilterType;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImpsUtils.EImErrorType;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
import com.lanvino.common.controller.remotesync.IRemoteSyncCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.navigation.core.INavigationDescriptor;
import com.lanvino.voip.ui.navigation.screen.NavigationScreenDataModel.TabDescriptor;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.billing.IBillingUiCtrlObserver;
import com.lanvino.voip.uicontroller.calllog.ICallLogUiCtrlEvents;
import com.lanvino.voip.uicontroller.calllog.ICallLogUiCtrlObserver;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
import com.lanvino.voip.uicontroller.im.IImUICtrlObserver;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents.EPhoneUIState;
import com.lanvino.voip.uicontroller.presence.IPresenceUIActions;
import com.lanvino.voip.uicontroller.presence.IPresenceUIObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Set;

public class NavigationScreen extends BaseScreen implements IRemoteSyncCtrlObserver, IAccountsUiCtrlObserver,
        IBillingUiCtrlObserver, ICallLogUiCtrlObserver, IImUICtrlObserver, IPresenceUIObserver, ISettingsUiObserver {

    private final static String TAG = NavigationScreen.class.getSimpleName();

    /**
     * True when the IM tab is enabled: the FeatureImps app feature is present and either
     * ImPresence or Sms is on. It is written only by checkImpsFeature and read by getAllTabs and
     * onCreate.
     */
    private boolean mIMPSFeature;
    private IImUICtrlEvents mImUICtrl;
    private ISettingsUiCtrlActions mSettingsUICtrl;
    private ICallLogUiCtrlEvents mCallLogUICtrl;
    private final IAccountsUiCtrlActions mAccountsUICtrl;
    private IPresenceUIActions mPresenceUiCtrl;
    /**
     * Created on the first prepareTabs call and reused on every rebuild after that; each
     * TabDescriptor is an inner-class instance bound to this model.
     */
    private NavigationScreenDataModel mTabDataModel;
    private NavigationControlView mTabControl;

    public NavigationScreen(MainActivity aMainActivity) {
        super(aMainActivity);

        mImUICtrl = getMainActivity().getUIController().getImUICBase().getUICtrlEvents();
        mSettingsUICtrl = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
        mCallLogUICtrl = getMainActivity().getUIController().getLogUICBase().getUICtrlEvents();
        mAccountsUICtrl = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents();
        mPresenceUiCtrl = getMainActivity().getUIController().getPresenceUICBase().getUICtrlEvents();
        mTabControl = (NavigationControlView) getScreenLayout().findViewById(R.id.tab_control);

        // The order matters here. The controller handles and mTabControl must be assigned before
        // these two calls, because they read settings, build descriptors and bind them to the
        // control view. checkImpsFeature already attaches or detaches the IM observer here, before
        // onCreate runs.
        checkImpsFeature();
        prepareTabs();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.tab_view;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.NavigationScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        // Returns null, so this screen reports no screen group.
        return null;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        getMainActivity().getUIController().getLogUICBase().getObservable().attachObserver(this);
        getMainActivity().getUIController().getBillingUICBase().getObservable().attachObserver(this);
        getMainActivity().getUIController().getSettingsUICBase().getObservable().attachObserver(this);
        getMainActivity().getUIController().getAccountsUICBase().getObservable().attachObserver(this);
        // The IM and presence observers are attached only under the IMPS flag. onDestroy detaches
        // both whatever the flag is then, as it may have changed since.
        if (mIMPSFeature) {
            getMainActivity().getUIController().getImUICBase().getObservable().attachObserver(this);
            getMainActivity().getUIController().getPresenceUICBase().getObservable().attachObserver(this);
        }
        Observables.get().remoteSync.attachObserver(this);

        // Seeds every badge once at creation, so the tabs show current counts before any observer
        // callback arrives.
        updateNotifications();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Re-applies the tab bar colours before redrawing, so a refresh also picks up colour
        // settings.
        ColoringHelper.colorNavigation(getScreenLayout(), mTabControl);
        mTabControl.refreshTabs();
    }

    @Override
    protected void onDestroy() {

        getMainActivity().getUIController().getLogUICBase().getObservable().detachObserver(this);
        getMainActivity().getUIController().getBillingUICBase().getObservable().detachObserver(this);
        getMainActivity().getUIController().getSettingsUICBase().getObservable().detachObserver(this);
        getMainActivity().getUIController().getAccountsUICBase().getObservable().detachObserver(this);
        getMainActivity().getUIController().getImUICBase().getObservable().detachObserver(this);
        getMainActivity().getUIController().getPresenceUICBase().getObservable().detachObserver(this);

        // The remote sync detach is wrapped so that a failure to reach Observables is only logged,
        // and super.onDestroy still runs.
        try {
            Observables.get().remoteSync.detachObserver(this);
        } catch (Exception aE) {
            Log.e("Observables are null, destroying activity but service is already destroyed");
        }

        super.onDestroy();
    }

    @Override
    public void onSyncError(int aCode, String aMsg) {
        // Each of the four remote sync callbacks ignores its arguments and recomputes the More
        // tab's forwarding label and sync icon from current state.
        updateNotificationInSettingsTab();
    }

    @Override
    public void onConnected() {
        updateNotificationInSettingsTab();
    }

    @Override
    public void onDisconnected() {
        updateNotificationInSettingsTab();
    }

    @Override
    public void onSyncAccountsDisabled() {
        updateNotificationInSettingsTab();
    }

    /**
     * Reads every count straight from the controllers rather than trusting cached values. The
     * Contacts badge uses the presence controller's new-request count even when the IM feature
     * flag is off.
     */
    private void updateNotifications() {
        updateNotificationInIMTab(mImUICtrl.getNoOfUnreadMsgs());
        updateNotificationInCallLogTab(mCallLogUICtrl.getMissedCallCount());
        updateNotificationInContactsTab(mPresenceUiCtrl.getNewRequestsCount());
        updateVM();
        updateNotificationInSettingsTab();
    }

    /**
     * Builds the Phone tab badge from two voicemail sources. One is MWI-subscribed active accounts
     * via the accounts UI controller; the other is unsolicited voicemail via the accounts
     * controller. When neither source reports voicemail, null is passed, which leaves the Phone
     * tab without badge text.
     */
    private void updateVM() {
        int vmCount = mAccountsUICtrl.getVMCountForAllMwiSubscribedActiveAccounts();
        boolean isVM = mAccountsUICtrl.isThereVMForActiveAccounts();
        boolean isUnsolicitedVM = Controllers.get().accounts.isThereUnsolicitedVMForActiveAccounts();
        int unsolicitedVM = Controllers.get().accounts.getUnsolicitedVMCountForAllActiveAccounts();

        String notificationNumber = null;
        if ((isVM || isUnsolicitedVM)) {
            int vmNumber = 0;

            // The counts are summed when both are positive, otherwise the positive one is used.
            // For example, vmCount 3 and unsolicitedVM 2 give 5, and vmCount 0 with unsolicitedVM
            // 4 gives 4.
            if (vmCount > 0 && unsolicitedVM > 0) {
                vmNumber = vmCount + unsolicitedVM;
            } else if (vmCount > 0) {
                vmNumber = vmCount;
            } else if (unsolicitedVM > 0) {
                vmNumber = unsolicitedVM;
            }

            // Counts above 999 show the tMaxNotificationNumber string instead of the number; 1000
            // gives that string, while 999 shows "999". If a flag says voicemail exists but both
            // counts are zero, the tYes string is shown instead of a number.
            if (vmNumber > 0) {
                notificationNumber = vmNumber > 999 ? getMainActivity().getString(R.string.tMaxNotificationNumber) : String.valueOf(vmNumber);
            } else {
                notificationNumber = getMainActivity().getString(R.string.tYes);
            }
        }

        updateNotificationInPhoneTab(notificationNumber);
    }

    private void updateNotificationInSettingsTab() {
        try {
            // The forwarding label appears only when ForwardCalls is on and ForwardToNumber is
            // non-empty. The icon stays -1 unless remote sync is enabled, not logged in and has
            // sync accounts; all three must hold to show tab_im_sync_indicator.
            String forwarding = mSettingsUICtrl.getBool(ESetting.ForwardCalls) && !mSettingsUICtrl.getStr(ESetting.ForwardToNumber).isEmpty() ?
                    getMainActivity().getString(R.string.tForwardCallsShort) : null;
            int addit = -1;
            boolean isRemoteSyncFeature = mSettingsUICtrl.getBool(ESetting.FeatureRemoteSync);
            boolean isRemoteSyncLoggedIn = Controllers.get().remoteSync.isLoggedIn();
            boolean isRemoteSyncAccounts = Controllers.get().remoteSync.checkSyncAccounts(false);
            if (isRemoteSyncFeature && !isRemoteSyncLoggedIn && isRemoteSyncAccounts) {
                addit = R.drawable.tab_im_sync_indicator;
            }

            // Settings-related state is shown on the More tab. The null check covers a model that
            // holds no descriptor for that tab.
            TabDescriptor tabDescriptor = mTabDataModel.getTabDescriptor(ENavigation.More);
            if (tabDescriptor != null) {
                tabDescriptor.setNotification(forwarding);
                tabDescriptor.setNotificationIcon(addit);
            }
        } catch (Exception aE) {
            Log.d(TAG, "Update notification in Settings tab", aE);
        }
    }

    private void updateNotificationInIMTab(int aNumberOfUnreadMessages) {
        Presence presence = null;
        try {
            // Presence is fetched only when the ImPresence setting is on. Otherwise it stays null,
            // and the IM tab can never show the do-not-disturb label.
            presence = mSettingsUICtrl.getBool(ESetting.ImPresence) ? getMainActivity().getUIController().getPresenceUICBase().getUICtrlEvents().getPresence() : null;
        } catch (Exception aE) {
            Log.d(TAG, "updateNotificationInTabOverlay(aNumberOfUnreadMessages) - unable to load Presence");
        }

        updateNotificationInIMTab(aNumberOfUnreadMessages, presence);
    }

    /**
     * Overload used by presence updates. It re-reads the unread count, falling back to 0 if that
     * read throws, so a presence change alone can still set or clear the DND label.
     */
    private void updateNotificationInIMTab(Presence aPresence) {
        int unreadMsgsCnt = 0;
        try {
            unreadMsgsCnt = mImUICtrl.getNoOfUnreadMsgs();
        } catch (Exception aE) {
            Log.d(TAG, "updateNotificationInTabOverlay(aPresence) - unable to get number of unread messages");
        }
        updateNotificationInIMTab(unreadMsgsCnt, aPresence);
    }

    @Override
    protected void onSaveScreenState(ScreenState aScreenState) {
        // Saves the selected TabDescriptor object itself under "selectedTab"; onRestoreScreenState
        // casts it back to TabDescriptor.
        aScreenState.setData("selectedTab", mTabDataModel.getSelectedTab());
    }

    @Override
    protected void onRestoreScreenState(ScreenState aScreenState) {
        // Restores the saved tab only when a state exists and the phone UI is not in an incoming
        // VoIP call. Otherwise the Phone tab is selected, so an incoming call always lands on
        // Phone.
        if (null != aScreenState
                && getMainActivity().getUIController().getPhoneUICBase().getUICtrlEvents().getPhoneUIState() != EPhoneUIState.eIncomingVoipCall) {
            TabDescriptor tabDescriptor = (TabDescriptor) aScreenState.getData("selectedTab");
            if ((null != tabDescriptor) && (null != tabDescriptor.getTab())) {
                mTabDataModel.setSelectedTab(tabDescriptor.getTab());
            }
        } else {
            mTabDataModel.setSelectedTab(ENavigation.Phone);
        }
    }

    public void hideNavigationScreen() {
        getScreenLayout().setVisibility(View.GONE);
    }

    public void showNavigationScreen() {
        getScreenLayout().setVisibility(View.VISIBLE);
    }

    public void setSelectedTab(ENavigation aTabId) {
        setSelectedTab(aTabId, true);
    }

    public boolean isNavigationScreenHidden() {
        // Both GONE and INVISIBLE count as hidden, although hideNavigationScreen only ever sets
        // GONE.
        return getScreenLayout().getVisibility() == View.GONE || getScreenLayout().getVisibility() == View.INVISIBLE;
    }

    public void setSelectedTab(ENavigation aTabId, boolean aAnimate) {
        // The one-argument overload animates; this form lets the caller skip the animation, as
        // onSettingsChanged does when it reselects a tab after a rebuild.
        mTabDataModel.setSelectedTab(aTabId, aAnimate);
    }

    public ENavigation getSelectedTab() {
        // Dereferences the model's selected descriptor without a null check, so a tab must already
        // be selected before this is called.
        return mTabDataModel.getSelectedTab().getTab();
    }

    @Override
    public void onMessageQueued(InstantMessage aMessage) {
    }

    @Override
    public void onMessageDeliveryFailed(InstantMessage aMessage) {

    }

    @Override
    public void onUserTyping(ImSession aSession) {
    }

    @Override
    public void onMUCRoomActivated(ImSession aSession) {

    }

    @Override
    public void onMessageReceived(InstantMessage aMessage) {

    }

    @Override
    public void onImSessionListChanged() {

    }

    @Override
    public void onAccountChangedDeletedOrAdded() {

    }

    @Override
    public void onUnreadMessageNumberUpdated(int aNumberOfUnreadMessages) {
        // Passes the pushed count through; the one-argument helper adds the current presence when
        // ImPresence is on.
        updateNotificationInIMTab(aNumberOfUnreadMessages);
    }

    @Override
    public void onMessagesAddedToSession() {

    }

    public void onError(EImErrorType aErrorType, BriaError aError, Object aMessage) {
    }

    @Override
    public void onImUIShutdown() {
    }

    @Override
    public void onLogListUpdated() {
    }

    @Override
    public void onChangeCallLogFilterType(ECallLogFilterType aFilterType) {
    }

    @Override
    public void onMissedCallListUpdated(int aMissedCallCount) {
        // The pushed count is ignored and the value is re-read from the call log controller, so
        // the badge follows the controller's count.
        updateNotificationInCallLogTab(mCallLogUICtrl.getMissedCallCount());
    }

    @Override
    public void onItemPurchasedStateChange(EBillingItem aItem, boolean aState) {
        // Only the IMPSFeature purchase matters here. The flag is recomputed and the tabs are
        // rebuilt whether or not it flipped, and the previous selection is not reselected
        // afterwards.
        if (aItem == EBillingItem.IMPSFeature) {
            checkImpsFeature();
            prepareTabs();
        }
    }

    @Override
    public void onBillingNotificationPending() {
    }

    @Override
    public void onSettingsChanged(Set<ESetting> aChangedSet) {

        boolean dataset = false;
        boolean refresh = false;
        // Sms and ImPresence together decide the IM flag; ForwardCalls and ForwardToNumber decide
        // the More tab's forwarding label.
        boolean impsChanged = aChangedSet.contains(ESetting.Sms) || aChangedSet.contains(ESetting.ImPresence);
        boolean forwardingChanged = aChangedSet.contains(ESetting.ForwardCalls) || aChangedSet.contains(ESetting.ForwardToNumber);

        if (impsChanged) {
            // checkImpsFeature returns true only when the flag flipped. Only then is the tab list
            // rebuilt, with the previously selected tab reselected without animation.
            if (checkImpsFeature()) {

                ENavigation previousTab = getSelectedTab();
                prepareTabs();
                setSelectedTab(previousTab, false);
            }

            boolean isPresence = mSettingsUICtrl.getBool(ESetting.ImPresence);
            boolean isSms = mSettingsUICtrl.getBool(ESetting.Sms);

            // Leaves the Im tab for Phone when the setting just switched off is the one changed
            // here. For example, Im selected with Sms in the set and now false moves the selection
            // to Phone.
            if (getSelectedTab() == ENavigation.Im && (!isSms && aChangedSet.contains(ESetting.Sms) || !isPresence && aChangedSet.contains(ESetting.ImPresence))) {
                setSelectedTab(ENavigation.Phone, true);
            } else if (getSelectedTab() == ENavigation.Contacts && !isPresence && aChangedSet.contains(ESetting.ImPresence)) {
                getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().genbandEnabled();
                getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen, false);
            }
            dataset = true;
        }

        if (colorSettingsChanged(aChangedSet)) {
            ColoringHelper.colorNavigation(getScreenLayout(), mTabControl);
            dataset = true;
        }

        if (forwardingChanged || aChangedSet.contains(ESetting.FeatureRemoteSync)) {
            updateNotificationInSettingsTab();
            refresh = true;
        }

        // dataset and refresh lead to the same single refreshTabs call, so several matching
        // changes in one set still redraw the bar only once.
        if (dataset || refresh) {
            mTabControl.refreshTabs();
        }
    }

    /**
     * The model must exist before getAllTabs, because each descriptor is created through
     * mTabDataModel.new. Notifications are updated last, because they look up descriptors that
     * setTabs has just installed.
     */
    private void prepareTabs() {
        if (null == mTabDataModel) {
            mTabDataModel = new NavigationScreenDataModel(getMainActivity());
        }

        mTabDataModel.setTabs(getAllTabs());
        mTabControl.setDataModel(mTabDataModel);
        ColoringHelper.colorNavigation(getScreenLayout(), mTabControl);
        updateNotifications();
    }

    /**
     * Builds the five tabs in bar order: Phone, Contacts, CallLog, Im, More. Each takes a pair of
     * drawables, the first named as the selected icon. The boolean argument is true for every tab
     * but Im, which takes mIMPSFeature.
     */
    private ArrayList<INavigationDescriptor> getAllTabs() {
        ArrayList<INavigationDescriptor> tabs = new ArrayList<INavigationDescriptor>();
        tabs.add(mTabDataModel.new TabDescriptor(ENavigation.Phone, new int[]{R.drawable.tab_icon_phone_selected, R.drawable.tab_icon_phone},
                EScreen.NavigationScreen, true, -1));

        tabs.add(mTabDataModel.new TabDescriptor(ENavigation.Contacts,
                new int[]{R.drawable.tab_icon_contacts_selected, R.drawable.tab_contacts}, EScreen.NavigationScreen, true, -1));
        tabs.add(mTabDataModel.new TabDescriptor(ENavigation.CallLog, new int[]{R.drawable.tab_icon_call_log_selected,
                R.drawable.tab_call_log}, EScreen.NavigationScreen, true, -1));
        tabs.add(mTabDataModel.new TabDescriptor(ENavigation.Im, new int[]{R.drawable.tab_icon_im_selected, R.drawable.tab_im},
                EScreen.NavigationScreen, mIMPSFeature, -1));
        tabs.add(mTabDataModel
                .new TabDescriptor(ENavigation.More, new int[]{R.drawable.tab_icon_more_selected, R.drawable.tab_icon_more}, EScreen.NavigationScreen,
                true, -1));

        return tabs;
    }

    private boolean colorSettingsChanged(Set<ESetting> aChangedSet) {
        return aChangedSet.contains(ESetting.ColorTabBar) || aChangedSet.contains(ESetting.ColorSelection);
    }

    private void updateNotificationInIMTab(int aNumberOfUnreadMessages, Presence aPresence) {
        String notification = null;
        // The DND label is set first and a positive unread count then overrides it. For example,
        // DND with 4 unread shows "4", while DND with 0 unread shows the DND label.
        if ((null != aPresence && aPresence.getStatus() == EPresenceStatus.eDoNotDisturb)) {
            notification = getMainActivity().getString(R.string.pr_status_dnd);
        }

        // Same capping rule as the other badges: above 999 the tMaxNotificationNumber string is
        // shown, from 1 to 999 the number, and at zero or below nothing unless DND applies.
        if (aNumberOfUnreadMessages > 999) {
            notification = getMainActivity().getString(R.string.tMaxNotificationNumber);
        } else if (aNumberOfUnreadMessages > 0) {
            notification = String.valueOf(aNumberOfUnreadMessages);
        }

        TabDescriptor tabDescriptor = mTabDataModel.getTabDescriptor(ENavigation.Im);
        if (tabDescriptor != null) {
            tabDescriptor.setNotification(notification);
        }
    }

    /**
     * Missed-call badge with the same capping; zero or a negative count sets a null notification
     * on the CallLog tab.
     */
    private void updateNotificationInCallLogTab(int aNumberOfUserMissedCalls) {
        String notification = null;
        if (aNumberOfUserMissedCalls > 999) {
            notification = getMainActivity().getString(R.string.tMaxNotificationNumber);
        } else if (aNumberOfUserMissedCalls > 0) {
            notification = String.valueOf(aNumberOfUserMissedCalls);
        }

        TabDescriptor tabDescriptor = mTabDataModel.getTabDescriptor(ENavigation.CallLog);
        if (tabDescriptor != null) {
            tabDescriptor.setNotification(notification);
        }
    }

    /**
     * Public, unlike the other badge helpers, and reached from onBuddyRequestNumberChanged through
     * the main thread. It applies the same 999 cap to new buddy requests on the Contacts tab.
     */
    public void updateNotificationInContactsTab(int aNewRequestsCounter) {
        String notification = null;
        if (aNewRequestsCounter > 999) {
            notification = getMainActivity().getString(R.string.tMaxNotificationNumber);
        } else if (aNewRequestsCounter > 0) {
            notification = String.valueOf(aNewRequestsCounter);
        }

        TabDescriptor tabDescriptor = mTabDataModel.getTabDescriptor(ENavigation.Contacts);
        if (tabDescriptor != null) {
            tabDescriptor.setNotification(notification);
        }
    }

    /**
     * Takes the text already formatted by updateVM, including null when no voicemail applies.
     */
    private void updateNotificationInPhoneTab(String aNotification) {
        TabDescriptor tabDescriptor = mTabDataModel.getTabDescriptor(ENavigation.Phone);
        if (tabDescriptor != null) {
            tabDescriptor.setNotification(aNotification);
        }
    }

    private boolean checkImpsFeature() {
        // The left operand reads the old flag before the assignment stores the new one, so the
        // result is true exactly when the value changed. For example, old false with FeatureImps
        // present and Sms on stores true and returns true.
        boolean result = this.mIMPSFeature != (this.mIMPSFeature
                = mSettingsUICtrl.checkAppFeature(ESetting.FeatureImps)
                && (mSettingsUICtrl.getBool(ESetting.ImPresence) || mSettingsUICtrl.getBool(ESetting.Sms)));

        // Keeps the IM observer subscription in step with the flag. Because this also runs from
        // the constructor and from settings and billing callbacks, the subscription can change
        // before onCreate and after it.
        if (mIMPSFeature) {
            getMainActivity().getUIController().getImUICBase().getObservable().attachObserver(this);
        } else {
            getMainActivity().getUIController().getImUICBase().getObservable().detachObserver(this);
        }

        return result;
    }

    @Override
    public void onCallLogCursorRefreshed() {

    }

    @Override
    public void onPresenceUpdate(Presence aPresence) {
        updateNotificationInIMTab(aPresence);
    }

    @Override
    public void onBuddyRequestNumberChanged(final int newRequestsCounter, int allRequestsCounter) {
        // The buddy-request count is applied through Threading.executeOnMainThread rather than
        // directly, unlike the other callbacks. newRequestsCounter is final so that the Runnable
        // can capture it.
        Threading.executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                updateNotificationInContactsTab(newRequestsCounter);
            }
        });
    }

    @Override
    public void onRemoteEndPresenceChanged(String aRemotePartyID, String aDomain, EPresenceStatus aStatus, String aDescription) {

    }

    @Override
    public void onAccountVMNumberChanged(VoiceMail aVoiceMail) {
        // Both a voicemail number change and an account status change recompute the whole Phone
        // badge, since either can alter which accounts are active or counted.
        updateVM();
    }

    @Override
    public void onAccountStatusChanged(Account aAccount) {
        updateVM();
    }

    @Override
    public void onPrimaryAccountChanged(Account aOldAccount) {

    }

    @Override
    public void onAccountsChanged(AccountsChangeInfo aInfo) {

    }
}
