/*
 * Base for IM screens. The constructor caches the UI controller interfaces subclasses use for IM,
 * notifications, settings, accounts, buddies and dialogs, and reads the RCS feature flag once. It
 * implements the accounts observer interface with empty callbacks that subclasses may override. It
 * also provides helpers to dismiss a dialog and to set up a voice input button beside a message
 * field.
 */
package com.lanvino.voip.ui.im.misc;

import android.app.Dialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlEvents;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiController;
import com.solmetro.gd.R;

public abstract class IMBaseScreen extends BaseScreen 
			implements IAccountsUiCtrlObserver {

	
	protected IImUICtrlEvents mImUICtrl;
	protected INotificationsUiController mAlertsUiCtrl;
	protected ISettingsUiCtrlActions mSettingsUICtrl;
	protected IAccountsUiCtrlActions mAccountsUICtrl;
	protected IBuddyUICtrlEvents mBuddyUICtrl;
	protected IDialogUiCtrlActions mDialogUICtrl;
	/**
	 * Assigned only when the settings report genbandEnabled(); otherwise it stays null.
	 */
	protected IGenbandContactUICtrlEvents mGenbandUiCtrl;
	/**
	 * Read once in the constructor, so later changes to the setting are not seen by an existing
	 * screen.
	 */
	protected boolean mFeatureRcs;
	
	public IMBaseScreen(MainActivity aMainActivity) {
		super(aMainActivity);
		
		mImUICtrl = getMainActivity().getUIController().getImUICBase().getUICtrlEvents();
		mAlertsUiCtrl = getMainActivity().getUIController().getStatusBarUICBase().getUICtrlEvents();
		mSettingsUICtrl = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
		mAccountsUICtrl = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents();
		mBuddyUICtrl = getMainActivity().getUIController().getBuddyUICBase().getUICtrlEvents();
		mDialogUICtrl = getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents();

		if (mSettingsUICtrl.genbandEnabled()) {
			mGenbandUiCtrl = getMainActivity().getUIController().getGenbandContactUICBase().getUICtrlEvents();
		}
		
		mFeatureRcs = mSettingsUICtrl.getBool(ESetting.FeatureRCS);
		
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();				
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}	
	
	@Override
	protected void onStop() {
		super.onStop();		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	/**
	 * The observer callbacks are empty, so subclasses override only the events they handle.
	 */
	@Override
	public void onAccountStatusChanged(Account aChangedAcc) {}
	
	@Override
	public void onPrimaryAccountChanged(Account aNewPrimaryAcc) {}
	
	@Override
	public void onAccountsChanged(AccountsChangeInfo aAccChangeInfo) {}

	@Override
	public void onAccountVMNumberChanged(VoiceMail vmInfo) {}
	
	/**
	 * Dismisses through the dialog controller, and only when the dialog exists and is showing, so
	 * a null or already closed dialog is ignored.
	 */
	protected void dismissDialog(Dialog aDialog) {
		if (aDialog != null && aDialog.isShowing()) {
			mDialogUICtrl.dismiss(aDialog);
		}
	}
	
	/**
	 * Right padding of the message field in dp; the larger value leaves room for a visible voice
	 * button. At a density of 2.0 these become 16 and 64 pixels.
	 */
	private static final int NORMAL_EDIT_MARGIN = 8; //dp
	private static final int BIGGER_EDIT_MARGIN = 32; //dp
	/**
	 * The button is shown only when both Utils.isVoiceInputEnabled and the FeatureVoiceInput
	 * setting are true. The field keeps its left padding, while its top and bottom padding are set
	 * to 0. The click listener is attached either way, but a GONE button cannot receive taps.
	 */
	protected void setupVoiceInputButton(ImageView mbuttonVoiceInput, EditText mSmsEditText, final boolean isSmsScreen) {

		ISettingsUiCtrlActions settings = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
		boolean isVoiceInputEnabled = settings.getBool(ESetting.FeatureVoiceInput);
		
				
		DisplayMetrics metrics = getMainActivity().getResources().getDisplayMetrics();
		int padding;
		if (Utils.isVoiceInputEnabled(getMainActivity()) && isVoiceInputEnabled) { 

			mbuttonVoiceInput.setVisibility(View.VISIBLE);
			padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BIGGER_EDIT_MARGIN, metrics);							

		} else {
			mbuttonVoiceInput.setVisibility(View.GONE);
			padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, NORMAL_EDIT_MARGIN, metrics);			
		}				
		mSmsEditText.setPadding(mSmsEditText.getPaddingLeft(), 0, padding, 0);

		mbuttonVoiceInput.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				
				// Starts a free-form speech recognizer with a waiting prompt; the result returns
				// to the main activity's onActivityResult with the request code chosen below.
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, 
				        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, 
				        getMainActivity().getString(R.string.tWaitingForVoice));
				
				// request codes for voice input on the SMS and IM screens
				int reqCode = isSmsScreen ? 523 : 524;
				getMainActivity().startActivityForResult(intent, reqCode);

				
			}
		});
		
	}
	
}
