/*
 * Shows the quick start menu of phone actions for the primary account and runs the chosen action.
 * onStart either closes the screen when no outgoing call is permitted or calls refreshList.
 * refreshList has createDataLists rebuild one shared item list from account flags, call count and
 * network calling mode, then tells the adapter to redraw. onItemClick maps the tapped position
 * back to that list and dispatches on the item's ITEM_ id to the phone controller, posting any
 * returned error to the status bar. The navigation screen is hidden in onStart and shown again in
 * onStop.
 */
package com.lanvino.voip.ui.phone.dialer.quickstart;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Screen for Quick Start menu of Genband Client
 */
public class QuickStartPhoneScreen extends BaseScreen implements AdapterView.OnItemClickListener {
    private final static String LOG_TAG = "QuickStartPhoneScreen";

    /**
     * These ids are stored in QSItem.mId and switched on in onItemClick. They are not list
     * positions, since the list order is meet-me, then call grabber or a push item, then pull
     * call, then voicemail.
     */
    public static final int ITEM_VOICEMAIL = 0;
    public static final int ITEM_CALL_GRABBER = 1;
    public static final int ITEM_PUSH_TO_CELL = 2;
    public static final int ITEM_PUSH_TO_VOIP = 3;
    public static final int ITEM_MEET_ME_CONF = 4;
    public static final int ITEM_PULL_CALL = 5;

    private ListView mLvMain;
    private ISettingsUiCtrlActions mSettings;

    /**
     * The same instance is filled by createDataLists, handed to the adapter and indexed by
     * onItemClick, so rows and click positions always agree.
     */
    private List<QSItem> mQsItems;
    private QuickStartPhoneScreenAdapter mAdapter;

    private Account mPrimaryAccount;
    private String mPrimAccNickName;

    /**
     * Set on each createDataLists run and read again when a call grabber item is clicked, so a
     * click uses the value from the last refresh.
     */
    private boolean mVoipAvailable;

    public QuickStartPhoneScreen(final MainActivity mainActivity) {
        // The primary account is read once, here. Item clicks and the visibility checks use this
        // cached account, except the pull call check and click, which read it again.
        super(mainActivity);

        // Obtain the primary account
        mPrimaryAccount = mainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();

        // Check if the primary account is valid
        if (mPrimaryAccount != null) {
            // Stays null when there is no account, which makes a voicemail click do nothing.
            mPrimAccNickName = mPrimaryAccount.getStr(EAccSetting.Nickname);
        } else {
            Log.w(LOG_TAG, "No valid active account!");
        }

        mLvMain = (ListView) getScreenLayout().findViewById(R.id.quickstart_list);
        mSettings = mainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
        mQsItems = new ArrayList<QSItem>();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.phone_quick_start;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.eQuickStart;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Phone;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The list passed here is the shared one that refreshList fills later.
        mAdapter = new QuickStartPhoneScreenAdapter(this.getMainActivity(),
                                                    R.layout.phone_quick_menu_item,
                                                    mQsItems);
        mLvMain.setAdapter(mAdapter);
        mLvMain.setOnItemClickListener(this);
    }

    private IPhoneUIEvents getPhoneUICtrl() {
        return getMainActivity().getUIController()
                                .getPhoneUICBase()
                                .getUICtrlEvents();
    }

    public ISettingsUiCtrlActions getSettingsC() {
        return getMainActivity().getUIController()
                                .getSettingsUICBase()
                                .getUICtrlEvents();
    }

    @Override
    protected void onStart() {
        super.onStart();

        final IPhoneUIEvents phoneC = getPhoneUICtrl();

        // When no outgoing call is permitted, the screen removes the details container instead of
        // building its list, and the navigation screen is still hidden below.
        if (!phoneC.isAnyOutgoingCallPermitted()) {
            // The option of quick start menu is disabled, back to main phone screen.
            getMainActivity().getScreenManager().removeScreen(EScreenContainer.DetailsScreen, false);
        } else {
            refreshList();
        }

        NavigationScreen navScreen = (NavigationScreen) getMainActivity().getScreenManager()
                                                                         .getScreen(EScreenContainer.NavigationScreen);
        navScreen.hideNavigationScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();

        final NavigationScreen navScreen = (NavigationScreen) getMainActivity().getScreenManager()
                                                                               .getScreen(EScreenContainer.NavigationScreen);
        // Undoes the hide done in onStart.
        navScreen.showNavigationScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void mapColoringViews() {
        super.mapColoringViews();

        addColorViewMapping(R.id.quickstart_topActionBar, null, ESetting.ColorNavBar);
        addColorViewMapping(R.id.quickstart_title,
                            null,
                            ESetting.ColorNavBar,
                            ColoringHelper.EColoringMode.Inverse);
        addColorViewMapping(R.id.quickstart_list, null, ESetting.ColorSelection);
    }

    /**
     * With callingMode -1 (no registered account) the result is false, 1 and 3 give true, and 2
     * gives false.
     */
    private boolean isMeetMeConfAllowed(final int callingMode) {
        // Calling mode must be above zero and not 2.
        return callingMode > 0 && callingMode != 2;
    }

    // TODO: refactor
    public int createDataLists() {

        // Obtain the existent call count and Push To Cell status available
        final int callCount = getPhoneUICtrl().getCallCount();
        // The call count and push-to-cell state are read fresh on every refresh, and the returned
        // item count is at least 1 because voicemail is always appended.
        final boolean pushedToCell = getPhoneUICtrl().isPushedToCell();
        mVoipAvailable = getPhoneUICtrl().isVoIPOutgoingCallAvailable();

        boolean enableCallGrabber = false;
        boolean enableMeetMeConf = false;
        boolean grabCallEnabled = false;
        boolean enablePushToCell = false;
        // Stays -1 unless the primary account is registered, and then every enable flag also stays
        // false, so only pull call and voicemail can appear.
        int callingMode = -1;

        if (mPrimaryAccount != null && mPrimaryAccount.isRegistered()) {
            enableCallGrabber = mPrimaryAccount.getBool(EAccSetting.GenbandAccEnableCallGrabber);
            enableMeetMeConf = mPrimaryAccount.getBool(EAccSetting.GenbandAccEnableMeetMeConference);
            grabCallEnabled = mPrimaryAccount.getBool(EAccSetting.GenbandAccGrabCallEnabled);
            enablePushToCell = mPrimaryAccount.getBool(EAccSetting.GenbandAccEnablePushToCell);
            // getCallingMode dereferences mPrimaryAccount, so it is only called inside this
            // registered-account branch.
            callingMode = getCallingMode();
        } else {
            Log.w(LOG_TAG, "Primary account is null or not registered!");
        }
        // Cleared first so that a repeated refresh rebuilds the list rather than appending to it.
        mQsItems.clear();

        // Tracks only the item added by the current section, for the debug log, and is reset to
        // null before each later section.
        QSItem qsItem = null;

        // Determine if Meet Me conference is visible
        if (enableMeetMeConf && mVoipAvailable && isMeetMeConfAllowed(callingMode)) {
            qsItem = new QSItem(ITEM_MEET_ME_CONF,
                                R.string.tMeetMeConferenceItem,
                                R.drawable.ic_meet);
            this.mQsItems.add(qsItem);
            // mPrimaryAccount is non-null here because enableMeetMeConf can only be true after the
            // registered-account check.
            Log.d(LOG_TAG,
                  "meet-me-conference Uri: "
                          + mPrimaryAccount.getStr(EAccSetting.GenbandAccMeetMeConferenceSipUri));
            Log.d(LOG_TAG,
                  "meet-me-conference access code set: "
                          + !TextUtils.isEmpty(mPrimaryAccount.getStr(EAccSetting.GenbandAccMeetMeAccessCode)));
        }
        if (qsItem != null)
            Log.d(LOG_TAG, "Added item " + getMainActivity().getString(qsItem.mName));

        qsItem = null;

        // Determine if Call Grabber (No existing active calls) /Push To Cell (Only 1 existent call)
        // is displayed
        if (callCount == 0) {
            // If there are no calls and the call is already off-loaded to cellular network then
            // Check if call grabber, enabled in the server, is allowed.
            if (pushedToCell) {
                // The warning below is logged only when grab call or VoIP is unavailable; a
                // calling mode of 0 or less hides the item without a log.
                if (grabCallEnabled && mVoipAvailable) {
                    if (callingMode > 0) {
                        // Display the Push To VoIP option.
                        qsItem = new QSItem(ITEM_PUSH_TO_VOIP,
                                            R.string.tPushToVoIPItem,
                                            R.drawable.icon_callvoip);
                        this.mQsItems.add(qsItem);
                    }
                } else {
                    Log.w(LOG_TAG, "PushToVoIP is not available. Can not move back to VoIP!");
                }
            } else {
                // && binds tighter than ||, so calling mode 2 shows the item even without VoIP:
                // VoIP false with mode 2 gives true, and VoIP false with mode 1 gives false.
                if (enableCallGrabber && (mVoipAvailable && callingMode > 0 || callingMode == 2)) {
                    // Display the Call Grabber option
                    qsItem = new QSItem(ITEM_CALL_GRABBER,
                                        R.string.tCallGrabberItem,
                                        R.drawable.icon_callgrabber);
                    this.mQsItems.add(qsItem);
                }
            }
        } else if (callCount == 1) {
            // Only exactly one call offers push to cell, and two or more calls add neither this
            // item nor the call grabber items.
            if (enablePushToCell && getPhoneUICtrl().isCellServiceAvailable()) {
                // Display the Push to Cell option
                qsItem = new QSItem(ITEM_PUSH_TO_CELL,
                                    R.string.tPushToCellItem,
                                    R.drawable.icon_pushcell);
                this.mQsItems.add(qsItem);
            }
        }
        if (qsItem != null)
            Log.d(LOG_TAG, "Added item " + getMainActivity().getString(qsItem.mName));

        qsItem = null;

        //Display the Pull Call option
        if (getSettingsC().isPullCallEnabled()) {
            // Read again rather than taken from the cached account, so pull call follows the
            // current primary account.
            final Account primaryAccount = getMainActivity().getUIController()
                                                            .getAccountsUICBase()
                                                            .getUICtrlEvents()
                                                            .getPrimaryAccount();

            // Besides the global setting, this requires the account's pull call flag and a
            // non-empty hand-off number.
            if (primaryAccount != null
                    && primaryAccount.getBool(EAccSetting.PullCallEnabled)
                    && primaryAccount.getHandOffNumber() != null
                    && !primaryAccount.getHandOffNumber().equals("")) {

                qsItem = new QSItem(ITEM_PULL_CALL,
                                    R.string.tPullCall,
                                    R.drawable.icon_pushcell);
                this.mQsItems.add(qsItem);
            }
        }

        // Always display the Voicemail option
        qsItem = new QSItem(ITEM_VOICEMAIL, R.string.tVoiceMail, R.drawable.btn_dialpad_voice_mail);
        // Voicemail is always the last row.
        this.mQsItems.add(qsItem);

        return mQsItems.size();
    }

    public void refreshList() {
        createDataLists();
        // The adapter already holds this same list, and notifyDataSetChanged is what makes the
        // ListView redraw the rebuilt rows.
        mAdapter.updateItems(mQsItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final AdapterView<?> a, final View v, final int position, final long id) {
        // Get the correspondent quick start item
        final QSItem qsItem = mQsItems.get(position);

        // Check for Genband specific features
        boolean enableCallGrabber = false;
        boolean enableMeetMeConf = false;

        // The flags are read again from the cached account, so if it is no longer registered, a
        // call grabber or meet-me click does nothing.
        if (mPrimaryAccount != null && mPrimaryAccount.isRegistered()) {
            enableCallGrabber = mPrimaryAccount.getBool(EAccSetting.GenbandAccEnableCallGrabber);
            enableMeetMeConf = mPrimaryAccount.getBool(EAccSetting.GenbandAccEnableMeetMeConference);
        }

        String errMsg = null;

        // Perform the call operation based on the selected item
        switch (qsItem.mId) {
        case ITEM_VOICEMAIL:
            // Without a nickname, no voicemail call is made and no error is shown.
            if (!TextUtils.isEmpty(mPrimAccNickName))
                errMsg = getPhoneUICtrl().callVoiceMail(mPrimAccNickName);
            break;

        case ITEM_CALL_GRABBER:
            if (enableCallGrabber)
                errMsg = getPhoneUICtrl().callGrabber(mPrimAccNickName, mVoipAvailable);
            break;

        case ITEM_PUSH_TO_CELL:
            // pushToCell returns only a boolean, so a failure gets a fixed message here instead of
            // a controller string.
            final boolean ret = getPhoneUICtrl().pushToCell(mPrimAccNickName);
            if (!ret) {
                errMsg = new String("Failed to place Cell Call!");
            }
            break;

        case ITEM_PUSH_TO_VOIP:
            errMsg = getPhoneUICtrl().pushToVoIP(mPrimAccNickName);
            break;

        case ITEM_MEET_ME_CONF:
            if (enableMeetMeConf)
                errMsg = getPhoneUICtrl().meetMeConference(mPrimAccNickName);
            break;

        case ITEM_PULL_CALL:
            final Account primaryAccount = getMainActivity().getUIController()
                                                            .getAccountsUICBase()
                                                            .getUICtrlEvents()
                                                            .getPrimaryAccount();
            // A failure is reported right here with a title, and errMsg stays null, so the generic
            // report below does not fire a second time.
            final boolean pullCallResult = getPhoneUICtrl().pullCall(primaryAccount.getStr(EAccSetting.Nickname));
            if (!pullCallResult) {
                //Get error message
                String errorMsg = getMainActivity().getResources().getString(R.string.tPullCallFailed);
                final String title = getMainActivity().getResources().getString(R.string.tPullCall);

                getMainActivity().getUIController()
                                 .getStatusBarUICBase()
                                 .getUICtrlEvents()
                                 .sendNewErrorMsg(title,
                                                  errorMsg,
                                                  StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
            }
            break;

        default:
            Log.w(LOG_TAG, " Pressed an inactive option!");
            break;
        }
        // A null errMsg, as after a skipped action or a null return, posts nothing.
        if (errMsg != null)
            getMainActivity().getUIController()
                             .getStatusBarUICBase()
                             .getUICtrlEvents()
                             .sendNewErrorMsg(errMsg, StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = true;
        // The back key is always consumed and returns true, while other keys go to the base
        // screen.
        if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
            if (this.getScreen() == EScreen.eQuickStart) {
                // For the plain screen only the phone state changes, while the in-call variant
                // also removes the details container.
                getPhoneUICtrl().switchToState(IPhoneUIEvents.EPhoneUIState.eIdle);
            } else if (this.getScreen() == EScreen.eQuickStartInCall) {
                getPhoneUICtrl().switchToState(IPhoneUIEvents.EPhoneUIState.eInCall);
                getMainActivity().getScreenManager().removeScreen(EScreenContainer.DetailsScreen,
                                                                  false);
            } else {
                getMainActivity().getScreenManager().removeScreen(EScreenContainer.DetailsScreen,
                                                                  false);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Nothing is saved, because the list is rebuilt from live state in onStart.
     */
    @Override
    protected void onSaveScreenState(final ScreenStateStorage.ScreenState state) {
    }

    @Override
    protected void onRestoreScreenState(final ScreenStateStorage.ScreenState state) {
    }

    /**
     * Requires mPrimaryAccount to be non-null. On Wi-Fi the mode is 1 unless the account's Wi-Fi
     * calling mode flag is on, in which case the stored Wi-Fi mode is used; on any other
     * connection type the mobile data mode is used. For example, Wi-Fi with the flag off gives 1,
     * which passes isMeetMeConfAllowed.
     */
    private int getCallingMode() {

        final INetworkCtrlEvents networkCtrl = getMainActivity().getController()
                                                                                     .getNetworkCtrl()
                                                                                     .getEvents();
        int callingMode;
        if (networkCtrl.getConnectionStatus() == INetworkCtrlObserver.EConnType.Wifi) {
            callingMode = 1;
            final boolean enableWifiCM = mPrimaryAccount.getBool(EAccSetting.GenbandAccEnableWifiCM);
            if (enableWifiCM) {
                callingMode = mPrimaryAccount.getInt(EAccSetting.GenbandAccWifiCallingMode);
            }
        } else {
            callingMode = mPrimaryAccount.getInt(EAccSetting.GenbandMobileDataCallingMode);
        }
        return callingMode;
    }
}
