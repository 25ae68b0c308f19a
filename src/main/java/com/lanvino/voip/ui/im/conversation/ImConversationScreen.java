/*
 * Shows one instant-message or SMS conversation and lets the user read, type and send messages,
 * call the remote party, add group-chat participants and open option dialogs. onCreate takes the
 * last session from the IM UI controller into mImSession, fills the message adapter and sets up
 * the header, and it attaches the observers that onDestroy detaches. Controller callbacks reload
 * the adapter, update presence and typing state, and switch the composer between enabled and the
 * closed-group notice. onStart restores the unsent draft and shows the keyboard, and onStop saves
 * the draft and undoes the window, orientation and navigation changes. mImSession is shared by
 * nearly every method and is replaced when a one-to-one chat becomes a group chat.
 */
package com.lanvino.voip.ui.im.conversation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.SipBuddy;
import com.lanvino.common.controller.contact.buddy.VCard;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataConversion;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.im.ImpsUtils;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
import com.lanvino.common.controller.rcomm.capability.ERcsCapability;
import com.lanvino.common.controller.remotesync.IRemoteSyncCtrlActions;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.OnListDataChangedListener;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.EmoticonUtils;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.im.canned.CannedIM;
import com.lanvino.voip.ui.im.canned.ICannedIMChooseCallback;
import com.lanvino.voip.ui.im.canned.ImCannedMessageListAdapter;
import com.lanvino.voip.ui.im.misc.BuddyListAdapter;
import com.lanvino.voip.ui.im.misc.DialogSearchWatcher;
import com.lanvino.voip.ui.im.misc.IMBaseScreen;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.im.IImUICtrlObserver;
import com.lanvino.voip.uicontroller.im.rogers.ISmsSyncUICtrlEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.presence.IPresenceUIObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.lanvino.voip.util.GenbandUIUtil;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Screen class for a single conversation; it is its own listener for clicks, keys, list scrolling
 * and the IM, presence, network, account and settings callbacks it registers for.
 */
public class ImConversationScreen extends IMBaseScreen implements View.OnClickListener, View.OnKeyListener,
                                                                  AbsListView.OnScrollListener,
                                                                  INetworkCtrlObserver, OnListDataChangedListener,
                                                                  ICannedIMChooseCallback, IImUICtrlObserver,
                                                                  IPresenceUIObserver, ISettingsUiObserver
{
    private static final String TAG = ImConversationScreen.class.getSimpleName();

    @Inject(id = R.id.im_conversation_screen_overflow, back = ESetting.ColorNavBar, inv = true, fade = true)
    private ImageView mOverflowButton;

    @Inject(id = R.id.im_conversation_screen_call, back = ESetting.ColorNavBar, inv = true, fade = true)
    private ImageView mCallButton;

    @Inject(id = R.id.im_message_screen_ibBack, back = ESetting.ColorNavBar, inv = true, fade = true)
    private ImageView mBackButton;

    @Inject(id = R.id.im_message_screen_ibAddMore, back = ESetting.ColorNavBar, inv = true, fade = true)
    private ImageView mAddParticipantButton;

    @Inject(id = R.id.im_message_screen_ibSendMessage, back = ESetting.ColorBrandDefault, fade = true)
    private ImageView mSendButton;

    @Inject(id = R.id.im_message_screen_ivPresenceImage, col = false)
    private ImageView mPresenceIcon;

    @Inject(id = R.id.im_message_screen_tvPresenceNote, tag = 5, back = ESetting.ColorNavBar, inv = true)
    private TextView  mSubtitleView;

    @Inject(id = R.id.im_message_screen_tvContactName, tag = 5, back = ESetting.ColorNavBar, inv = true)
    private TextView  mTitleView;

    @Inject(id = R.id.im_message_screen_lvMessages, col = false)
    private ListView mListView;

    /**
     * Cap checked by the add-participant handler: a session with more than
     * MAX_GROUP_CHAT_PARTICIPANTS - 1 participants (10 or more with the value 10) gets a limit
     * toast and no buddy selector.
     */
    public static int MAX_GROUP_CHAT_PARTICIPANTS = 10;
    /**
     * Wraps the inflated layout and hands out the composer EditText, the SMS counter, the typing
     * image and the voice input button used throughout the screen.
     */
    private ImConversationScreenWrapper mScreen;
    /**
     * Session on display; most methods dereference it without a null check, and the buddy-selector
     * handler replaces it with a new group session.
     */
    private ImSession mImSession;
    private IPhoneUIEvents mPhoneUICtrl;
    private IContactsUICtrlEvents mContactsUICtrl;
    private ISmsSyncUICtrlEvents mSmsSyncUICtrl;
    private ImMessageListAdapter mAdapter;
    private View mLoadingView;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Carries the delayed keyboard popup and the remote-sync loading timeout; onStop removes
     * everything posted to it.
     */
    private Handler mHandler = new Handler();
    /**
     * Feature flag read once in the constructor; remoteSyncEnabled also needs the session
     * account's own remote-sync setting.
     */
    private boolean mHasRemoteSync;
    private MainActivity mMainActivity = null;
    /**
     * True from onListReachedTop until onImSyncLoadingComplete hides the spinner; it stops a
     * second fetch from starting while one is shown.
     */
    private boolean mImSyncLoading = false;
    private Dialog mMoreOptionsDialog;
    private Dialog mXmppNumberChooser;
    /**
     * Adapter count recorded just before older SMS are requested; updateMessageList uses it to
     * keep the reading position after the older messages are prepended.
     */
    private int mPreviousListPosition = 0;

    /**
     * Kept so onStop can dismiss the popup and drop its click listener.
     */
    private PopupMenu mPopupOptionsMenu;

    private boolean mShowCallButton;
    private boolean mShowAddMoreButton;
    /**
     * Set by updateFakeActionBarIcons when both call and add-participant apply;
     * onPrepareOptionsMenu then offers add-participant as a menu item.
     */
    private boolean mShowAddMoreButtonInOverflow;
    private Dialog mBuddySelectDialog;

    private boolean mEmoDialogShowing;
    private Dialog mEmoDialog;
    private int[] mTempSelection = new int[2];

    /**
     * Set by onStart just before it writes the saved draft into the composer, so the watcher does
     * not send a typing notification for text the user did not type.
     */
    private boolean mRestoreUnsentMessage = false;

    private ImCannedMessageListAdapter mCannedAdapter;
    private Dialog mCannedMsgsDialog;

    /**
     * Composer watcher: sends typing-started for non-empty input and typing-stopped for empty
     * input, and refreshes the SMS counter after each change.
     */
    TextWatcher mMessageTextWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable str) {
            String input = str.toString();
            // A restored draft counts as not typing even when non-empty, so the remote side is
            // told typing stopped rather than started.
            if ( input.length() > 0 && !mRestoreUnsentMessage )
            {
                mImUICtrl.sendTypingNotification(true);
            }
            else
            {
                mImUICtrl.sendTypingNotification(false);
            }
            // The restore flag covers only the one change caused by the restore; later edits
            // notify normally.
            mRestoreUnsentMessage = false;
            // Length of the whole text, not of the change; setSMSCounters ignores it for non-SMS
            // sessions.
            setSMSCounters(input.length());
        }
    };

    /**
     * One watcher instance is shared by every buddy selector dialog;
     * activateBuddySelectorForGroupChat points it at the new adapter and clear button each time.
     */
    private DialogSearchWatcher mBuddySearchTextWatcher = new DialogSearchWatcher();

    /**
     * Builds the message list, listeners and controllers once; session-specific setup waits for
     * onCreate.
     */
    public ImConversationScreen(MainActivity mainActivity)
    {
        super(mainActivity);
        mMainActivity = mainActivity;

        mAdapter = new ImMessageListAdapter(getMainActivity(), this);
        // The adapter also supplies the long-press context menu for message rows.
        mListView.setOnCreateContextMenuListener(mAdapter);

        mOverflowButton.setOnClickListener(this);
        mCallButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mSendButton.setOnClickListener(this);
        mAddParticipantButton.setOnClickListener(this);

        // The message text view gets this screen as key listener, for the back-key typing reset,
        // and the typing watcher.
        mScreen = new ImConversationScreenWrapper(getScreenLayout());
        mScreen.getMessageText().setOnKeyListener(this);
        mScreen.getMessageText().addTextChangedListener(mMessageTextWatcher);

        mPhoneUICtrl = getMainActivity().getUIController().getPhoneUICBase().getUICtrlEvents();
        mContactsUICtrl = getMainActivity().getUIController().getContactsUICBase().getUICtrlEvents();
        // The SMS sync controller is optional, so mSmsSyncUICtrl may stay null and onScroll checks
        // it before requesting older messages.
        if ( getMainActivity().getUIController().getSmsSyncUICBase() != null )
        {
            mSmsSyncUICtrl = getMainActivity().getUIController().getSmsSyncUICBase().getUICtrlEvents();
        }
        mHasRemoteSync = mSettingsUICtrl.getBool(ESetting.FeatureRemoteSync);

        // The loading row is the list header, so adapter rows start at list position 1 and
        // firstVisibleItem 0 means the header is visible.
        mLoadingView = View.inflate(getMainActivity(), R.layout.im_message_screen_loading_list_item, null);
        // Header is added before setAdapter, which older platform versions require for ListView
        // headers.
        mListView.addHeaderView(mLoadingView);
        // The "loading older messages" text is hidden until onScroll actually requests more.
        mLoadingView.findViewById(R.id.im_message_screen_loading_list_item_tv).setVisibility(View.GONE);
        mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(this);

        // The typing indicator background must be an animation-list drawable, because the next
        // line casts it to AnimationDrawable for animateTyping.
        mScreen.getTypingImage().setBackgroundResource(R.drawable.chat_typing);
        mAnimationDrawable = (AnimationDrawable)mScreen.getTypingImage().getBackground();
        // Hidden until onUserTyping reports the remote user is typing.
        mScreen.getTypingImage().setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.im_conversation_screen;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.ImConversationScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Im;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // These observers are detached in onDestroy; the settings observer is only attached on
        // builds where Utils.isGoodDynamicsBuild() holds, matching the detach.
        getMainActivity().getUIController().getImUICBase().getObservable().attachObserver(this);
        getMainActivity().getUIController().getPresenceUICBase().getObservable().attachObserver(this);
        Observables.get().network.attachObserver(this);
        if(Utils.isGoodDynamicsBuild()){
            mSettingsUICtrl.attachObserver(this, new ESettingGroup[]{ESettingGroup.AppFeatures});
        }
        getMainActivity().getUIController().getAccountsUICBase().getObservable().attachObserver(this);
        // The conversation to show is whatever session the IM controller last marked, so callers
        // must set it before opening this screen.
        mImSession = mImUICtrl.getLastIMSession();

        if (mImSession == null) {
            Log.e(TAG, "mImSession is null, no last im session");
        } else {
            // If the session kind is turned off in settings (IM presence for IM, Sms for SMS), the
            // screen immediately goes back to the session list instead of showing it.
            if ((mImSession.getSessionType() == ImSession.ESessionType.eIM && !mSettingsUICtrl.getBool(ESetting.ImPresence)) ||
                (mImSession.getSessionType() == ImSession.ESessionType.eSMS && !mSettingsUICtrl.getBool(ESetting.Sms)))
            {
                this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
            else
            {
                Log.d(TAG, "using ImSession for account " + mImSession.getAccountId());

                // Initial fill; later callbacks reload the whole list the same way rather than
                // appending.
                mAdapter.assignData(mImUICtrl.getMessages4Session(mImSession));

                // set session type - based on last selected IM session
                mImUICtrl.setSessionType(mImSession.getSessionType());

                // title is the nickname for a one-to-one session, the participants for a group chat
                if (mImSession.getMUCRoom() == null)
                {
                    // A negative contact id means no address-book match, so the raw nickname is
                    // treated as a number and run through the phone formatter for display.
                    String title = mImSession.getNickname();
                    if(mImSession.getContactId() < 0) {
                        title = mPhoneUICtrl.getFormattedNumber(title, false);
                    }
                    mTitleView.setText(title);
                }
                else
                {
                    // show all participants
                    mTitleView.setText(mImSession.getParticipants());
                }

                // set default values
                mSubtitleView.setText("");
                // Subtitle and presence icon start hidden; setupPageScreen shows them only when
                // the presence has a note or icon and the session is not a group chat.
                mSubtitleView.setVisibility(View.GONE);

                mPresenceIcon.setImageDrawable(null);
                mPresenceIcon.setVisibility(View.GONE);

                // showErrors is true here, so an unusable account produces a toast when the screen
                // opens.
                setupPageScreen(mImSession.getPresence(), true);

                // character counter is shown for SMS sessions only
                if(mImSession.getSessionType() == ImSession.ESessionType.eSMS){
                    // The counter is visible only for SMS; setSMSCounters also returns without
                    // changes for other session types.
                    mScreen.getCounter().setVisibility(View.VISIBLE);
                }else{
                    mScreen.getCounter().setVisibility(View.GONE);
                }

                if (mSettingsUICtrl.getBool(ESetting.FeatureLimitSMSCompositionLength))
                {
                    // The 160-character cap applies only when this setting is on; setMessageLimit
                    // also checks session type and the account split setting.
                    setMessageLimit();
                }

                showHideRcsFeatures();

                // Call and add-participant visibility depend on accounts and domain, and are
                // recomputed when accounts or the data connection change.
                updateFakeActionBarIcons();

                // Clearing focus avoids focusing the composer on creation; onStart decides whether
                // to focus it and show the keyboard.
                getScreenLayout().clearFocus();
            }
            // The keyboard's Send action sends the composer text; returning false lets the
            // platform also run its default handling for the action.
            mScreen.getMessageText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    switch(actionId)
                    {
                        case EditorInfo.IME_ACTION_SEND:
                            sendMessage(null);
                            break;
                    }
                    return false;
                }
            });

            EditText et = mScreen.getMessageText();

            // Group chat only: a closed room shows a disabled "(group chat closed)" notice in
            // place of the composer text, and an active room gets its draft back.
            if (et != null && mImSession.getMUCRoom() != null) {
                if (!mImSession.getMUCRoomActive() )
                {
                    String notice = "(" + LocalString.getStr(R.string.tGroupChatClosed) + ")";
                    et.setText(notice);
                    et.setEnabled(false);
                }
                else
                {
                    // A stored draft that is really the closed-room notice is discarded, so the
                    // notice never comes back as editable text once the room is active.
                    if (mImSession.getLastUnsentMessage() == null || mImSession.getLastUnsentMessage().startsWith("(" + LocalString.getStr(R.string.tGroupChatClosed) + ")"))
                    {
                        mImSession.setLastUnsentMessage("");
                        et.setText("");
                    }
                    else
                    {
                        et.setText(mImSession.getLastUnsentMessage());
                    }
                    et.setEnabled(true);
                }
            }
        }

    }

    @Override
    protected void onDestroy()
    {
        Log.d(TAG, "onDestroy() - ImConversationScreen");
        // Cleared before detaching observers; callbacks that use mAdapter assume the screen is
        // still alive.
        mAdapter = null;
        getMainActivity().getUIController().getImUICBase().getObservable().detachObserver(this);
        getMainActivity().getUIController().getPresenceUICBase().getObservable().detachObserver(this);
        Observables.get().network.detachObserver(this);
        getMainActivity().getUIController().getAccountsUICBase().getObservable().detachObserver(this);

        // Only the emoticon dialog is dismissed here; the other dialogs are dismissed in onStop.
        if (mEmoDialog != null && mEmoDialog.isShowing()) {
            mEmoDialog.dismiss();
            mEmoDialog = null;
        }
        if(Utils.isGoodDynamicsBuild()){
            mSettingsUICtrl.detachObserver(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Voice input is rebound on every start because the target EditText is the same composer
        // each time.
        setupVoiceInputButton(mScreen.getVoiceInput(), mScreen.getMessageText(), false);

        // Captured before markImSessionAsRead below clears the unread count, so the keyboard
        // decision uses the count on arrival.
        boolean hasUnreadMessages = false;
        if( mImUICtrl != null && mImSession != null )
        {
            hasUnreadMessages = mImSession.getNumberOfUnreadMessages() > 0;
        }

        // The restore flag must be set before setText so the watcher treats the draft as not
        // typed; the closed-room notice path also clears it through the watcher.
        if( mImSession != null && mImSession.getLastUnsentMessage() != null )
        {
            mRestoreUnsentMessage = true;
            EditText et = mScreen.getMessageText();

            if (et != null) {

                boolean setLast = true;

                if (mImSession.getMUCRoom() != null && (!mImSession.getMUCRoomActive() ))
                {
                    String notice = "(" + LocalString.getStr(R.string.tGroupChatClosed) + ")";
                    et.setText(notice);
                    et.setEnabled(false);
                    setLast = false;
                }

                if (setLast) {
                    et.setText(mImSession.getLastUnsentMessage());
                    // Cursor goes to the end of the restored draft so typing continues after it.
                    et.setSelection(mScreen.getMessageText().getText().length());
                }
            }
        }

        // Rotation is allowed only while this screen is started; onStop forces portrait again.
        getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

        ((NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();

        // Put UI into Adjust Resize mode while the soft keyboard is shown
        getMainActivity().getWindow().setSoftInputMode
        (
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );

        // With unread messages the keyboard stays down so they can be read; an empty session or
        // one with nothing unread focuses the composer and opens the keyboard.
        if (mImSession != null && (mImSession.getNumberOfTotalMessages() == 0 || !hasUnreadMessages))
        {
            mScreen.getMessageText().requestFocus();
            showSoftKeyboard();
        }

        //set mark as read
        if(mImSession != null){
            // Marking read after the unread check above means the check still sees the unread
            // messages.
            mImUICtrl.markImSessionAsRead(mImSession);
        }

        // Remote sync restarts from offset 0 on each start so the newest range is fetched first.
        if (remoteSyncEnabled() )
        {
            IRemoteSyncCtrlActions ctrl = Controllers.get().remoteSync;
            mImSession.setOffset(0);
            ctrl.fetchRangeRevision(mImSession);
        }


        // Applied on every start because the composer widget is reused across sessions.
        if(MdmUtils.isCopyPasteRestricted()){
            MdmUtils.blockCopyPasteOnEditText(mScreen.getMessageText());
        }
    }

    @Override
    protected void onStop()
    {
        //set is typing false
        mImUICtrl.sendTypingNotification(false);

        // save screen state
        if(mImSession!=null){
            // The draft is saved before the composer is cleared below, otherwise the saved text
            // would be empty.
            mImSession.setLastUnsentMessage(mScreen.getMessageText().getText().toString());
        }

        // The popup holds the activity as click listener; dropping both avoids callbacks after the
        // screen has stopped.
        if (mPopupOptionsMenu != null) {
            mPopupOptionsMenu.dismiss();
            mPopupOptionsMenu.setOnMenuItemClickListener(null);
            mPopupOptionsMenu = null;
        }

        // Clearing the text fires the watcher, which sends typing-stopped again and resets the
        // counter.
        mScreen.getMessageText().setText("");

        InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the screen layout's window token.
        imm.hideSoftInputFromWindow(getScreenLayout().getWindowToken(), 0);

        // Reverses the SCREEN_ORIENTATION_USER set in onStart.
        getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ((NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).showNavigationScreen();

        // delete any queued messages
        super.onStop();
        // Cancels the pending keyboard popup and the remote-sync loading timeout so neither runs
        // after the screen stops.
        mHandler.removeCallbacksAndMessages(null);

        // Put UI back to it's default mode
        getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

        //delete any dialogs
        dismissDialog(mCannedMsgsDialog);
        // Each dialog that may still be open is dismissed so it does not outlive the stopped
        // screen.
        dismissDialog(mBuddySelectDialog);
        dismissDialog(mMoreOptionsDialog);
        dismissDialog(mXmppNumberChooser);
    }

    @Override
    protected void onRefresh()
    {
        super.onRefresh();
        // Pulls any pending voice-recognition result into the composer before the counter is
        // recalculated.
        processVoiceInput();

        // The counter is recomputed on refresh; if reading the text throws, it is computed for
        // length 0.
        int length = 0;
        try {
            length = mScreen.getMessageText().getText().toString().length();
        } catch (Exception e) {
            // continue with zero length
            Log.w(TAG, "Failed to load initial text length");
        }
        setSMSCounters(length);
    }

    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState state)
    {
        // NOP
    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState state)
    {
        //NOP
    }

    /**
     * Back returns to the session list; other keys go to the base screen. onCreate, the back
     * button and a deleted session also route through here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            getMainActivity().forceHideKeyboard();
            // The current session type is pushed to the IM controller so the session list opens on
            // the matching IM or SMS view.
            mImUICtrl.setSessionType(mImSession.getSessionType());
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSessionScreen, false);
            handled = true;
        }
        else
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void updateFakeActionBarIcons()
    {
        mShowAddMoreButtonInOverflow = false;
        // Add-participant needs a group-chat server for the session domain and is hidden for a
        // room that exists but is closed.
        if (mImSession.getDomain() != null && ImpsUtils.getGroupChatServer(mImSession.getDomain()) != null) {
            mShowAddMoreButton = !(mImSession.getMUCRoom() != null && !mImSession.getMUCRoomActive());
        } else {
            mShowAddMoreButton = false;
        }

        // The flag is true when the account type is not Xmpp, so the buddy vCard lookup below only
        // runs for XMPP sessions.
        boolean remoteEntityIsXmpp = mImSession.getAccountType() != EAccountType.Xmpp ? true : false;
        boolean xmppBuddyIsContact = false;
        XmppBuddy xmppBuddy = null;

        if(!remoteEntityIsXmpp)
        {
            // For XMPP the call button needs the buddy's vCard to list at least one phone number;
            // xmppBuddyIsContact is true only then.
            Buddy buddy = mBuddyUICtrl.getBuddy(mImSession.getRemoteAddress(), mImSession.getAccountId());
            if (buddy != null)
            {
                if (buddy instanceof XmppBuddy)
                {
                    xmppBuddy = (XmppBuddy) buddy;
                    List<VCard.PhoneNumberType> phoneList = null;
                    if(xmppBuddy != null)
                    {
                        VCard vCard = xmppBuddy.getVCard();

                        if(vCard != null)
                        {
                          phoneList = vCard.getPhoneList();
                        }
                    }
                    xmppBuddyIsContact = (phoneList == null ? 0 : phoneList.size()) > 0;
                }
            }
        }

        // Any active SIP account is enough; calls are placed through the phone controller.
        List<Account> activeSipAccounts = mAccountsUICtrl.getActiveAccounts(EAccountType.Sip);
        boolean isActiveSipAccount = activeSipAccounts != null && !activeSipAccounts.isEmpty();

        // CALL button can show only if there is active SIP account and (session is not XMPP or XMPP buddy has phone numbers)
        mShowCallButton = isActiveSipAccount && (remoteEntityIsXmpp || xmppBuddyIsContact);

        if (mShowCallButton)
        {
            mCallButton.setVisibility(View.VISIBLE);
        }
        else
        {
            mCallButton.setVisibility(View.GONE);
        }

        // Only one action icon is shown: with both wanted, call stays in the bar and
        // add-participant moves to the overflow menu via mShowAddMoreButtonInOverflow.
        if (mShowAddMoreButton && mShowCallButton)
        {
            // both buttons wanted: ADD PARTICIPANT goes to the overflow menu
            mShowAddMoreButtonInOverflow = true;
            mAddParticipantButton.setVisibility(View.GONE);
            mCallButton.setVisibility(View.VISIBLE);
        }
        else if (mShowAddMoreButton)
        {
            mAddParticipantButton.setVisibility(View.VISIBLE);
            mCallButton.setVisibility(View.GONE);
        }
        else if(mShowCallButton)
        {
            mAddParticipantButton.setVisibility(View.GONE);
            mCallButton.setVisibility(View.VISIBLE);
        }
        else
        {
            mAddParticipantButton.setVisibility(View.GONE);
            mCallButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the file picker after 300 ms on a fresh Handler, not mHandler, so onStop does not
     * cancel it.
     */
    public void shareFile()
    {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    getAnyFileForTransfer();
                }
            }, 300);
    }

    /**
     * Merges a pending voice result into the composer: blank text is replaced, otherwise the
     * result is appended after a space, so "hi" plus "there" gives "hi there".
     */
    public void processVoiceInput()
    {
        String input = mImUICtrl.getVoiceInputResult(true);
        String currentText = String.valueOf(mScreen.getMessageText().getText());
        if (!TextUtils.isEmpty(input))
        {
            if(currentText.trim().isEmpty()){
                mScreen.getMessageText().setText(input);
            }else{
                currentText += " " + input;
                mScreen.getMessageText().setText(currentText);
            }
        }
        // Focus is requested even with no voice result, so the composer keeps focus after
        // returning from recognition.
        mScreen.getMessageText().requestFocus();
    }

    @Override
    protected void mapColoringViews()
    {
        super.mapColoringViews();
        addColorViewMapping(R.id.im_message_screen_topElementLayout, null, ESetting.ColorNavBar);
    }

    /*
     * CALLBACKS
     */

    // keep the ListView at the bottom when new items arrive while it is scrolled to the bottom
    @Override
    public void onListDataChanged() {
        // Normal transcript mode scrolls to new rows only when the list was already at the bottom,
        // so reading older messages is not interrupted.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
    }

    @Override
    public void onRemoteEndPresenceChanged(String accountId, String remoteAddress, EPresenceStatus status, String note)
    {
        boolean isContact;

        // Only IM sessions carry a presence to update; SMS sessions and sessions without presence
        // ignore the callback.
        if (mImSession != null && mImSession.getSessionType() == ESessionType.eIM && mImSession.getPresence() != null)
        {
            Presence currentPresence = mImSession.getPresence();

            // The update must be for this session's account and remote address.
            if (currentPresence.isPresenceEqual(accountId, remoteAddress))
            {
                // check if the new Presence change arrived from an existing contact only
                isContact  = mBuddyUICtrl.getBuddy(remoteAddress, accountId) != null;
                // When the contact-directory feature is on, a directory match also counts as a
                // contact, not only a buddy entry.
                if(mSettingsUICtrl.genbandEnabled()){
                    isContact  = isContact || !(Controllers.get().genbandContact.getContactByAddress(remoteAddress, accountId).isEmpty());
                }

                if (isContact)
                {
                    // The session's Presence object is changed in place, so anything else holding
                    // it sees the new status and note too.
                    currentPresence.setStatus(status);
                    currentPresence.setPresenceNote(note);

                    // showErrors false: a presence change refreshes the header and composer state
                    // without toasts.
                    setupPageScreen(currentPresence, false);
                }
            }
        }
    }

    @Override
    public void onPresenceUpdate(Presence presence) {
        //not implemented
    }

    @Override
    public void onBuddyRequestNumberChanged(int total, int unread) {
        //not implemented
    }

    @Override
    public void onMessageQueued(InstantMessage message) {
        // Queuing changes the message's state, so the full list is reloaded from the controller.
        mAdapter.assignData(mImUICtrl.getMessages4Session(mImSession));
    }

    @Override
    public void onMessageDeliveryFailed(InstantMessage message) {
        // A failed delivery is shown by reloading the list so the row picks up its failed state.
        mAdapter.assignData(mImUICtrl.getMessages4Session(mImSession));
    }

    @Override
    public void onUserTyping(ImSession session) {
        // Reads the typing flag from the session passed in, not from mImSession.
        animateTyping(session.isUserTyping());

    }

    @Override
    public void onMUCRoomActivated(ImSession session) {
        // Reacts only when the displayed session is a group chat; the room state is read from
        // mImSession, not the callback argument.
        if(mImSession.getMUCRoom() != null)
        {
            // Composer and title changes run through Threading.executeOnMainThread because they
            // touch views.
            Threading.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    EditText et = mScreen.getMessageText();
                    if (mImSession.getMUCRoomActive())
                    {
                        et.setText("");
                        et.setEnabled(true);
                    }
                    else
                    {
                        String notice = "(" + LocalString.getStr(R.string.tGroupChatClosed) + ")";
                        et.setText(notice);
                        et.setEnabled(false);
                    }
                    // The participants list may have changed with activation, so the title is
                    // refreshed.
                    mTitleView.setText(mImSession.getParticipants());
                }
            });
        }
    }

    @Override
    public void onMessageReceived(InstantMessage message) {

        // The full list is reloaded and typing stops, since an arriving message ends the remote
        // user's typing.
        mAdapter.assignData(mImUICtrl.getMessages4Session(mImSession));

        animateTyping(false);
        // when this is a group chat, set the title according to the participants
        if(mImSession.getMUCRoom() != null)
        {
            mTitleView.setText(mImSession.getParticipants());
            // check if MUC room got closed and deactivate the room
            EditText et = mScreen.getMessageText();

            if (et != null) {
                if (!mImSession.getMUCRoomActive() )
                {
                    String notice = "(" + LocalString.getStr(R.string.tGroupChatClosed) + ")";
                    et.setText(notice);
                    et.setEnabled(false);
                }
                else
                {
                    // Text already in the composer is kept and saved as the draft; only an empty
                    // composer is refilled from the saved draft, and a draft that is the
                    // closed-room notice is cleared.
                    if (et.getText().toString().equals("") == false) {
                        mImSession.setLastUnsentMessage(et.getText().toString());
                    } else if (mImSession.getLastUnsentMessage() == null || mImSession.getLastUnsentMessage().startsWith("(" + LocalString.getStr(R.string.tGroupChatClosed) + ")"))
                    {
                        mImSession.setLastUnsentMessage("");
                        et.setText("");
                    }
                    else
                    {
                        et.setText(mImSession.getLastUnsentMessage());
                    }
                    et.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onImSessionListChanged() {
        // A deleted session leaves the screen through the back-key path instead of reloading.
        if(!mImSession.isSessionDeleted()){
            updateMessageList();
        }else{
            this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }


    @Override
    public void onUnreadMessageNumberUpdated(int number) {
        // not implemented
    }

    @Override
    public void onMessagesAddedToSession() {
        updateMessageList();
        // Hides the loading text shown by onScroll once the requested older messages have been
        // added.
        mLoadingView.findViewById(R.id.im_message_screen_loading_list_item_tv).setVisibility(View.GONE);
    }

    private void updateMessageList(){
        mAdapter.assignData(mImUICtrl.getMessages4Session(mImSession));
        // Aims at the first newly-visible older row after a prepend: with 40 rows before the
        // request and 60 after, position is 60 - 40 + 1 = 21 (the extra 1 is the header row).
        final int position = mAdapter.getCount() - mPreviousListPosition + 1;
        // Posted so the selection is applied after the ListView has processed the new adapter
        // data.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if(position > 0){
                    mListView.setSelection(position);
                }
            }
        });

    }

    @Override
    public void onAccountChangedDeletedOrAdded() {
        // Same enable logic as the end of setupPageScreen, but without toasts.
        boolean isAnyValidAccountForSendingMessage = checkSendingMessage(false);
        mScreen.getMessageText().setEnabled(isAnyValidAccountForSendingMessage);
        if (isAnyValidAccountForSendingMessage)
        {
            mScreen.getMessageText().clearFocus();
        }
    }

    public void onError(ImpsUtils.EImErrorType erType, BriaError error, Object o)
    {
        // Errors are shown as a modal dialog only when the contact-directory feature is on;
        // otherwise they are ignored here.
        if(mSettingsUICtrl.genbandEnabled())
        {
            StatusMessage statusMessage = new StatusMessage(error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY);
            // Not cancelable, so the user must press OK, which only closes the dialog.
            new AlertDialog.Builder(getMainActivity())
                    .setTitle(getMainActivity().getResources().getString(R.string.tMessageErrorHeader))
                    .setMessage(statusMessage.Message)
                    .setCancelable(false)
                    .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .setIcon(R.drawable.icon)
                    .show();
        }
    }

    @Override
    public void onImUIShutdown() {
        //not implemented
    }

    // stops the typing animation when the back key is pressed in the text edit
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        Log.d(TAG, "ImConversation.onKey - keyCode: " + keyCode + " event: " + event);

        if(event.getAction() ==  KeyEvent.ACTION_DOWN && keyCode ==  KeyEvent.KEYCODE_BACK){
            animateTyping(false);
        }
        // Returning false leaves the key for the EditText and the screen's onKeyDown to handle as
        // well.
        return false;
    }

    @Override
    protected boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // "More options" is offered for one-to-one sessions and for group chats whose room exists
        // and is active.
        if ((mImSession != null) && (!mImSession.isGroupChat() || ((mImSession.getMUCRoom() != null) && (mImSession.getMUCRoomActive()))))
        {
            menu.add(Menu.NONE, R.id.miImMoreOptions, Menu.NONE, R.string.tMoreOptions).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        // Set by updateFakeActionBarIcons when add-participant had to leave the action bar.
        if (mShowAddMoreButtonInOverflow)
        {
            menu.add(Menu.NONE, R.id.miImAddParticipant, Menu.NONE, R.string.tAddParticipant).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        return true;
    }

    @Override
    protected boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        if (item.getItemId() == R.id.miImMoreOptions) {
            showMoreOptionsDialog();
        }
        else if (item.getItemId() == R.id.miImAddParticipant)
        {
            // Reuses the add-participant button's click handling so both entry points apply the
            // same checks.
            mAddParticipantButton.performClick();
        }
        else
        {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onClick(View view) {

        final int id = view.getId();

        // Send button: sendMessage(null) reads the composer text itself.
        if (id == R.id.im_message_screen_ibSendMessage) {

            sendMessage(null);
        }
        else if (id == R.id.im_message_screen_ibBack) {
            this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
        else if (id == R.id.im_message_screen_ibAddMore) {
            Log.d(TAG, "Add extra participant");

            boolean isAnyConnectedAccount = false;
            // Toast text used if the selector cannot open; the branches below replace it with a
            // more specific message.
            int toastMessage = R.string.tNoBuddiesToastAccountsSMS;
            ArrayList<Buddy> buddies = null;

            // first check if it's allowed to send/receive IM/SMS
            if (mImUICtrl.getSessionType() == ESessionType.eIM)
            {
                // IM needs at least one active XMPP account or active SIP account with IM presence
                // enabled.
                int activeIMAccountsCnt = 0;
                List<Account> allActiveXMPPAccounts = mAccountsUICtrl.getActiveAccounts(EAccountType.Xmpp);
                activeIMAccountsCnt += allActiveXMPPAccounts.size();
                List<Account> allActiveSIPAccounts = mAccountsUICtrl.getActiveAccounts(EAccountType.Sip);
                for (Account account : allActiveSIPAccounts)
                    activeIMAccountsCnt += account.getBool(EAccSetting.IsIMPresence) ? 1 : 0;

                if (activeIMAccountsCnt > 0)
                {
                    // check if any buddy is connected
                    if (mSettingsUICtrl.genbandEnabled())
                    {
                        buddies = null;
                        if( mGenbandUiCtrl.getFriendsIgnoreSearchList().size()!=0 ) {
                            toastMessage = R.string.tNoBuddiesToastAccountsSMS;
                            isAnyConnectedAccount = true;
                        } else {
                            toastMessage = R.string.tNoBuddiesToast;
                        }
                    }
                    else{
                        // Candidates are filtered in reverse index order so removing an entry does
                        // not skip the one after it.
                        buddies = mBuddyUICtrl.getListOfBuddies();

                        // remove buddies of other domains
                        // remove buddies which are already in participants
                        for (int i = buddies.size()-1; i>-1 ; i--)
                        {
                            Buddy buddy = buddies.get(i);
                            // The current one-to-one partner is excluded because they are already
                            // in the conversation.
                            if (buddy.getImAddress().equals(mImSession.getRemoteAddress()))
                            {
                                buddies.remove(i);
                            }
                            else
                            {
                                // Kept only if the buddy's address has a domain after '@' that
                                // equals the session domain and the buddy is not already a
                                // participant; addresses without '@' are dropped.
                                int pos = buddy.getImAddress().indexOf('@');
                                if (pos > -1)
                                {
                                    String domain = buddy.getImAddress().substring(pos+1);
                                    if (!mImSession.getDomain().equals(domain))
                                    {
                                        Log.d(TAG, "NOT SAME DOMAIN. Ignore.");
                                        buddies.remove(i);
                                    }
                                    else if (mImSession.isInParticipants(buddy.getImAddress()) == true)
                                    {
                                        Log.d(TAG, "Already in participants. Ignore.");
                                        buddies.remove(i);
                                    }
                                }
                                else
                                {
                                    buddies.remove(i);
                                }
                            }
                        }
                        // Having a filtered candidate is what counts as an available connection
                        // here.
                        if(buddies.size() != 0){
                            toastMessage = R.string.tNoBuddiesToastAccountsSMS;
                            isAnyConnectedAccount = true;
                        }else{
                            toastMessage = R.string.tNoBuddiesToast;
                        }
                    }

                }
                else
                {
                    // No IM-capable account, so the toast tells the user to set one up.
                    toastMessage = R.string.tNoBuddiesToastAccountsIM;
                }
            }
            else
            {
                // SMS is possible if Settings.SMSEnabled = true and there is at least one SIP account with SMS is enabled
                boolean isSmsEnabled = mSettingsUICtrl.getBool(ESetting.Sms);


                // SMS requires the global Sms setting and at least one active SIP account with its
                // SMS flag set; |= keeps the flag true once any account has it.
                boolean anySIPAccountWithSMSEnabled = false;
                List<Account> allActiveSIPAccounts = mAccountsUICtrl.getActiveAccounts(EAccountType.Sip);
                for (Account account : allActiveSIPAccounts)
                    anySIPAccountWithSMSEnabled |= account.getBool(EAccSetting.IsSMS);

                isAnyConnectedAccount = isSmsEnabled && anySIPAccountWithSMSEnabled;
                if (isAnyConnectedAccount)
                {
                    // Analytics event is sent only when SMS is possible.
                    sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_ComposeSMS);

                }
            }

            // The participant limit is checked last and overrides the earlier toast; clearing
            // buddies prevents the selector from opening.
            if (mImSession != null && (mImSession.getNumParticipants() > (MAX_GROUP_CHAT_PARTICIPANTS-1)))
            {
                toastMessage = R.string.tMaxGCParticipantsReached;
                buddies = null;
            }

            // when there is active account, buddies can be selected
            if (isAnyConnectedAccount && buddies!=null && buddies.size()>0)
            {
                // The selector opens only with an available account and a non-empty candidate
                // list; every other case ends in the toast.
                activateBuddySelectorForGroupChat(buddies);
            }
            else
            {
                CustomToast.makeCustText(getMainActivity(), toastMessage, Toast.LENGTH_LONG).show();
            }
        }
        else if (id == R.id.im_msgscr_opt_layoutFileShare) {
            getAnyFileForTransfer();
        }
        else if (id == R.id.canned_im_actions_llCannedIM_newLine) {
            // The text to insert is stored as the tag of the new-line view in the canned-messages
            // dialog, not as its visible text.
            String cannedText = mCannedMsgsDialog.findViewById(R.id.canned_im_actions_tvCannedIM_newLine).getTag().toString();
            mScreen.getMessageText().append(cannedText);
            dismissDialog(mCannedMsgsDialog);
            showSoftKeyboard();
        }
        else
        if (id == R.id.im_conversation_screen_overflow) {
            // The overflow popup is filled by the activity's own options-menu preparation, which
            // ends in this screen's onPrepareOptionsMenu, and item clicks go back to the activity.
            mPopupOptionsMenu = new PopupMenu(getMainActivity(), view);
            getMainActivity().onPrepareOptionsMenu(mPopupOptionsMenu.getMenu());
            mPopupOptionsMenu.show();
            mPopupOptionsMenu.setOnMenuItemClickListener(getMainActivity());
        }
        else
        if (id == R.id.im_msgscr_opt_layoutCannedMsg) {
            // The more-options dialog is dismissed after the canned dialog is created.
            displayCannedIM();
            dismissDialog(mMoreOptionsDialog);
        }
        else
        if (id == R.id.im_conversation_screen_call)
        {   // call buddy
            // SIP sessions call the remote address directly; other account types go through the
            // buddy's vCard numbers.
            if (mImSession.getAccountType() == EAccountType.Sip)
            {
                callSipNumber();
            }
            else
            {
                onCallXmppBuddyClicked();
            }
        }
        else
        if (id == R.id.im_msgscr_opt_layoutContactInfo) {
            // The options dialog closes before the contact screen opens.
            dismissDialog(mMoreOptionsDialog);
            viewContact();
        }
    }

    private void onCallXmppBuddyClicked()
    {
        BriaError error = null;
        Buddy buddy = mBuddyUICtrl.getBuddy(mImSession.getRemoteAddress(), mImSession.getAccountId());
        if(buddy != null && buddy instanceof XmppBuddy) {
            VCard bVCard = ((XmppBuddy) buddy).getVCard();
            List<VCard.PhoneNumberType> phoneList = null;
            if (bVCard != null) {
                phoneList = bVCard.getPhoneList();
            }
            // No numbers gives a toast, one number is called directly, and several open a chooser.
            if (phoneList==null || phoneList.isEmpty() ){
                CustomToast.makeCustText(getMainActivity(), R.string.tVCardEmptyMessage, Toast.LENGTH_LONG).show();
            } else if(phoneList.size()==1){
                callXmppNumber(phoneList.get(0),buddy);
            } else {
                showXmppNumberChooser(phoneList,buddy);
            }
        }else{
            // Without a matching XMPP buddy the user gets a generic "no active account" status
            // message instead of a call.
            error = new BriaError(BriaError.EErrorType.EERROR_GENERIC, 40, getMainActivity().getString(R.string.tNoActiveAccount));
            StatusMessage status = new StatusMessage(error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY);
            mAlertsUiCtrl.sendNewMsg(status);
        }
    }

    private void callXmppNumber(VCard.PhoneNumberType numbers,Buddy buddy){
        // The call goes out using the primary account's nickname as caller id, not the session's
        // account.
        Account account = mAccountsUICtrl.getPrimaryAccount();
        String destination = numbers.number;
        String displayName = "";

        if (buddy != null)
        {
            // Display name prefers the buddy's name, then the header title if the session is
            // linked to a contact, else stays empty.
            displayName = buddy.getDisplayName();
        }
        else if (mImSession.getContactId() > -1 && !TextUtils.isEmpty(mTitleView.getText()))
        {
            displayName = mTitleView.getText().toString();
        }

        String callerId = account.getStr(EAccSetting.Nickname);
        boolean success = mPhoneUICtrl.call(destination, callerId, displayName);
        // A failed call is reported through the alerts controller using the phone controller's
        // last error.
        if(!success){
            BriaError error = mPhoneUICtrl.getLastError();
            mAlertsUiCtrl.sendNewMsg(new StatusMessage(error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY));
        }
    }

    private void callSipNumber(){
        String buddyAddress;
        // A missing remote address becomes an empty string so the buddy and directory lookups
        // below get a non-null key.
        if(mImSession.getRemoteAddress() != null){
            buddyAddress = mImSession.getRemoteAddress();
        } else {
            buddyAddress = "";
        }
        String displayName = null;

        Buddy buddy = mBuddyUICtrl.getBuddy(buddyAddress,mImSession.getAccountId());

        // Display name fallback order: buddy name, header title for a linked contact, then the
        // first directory match when that feature is on; otherwise it stays null.
        if (buddy != null)
        {
            displayName = buddy.getDisplayName();

        }
        else if (mImSession.getContactId() > -1 && !TextUtils.isEmpty(mTitleView.getText()))
        {
            displayName = mTitleView.getText().toString();
        }
        else if(mSettingsUICtrl.genbandEnabled())
        {
            List<GenbandContactDataObject> contacts = mGenbandUiCtrl.getContactByAddress(buddyAddress, mImSession.getAccountId());
            if(!contacts.isEmpty()){
                displayName = contacts.get(0).getDisplayName();
            } else {
                Log.w("There is no Genband friend with address '" + buddyAddress + "'");
            }
        }

        // Unlike callXmppNumber, this call passes the session's account id with the remote
        // address.
        boolean success = mPhoneUICtrl.call(buddyAddress,mImSession.getAccountId(), displayName);
        if(!success){
            BriaError error = mPhoneUICtrl.getLastError();
            mAlertsUiCtrl.sendNewMsg(new StatusMessage(error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY));
        }
    }

    private void viewContact(){
        // XMPP sessions open the buddy's vCard screen, and nothing happens if the buddy is not
        // found.
        if (mImSession.getAccountType() == EAccountType.Xmpp) {
            XmppBuddy bb = (XmppBuddy) mBuddyUICtrl.getBuddy(mImSession.getRemoteAddress(), mImSession.getAccountId());
            if (bb != null )
            {
                mBuddyUICtrl.setBuddyForDisplay(bb);

                // screen key isn't needed here
                getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImVCardScreen);
            }
        } else {
            ContactFullInfo info = null;
            boolean genbandEnabled = false;

            if(mSettingsUICtrl.genbandEnabled()){
                genbandEnabled = true;
            }

            // With the contact-directory feature on, the address book is tried first (by session
            // contact id, else by number) and the directory only when no address-book id is found.
            if(genbandEnabled) {
                int contactId = mImSession.getContactId();
                if (contactId < 0) {
                    contactId = mContactsUICtrl.getContactIdByNumber(mImSession.getUser());
                }
                if (contactId > -1) {
                    info = mContactsUICtrl.getFullContactData(contactId);
                } else {
                    List<GenbandContactDataObject> contacts = mGenbandUiCtrl.getContactByAddress(mImSession.getRemoteAddress(), mImSession.getAccountId());
                    if(contacts != null && !contacts.isEmpty()) {
                        info = GenbandContactDataConversion.getFriendsContactFullInfo(contacts.get(0));
                    }
                }
            } else if (mImSession.getSessionType() == ESessionType.eIM) {
                // SIP IM sessions show contact details only when the buddy is linked to an
                // address-book contact with id above 0.
                SipBuddy sipBuddy = (SipBuddy) mBuddyUICtrl.getBuddy(mImSession.getRemoteAddress(), mImSession.getAccountId());
                if (sipBuddy.getContactId() > 0) {
                    info = mContactsUICtrl.getFullContactData(sipBuddy.getContactId());
                }
            } else if (mImSession.getSessionType() == ESessionType.eSMS) {
                // SMS sessions use the session's own contact id.
                info = mContactsUICtrl.getFullContactData(mImSession.getContactId());
            }

            if (info != null) {
                mContactsUICtrl.setContactForScreens(info);
                // The screen key picks the directory or regular contact-details layout to match
                // how info was obtained.
                ScreenStateStorage.ScreenKey key = new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID(), genbandEnabled ? ContactDetailsScreen.ContactViewScreenType.Genband : ContactDetailsScreen.ContactViewScreenType.Regular);
                getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, key);

            }else{
                Log.e(TAG,"Contact is NULL!!");
            }
        }
    }

    private void displayCannedIM() {
        // Nothing is shown for a group chat whose room is closed, since the composer is disabled
        // then.
        if (mImSession != null && mImSession.getMUCRoom() != null && !mImSession.getMUCRoomActive()) {
        } else {
            // Platform API level 10 and below get a dedicated dialog style.
            if(Utils.getApiLevel() <= 10)
            {
                mCannedMsgsDialog = new Dialog(getMainActivity(), R.style.CustomDialog_v10);
            }
            else
            {
                mCannedMsgsDialog = new Dialog(getMainActivity());
            }

            mCannedMsgsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mCannedMsgsDialog.setContentView(R.layout.canned_im_actions);

            mCannedMsgsDialog.findViewById(R.id.canned_im_actions_llCannedIM_newLine).setOnClickListener(this);
            LinearLayout lvCannedIM = (LinearLayout) mCannedMsgsDialog.findViewById(R.id.canned_im_actions_lvMessages);
            mCannedAdapter = new ImCannedMessageListAdapter(getMainActivity(),lvCannedIM,this);

            // The list is filled after the adapter is bound to the dialog's layout.
            fillCannedIM();

            // Only the new-line button is recolored; the canned rows are built by the adapter.
            ViewGroup root = (ViewGroup) mCannedMsgsDialog.findViewById(android.R.id.content);
            List<ColoringData> mColoring = new ArrayList<ColoringData>();
            // color the new line button
            mColoring.add(new ColoringData(R.id.canned_im_actions_llCannedIM_newLine, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
            ColoringHelper.colorViews(root, mColoring);

            mDialogUICtrl.show(mCannedMsgsDialog);
        }
    }

    private void fillCannedIM(){
        ArrayList<CannedIM> lstCannedIM = new ArrayList<>();

        // Reads string resources tCannedIM1 to tCannedIM10; missing or empty entries are skipped,
        // so the list can have fewer than ten items.
        for(int i =1; i<11; i++){
            CannedIM cannedIM = new CannedIM();
            String imText = "tCannedIM" + i;
            String resource = Utils.getResourceString(imText);

            if(!TextUtils.isEmpty(resource)){
                // Translations using the single ellipsis character get three ASCII dots instead.
                if(resource.contains("\u2026")) //replace ellipse used in translation with three dots
                {
                    resource = resource.replace("\u2026", "...");
                }
                cannedIM.setMessage(resource);
                lstCannedIM.add(cannedIM);
            }
        }

        mCannedAdapter.assignData(lstCannedIM);
    }

    private void showSoftKeyboard(){
        // after a short delay, simulate a touch on the text edit so the keyboard shows, keeping the selection
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The simulated touch at (0,0) would move the cursor, so the selection is saved
                // first and put back afterwards.
                final int start = mScreen.getMessageText().getSelectionStart();
                final int end = mScreen.getMessageText().getSelectionEnd();
                // A down/up pair on the composer brings up the keyboard the same way a real tap
                // does.
                mScreen.getMessageText().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                mScreen.getMessageText().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                mScreen.getMessageText().setSelection(start, end);
            }
        }, 200);

    }

    public void onImSyncLoadingComplete(List<IUIBaseType.Im> messages)
    {
        // Does nothing unless a load was started by onListReachedTop, so repeated completions are
        // harmless.
        if (mImSyncLoading)
        {
            ImageView loadingIcon = (ImageView)mLoadingView.findViewById(R.id.im_message_screen_loading_list_item_loader);
            loadingIcon.setVisibility(View.GONE);
            if (loadingIcon.getDrawable() instanceof AnimationDrawable)
            {
                AnimationDrawable animation = (AnimationDrawable)loadingIcon.getDrawable();
                animation.stop();
            }
            mImSyncLoading = false;
        }
    }

    private void onListReachedTop()
    {
        // A new top-of-list fetch starts only when none is in progress and remote sync is on for
        // this session's account.
        if ( !mImSyncLoading && remoteSyncEnabled() )
        {
            ImageView loadingIcon = (ImageView)mLoadingView.findViewById(R.id.im_message_screen_loading_list_item_loader);

            loadingIcon.setVisibility(View.VISIBLE);
            if (loadingIcon.getDrawable() instanceof AnimationDrawable)
            {
                AnimationDrawable animation = (AnimationDrawable)loadingIcon.getDrawable();
                animation.start();
            }
            mImSyncLoading = true;

            // The spinner is hidden after a fixed 1000 ms rather than when the fetch finishes;
            // onStop cancels this timeout along with other posts on mHandler.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onImSyncLoadingComplete(null);
                }
            }, 1000);


            IRemoteSyncCtrlActions ctrl = Controllers.get().remoteSync;
            ctrl.fetchRangeRevision(mImSession);
        }
    }

    private void onListReachedBottom() {
    }

    private boolean remoteSyncEnabled()
    {
        // All three must hold: a session, the global remote-sync feature, and the remote-sync
        // setting of the session's account.
        return mImSession != null && mHasRemoteSync && mImSession.getAccount().getBool(EAccSetting.RemoteSyncEnabled);
    }

    @Override
    public void onCannedIMChosen(String message) {
        // A newline separates the canned text from existing non-blank text; whitespace-only text
        // gets no newline.
        if(mScreen.getMessageText().getText().toString().trim().length() > 0){
            mScreen.getMessageText().append("\n");
        }
        mScreen.getMessageText().append(message);
        dismissDialog(mCannedMsgsDialog);
        showSoftKeyboard();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
        if (mImSession != null)
        {
            // Whenever the top visible position passes the session's offset, another remote-sync
            // range fetch is requested; this runs on every scroll callback that meets the
            // condition.
            if (mImSession.getOffset() < firstVisibleItem)
            {
                if (remoteSyncEnabled())
                {
                    IRemoteSyncCtrlActions ctrl = Controllers.get().remoteSync;
                    ctrl.fetchRangeRevision(mImSession);
                }
            }

            // Position 0 is the loading header, so reaching it with older SMS available and no
            // query running asks for more.
            if (firstVisibleItem == 0 && mImSession.isOlderMessagesAvailable() && !mImSession.isQueryingOlderMessages())
            {
                if (mSmsSyncUICtrl != null && mSmsSyncUICtrl.canRequestMoreMessages())
                {
                    // Older messages are requested in batches of 20, and the querying flag blocks
                    // repeat requests until the session clears it.
                    mSmsSyncUICtrl.requestOlderMessagesForImSession(mImSession, 20);
                    mImSession.setQueryingOlderMessages(true);
                    // The count before the request is kept so updateMessageList can restore the
                    // reading position.
                    mPreviousListPosition = mAdapter.getCount();
                    mLoadingView.findViewById(R.id.im_message_screen_loading_list_item_tv).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Edge checks run only once scrolling stops and the list has messages.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mAdapter != null && mAdapter.getCount() != 0)
        {
            // canScrollVertically(-1) false means the top is reached; +1 false means the bottom.
            if (!ViewCompat.canScrollVertically(mListView, -1))
                onListReachedTop();
            else if (!ViewCompat.canScrollVertically(mListView, +1))
                onListReachedBottom();
        }
    }

    @Override
    public void onAccountStatusChanged(Account account) {
        // mFeatureRcs is inherited from the base screen; icons are recomputed for any account
        // status change.
        if (mFeatureRcs)
        {
            showHideRcsFeatures();
        }
        updateFakeActionBarIcons();
    }

    private void animateTyping(boolean animate){

        if(animate){
            // start() is skipped while running so repeated typing callbacks do not restart the
            // animation.
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
        }else{
            mAnimationDrawable.stop();
        }
        // The image is shown only while animating; stop alone leaves the drawable on its current
        // frame.
        mScreen.getTypingImage().setVisibility(animate ? View.VISIBLE : View.GONE);
    }

    private void setupPageScreen(Presence presence, boolean showErrors)
    {
        if (presence != null)
        {
            Drawable d = null;

            // check that all is right and enable text edit box accordingly
            if (mImSession.getSessionType() == ESessionType.eSMS)
            {
                // SMS sessions show the SMS icon unless the
                // showPresenceDrawableOnSmsConversationScreen resource turns it off.
                d = getMainActivity().getResources().getDrawable(R.drawable.im_sms_icon);
                if (!getMainActivity().getResources().getBoolean(R.bool.showPresenceDrawableOnSmsConversationScreen)) {
                    d = null;
                }
            }
            else
            {

                // IM sessions get the status icon only when GenbandUIUtil.showPresenceStatus
                // allows it; a presence note is shown independently.
                if (GenbandUIUtil.showPresenceStatus(presence))
                {
                    d = getMainActivity().getResources().getDrawable(presence.getStatus().getIconResourceId());
                }

                if (!TextUtils.isEmpty(presence.getPresenceNote()))
                {
                    mSubtitleView.setText(presence.getPresenceNote());
                    mSubtitleView.setVisibility(View.VISIBLE);
                }
            }

            // Group chats, or sessions without an icon, hide both icon and subtitle, so a note is
            // not shown without its icon.
            if (d == null || mImSession.getMUCRoom() != null)
            {
                mPresenceIcon.setVisibility(View.GONE);
                mSubtitleView.setVisibility(View.GONE);
            }
            else
            {
                mPresenceIcon.setVisibility(View.VISIBLE);
            }

            mPresenceIcon.setImageDrawable(d);

            // Same title rule as onCreate, repeated because presence updates call this too.
            if (mImSession.getMUCRoom() == null)
            {
                String title = mImSession.getNickname();
                if(mImSession.getContactId() < 0) {
                    title = mPhoneUICtrl.getFormattedNumber(title, false);
                }
                mTitleView.setText(title);
            }
            else
            {
                // show all participants
                mTitleView.setText(mImSession.getParticipants());
            }

            // check if any account connected that we can send message.
            boolean isAnyValidAccountForSendingMessage = checkSendingMessage(showErrors);

            // enable edit text box if account is ok -> otherwise even click doesn't work
            mScreen.getMessageText().setEnabled(isAnyValidAccountForSendingMessage);
            // Focus is cleared only when enabling, so the composer is not focused right after
            // being enabled.
            if (isAnyValidAccountForSendingMessage)
            {
                mScreen.getMessageText().clearFocus();
            }
        }
    }

    private void setMessageLimit()
    {
        // remove current limit
        mScreen.getMessageText().setFilters(new InputFilter[]{});

        // Filters are emptied first so switching sessions or accounts removes an earlier
        // 160-character cap; this also drops any other filters on the composer.
        if(mImSession != null &&  mImSession.getSessionType() == ESessionType.eSMS)
        {
            Account account = mAccountsUICtrl.getAccount(mImSession.getAccountId());

            if(account != null)
            {
                // The cap applies only when the account does not split long SMS; with splitting
                // on, setSMSCounters shows the part count instead.
                if( !account.getBool(EAccSetting.SplitSMS))
                {
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(160);
                    mScreen.getMessageText().setFilters(FilterArray);
                }
            }
        }
    }

    private boolean checkSendingMessage(boolean showErrors)
    {
        boolean retval = false;

        // Without a session the result is false and no toast is shown.
        if(mImSession != null)
        {
            // check that we have a valid account to send the message with
            Account account = mAccountsUICtrl.getAccount(mImSession.getAccountId());

            // check account - if it's null or invalid
            if (account != null && account.isEnabled())
            {
                boolean isValidAccount = true;
                int    toastMessage = R.string.tNoBuddiesToastAccountsSMS;

                // IM needs a registered account with IM presence enabled; SMS needs a registered
                // account with SMS enabled and the global Sms setting on.
                if (mImSession.getSessionType() == ESessionType.eIM)
                {
                    toastMessage = R.string.tNoBuddiesToastAccountsIM;
                    isValidAccount = account.isRegistered() && account.getBool(EAccSetting.IsIMPresence);
                }
                else
                {
                    boolean smsEnabled = mSettingsUICtrl.getBool(ESetting.Sms);
                    isValidAccount = account.isRegistered() &&
                                     account.getBool(EAccSetting.IsSMS) &&
                                     smsEnabled;
                }

                // An invalid account gives its toast only when showErrors is true; that toast
                // replaces the capability check below.
                if (!isValidAccount && showErrors)
                {
                    CustomToast.makeCustText(getMainActivity(), toastMessage, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // SIP accounts must have the flag for this session type or the
                    // contact-directory feature on; other account types are accepted as they are.
                    if (account.getType() == EAccountType.Sip)
                    {
                        boolean genbandEnabled = mSettingsUICtrl.genbandEnabled();
                        if (// if account is allowed to send SMS
                            (account.getBool(EAccSetting.IsSMS) && mImSession.getSessionType()==ESessionType.eSMS) ||
                            // if account is allowed to send IM
                            (account.getBool(EAccSetting.IsIMPresence) && mImSession.getSessionType()==ESessionType.eIM) ||
                            // Genband enabled - allow sending IM/SMS immediately
                            genbandEnabled)
                        {
                            retval = true;
                        }
                    }
                    else
                    {
                        retval = true;
                    }

                    // if there is no possibility to send/receive SMS/IM then notify the user
                    if(!retval && showErrors)
                    {
                        CustomToast.makeCustText(getMainActivity(), R.string.tSMSandIMDisabled, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                if (showErrors)
                {
                    CustomToast.makeCustText(getMainActivity(), R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
                }
            }
        }
        return retval;

    }

    private boolean sendInvite(String remoteAddress)
    {
        boolean ret = false;
        // Before the room exists on the server, invitees are queued on the session; afterwards a
        // real invite is sent and its result returned.
        if (!mImSession.getMUCRoomCreatedOnServer())
        {
            // until we create the Room and send invites, we just add all the invites
            mImSession.addInviteesBeforeCreation(remoteAddress);
            ret = true;
        }
        else
        {
            ret = mImUICtrl.sendGcInvite(mImSession, remoteAddress);
        }

        return ret;
    }

    private boolean createMUCRoom(ImSession imSession)
    {
        return mImUICtrl.createMUCRoom(imSession);
    }

    private boolean sendMessage(String message)
    {
        boolean retValue = true;

        // A non-null message is a local notice, such as the added-participant line, and is sent
        // as-is without the room or account checks.
        if (message != null)
        {
            InstantMessage msg = new InstantMessage(mImSession, InstantMessage.EInstantMessageType.Local, message);
            mImUICtrl.sendMessage(msg);
        }
        else
        {
            // A closed group room rejects sending and leaves the composer text untouched.
            if(mImSession.getMUCRoom() != null && !mImSession.getMUCRoomActive())
            {
                retValue = false;
            }
            else if (!mImSession.getMUCRoomCreatedOnServer())
            {
                // Blank text does not create a room.
                if (TextUtils.isEmpty(mScreen.getMessageText().getText().toString().trim()))
                {
                    retValue = false;
                }
                else
                {
                    // The flag is set before createMUCRoom so a second send cannot create another
                    // room, and the text waits as the pending message until the room is activated.
                    mImSession.setPendingMUCMsg(null);
                    mImSession.setMUCRoomCreatedOnServer(true);
                    createMUCRoom(mImSession);
                    // when new MUC room is created set pending message which will be send when "MUC_ACTIVATED" event is received
                    mImSession.setPendingMUCMsg(mScreen.getMessageText().getText().toString());
                    mScreen.getMessageText().setText("");
                    mImSession.setLastUnsentMessage("");
                }
            }
            else
            {
                // Regular send: showErrors true, so an unusable account produces a toast.
                boolean isAnyValidAccountForSendingMessage = checkSendingMessage(true);

                if (isAnyValidAccountForSendingMessage)
                {
                    String msg = String.valueOf(mScreen.getMessageText().getText());

                    if (msg.length() > 0)
                    {
                        // Emoticon injection only when that setting is on.
                        if ( Controllers.get().settings.getBool(ESetting.FeatureInsertUnicodeEmoticons))
                            msg = EmoticonUtils.injectEmoticons(msg);

                        InstantMessage imsgOut = new InstantMessage(mImSession, InstantMessage.EInstantMessageType.Outgoing, msg);
                        // Composer and draft are cleared only on success, so rejected text stays
                        // for another try.
                        if (mImUICtrl.sendMessage(imsgOut))
                        {
                            mScreen.getMessageText().setText("");
                            mImSession.setLastUnsentMessage("");
                        }

                        // True whenever there was text, even if the controller refused to send it.
                        retValue = true;
                    }
                    else
                    {
                        retValue = false;
                    }
                }
                else
                {
                    retValue = false;
                }

            }
        }

        return retValue;
    }

    private void setSMSCounters(int length)
    {
        // Does nothing when mImSession is null. For
        // non-SMS sessions the counter text is left untouched, since the counter view is hidden
        // for them in onCreate.
        if(mImSession != null && mImSession.getSessionType() == ESessionType.eSMS)
        {
            // A negative length makes the method measure the composer itself.
            if (length < 0)
            {
                length = mScreen.getMessageText().getText().length();
            }

            // 160-character parts: length 161 gives (160 / 160) + 1 = 2 parts and 160 - (161 -
            // 160) = 159 left, shown as "159 / 2"; length 0 gives 1 part and "160", and length 160
            // gives "0".
            int segments = ((length - 1) / 160) + 1;
            String charsLeftString = "" + (160 - (length - ((segments - 1) * 160)));
            String statusString = charsLeftString;
            if (segments > 1)
            {
                statusString += " / " + segments;
            }
            mScreen.getCounter().setText(statusString);
        }
    }

    private void activateBuddySelectorForGroupChat(ArrayList<Buddy> buddies)
    {
        // The Sms setting is passed to the buddy adapter along with the filtered candidates.
        final BuddyListAdapter lAdapter = new BuddyListAdapter(getMainActivity(), buddies, mSettingsUICtrl.getBool(ESetting.Sms));

        mBuddySelectDialog = new Dialog(getMainActivity());
        mBuddySelectDialog.setContentView(R.layout.im_buddy_list);
        mBuddySelectDialog.setTitle(R.string.tChooseBuddyToAdd);

        final EditText searchView = (EditText) mBuddySelectDialog.findViewById(R.id.im_buddy_list_search_edit);
        final View clearBtn = mBuddySelectDialog.findViewById(R.id.im_buddy_list_search_cancel);
        // Any earlier listener is cleared before the new one is set.
        clearBtn.setOnClickListener(null);
        clearBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (searchView != null)
                {
                    searchView.setText("");
                }
            }
        });

        mBuddySearchTextWatcher.setClearButton(clearBtn);
        mBuddySearchTextWatcher.setAdapter(lAdapter);

        // Removed before adding because the same watcher is shared across dialogs and must not be
        // registered twice on this field.
        searchView.removeTextChangedListener(mBuddySearchTextWatcher);
        searchView.addTextChangedListener(mBuddySearchTextWatcher);

        ListView lv = (ListView)mBuddySelectDialog.findViewById(R.id.im_buddy_list_lvBuddies);
        lv.setAdapter(lAdapter);
        // The dialog is shown through the dialog controller under a fixed name.
        mDialogUICtrl.show(mBuddySelectDialog, "ImConversationScreen.mBuddySelectDialog");

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Adapter items are Presence objects, not Buddy objects, so account, address and
                // nickname come from the presence.
                Presence ss = (Presence) lAdapter.getItem(position);

                // Falls back to the primary account when the presence's account is not found;
                // without either, the group chat cannot start.
                Account acct = mAccountsUICtrl.getAccount(ss.getAccountId());
                if (acct == null)
                    acct = mAccountsUICtrl.getPrimaryAccount();

                if (mImSession.getMUCRoom() == null)
                {
                    Log.d(TAG, "Initiate a group chat for: " + mImSession.getRemoteAddress() + "; " + ss.getAddress());

                    if (acct == null)
                    {
                        // show toast - No active account
                        if (getMainActivity() != null)
                        {
                            CustomToast.makeCustText(getMainActivity(), R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
                        }
                        return;
                    }

                    // delete the original session if it has no messages
                    if(mImSession.getNumberOfTotalMessages() < 1 ){
                        // An empty one-to-one session is deleted so it does not remain in the list
                        // next to the new group session.
                        Log.d(TAG, "The original IM session doesn't have message. Delete it");
                        mImUICtrl.deleteImSession(mImSession);
                    }

                    // A new group session is started with both addresses, using the account
                    // nickname and the controller's current session type.
                    ImSession session = addNewSessionForGroupChat(acct.getStr(EAccSetting.Nickname), mImSession.getRemoteAddress(), ss.getAddress());

                    session.setPresence(ss);
                    session.addRemoveParticipant(mImSession.getNickname(), true);
                    session.addRemoveParticipant(ss.getNickname(), true);
                    // Marked active locally so the composer is enabled before the server room
                    // exists.
                    session.setMUCRoomActive(true);

                    if (ss.getAccountType() == EAccountType.Sip)
                    {
                        SipBuddy bb = (SipBuddy)mBuddyUICtrl.getBuddy(ss.getAddress(), ss.getAccountId());
                        if (bb != null)
                        {
                            session.setContactId(bb.getContactId());
                        }
                    }

                    // The new session becomes the last session so that the screen reopened below
                    // shows it.
                    mImUICtrl.setLastIMSession(session);

                    String original = mImSession.getRemoteAddress();
                    // mImSession is swapped after the original address is read, so the old
                    // one-to-one address is still available for the invite list.
                    mImSession = session;

                    if (getMainActivity() != null)
                    {
                        //check if we should show SMS or IM screen
                        if(mImUICtrl.getSessionType() == ESessionType.eSMS){
                            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSmsScreen, false);
                        }else{
                            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen, false);
                        }
                    }
                    // the room is created with the first message; invitees are queued until then
                    session.setMUCRoomCreatedOnServer(false);
                    // Invites are queued, not sent, because the room is only created by the first
                    // typed message in sendMessage.
                    session.addInviteesBeforeCreation(original);
                    session.addInviteesBeforeCreation(ss.getAddress());

                    // The notice takes sendMessage's non-null path, so it does not create the
                    // room.
                    sendMessage("(" + LocalString.getStr(R.string.tAddedParticipant, ss.getNickname()) + ")");
                }
                else
                {
                    Log.d(TAG, "Already a group chat. MUCRoom is " + mImSession.getMUCRoom());

                    Log.d(TAG, "Add a new participant: " + ss.getAddress());
                    // For an existing group chat the participant is added locally and the screen
                    // reopened on the same session.
                    mImSession.addRemoveParticipant(ss.getNickname(), true);
                    mImUICtrl.setLastIMSession(mImSession);

                    if (getMainActivity() != null) {
                        //check if we should show SMS or IM screen
                        if(mImUICtrl.getSessionType() == ESessionType.eSMS){
                            Log.d(TAG, "Show SMS screen");
                            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSmsScreen, false);
                        }else{
                            Log.d(TAG, "Show IM screen");
                            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen, false);
                        }
                    }

                    // The notice is sent only if the invite was queued or sent successfully.
                    if (sendInvite(ss.getAddress()))
                        sendMessage("(" + LocalString.getStr(R.string.tAddedParticipant, ss.getNickname()) + ")");
                }
                // The dialog reference is cleared so onStop does not dismiss it again.
                dismissDialog(mBuddySelectDialog);
                mBuddySelectDialog = null;
            }
        });
    }

    private ImSession addNewSessionForGroupChat(String nickname, String addr1, String addr2){
        Log.d(TAG,"addNewSessionForGroupChat a:"+nickname + " address1:"+addr1+" address2:"+addr2);

        // The session type comes from the IM controller, not from either address.
        return mImUICtrl.startGroupChatSession(nickname, addr1, addr2, mImUICtrl.getSessionType());
    }

    private void getAnyFileForTransfer() {
        // Any MIME type is accepted.
        String mimeType = "*/*";
        getFile(mimeType);
    }

    @SuppressLint("InlinedApi")
    private void getFile(String mimeType) {

        Intent intent = new Intent();
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // API 19 and newer use ACTION_OPEN_DOCUMENT directly; older versions get a chooser over
        // ACTION_GET_CONTENT.
        if (Utils.isCompatible(19)) // the new file picker available only for KitKat
        {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            // The result arrives in MainActivity's activity-result callback with request code 221.
            getMainActivity().startActivityForResult(intent, 221);
        }
        else
        {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            getMainActivity().startActivityForResult(Intent.createChooser(intent,
                    getMainActivity().getResources().getString(R.string.tCompleteActionUsing)), 221);
        }
        // The current session is recorded as last session after the picker is launched.
        mImUICtrl.setLastIMSession(mImSession);
    }

    private void showHideRcsFeatures()
    {
    }

    private void showXmppNumberChooser(List<VCard.PhoneNumberType> numbers,Buddy buddy){
        mXmppNumberChooser = new Dialog(getMainActivity());
        mXmppNumberChooser.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup view = (ViewGroup)View.inflate(getMainActivity(), R.layout.im_xmpp_number_chooser, null);

        // Each number gets a clickable row followed by a divider of the theme's divider height.
        for(int i = 0; i < numbers.size();i++){
            TextView newItem = (TextView) View.inflate(getMainActivity(), R.layout.dialog_list_item,null);
            newItem.setText(numbers.get(i).number);
            View divider = new View(getMainActivity());


            int dividerHeight = getMainActivity().getResources().getDimensionPixelSize(R.dimen.divider_height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
            divider.setBackgroundColor(getMainActivity().getResources().getColor(R.color.primaryLightColor));

            // The index is copied into a final local so each click handler calls its own number.
            final int finalI = i;
            newItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callXmppNumber(numbers.get(finalI),buddy);
                    dismissDialog(mXmppNumberChooser);
                }
            });
            view.addView(newItem);
            view.addView(divider,params);
        }

        mXmppNumberChooser.setContentView(view);
        mDialogUICtrl.show(mXmppNumberChooser);
    }

    private void showMoreOptionsDialog()
    {
        mMoreOptionsDialog = new Dialog(getMainActivity());
        mMoreOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mMoreOptionsDialog.setContentView(R.layout.im_message_screen_options);

        ImMessageScreenOptionsWrapper wrapper = new ImMessageScreenOptionsWrapper(mMoreOptionsDialog);

        wrapper.getCannedMsgLayout().setOnClickListener(this);
        wrapper.getContactInfoLayout().setOnClickListener(this);
        wrapper.getFileShareLayout().setOnClickListener(this);

        // Canned messages are always offered; contact info and file share start hidden and are
        // enabled by the checks below.
        wrapper.getCannedMsgLayout().setVisibility(View.VISIBLE);
        wrapper.getContactInfoLayout().setVisibility(View.GONE);
        wrapper.getFileShareLayout().setVisibility(View.GONE);

        // XMPP one-to-one chats show contact info when the remote address is a buddy; XMPP group
        // chats never show it.
        if (mImSession.getAccountType() == EAccountType.Xmpp)
        {
            if (mImSession.getMUCRoom() == null)
            {
                Buddy bb = mBuddyUICtrl.getBuddy(mImSession.getRemoteAddress(), mImSession.getAccountId());
                boolean isContact = (bb != null);
                if (isContact)
                {
                    wrapper.getContactInfoLayout().setVisibility(View.VISIBLE);
                }
            }
        }
        else // SIP account
        {
            // With the contact-directory feature, contact info needs a linked address-book id or a
            // directory match.
            if(mSettingsUICtrl.genbandEnabled() &&
                    mGenbandUiCtrl != null){
                List<GenbandContactDataObject> contacts = mGenbandUiCtrl.getContactByAddress(mImSession.getRemoteAddress(), mImSession.getAccountId());
                GenbandContactDataObject contact = contacts != null && !contacts.isEmpty() ? contacts.get(0) : null;
                if (mImSession.getContactId() > -1 || contact != null)
                {
                    wrapper.getContactInfoLayout().setVisibility(View.VISIBLE);
                }
            }
            else
            if(mImSession != null && mImSession.getSessionType() == ESessionType.eIM)
            {
                SipBuddy sb = (SipBuddy) mBuddyUICtrl.getBuddy(mImSession.getRemoteAddress(), mImSession.getAccountId());
                if (sb != null &&  sb.getContactId() > 0)
                {
                    wrapper.getContactInfoLayout().setVisibility(View.VISIBLE);
                }

                // File sharing is offered only for SIP IM buddies with the file-transfer
                // capability.
                if (mBuddyUICtrl.checkBuddyRcsCapability(sb, ERcsCapability.FileTransfer))
                {
                    wrapper.getFileShareLayout().setVisibility(View.VISIBLE);
                }
            }
            else if (mImSession.getSessionType() == ESessionType.eSMS)
            {
                if (mImSession.getContactId() > -1)
                {
                    wrapper.getContactInfoLayout().setVisibility(View.VISIBLE);
                }
            }
        }

        // The dialog title repeats the header title.
        wrapper.getTitleText().setText(mTitleView.getText());

        List<ColoringData> mColoring = new ArrayList<ColoringData>();
        mColoring.add(new ColoringData(wrapper.getTitleLayout().getId(), null, ESetting.ColorNavBar, ColoringHelper.EColoringMode.Simple, false));
        mColoring.add(new ColoringData(wrapper.getTitleText().getId() , null, ESetting.ColorNavBar, ColoringHelper.EColoringMode.Inverse  , false));
        mColoring.add(new ColoringData(wrapper.getCannedMsgImage().getId(), ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.Simple, false));
        mColoring.add(new ColoringData(wrapper.getContactInfoIcon().getId(), ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.Simple, false));

        ViewGroup root = (ViewGroup)mMoreOptionsDialog.findViewById(android.R.id.content);
        ColoringHelper.colorViews(root, mColoring);

        // Each divider follows the visibility of its option row so hidden options leave no stray
        // lines.
        wrapper.getCallDivider().setVisibility(wrapper.getCannedMsgLayout().getVisibility());
        wrapper.getContactInfoDivider().setVisibility(wrapper.getContactInfoLayout().getVisibility());
        wrapper.getFileShareDivider().setVisibility(wrapper.getFileShareLayout().getVisibility());

        mDialogUICtrl.show(mMoreOptionsDialog);
    }

    // falls back to the activity passed to the constructor
    @Override
    public MainActivity getMainActivity(){
        // mMainActivity is assigned only after super() returns in the constructor, so calls made
        // during super() get only the base class value.
        return (super.getMainActivity() != null) ? super.getMainActivity() : mMainActivity;
    }

    @Override
    public void onSettingsChanged(Set<ESetting> changedSettings)
    {
        // Only on builds where Utils.isGoodDynamicsBuild() holds, which matches the builds where
        // this observer is attached; a change to FeatureSocialMediaShare redraws the message rows.
        if(Utils.isGoodDynamicsBuild()){
            if(changedSettings.contains(ESetting.FeatureSocialMediaShare)){
                    mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDataConnected(INetworkCtrlObserver.EConnType connType) {
        // Connectivity changes recompute the call and add-participant icons.
        updateFakeActionBarIcons();
    }

    @Override
    public void onDataDisconnected() {
        updateFakeActionBarIcons();

    }

    @Override
    public void onConnectionLost(String connInfo) {

    }

}
