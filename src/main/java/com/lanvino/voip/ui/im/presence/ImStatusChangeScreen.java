/*
 * Runs the screen where the user picks their own presence status and edits a note, using
 * ImPresenceStatusAdapter for the list and PresenceStatusScreenWrapper for the note views.
 * onCreate copies the current presence from the presence controller into the list selection and
 * the note field. The choice is published when back is pressed, which the done button imitates. In
 * passive presence mode it is also published on each item tap. In that mode the screen also
 * observes presence between onCreate and onDestroy, so outside updates refresh the selection and
 * the note.
 */
package com.lanvino.voip.ui.im.presence;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.im.misc.IMBaseScreen;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.uicontroller.presence.IPresenceUIActions;
import com.lanvino.voip.uicontroller.presence.IPresenceUIObserver;
import com.solmetro.gd.R;

public class ImStatusChangeScreen extends IMBaseScreen implements OnClickListener, OnKeyListener, OnItemClickListener, IPresenceUIObserver {    
    private final static String LOG_TAG = ImStatusChangeScreen.class.getSimpleName();
    
    @Inject(id=R.id.im_personal_status_done, fore=ESetting.ColorBrandDefault, back=ESetting.ColorBrandDefault, fade=true)
    private ImageView mDoneButton;
    
    private PresenceStatusScreenWrapper mScreen;
    private ImPresenceStatusAdapter mAdapter;
    private ListView mListView;
    private Presence mPresence;
    
    /**
     * Longest note kept. Longer text is cut back to this many characters by the watcher below.
     */
    private final int MAX_CUSTOM_NOTE_SIZE  = 64;
    
    private TextWatcher mCustomNoteTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String strText = s.toString();
            // The clear button is shown only when there is text to clear.
            if(strText.isEmpty()) {
                mScreen.getDeleteCustomNoteButton().setVisibility(View.INVISIBLE);
            }
            else {
                mScreen.getDeleteCustomNoteButton().setVisibility(View.VISIBLE);
                // Pasting 70 characters shows the limit toast and rewrites the field to the first
                // 64, with the cursor at the end. That setText runs this watcher again with
                // exactly 64 characters, which passes without another cut.
                if(s.toString().length() > MAX_CUSTOM_NOTE_SIZE) {
                    CustomToast.makeCustText(
                            getMainActivity(), 
                            R.string.tCustomStatusNoteMaxMeassage, Toast.LENGTH_LONG).show();
                    mScreen.getPresenceStatusText().setText(s.subSequence(0, MAX_CUSTOM_NOTE_SIZE));
                    mScreen.getPresenceStatusText().setSelection(MAX_CUSTOM_NOTE_SIZE);
                }
            }
        }
    };
    
    public ImStatusChangeScreen (MainActivity activity) {
        super(activity);
        mAdapter = new ImPresenceStatusAdapter(getMainActivity());        
        mListView = (ListView) getScreenLayout().findViewById(R.id.im_personal_status_lvStatusList);
        mScreen = new PresenceStatusScreenWrapper(getScreenLayout());
        mListView.setAdapter(mAdapter);      
        
        // Status changes are allowed unless the global disable setting is on. When genbandEnabled
        // is set and a primary account exists, that account's own setting replaces the global one.
        boolean bClickable = !mSettingsUICtrl.getBool(ESetting.FeatureDisableStatusChange);
        
        if(mSettingsUICtrl.genbandEnabled() ) {
            Account account = mAccountsUICtrl.getPrimaryAccount();
            if (account != null) {
                bClickable = !(account.getBool(EAccSetting.GenbandAccDisableChangeMyStatus));
            }
        }
        mDoneButton.setOnClickListener(this);
        mListView.setClickable(bClickable);
        // Taps are blocked by not registering the listener, while the list still shows the current
        // status.
        if (bClickable) {
            mListView.setOnItemClickListener(this);
        }

        mScreen.getPresenceStatusText().setOnKeyListener(this);
        mScreen.getPresenceStatusText().addTextChangedListener(mCustomNoteTextWatcher);
        mScreen.getDeleteCustomNoteButton().setOnClickListener(this);
        Utils.applyFontsToAllChildViews(getScreenLayout(), true);
    }
    
    @Override
    protected int getLayoutResourceId() {
        return R.layout.im_personal_status;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.ImStatusChangeScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Im;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        
        //subscribe for presence updates
        if (mSettingsUICtrl.getBool(ESetting.FeaturePassivePresence)) {
            getMainActivity().getUIController().
                getPresenceUICBase().getObservable().attachObserver(this);
        }        
        
        mPresence = getMainActivity().getUIController().getPresenceUICBase().
                getUICtrlEvents().getPresence();
        
        EPresenceStatus es = mPresence.getStatus();
        // A status that is not in this screen's list selects the first row.
        mAdapter.setSelectedItem(es);

        mScreen.getPresenceStatusText().setText(mPresence.getRealPresenceNote());
        // Keeps the note field from holding focus when the screen opens.
        mScreen.getPresenceStatusText().clearFocus();
        
        boolean bDisableStatusNote  = mSettingsUICtrl.
                getBool(ESetting.FeatureDisableMyStatusNote);
        mScreen.getPresenceStatusCaption().setVisibility(
                bDisableStatusNote ? View.GONE : View.VISIBLE);
        mScreen.getCustomNoteContainer().setVisibility(
                bDisableStatusNote ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        Log.d(LOG_TAG,"onDestroyUI() - ImStatusChangeScreen");
        if (mSettingsUICtrl.getBool(ESetting.FeaturePassivePresence)) {
            //unsubscribe from presence updates
            getMainActivity().getUIController().
                            getPresenceUICBase().getObservable().detachObserver(this);
        }      
        mAdapter = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Resize mode applies while the screen is visible, so the keyboard shrinks the layout
        // rather than covering the note field. onStop restores adjust-nothing and shows the
        // navigation screen again.
        getMainActivity().getWindow().setSoftInputMode (
                LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
        super.onStart();

        NavigationScreen screen = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
        screen.hideNavigationScreen();
    }

    @Override
    protected void onStop() {
        getMainActivity().getWindow().setSoftInputMode (
                LayoutParams.SOFT_INPUT_ADJUST_NOTHING );
        NavigationScreen screen = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
        screen.showNavigationScreen();
        super.onStop();
    }

    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState state) {
    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState state) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.im_personal_status_done) {
            //emulate back button click
            getMainActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            getMainActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        else if (view.getId() == mScreen.getDeleteCustomNoteButton().getId()) {
            // Clearing the Editable triggers the text watcher, which hides this button again.
            mScreen.getPresenceStatusText().getText().clear();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is where the choice is committed; the key is still passed on to the base class
        // afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            //send presence update
            publishPresence();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void mapColoringViews() {
        super.mapColoringViews();
        addColorViewMapping(R.id.im_personal_status_topActionBar, null, ESetting.ColorNavBar);
        addColorViewMapping(R.id.im_personal_status_tvMyPresence, null, ESetting.ColorNavBar, ColoringHelper.EColoringMode.Inverse);
        addColorViewMapping(R.id.im_personal_status_lvStatusList, null, ESetting.ColorSelection);
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int id, long arg3) {

        // The tap position maps straight to the adapter's row index, so reading the selection back
        // gives the status shown in that row.
        mAdapter.setSelectedItem(id);
        EPresenceStatus pres = mAdapter.getSelectedItem();
        int numAcc = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents().getNumberActiveAccounts(EAccountType.Sip, EAccountType.Xmpp);
        
        // This is only a warning, and the Do Not Disturb choice stays. It appears when at least
        // one SIP or XMPP account is active.
        if (pres == EPresenceStatus.eDoNotDisturb && numAcc > 0) {
            CustomToast.makeCustText(getMainActivity(), R.string.pr_message_dnd_warning, Toast.LENGTH_LONG).show();
        }
        
        // Without passive presence, a tap only moves the selection, and the choice is published on
        // back.
        if (mSettingsUICtrl.getBool(ESetting.FeaturePassivePresence)) {
            publishPresence();
        }
        
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean processed = false;
        // Enter key-down only closes the keyboard. Returning true consumes it so the field does
        // not handle it too; other keys pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getScreenLayout().getWindowToken(), 0);
            processed = true;
        }
        return processed;
    }
    
    @Override
    public void onPresenceUpdate(Presence pres) {
        // An incoming presence replaces both the selection and the note text, overwriting any
        // unsent edits in the field.
        mAdapter.setSelectedItem(pres.getStatus());
        mScreen.getPresenceStatusText().setText(pres.getRealPresenceNote());
        mScreen.getPresenceStatusText().clearFocus();
    }
    
    @Override
    public void onRemoteEndPresenceChanged(String account, String contact,
            EPresenceStatus status, String note) {
    }
    
    @Override
    public void onBuddyRequestNumberChanged(int numBuddyRequests, int oldRequestsNumber) {
    }
    
    private void publishPresence() {
        EPresenceStatus status = mAdapter.getSelectedItem();
        String note = mScreen.getPresenceStatusText().getText().toString();
        // A new Presence is built on every publish from just the status and the note, and it
        // replaces the one loaded in onCreate.
        mPresence = new Presence(null, null);
        mPresence.setStatus(status);
        mPresence.setPresenceNote(note);
        IPresenceUIActions presenceUICtrl = getMainActivity().getUIController().getPresenceUICBase().getUICtrlEvents();
        presenceUICtrl.updatePresence(mPresence);
        // After updatePresence the controller reports whether the change took effect. Only then is
        // it saved to settings; otherwise a cannot-change toast is shown.
        boolean isPresenceChanged = presenceUICtrl.isPresenceChanged();
        if (!isPresenceChanged) {
            CustomToast.makeCustText(getMainActivity(), LocalString.getStr(R.string.tPresenceCannotBeChanged),Toast.LENGTH_LONG).show();
        } 
        else {
        presenceUICtrl.savePresenceToSettings(mPresence);
    }
    }
}
