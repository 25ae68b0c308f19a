/*
 * Runs the phone keypad screen: a number field fed by on-screen keys, plus buttons that dial, add
 * a call, transfer, open voicemail or quick-start options, pick an account, show the overflow menu
 * and open help. Every keypad view shares the onClick and onLongClick handlers in this class.
 * Digit keys are recognised by the Integer key code that assignClickListeners stores in their tag,
 * and are sent to the field as key events with a tone per key. The dial button routes the field
 * text by getDialerMode(): processDial when no call exists, processAddCall when calls exist, and
 * processTransfer in Transfer mode. Each of these normalises and validates the number and reports
 * problems through the status bar. onCreate sets up the field and attaches the screen as a
 * status-bar observer; onStart and onRefresh update account status, icons and the
 * voicemail/quick-menu button; onStop dismisses open dialogs; onDestroy detaches the observer.
 */
package com.lanvino.voip.ui.phone.dialer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsFilter;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.mdm.gd.appkinetics.AppKineticsHandler;
import com.lanvino.common.mdm.gd.exceptions.NoGoodServiceAppFoundException;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;
import com.lanvino.common.util.phone.PhoneNumberUtils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.dialogs.accountselect.AccountSelectDialog;
import com.lanvino.voip.ui.dialogs.accountselect.IAccountSelectDialogObserver;
import com.lanvino.voip.ui.navigation.screen.ENavigation;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.phone.core.AbstractCallScreen;
import com.lanvino.voip.ui.phone.dialer.quickstart.QuickStartPhoneScreen;
import com.lanvino.voip.ui.phone.helpers.CallContactLoader;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiControllerObserver;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.lanvino.voip.util.DeveloperUtils;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Serves as the click and long-click listener for every keypad view and as a status-bar
 * notifications observer, so a new status message can close the call-in-progress notice that
 * processDial shows.
 */
public class DialerScreen extends AbstractCallScreen implements View.OnClickListener, View.OnLongClickListener,
        INotificationsUiControllerObserver {

    private static final String TAG = DialerScreen.class.getSimpleName();

    /**
     * Limit enforced only for key-driven input: digit keys and the long-press '+' stop adding once
     * the field holds 63 characters, while backspace still works.
     */
    private final static int EDIT_BOX_MAX_SIZE = 63;

    /**
     * Static, so one value is shared by every DialerScreen instance; onClick reads it to choose
     * the in-call quick-start state, and onDestroy resets it.
     */
    public static boolean invokedFromAddCall = false;

    /**
     * Holds whichever account chooser is open, whether it was started by long-pressing dial or by
     * tapping the account icon; onStop dismisses it if it is still showing.
     */
    private AccountSelectDialog mAccountSelectDialog;
    /**
     * Overflow menu built on demand in onClick; onStop dismisses it, removes its listener and
     * drops the reference so the next tap builds a fresh menu.
     */
    private PopupMenu mPopupOptionsMenu;

    /**
     * Dialog opened from the company logo to hand the help URL to an external handler, or its
     * not-found error dialog; onStop asks the dialog controller to dismiss it.
     */
    private Dialog mGoodAppKineticsDialog;

    /**
     * Call-in-progress notice shown by processDial for call codes 100 and 101; set back to null
     * when the user taps OK or when onNewStatusMessage dismisses it.
     */
    private AlertDialog mGBAlertDialog = null;
    /**
     * True when the voicemail button should open quick start instead of voicemail. It is set by
     * updateVMButtonStatus and by the pull-call check at the top of onClick, and lowered again in
     * some branches of updateVMButtonStatus, so its value at click time depends on which of these
     * ran last.
     */
    private boolean mQSMenu = false;
    /**
     * Available dialer modes
     */
    public enum EDialerMode {
        /**
         * Dial makes the dial button place a call, or add one when calls already exist; Transfer
         * makes it transfer the active call. getDialerMode reads the mode from the screen instance
         * id.
         */
        Dial,
        Transfer
    }

    /**
     * Shared watcher on the number field, registered in onCreate; it runs on every text change,
     * including changes made with setText.
     */
    protected TextWatcher mPhoneNumberTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Does nothing while no MainActivity is attached, since the text sizes are read from
            // its resources.
            if (DialerScreen.this.getMainActivity() != null) {
                // The clear button depends on the untrimmed length, so even a single space makes
                // it visible.
                if (s.toString().length() > 0) {
                    mDialer.editClear.setVisibility(View.VISIBLE);
                }
                else {
                    mDialer.editClear.setVisibility(View.GONE);
                }
                int normalTextSize;
                int smallerTextSize;
                int smallestTextSize;
                // The trimmed length picks the font size: fewer than 8 characters gives the normal
                // size, 8 to 13 the smaller size, 14 or more the smallest. For example, a
                // 12-character entry gets the smaller size. The sizes are integer resources
                // applied in sp.
                int textSize = s.toString().trim().length();

                normalTextSize = getMainActivity().getResources().getInteger(R.integer.textSizePhoneBox);
                smallerTextSize = getMainActivity().getResources().getInteger(R.integer.textSizePhoneBoxSmaller);
                smallestTextSize = getMainActivity().getResources().getInteger(R.integer.textSizePhoneBoxSmallest);

                if (8 <= textSize && textSize < 14) {
                    mDialer.edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallerTextSize);
                } else if (14 <= textSize) {
                    mDialer.edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallestTextSize);
                } else {
                    mDialer.edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
                }

                // When DeveloperUtils.react accepts the current text, its lastMessage is shown as
                // a toast and the field is emptied; that setText runs this watcher again with
                // empty text, which hides the clear button.
                if (DeveloperUtils.react(mDialer.edit.getText().toString(), DialerScreen.this.getMainActivity())) {
                    CustomToast.makeCustText(DialerScreen.this.getMainActivity(), DeveloperUtils.lastMessage, Toast.LENGTH_SHORT).show();
                    mDialer.edit.setText("");
                }
            }
        }
    };

    /**
     * Wraps the views of the screen layout. Field initializers run after the AbstractCallScreen
     * constructor returns, so this depends on getScreenLayout() already returning the inflated
     * layout at that point.
     */
    private DialerScreenWrapper mDialer = new DialerScreenWrapper(getScreenLayout());

    public DialerScreen(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.dialer_screen_p;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.DialerScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Phone;
    }

    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState state) {
        // Stores the field's Editable under the key PhoneEditTextContent, the same key
        // onRestoreScreenState reads back.
        state.setData("PhoneEditTextContent", mDialer.edit.getText());
    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState state) {
        // Restores only when both the state and the stored value exist, and places the caret after
        // the last character so typing continues at the end.
        if (state != null && state.getData("PhoneEditTextContent") != null) {
            String restoredNumber = state.getData("PhoneEditTextContent").toString();
            mDialer.edit.setText(restoredNumber);
            mDialer.edit.setSelection(restoredNumber.length());
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate() {
        super.onCreate();

        // This keyboard choice is made first. The formatting block below can replace the input
        // type with TYPE_CLASS_PHONE, and onClick sets text plus email-address again after each
        // click whenever the native keyboard is allowed.
        if (getSettingsC().getBool(ESetting.DisableNativeKeyboardOnDialpad)) {
            //Code below hides native keyboard
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                mDialer.edit.setRawInputType(InputType.TYPE_CLASS_TEXT);
                mDialer.edit.setTextIsSelectable(true);
            } else {
                mDialer.edit.setRawInputType(InputType.TYPE_NULL);
                mDialer.edit.setFocusable(true);
            }
        } else {
            // The text class with the email-address variation accepts letters and '@' as well as
            // digits.
            mDialer.edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        mDialer.edit.addTextChangedListener(mPhoneNumberTextWatcher);
        mDialer.edit.setFocusable(true);
        mDialer.edit.setFocusableInTouchMode(true);
        // Returning true consumes the long press, so the field's own long-press handling, such as
        // the text selection menu, does not run.
        if (getSettingsC().getBool(ESetting.DisableEditMenuOnDialpad)) {
            mDialer.edit.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

        }

        if (getSettingsC().getBool(ESetting.FeaturePhoneNumberFormatting)) {
            // Replaces whichever input type was chosen above with the phone class, and adds the
            // platform watcher that reformats the number while it is typed.
            mDialer.edit.setInputType(InputType.TYPE_CLASS_PHONE);
            //this formats number as it is typed
            mDialer.edit.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }

        updateVMButtonStatus();

        assignClickListeners();

        // Attached here and detached in onDestroy, so onNewStatusMessage reaches this screen for
        // its whole life.
        getMainActivity().getUIController().getStatusBarUICBase().getObservable().attachObserver(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // If the activity, the UI controller or the screen manager is missing, the state is logged
        // with a new Exception that carries a stack trace, and the rest of onStart is skipped: no
        // analytics, recolor or prefill happen. Each part string is null when the activity itself
        // is null.
        if (getMainActivity() == null || getMainActivity().getUIController() == null || getMainActivity().getScreenManager() == null) {
            final String mainActivityStr = getMainActivity() == null ? null : "" + getMainActivity();
            final String uiCtrlStr = getMainActivity() == null ? null : "" + getMainActivity().getUIController();
            final String screenMgrStr = getMainActivity() == null ? null : "" + getMainActivity().getScreenManager();
            final String msg = String.format("MainActivity=%s,UiCtrl=%s,ScreenManager=%s", mainActivityStr, uiCtrlStr, screenMgrStr);
            final Exception details = new Exception("Missing framework components on DialerScreen#onStart()");
            Log.e(TAG, msg, details);
            return;
        }

        updateVMButtonStatus();

        // Keeps the window from resizing for the soft keyboard while the dialer is shown; onStop
        // restores ADJUST_UNSPECIFIED.
        getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_DialpadOpen);

        mDialer.recolor(getScreenLayout());

        // With this setting the caret starts hidden; a tap on the field shows it only if the field
        // already holds text.
        if (getSettingsC().getBool(ESetting.HideInitialCursorOnDialpad)) {
            mDialer.edit.setCursorVisible(false);
            mDialer.edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialer.edit.setCursorVisible(mDialer.edit.getText().length() > 0);
                }
            });
        }

        // When the Accounts GUI key is configured as Hidden, the account icon is disabled;
        // refreshAccountIcon still decides whether it is visible.
        IGuiKey key = ClientConfig.get().getGuiKeyMap().getGuiKeyByName("Accounts");
        final EGuiVisibility visibility = ClientConfig.get().getGuiVisibility(key);
        if (visibility == EGuiVisibility.Hidden) {
            getScreenLayout().findViewById(R.id.dialer_account_icon).setEnabled(false);
        }

        // Make sure navigation panel is showed.
        NavigationScreen nav = (NavigationScreen) getMainActivity().getScreenManager().getScreen(
                EScreenContainer.NavigationScreen);
        // The null check after the assertion keeps a missing navigation screen from stopping the
        // prefill below.
        Log.assertNotNull(nav, TAG, NavigationScreen.class.getSimpleName() + " is null");
        if (nav != null) {
            if (nav.isNavigationScreenHidden()) {
                nav.showNavigationScreen();
            }
        }

        // A number left by the phone controller is put into the field. onClick and prefixCall
        // reset it to null after dialing, so the same number is not put back on the next start.
        String numberForDialer = getPhoneC().getNumberForDialer();
        if (numberForDialer != null) {
            mDialer.edit.setText(numberForDialer);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Updates the dial icon for the current mode, the account chooser icon, the primary
        // account status and name, and the voicemail button. The account, phone-state and
        // data-connection callbacks all finish by calling this method.
        updateDialIcon();
        refreshAccountIcon();
        refreshAccountStatus();
        updateAccountName();
        updateVMButtonStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);

        // Closes the account chooser and popups so none stays open over another screen once the
        // dialer stops.
        if (mAccountSelectDialog != null && mAccountSelectDialog.isShowing()) {
            mAccountSelectDialog.dismiss();
        }

        if (mPopupOptionsMenu != null) {
            mPopupOptionsMenu.dismiss();
            mPopupOptionsMenu.setOnMenuItemClickListener(null);
            mPopupOptionsMenu = null;
        }

        if (mGoodAppKineticsDialog != null) {
            getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGoodAppKineticsDialog);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        // Reset here because the flag is static and would otherwise carry over into the next
        // DialerScreen instance.
        invokedFromAddCall = false;
        getMainActivity().getUIController().getStatusBarUICBase().getObservable().detachObserver(this);
        super.onDestroy();
    }

    @Override
    protected CallContactLoader.CallContactListener getScreenContactUpdateListener() {
        // Supplies no contact-update listener for this screen.
        return null;
    }

    private void refreshAccountIcon() {
        // The icon is visible and clickable only when there is more than one account and more than
        // one of them is an enabled SIP account. With three accounts where one SIP and one non-SIP
        // account are enabled, the count is 1 and the icon is hidden.
        boolean enableAccounts = false;

        if (getAccountsC().getAccountsSize() > 1) {
            //Calculate enabled sip accounts
            int activeAccounts = 0;
            for (Account account : getAccountsC().getAccounts()) {
                if (account.isEnabled() && (account.getType() == EAccountType.Sip)) {
                    activeAccounts++;
                }
            }
            if (activeAccounts > 1) {
                enableAccounts = true;
            } else {
                enableAccounts = false;
            }
        }

        mDialer.accountIcon.setVisibility(enableAccounts ? View.VISIBLE : View.GONE);
        mDialer.accountIcon.setClickable(enableAccounts);
    }

    private void refreshAccountStatus() {
        Account account = getAccountsC().getPrimaryAccount();
        // With no primary account, the name is blanked and the text says either that there are no
        // accounts at all or that the primary account is disabled; the icon shows the disabled
        // state in both cases.
        if (account == null) {
            mDialer.accountName.setText("");
            if (getAccountsC().getAccountsSize() == 0) {
                mDialer.accountStatus.setText(R.string.tNoActiveAccount);
            } else {
                mDialer.accountStatus.setText(R.string.tPrimaryAccountDisabled);
            }

            mDialer.accountIcon.setImageResource(R.drawable.account_status_disabled);
        } else {
            mDialer.accountName.setText(account.getStr(EAccSetting.AccountName));

            EAccountStatus accountStatus = account.getAccountStatus();
            int statusIcon;
            // Each status picks an icon and a text. Unregistered and any status not listed share
            // the failed icon but show different texts.
            switch (accountStatus) {
                case Disabled:
                    statusIcon = R.drawable.account_status_disabled;
                    mDialer.accountStatus.setText(R.string.tPrimaryAccountDisabled);
                    break;
                case TryingToRegister:
                    statusIcon = R.drawable.account_status_trying_to_register;
                    mDialer.accountStatus.setText(R.string.tPrimaryAccountTryingToRegister);
                    break;
                case Registered:
                    statusIcon = R.drawable.account_status_registred;
                    mDialer.accountStatus.setText(R.string.tPrimaryAccountRegistered);
                    break;
                case RegisteredOutboundOnly:
                    statusIcon = R.drawable.account_status_registred_outgoing;
                    mDialer.accountStatus.setText(R.string.tPrimaryAccountRegisteredOutbound);
                    break;
                case Unregistered:
                    statusIcon = R.drawable.account_status_registration_failed;
                    mDialer.accountStatus.setText(R.string.tPrimaryAccountUnRegistered);
                    break;
                default:
                    statusIcon = R.drawable.account_status_registration_failed;
                    mDialer.accountStatus.setText(R.string.tPrimaryAccountRegistrationFailed);
                    break;
            }
            mDialer.accountIcon.setImageResource(statusIcon);
        }
        mDialer.accountName.invalidate();
        mDialer.accountStatus.invalidate();
        mDialer.accountIcon.invalidate();
    }

    /**
     * Writes the same name that refreshAccountStatus sets, or an empty string when there is no
     * primary account, and makes the name view focusable.
     */
    private void updateAccountName() {
        Account account = getAccountsC().getPrimaryAccount();
        String accountName = "";
        if (account != null) {
            accountName = account.getStr(EAccSetting.AccountName);
        }
        mDialer.accountName.setText(accountName);
        mDialer.accountName.setFocusable(true);
        mDialer.accountName.setFocusableInTouchMode(true);
    }

    /**
     * Updates the voicemail / quick menu button of the dial pad.
     */

    private void updateVMButtonStatus() {
        // flag is true only when grab-call is both shown on the dial pad and enabled; the
        // non-short-circuit & reads both settings.
        boolean flag = (getMainActivity().getUIController().getSettingsUICBase()
                .getUICtrlEvents().getBool(ESetting.GrabCallShowOnDialpad) & getMainActivity().getUIController()
                .getSettingsUICBase().getUICtrlEvents().getBool(ESetting.GrabCallEnabled));
        boolean genbandFlag = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().genbandEnabled();
        // Hiding only sets INVISIBLE; two branches below set VISIBLE again when they choose the
        // quick menu icon.
        if (getSettingsC().getBool(ESetting.FeatureHideVoiceMailButton)) {
            mDialer.btnVoicemailIcon.setVisibility(View.INVISIBLE);
        }
        // mQSMenu is raised for callback or prefix calling, or for pull call when the primary
        // account has pull call enabled and a non-empty hand-off number. Nothing in this block
        // lowers it, so a true value from an earlier call remains.
        if (getSettingsC().isCallbackEnabled() || getSettingsC().prefixCallingEnabled()) {
            mQSMenu = true;
        } else if (getSettingsC().isPullCallEnabled()) {
            Account account = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();
            if (account != null && account.getBool(EAccSetting.PullCallEnabled) && account.getHandOffNumber() != null && !account.getHandOffNumber().equals(""))
                mQSMenu = true;
        }

        // Branches in priority order: the brand setting, unless the brand name is the excluded
        // one, picks the quick menu only when createDataLists() reports more than one entry; then
        // callback shows the more-options icon; then a raised mQSMenu or the grab-call flag shows
        // the quick menu icon and lowers mQSMenu; otherwise the voicemail icon. Example: with
        // prefix calling on and the rest off, mQSMenu becomes true, the quick menu icon is shown
        // and mQSMenu ends false, so a click opens the options popup.
        if (genbandFlag && !Utils.getBrandName().equals("GENBAND-V")) {
            QuickStartPhoneScreen quickStartPhoneScreen = new QuickStartPhoneScreen(getMainActivity());
            if (quickStartPhoneScreen.createDataLists() > 1) {
                mDialer.btnVoicemailIcon.setImageResource(R.drawable.btn_dialer_quick_menu);
                mQSMenu = true;
            } else {
                mDialer.btnVoicemailIcon.setImageResource(R.drawable.btn_dialpad_voice_mail);
                mQSMenu = false;
            }
        } else if (getSettingsC().isCallbackEnabled()) {
            mDialer.btnVoicemailIcon.setImageResource(R.drawable.btn_dialpad_more_oprions);
        } else if (mQSMenu) {
            mDialer.btnVoicemailIcon.setVisibility(View.VISIBLE);
            mDialer.btnVoicemailIcon.setImageResource(R.drawable.btn_dialer_quick_menu);
            mQSMenu = false;
        } else if (flag) {
            mDialer.btnVoicemailIcon.setVisibility(View.VISIBLE);
            mDialer.btnVoicemailIcon.setImageResource(R.drawable.btn_dialer_quick_menu);
            mQSMenu = false;
        } else
            mDialer.btnVoicemailIcon.setImageResource(R.drawable.btn_dialpad_voice_mail);
        // The button's clickable area follows its icon: it is enabled and recolored only while the
        // icon is visible.
        if (mDialer.btnVoicemailIcon.getVisibility() == View.VISIBLE) {
            mDialer.btnVoicemail.setEnabled(true);
            mDialer.btnVoicemail.setClickable(true);
            mDialer.recolor(getScreenLayout());
        } else {
            mDialer.btnVoicemail.setEnabled(false);
            mDialer.btnVoicemail.setClickable(false);
        }
    }

    /**
     * Assign OnClickListener for all buttons.
     */

    protected void assignClickListeners() {
        // Assign one click listener for all clickable elements of the dial pad
        for (View button : new View[] { mDialer.btnDial, mDialer.btnVoicemail, mDialer.btn1, mDialer.btn2, mDialer.btn3, mDialer.btn4,
                mDialer.btn5, mDialer.btn6, mDialer.btn7, mDialer.btn8, mDialer.btn9, mDialer.btn0, mDialer.btnAsterisk, mDialer.btnHash,
                mDialer.btnBackspace, mDialer.editClear, mDialer.accountIcon, mDialer.companyLogo, mDialer.overflowIcon }) {

            // Tags are cleared first. The key codes are assigned after this loop, so moving the
            // loop below those assignments would erase the tags onClick uses to recognise digit
            // keys.
            button.setOnClickListener(this);
            button.setTag(null);

            //Disable sounds
            button.setSoundEffectsEnabled(false);
        }

        View[] longClickableViews = new View[] { mDialer.btnDial, mDialer.btn0, mDialer.btnBackspace };
        // With LongPressOneForVoicemail, key 1 also takes a long press, handled in onLongClick,
        // and its text label is swapped for an image.
        if (getSettingsC().getBool(ESetting.LongPressOneForVoicemail)) {
            longClickableViews = new View[] { mDialer.btnDial, mDialer.btn0, mDialer.btnBackspace, mDialer.btn1 };
            mDialer.btn1text.setVisibility(View.GONE);
            mDialer.btn1image.setVisibility(View.VISIBLE);
        }
        for (View button : longClickableViews) {

            button.setLongClickable(true);
            button.setOnLongClickListener(this);
        }

        /** Specify the keycodes corresponding to each number */
        mDialer.btn1.setTag(Integer.valueOf(KeyEvent.KEYCODE_1));
        mDialer.btn2.setTag(Integer.valueOf(KeyEvent.KEYCODE_2));
        mDialer.btn3.setTag(Integer.valueOf(KeyEvent.KEYCODE_3));
        mDialer.btn4.setTag(Integer.valueOf(KeyEvent.KEYCODE_4));
        mDialer.btn5.setTag(Integer.valueOf(KeyEvent.KEYCODE_5));
        mDialer.btn6.setTag(Integer.valueOf(KeyEvent.KEYCODE_6));
        mDialer.btn7.setTag(Integer.valueOf(KeyEvent.KEYCODE_7));
        mDialer.btn8.setTag(Integer.valueOf(KeyEvent.KEYCODE_8));
        mDialer.btn9.setTag(Integer.valueOf(KeyEvent.KEYCODE_9));
        mDialer.btn0.setTag(Integer.valueOf(KeyEvent.KEYCODE_0));
        mDialer.btnAsterisk.setTag(Integer.valueOf(KeyEvent.KEYCODE_STAR));
        mDialer.btnHash.setTag(Integer.valueOf(KeyEvent.KEYCODE_POUND));
        // Backspace also gets a key code, so it goes through the same dispatch branch in onClick,
        // where KEYCODE_DEL removes one character before the caret.
        mDialer.btnBackspace.setTag(Integer.valueOf(KeyEvent.KEYCODE_DEL));
    }

    /**
     * Fill edit string with the last called number.
     */

    private void redial() {
        String redialName = getPhoneC().getLastCalled();
        int remIndex;
        // An empty last-called value leaves the field untouched.
        if (redialName.length() > 0) {
            redialName = redialName.startsWith("sip:") ? redialName.substring(4, redialName.length()) : redialName;
            if ((remIndex = redialName.indexOf(";")) > 0) {
                redialName = (String) redialName.subSequence(0, remIndex);
            }
            // In the example, the host "example.com:5060" does not equal a primary domain of
            // "example.com", but its part before ':' does, so only "alice" remains. A host that
            // matches neither way keeps the full user@host text.
            if (!getSettingsC().getBool(ESetting.ShowUriDomain) && redialName.indexOf('@') != -1 && getAccountsC() != null) { // Only strip off domain if must abide by this setting and we have a SIP URI with a domain
                // Get rid of the domain if it's the same as user's domain.
                Account account = getAccountsC().getPrimaryAccount();
                if (account != null) {
                    String domain = account.getStr(EAccSetting.Domain);
                    String strHostname = redialName.split("@")[1];
                    if (strHostname.equals(domain)) {
                        redialName = redialName.split("@")[0];
                    } else {
                        if (strHostname.contains(":")) {
                            String strNewHostname = strHostname.split(":")[0];
                            if (strNewHostname.equals(domain)) {
                                redialName = redialName.split("@")[0];
                            }
                        }
                    }
                }
            }

            mDialer.edit.setText(redialName);
            // The caret goes after the last character, so the next key press appends.
            mDialer.edit.setSelection(mDialer.edit.getText().length());
        }
    }

    /**
     * Initiate phone call to number.
     * @param number
     *            number to call, redials the last number if empty.
     */
    private void processDial(CharSequence number, String nickname, boolean prefix) {

        // An empty field does not dial: it loads the last called number, and a second press then
        // dials it.
        if (TextUtils.isEmpty(number)) {
            redial();
        } else {
            String phoneNumber = number.toString();

            // The text is normalised using the formatting and StripDash settings; it is accepted
            // if it is either a valid user name or a valid phone number.
            phoneNumber = PhoneNumberUtils.getCompletelyGoodPhoneNumber(phoneNumber, getSettingsC().getBool(ESetting.FeaturePhoneNumberFormatting),
                    getSettingsC().getBool(ESetting.StripDash));
            // After any call attempt, successful or not, the field is cleared; an invalid number
            // keeps its text and shows an urgent warning instead.
            if (Validator.isValidUserName(phoneNumber) || Validator.isValidPhoneNumber(phoneNumber)) {

                // prefix selects prefixCall, with a null third argument, instead of
                // callFromDialer. A false result means no call was started, and the controller's
                // last error is sent to the status bar.
                if (prefix ? getPhoneC().prefixCall(phoneNumber, nickname, null) : getPhoneC().callFromDialer(phoneNumber, nickname)) {
                    // Call successfully initiated
                    if (getSettingsC().genbandEnabled()) {
                        // Codes 100 and 101 show a notice to wait. Any notice still showing is
                        // dismissed first, so mGBAlertDialog tracks only one, and
                        // onNewStatusMessage closes it when the next status message arrives.
                        switch (getPhoneC().getGenbandSpecificCallCode()) {
                        case 100:
                        case 101:
                            // Message dialog: Call in progress, wait for error message before controling call
                            AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
                            builder.setMessage(R.string.tCallInProgressWait).setCancelable(true)
                                    .setPositiveButton(LocalString.getStr(R.string.tOk), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            mGBAlertDialog = null;
                                        }
                                    });
                            if (mGBAlertDialog != null && mGBAlertDialog.isShowing()) {
                                getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGBAlertDialog);
                            }
                            mGBAlertDialog = builder.create();
                            getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(mGBAlertDialog);
                            break;
                        default:
                            break;
                        }
                    }
                } else {
                    BriaError briaError = getPhoneC().getLastError();
                    StatusMessage errorMsg = new StatusMessage(briaError, StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
                    getStatusBarC().sendNewMsg(errorMsg);
                }
                // Clean edit text field
                mDialer.edit.setText("");

            } else {
                StatusMessage errorMsg = new StatusMessage();
                errorMsg.Type = StatusMessage.EStatusMsgType.MSG_TYPE_URGENT;
                errorMsg.Title = LocalString.getStr(R.string.tWarning);
                // The warning text is an HTML string resource turned into plain text before it
                // goes into the status message.
                errorMsg.Message = Html.fromHtml(LocalString.getStr(R.string.tDialNumberIncorrect1)).toString();
                getStatusBarC().sendNewMsg(errorMsg);
            }
        }
    }

    /**
     * Add call to number
     * @param number
     *            number to add call
     */
    private void processAddCall(CharSequence number, String nickname) {

        // Same flow as processDial, but without prefix calling or call codes; on failure it sends
        // a generic add-call error instead of the controller's last error.
        if (TextUtils.isEmpty(number)) {
            redial();

        } else {
            String phoneNumber = number.toString();

            phoneNumber = PhoneNumberUtils.getCompletelyGoodPhoneNumber(phoneNumber, getSettingsC().getBool(ESetting.FeaturePhoneNumberFormatting),
                    getSettingsC().getBool(ESetting.StripDash));
            if (Validator.isValidUserName(phoneNumber) || Validator.isValidPhoneNumber(phoneNumber)) {

                if (!getPhoneC().callFromDialer(phoneNumber, nickname)) {

                    getStatusBarC().sendNewStatusMsg(LocalString.getStr(R.string.msgAddCallErrorBasic),
                            StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
                }
                // Clean edit text field
                mDialer.edit.setText("");

            } else {
                StatusMessage errorMsg = new StatusMessage();
                errorMsg.Type = StatusMessage.EStatusMsgType.MSG_TYPE_URGENT;
                errorMsg.Title = LocalString.getStr(R.string.tWarning);
                errorMsg.Message = Html.fromHtml(LocalString.getStr(R.string.tDialNumberIncorrect1)).toString();
                getStatusBarC().sendNewMsg(errorMsg);
            }
        }
    }

    /**
     * Transfer call to number
     * @param number
     *            to send transfer request
     */
    private void processTransfer(CharSequence number, String nickname) {

        // Nothing happens without an active call. A transfer is attempted when there is more than
        // one call or the field is not empty; with a single call and an empty field, an error is
        // shown and the active call is resumed.
        if (getActiveCall() != null) {
            if (getCalls().size() > 1 || !TextUtils.isEmpty(number)) { // at least two call OR transfer to not empty number

                String phoneNumber = number.toString();

                phoneNumber = PhoneNumberUtils.getCompletelyGoodPhoneNumber(phoneNumber, getSettingsC().getBool(ESetting.FeaturePhoneNumberFormatting),
                        getSettingsC().getBool(ESetting.StripDash));
                if (Validator.isValidUserName(phoneNumber) || Validator.isValidPhoneNumber(phoneNumber)) {

                    // A transfer is requested only when the active call reports it as possible,
                    // with false as the last argument. The field is cleared only on this path, so
                    // a refused transfer keeps the typed number.
                    if (getActiveCall().isTransferPossible()) {
                        getPhoneC().transfer(getActiveCall().getCallId(), phoneNumber, nickname, false);

                        getStatusBarC().sendNewStatusMsg(LocalString.getStr(R.string.tPhoneTabTransferringTo) + " " + phoneNumber,
                                StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);

                        // Clean edit text field
                        mDialer.edit.setText("");
                    } else {
                        getStatusBarC().sendNewMsg(new StatusMessage(LocalString.getStr(R.string.tPhoneTabTransferNotPossible),
                                StatusMessage.EStatusMsgCategory.PHONE_CATEGORY, StatusMessage.EStatusMsgType.MSG_TYPE_STATUS));
                    }
                } else {
                    StatusMessage errorMsg = new StatusMessage();
                    errorMsg.Type = StatusMessage.EStatusMsgType.MSG_TYPE_URGENT;
                    errorMsg.Title = LocalString.getStr(R.string.tWarning);
                    errorMsg.Message = Html.fromHtml(LocalString.getStr(R.string.tDialNumberIncorrect1)).toString();
                    getStatusBarC().sendNewMsg(errorMsg);
                }
            } else { // user pressed transfer without entering anything in dialer
                getStatusBarC().sendNewStatusMsg(LocalString.getStr(R.string.msgTransferError),
                        StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
                getPhoneC().resume(getActiveCall().getCallId());
            }
        }
    }

    public void setPhoneNumber(String strPhoneNumber) {
        // A null number is ignored, leaving the field as it was.
        if (mDialer != null && strPhoneNumber != null) {
            mDialer.edit.setText(strPhoneNumber);
        }
    }

    private void showCustomOptionsPopup() {
        // Returns without a dialog when prefix calling, callback and pull call are all off and the
        // voicemail button is hidden, since none of the option rows would be shown.
        if (!getSettingsC().prefixCallingEnabled() && !getSettingsC().isCallbackEnabled() && !getSettingsC().isPullCallEnabled()
                && getSettingsC().getBool(ESetting.FeatureHideVoiceMailButton)) {
            return;
        } else {
            final Dialog dialog = new Dialog(getMainActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.phone_idle_actions);
            dialog.findViewById(R.id.phone_idle_accounts_llTitle).setVisibility(View.VISIBLE);

            // The window attributes are changed in place to anchor the dialog to the bottom edge
            // at full width.
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

            wmlp.gravity = android.view.Gravity.BOTTOM;
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;

            dialog.show();

            // Rows keep the layout's default visibility unless their feature is on. Each shown row
            // runs its action when tapped and then dismisses the dialog through the dialog
            // controller.
            if (getSettingsC().isCallbackEnabled()) {
                dialog.findViewById(R.id.phone_idle_accounts_llCallBack).setVisibility(View.VISIBLE);
                TextView callBack = (TextView) dialog.findViewById(R.id.phone_idle_accounts_tvCallBackNumber);
                callBack.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        callBack();
                        if (dialog.isShowing()) {
                            getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(dialog);
                        }
                    }
                });
            }
            if (getSettingsC().isPullCallEnabled()) {
                final Account account = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();
                // Same pull-call condition as in updateVMButtonStatus: a primary account with pull
                // call enabled and a non-empty hand-off number.
                boolean pullcall = account != null && account.getBool(EAccSetting.PullCallEnabled)
                        && ((account.getHandOffNumber() != null) && !account.getHandOffNumber().equals("")) ? true : false;
                if (pullcall) {
                    dialog.findViewById(R.id.phone_idle_accounts_llPullCall_div).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.phone_idle_accounts_llPullCall).setVisibility(View.VISIBLE);
                    TextView pullCall = (TextView) dialog.findViewById(R.id.phone_idle_accounts_tvPullCallNumber);
                    pullCall.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Pulls using the account's nickname; a false result shows the
                            // pull-call-failed error.
                            if (!getPhoneC().pullCall(account.getStr(EAccSetting.Nickname))) {
                                String brokenStr = getMainActivity().getResources().getString(R.string.tPullCallFailed);
                                String title = getMainActivity().getResources().getString(R.string.tPullCall);
                                getStatusBarC().sendNewErrorMsg(title, brokenStr, StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
                            }
                            if (dialog.isShowing()) {
                                getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(dialog);
                            }
                        }
                    });
                }
            }
            if (getSettingsC().prefixCallingEnabled()) {
                dialog.findViewById(R.id.phone_idle_accounts_llPrefixCall_div).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.phone_idle_accounts_llPrefixCall).setVisibility(View.VISIBLE);
                TextView prefixCall = (TextView) dialog.findViewById(R.id.phone_idle_accounts_tvPrefixCallNumber);

                // The label shows the field text as it was when the popup opened; the tap reads
                // the field again in prefixCall.
                prefixCall.setText(getMainActivity().getResources().getString(R.string.tPrefixCall)
                        + " "
                        + mDialer.edit.getEditableText().toString());
                prefixCall.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        prefixCall();
                        if (dialog.isShowing()) {
                            getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(dialog);
                        }
                    }
                });
            }

            if (!getSettingsC().getBool(ESetting.FeatureHideVoiceMailButton)) {
                dialog.findViewById(R.id.phone_idle_accounts_llVoiceMail_div).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.phone_idle_accounts_llVoiceMail).setVisibility(View.VISIBLE);
                TextView voicemail = (TextView) dialog.findViewById(R.id.phone_idle_accounts_tvVoiceMail);
                voicemail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        callVoiceMail();
                        if (dialog.isShowing()) {
                            getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(dialog);
                        }
                    }
                });
            }
        }
    }

    private void prefixCall() {

        // Dials the field text with prefix calling, then clears the controller's stored dialer
        // number, as a normal dial does.
        final String phoneNumber = mDialer.edit.getEditableText().toString();
        Log.d(TAG, "Got prefix phone_dial " + phoneNumber);
        processDial(phoneNumber, "", true);
        getPhoneC().setNumberForDialer(null);
    }

    public void callBack() {

        final String phoneNumber = mDialer.edit.getEditableText().toString();
        // The raw field text goes to callBack without the normalisation and validation that
        // processDial applies.
        getPhoneC().callBack(phoneNumber);
    }

    private void callVoiceMail() {

        // Fills the field with the primary account's voicemail number instead of calling it: the
        // Editable is cleared, the number is inserted, the text is set back and the caret is moved
        // to the end. A missing account, or a null or empty number, shows the not-present error.
        Editable edit = mDialer.edit.getText();
        Account account = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();

        String number = "";
        if (account != null) {
            number = getPhoneC().getVoiceMailNumber(account.getStr(EAccSetting.Nickname));
        }
        if (account != null && (number != null && number.length() != 0)) {
            edit.clear();
            edit.insert(0, number);
            mDialer.edit.setText(edit);
            mDialer.edit.setSelection(edit.length());
            // Play voicemail beep
            getMainActivity().getUIController().playDTMF(24);
        } else {
            String popupText = getMainActivity().getResources().getString(R.string.msgVMNumberNotPresent);
            String popup = getMainActivity().getResources().getString(R.string.msgVMNumberNotPresentTitle);
            getStatusBarC().sendNewErrorMsg(popup, popupText, StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
        }
    }

    public EDialerMode getDialerMode() {
        // Returns the mode only when the screen instance id holds exactly one parameter and it is
        // an EDialerMode. Example: [Transfer] gives Transfer, while an empty list or two
        // parameters give Dial.
        ArrayList<Object> params = getScreenKey().getScreenInstanceId();
        return (params.size() == 1 && params.get(0) instanceof EDialerMode) ? (EDialerMode) params.get(0) : EDialerMode.Dial;
    }

    private void updateDialIcon() {
        switch (getDialerMode()) {
        case Dial:
            mDialer.btnDialIcon.setImageResource(R.drawable.btn_dialpad_call_normal);
            break;
        case Transfer:
            mDialer.btnDialIcon.setImageResource(R.drawable.btn_transfer_add_call);
            break;
        default:
            // An unknown mode only logs an error; the icon stays as it was and recolor still runs.
            Log.e(TAG, "updateDialerMode: Invalid dialer mode!");
        }

        mDialer.recolor(getScreenLayout());
    }

    /**
     * Clears the number field, hides the keyboard and removes focus from the field.
     */
    private void clearNumberField() {

        mDialer.edit.setText("");
        getMainActivity().forceHideKeyboard();
        // On API 21 and later the field's ripple is played at the clear button. Example: a
        // 600-pixel-wide field with an 80-pixel clear button puts the hotspot at x = 560, at the
        // field's bottom edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable background = mDialer.edit.getBackground();
            if (background instanceof RippleDrawable) {
                background.setHotspot(mDialer.edit.getWidth() - mDialer.editClear.getWidth() / 2, mDialer.edit.getHeight());
            }
            // Pressing and releasing at once starts the ripple animation without leaving the field
            // pressed.
            mDialer.edit.setPressed(true);
            mDialer.edit.setPressed(false);
        }
        // Focus is removed after the keyboard is hidden, so the empty field is left unfocused.
        mDialer.edit.clearFocus();
    }

    /**
     * Long-press:
     *
     * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
     */

    @Override
    public boolean onLongClick(View v) {
        // A long press on dial offers an account chooser, but only when the field has text.
        if (v.getId() == mDialer.btnDial.getId()) {
            /** Places a call */
            final CharSequence number = mDialer.edit.getText();

            Log.d(TAG, "Got long phone_dial " + number);
            // An empty field leaves the long press consumed with nothing done.
            if (number.length() > 0) {

                // Returning false leaves the long press unconsumed, so on release the platform
                // still delivers a normal click, which dials through onClick.
                if (getAccountsC().getNumberActiveAccounts(EAccountType.Sip) <= 1) {
                    Log.e(TAG, "There are less than two active accounts, no need to show chooser");
                    return false;
                }

                mAccountSelectDialog = new AccountSelectDialog(getMainActivity(), getAccountsC().getAccountsProvider(), IAccountsFilter.ENABLED_SIP,
                        getAccountsC().getPrimaryAccount(), new IAccountSelectDialogObserver() {

                            @Override
                            public void onAccountSelected(AccountSelectDialog dialog, Account selectedAccount) {

                                dialog.dismiss();
                                Log.d(TAG, "onAccountSelected " + selectedAccount.getStr(EAccSetting.AccountName));
                                // The chosen account's nickname is passed to processDial, without
                                // prefix calling.
                                processDial(number, selectedAccount.getStr(EAccSetting.Nickname), false);
                            }
                        });
                mAccountSelectDialog.show();

            }
        } else if (v.getId() == mDialer.btn0.getId()) {
            // Long-pressing 0 inserts '+' under the same 63-character limit as digits; its tone is
            // the default value, since KEYCODE_PLUS has no case in playPressedButtonSound.
            if (mDialer.edit.getText().length() < EDIT_BOX_MAX_SIZE) {
                mDialer.edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PLUS));
                playPressedButtonSound(KeyEvent.KEYCODE_PLUS);
            }
        } else if (v.getId() == mDialer.btnBackspace.getId()) {
            clearNumberField();
        } else if (v.getId() == mDialer.btn1.getId()) {
            // Only reachable when LongPressOneForVoicemail registered key 1; it calls the primary
            // account's voicemail directly and does nothing when there is no primary account.
            Account account = getAccountsC().getPrimaryAccount();
            if (account != null) {
                getPhoneC().callVoiceMail(account.getStr(EAccSetting.Nickname));
            }
        } else {
            // Any other view is logged as unexpected and the long press is left unconsumed.
            Log.e(TAG, "Unexpected id: v.getId() = " + v.getId());
            return false;
        }
        return true;
    }

    /**
     * Normal-click:
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        boolean allAccountsOutGoingFlag = false;
        final Account account = getAccountsC().getPrimaryAccount();
        // Runs on every click, digits included: if the primary account qualifies for pull call and
        // mQSMenu is false, mQSMenu is raised, which can send the voicemail button to quick start.
        if (account != null && !mQSMenu) {
            boolean pullcall = getSettingsC().getBool(ESetting.FeaturePullCall) && account.getBool(EAccSetting.PullCallEnabled)
                    && ((account.getHandOffNumber() != null) && !account.getHandOffNumber().equals("")) ? true : false;

            if (pullcall) {
                mQSMenu = true;
            }
        }

        if (v.getId() == mDialer.btnDial.getId()) {
            /** Places a call */

            final CharSequence number = mDialer.edit.getText();

            Log.d(TAG, "Got phone_dial " + number);

            // In Dial mode, an existing call turns the press into an added call; otherwise a new
            // call is placed. Transfer mode sends the text to processTransfer.
            switch (getDialerMode()) {
            case Dial:
                // Dial or add a call
                if (getPhoneC().getCallCount() > 0) {
                    processAddCall(number, "");
                } else {
                    processDial(number, "", false);
                }
                break;
            case Transfer:
                processTransfer(number, "");
                break;
            default:
                Log.e(TAG, "onClick: Invalid dialer mode!");
            }
            // Cleared after every dial press so onStart does not put the same number back.
            getPhoneC().setNumberForDialer(null);

        } else if (v.getId() == mDialer.btnVoicemail.getId()) {
            /** Places a call to voice mail */

            sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_AccessVoicemail);
            // When Utils.isPhytter() is true, the voicemail number is only put in the field, and
            // only if it is not empty.
            if ((Utils.isPhytter())) {
                String number = getPhoneC().getVoiceMailNumber(getAccountsC().getPrimaryAccount().getStr(EAccSetting.Nickname));
                if (!TextUtils.isEmpty(number)) {
                    mDialer.edit.setText(number);
                    mDialer.edit.setSelection(number.length());
                }
            } else if (mQSMenu) {

                if (account != null) {
                    allAccountsOutGoingFlag = getSettingsC().getBool(ESetting.FeaturePullCall) && account.getBool(EAccSetting.PullCallEnabled)
                            && ((account.getHandOffNumber() != null) && !account.getHandOffNumber().equals("")) ? true : false;
                }

                // Quick start is refused with a network error only when no outgoing call is
                // permitted and the primary account does not qualify for pull call. Otherwise the
                // phone UI switches to in-call quick start if invokedFromAddCall is set, or to
                // plain quick start if not.
                if (!getPhoneC().isAnyOutgoingCallPermitted() && !allAccountsOutGoingFlag) {
                    String title = LocalString.getStr(R.string.tQuickStartDisabled);
                    String description = LocalString.getStr(R.string.tNoWlanInternetAccess);
                    getMainActivity().getUIController().getStatusBarUICBase().getUICtrlEvents()
                            .sendNewErrorMsg(title, description, StatusMessage.EStatusMsgCategory.NETWORK_CATEGORY);
                } else {
                    if (invokedFromAddCall) {
                        getPhoneC().switchToState(IPhoneUIEvents.EPhoneUIState.eQuickStartInCall);
                    } else {
                        getPhoneC().switchToState(IPhoneUIEvents.EPhoneUIState.eQuickStart);
                    }
                }
            } else if (getSettingsC().getBool(ESetting.GrabCallShowOnDialpad)) {

                if (account != null) {
                    // Grab-call pushes through the primary account's nickname; without a primary
                    // account the tap does nothing.
                    getPhoneC().pushToVoIP(account.getStr(EAccSetting.Nickname));
                }
            } else if (getSettingsC().isCallbackEnabled() || getSettingsC().prefixCallingEnabled()) {

                showCustomOptionsPopup();
            } else {

                callVoiceMail();
            }

        } else if (v.getId() == mDialer.editClear.getId()) {
            // Clear the number field
            clearNumberField();

        } else if (v.getId() == mDialer.accountIcon.getId()) {
            // This chooser makes the selected account the primary one, unlike the long-press
            // chooser, which dials through it.
            mAccountSelectDialog = new AccountSelectDialog(getMainActivity(), getAccountsC().getAccountsProvider(), IAccountsFilter.ENABLED_SIP,
                    getAccountsC().getPrimaryAccount(), new IAccountSelectDialogObserver() {

                        @Override
                        public void onAccountSelected(AccountSelectDialog dialog, Account selectedAccount) {

                            dialog.dismiss();
                            if (getAccountsC() != null) {
                                getAccountsC().setPrimaryAccount(selectedAccount);
                            }
                        }
                    });
            mAccountSelectDialog.show();
        } else if (v.getId() == mDialer.overflowIcon.getId()) {
            // The menu is anchored to overflowAnchor, filled by the main activity's
            // onPrepareOptionsMenu, and its item clicks go to the main activity.
            mPopupOptionsMenu = new PopupMenu(getMainActivity(), mDialer.overflowAnchor);
            getMainActivity().onPrepareOptionsMenu(mPopupOptionsMenu.getMenu());
            mPopupOptionsMenu.show();
            mPopupOptionsMenu.setOnMenuItemClickListener(getMainActivity());
        } else if (v.getId() == mDialer.companyLogo.getId()) {
            /** On clicking the logo, open help URL in external browser */
            // Track clicking on the company logo
            sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_AccessHelpSettings);


            String helpUrl = getSettingsC().getStr(ESetting.HelpServerUrl);

            // Help opens only when web help is on and a URL is configured; otherwise the tap only
            // sends the analytics event.
            if (getSettingsC().getBool(ESetting.FeatureWebHelp) && !TextUtils.isEmpty(helpUrl)) {
                // ${langCode} is replaced with the locale's language, so
                // ".../help/${langCode}/index" becomes ".../help/en/index" on an English device,
                // before branded-string substitution.
                helpUrl = helpUrl.replace("${langCode}", getMainActivity().getResources().getConfiguration().locale.getLanguage());
                helpUrl = LocalString.getBrandedString(helpUrl);

                // In builds where this check is true, the URL goes to a handler dialog instead of
                // an Intent; if no service app is found, a not-found error dialog is shown in its
                // place.
                if (Utils.isGoodDynamicsBuild()) {
                    try {
                        mGoodAppKineticsDialog = AppKineticsHandler.createDialogForBrowserHandler(getMainActivity(), helpUrl);
                        getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(mGoodAppKineticsDialog);
                    } catch (NoGoodServiceAppFoundException e) {
                        mGoodAppKineticsDialog = AppKineticsHandler.createNotFoundErrorDialog(getMainActivity());
                        getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(mGoodAppKineticsDialog);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // normalizeScheme lowercases the scheme before the browsable VIEW intent is
                    // started; if no activity can handle it, the error is only logged.
                    intent.setDataAndType(Uri.parse(helpUrl).normalizeScheme(), "text/html");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        getMainActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e1) {
                        Log.e(TAG, "Open help url error: " + e1);
                    }
                }
            }

        } else if (v.getTag() != null && v.getTag() instanceof Integer) { // Process dialer digit buttons as named
            // using tag.
            if (mDialer.edit.getText().length() < EDIT_BOX_MAX_SIZE || ((Integer) v.getTag()).intValue() == KeyEvent.KEYCODE_DEL) {
                // Every digit key, and backspace with its KEYCODE_DEL tag, arrives here through
                // its Integer tag. A digit key is only dispatched while the field holds fewer than
                // EDIT_BOX_MAX_SIZE (63) characters; backspace is always dispatched. Text set directly by setText in redial,
                // restore or setPhoneNumber is not limited by this check.
                mDialer.edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, ((Integer) v.getTag()).intValue()));
                // Warns if a key's system click sound is enabled again, since assignClickListeners
                // turns it off and the key plays its own tone.
                if (v.isSoundEffectsEnabled()) {
                    Log.w(TAG, "!!!! Sound Effect Enabled for " + v.getTag());
                }
                playPressedButtonSound(((Integer) v.getTag()).intValue());
            }
        }
        // After every click, when the native keyboard is allowed, the input type goes back to text
        // plus email-address; this also replaces the phone class set in onCreate for number
        // formatting.
        if (!getSettingsC().getBool(ESetting.DisableNativeKeyboardOnDialpad)) {
            mDialer.edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /***********************************************************************************************
     * Generic UI Controller listener
     **********************************************************************************************/

    @Override
    public void onAccountStatusChanged(Account account) {
        super.onAccountStatusChanged(account);
        // Account status, primary account and phone state changes all refresh the whole screen
        // through onRefresh.
        onRefresh();
    }

    @Override
    public void onPrimaryAccountChanged(Account account) {
        super.onPrimaryAccountChanged(account);
        onRefresh();
    }

    @Override
    public void onPhoneStatusChanged(IPhoneUIEvents.EPhoneUIState state, Object[] params) {
        super.onPhoneStatusChanged(state, params);
        onRefresh();
    }

    @Override
    public void onSetPhoneNumber(String number) {
        // Switches to the Phone tab first, then fills the field.
        getMainActivity().setSelectedTab(ENavigation.Phone);

        if (!getSettingsC().getBool(ESetting.ShowUriDomain) && number.contains("@")) { // Only strip off domain if must abide by this setting and we have a SIP URI with a domain
            StringTokenizer tkz = new StringTokenizer(number, "@");
            mDialer.edit.setText(tkz.nextToken());
        } else {
            mDialer.edit.setText(number);
        }
    }

    @Override
    public void onDataConnectionStatusChanged(INetworkCtrlObserver.EConnType status) {
        Log.i(TAG, "onDataConnectionStatusChanged() - " + status);
        // On loss of all data connections with calls in progress, a toast is shown and tone value
        // 24 is played; the screen is refreshed for any change.
        if (status == INetworkCtrlObserver.EConnType.None) {
            ArrayList<CallData> calls = getPhoneC().getCallListCopy();
            if (calls != null && calls.size() > 0) {
                CustomToast.makeCustText(getMainActivity(), LocalString.getStr(R.string.sbDataConnectionLost), Toast.LENGTH_LONG).show();
                getMainActivity().getUIController().playDTMF(24);
            }
        }
        onRefresh();
    }

    /**
     * These three callbacks do nothing on this screen.
     */
    @Override
    public void onForceCallUi() {
    }

    @Override
    public void onBlueToothStateChanged(boolean isActive) {
    }

    @Override
    public void onUIEventCallback(int eventType, Object[] params) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // SEARCH is always consumed, and MENU only on its first repeat; those keys stop here.
        boolean bProcessed = ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 1));

        if (!bProcessed) {
            // The first press of the CALL key dials the raw field text through callFromDialer,
            // without normalisation, validation or a redial on empty; the method still returns
            // false.
            if (keyCode == KeyEvent.KEYCODE_CALL && event.getRepeatCount() == 0) {
                CharSequence number = mDialer.edit.getText();
                if (!TextUtils.isEmpty(number)) {
                    getPhoneC().callFromDialer(number.toString(), "");
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK && getPhoneC().getCallCount() > 0 && getDialerMode() == EDialerMode.Transfer) {
                // BACK in Transfer mode with calls in progress returns to the unified call screen
                // and returns false; all other keys go to the superclass.
                getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedCallScreen);
            } else {
                bProcessed = super.onKeyDown(keyCode, event);
            }
        }
        return bProcessed;
    }
    private void playPressedButtonSound(int keyValue) {
        // Play DTMF sound.
        int dtmfSound = 24;
        // Digits 0 to 9 map to tone values 0 to 9; star, pound, '+' and delete keep the default
        // value 24.
        switch (keyValue) {
            case KeyEvent.KEYCODE_0:
                dtmfSound = 0;
                break;
            case KeyEvent.KEYCODE_1:
                dtmfSound = 1;
                break;
            case KeyEvent.KEYCODE_2:
                dtmfSound = 2;
                break;
            case KeyEvent.KEYCODE_3:
                dtmfSound = 3;
                break;
            case KeyEvent.KEYCODE_4:
                dtmfSound = 4;
                break;
            case KeyEvent.KEYCODE_5:
                dtmfSound = 5;
                break;
            case KeyEvent.KEYCODE_6:
                dtmfSound = 6;
                break;
            case KeyEvent.KEYCODE_7:
                dtmfSound = 7;
                break;
            case KeyEvent.KEYCODE_8:
                dtmfSound = 8;
                break;
            case KeyEvent.KEYCODE_9:
                dtmfSound = 9;
                break;
        }
        getMainActivity().getUIController().playDTMF(dtmfSound);
    }

    /**
     * Status-bar text, icon and presence changes are ignored by this screen.
     */
    public void onBarStatusMessageChanged(String message) {
    }

    public void onBarStatusIconChanged(int iconResource) {
    }

    public void onBarStatusPresenceChanged(String message) {
    }

    @Override
    public void onNewStatusMessage(StatusMessage statusMessage) {
        try {
            // Any new status message closes a call-in-progress notice that is still showing and
            // drops the reference; exceptions thrown while dismissing are caught and ignored.
            if (mGBAlertDialog != null && mGBAlertDialog.isShowing()) {
                getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGBAlertDialog);
                mGBAlertDialog = null;
            }
        } catch (Exception e) {
        }
    }
}
