/*
 * Lists a contact's phone numbers, plus an optional SIP address, as tappable rows inside a
 * container view. Tapping a row opens an actions dialog for that number: call, prefix call, video
 * call, SMS or transfer through a chosen SIP account. assignData stores the numbers and the
 * contact, then calls redraw. Each row button carries its list index as a tag, and onClick turns
 * that tag back into mPhoneNumber before displayAccountChooser builds the dialog for the primary
 * account. The account selector reports back through onAccountSelected, which rebuilds the dialog.
 * Each action method reads the shared mPhoneNumber, mAccount, mDisplayName and mContact fields and
 * then closes the dialog.
 */
package com.lanvino.voip.ui.contacts.wrappers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsFilter;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.rcomm.capability.ERcsCapability;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.dialogs.accountselect.AccountSelectDialog;
import com.lanvino.voip.ui.dialogs.accountselect.IAccountSelectDialogObserver;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiControllerObserver;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

public class ContactPhoneAdapter implements View.OnClickListener, IAccountSelectDialogObserver, INotificationsUiControllerObserver {
	/**
	 * Tag passed to the dialog controller when the actions dialog is shown.
	 */
	private final static String CONTACT_MORE_DIALOG = "contact_more_dialog";
    
    private static final String LOG_TAG = "ContactPhoneAdapter";
    
	private ISettingsUiCtrlActions mSettingsUiCtrl;
	private IDialogUiCtrlActions mDialogUiCtrl;
	private MainActivity mMainAct;
	private LayoutInflater mInflater;
	/**
	 * Number whose actions dialog is open. onClick sets it from the row tag, and every action
	 * method reads it, so a row tap must come before any dialog action.
	 */
	private PhoneNumber mPhoneNumber;
	private ViewGroup mContainer;
	/**
	 * Rows drawn by redraw, indexed by position. assignData replaces it with the caller's own list
	 * and may append the SIP address entry to that list.
	 */
	private ArrayList<PhoneNumber> _data;
	/**
	 * Remembers last chosen account, prefers primary account by default.
	 */
	private Account mAccount;
	/**
	 * Views of the current actions dialog. Replaced each time displayAccountChooser builds a new
	 * dialog; the enable methods check it for null before using it.
	 */
	private NumberActionsItemWrapper mItem;
	/**
	 * Computed in assignData. Gates the RCS call icon on the rows and the RCS icons in the dialog.
	 */
	private boolean mRcsCapable = false;

	private Dialog mDialog;
	private AccountSelectDialog mAccountDialog;
	private ContactDetailsScreen mViewPersonScreen;
	private IContactsUICtrlEvents mContactCtrl;
	/**
	 * Alert shown after a successful call when the phone controller reports code 100 or 101.
	 * Cleared by its OK button or by any new status message.
	 */
	private AlertDialog mGBAlertDialog = null;
	private String mDisplayName;
	private ContactFullInfo mContact;
	
	/**
	 * Caches the dialog, contacts and settings controllers and registers for status bar messages.
	 * The list stays empty until assignData runs.
	 */
	public ContactPhoneAdapter(MainActivity act, ViewGroup container, ContactDetailsScreen screen){
		mMainAct = act;
		mContainer = container;
		mDialogUiCtrl = mMainAct.getUIController().getDialogUICBase().getUICtrlEvents();
		mContactCtrl = mMainAct.getUIController().getContactsUICBase().getUICtrlEvents();
		mSettingsUiCtrl = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents();
		mViewPersonScreen = screen;
		mInflater = (LayoutInflater) mMainAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_data = new ArrayList<PhoneNumber>();
        mContact = null;
        
        mMainAct.getUIController().getStatusBarUICBase().getObservable().attachObserver(this);
	}

    @Override
    protected void finalize() {
        // Undoes the observer registration made in the constructor when this object is collected.
        if(mMainAct != null){
            mMainAct.getUIController().getStatusBarUICBase().getObservable().detachObserver(this);
        }
    }
    
	/**
	 * Keeps the given list itself rather than a copy of it. Example: three numbers plus sipAddr
	 * "alice@host" give four rows, with the SIP entry at index 3, and the caller's list now holds
	 * four items.
	 */
	public void assignData(ArrayList<PhoneNumber> data, String sipAddr, String displayName, ContactFullInfo contact){
		_data = data;
        mDisplayName = displayName;
        mContact = contact;
        // A null contact always gives false, so no RCS icons appear for numbers that have no
        // contact.
        mRcsCapable = (mContact != null) && mContactCtrl.isContactRcsCapable(mContact.getId());
        
		if (!TextUtils.isEmpty(sipAddr)) {
			String type = mMainAct.getResources().getString(R.string.ce_contact_sip_address_label);
			// The SIP address is wrapped as an eSipAddress entry whose subtype label is the
			// localized SIP label; redraw shows that label in place of the subtype string.
			PhoneNumber sipAddrNumber = new PhoneNumber(PhoneNumber.EPhoneNumberType.eSipAddress, -888, sipAddr, false, type, null);
			_data.add(sipAddrNumber);
		}
		redraw();
	}

	/**
	 * One listener serves both the row buttons and the buttons inside the actions dialog, and it
	 * dispatches on the view id.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.buddy_vcard_item_llButton){
			Object tag = v.getTag();
			try 
			{
				// redraw stores an Integer tag, so toString followed by parseInt recovers the
				// index. A parse or lookup failure is only logged.
				int pos = Integer.parseInt(tag.toString());
				mPhoneNumber = _data.get(pos);
			} 
			catch (Exception e) 
			{
				Log.e(LOG_TAG, "Invalid convert to INT from: " + tag);			
			}
			
			// Each row tap resets the account to the primary one, so an account picked in the
			// selector applies only until the next row tap.
			mAccount = mMainAct.getUIController().getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();
			if (mAccount != null){
				displayAccountChooser(mAccount);
			} else {
				// With no primary account, no dialog opens; instead a generic error with the
				// no-active-account text goes to the status bar.
				BriaError smError = new BriaError(BriaError.EErrorType.EERROR_GENERIC, -100, mMainAct.getString(R.string.tNoActiveAccount));
				StatusMessage statusMsg = new StatusMessage(smError, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY);
				mMainAct.getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewMsg(statusMsg);
				
			}
		}
		else if(v.getId() == R.id.buddy_vcard_accounts_rlAccounts)
		{
			chooseAccount();
		}
		else if (v.getId() == R.id.buddy_vcard_accounts_llSms)
		{
			sendSms();
		}
		else if (v.getId() == R.id.buddy_vcard_accounts_llCall)
		{			
			callNumber(false);
		}
		else if (v.getId() == R.id.buddy_vcard_accounts_llVideoCall)
		{
			videoCallNumber();
		}
		else if (v.getId() == R.id.buddy_vcard_accounts_llTransfer)
		{
			transferCall();
		}
		else if (v.getId() == R.id.buddy_vcard_accounts_llPrefixCall)
		{			
			callNumber(true);
		}
	}



	/**
	 * Called by the account selector. A null choice is still stored in mAccount, but both dialogs
	 * stay open.
	 */
	public void onAccountSelected(AccountSelectDialog dialog, Account primary) {
		mAccount = primary;
		
		if(mAccount != null){
			dialog.dismiss();
			
			// The old actions dialog is closed first because displayAccountChooser always creates
			// a new Dialog and overwrites mDialog.
			mMainAct.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mDialog);
			displayAccountChooser(mAccount);
		}
	}
	
	/**
	 * Rebuilds the dialog only while it is showing, using the stored account, so its buttons
	 * follow changed settings or call state.
	 */
	public void refreshAccountChooserDialog() {
		if(mDialog != null && mDialog.isShowing()) {
			mMainAct.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mDialog);
			displayAccountChooser(mAccount);			
		}
	}

	public void redraw()
	{
		// Clears all existing rows, so repeated calls never duplicate them.
		mContainer.removeAllViews();
		for (PhoneNumber number : _data)
		{
			LinearLayout row = (LinearLayout) mInflater.inflate(R.layout.buddy_vcard_item, null);
			BuddyVCardItemWrapper item = new BuddyVCardItemWrapper(row);
			// indexOf returns the first equal entry; that position becomes the tag that onClick
			// reads back.
			int index = _data.indexOf(number);
			String typeLabel = number.getSubTypeString();

			if(number.getMainType() == PhoneNumber.EPhoneNumberType.eSipAddress){
				typeLabel = number.getSubtypeLabel();
			}
			
			boolean isDiscoveryContact = number.getMainType() == PhoneNumber.EPhoneNumberType.eDiscovery;
			// Discovery numbers always keep their domain. Other numbers keep it only when
			// ShowUriDomain is on.
			boolean showUriDomain = mSettingsUiCtrl.getBool(ESetting.ShowUriDomain) || isDiscoveryContact;
			String displayedNumber = number.getNumber(showUriDomain);
			// When the displayed number is null, the row keeps its layout text but still gets a
			// tag and a click listener.
			if (displayedNumber != null) {
				item.getType().setText(typeLabel);
				item.getNumber().setText(displayedNumber);			
			}
			
			item.getRowButton().setTag(Integer.valueOf(index));
			item.getRowButton().setOnClickListener(this);	
			
			// The RCS icon appears only when the contact is RCS-capable and this particular number
			// supports voice or video.
			if(mRcsCapable && (mContactCtrl.checkRcsCapability(displayedNumber, ERcsCapability.IPVoiceCall) || 
					          mContactCtrl.checkRcsCapability(displayedNumber, ERcsCapability.IPVideoCall)))
			{
				item.getRCSCall().setVisibility(View.VISIBLE);
			}
			else
			{
				item.getRCSCall().setVisibility(View.GONE);
			}
			
			List<ColoringData> colors = new ArrayList<ColoringData>();	
			colors.add(new ColoringData(-1,null, ESetting.ColorBrandDefault,ColoringHelper.EColoringMode.Simple, true));	
			colors.add(new ColoringData(R.id.buddy_vcard_item_type, ESetting.ColorBrandTint, null,ColoringHelper.EColoringMode.Simple));
			
			ColoringHelper.colorViews(row, colors);
			
			mContainer.addView(row);
		}
	}



	/**
	 * Builds a new actions dialog for the tapped number. It sets the RCS icons, decides which
	 * buttons are visible, writes the labels, applies colors and fonts, and then either shows the
	 * dialog or, when single-touch calling allows it, dials at once.
	 */
	private void displayAccountChooser(Account acc)
	{
		mDialog = new Dialog(mMainAct);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.buddy_vcard_actions);
		mItem = new NumberActionsItemWrapper(mDialog);
		mItem.getCaller().setOnClickListener(this);
		mItem.getAccountChooser().setOnClickListener(this);	
		
		boolean callOverride = false;
		boolean videoCallOverride = false;
		
		// When RCS voice or video is available for this number on this account, the RCS drawable
		// replaces the default icon. The override flag then keeps brand tint off that icon further
		// down.
		if(mRcsCapable)
		{
			if(mContactCtrl.checkRcsCapability(mPhoneNumber.getNumber(), acc.getStr(EAccSetting.Nickname), ERcsCapability.IPVoiceCall))
			{
				mItem.getCallIcon().setImageResource(R.drawable.rcs_cap_call);
				callOverride = true;
			}
			else
			{
				mItem.getCallIcon().setImageResource(R.drawable.ic_dialog_call);
			}

			if(mContactCtrl.checkRcsCapability(mPhoneNumber.getNumber(), acc.getStr(EAccSetting.Nickname), ERcsCapability.IPVideoCall))
			{
				mItem.getCallVideoIcon().setImageResource(R.drawable.rcs_cap_videocall);
				videoCallOverride = true;
			}
			else
			{
				mItem.getCallVideoIcon().setImageResource(R.drawable.ic_dialog_video);
			}
		}
		
		// These methods read mAccount and mItem rather than acc, so mItem must already be set, as
		// it is a few lines above. Every caller passes mAccount as acc.
		enablePrefixCall();
		enableVideo();
		enableSms();
		enableTransfer();
		
		mItem.getAccount().setText(acc.getStr(EAccSetting.AccountName));
		
		String dialNbr;
		dialNbr = mPhoneNumber.getNumber();

		boolean showUriDomain = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.ShowUriDomain);
		boolean isDiscoveryContact = (mPhoneNumber.getMainType() == PhoneNumber.EPhoneNumberType.eDiscovery);
		
		// Cuts everything from the first ';'. Example: "5551234@host;user=phone" becomes
		// "5551234@host", and the next step can reduce it to "5551234".
		if(dialNbr.contains("user=phone")){
			dialNbr = dialNbr.substring(0, dialNbr.indexOf(";"));				
		}
		
		// Only the label text changes here. The dialing methods read mPhoneNumber again, so they
		// still see the full number.
		if(!showUriDomain && !isDiscoveryContact && dialNbr.contains("@")){
			dialNbr = dialNbr.substring(0, dialNbr.indexOf("@"));
		}
		
		mItem.getCallNumber().setText(LocalString.getStr(R.string.tCallNumber) + " " + dialNbr);
		mItem.getPrefixCallNumber().setText(LocalString.getStr(R.string.tPrefixCall) + " " + dialNbr);
		mItem.getVideoNumber().setText(LocalString.getStr(R.string.tVideoNumber) + " " + dialNbr);
		mItem.getSmsNumber().setText(LocalString.getStr(R.string.tSMSNumber) + " " + dialNbr);
		mItem.getTransferNumber().setText(LocalString.getStr(R.string.tTransferNumber) + " " + dialNbr);
		// The selector arrow is hidden with zero or one active SIP account, the same limit at
		// which chooseAccount declines to open.
		if(mMainAct.getUIController().getAccountsUICBase().getUICtrlEvents().getNumberActiveAccounts(EAccountType.Sip) <= 1){
			mItem.getAccountChooserIcon().setVisibility(View.GONE);
		}
		
		List<ColoringData> colors = new ArrayList<ColoringData>();	
		colors.add(new ColoringData(R.id.buddy_vcard_accounts_rlAccounts,null, ESetting.ColorNavBar,ColoringHelper.EColoringMode.Simple, false));
		colors.add(new ColoringData(R.id.buddy_vcard_accounts_tvAccount, null, ESetting.ColorNavBar, ColoringHelper.EColoringMode.Inverse, false));
		colors.add(new ColoringData(R.id.buddy_vcard_accounts_ivArrowIcon, null, ESetting.ColorNavBar, ColoringHelper.EColoringMode.Inverse, true));
		colors.add(new ColoringData(R.id.buddy_vcard_accounts_llCall, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
		colors.add(new ColoringData(R.id.buddy_vcard_accounts_llPrefixCall, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
		colors.add(new ColoringData(R.id.buddy_vcard_accounts_llVideoCall, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
		colors.add(new ColoringData(R.id.buddy_vcard_accounts_llSms, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
		colors.add(new ColoringData(R.id.buddy_vcard_accounts_llTransfer, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
		
		// RCS icons keep their own colors; only the default icons get the brand tint.
		if(!callOverride)
		{
			colors.add(new ColoringData(R.id.buddy_vcard_ivCallNumber, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.Simple, false));
			colors.add(new ColoringData(R.id.buddy_vcard_ivPrefixCallNumber, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.Simple, false));
		}
		
		if(!videoCallOverride)
		{
			colors.add(new ColoringData(R.id.buddy_vcard_ivCallVideo, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.Simple, false));
		}
		
		colors.add(new ColoringData(R.id.buddy_vcard_ivCallSms, ESetting.ColorBrandTint,null, ColoringHelper.EColoringMode.Simple, false));
		colors.add(new ColoringData(R.id.buddy_vcard_ivCallTransfer, ESetting.ColorBrandTint,null, ColoringHelper.EColoringMode.Simple, false));
		
		ViewGroup contentView = (ViewGroup)mDialog.findViewById(android.R.id.content);
		ColoringHelper.colorViews(contentView, colors);
		
		Utils.applyFontsToAllChildViews(contentView, false);
		Utils.applyFontToTextView((TextView)contentView.findViewById(R.id.buddy_vcard_accounts_tvAccount), true);
		
		boolean showDlg = true;
		// With single-touch calling on, any visible SMS or transfer button, or prefix calling
		// being enabled, keeps the dialog.
		if(mSettingsUiCtrl.getBool(ESetting.SingleTouchtoCall))
		{
			if(mItem.getSmsSender().getVisibility() != View.GONE ||
				mItem.getTransfer().getVisibility() != View.GONE ||
				mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents().prefixCallingEnabled())
			{
				showDlg = true;
			}
			else
			{
				if(mItem.getVideoCaller().getVisibility() != View.GONE && mAccount.getBool(EAccSetting.AlwaysOfferVideo))
				{
					showDlg = false;
					videoCallNumber();
				}
				else
				{ // here we are left with either only audio available or both audio/video.
					// An audio call replaces the dialog only when the video button is hidden and
					// exactly one SIP account is active. Example: two active accounts keep the
					// dialog so the user can switch accounts.
					if(mItem.getVideoCaller().getVisibility() == View.GONE && (mMainAct.getUIController().getAccountsUICBase().getUICtrlEvents().getNumberActiveAccounts(EAccountType.Sip) == 1))
					{
						showDlg = false;
						callNumber(false);
					}
				}
					
			}
		}
		
		if(showDlg)
		{
			// Dividers are synced only for a dialog that will actually be shown.
			adaptDividerVisibilities(mItem);
			mDialogUiCtrl.show(mDialog, CONTACT_MORE_DIALOG);
		}
				
	}	

	/**
	 * Gives each divider the same visibility as its action button, so hidden actions leave no
	 * stray separators.
	 */
	private void adaptDividerVisibilities(NumberActionsItemWrapper itemWrapper){
		itemWrapper.getDividerCall().setVisibility(itemWrapper.getCaller().getVisibility());
		itemWrapper.getDividerPrefixCall().setVisibility(itemWrapper.getPrefixCaller().getVisibility());
		itemWrapper.getDividerVideo().setVisibility(itemWrapper.getVideoCaller().getVisibility());
		itemWrapper.getDividerSms().setVisibility(itemWrapper.getSmsSender().getVisibility());
		itemWrapper.getDividerTransfer().setVisibility(itemWrapper.getTransfer().getVisibility());
	}

	/**
	 * With at most one active SIP account this only logs. Otherwise it opens a selector over the
	 * active SIP accounts with mAccount preselected, and the choice returns through
	 * onAccountSelected.
	 */
	private void chooseAccount() {
		IAccountsUiCtrlActions pAccountsCtrl = mMainAct.getUIController().getAccountsUICBase().getUICtrlEvents();	
		if(pAccountsCtrl.getNumberActiveAccounts(EAccountType.Sip) <= 1){
			Log.d(LOG_TAG, "There are less than two active accounts, no need to show chooser");
		}
		else{
			mAccountDialog = new AccountSelectDialog(
					mMainAct, 
					pAccountsCtrl.getAccountsProvider(), 
					IAccountsFilter.ACTIVE_SIP, 
					mAccount, 
					this);
			mAccountDialog.show();
		}
	}
	
	/**
	 * The prefix call button depends only on the global prefix-calling setting, once an account
	 * and dialog exist.
	 */
	private void enablePrefixCall()
	{
		ISettingsUiCtrlActions pSettingsUI = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents();
		if (mAccount != null && mItem != null && 	            
			pSettingsUI.prefixCallingEnabled())	{
			// prefix calling is enabled
			mItem.getPrefixCaller().setVisibility(View.VISIBLE);
			mItem.getPrefixCaller().setOnClickListener(this);			
		} else {
			mItem.getPrefixCaller().setVisibility(View.GONE);			
		}		
	}
	
	private void enableSms()
	{
		ISettingsUiCtrlActions pSettingsUI = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents();
		
		// SMS needs both the account flag IsSMS and the global Sms setting.
		if (mAccount != null && mItem != null && 
	            mAccount.getBool(EAccSetting.IsSMS) && 
	            pSettingsUI.getBool(ESetting.Sms))
		{
			// SMS is enabled
			mItem.getSmsSender().setVisibility(View.VISIBLE);
			mItem.getSmsSender().setOnClickListener(this);					
		}
		else if (mItem != null)
		{
			// Otherwise keep the button hidden
			mItem.getSmsSender().setVisibility(View.GONE);						
		}
	}
	
	private void enableVideo()
	{
		IAccountsUiCtrlActions pAccountsUI = mMainAct.getUIController().getAccountsUICBase().getUICtrlEvents();
		
		// The video button is shown when video is enabled for the account and AlwaysOfferVideo is
		// off.
		if (mAccount != null && mItem != null && 
			pAccountsUI.isVideoEnabled(mAccount) &&
			!mAccount.getBool(EAccSetting.AlwaysOfferVideo))
		{			
			// VIDEO call is enabled
			mItem.getVideoCaller().setVisibility(View.VISIBLE);
			mItem.getVideoCaller().setOnClickListener(this);					
		}
		else if (mItem != null)
		{
			mItem.getVideoCaller().setVisibility(View.GONE);					
		}		
	}
	
	private void enableTransfer()
	{
		ISettingsUiCtrlActions pSettingsUiCtrl = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents();
		// Transfer is off when both settings checks on the first line hold, or when the GUI key
		// "CallControlTransfer" is configured as Hidden.
		boolean bTransferDisabled = (pSettingsUiCtrl.genbandEnabled() && pSettingsUiCtrl.getBool(ESetting.GenbandDisableCallTransfer)) ||
		                            (pSettingsUiCtrl.getGuiVisibility(pSettingsUiCtrl.getGuiKeyMap().getGuiKeyByName("CallControlTransfer"))== EGuiVisibility.Hidden);
		
		IPhoneUIEvents pPhoneUiEvents = mMainAct.getUIController().getPhoneUICBase().getUICtrlEvents();
		IPhoneCtrlEvents.EPhoneState currentState = mMainAct.getUIController().getPhoneUICBase().getState().getPhoneState();

		// Transfer is offered only with exactly one call in the eInCall state.
		if (mAccount != null && 
			mItem != null && 
			pPhoneUiEvents.getCallCount() == 1 &&
			currentState == IPhoneCtrlEvents.EPhoneState.eInCall &&
			!bTransferDisabled)
		{
			CallData call = pPhoneUiEvents.getCallListCopy().get(0);

			// The call must also belong to the selected account. Example: a call on nickname
			// "work" while mAccount is "home" hides the button.
			if(call.getAccountNickname().equals(mAccount.getStr(EAccSetting.Nickname)))
			{
				mItem.getTransfer().setVisibility(View.VISIBLE);
				mItem.getTransfer().setOnClickListener(this);				
			}
			else
			{
				//Account does not match. Simply hide the transfer button.
				mItem.getTransfer().setVisibility(View.GONE);
			}
		}
		else if (mItem != null)
		{
			mItem.getTransfer().setVisibility(View.GONE);						
		}		
	}
	
	private void sendSms()
	{
		// Without a registered account, no session starts; the user gets a toast instead.
		if (mAccount != null && mAccount.isRegistered())
		{
			String account = mAccount.getStr(EAccSetting.Nickname);
			String receiver = mPhoneNumber.getNumber();
			if(receiver.contains("user=phone")){
				receiver = receiver.substring(0, receiver.indexOf(";"));				
			}
			
			// The receiver is sanitized unless its subtype is -999 or it is a SIP or custom IM
			// entry. Unlike the call paths, discovery numbers are sanitized here.
			if(mPhoneNumber.getSubType() != -999 
					&& mPhoneNumber.getMainType() != PhoneNumber.EPhoneNumberType.eSipAddress 
					&& mPhoneNumber.getMainType() != PhoneNumber.EPhoneNumberType.eImCustom)
			{				
				receiver = Validator.getSanitizedPhoneNumber(receiver); 			
			}

    		// A bare number gets the account's domain. Example: "5551234" with domain "host"
    		// becomes "5551234@host".
    		if(!receiver.contains("@")){
    			receiver = String.format("%s@%s", receiver, mAccount.getStr(EAccSetting.Domain));
    		}

			ImSession session = mMainAct.getUIController().getImUICBase().getUICtrlEvents().startImSession(account, receiver, ImSession.ESessionType.eSMS);			

			// The session carries the contact's display name before the details screen takes it
			// over.
			session.setNickname(mDisplayName);
			mViewPersonScreen.onSendSmsClicked(session);
		} else {
			CustomToast.makeCustText(mMainAct, R.string.tNoBuddiesToastAccountsSMS, Toast.LENGTH_SHORT).show();
		}
		
		// The dialog closes whether or not the SMS session started.
		if (mDialog != null && mDialog.isShowing()){
			mDialogUiCtrl.dismiss(mDialog);
		}
	}

	/**
	 * Dials the tapped number on mAccount, either as a normal call or as a prefix call.
	 */
	private void callNumber(boolean isPrefixCall)
	{
		IUIController controller = mMainAct.getUIController();
		String nbr = mPhoneNumber.getNumber();
		
		// The number is sanitized unless its subtype is -999 or it is a SIP, custom IM or
		// discovery entry; those entries are dialed as stored.
		if(mPhoneNumber.getSubType() != -999 
				&& mPhoneNumber.getMainType() != PhoneNumber.EPhoneNumberType.eSipAddress 
				&& mPhoneNumber.getMainType() != PhoneNumber.EPhoneNumberType.eImCustom
				&& mPhoneNumber.getMainType() != PhoneNumber.EPhoneNumberType.eDiscovery)
		{
			// if number is of Phone type, sanitize phone number. 
			nbr = Validator.getSanitizedPhoneNumber(nbr);				
		}
		
		// For LDAP contacts, the contact type is recorded against the number exactly as it will be
		// dialed, before dialing.
		if(mContact != null && mContact.getType() == ContactFullInfo.ContactFullInfoType.LDAP){
    		mMainAct.getUIController().getLogUICBase().getUICtrlEvents().addContactTypeForNumber(nbr, mContact.getType());
    	}
    	
		boolean call;
		if(isPrefixCall) {
		    call = controller.getPhoneUICBase().getUICtrlEvents().prefixCall(nbr, mAccount.getStr(EAccSetting.Nickname), mDisplayName);
		} else {
			call = controller.getPhoneUICBase().getUICtrlEvents().call(nbr, mAccount.getStr(EAccSetting.Nickname), mDisplayName);
		}
		// On failure, the phone controller's last error becomes a status bar message.
		if (!call) {
			
			BriaError error = controller.getPhoneUICBase().getUICtrlEvents().getLastError();
			StatusMessage statusMsg = new StatusMessage(error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY);
			controller.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(statusMsg);
		} else {
			// On success, code 100 or 101 shows a cancelable wait alert. Any earlier alert of this
			// kind is closed first, so only one is tracked.
			switch(controller.getPhoneUICBase().getUICtrlEvents().getGenbandSpecificCallCode()) {
				case 101:
				case 100: {
					AlertDialog.Builder Gbuilder = new AlertDialog.Builder(mMainAct);
					Gbuilder.setMessage(R.string.tCallInProgressWait).setCancelable(true).setPositiveButton(LocalString.getStr(R.string.tOk), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							mGBAlertDialog = null;
						}
					});
					if (mGBAlertDialog != null && mGBAlertDialog.isShowing()){
						mMainAct.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGBAlertDialog);
					}
					mGBAlertDialog = Gbuilder.create();
					mMainAct.getUIController().getDialogUICBase().getUICtrlEvents().show(mGBAlertDialog);
				} break;
				default: break;
			}
		}
		
		if (mDialog != null && mDialog.isShowing()) {
			mDialogUiCtrl.dismiss(mDialog);
		}		
	}	
	
	/**
	 * Uses the same sanitizing rule as callNumber but does no LDAP recording and no call-code
	 * handling.
	 */
	private void videoCallNumber() {
		IUIController controller = mMainAct.getUIController();
		String nbr = mPhoneNumber.getNumber();
		
		if(mPhoneNumber.getSubType() != -999 
				&& mPhoneNumber.getMainType() != PhoneNumber.EPhoneNumberType.eSipAddress 
				&& mPhoneNumber.getMainType() != PhoneNumber.EPhoneNumberType.eImCustom
				&& mPhoneNumber.getMainType() != PhoneNumber.EPhoneNumberType.eDiscovery)
		{
			// if number is of Phone type, sanitize phone number. 
			nbr = Validator.getSanitizedPhoneNumber(nbr);				
		}

		boolean call = controller.getPhoneUICBase().getUICtrlEvents().callVideo(nbr, mAccount.getStr(EAccSetting.Nickname), mDisplayName);
		if (!call) {
			
			BriaError error = controller.getPhoneUICBase().getUICtrlEvents().getLastError();
			StatusMessage statusMsg = new StatusMessage(error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY);
			controller.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(statusMsg);
		}
		
		if (mDialog != null && mDialog.isShowing()) {
			mDialogUiCtrl.dismiss(mDialog);
		}		
	}
	
	/**
	 * Transfers the single current call to the tapped number, which is passed without sanitizing.
	 * The account nickname is trimmed, or empty when there is no account.
	 */
	private void transferCall()
	{
		IPhoneUIEvents controller = mMainAct.getUIController().getPhoneUICBase().getUICtrlEvents();
		String accountNickname = "";
		
		if(mAccount != null)
			accountNickname = mAccount.getStr(EAccSetting.Nickname).trim();
		
		// With any call count other than one, nothing is transferred; only the dialog closes.
		if(controller.getCallCount() == 1)
		{
			CallData call = controller.getCallListCopy().get(0);
			
			if(call.isTransferPossible())
			{
				controller.transfer(call.getCallId(), mPhoneNumber.getNumber(), accountNickname, false);
			}
			else
			{
				// A call that cannot be transferred produces a phone-category status message
				// instead.
				StatusMessage statusMsg = new StatusMessage(LocalString.getStr(R.string.tPhoneTabTransferNotPossible), StatusMessage.EStatusMsgCategory.PHONE_CATEGORY, StatusMessage.EStatusMsgType.MSG_TYPE_STATUS);
				mMainAct.getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewMsg(statusMsg);				
			}
				
		}
		
		if (mDialog != null && mDialog.isShowing()){
			mDialogUiCtrl.dismiss(mDialog);
		}		
	}

	/**
	 * Looks the account up again by nickname, so later checks such as IsSMS or AlwaysOfferVideo
	 * read current settings.
	 */
	public void refreshState()
    {
        if (mAccount != null)
        {
            mAccount = mMainAct.getUIController().getAccountsUICBase().getUICtrlEvents().getAccount(mAccount.getStr(EAccSetting.Nickname));
        }
    }	

	/**
	 * Closes both dialogs but keeps their references.
	 */
	public void dismiss() {
		if (mAccountDialog != null) {
			mAccountDialog.dismiss();
		}
		if (mDialog != null) {
			mDialogUiCtrl.dismiss(mDialog);
		}
	}

	public void onBarStatusMessageChanged(String text) {}

	public void onBarStatusIconChanged(int icon) {}

	public void onBarStatusPresenceChanged(String presenseText) {}

	/**
	 * Any new status message closes the call-in-progress alert. Exceptions during the dismiss are
	 * caught and ignored.
	 */
	@Override
	public void onNewStatusMessage(StatusMessage inStatusMsg) {    
		try {
			if(mGBAlertDialog != null && mGBAlertDialog.isShowing()){
				mMainAct.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGBAlertDialog);
				mGBAlertDialog = null;
	        }
		}catch(Exception e){}
	}
}
