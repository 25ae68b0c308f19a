/*
 * Feeds the call log list: each row is built from the call log controller's item at that position,
 * with name, number, label, icons and colours derived from the URI-domain setting and the
 * Metaswitch mode. Tapping a row's call icon either builds an action dialog (call, video,
 * callback, prefix call) or dials at once. The transfer icon goes through this adapter's onClick,
 * where a tag code chooses between calling and transferring the single active call. When scrolling
 * settles, a background thread matches the visible entries against contacts, updates the log, and
 * refreshes the list on the main thread. A touch-scroll stops that thread, and every
 * notifyDataSetChanged is posted to the main thread.
 */
package com.lanvino.voip.ui.calllog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsFilter;
import com.lanvino.common.controller.commlog.CallLogDataObject;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.ContactIDPhoneNumberPair;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.RecordingUtils;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.base.interfaces.IContactsAddToExistingCallback;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.dialogs.accountselect.AccountSelectDialog;
import com.lanvino.voip.ui.dialogs.accountselect.IAccountSelectDialogObserver;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.calllog.ICallLogUiCtrlEvents;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Besides building rows, it serves as the transfer icon's click handler, the list's scroll
 * listener, and the callback when an existing contact is chosen for adding a number.
 */
public class CallLogListAdapter extends BaseAdapter implements View.OnClickListener, AbsListView.OnScrollListener, IContactsAddToExistingCallback {
	private final static String LOG_TAG = CallLogListAdapter.class.getSimpleName();

	private final int KEY_NUMBER_TO_CALL = R.string.abc_action_bar_home_description;
	private final int KEY_ACTION = R.string.abc_action_bar_home_description_format;
	private final int KEY_ACCOUNT = R.string.abc_action_bar_home_subtitle_description_format;

	private ListView mListView;
	private ICallLogUiCtrlEvents mLogUiCtrl;
	private IContactsUICtrlEvents mContactsUiCtrl;
	private IAccountsUiCtrlActions mAccountsUiCtrl;
	private ISettingsUiCtrlActions mSettingsUiCtrl;
	private IImUICtrlEvents mImUiCtrl;
	private IBuddyUICtrlEvents mBuddyUiCtrl;
	private IPhoneUIEvents mPhoneUiCtrl;
	private CallLogUpdateThread mCallLogUpdateThread = null;
	/**
	 * Drawables are indexed by the item's action, callStatus and transfer codes. 0 is incoming, 1
	 * outgoing, 2 missed, 3 the small call button and 4 the small transfer button, so those codes
	 * must stay within 0..4.
	 */
	private Drawable[] mArDrawables = new Drawable[5];
	/**
	 * Read from the primary account only when the Genband setting is on, and false otherwise.
	 * While true, updateVisibilities keeps the transfer icon hidden.
	 */
	private boolean mCallTransferDisabled;
	private boolean mIsMetaswitch;
	private MainActivity mMainActivity;
	/**
	 * Written by callDialog and read by the call icon's click handler right after, to choose
	 * between showing the dialog and dialling at once.
	 */
	private boolean mNoVideoButton = false;

	/**
	 * Shared by onClick and the dialog's call button, so that at most one call-in-progress alert
	 * is showing; its OK button sets it back to null.
	 */
	public AlertDialog mGBAlertDialog = null;
	
	/**
	 * The latest action dialog. callDialog replaces it on every call icon tap, and the dialog's
	 * buttons dismiss whichever instance this field holds.
	 */
	private Dialog mDialog;
	
	/**
	 * Caches each UI controller interface and the row drawables once. The Genband and Metaswitch
	 * flags are likewise read only here, so later changes to them are not seen by this adapter.
	 */
	public CallLogListAdapter(MainActivity mainActivity, ListView listView) {
		mListView = listView;
		mMainActivity = mainActivity;
		mLogUiCtrl = mainActivity.getUIController().getLogUICBase().getUICtrlEvents();
		mContactsUiCtrl = mainActivity.getUIController().getContactsUICBase().getUICtrlEvents();
		mAccountsUiCtrl = mainActivity.getUIController().getAccountsUICBase().getUICtrlEvents();
		mSettingsUiCtrl = mainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
		mImUiCtrl = mainActivity.getUIController().getImUICBase().getUICtrlEvents();
		mBuddyUiCtrl = mainActivity.getUIController().getBuddyUICBase().getUICtrlEvents();
		mPhoneUiCtrl = mainActivity.getUIController().getPhoneUICBase().getUICtrlEvents();

		mArDrawables[0] = mMainActivity.getResources().getDrawable(R.drawable.cl_call_incoming);
		mArDrawables[1] = mMainActivity.getResources().getDrawable(R.drawable.cl_call_outgoing);
		mArDrawables[2] = mMainActivity.getResources().getDrawable(R.drawable.cl_call_missed);
		mArDrawables[3] = mMainActivity.getResources().getDrawable(R.drawable.btn_call_small);
		mArDrawables[4] = mMainActivity.getResources().getDrawable(R.drawable.btn_transfer_small);

		if (mSettingsUiCtrl.genbandEnabled()) {
			mCallTransferDisabled = mAccountsUiCtrl.getPrimaryAccount().getBool(EAccSetting.GenbandAccDisableCallTransfer);
		}

		mIsMetaswitch = Utils.isMetaswitch();
	}


	/**
	 * Count and items come straight from the call log controller; the adapter keeps no copy of the
	 * list.
	 */
	@Override
	public int getCount() {
		return mLogUiCtrl.getListSize();
	}

	@Override
	public Object getItem(int position) {
		return mLogUiCtrl.getCallLogItem(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable once entries are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns compareType.equals on the item's type, so a null item type gives false while a null
	 * compareType throws.
	 */
	boolean isNumberTypeSame(CallLogDataObject item, String compareType) {
		if (compareType.equals(item.getNumberType())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the text after the first '|', e.g. "Bob|42" gives "42". With no '|', indexOf is -1,
	 * the start becomes 0 and the whole string is returned.
	 */
	public String parseID(String value) {
		return value.substring(value.indexOf("|") + 1);
	}

	/**
	 * Ends one character before the first '|', e.g. "Bob |42" gives "Bob". With no '|', the end
	 * index is -2 and substring throws.
	 */
	public String parseName(String value) {
		return value.substring(0, value.indexOf("|") - 1);
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		String number;
		String name;
		String account;
		String numberType;
		long time;
		String date;
		int action;
		int callStatus;
		int transfer;
		String remoteName = "";
		String remoteHost;

		// The wrapper holds the row's child views and is stored as the view tag, so recycled rows
		// skip findViewById.
		final CallLogItemWrapper wrapper;
		final CallLogDataObject item;
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.call_log_list_item, parent, false);
			wrapper = new CallLogItemWrapper(view);
			view.setTag(wrapper);
		} else {
			wrapper = (CallLogItemWrapper) view.getTag();
		}
		
		// The item is fetched again by position on every bind. Every visual property below is set
		// on both branches, because a recycled view keeps the previous row's state.
		item = mLogUiCtrl.getCallLogItem(pos);

		number = item.getNumber();
		name = item.getName();
		account = item.getAccount();
		numberType = item.getNumberType();
		time = item.getTime();
		action = item.getAction();
		callStatus = item.getCallStatus();
		transfer = item.getTransfer();
		remoteName = item.getRemoteName();
		remoteHost = item.getRemoteHost();
		String lsNumber = item.getNumber();

		// When off, the domain part after '@' is dropped from display; when on, a domain is added
		// if the number has none.
		boolean showUriDomain = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.ShowUriDomain);
		date = Utils.makeFormattedTimeString(new Date(time));
		wrapper.getDuration().setText(date);

		String metaswitchFormattedNumber = null;
		if (mIsMetaswitch) {
			Log.i(LOG_TAG, "getView - scrollingState == ?");
			// In Metaswitch mode an empty name is replaced by the formatted number. The formatted
			// number is also kept for the number line and as the call icon's address.
			if (TextUtils.isEmpty(name)) {
				name = Validator.getMetaswitchFormattedNumber(number);
			}
			metaswitchFormattedNumber = Validator.getMetaswitchFormattedNumber(number);
			// A null result is only logged and left null. A blank one falls back to the raw
			// number, so the number line shows the stored value.
			if (metaswitchFormattedNumber == null) {
				Log.e(LOG_TAG, "Validator.getMetaswitchFormattedNumber(lsNumber) is null");
			} else if (metaswitchFormattedNumber.trim().length() == 0) {
				if (lsNumber == null) {
					Log.e(LOG_TAG, "originalRemotePartyExtension is null");
				}
				metaswitchFormattedNumber = lsNumber;
			}

		} else {
			if (!showUriDomain) {
				int index1 = number.indexOf("@");
				if (index1 > 0) {
					number = (String) number.subSequence(0, index1);
				}
				if (!TextUtils.isEmpty(name)) {
					int index2 = name.indexOf("@");
					if(index2 > 0) {
						// When the user part of the name equals the stripped number, e.g. name
						// "1001@host" and number "1001", the name becomes the formatted number
						// instead of a raw URI.
						if((String) name.subSequence(0, index2 ) != null) {
							if (((String) name.subSequence(0, index2 )).compareTo(number) == 0) {
								name = mPhoneUiCtrl.getFormattedNumber((String) name.subSequence(0, index2 ), true);
							}
						}
					}
				}
			}else {
				if(!number.contains("@")) {
					if(!TextUtils.isEmpty(item.getRemoteHost())) {
						number = number+"@"+item.getRemoteHost();
					}else{
						number = number+"@"+item.getAccountDomain();
					}
				}

				int index1 = number.indexOf(";");
				if (index1 > 0) {
					number = (String) number.subSequence(0, index1);
				}

				if (!TextUtils.isEmpty(name)) {
					int index2 = name.indexOf(";");
					if(index2 > 0) {
						if((String) name.subSequence(0, index2 ) != null) {
							if (((String) name.subSequence(0, index2 )).compareTo(number) == 0) {
								name = mPhoneUiCtrl.getFormattedNumber((String) name.subSequence(0, index2 ), true);
							}
						}
					}
				}
			}

			// With no name, the displayed value is the remote name if present, else the formatted
			// number (only when it has no '@'), and the number line is left empty. With a name,
			// the name is displayed and the number moves to the number line.
			if(TextUtils.isEmpty(name)){
				if(!TextUtils.isEmpty(remoteName)){
					number = remoteName;
				} else if(!number.contains("@")){
					number = mPhoneUiCtrl.getFormattedNumber(number, true);
				}
				metaswitchFormattedNumber = "";
			} else {
				metaswitchFormattedNumber = number;
				number = name;
			}

			if (!showUriDomain && number.contains("@") && number.length() > 1) {
				int index1 = number.lastIndexOf("@");
				name = number.substring(0, index1);
				String domain = number.substring(index1 + 1);
				if (TextUtils.isEmpty(domain) || !domain.equals(item.getAccountDomain())) {
					name = number;
				}
			} else {
				name = number;
			}
		}

		// Voicemail rows show only the localized voicemail text in the first-name field.
		if ( TextUtils.equals(name, mMainActivity.getResources().getText(R.string.tVoiceMail)) ){
			wrapper.getLastName().setVisibility(View.GONE);
			wrapper.getNumber().setVisibility(View.GONE);
			wrapper.getLabel().setVisibility(View.GONE);
			wrapper.getFirstName().setText(mMainActivity.getResources().getString(R.string.tVoiceMail));
			wrapper.getNumber().setText(TextUtils.isEmpty(metaswitchFormattedNumber) ? name : metaswitchFormattedNumber);
		} else {
			if (name != null) {
				if (name.contains(" ")) {
					// The first word becomes the first name and the remaining words the last name.
					// For example "Anna Maria Lopez" gives "Anna" and "Maria Lopez". Any visible
					// name part hides the number line.
					String[] arNames = (name.trim()).split(" ");
					String firstName = arNames[0].trim();
					String lastNames = "";

					for (int i = 1; i < arNames.length; i++) {
						lastNames += " ";
						lastNames += arNames[i];
					}

					if (firstName.trim().isEmpty()) {
						wrapper.getFirstName().setVisibility(View.GONE);
					} else {
						wrapper.getFirstName().setText(firstName.trim());
						wrapper.getFirstName().setVisibility(View.VISIBLE);
						wrapper.getNumber().setVisibility(View.GONE);
					}

					if (lastNames.trim().isEmpty()) {
						wrapper.getLastName().setVisibility(View.GONE);
					} else {
						wrapper.getLastName().setText(lastNames.trim());
						wrapper.getLastName().setVisibility(View.VISIBLE);
						wrapper.getNumber().setVisibility(View.GONE);
					}
				} else {
					wrapper.getLastName().setVisibility(View.GONE);
					if (name.trim().isEmpty()) {
						wrapper.getFirstName().setVisibility(View.GONE);
					} else {
						wrapper.getFirstName().setText(name.trim());
						wrapper.getFirstName().setVisibility(View.VISIBLE);
						wrapper.getNumber().setVisibility(View.GONE);
					}
				}
			}
			// Outside Metaswitch mode this is either "" (no name) or the number that the name
			// replaced.
			wrapper.getNumber().setText(metaswitchFormattedNumber);
		}

		// The label is shown for every row here and hidden again only in the last branch below.
		wrapper.getLabel().setVisibility(View.VISIBLE);
		// Items linked to a contact show their number type, with "Softphone" and "Home" replaced
		// by localized strings. Genband shows the type or a default phone text, and items with
		// contact id -5 show the raw type.
		if (!TextUtils.isEmpty(numberType) && item.getContactId() > 0) {
			if (numberType.trim().equalsIgnoreCase("Softphone")) {
				numberType = mMainActivity.getString(R.string.tPhoneTypeSoftphone);
			} else if (numberType.trim().equalsIgnoreCase("Home")) {
				numberType = mMainActivity.getString(R.string.tPhoneTypeHome);
			}
			wrapper.getLabel().setText(numberType);
		}else if (mSettingsUiCtrl.genbandEnabled()) {
			if (TextUtils.isEmpty(numberType)) {
				wrapper.getLabel().setText(mMainActivity.getString(R.string.tPhone));
			} else {
				wrapper.getLabel().setText(numberType);
			}
		} else if(item.getContactId() == -5){
			wrapper.getLabel().setText(numberType);
		} else {
			// Any other row hides the label.
			wrapper.getLabel().setText(mMainActivity.getString(R.string.tPhone));
			wrapper.getLabel().setVisibility(View.GONE);
		}

		// The recorded marker appears only when recording is enabled and the item's recording file
		// exists.
		if (mSettingsUiCtrl.callRecordingEnabled()) {
			wrapper.getCallRecordedIndicator().setVisibility(RecordingUtils.fileExists(item.getRecordingFile()) ? View.VISIBLE : View.GONE);
		}else {
			wrapper.getCallRecordedIndicator().setVisibility(View.GONE);
		}

		String actionAddress;

		// The call icon's address is the formatted number when there is one, otherwise the display
		// name.
		if(metaswitchFormattedNumber == null || metaswitchFormattedNumber.isEmpty()){
			actionAddress = name;
		}else{
			actionAddress = metaswitchFormattedNumber;
		}

		// CONTACT RCS CAPABILITY PROCESSING
		boolean isRcsCapable = mContactsUiCtrl.isContactRcsCapable(item.getContactId(), account);

		// Set dial icon depending on RCS capability
		if (isRcsCapable) {
			wrapper.getCallIcon().setImageResource(R.drawable.rcs_cap_general);
		} else {
			// Without RCS capability, the icon is picked by the item's action code from the
			// drawable table.
			wrapper.getCallIcon().setImageDrawable(mArDrawables[action]);
		}

		// The address, action code and account are attached under fixed resource keys, the same
		// keys onClick reads back from a clicked view.
		wrapper.getCallIcon().setTag(R.string.abc_action_bar_home_description, actionAddress);
		wrapper.getCallIcon().setTag(R.string.abc_action_bar_home_description_format, action);
		wrapper.getCallIcon().setTag(R.string.abc_action_bar_home_subtitle_description_format, account);

		final CallLogListAdapter superAdapter = this;
		// The listener captures only the position and re-reads the item when tapped, so it acts on
		// whatever entry holds that position at click time.
		wrapper.getCallIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CallLogDataObject item = (CallLogDataObject) getItem(pos);
				IUIController uic = mMainActivity.getUIController();

				// Must run before the check below, because it rebuilds mDialog and sets
				// mNoVideoButton, which the check reads.
				callDialog(item, superAdapter);

				// The stored number plus "@remoteHost" when a remote host is known; the display
				// cleanup from getView is not applied here.
				String callNumber = TextUtils.isEmpty(item.getRemoteHost()) ? item.getNumber() : item.getNumber()+"@"+item.getRemoteHost();

				// Dials at once only if single-touch calling is on, the dialog offered no video
				// button, and callback and prefix calling are both off. Otherwise the action
				// dialog is shown.
				if((!mSettingsUiCtrl.getBool(ESetting.SingleTouchtoCall)) || (!mNoVideoButton) || mSettingsUiCtrl.isCallbackEnabled() || mSettingsUiCtrl.prefixCallingEnabled()) {
					mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().show(mDialog);

					// Width and height are set after the dialog is shown, so the dialog spans the
					// screen width and wraps its content height.
					if (mDialog != null) {
						WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
						lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
						lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						mDialog.getWindow().setAttributes(lp);
					}
				}else {
					// On failure, the phone controller's last error goes to the status bar and the
					// list is refreshed.
					if(!uic.getPhoneUICBase().getUICtrlEvents().call(callNumber,item.getAccount())){
						BriaError error = uic.getPhoneUICBase().getUICtrlEvents().getLastError();
						uic.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY));
						superAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		// Dir icon
		wrapper.getCallTypeIcon().setImageDrawable(mArDrawables[callStatus]);

		// Missed calls are shown in red
		if (callStatus == 2) {
			// Colours are set on both branches because a recycled view would keep red from a
			// missed-call row.
			wrapper.getFirstName().setTextColor(Color.RED);
			wrapper.getLastName().setTextColor(Color.RED);
			wrapper.getNumber().setTextColor(Color.RED);
		} else {
			wrapper.getFirstName().setTextColor(Color.BLACK);
			wrapper.getLastName().setTextColor(Color.BLACK);
			wrapper.getNumber().setTextColor(Color.BLACK);
		}

		String remoteAddress;

		// The transfer target is the raw stored number, with "@remoteHost" added when a remote
		// host is known.
		if(TextUtils.isEmpty(remoteHost)) {
			remoteAddress = lsNumber;
		}else{
			remoteAddress = lsNumber + "@"+ remoteHost;
		}

		// The transfer code indexes the drawable table, and in onClick it decides between calling
		// (3) and transferring (4).
		wrapper.getTransferIcon().setImageDrawable(mArDrawables[transfer]);
		wrapper.getTransferIcon().setTag(R.string.abc_action_bar_home_description, remoteAddress);
		wrapper.getTransferIcon().setTag(R.string.abc_action_bar_home_description_format, transfer);
		wrapper.getTransferIcon().setTag(R.string.abc_action_bar_home_subtitle_description_format, account);
		// Unlike the call icon, this icon uses the adapter itself as its listener, so its tags
		// drive onClick.
		wrapper.getTransferIcon().setOnClickListener(this);

		// Runs after the name fields are set, because the number line's visibility depends on
		// whether a name part is visible.
		updateVisibilities(wrapper, item.isAnonymous() || item.getNumber().equalsIgnoreCase("anonymous") );

		// Applied to the whole row on every bind, including recycled views.
		Utils.applyFontsToAllChildViews((ViewGroup) view, true);

		Collection<ColoringData> coloringData = new ArrayList<ColoringData>();

		// RCS Processing - use either phone or rcs color. It depends on that contact has rcs capability or not
		if (!isRcsCapable)  {
			// RCS-capable contacts get no phone-call colour, only the brand default, so their icon
			// keeps the brand colour.
			coloringData.add(new ColoringData(R.id.call_log_item_call, ESetting.ColorPhoneCall, ESetting.ColorBrandDefault, ColoringHelper.EColoringMode.Simple, true));
		}else {
			// Use primary brand instead of rcs-color
			coloringData.add(new ColoringData(R.id.call_log_item_call, null, ESetting.ColorBrandDefault, ColoringHelper.EColoringMode.Simple, true));
		}
		coloringData.add(new ColoringData(R.id.call_log_item_transfer, ESetting.ColorPhoneCall, ESetting.ColorBrandDefault, ColoringHelper.EColoringMode.Simple, true));

		// Colours are applied after the icons are set, so every bind recolours the current icons.
		ColoringHelper.colorViews((ViewGroup) view, coloringData);

		return view;
	}

	// Click handler for the transfer icon: action 3 places a call, action 4 transfers the active call
	@Override
	public void onClick(View v) {
		// Returns early unless all three tags are set, which is how views that never had these
		// tags are ignored.
		if (v.getTag(R.string.abc_action_bar_home_description) == null || v.getTag(R.string.abc_action_bar_home_description_format) == null ||
				v.getTag(R.string.abc_action_bar_home_subtitle_description_format) == null) {
			return;
		}

		// Getting information from the view element..
		// Address, e.g. "sip:alice@example.com" for SIP call/instant message, "user@company.example" for XMPP message or "5551234" for phone call/text
		String address = ((String) v.getTag(R.string.abc_action_bar_home_description)).trim();

		// Action type
		int action;
		// A tag that is not an Integer makes the cast throw, and the click is ignored.
		try {
			action = (Integer) v.getTag(R.string.abc_action_bar_home_description_format);
		} catch(Exception e) {
			return;
		}

		// The account text "null" is also treated as no account, so the call uses "".
		String account = ((String) v.getTag(R.string.abc_action_bar_home_subtitle_description_format)).trim();

		if (account == null || account.equals("null")) {
			account = "";
		}

		Log.d(LOG_TAG, "onClick. Address is: " + address);
		Log.d(LOG_TAG, "onClick. Action is: " + action);
		Log.d(LOG_TAG, "onClick. Account is: " + account);

		// Places a call to the tagged address. On failure, the last error goes to the status bar
		// and the list refreshes.
		if (action == 3) {
			IUIController uic = mMainActivity.getUIController();

			if(!uic.getPhoneUICBase().getUICtrlEvents().call(address, account)){
				BriaError error = uic.getPhoneUICBase().getUICtrlEvents().getLastError();
				uic.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY));
				notifyDataSetChanged();
			}else{
				// After a successful call, Genband call codes 100 and 101 show a please-wait
				// alert. Any alert still showing is dismissed first, so only one is ever on
				// screen.
				switch (mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents().getGenbandSpecificCallCode()) {
					case 100:
					case 101:
						AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
						builder.setMessage(R.string.tCallInProgressWait)
								.setCancelable(true)
								.setPositiveButton(LocalString.getStr(R.string.tOk),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.dismiss();
												mGBAlertDialog = null;
											}
										});
						if (mGBAlertDialog != null && mGBAlertDialog.isShowing()) {
							mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGBAlertDialog);
						}
						// The alert is created once the old one is gone and is tracked so the next
						// call can replace it.
						mGBAlertDialog = builder.create();
						mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().show(mGBAlertDialog);
						break;
				}
			}
		}

		// A transfer happens only with exactly one call: it is the first entry of the call list
		// copy. With zero or two calls the click does nothing, and a call that cannot be
		// transferred gets a status message.
		if (action == 4) {
			IPhoneUIEvents phone = mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents();

			if (phone.getCallCount() == 1) {
				CallData callData = phone.getCallListCopy().get(0);

				if (callData.isTransferPossible()) {
					phone.transfer(callData.getCallId(), address, account, false);
					notifyDataSetChanged();
				} else {
					mMainActivity.getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(LocalString.getStr(R.string.tPhoneTabTransferNotPossible), StatusMessage.EStatusMsgCategory.PHONE_CATEGORY, StatusMessage.EStatusMsgType.MSG_TYPE_STATUS));
				}
			}
		} else {
			// Any code other than 4 reaches this log line, including 3 after its call has been
			// placed.
			Log.d(LOG_TAG, "onClick. Action Type is IM.");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

	/**
	 * Idle resolves the names of the visible rows, and a touch scroll cancels that work. Fling is
	 * ignored, so name lookup waits until the list settles.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case SCROLL_STATE_IDLE:
				updateCallLogEntryNames();
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				stopCallLogUpdateThread();
				break;
			default:
				break;
		}
	}

	/**
	 * Synchronized on the adapter, the same lock the worker uses for its queue. A thread that has
	 * just found its queue empty and cleared the field is therefore replaced with a new one, not
	 * fed. Broadworks skips name updates entirely.
	 */
	private synchronized void updateCommLogEntryName(QueueElement[] queueElements) {
		if (mSettingsUiCtrl.broadWorksEnabled()) {
			return;
		}

		if (mCallLogUpdateThread == null) {
			Log.i(LOG_TAG, "updateCommLogEntryName - Creating thread.");
			mCallLogUpdateThread = new CallLogUpdateThread();
			mCallLogUpdateThread.addToQueue(queueElements);
			mCallLogUpdateThread.start();
		} else {
			Log.i(LOG_TAG, "updateCommLogEntryName - Adding to queue of existing thread.");
			mCallLogUpdateThread.addToQueue(queueElements);
		}

		// Resets the stop flag, so work queued after an earlier stop is processed again.
		mCallLogUpdateThread.setShouldStopThread(false);
	}

	/**
	 * Sets the flag, empties the queue and interrupts, so the worker ends its loop. Clearing the
	 * field makes the next update start a new thread.
	 */
	public synchronized void stopCallLogUpdateThread() {
		Log.i(LOG_TAG, "stopCommLogUpdateThread()");
		if (mCallLogUpdateThread != null) {
			Log.i(LOG_TAG, "stopCommLogUpdateThread() - thread is not null.");
			mCallLogUpdateThread.setShouldStopThread(true);
			mCallLogUpdateThread.clearQueue();
			mCallLogUpdateThread.interrupt();
			mCallLogUpdateThread = null;
		}
	}

	/**
	 * Runs only when Broadworks is off, the list has rows and the contacts cursor is loaded.
	 */
	public void updateCallLogEntryNames() {
		if  ((!mSettingsUiCtrl.broadWorksEnabled()) && (!mListView.getAdapter().isEmpty()) && (mContactsUiCtrl.isCursorLoaded())) {
			int mFirstVisibleIndex = mListView.getFirstVisiblePosition();
			int mLastVisibleIndex = mListView.getLastVisiblePosition();

			// One slot per visible row. For rows 10..14 the array has 5 entries, and row i goes to
			// slot i-10.
			QueueElement[] list = new QueueElement[mLastVisibleIndex - mFirstVisibleIndex + 1];
			CallLogDataObject item;

			for (int i = mFirstVisibleIndex; i <= mLastVisibleIndex; i++) {
				item = mLogUiCtrl.getCallLogItem(i);
				if (item != null) {
					try {
						// Rows whose item is null, or whose fields throw NullPointerException,
						// leave their slot null. addToQueue skips null slots.
						list[i - mFirstVisibleIndex] = new QueueElement(item.getContactId(), item.getNumber(), i, item.getName());
					} catch (NullPointerException e) {
						Log.e(LOG_TAG, e.toString());
					}
				}
			}

			updateCommLogEntryName(list);
		}
	}

	/**
	 * A snapshot of one row's contact id, number, position and name taken when it is queued. The
	 * worker itself re-reads the item by position.
	 */
	public static class QueueElement {
		public int _id;
		public String _number;
		public int _position;
		public String _name;

		public QueueElement(int id, String number, int position, String name) {
			_id = id;
			_number = number;
			_position = position;
			_name = name;
		}
	}

	/**
	 * Worker that takes queued rows one at a time, matches each against contacts and Genband and
	 * XMPP buddies, and updates the log. It stops itself when the queue runs empty.
	 */
	public class CallLogUpdateThread extends Thread {
		private boolean shouldStopThread;
		/**
		 * Changed only under the adapter lock: additions go through the synchronized
		 * updateCommLogEntryName, and clearQueue and the run loop lock the adapter explicitly.
		 */
		private ArrayList<QueueElement> queue = new ArrayList<QueueElement>();

		public void addToQueue(int id, String number, int position,	String name) {
			queue.add(new QueueElement(id, number, position, name));

		}

		/**
		 * Null slots are skipped, so only rows that produced an element are queued.
		 */
		public void addToQueue(QueueElement[] qe) {
			for (QueueElement element : Arrays.asList(qe)) {
				if (element != null) {
					queue.add(element);
				}
			}
		}

		public void clearQueue() {
			synchronized (CallLogListAdapter.this) {
				if (!queue.isEmpty()) {
					queue.clear();
				}
			}
		}

		/**
		 * Takes the oldest element first and returns null when empty. Callers must hold the
		 * adapter lock.
		 */
		private QueueElement getFromQueue() {
			QueueElement temp;
			if (queue.size() == 0) {
				temp = null;
			} else {
				temp = queue.get(0);
				queue.remove(0);
			}
			return temp;
		}

		/**
		 * updateCount adds up the rows changed by the controller's update calls. The list is
		 * refreshed once, after the loop ends, not per item.
		 */
		public void run() {
			int updateCount = 0;
			while (!isInterrupted()) {
				QueueElement qe;

				// An empty queue makes the thread interrupt itself and clear the adapter's
				// reference under the same lock. A later update then starts a new thread instead
				// of adding to this one.
				synchronized (CallLogListAdapter.this) {
					qe = getFromQueue();
					if (qe == null) {
						Log.i(LOG_TAG, "CommLogUpdateThread.run() - empty queue, stopping thread.");
						interrupt();
						mCallLogUpdateThread = null;
					}
				}
				if (qe != null) {
					// Elements taken after a stop are dropped without touching the log.
					if (!shouldStopThread) {
						CallLogDataObject callLogDataObject = mMainActivity.getUIController().getLogUICBase().getUICtrlEvents().getCallLogItem(qe._position);
						if (callLogDataObject != null) {
							// Voicemail entries are never matched to contacts.
							if (!callLogDataObject.getName().equals(mMainActivity.getResources().getString(R.string.tVoiceMail))) {

								// Each lookup returns the matches for the entry, and any non-empty
								// result is written back to the log.
								ArrayList<ContactIDPhoneNumberPair> genericList = mLogUiCtrl.checkGenericOnly(callLogDataObject);
								List<GenbandContactDataObject> genbandList = mLogUiCtrl.checkGenbandOnly(callLogDataObject);
								ArrayList<XmppBuddy> buddyList = mLogUiCtrl.checkXMPPBuddiesOnly(callLogDataObject);

								if (!genericList.isEmpty()) {
									updateCount += mLogUiCtrl.updateGenericList(genericList, callLogDataObject);
								}
								if (!genbandList.isEmpty()) {
									updateCount += mLogUiCtrl.updateGenband(genbandList, callLogDataObject);
								}
								if (!buddyList.isEmpty()) {
									updateCount += mLogUiCtrl.updateXMPPBuddies(buddyList, callLogDataObject);
								}

								// Contact id -4 skips the clearing below.
								if (callLogDataObject.getContactId() == -4) {
									continue;
								}
								// No match in any source: a contact id above 0 or equal to -3 is
								// reset by number and name with -1L, and any stored name and
								// number type are set to empty.
								if (genericList.isEmpty() && genbandList.isEmpty() && buddyList.isEmpty()) {

									if (callLogDataObject.getContactId() > 0 || callLogDataObject.getContactId() == -3) {
										updateCount += mLogUiCtrl.updateContactIdByPhoneNumberAndName(callLogDataObject.getName(), callLogDataObject.getNumber(), -1L);
									}

									// if item has a contact name, set to empty string to indicate there is no corresponding contact
									if (!TextUtils.isEmpty(callLogDataObject.getName())) {
										updateCount += mLogUiCtrl.updateContactNameById("", -1L);
									}

									// if item has a phone number type, set to empty string to indicate there is no corresponding contact
									if (!TextUtils.isEmpty(callLogDataObject.getNumberType())) {
										updateCount += mLogUiCtrl.updateNumberType("", -1);
									}
								}
							}
						}
					}
				}
			}
			// Refreshes the controller's list, then posts an adapter refresh unless the thread was
			// stopped.
			if (updateCount > 0) {
				mLogUiCtrl.refreshCallList();
				notifyCommLogItemChanged();
			}
		}


		public void notifyCommLogItemChanged() {
			// No UI refresh is posted once the thread has been stopped, although refreshCallList
			// above has already run.
			if (!shouldStopThread) {
				Threading.executeOnMainThread(new Runnable() {
					@Override
					public void run() {
						Log.i(LOG_TAG, "CommLogUpdateThread.notifyCommLogItemNameChanged()");
						notifyDataSetChanged();
					}
				});
			}
		}

		public boolean isShouldStopThread() {
			return shouldStopThread;
		}

		public void setShouldStopThread(boolean shouldStopThread) {
			this.shouldStopThread = shouldStopThread;
		}
	}

	/**
	 * Builds a new dialog for the tapped entry. The rows for callback, prefix call and video are
	 * shown or hidden by settings and the entry's account, and mNoVideoButton records whether
	 * video is offered.
	 */
	private void callDialog(final CallLogDataObject item, final BaseAdapter superAdapter){
	    mDialog = new Dialog(mMainActivity);
	    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    mDialog.setContentView(R.layout.call_log_actions_dialog);

	    TextView callNumber = (TextView) mDialog.findViewById(R.id.call_log_action_call_number);
	    TextView videoNumber = (TextView) mDialog.findViewById(R.id.call_log_action_video_number);

	    String number = item.getNumber();
		boolean showUriDomain = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.ShowUriDomain);

	    // The shown number follows getView's URI-domain rule: the domain is stripped when off, and
	    // the remote host or account domain is added when on. Calls below still use the stored
	    // number.
	    if (number != null && !showUriDomain) {
	    	int index1 = number.indexOf("@");
			if(index1 > 0) {
				number = (String) number.subSequence(0, index1);
			}
		}

		if(showUriDomain && number != null) {
			if(!number.contains("@")) {
				if (!TextUtils.isEmpty(item.getRemoteHost())) {
					number = number + "@" + item.getRemoteHost();
				} else {
					number = number + "@" + item.getAccountDomain();
				}
			}
		}
	    
	    callNumber.setText(LocalString.getStr(R.string.tCallNumber) + " " + number);
	    videoNumber.setText(LocalString.getStr(R.string.tVideoNumber) + " " + number);

		if(mSettingsUiCtrl.isCallbackEnabled()){
			mDialog.findViewById(R.id.call_log_action_callback).setVisibility(View.VISIBLE);
			mDialog.findViewById(R.id.call_log_action_divider_down).setVisibility(View.VISIBLE);
			TextView callbackNumber = (TextView) mDialog.findViewById(R.id.call_log_action_callback_number);
			callbackNumber.setText(LocalString.getStr(R.string.tCallBack) + " " + number);
			// The callback captures the displayed number, so with URI domains on it includes the
			// added domain.
			final String numberToCallBack = number;
			callbackNumber.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents().callBack(numberToCallBack);

					if (mDialog != null && mDialog.isShowing()) {
						mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mDialog);
					}
				}
			});

			// With callback on, the video row is also hidden here for this entry's account unless
			// video is enabled and AlwaysOfferVideo is off; the same test is repeated below.
			Account rowAccount = mAccountsUiCtrl.getAccount(item.getAccount());
			if(!(mAccountsUiCtrl.isVideoEnabled(rowAccount) && !rowAccount.getBool(EAccSetting.AlwaysOfferVideo))){
				mDialog.findViewById(R.id.call_log_action_video).setVisibility(View.GONE);
				mDialog.findViewById(R.id.call_log_action_divider_up).setVisibility(View.GONE);
			}
		}

		if(mSettingsUiCtrl.prefixCallingEnabled()){
			mDialog.findViewById(R.id.call_log_action_prefixCall).setVisibility(View.VISIBLE);
			mDialog.findViewById(R.id.call_log_action_divider_last).setVisibility(View.VISIBLE);
			TextView prefixNumber = (TextView) mDialog.findViewById(R.id.call_log_action_prefixCall_number);
			prefixNumber.setText(LocalString.getStr(R.string.tPrefixCall) + " " + number);
			prefixNumber.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					IUIController uic = mMainActivity.getUIController();

					// The prefix call uses the stored number plus "@remoteHost" and passes null as
					// its last argument. A failure goes to the status bar, and the dialog is
					// closed either way.
					String callNumber = TextUtils.isEmpty(item.getRemoteHost()) ? item.getNumber() : item.getNumber()+"@"+item.getRemoteHost();

					if(!uic.getPhoneUICBase().getUICtrlEvents().prefixCall(callNumber,item.getAccount(),null)){
						BriaError error = uic.getPhoneUICBase().getUICtrlEvents().getLastError();
						uic.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY));
						notifyDataSetChanged();
					}

					if (mDialog != null && mDialog.isShowing()) {
						mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mDialog);
					}
				}
			});
		}
	    
	    final IAccountsUiCtrlActions accUiCtrlActions = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents();
	    Account selectedAccount = accUiCtrlActions.getAccount(item.getAccount());
	    
	    mDialog.findViewById(R.id.call_log_action_call).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IUIController uic = mMainActivity.getUIController();


				String callNumber = TextUtils.isEmpty(item.getRemoteHost()) ? item.getNumber() : item.getNumber()+"@"+item.getRemoteHost();
				 
				// The same Genband 100/101 wait alert as in onClick follows a successful call. A
				// failure reports the last error, and the action dialog is closed in both cases.
				if(uic.getPhoneUICBase().getUICtrlEvents().call(callNumber, item.getAccount())){
					switch(uic.getPhoneUICBase().getUICtrlEvents().getGenbandSpecificCallCode()){
						case 100: 
						case 101: 
							AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
							builder.setMessage(R.string.tCallInProgressWait)
					               .setCancelable(true)
					               .setPositiveButton(LocalString.getStr(R.string.tOk),
					            		   new DialogInterface.OnClickListener() {
					                           public void onClick(DialogInterface dialog, int id) {
					                                dialog.dismiss();
					                                mGBAlertDialog = null;
					           	             }
							       });
							if(null != mGBAlertDialog && mGBAlertDialog.isShowing()){
								mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGBAlertDialog);
							}
							mGBAlertDialog = builder.create();
							mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().show(mGBAlertDialog);
					break;
					}
				} else {
					BriaError error = uic.getPhoneUICBase().getUICtrlEvents().getLastError();
					uic.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY));
					notifyDataSetChanged();
				}
				
				if (mDialog != null && mDialog.isShowing()) {
					mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mDialog);
				}
			}
		});
	    
	    // Long press lets the user pick among active SIP accounts, but only when more than one is
	    // active. It always consumes the press, so with one account nothing happens.
	    mDialog.findViewById(R.id.call_log_action_call).setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (accUiCtrlActions.getNumberActiveAccounts(EAccountType.Sip) > 1) {
					final IPhoneUIEvents phone = mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents();

					AccountSelectDialog dialog = new AccountSelectDialog(mMainActivity, accUiCtrlActions.getAccountsProvider(), IAccountsFilter.ACTIVE_SIP, accUiCtrlActions.getPrimaryAccount(), new IAccountSelectDialogObserver() {
						@Override
						public void onAccountSelected(AccountSelectDialog dialog, Account account) {
							dialog.dismiss();
							String callNumber = TextUtils.isEmpty(item.getRemoteHost()) ? item.getNumber() : item.getNumber()+"@"+item.getRemoteHost();

							// The address must pass username or phone-number validation before
							// dialling, otherwise a toast is shown and no call is made.
							if (!Validator.isValidUserName(callNumber) && !Validator.isValidPhoneNumber(callNumber)) {
								// number has no valid format yet!
								CustomToast.makeCustText(mMainActivity, R.string.tDialNumberIncorrect1, Toast.LENGTH_LONG).show();
								return;
							}
							// The chosen account is passed to call by its nickname.
							String nickname = account.getStr(EAccSetting.Nickname);

							if(!phone.call(callNumber, nickname)){
								BriaError error = phone.getLastError();
								StatusMessage selectedAccount = new StatusMessage(error, StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
								mMainActivity.getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewMsg(selectedAccount);
							}
						}
					});
					dialog.show();

					if (mDialog != null && mDialog.isShowing()) {
						mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mDialog);
					}
				}
				return true;
			}
		});
	    
	    // The video button is wired only when the account has video enabled and AlwaysOfferVideo
	    // is off. Otherwise its row and divider are hidden and mNoVideoButton is set, which later
	    // lets the call icon dial directly.
	    if(accUiCtrlActions.isVideoEnabled(selectedAccount) && !selectedAccount.getBool(EAccSetting.AlwaysOfferVideo) ){
	    	mNoVideoButton = false;
		    mDialog.findViewById(R.id.call_log_action_video).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IUIController uic = mMainActivity.getUIController();
					
					// Video calls use the stored number without the remote host.
					if(!uic.getPhoneUICBase().getUICtrlEvents().callVideo(item.getNumber(),item.getAccount())){
						BriaError error = uic.getPhoneUICBase().getUICtrlEvents().getLastError();
						uic.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY));
						notifyDataSetChanged();	
					}
					
					if (mDialog != null && mDialog.isShowing()) {
						mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mDialog);
					}
				}
			});
		    
		    mDialog.findViewById(R.id.call_log_action_video).setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (accUiCtrlActions.getNumberActiveAccounts(EAccountType.Sip) > 1) {
						final IPhoneUIEvents phone = mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents();
				    	
						AccountSelectDialog dialog = new AccountSelectDialog(mMainActivity, accUiCtrlActions.getAccountsProvider(), IAccountsFilter.ACTIVE_SIP, accUiCtrlActions.getPrimaryAccount(), new IAccountSelectDialogObserver() {
							@Override
							public void onAccountSelected(AccountSelectDialog dialog, Account account) {
								dialog.dismiss();
								// Validates the bare stored number, unlike the voice long press,
								// which adds the remote host.
								String callNumber = item.getNumber();
								
								if (!Validator.isValidUserName(callNumber) && !Validator.isValidPhoneNumber(callNumber)) {
									// number has no valid format yet!
									CustomToast.makeCustText(mMainActivity, R.string.tDialNumberIncorrect1, Toast.LENGTH_LONG).show();
									return;
								}
								String nickname = account.getStr(EAccSetting.Nickname);
							
								if(!phone.callVideo(item.getNumber(), nickname)){
									BriaError error = phone.getLastError();
									StatusMessage selectedAccount = new StatusMessage(error, StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
									mMainActivity.getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewMsg(selectedAccount);
								}
							}
						});
						dialog.show();

						if (mDialog != null && mDialog.isShowing()) {
							mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mDialog);
						}
					}
					return true;
				}
			});
	    }else{
	    	mDialog.findViewById(R.id.call_log_action_video).setVisibility(View.GONE);
	    	mDialog.findViewById(R.id.call_log_action_divider_up).setVisibility(View.GONE);
	    	mNoVideoButton = true;
	    }
	}

	/**
	 * Shows the call icon unless there are two calls or the caller is anonymous. Shows the
	 * transfer icon only with exactly one call in the in-call state, transfer allowed and the
	 * caller not anonymous. Shows the number line only when no name part is visible.
	 */
	private void updateVisibilities(CallLogItemWrapper wrapper, boolean isAnonymous) {
		int calllCount = mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents().getCallCount();

		// Dialer icon
		if(calllCount == 2 || isAnonymous)
			wrapper.getCallIcon().setVisibility(View.GONE);
		else
			wrapper.getCallIcon().setVisibility(View.VISIBLE);

		// Transfer icon
		if(calllCount == 1 &&
				mMainActivity.getUIController().getPhoneUICBase().getState().getPhoneState() == IPhoneCtrlEvents.EPhoneState.eInCall &&
				!mCallTransferDisabled &&
				!isAnonymous) {
			wrapper.getTransferIcon().setVisibility(View.VISIBLE);
		}
		else
			wrapper.getTransferIcon().setVisibility(View.GONE);


		// number visibility
		if(isAnonymous || View.VISIBLE == wrapper.getFirstName().getVisibility() ||
				View.VISIBLE == wrapper.getLastName().getVisibility()) {
			wrapper.getNumber().setVisibility(View.GONE);
		} else {
			wrapper.getNumber().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Always posted to the front of the main-thread queue, so the worker thread and click handlers
	 * can call it from any thread.
	 */
	@Override
	public void notifyDataSetChanged() {
		Threading.executeOnMainThreadFront(mRunnableCallLog);
	}

	Runnable mRunnableCallLog = new Runnable() {
		@Override
		public void run() {
			// Calls the base class directly, because calling this adapter's override would only
			// post the runnable again.
			CallLogListAdapter.super.notifyDataSetChanged();
		}
	};

	/**
	 * Adds the value as a new phone number on the chosen contact, then opens that contact in the
	 * edit screen.
	 */
	@Override
	public void onExistingContactSelected(ContactFullInfo contact, String addItemValue) {
		PhoneNumber newNumber = new PhoneNumber();
		newNumber.setMainType(PhoneNumber.EPhoneNumberType.ePhoneNumber);
		// Sub-type -999 is used for non-numeric values when the HaveSoftphoneType setting is on;
		// every other value gets sub-type 2.
		if (!Validator.isNumeric(addItemValue) && mSettingsUiCtrl.getBool(ESetting.HaveSoftphoneType)) {
			newNumber.setSubType(-999);
		} else {
			newNumber.setSubType(2);
		}
		newNumber.setNumber(addItemValue);
		// Changes the contact passed in, so the edit screen receives it with the new number
		// already added.
		contact.getPhones().add(newNumber);

		// The contact is handed to the controller before the screen is shown, so the edit screen
		// can read it when it opens.
		mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents().setContactForScreens(contact);
		mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
	}
}
