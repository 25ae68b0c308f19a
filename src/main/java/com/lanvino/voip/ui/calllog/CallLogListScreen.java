/*
 * Shows the call log as a list with two filter buttons, all and missed, and turns taps and
 * long-presses on entries into calls, transfers, contact edits, SMS or IM sessions, or deletions.
 * The constructor wires up the list, the adapter and the filter buttons and fetches the UI
 * controllers. onStart registers observers, switches to the missed filter when there are missed
 * calls, and posts delayed tasks that mark the log read, refresh entry names and sync the filter
 * bar; onStop cancels all of them. Callbacks from the log, contact, account and status-bar
 * controllers refresh the adapter or the filter bar. A long-press runs onCreateContextMenu, which
 * stores the pressed entry in mSelectedCallLogDataObject and adds only the items that entry
 * allows; onMenuItemClick then acts on that stored entry, so the menu must be built first.
 */
package com.lanvino.voip.ui.calllog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage.ScreenKey;
import com.lanvino.common.SlotUIObserver.ScreenStateStorage.ScreenState;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.commlog.CallLogDataObject;
import com.lanvino.common.controller.commlog.local.LocalCallLogController.ECallLogFilterType;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataConversion;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.rcomm.capability.ERcsCapability;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.RecordingUtils;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen.ContactViewScreenType;
import com.lanvino.voip.ui.contacts.all.ContactTabScreenListAdapter;
import com.lanvino.voip.ui.contacts.all.ContactsAddToExisting;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.im.conversation.ImConversationScreen;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.calllog.ICallLogUiCtrlEvents;
import com.lanvino.voip.uicontroller.calllog.ICallLogUiCtrlObserver;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlObserver;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents.EPhoneUIState;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiControllerObserver;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage.EStatusMsgCategory;
import com.solmetro.gd.R;

import java.util.List;

public class CallLogListScreen extends AbstractCallLogScreen implements MenuItem.OnMenuItemClickListener,
		View.OnClickListener, View.OnCreateContextMenuListener, AdapterView.OnItemClickListener, ICallLogUiCtrlObserver, IContactsUICtrlObserver,
		INotificationsUiControllerObserver {
	private static final String LOG_TAG = CallLogListScreen.class.getSimpleName();
	
	/**
	 * Delays in milliseconds, because they are passed straight to Handler.postDelayed.
	 */
	private static final int ONE_SECOND = 1000;
	private static final int TEN_SECONDS = 10 * ONE_SECOND;
	
	/**
	 * Item ids for the long-press context menu. onCreateContextMenu adds items with these ids and
	 * onMenuItemClick dispatches on them, so each value must stay distinct.
	 */
	private static final int MENU_ITEM_DELETE = 1;
	private static final int MENU_ITEM_CALL = 2;
	private static final int MENU_ITEM_ADD = 3;
	private static final int MENU_ITEM_VIEW = 4;
	private static final int MENU_ITEM_TRANSFER = 6;
	private static final int MENU_ITEM_UPDATE = 7;
	private static final int MENU_ITEM_VIDEOCALL = 8;
	private static final int MENU_ITEM_DELETE_CALL_RECORDING = 12;
	private static final int MENU_ITEM_SEND_SMS = 13;
	private static final int MENU_ITEM_SEND_IM = 14;
	private static final int MENU_ITEM_FILE_TRANSFER = 15;
	private static final int MENU_ITEM_PREFIX_CALL = 16;
	
	@Inject(id=R.id.call_log_list, back=ESetting.ColorSelection, fade=true)
	private ListView mListView;
	
	@Inject(id=R.id.call_log_filter_bar, back=ESetting.ColorNavBar, tag = 5)
	private ViewGroup mFilterBar;
	
	@Inject(id=R.id.call_log_filter_missed, col=false)
	private TextView mFilterMissed;
	
	@Inject(id=R.id.call_log_filter_all, col=false)
	private TextView mFilterAll;

	/**
	 * Holds the call-progress dialog opened by the call menu item, so that a later call can
	 * replace it and onNewStatusMessage can dismiss it.
	 */
	private AlertDialog mGBAlertDialog = null;

	private MainActivity mMainActivity;
	private CallLogListAdapter mAdapter;
	
	/**
	 * The entry last long-pressed. onCreateContextMenu sets it and onMenuItemClick reads it, so
	 * each menu action works on the row whose menu was opened.
	 */
	private CallLogDataObject mSelectedCallLogDataObject;
	
	private ICallLogUiCtrlEvents mLogUiCtrl;
	private ISettingsUiCtrlActions mSettingsUiCtrl;
	private IContactsUICtrlEvents mContactsUiCtrl;
	private IAccountsUiCtrlActions mAccountsUiCtrl;
	private IImUICtrlEvents mImUiCtrl;
	private IBuddyUICtrlEvents mBuddyUiCtrl;

	private Handler mHandler;
	/**
	 * True while the delayed mark-read task is pending. onChangeCallLogFilterType checks it so
	 * that logs are not marked read twice while that task is still queued.
	 */
	private Runnable mMarkLogsReadTask;
	private boolean mActivatedReaderCallback;
	private Runnable mUpdateFilterType;
	private Runnable mUpdateLogEntryNames;
	
	public CallLogListScreen(MainActivity aActivity) {
		super(aActivity);
		mMainActivity = aActivity;

		// The empty view is shown by the ListView in place of rows whenever the adapter reports no
		// items.
		View lEmptyView = getScreenLayout().findViewById(R.id.call_log_empty_view);
		mListView.setEmptyView(lEmptyView);
		
		mAdapter = new CallLogListAdapter(getMainActivity(), mListView);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnCreateContextMenuListener(this);
		mListView.setOnItemClickListener(this);
		// The adapter also acts as scroll listener, so it sees list scroll events as well as
		// supplying the rows.
		mListView.setOnScrollListener(mAdapter);

		mFilterAll.setOnClickListener(this);
		mFilterMissed.setOnClickListener(this);
		
		mLogUiCtrl = aActivity.getUIController().getLogUICBase().getUICtrlEvents();
		mSettingsUiCtrl = aActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
		mContactsUiCtrl = aActivity.getUIController().getContactsUICBase().getUICtrlEvents();
		mAccountsUiCtrl = aActivity.getUIController().getAccountsUICBase().getUICtrlEvents();
		mImUiCtrl = aActivity.getUIController().getImUICBase().getUICtrlEvents();
		mBuddyUiCtrl = aActivity.getUIController().getBuddyUICBase().getUICtrlEvents();
		
		// The primary account's disable-transfer flag is read only when genbandEnabled() is true.
		// Otherwise mCallTransferDisabled keeps its default of false and the transfer item stays
		// possible.
		if(mSettingsUiCtrl.genbandEnabled()) {
			mCallTransferDisabled = mAccountsUiCtrl.getPrimaryAccount().getBool(EAccSetting.GenbandAccDisableCallTransfer);
		}

		mIsMetaswitch = Utils.isMetaswitch();
	}


	/**
	 * Both flags are set once in the constructor and read while the context menu is built.
	 */
	private boolean mCallTransferDisabled;
	private boolean mIsMetaswitch;
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.call_log_screen;
	}

	@Override
	public EScreen getScreen() {
		return EScreen.CallLogMainScreen;
	}
	
	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.CallLog;
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();
		((TextView)mToolbar.findViewById(R.id.screen_toolbar_title)).setText(R.string.tCallLog);
		// The status-bar observer is attached here and detached in onDestroy, so
		// onNewStatusMessage keeps firing while the screen is stopped. The other observers are
		// limited to the start/stop span.
		mMainActivity.getUIController().getStatusBarUICBase().getObservable().attachObserver(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// When any missed calls exist, the screen opens on the missed filter rather than the last
		// one used.
		if(getCallLogUiCtrl().getMissedCallCount() > 0) {
			getCallLogUiCtrl().setCallLogFilterType(ECallLogFilterType.MISSED);
		}

		mHandler = new Handler();
		
		// The task marks every entry read and reports the history access one second after start.
		// It then clears the pending flag, which lets later filter changes mark logs read
		// directly.
		mMarkLogsReadTask = new Runnable(){
    		public void run(){
    			if(getCallLogUiCtrl() != null) {
    				getCallLogUiCtrl().markAllRead();
    			}
            	sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_AccessCallHistory);
    			mActivatedReaderCallback = false;
    		}
    	};
    	
    	initiateLogReaderTask(mMarkLogsReadTask, ONE_SECOND);
		getMainActivity().getUIController().getContactsUICBase().getObservable().attachObserver(this);
		getMainActivity().getUIController().getLogUICBase().getObservable().attachObserver(this);
		// Account status changes only matter to the list when RCS is on (see
		// onAccountStatusChanged), so the account observer is attached only then. onStop mirrors
		// this check.
		if (mFeatureRcs) {
			getMainActivity().getUIController().getAccountsUICBase().getObservable().attachObserver(this);
		}
		
		// Ten seconds after start, the controller's call list is refreshed and the adapter
		// re-resolves the names shown for each entry. The adapter may already be null if the
		// screen was destroyed, hence the check.
		mUpdateLogEntryNames = new Runnable(){
			public void run(){
				getCallLogUiCtrl().refreshCallList();
				if(mAdapter != null) {
					mAdapter.updateCallLogEntryNames();
				}
			}
		};
		
		mHandler.postDelayed(mUpdateLogEntryNames, TEN_SECONDS);
	
		// The log observer is attached only after the filter may already have been switched to
		// MISSED above, so this posted task brings the filter bar in line with the controller's
		// current filter type.
		mUpdateFilterType = new Runnable(){
			public void run(){
				updateFilters(getCallLogUiCtrl().getCallLogFilterType());
			}
		};
		
		mHandler.post(mUpdateFilterType);
	}
	
	@Override
	protected void onStop() {
		// Pending tasks are removed so that none of them runs against a stopped screen.
		// removeLogReaderTask also clears the pending flag.
		mHandler.removeCallbacks(mUpdateFilterType);
		mHandler.removeCallbacks(mUpdateLogEntryNames);
		
		removeLogReaderTask(mMarkLogsReadTask);
		getMainActivity().getUIController().getLogUICBase().getObservable().detachObserver(this);
		getMainActivity().getUIController().getContactsUICBase().getObservable().detachObserver(this);
		if (mFeatureRcs) {
			getMainActivity().getUIController().getAccountsUICBase().getObservable().detachObserver(this);
		}
		
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// The adapter's update thread is stopped before the reference is dropped. Later callbacks
		// such as the name-refresh task and onContactListChanged check for null because of this.
		mAdapter.stopCallLogUpdateThread();
		mAdapter = null;
		
		super.onDestroy();
		
		if(mMainActivity != null) {
			mMainActivity.getUIController().getStatusBarUICBase().getObservable().detachObserver(this);
		}
	}

	@Override
	protected void onSaveScreenState(ScreenState aState) {
	}
	
	@Override
	protected void onRestoreScreenState(ScreenState aState) {
	}
	
	@Override
	protected boolean onPrepareOptionsMenu(Menu aMenu) {
		super.onPrepareOptionsMenu(aMenu);
		
		// Delete actions are offered only when the list has entries, and only the one that matches
		// the current filter. For example, with three entries and the ALL filter, only "delete
		// all" is added; with the MISSED filter it is "delete missed", unless broadWorksEnabled()
		// is true.
		if(mCallLogUICtrl.getListSize() > 0) {
			ECallLogFilterType lFilterType = mCallLogUICtrl.getCallLogFilterType();
			
			if(lFilterType == ECallLogFilterType.ALL) {
				aMenu.add(0, R.id.miCallLogRemoveAllEntries, 0, R.string.tDeleteAllLog).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			} 
			else if(lFilterType == ECallLogFilterType.MISSED
					&& !getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().broadWorksEnabled()) {
				aMenu.add(0, R.id.miCallLogRemoveMissedEntries, 0, R.string.tDeleteMissedLog).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}
		}
		return true;
	}
	
	@Override
	protected boolean onOptionsItemSelected(MenuItem item) {
		boolean lHandled = true;
		
		if (item.getItemId() == R.id.miCallLogRemoveAllEntries) {
			Log.i(LOG_TAG, "Remove All entries");
			mCallLogUICtrl.deleteAllLog();
		} else if (item.getItemId() == R.id.miCallLogRemoveMissedEntries) {
			Log.i(LOG_TAG, "Remove Missed entries");
			mCallLogUICtrl.deleteMissedCallsLog();
		} else {
			lHandled = super.onOptionsItemSelected(item);
		}
		return lHandled;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.call_log_filter_all:
				// The adapter's update thread is stopped only when the filter really changes.
				// Re-selecting the active filter leaves it running, and recolorFilters normally
				// makes the active button non-clickable anyway.
				if(mCallLogUICtrl.getCallLogFilterType() != ECallLogFilterType.ALL) {
					mAdapter.stopCallLogUpdateThread();
				}
				getCallLogUiCtrl().setCallLogFilterType(ECallLogFilterType.ALL);
				break;
			case R.id.call_log_filter_missed:
				if(mCallLogUICtrl.getCallLogFilterType() != ECallLogFilterType.MISSED) {
					mAdapter.stopCallLogUpdateThread();
				}
				getCallLogUiCtrl().setCallLogFilterType(ECallLogFilterType.MISSED);
				break;
		}
	}



	private void updateFilters(ECallLogFilterType aFilter) {
		TextView lInactiveFilter = null, lActiveFilter = null;
		
		// Each known filter sends its own analytics event. Any other value is drawn like ALL but
		// sends no event.
		switch(aFilter) {
			case ALL: 
				lInactiveFilter = mFilterMissed;
				lActiveFilter = mFilterAll;
				sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_AccessCallHistory_All);
				break;
			case MISSED:
				lInactiveFilter = mFilterAll;
				lActiveFilter = mFilterMissed;
				sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_AccessCallHistory_Missed);
				break;
			default:
				lInactiveFilter = mFilterMissed;
				lActiveFilter = mFilterAll;
				break;
		}
		
		recolorFilters(lActiveFilter, lInactiveFilter);
		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void recolorFilters(TextView lActiveFilter, TextView lInactiveFilter) {
		ColoringHelper.recolorActiveFilter(
				lActiveFilter, 
				R.drawable.btn_filter_normal);
		
		ColoringHelper.recolorInactiveFilter(
				lInactiveFilter, 
				R.drawable.btn_filter_normal);
		
		// Padding is reset on both buttons after recoloring so that they keep the same size
		// whichever one is active.
		lActiveFilter.setPadding(0, 0, 0, 0);
		lInactiveFilter.setPadding(0, 0, 0, 0);
		
		// Only the inactive filter accepts clicks, so tapping the filter already shown does
		// nothing.
		lActiveFilter.setClickable(false);
		lInactiveFilter.setClickable(true);
	}
	
	@Override
	public void onLogListUpdated() {
		// Names are re-resolved before redrawing. The options menu is then rebuilt because
		// onPrepareOptionsMenu hides the delete actions when the list becomes empty.
		mAdapter.updateCallLogEntryNames();
		mAdapter.notifyDataSetChanged();
		if (getMainActivity() != null) {
			getMainActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public void onContactListChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onChangeCallLogFilterType(ECallLogFilterType aFilterType) {
		// Switching filters marks all logs read at once, unless the delayed mark-read task from
		// onStart is still pending and will do it.
		if((aFilterType == ECallLogFilterType.ALL || aFilterType == ECallLogFilterType.MISSED) && !mActivatedReaderCallback) {
			getCallLogUiCtrl().markAllRead();
		}
		updateFilters(aFilterType);
	}

	@Override
	public void onMissedCallListUpdated(int aMissedCalls) {}

	@Override
	public void onAccountStatusChanged(Account aAccount) {
		if (mFeatureRcs) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onContactDeleted() {}
	
	@Override
	public void onCallLogCursorRefreshed() {
		mAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Initiates a Log Reader task, sets the initiation flag 
	 */
	private void initiateLogReaderTask(final Runnable lCallback, int lTime) {
		// The flag is set after posting, and the task clears it again when it runs.
		mHandler.postDelayed(lCallback, lTime);
    	mActivatedReaderCallback = true;
	}
	
	/**
	 * Removes a Log Reader task, removes the initiation flag
	 */
	private void removeLogReaderTask(final Runnable lCallback) {
    	mHandler.removeCallbacks(lCallback);
    	mActivatedReaderCallback = false;
	}

	@Override
	public boolean onMenuItemClick(MenuItem aItem) {
		Log.d(LOG_TAG, "oonContextItemSelected! Item id is: " + aItem.getItemId());
		boolean lRetVal = true;
		
		// Every branch below reads the entry stored by onCreateContextMenu. The values are derived
		// once here; lUsername keeps only the part before '@', so "5551@host" becomes "5551".
		String lNumber = mSelectedCallLogDataObject.getNumber();
		String lName = mSelectedCallLogDataObject.getName();
		String lAccount = mSelectedCallLogDataObject.getAccount();
		String lUsername = lNumber;
		if (lUsername.contains("@")) {
			lUsername = lUsername.substring(0, lUsername.indexOf("@"));
		}
		String lCallNumber;
		// The number to dial gets "@remoteHost" appended only when the entry has a remote host, so
		// "5551" with host "h" is dialled as "5551@h".
		if (TextUtils.isEmpty(mSelectedCallLogDataObject.getRemoteHost())) {
			lCallNumber = mSelectedCallLogDataObject.getNumber();
		} else {
			lCallNumber = mSelectedCallLogDataObject.getNumber() + "@" + mSelectedCallLogDataObject.getRemoteHost(); 
		}

		IUIController mUiController = mMainActivity.getUIController();
		
		switch (aItem.getItemId()) {
			case MENU_ITEM_DELETE:
				int lId = mSelectedCallLogDataObject.getId();
				String lRecFile = mSelectedCallLogDataObject.getRecordingFile();
				mUiController.getLogUICBase().getUICtrlEvents().deleteLog(lId, lRecFile, mSelectedCallLogDataObject.getCallStatus());

				break;
			case MENU_ITEM_CALL:
				// If the call fails to start, the phone controller's last error is shown as a
				// status message. On success the controller's call code is checked further.
				if (!mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents().call(lCallNumber, lAccount, lName)) {
					BriaError lErr = mUiController.getPhoneUICBase().getUICtrlEvents().getLastError();
					mUiController.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(lErr, EStatusMsgCategory.OTHER_CATEGORY));
				} else {
					switch(mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents().getGenbandSpecificCallCode()) {
						// For call codes 100 and 101 an informational dialog is shown. Any dialog
						// still visible from an earlier call is dismissed first, so at most one is
						// open; its OK button clears the stored reference.
						case 100:
						case 101:
							AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
							builder.setMessage(R.string.tCallInProgressWait)
									.setCancelable(true)
									.setPositiveButton(LocalString.getStr(R.string.tOk),
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int id)
												{
													dialog.dismiss();
													mGBAlertDialog = null;
												}
									});
							if (mGBAlertDialog != null && mGBAlertDialog.isShowing())
								mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGBAlertDialog);
							mGBAlertDialog = builder.create();
							mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().show(mGBAlertDialog);
							break;
					}
				}
				break;
			case MENU_ITEM_ADD:
				// A bare number is made into a URI with the remote host or, when there is none,
				// the account's domain.
				if (!lNumber.contains("@")) {
					if (TextUtils.isEmpty(mSelectedCallLogDataObject.getRemoteHost())){
						lNumber = mSelectedCallLogDataObject.getNumber() + "@" + mSelectedCallLogDataObject.getAccountDomain();
					} else {
						lNumber = mSelectedCallLogDataObject.getNumber() + "@" + mSelectedCallLogDataObject.getRemoteHost();
					}
				}
				
				// Anything from the first ':' onward is dropped, so "5551@host:5060" becomes
				// "5551@host". The domain is then removed as well when
				// RemoveFullyQualifiedNameFromContacts is on.
				if(lNumber.contains(":")) {
					lNumber = lNumber.split(":")[0];
				}
				boolean removeFullyQualifiedName = mSettingsUiCtrl.getBool(ESetting.RemoveFullyQualifiedNameFromContacts);
				if (lNumber.contains("@") && removeFullyQualifiedName) {
					lNumber = Utils.getPartBeforeAtSign(lNumber);
				}
				
				PhoneNumber lPhone = new PhoneNumber();
				lPhone.setNumber(lNumber);
				boolean lHaveSoftphoneType = mSettingsUiCtrl.getBool(ESetting.HaveSoftphoneType);
				// When HaveSoftphoneType is on, a number that is not numeric gets the subtype
				// -999; everything else is stored as a mobile number.
				if (!Validator.isNumeric(lNumber) && lHaveSoftphoneType) {
					lPhone.setSubType(-999);
				} else {
					lPhone.setSubType(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
				}
				
				ContactFullInfo lInfo = new ContactFullInfo();
				lInfo.getPhones().add(lPhone);
				// The new contact is prefilled with the logged name as first name, or else with
				// the remote name as display name. The edit screen then picks the contact up
				// through setContactForScreens.
				if(!TextUtils.isEmpty(lName)) {
					lInfo.setFirstName(lName);
				} else {
					String remoteName = mSelectedCallLogDataObject.getRemoteName();
					if (!TextUtils.isEmpty(remoteName)) {
						lInfo.setDisplayName(remoteName);
					}
				}
				
				mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents().setContactForScreens(lInfo);
				mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
				
				break;
			case MENU_ITEM_VIEW:
				ContactData lCData = null;
				int lContactId = mSelectedCallLogDataObject.getContactId();
				// A contact id of -1 means the entry is not linked, so a contact is looked up by
				// the username without domain. When found, that data is used directly instead of
				// being fetched again by id.
				if (lContactId == -1) {
					lCData = mContactsUiCtrl.getContactByNumber(lUsername);
					if (lCData != null) {
						lContactId = lCData.getId();
					}
				}
				ContactFullInfo lCFInfo = null;
				if (lContactId > -1){
					if (lCData != null) {
						lCFInfo = new ContactFullInfo(lCData);
					} else {
						lCFInfo = mContactsUiCtrl.getFullContactData(lContactId);
					}
				} else if (mSettingsUiCtrl.genbandEnabled()) {
					String lGBContactKey = mSelectedCallLogDataObject.getGenbandKey();
					if (!TextUtils.isEmpty(lGBContactKey)) {
						GenbandContactDataObject lContact = mMainActivity.getUIController().getGenbandContactUICBase().getUICtrlEvents().getContactByNickname(lGBContactKey, mSelectedCallLogDataObject.getAccount());
						if (lContact != null) {
							lCFInfo = GenbandContactDataConversion.getFriendsContactFullInfo(lContact);
						}
					}
				}
				if(lCFInfo != null) {
					mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents().setContactForScreens(lCFInfo);
					// The view screen is keyed by the contact-type variant, so the same screen id
					// opens in the mode that matches the enabled directory.
					ScreenKey lScreenKey = new ScreenKey(EScreen.ViewContacts.getScreenID(), 
							mSettingsUiCtrl.genbandEnabled() ? ContactViewScreenType.Genband : ContactViewScreenType.Regular);
					mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, lScreenKey);
				}
				break;
			case MENU_ITEM_DELETE_CALL_RECORDING:
				// The entry is copied into a final local because the confirm button runs later,
				// when mSelectedCallLogDataObject may already point at another row.
				final CallLogDataObject lCallLogDataObject = mSelectedCallLogDataObject;
		        AlertDialog.Builder lBuilder = new AlertDialog.Builder(mMainActivity);
		        lBuilder.setMessage(R.string.tAreYouSureToDeleteCallLog)
		               .setCancelable(true)
		               .setPositiveButton(R.string.tYes, new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                	   mLogUiCtrl.deleteRecordingFile(lCallLogDataObject.getId(), lCallLogDataObject.getRecordingFile());
		                	   mAdapter.notifyDataSetChanged();
		                   }
		               })
		               .setNegativeButton(R.string.tNo, new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                       dialog.cancel();
		                   }
		               });
		        mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().show(lBuilder.create());
				break;
				
			case MENU_ITEM_TRANSFER:
				IPhoneUIEvents lPhoneUICtrl = mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents();
				// Transfer acts only when exactly one call is active, the same condition under
				// which the menu item is added. The call is sent to lNumber, the logged number
				// without the remote host.
				if(lPhoneUICtrl.getCallCount() == 1) {
					CallData lCallData = lPhoneUICtrl.getCallListCopy().get(0);
					if(lCallData.isTransferPossible()) {
						lPhoneUICtrl.transfer(lCallData.getCallId(), lNumber, lAccount, false);
						mAdapter.notifyDataSetChanged();
					} else {
						mMainActivity.getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(
								LocalString.getStr(R.string.tPhoneTabTransferNotPossible), EStatusMsgCategory.PHONE_CATEGORY, StatusMessage.EStatusMsgType.MSG_TYPE_STATUS));
					}
				}
				break;
			case MENU_ITEM_UPDATE:
				try {
					String lLogNumber;
					if (TextUtils.isEmpty(mSelectedCallLogDataObject.getRemoteHost())) {
						lLogNumber = mSelectedCallLogDataObject.getNumber();
					} else {
						lLogNumber = mSelectedCallLogDataObject.getNumber() + "@" + mSelectedCallLogDataObject.getRemoteHost();
					}
					boolean removeFullQualifiedName = mSettingsUiCtrl.getBool(ESetting.RemoveFullyQualifiedNameFromContacts); 
					if (lLogNumber.contains("@") && removeFullQualifiedName) {
						lLogNumber = Utils.getPartBeforeAtSign(lLogNumber);
					}
					// The dialog style is 0, meaning no custom style, on API level 10 and below,
					// and CustomDialog_v10 above it.
					int lStyleInt = 0;
					if (Utils.getApiLevel() > 10) {
						lStyleInt = R.style.CustomDialog_v10;
					}
					ContactsAddToExisting lDialog = new  ContactsAddToExisting(mMainActivity, mAdapter, lLogNumber, lStyleInt);
					mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().show(lDialog, true);
				}catch (Exception ex){
					Log.e(LOG_TAG, "caught exception #03");
					throw new RuntimeException(ex);
				}
				break;
			case MENU_ITEM_VIDEOCALL:
				if (!mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents().callVideo(lCallNumber, lAccount)) {
					BriaError lErr = mUiController.getPhoneUICBase().getUICtrlEvents().getLastError();
					mUiController.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(lErr, EStatusMsgCategory.OTHER_CATEGORY));
				}
				break;
				
			case MENU_ITEM_SEND_SMS:	
				IAccountsUiCtrlActions lAccUICtrl = mAccountsUiCtrl;
				Account lDefAcc = null;
				int lLogContactId = mSelectedCallLogDataObject.getContactId();
				// The SMS recipient is always the logged number; lNumber becomes the session nickname
				String lSmsRecipient = mSelectedCallLogDataObject.getNumber();
				// For a linked contact, the entry's own account is used if it supports SMS,
				// otherwise the primary account, and the session nickname becomes the contact's
				// name. Unlinked entries always use the primary account.
				if (lLogContactId > -1) {
					Account lLogAcc = lAccUICtrl.getAccount(lAccount);
					if (lLogAcc == null || !lLogAcc.getBool(EAccSetting.IsSMS)) {
						lDefAcc = lAccUICtrl.getPrimaryAccount();
					} else {
						lDefAcc = lLogAcc;
					}
					lNumber = mSelectedCallLogDataObject.getName();
				} else {
					lDefAcc = lAccUICtrl.getPrimaryAccount();
					lSmsRecipient = lNumber;
				}
				
				// The session starts only when the chosen account has SMS on and is registered; in
				// every other case the toast explains that no SMS account is available.
				if (lDefAcc != null && lDefAcc.getBool(EAccSetting.IsSMS) && lDefAcc.isRegistered()) {
					ImSession lSession = mImUiCtrl.startImSession(lDefAcc.getStr(EAccSetting.Nickname), lSmsRecipient, ESessionType.eSMS);
					if (lSession != null) {
						if (lLogContactId > -1) {
							lSession.setContactId(lLogContactId);							
						}
						lSession.setPresence(new Presence("#SMS_SESSION#", lDefAcc));
						lSession.setNickname(lNumber);
						mMainActivity.getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(lSession);
						mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen);
						
					}
				} else {
					CustomToast.makeCustText(mMainActivity, LocalString.getStr(R.string.tNoBuddiesToastAccountsSMS), Toast.LENGTH_SHORT).show();
				}
				break;
				
			// IM and file transfer share one path; file transfer only adds the share step once the
			// conversation screen is shown.
			case MENU_ITEM_SEND_IM:
			case MENU_ITEM_FILE_TRANSFER:
				int lContactIdIM = mSelectedCallLogDataObject.getContactId();
				if (lContactIdIM > -1) {
					Account lAccIM = mAccountsUiCtrl.getAccount(lAccount);
					// When the entry's account is missing or not registered, the first active IM
					// account for the entry's domain is tried instead. If there is none, lAccIM
					// stays as it was and the check below fails.
					if (lAccIM == null || !lAccIM.isRegistered()) {
						List<Account> lList = mAccountsUiCtrl.getActiveImAccountsForDomain(mSelectedCallLogDataObject.getAccountDomain());
						if (lList.size() != 0) {
							lAccIM = lList.get(0);
						}
					}
					
					if (lAccIM != null && lAccIM.getBool(EAccSetting.IsIMPresence) && lAccIM.isRegistered()) {
						String lRecipient = mSelectedCallLogDataObject.getNumber();
						// A bare recipient is qualified with the chosen account's domain, so
						// "5551" on domain "d" becomes "5551@d".
						if (!lRecipient.contains("@")) {
							lRecipient += "@" +  lAccIM.getStr(EAccSetting.Domain);
						}
							
						ImSession lSession = mImUiCtrl.startImSession(lAccIM.getStr(EAccSetting.Nickname), 
								lRecipient, ESessionType.eIM);
						if (lSession != null) {
							lSession.setContactId(lContactIdIM);							
							mMainActivity.getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(lSession);
							// The screen is created here, not shown by id, so that shareFile can
							// be called on that exact instance after it is displayed.
							ImConversationScreen screen = new ImConversationScreen(mMainActivity);
							mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, screen);
							if (aItem.getItemId() == MENU_ITEM_FILE_TRANSFER) {
								screen.shareFile();
							}
						}
					} else {
						CustomToast.makeCustText(mMainActivity, LocalString.getStr(R.string.tNoBuddiesToastAccountsIM), 
								Toast.LENGTH_LONG).show();
					}
				} else {
					Log.e(LOG_TAG, "unexpected case: no contact for selected call log");
				}
				break;
			case MENU_ITEM_PREFIX_CALL:
				// A prefix call uses the raw logged number without the remote host. On failure it
				// reports the last error the same way a normal call does.
				if (!mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents().prefixCall(lNumber, lAccount, null)) {
					BriaError lErr = mUiController.getPhoneUICBase().getUICtrlEvents().getLastError();
					mUiController.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(lErr, EStatusMsgCategory.OTHER_CATEGORY));
				}
				break;
			default:
				Log.w(LOG_TAG, "onContextItemSelected! Wrong!");
				lRetVal = false;
				break;
		}
		
		return lRetVal;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu aMenu, View aV, ContextMenuInfo aMenuInfo) {
		Log.d(LOG_TAG, "onCreateContextMenu!");
		AdapterView.AdapterContextMenuInfo lInfo;
		
        // A context menu from a view that is not an adapter item is ignored, since no list
        // position is available.
        try {
            lInfo = (AdapterView.AdapterContextMenuInfo) aMenuInfo;
        } catch (ClassCastException e) {
            Log.e(LOG_TAG, "bad menuInfoIn", e);
            return;
        }
        
        boolean lShowDomain =  mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.ShowUriDomain);
		
		// The pressed entry is stored for onMenuItemClick. The domain and no-domain forms are
		// taken from the log controller for the contact and buddy checks further down.
		mSelectedCallLogDataObject = mLogUiCtrl.getCallLogItem(lInfo.position);
		String lNumber = mSelectedCallLogDataObject.getNumber();
		String lName = mSelectedCallLogDataObject.getName();
		String lNumberWithoutDomain = mLogUiCtrl.getNumberWithoutDomain(mSelectedCallLogDataObject);
		String lNumberWithDomain = mLogUiCtrl.getNumberWithDomain(mSelectedCallLogDataObject);
		
		// When genbandEnabled() is true, a directory contact is looked up by the number. If that
		// fails, it is tried again in the other form: without domain when the number has '@',
		// otherwise with the account domain added. The first match's name becomes the entry's key,
		// or "" when nothing matched.
		if(mSettingsUiCtrl.genbandEnabled()) {
			IGenbandContactUICtrlEvents lUiCtrl = mMainActivity.getUIController().getGenbandContactUICBase().getUICtrlEvents();
			List<GenbandContactDataObject> lList = lUiCtrl.getContactByNumber(lNumber,
					mSelectedCallLogDataObject.getAccount());
			if(lList == null || lList.isEmpty()) {
				Account lAcc = mAccountsUiCtrl.getAccount(mSelectedCallLogDataObject.getAccount());
				if(lAcc != null) {
					lList = lUiCtrl.getContactByNumber(lNumber.contains("@") ?
							lNumber.substring(0, lNumber.indexOf("@")) : 
								String.format("%s@%s", lNumber, lAcc.getStr(EAccSetting.Domain)),
								mSelectedCallLogDataObject.getAccount());
				}
			}
			if(lList != null && !lList.isEmpty()) {
				mSelectedCallLogDataObject.setGenbandKey(lList.get(0).getName());
			} else {
				mSelectedCallLogDataObject.setGenbandKey("");
			}
		}
		
		// The number shown in the menu gets a domain added or removed according to ShowUriDomain.
		// Because the index must be above 0, a number that starts with '@' is left as it is.
		if(lShowDomain) {
			if (!lNumber.contains("@")) {
				if (!TextUtils.isEmpty(mSelectedCallLogDataObject.getRemoteHost())) {
					lNumber = lNumber + "@" + mSelectedCallLogDataObject.getRemoteHost();
				} else {
					lNumber = lNumber + "@" + mSelectedCallLogDataObject.getAccountDomain();
				}
			}
		} else {
			int lLast = lNumber.indexOf('@');
			if(lLast > 0) {
				lNumber = lNumber.substring(0, lLast);
			}
		}
		
		if (mIsMetaswitch) {
			lNumber = Validator.getMetaswitchFormattedNumber(lNumber);
		}
		
		if(!TextUtils.isEmpty(lName)) {
			aMenu.setHeaderTitle(lName);
		} else {
			aMenu.setHeaderTitle(lNumber);
		}

		// Anonymous entries, whether flagged or with the number "anonymous" in any case, get no
		// call, contact or messaging items.
		if(!mSelectedCallLogDataObject.isAnonymous() && !mSelectedCallLogDataObject.getNumber().equalsIgnoreCase("anonymous")) {
			aMenu.add(0, MENU_ITEM_CALL, 0, mMainActivity.getText(R.string.callLog) + " " + lNumber).setOnMenuItemClickListener(this);

			String lAccountName = mSelectedCallLogDataObject.getAccount();
			// A missing account or the literal text "null" falls back to the primary account.
			if(lAccountName == null || lAccountName.equals("null")) {
				lAccountName = "";
			}
			Account lAccount;
			if(lAccountName.equals("")) {
				lAccount = mAccountsUiCtrl.getPrimaryAccount();
			} else {
				lAccount = mAccountsUiCtrl.getAccount(lAccountName);
			}

			if(mSettingsUiCtrl.prefixCallingEnabled()) {
				aMenu.add(0, MENU_ITEM_PREFIX_CALL, 0, mMainActivity.getText(R.string.tPrefixCall) + " " + lNumber).setOnMenuItemClickListener(this);
			}


			// A separate video item is added only when video is enabled and AlwaysOfferVideo is
			// off.
			if(lAccount != null && mAccountsUiCtrl.isVideoEnabled(lAccount) && !lAccount.getBool(EAccSetting.AlwaysOfferVideo)) {
				aMenu.add(0, MENU_ITEM_VIDEOCALL, 0, mMainActivity.getText(R.string.videoCallLog) + " " + lNumber).setOnMenuItemClickListener(this);
			}

			IPhoneUIEvents lPhoneUICtrl = mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents();
			// Transfer is offered only with exactly one call that is not incoming or ringing, when
			// broadWorksEnabled() is false and transfer is not disabled for the account.
			if(lPhoneUICtrl.getCallCount() == 1 
					&& !mSettingsUiCtrl.broadWorksEnabled() 
					&& !mCallTransferDisabled
					&& lPhoneUICtrl.getPhoneUIState() != EPhoneUIState.eIncomingVoipCall
					&& lPhoneUICtrl.getPhoneUIState() != EPhoneUIState.eRinging) {
				aMenu.add(0, MENU_ITEM_TRANSFER, 0, mMainActivity.getText(R.string.callTransferLog) + " " + lNumber).setOnMenuItemClickListener(this);
			}
		}
		
		if (!mSettingsUiCtrl.broadWorksEnabled()) {
			aMenu.add(0, MENU_ITEM_DELETE, 0, R.string.deletLog).setOnMenuItemClickListener(this);
		}
		
		if((RecordingUtils.fileExists(mSelectedCallLogDataObject.getRecordingFile()) && !mSettingsUiCtrl.broadWorksEnabled())) {
			aMenu.add(0, MENU_ITEM_DELETE_CALL_RECORDING, 0, R.string.tDeleteCallRecording).setOnMenuItemClickListener(this);
		}
		
		if(!mSelectedCallLogDataObject.isAnonymous() && !mSelectedCallLogDataObject.getNumber().equalsIgnoreCase("anonymous")) {
			// A number known in contacts, with or without domain, or matched to a directory key,
			// gets "view contact". Otherwise it gets "add" and, when any contacts exist, "update
			// existing".
			if (!(mContactsUiCtrl.isNumberExistingInContacts(lNumberWithoutDomain) || mContactsUiCtrl.isNumberExistingInContacts(lNumberWithDomain)||
					(!TextUtils.isEmpty(mSelectedCallLogDataObject.getGenbandKey())))) {
				if (!mSettingsUiCtrl.broadWorksEnabled() && lNumber != null && lNumber.length() != 0) {
					aMenu.add(0, MENU_ITEM_ADD, 0, R.string.addLogToContacts).setOnMenuItemClickListener(this);
					try {
						// An adapter is built just to count the contacts, and "update existing" is
						// added only when that count is above zero.
						ContactTabScreenListAdapter lAdapter = new ContactTabScreenListAdapter(mMainActivity);
						if (lAdapter.getCount() > 0) {
							aMenu.add(0, MENU_ITEM_UPDATE, 0, R.string.updateExistingLogContactDetails).setOnMenuItemClickListener(this);
						}
					} catch (Exception e){
						Log.e(LOG_TAG, "caught exception #02");
						throw new RuntimeException(e);
					}
				}
			} else {
				aMenu.add(0, MENU_ITEM_VIEW, 0, R.string.viewLogContactDetails).setOnMenuItemClickListener(this);
			}
		}
		if(!mSelectedCallLogDataObject.isAnonymous() && !mSelectedCallLogDataObject.getNumber().equalsIgnoreCase("anonymous")){
			boolean lAppFeatureImps = mSettingsUiCtrl.checkAppFeature(ESetting.FeatureImps);
			Account lSetAccount = mAccountsUiCtrl.getAccount(mSelectedCallLogDataObject.getAccount());
			// SMS needs the IMPS feature, the global Sms setting and an SMS-enabled account for
			// this entry.
			if (lAppFeatureImps && mSettingsUiCtrl.getBool(ESetting.Sms) && lSetAccount != null && lSetAccount.getBool(EAccSetting.IsSMS)) {
				aMenu.add(0, MENU_ITEM_SEND_SMS, 0, R.string.tSendSms).setOnMenuItemClickListener(this);
			}
			
			if (lAppFeatureImps && mSettingsUiCtrl.getBool(ESetting.ImPresence) && lSetAccount != null && 
		 			lSetAccount.getBool(EAccSetting.IsIMPresence) && !mSettingsUiCtrl.broadWorksEnabled()) {
				// The buddy is looked up as number-without-domain plus the account domain, under
				// the account nickname. IM is offered only if such a buddy exists, and file share
				// only if it also has the RCS file-transfer capability.
				Buddy lBuddy = mBuddyUiCtrl.getBuddy(lNumberWithoutDomain + "@" + lSetAccount.getStr(EAccSetting.Domain), lSetAccount.getStr(EAccSetting.Nickname));
				if (lBuddy != null) {
					aMenu.add(0, MENU_ITEM_SEND_IM, 0, R.string.tBuddySendIM).setOnMenuItemClickListener(this);
					if (mBuddyUiCtrl.checkBuddyRcsCapability(lBuddy, ERcsCapability.FileTransfer)) {
						aMenu.add(0, MENU_ITEM_FILE_TRANSFER, 0, R.string.tFileShare).setOnMenuItemClickListener(this);
					}
				}
			}
		}
	}
	
	
	/** Click on the list item */
	@Override
	public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
		// The position and entry are handed to the log controller before the detail screen opens.
		// The screen is keyed by position, so each row gets its own detail screen state.
		CallLogDataObject lData = mLogUiCtrl.getCallLogItem(aPosition);
		mLogUiCtrl.setPositionForScreen(aPosition);
		mLogUiCtrl.setCallLogDataObject(lData);			
		ScreenKey lKey = new ScreenKey(EScreen.CallLogDetailScreen.getScreenID(), aPosition);
		mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, lKey);				
	}


	public void onBarStatusMessageChanged(String aMessage) {}

	public void onBarStatusIconChanged(int aIcon) {}

	public void onBarStatusPresenceChanged(String aPresence) {}

	@Override
	public void onNewStatusMessage(StatusMessage aMessage) {
		// Any new status message closes the call-progress dialog of this screen and the one held
		// by the adapter. Failures while dismissing are ignored so that one dialog's failure does
		// not stop the other from closing.
		try {
			if (mGBAlertDialog != null && mGBAlertDialog.isShowing()) {
				mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGBAlertDialog);
				mGBAlertDialog = null;
			}
		} catch (Exception ex) {}
		try {
			if (mAdapter.mGBAlertDialog != null && mAdapter.mGBAlertDialog.isShowing()) {
				mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mAdapter.mGBAlertDialog);
				mAdapter.mGBAlertDialog = null;
			}
		} catch (Exception ex) {}
	}
}
