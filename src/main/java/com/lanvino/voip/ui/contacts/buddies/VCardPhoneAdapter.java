/*
 * Shows each phone number of a vCard as a tappable row in a container, and when a row is tapped
 * opens a popup dialog offering call, prefix call, video call, SMS and transfer actions for that
 * number. Each row button carries its list index as a tag, and onClick uses it to set
 * mPhoneNumber. onClick also sets mAccount to the primary account before displayAccountChoose
 * builds mDialog and mItem. The enable methods, the chooser callback and the action handlers all
 * read this shared state, so a row must be tapped before any dialog action runs. Each action
 * handler dismisses the dialog after its request.
 */
package com.lanvino.voip.ui.contacts.buddies;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsFilter;
import com.lanvino.common.controller.contact.buddy.VCard;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.uiframework.coloring.ColoringHelper.EColoringMode;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.contacts.wrappers.BuddyVCardItemWrapper;
import com.lanvino.voip.ui.contacts.wrappers.NumberActionsItemWrapper;
import com.lanvino.voip.ui.dialogs.accountselect.AccountSelectDialog;
import com.lanvino.voip.ui.dialogs.accountselect.IAccountSelectDialogObserver;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage.EStatusMsgCategory;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the click listener for the row buttons and the dialog's action views, and as the
 * observer that receives the account picked in the chooser.
 */
public class VCardPhoneAdapter implements View.OnClickListener, IAccountSelectDialogObserver {
	private static final String LOG_TAG = "VCardPhoneAdapter";

	private IUIController mUIController;
	private MainActivity mMainAct;
	private ViewGroup mContainer;
	private ISettingsUiCtrlActions mSettings;
	private LayoutInflater mInflater;

	/**
	 * Replaced by every row inflated in redraw, so after a redraw it refers to the last row added.
	 */
	private LinearLayout mSingleContainerItem;
	/**
	 * Row tags are indexes into this list; assignData replaces the reference rather than copying
	 * the contents.
	 */
	private ArrayList<VCard.PhoneNumberType> _data;

	/**
	 * Number of the row tapped last; the dialog text and every action read it.
	 */
	private VCard.PhoneNumberType mPhoneNumber;
	private String mDisplayName;
	private ViewVCardScreen mViewPersonScreen;
	/**
	 * Starts as the primary account on each row tap and is replaced when another account is picked
	 * in the chooser.
	 */
	private Account mAccount;
	private Dialog mDialog;
	/**
	 * Recreated on every row tap together with mDialog; the enable methods and onAccountSelected
	 * write into its views.
	 */
	private NumberActionsItemWrapper mItem;

	public VCardPhoneAdapter(final MainActivity mainAct,
			final ViewGroup container,
			final ViewVCardScreen mViewPersonScreen) {
		this.mMainAct = mainAct;
		this.mUIController = this.mMainAct.getUIController();
		this.mContainer = container;
		this.mViewPersonScreen = mViewPersonScreen;
		mInflater = (LayoutInflater) mMainAct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_data = new ArrayList<VCard.PhoneNumberType>();
		mSingleContainerItem = (LinearLayout) mInflater.inflate(
				R.layout.buddy_vcard_item, null);

		mSettings = mainAct.getUIController().getSettingsUICBase()
				.getUICtrlEvents();
	}

	/**
	 * The rows are redrawn at once, so the container always matches the latest list.
	 */
	public void assignData(final ArrayList<VCard.PhoneNumberType> data,
			final String displayName) {
		this._data = data;
		this.mDisplayName = displayName;
		redraw();
	}

	@Override
	public void onClick(final View v) {
		// Row taps are handled here; the other branches are views inside the action dialog.
		if (v.getId() == R.id.buddy_vcard_item_llButton) {
			final Object tag = v.getTag();
			int i = -1;

			try {
				// The tag is the index set in redraw, for example the third row has tag 2 and
				// selects _data.get(2).
				i = Integer.parseInt(tag.toString());
				mPhoneNumber = this._data.get(i);
			} catch (final Exception e) {
				Log.e(LOG_TAG, "Invalid convert to INT from: " + tag);
			}

			// The primary account is read again on each tap, so an account picked earlier in the
			// chooser does not carry over to the next dialog.
			mAccount = mUIController.getAccountsUICBase().getUICtrlEvents()
					.getPrimaryAccount();
			if (mAccount != null) {
				mPhoneNumber = this._data.get(i);

				// Options popup dialog
				displayAccountChoose(mAccount);
			} else {
				// Without a primary account no dialog opens; a generic error with code -100 and
				// the no-active-account text goes to the status bar.
				final BriaError err = new BriaError(
						BriaError.EErrorType.EERROR_GENERIC,
						-100, mMainAct.getString(R.string.tNoActiveAccount));
				StatusMessage msg = new StatusMessage(
						err,
						EStatusMsgCategory.OTHER_CATEGORY);
				mMainAct.getUIController().getStatusBarUICBase()
						.getUICtrlEvents().sendNewMsg(msg);
			}
		} else if (v.getId() == R.id.buddy_vcard_accounts_rlAccounts) {
			chooseAccount();
		} else if (v.getId() == R.id.buddy_vcard_accounts_llSms) {
			sendSms(v);
		} else if (v.getId() == R.id.buddy_vcard_accounts_llCall) {
			callNumber(false);
		} else if (v.getId() == R.id.buddy_vcard_accounts_llVideoCall) {
			videoCallNumber();
		} else if (v.getId() == R.id.buddy_vcard_accounts_llPrefixCall) {
			callNumber(true);
		}
	}

	/**
	 * Replaces mAccount with the account the controller now holds under the same nickname; it does
	 * nothing if no account has been set yet.
	 */
	void refreshState() {
		if (mAccount != null) {
			mAccount = mUIController.getAccountsUICBase().getUICtrlEvents()
					.getAccount(mAccount.getStr(EAccSetting.Nickname));
		}
	}

	/**
	 * A null selection is ignored. The video, SMS and transfer rows and the dividers are
	 * recomputed for the new account.
	 */
	@Override
	public void onAccountSelected(AccountSelectDialog dialog, Account account) {
		if (account != null) {
			mAccount = account;
			dialog.dismiss();
			mItem.getAccount().setText(
					mAccount.getStr(EAccSetting.AccountName));
			// enablePrefixCall is not rerun here because its result depends only on mAccount being
			// non-null and a global setting, so picking an account cannot change it.
			mDialog.dismiss();
			mDialog.show();
			enableVideo();
			enableSms();
			enableTransfer();
			adaptDividerVisibilities(mItem);
		}
	}

	/**
	 * Clears the container and inflates a fresh row for each entry, so repeated calls do not stack
	 * old rows.
	 */
	private void redraw() {
		mContainer.removeAllViews();
		VCard.PhoneNumberType pnt;
		final Iterator<VCard.PhoneNumberType> it = _data.iterator();

		while (it.hasNext()) {
			pnt = it.next();
			mSingleContainerItem = (LinearLayout) mInflater.inflate(
					R.layout.buddy_vcard_item, null);
			final BuddyVCardItemWrapper wrapper = new BuddyVCardItemWrapper(
					mSingleContainerItem);
			// indexOf returns the first equal element, so if two entries are equal, both rows get
			// the first one's index.
			final int index = _data.indexOf(pnt);
			wrapper.getType().setText(pnt.phoneType.name());
			wrapper.getNumber().setText(pnt.number);
			wrapper.getRowButton().setTag(index);
			wrapper.getRowButton().setOnClickListener(this);

			Collection<ColoringData> col = new ArrayList<ColoringData>();
			// Colours the row root (id -1) from ColorBrandDefault and the type label from
			// ColorBrandTint.
			col.add(new ColoringData(-1, null, ESetting.ColorBrandDefault, EColoringMode.Simple, true));
			col.add(new ColoringData(R.id.buddy_vcard_item_type, ESetting.ColorBrandTint, null, EColoringMode.Simple));
			ColoringHelper.colorViews(mSingleContainerItem, col);
			mContainer.addView(mSingleContainerItem);
		}
	}

	/**
	 * Builds a new dialog on every call; the previous mDialog and mItem are simply replaced.
	 */
	private void displayAccountChoose(final Account account) {
		ISettingsUiCtrlActions settings = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents();

		mDialog = new Dialog(mMainAct);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mDialog.setContentView(R.layout.buddy_vcard_actions);

		// accounts
		mItem = new NumberActionsItemWrapper(mDialog);
		mItem.getCaller().setOnClickListener(this);

		mItem.getAccountChooser().setOnClickListener(this);

		// These run only after mItem exists, because they write into its views, and they use the
		// mAccount that onClick just set.
		enableVideo();
		enableSms();
		enablePrefixCall();
		enableTransfer();

		// account
		mItem.getAccount().setText(account.getStr(EAccSetting.AccountName));

		// phone number(s)
		String number = mPhoneNumber.number;
		boolean showUriDomain = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.ShowUriDomain);
		if (number.contains("user=phone")) {
			number = number.substring(0, number.indexOf(";"));
		}
		if (!showUriDomain) {

			if (number.contains("@")) {
				number = number.substring(0, number.indexOf("@"));
			}
		}
		mItem.getCallNumber().setText(LocalString.getStr(R.string.tCallNumber) + " " + number);
		mItem.getPrefixCallNumber().setText(LocalString.getStr(R.string.tPrefixCall) + " " + number);
		mItem.getVideoNumber().setText(LocalString.getStr(R.string.tVideoNumber) + " " + number);
		mItem.getSmsNumber().setText(LocalString.getStr(R.string.tSMSNumber) + " " + number);

		// With at most one active SIP account the chooser arrow is hidden; chooseAccount applies
		// the same limit.
		if (mMainAct.getUIController().getAccountsUICBase().getUICtrlEvents().getNumberActiveAccounts(EAccountType.Sip) <= 1) {
			mItem.getAccountChooserIcon().setVisibility(View.GONE);
		}

		List<ColoringData> coloringDatas = new ArrayList<ColoringData>();
		coloringDatas.add(new ColoringData(R.id.buddy_vcard_accounts_rlAccounts, null, ESetting.ColorNavBar, EColoringMode.Simple, false));
		coloringDatas.add(new ColoringData(R.id.buddy_vcard_accounts_tvAccount, null, ESetting.ColorNavBar, EColoringMode.Inverse, false));
		coloringDatas.add(new ColoringData(R.id.buddy_vcard_accounts_ivArrowIcon, null, ESetting.ColorNavBar, EColoringMode.Inverse, true));

		coloringDatas.add(new ColoringData(R.id.buddy_vcard_accounts_llCall, null, ESetting.ColorSelection, EColoringMode.Simple, true));
		coloringDatas.add(new ColoringData(R.id.buddy_vcard_accounts_llPrefixCall, null, ESetting.ColorSelection, EColoringMode.Simple, true));
		coloringDatas.add(new ColoringData(R.id.buddy_vcard_accounts_llVideoCall, null, ESetting.ColorSelection, EColoringMode.Simple, true));
		coloringDatas.add(new ColoringData(R.id.buddy_vcard_accounts_llSms, null, ESetting.ColorSelection, EColoringMode.Simple, true));
		coloringDatas.add(new ColoringData(R.id.buddy_vcard_accounts_llTransfer, null, ESetting.ColorSelection, EColoringMode.Simple, true));

		coloringDatas.add(new ColoringData(R.id.buddy_vcard_ivCallNumber, ESetting.ColorBrandTint, null, EColoringMode.Simple, false));
		coloringDatas.add(new ColoringData(R.id.buddy_vcard_ivPrefixCallNumber, ESetting.ColorBrandTint, null, EColoringMode.Simple, false));
		coloringDatas.add(new ColoringData(R.id.buddy_vcard_ivCallVideo, ESetting.ColorBrandTint, null, EColoringMode.Simple, false));
		coloringDatas.add(new ColoringData(R.id.buddy_vcard_ivCallSms, ESetting.ColorBrandTint, null, EColoringMode.Simple, false));
		coloringDatas.add(new ColoringData(R.id.buddy_vcard_ivCallTransfer, ESetting.ColorBrandTint, null, EColoringMode.Simple, false));

		// The dialog's content frame holds the whole inflated layout, so the colouring and fonts
		// reach every action view.
		ViewGroup rootView = (ViewGroup) mDialog.findViewById(android.R.id.content);

		ColoringHelper.colorViews(rootView, coloringDatas);

		Utils.applyFontsToAllChildViews(rootView, false);
		Utils.applyFontToTextView((TextView) rootView.findViewById(R.id.buddy_vcard_accounts_tvAccount), true);

		// With single-touch calling on, no SMS row and no prefix calling, the ordinary call is
		// placed at once and the dialog is never shown; a visible video or transfer row does not
		// stop this.
		if ((settings.getBool(ESetting.SingleTouchtoCall))
				&& (mItem.getSmsSender().getVisibility() == View.GONE)
				&& (!settings.prefixCallingEnabled())) {
			callNumber(false);
		} else {

			// Must run after the enable methods, since dividers copy the visibility of the action
			// rows.
			adaptDividerVisibilities(mItem);

			mDialog.show();
		}
	}

	/**
	 * Each divider copies the visibility of its action row, so a hidden action leaves no stray
	 * divider.
	 */
	private void adaptDividerVisibilities(NumberActionsItemWrapper item) {
		item.getDividerCall().setVisibility(item.getCaller().getVisibility());
		item.getDividerPrefixCall().setVisibility(item.getPrefixCaller().getVisibility());
		item.getDividerVideo().setVisibility(item.getVideoCaller().getVisibility());
		item.getDividerSms().setVisibility(item.getSmsSender().getVisibility());
		item.getDividerTransfer().setVisibility(item.getTransfer().getVisibility());
	}

	/**
	 * The picked account arrives in onAccountSelected because this adapter is passed as the
	 * observer; only active SIP accounts are listed.
	 */
	private void chooseAccount() {
		IAccountsUiCtrlActions uiCtrlActions = mUIController.getAccountsUICBase().getUICtrlEvents();
		if (uiCtrlActions.getNumberActiveAccounts(EAccountType.Sip) <= 1) {
			Log.d(LOG_TAG, "There are less than two active accounts, no need to show chooser");

		} else {
			/* There are 2 or more active accounts, user has to select one */
			new AccountSelectDialog(this.mMainAct, uiCtrlActions.getAccountsProvider(), IAccountsFilter.ACTIVE_SIP, null, this).show();
		}
	}

	private void enablePrefixCall() {
		ISettingsUiCtrlActions settings = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents();

		// The prefix-call row appears only when prefix calling is enabled globally and an account
		// is set.
		if (mAccount != null && mItem != null && settings.prefixCallingEnabled()) {
			mItem.getPrefixCaller().setVisibility(View.VISIBLE);
			mItem.getPrefixCaller().setOnClickListener(this);
		} else {
			mItem.getPrefixCaller().setVisibility(View.GONE);
		}
	}

	private void enableSms() {
		// SMS needs both the account's IsSMS flag and the global Sms setting.
		if (mAccount != null && mItem != null && mAccount.getBool(EAccSetting.IsSMS) && mSettings.getBool(ESetting.Sms)) {
			mItem.getSmsSender().setVisibility(View.VISIBLE);
			mItem.getSmsSender().setOnClickListener(this);
		} else {
			mItem.getSmsSender().setVisibility(View.GONE);
		}
	}

	private void enableVideo() {
		IAccountsUiCtrlActions uiCtrlActions = mMainAct.getUIController().getAccountsUICBase().getUICtrlEvents();

		// The video row is hidden when the account has AlwaysOfferVideo set, even if video is
		// enabled for it.
		if (mAccount != null && mItem != null && uiCtrlActions.isVideoEnabled(mAccount)
				&& !mAccount.getBool(EAccSetting.AlwaysOfferVideo)) {
			mItem.getVideoCaller().setVisibility(View.VISIBLE);
			mItem.getVideoCaller().setOnClickListener(this);
		} else {
			mItem.getVideoCaller().setVisibility(View.GONE);
		}
	}

	private void enableTransfer() {
		ISettingsUiCtrlActions settings = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents();

		// This is true only in Genband mode with a registered account, and only if the account
		// disables transfer or the CallControlTransfer GUI key is hidden; in every other case it
		// is false.
		boolean isTransferDisabled = settings.genbandEnabled()
				&& mAccount != null && mAccount.getAccountStatus().equals(EAccountStatus.Registered)
				? (mAccount.getBool(EAccSetting.GenbandAccDisableCallTransfer) ||
				settings.getGuiVisibility(settings.getGuiKeyMap().getGuiKeyByName("CallControlTransfer"))
						== EGuiVisibility.Hidden)
				: false;

		IPhoneUIEvents phoneUICtrl = mMainAct.getUIController().getPhoneUICBase().getUICtrlEvents();
		IPhoneCtrlEvents.EPhoneState phoneState = mMainAct.getUIController().getPhoneUICBase().getState().getPhoneState();
		// Transfer is offered only with exactly one call, the phone in the in-call state, and that
		// call placed on the chosen account.
		if (mAccount != null && mItem != null && phoneUICtrl.getCallCount() == 1
				&& phoneState == IPhoneCtrlEvents.EPhoneState.eInCall
				&& !isTransferDisabled) {

			// Index 0 exists because the call count was checked to be exactly 1.
			CallData call = phoneUICtrl.getCallListCopy().get(0);
			// Calls are matched to accounts by nickname.
			if (call.getAccountNickname().equals(mAccount.getStr(EAccSetting.Nickname))) {
				mItem.getTransfer().setVisibility(View.VISIBLE);
				mItem.getTransfer().setOnClickListener(this);
			} else {
				mItem.getTransfer().setVisibility(View.GONE);
			}
		} else {
			mItem.getTransfer().setVisibility(View.GONE);
		}
	}

	/**
	 * Turns the number into an address, for example "5551234;user=phone" becomes "5551234" and
	 * then "5551234@" followed by the account's domain; the screen then takes over the new
	 * session.
	 */
	private void sendSms(View v) {
		if (mAccount != null) {
			final String account = mAccount.getStr(EAccSetting.Nickname);
			String number = mPhoneNumber.number;
			if (number.contains("user=phone")) {
				number = number.substring(0, number.indexOf(";"));
			}
			if (!number.contains("@")) {
				number = String.format("%s@%s", number, mAccount.getStr(EAccSetting.Domain));
			}

			ImSession session = mUIController.getImUICBase().getUICtrlEvents().startImSession(account, number, ImSession.ESessionType.eSMS);
			session.setNickname(mDisplayName);
			mViewPersonScreen.onSendSmsClicked(v, session);
		}

		// The dialog is closed even when no account was set and no session started.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	private void callNumber(boolean usePrefix) {
		VCard.PhoneNumberType pnt = mPhoneNumber;
		// Plain and prefix calls use the sanitized number, while videoCallNumber passes the raw
		// one.
		String nr = Validator.getSanitizedPhoneNumber(pnt.number);

		boolean ok = true;
		if (usePrefix) {
			// Only the prefix call also passes the display name.
			ok = mUIController.getPhoneUICBase().getUICtrlEvents().prefixCall(nr, mAccount.getStr(EAccSetting.Nickname), mDisplayName);
		} else {
			ok = mUIController.getPhoneUICBase().getUICtrlEvents().call(nr, mAccount.getStr(EAccSetting.Nickname));
		}

		// On failure the phone controller's last error is posted to the status bar.
		if (!ok) {
			final BriaError err = mUIController.getPhoneUICBase()
					.getUICtrlEvents().getLastError();
			StatusMessage msg = new StatusMessage(
					err,
					EStatusMsgCategory.OTHER_CATEGORY);
			mUIController.getStatusBarUICBase().getUICtrlEvents()
					.sendNewMsg(msg);
		}

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Places a video call on mAccount and, on failure, posts the phone controller's last error to
	 * the status bar.
	 */
	private void videoCallNumber() {
		boolean ok = true;
		IPhoneUIEvents phoneUICtrl = mUIController.getPhoneUICBase().getUICtrlEvents();
		ok = phoneUICtrl.callVideo(mPhoneNumber.number, mAccount.getStr(EAccSetting.Nickname), mDisplayName);
		if (!ok) {
			final BriaError err = phoneUICtrl.getLastError();
			StatusMessage msg = new StatusMessage(
					err,
					EStatusMsgCategory.OTHER_CATEGORY);
			mUIController.getStatusBarUICBase().getUICtrlEvents()
					.sendNewMsg(msg);
		}
		if (mDialog != null && mDialog.isShowing()) {
			// Unlike the other actions, this closes the dialog through the dialog controller
			// instead of calling dismiss directly.
			mUIController.getDialogUICBase().getUICtrlEvents().dismiss(mDialog);
		}
	}
}
