/*
 * Provides the shared base of a contacts list screen. It fills a ListView through a list adapter
 * and keeps an empty-state message, an add-contact button and a progress bar in step with loading
 * and search state. A long-press context menu lets the user view, edit, delete, SMS or IM a
 * contact. The constructor attaches the screen as an observer to the settings, contacts, accounts
 * and buddy controllers, plus the NAB sync controller when that feature setting is on, and
 * onDestroy detaches the same set. Controller callbacks such as onContactListChanged and
 * onContactDeleted refresh the adapter, rebuild the letter index and recompute the empty view,
 * while subclasses supply the log tag, presence drawing, filter-bar visibility, row view holders
 * and the delete dialog.
 */
package com.lanvino.voip.ui.contacts.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.nabsync.NabSyncController.NabSyncTrigger;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.customelements.internal.views.ObservableListView;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.uiframework.coloring.ColoringHelper.EColoringMode;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.all.BriaContactsListAdapter;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.contacts.helpers.SearchControlHandler;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlObserver;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlObserver;
import com.lanvino.voip.uicontroller.nabsync.INabSyncUICtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Abstract base that is its own click, menu, item-click and controller observer, so every listener
 * set in this class routes back into one instance.
 */
public abstract class ContactScreen
		extends
			ContactBaseScreen
		implements
			OnMenuItemClickListener,
			OnClickListener,
			OnCreateContextMenuListener,
			OnItemClickListener,
			IAccountsUiCtrlObserver,
			IBuddyUICtrlObserver,
			IContactsUICtrlObserver,
			INabSyncUICtrlObserver,
			ISettingsUiObserver {
	
	/**
	 * Item ids for the context menu, matched by the switch in onMenuItemClick. onCreateContextMenu
	 * here adds only view, edit, delete, send SMS and send IM, and an id with no case in that
	 * switch makes onMenuItemClick return false.
	 */
	protected static final int CONTEXT_VIEW_ID = 1;
	protected static final int CONTEXT_CALL_ID = 2;
	protected static final int CONTEXT_EDIT_ID = 3;
	protected static final int CONTEXT_DELETE_ID = 4;
	protected static final int CONTEXT_TRANSFER_ID = 5;
	protected static final int CONTEXT_SEND_SMS_ID = 6;
	protected static final int CONTEXT_ADD_BUDDY_ID = 7;
	protected static final int CONTEXT_SEND_IM_ID = 8;
	
	private static final String LOG_TAG = ContactScreen.class.getSimpleName();
	
	/**
	 * List position of the last tapped or menu-picked row. onCreate passes it to repositionList
	 * and then resets it to -1, a value repositionList ignores.
	 */
	protected int mItemIndexSelected = -1;
	/**
	 * Contact id picked for sending SMS; it is read back when the new SMS session gets its contact
	 * id and nickname.
	 */
	protected int mContactIdSelected = -1;
	
	protected ViewGroup mContactListIndex;
	
	protected ProgressBar mProgress;
	
	@Inject(id = R.id.contact_screen_add_contact, tag = 1, back = ESetting.ColorBrandDefault, fore = ESetting.ColorBlack, fade = true)
	protected Button mListEmptyAddContact;
	
	@Inject(id = R.id.contacts_screen_list, back = ESetting.ColorSelection)
	protected ObservableListView mContactList;
	
	@Inject(id = R.id.contacts_screen_empty_view, col = false)
	protected TextView mListEmptyView;
	
	@Inject (id = R.id.contacts_screen_filter_bar, tag = 5, back = ESetting.ColorNavBar)
	private ViewGroup mFilterBar;
	
	@Inject(id = R.id.search_elevated_back, back = ESetting.ColorBrandDefault, fade = true)
	private ImageView mSearchBack;
	
	@Inject(id = R.id.search_elevated_clear, back = ESetting.ColorBrandDefault, fade = true)
	private ImageView mSearchClear;
	
	@Inject(id = R.id.search_elevated_layout, col = false)
	private ViewGroup mSearchLayout;
	
	@Inject(id = R.id.search_elevated_box, col = false)
	private EditText mSearchBox;
	
	/**
	 * Created once in the constructor and reused by every refresh, so it must exist before
	 * onCreate, refreshEmptyView or any observer callback runs.
	 */
	public BriaContactsListAdapter mCurAdapter;
	
	protected ISettingsUiCtrlActions mSettingsUICtrl;
	
	/**
	 * Handler bound to the thread that builds the screen; it carries the delayed index-letter
	 * rebuilds, and onStop drops all of its pending posts.
	 */
	protected Handler mUiThread;
	
	/**
	 * Set only when this screen starts a manual sync, so onSyncComplete shows a failure dialog
	 * only for syncs the user asked for; it is cleared after every completion.
	 */
	private boolean mContactSyncStarted = false;
	
	protected SearchControlHandler mSearchHandler;
	
	/**
	 * Empty header row the height of the filter or search bar, so the first contact is not hidden
	 * under the bar; initElevatedSearch removes it again.
	 */
	private View mPlaceholderView;
	
	// Resource IDs
	public enum ERscIDs {
		/**
		 * Keys that getResourceID turns into layout, view and drawable ids; ENone has no case
		 * there and maps to -1.
		 */
		ENone, EDefaultPhoto, EListLayout, EContactImage, EContactListIndex, EContactFirstName, EContactLastName, EListView, EContactPresenceImage, EBuddyNote, EProgressBar_ID, ERCSImageIcon
	}
	
	public enum EStringIDs {
		/**
		 * Keys that getStringId turns into string resources; EMENU_SEARCH, EMENU_GROUP_CALL,
		 * EMENU_CLEAR_CALL_GROUP, EMENU_AUTO_PRESENCE, EMENU_CTX_CALL, EMENU_CTX_ADD_BUDDY and
		 * ENone have no case there and yield -1.
		 */
		ENone, EMENU_FILTER, ESUBMENU_BUTTON_CANCEL, ESUBMENU_FILTER_BRIA, ESUBMENU_FILTER_ALL, EMENU_NEW, EMENU_SEARCH, EMENU_GROUP_CALL, EMENU_CLEAR_CALL_GROUP, EMENU_AUTO_PRESENCE, EMENU_CTX_EDIT, EMENU_CTX_VIEW, EMENU_CTX_CALL, EMENU_CTX_HEADER, EMENU_CTX_DEL, EMENU_CTX_SEND_SMS, EMENU_CTX_SEND_IM, EMENU_CTX_ADD_BUDDY, EMENU_YES, EMENU_NO, E_ARE_YOU_SURE, EPHONE_TYPE_MOBILE, EPHONE_TYPE_HOME, EPHONE_TYPE_WORK, EPHONE_TYPE_MAIN, EPHONE_TYPE_OTHER, EPHONE_TYPE_CALL, EPHONE_TYPE_TRANSFER, EMPTY
	}
	
	/**
	 * Observers and the sync button are wired first, then views are looked up, the adapter is
	 * created and the filter bar visibility is set. When the NAB sync setting is on and a sync is
	 * already running, onSyncStarted runs at once, so the button starts disabled and spinning.
	 */
	public ContactScreen(MainActivity aMain) {
		super(aMain);
		mSettingsUICtrl = aMain.getUIController().getSettingsUICBase().getUICtrlEvents();
		aMain.getUIController().getSettingsUICBase().getObservable().attachObserver(this);
		
		if (mSettingsUICtrl.getBool(ESetting.FeatureRogersNabSync))
		{
			// Setup sync button
			aMain.getUIController().getNabSyncUICBase().getObservable().attachObserver(this);
			mSyncContactsBtn.setVisibility(View.VISIBLE);
			mSyncContactsBtn.setOnClickListener(this);
			if (aMain.getUIController().getNabSyncUICBase().getUICtrlEvents().isSyncInProgress())
				onSyncStarted();
		}

		// The letter index and progress bar are found by id through getResourceID rather than
		// through the annotated fields above.
		mContactListIndex = (ViewGroup) getScreenLayout().findViewById(getResourceID(ERscIDs.EContactListIndex));
		
		mProgress = (ProgressBar) getScreenLayout().findViewById(getResourceID(ERscIDs.EProgressBar_ID));
		
		mContactList.setFocusable(true);
		mCurAdapter = createAdapter();
		
		if (mGroupsButton != null)
			mGroupsButton.setOnClickListener(this);
		
		// Filter bar visibility is decided here, again in onStart and again on every settings
		// change.
		showHideBuddyList();
		
		aMain.getUIController().getContactsUICBase().getObservable().attachObserver(this);
		aMain.getUIController().getAccountsUICBase().getObservable().attachObserver(this);
		aMain.getUIController().getBuddyUICBase().getObservable().attachObserver(this);
		
		mUiThread = new Handler();
	}
	
	@Override
	protected int getLayoutResourceId() {
		return getResourceID(ERscIDs.EListView);
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();
		Log.d(LOG_TAG, "showScreen()");
		
		// The empty view is set up before the adapter is attached, from the cursor-loaded flag and
		// the search state.
		refreshEmptyView();
		
		try {
			
			// The placeholder height is the search-area item height when contact groups are on,
			// otherwise the filter bar height. The same value becomes the empty view's top margin,
			// so the message sits below the bar.
			int heightPx = 0;
			mPlaceholderView = new View(getMainActivity());
			
			// The standard filter bar height.
			if (mSettingsUICtrl.getBool(ESetting.FeatureContactGroups))
				heightPx = getMainActivity().getResources().getDimensionPixelSize(R.dimen.searchAreaItemHeight);
			else
			heightPx = getMainActivity().getResources().getDimensionPixelSize(R.dimen.filterBarHeight);
			
			/*
			 * This is used to add empty space the height of the search bar (when it is present) so items
			 * don't get cut off!
			 */
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, heightPx, 0, 0);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mListEmptyView.setLayoutParams(params);
			
			mPlaceholderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, heightPx));
			
			// With elevated search no bar covers the list, so no placeholder header is added and
			// list positions equal adapter positions.
			if (!getUseElevatedSearch())
				mContactList.addHeaderView(mPlaceholderView, null, false);
		}
		catch (Exception e) {
			// Layout errors here are only logged; the screen still gets its adapter below.
			Log.e(LOG_TAG, "caught exception #12");
		}
		
		try {
			// Generates adapter based on current list screen.
			mContactList.setAdapter(mCurAdapter);
			
			// An empty adapter with no update running starts a background load, and its results
			// arrive later through onContactListChanged.
			if ((mCurAdapter.getCount() == 0) && !getContactUICtrl().isUpdateInProgress()) {
				getContactUICtrl().updateContactsInBackground();
			}
		}
		catch (Exception e) {
			Log.e(LOG_TAG, "caught exception #m12");
			// Adapter setup failures are rethrown unchecked, which ends the screen creation.
			throw new RuntimeException(e);
		}
		
		mContactList.setOnItemClickListener(this);
		// Scrolls back to the row picked before leaving the screen, then clears it so a later
		// onCreate does not reuse it.
		repositionList(mItemIndexSelected);
		mItemIndexSelected = -1;
		
		mContactList.setOnCreateContextMenuListener(this);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Builds "label: g1, g2, " and later cuts the last two characters. With groups [null,
		// "Work"] the result is "label: <all-contacts text>, Work"; with no groups the text is
		// "label: " and the cut leaves only "label". A null group stands for the all-contacts
		// group.
		String groupsText = getMainActivity().getString(R.string.tContactGroups) + ": ";
		
		showHideBuddyList();
		Utils.applyFontsToAllChildViews(mContactListIndex, false);
		
		mContactList.setEmptyView(mListEmptyView);
		
		// The current search text length is passed statically to the adapter class; it is skipped
		// when there is no search box.
		if ((getSearchBox() != null) && (getSearchBox().getText() != null))
			BriaContactsListAdapter.setFilterSize(getSearchBox().getText().length());
		
		for (String g : getMainActivity().getController().getContactsCtrl().getEvents().getGroupsForDisplay()) {
			if (g == null) {
				groupsText += getMainActivity().getString(R.string.tAllContactsGroup) + ", ";
			}
			else {
				groupsText += g + ", ";
			}
			mCurAdapter.refreshData();
		}
		
		mGroupsTextView.setText(groupsText.substring(0, groupsText.length() - 2));
	}
	
	@Override
	protected void onStop() {
		// Removes every pending post, including the 500 ms index rebuilds, so none of them runs
		// while the screen is stopped.
		mUiThread.removeCallbacksAndMessages(null);
		super.onStop();
	}
	
	
	@Override
	protected void onDestroy() {
		// Detaching is skipped when the activity is gone, but the list below is still emptied. The
		// NAB sync observer is detached only under the same setting that attached it in the
		// constructor.
		if (getMainActivity() != null) {
			// Marks the cursor as unloaded, so refreshEmptyView shows the progress state until
			// contacts arrive again.
			getContactUICtrl().setCursorLoaded(false);
			getMainActivity().getUIController().getSettingsUICBase().getObservable().detachObserver(this);
			getMainActivity().getUIController().getContactsUICBase().getObservable().detachObserver(this);
			getMainActivity().getUIController().getAccountsUICBase().getObservable().detachObserver(this);
			getMainActivity().getUIController().getBuddyUICBase().getObservable().detachObserver(this);
			if (mSettingsUICtrl.getBool(ESetting.FeatureRogersNabSync))
				getMainActivity().getUIController().getNabSyncUICBase().getObservable().detachObserver(this);
		}
		
		try {
			if (mCurAdapter != null) {
				mCurAdapter.emptyList();
			}
		}
		catch (Exception e) {
			Log.e(LOG_TAG, "caught exception #11");
			throw new RuntimeException(e);
		}
		
		super.onDestroy();
	}
	
	/**
	 * A failed cast means the menu did not come from an adapter row, and no menu is built. View,
	 * edit and delete are always added. SMS needs the IM feature, the SMS setting, a resolved
	 * contact and at least one active SIP account with SMS enabled. IM needs the IM feature, the
	 * presence setting and a contact with a non-empty extension.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfoIn) {
        Log.d(LOG_TAG, "onCreateContextMenu!");
		AdapterView.AdapterContextMenuInfo menuInfo;
		try {
			menuInfo = (AdapterContextMenuInfo) menuInfoIn;
		}
		catch (ClassCastException e) {
			Log.e(LOG_TAG, "bad menuInfoIn", e);
			return;
		}
		
		// May be null, for example for the placeholder header row or an empty list; the three base
		// items are still added.
		ContactFullInfo contactData = getContactData(menuInfo.position);
		
		menu.setHeaderTitle(getMainActivity().getString(getStringId(EStringIDs.EMENU_CTX_HEADER)));
		menu.add(Menu.NONE, CONTEXT_VIEW_ID, Menu.NONE, getMainActivity().getString(getStringId(EStringIDs.EMENU_CTX_VIEW)))
				.setOnMenuItemClickListener(this);
		menu.add(Menu.NONE, CONTEXT_EDIT_ID, Menu.NONE, getMainActivity().getString(getStringId(EStringIDs.EMENU_CTX_EDIT)))
				.setOnMenuItemClickListener(this);
		menu.add(Menu.NONE, CONTEXT_DELETE_ID, Menu.NONE, getMainActivity().getString(getStringId(EStringIDs.EMENU_CTX_DEL)))
				.setOnMenuItemClickListener(this);
		
		if (mSettingsUICtrl.checkAppFeature(ESetting.FeatureImps))
		{
			if (mSettingsUICtrl.getBool(ESetting.Sms) && contactData != null)
			{
				List<Account> accounts = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents().getActiveAccountsWithEnabledSMS(EAccountType.Sip);
				if (!accounts.isEmpty()) {
					menu.add(Menu.NONE, CONTEXT_SEND_SMS_ID, Menu.NONE,
							getMainActivity().getString(getStringId(EStringIDs.EMENU_CTX_SEND_SMS)))
							.setOnMenuItemClickListener(this);
				}
			}

			if ((mSettingsUICtrl.getBool(ESetting.ImPresence))  && contactData != null && !TextUtils.isEmpty(contactData.getExtension())) {
				menu.add(Menu.NONE, CONTEXT_SEND_IM_ID, Menu.NONE,
						getMainActivity().getString(getStringId(EStringIDs.EMENU_CTX_SEND_IM)))
						.setOnMenuItemClickListener(this);
			}
		}
	}
	
	/**
	 * Resolves the contact for the long-pressed row, records the row for repositionList, then acts
	 * on the menu id. Exceptions while resolving the contact are rethrown unchecked. Every handled
	 * id returns true, even when the action ends in a toast.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
		int contactId = -1;
		int itemId = menuInfo.position;
		ContactFullInfo contactData;
		
		try {
			
			contactData = getContactData(menuInfo.position);
			mItemIndexSelected = itemId;
			if (contactData != null) {
				contactId = contactData.getId();
			}
		}
		catch (Exception e) {
			Log.e(LOG_TAG, "caught exception #19");
			throw new RuntimeException(e);
		}
		
		switch (item.getItemId()) {
			case CONTEXT_EDIT_ID:
				// Try to edit contact
				getContactUICtrl().setContactForScreens(contactData);
				
				getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
				mItemIndexSelected = itemId;
				return true;
			case CONTEXT_DELETE_ID:
				// Try to delete contact
				AlertDialog delete;
				// When the placeholder header is present, list position 0 is the header, so the
				// dialog gets position - 1 as the adapter index; the row at list position 3 is
				// adapter item 2.
				if (!getUseElevatedSearch())
					delete = createDeleteContactDialog(contactId, menuInfo.position - 1);
				else
					delete = createDeleteContactDialog(contactId, menuInfo.position);
				
				getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(delete);
				return true;
			case CONTEXT_VIEW_ID:
				// Try to view contact
				getContactUICtrl().setContactForScreens(contactData);
				
				getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ViewContacts);
				mItemIndexSelected = itemId;
				return true;
			
			// SMS is sent from the primary account, which must be registered, and its nickname is
			// the sender. The session opens to a fixed SMS session target and is stored as the
			// last IM session before the SMS screen is shown.
			case CONTEXT_SEND_SMS_ID:
				mContactIdSelected = contactId;
				Account account = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();
				if (account != null && account.isRegistered()) {
					String from = account.getStr(EAccSetting.Nickname);
					ImSession session = getMainActivity().getUIController().getImUICBase().getUICtrlEvents().startImSession(from, "#SMS_SESSION#", ESessionType.eSMS);
					if(session!=null){
						String nickname = getContactUICtrl().getDisplayName(mContactIdSelected);
						session.setContactId(mContactIdSelected);
						session.setNickname(nickname);
						getMainActivity().getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(session);
						getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSmsScreen);
					}	
				}
				else {
					CustomToast.makeCustText(getMainActivity(), LocalString.getStr(R.string.tNoBuddiesToastAccountsSMS), Toast.LENGTH_SHORT).show();
				}
				
				return true;
			case CONTEXT_SEND_IM_ID:
				
				// A null contact does nothing here and still returns true.
				if (contactData != null) 
				{
					// The contact's own account is tried first. If it is missing, unregistered or
					// has IM presence off, the first active IM account for the contact's domain is
					// used instead; a contact with no domain gets no fallback.
					Account activeAccount = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents().getAccount(contactData.getAccountId());
					// Fall back to an active IM account of the contact's domain
					if ((activeAccount == null || !activeAccount.isRegistered() || !activeAccount.getBool(EAccSetting.IsIMPresence))
							&& contactData.getDomain() != null) 
					{
						List<Account> accList = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents().getActiveImAccountsForDomain(contactData.getDomain());
						if (accList.size() != 0) 
							activeAccount = accList.get(0);
					}
					// Sending needs a registered account with IM presence and a non-empty
					// extension-with-domain. A missing extension shows one toast and a missing
					// account shows another.
					if (activeAccount != null && activeAccount.isRegistered() && activeAccount.getBool(EAccSetting.IsIMPresence)) {
						String sendingJID = contactData.getExtensionWithDomain();
						String nickname = contactData.getDisplayNameForUI();
						if (!TextUtils.isEmpty(sendingJID)) {
							ImSession session = getMainActivity().getUIController().getImUICBase().getUICtrlEvents().startImSession(activeAccount.getStr(EAccSetting.Nickname), sendingJID, ESessionType.eIM);
							if (session != null) {
								session.setNickname(nickname);
								session.setContactId(contactData.getId());
								getMainActivity().getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(session);
								getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen);
							}
						}else{
							CustomToast.makeCustText(getMainActivity(), R.string.tNoExtensionSelected, Toast.LENGTH_LONG).show();
						}
					}else {
						CustomToast.makeCustText(getMainActivity(), R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
					}
				}
				
				return true;
		}
		
		return false;
	}
	
	
	/**
	 * Visibility comes from the subclass's updateFilterVisibilities, but only when the billing
	 * controller's events exist; otherwise, or on any exception, it is GONE. The bar gets that
	 * value only when the IM or LDAP feature is on and is hidden in every other case.
	 */
	private void showHideBuddyList() {
		int vis = View.VISIBLE;
		try {
			vis = getMainActivity().getUIController().getBillingUICBase().getUICtrlEvents() != null ? updateFilterVisibilities() : View.GONE;
		} catch(Exception e) {
			Log.w(LOG_TAG, "Something is null here. Bad controller!");
			vis = View.GONE;
		}
		
		if( getScreenLayout() != null )
		{
			final LinearLayout filterBar= (LinearLayout)getScreenLayout().findViewById(R.id.contacts_screen_filter_bar);
			if(mSettingsUICtrl.getBool(ESetting.FeatureImps) ||mSettingsUICtrl.getBool(ESetting.FeatureLdap)){
				filterBar.setVisibility(vis);
			}else{
				
				filterBar.setVisibility(View.GONE);
			}
		}
	}
	
	public ListView getList() {
		return mContactList;
	}
	
	/**
	 * A failure to build the adapter is rethrown unchecked, so constructing the screen fails.
	 */
	protected BriaContactsListAdapter createAdapter() {
		try {
			return new BriaContactsListAdapter(getMainActivity(), this);
		}
		catch (Exception e) {
			Log.e(LOG_TAG, "caught exception #09");
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Keys with no case return -1 and log an error under the subclass's log tag.
	 */
	protected int getStringId(EStringIDs eStringID) {
		int strID = -1;
		switch (eStringID) {
			default:
				Log.e(getLogTag(), "getStringId() - unknown ID");
				break;
			case EMENU_FILTER:
				strID = R.string.cl_menu_filter;
				break;
			case EMENU_NEW:
				strID = R.string.cl_menu_new;
				break;
			case ESUBMENU_BUTTON_CANCEL:
				strID = R.string.cl_submenu_button_cancel;
				break;
			case ESUBMENU_FILTER_ALL:
				strID = R.string.cl_submenu_filter_all;
				break;
			case ESUBMENU_FILTER_BRIA:
				strID = R.string.cl_submenu_filter_bria;
				break;
			case EMENU_CTX_EDIT:
				strID = R.string.cl_context_edit;
				break;
			case EMENU_CTX_VIEW:
				strID = R.string.cl_context_view;
				break;
			case EMENU_CTX_HEADER:
				strID = R.string.cl_context_header;
				break;
			case EMENU_CTX_DEL:
				strID = R.string.cl_context_delete;
				break;
			case EMENU_CTX_SEND_SMS:
				strID = R.string.cl_context_send_sms;
				break;
			case EMENU_CTX_SEND_IM:
				strID = R.string.tBuddySendIM;
				break;
			case EMENU_YES:
				strID = R.string.tYes;
				break;
			case EMENU_NO:
				strID = R.string.tNo;
				break;
			case E_ARE_YOU_SURE:
				strID = R.string.tAreYouSureDialog;
				break;
			case EPHONE_TYPE_CALL:
				strID = R.string.tPhoneTypeCall;
				break;
			case EPHONE_TYPE_TRANSFER:
				strID = R.string.tPhoneTypeTransfer;
				break;
			case EPHONE_TYPE_HOME:
				strID = R.string.tPhoneTypeHome;
				break;
			case EPHONE_TYPE_MAIN:
				strID = R.string.tPhoneTypeMain;
				break;
			case EPHONE_TYPE_MOBILE:
				strID = R.string.tPhoneTypeMobile;
				break;
			case EPHONE_TYPE_WORK:
				strID = R.string.tPhoneTypeWork;
				break;
			case EPHONE_TYPE_OTHER:
				strID = R.string.tPhoneTypeOther;
				break;
			case EMPTY:
				strID = R.string.tEmptyDisplayName;
				break;
		}
		
		return strID;
	}
	
	/**
	 * Static lookup usable without an instance; ENone has no case and returns -1.
	 */
	public static int getResourceID(ERscIDs eRscID) {
		int rcsID = -1;
		
		switch (eRscID) {
			case EDefaultPhoto:
				rcsID = R.drawable.default_avatar;
				break;
			case EListLayout:
				rcsID = R.layout.contacts_list_item;
				break;
			case EContactImage:
				rcsID = R.id.contact_image;
				break;
			case EContactListIndex:
				rcsID = R.id.contact_list_index;
				break;
			case EContactFirstName:
				rcsID = R.id.cl_contact_first_name;
				break;
			case EContactLastName:
				rcsID = R.id.cl_contact_last_name;
				break;
			case EListView:
				rcsID = R.layout.contacts_screen;
				break;
			case EContactPresenceImage:
				rcsID = R.id.cl_presence_status_iv;
				break;
			case EProgressBar_ID:
				rcsID = R.id.contacts_screen_progress;
				break;
			case EBuddyNote:
				rcsID = R.id.cl_buddy_note;
				break;
			case ERCSImageIcon:
				rcsID = R.id.contact_image_rcs;
				break;
		}
		
		return rcsID;
	}
	
	@Override
	protected void mapColoringViews() {
		
		// Base mappings are added first, then the search bar, group selector and sync button
		// colors.
		super.mapColoringViews();
		
		addColorViewMapping(R.id.search_box_groups_layout, null, ESetting.ColorAuxNavBar);
		addColorViewMapping(R.id.search_box_groups_tv, null, ESetting.ColorAuxNavBar, EColoringMode.Inverse);
		addColorViewMapping(R.id.search_box_groups_tv, null, ESetting.ColorAuxNavBar);
		addColorViewMapping(R.id.search_box_arrow, null, ESetting.ColorAuxNavBar, EColoringMode.Inverse);
		addColorViewMapping(R.id.search_box_search_bar, null,  ESetting.ColorSearchBar);
		addColorViewMapping(R.id.sync_contacts, null,  ESetting.ColorNavBar, EColoringMode.Inverse);
	}
	
	
	@Override
	/**
	 *  Override by sub class to do something when search box text changed
	 */
	public void searchContacts(CharSequence s) {
		
	}
	
	
	/**
	 * Search for all contact even all the groups
	 */
	public void searchContactsGlobal(CharSequence s) {
		// Does nothing when no search box is set. Otherwise it replaces the text and puts the
		// cursor at its end, so for "ann" the cursor lands at index 3.
		if (getSearchBox() != null) {
			getSearchBox().setText(s);
			getSearchBox().setSelection(s.length());
		}
	}
	
	@Override
	protected BaseAdapter getCurrentAdapter() {
		return mCurAdapter;
	}
	
	/**
	 * Ignores -1 and any index at or past the count, so a stale index left after deletions does
	 * not move the list. The count comes from the list's own adapter, which includes the
	 * placeholder header when one was added.
	 */
	public void repositionList(int itemId) {
		Log.d(LOG_TAG, "rePosition() - " + itemId);
		if (mContactList == null || mContactList.getAdapter() == null)
			return;
		
		if (itemId > -1 && itemId < mContactList.getAdapter().getCount()) {
			mContactList.setSelection(itemId);
		}
	}
	
	/**
	 * Has two states. Before the contact cursor is loaded, the message, the add button and,
	 * without elevated search, the search layout are hidden, and the progress bar shows if the
	 * adapter is empty. After loading, the progress bar hides, an empty list shows "no matches"
	 * while a search text or group filter is active, and otherwise the add-contact button replaces
	 * the blank message.
	 */
	public void refreshEmptyView() {
		Log.d(LOG_TAG, "refreshEmptyView() called");
		if (!getContactUICtrl().isCursorLoaded()) {
			mListEmptyView.setText("");
			mListEmptyView.setVisibility(View.GONE);
			mListEmptyAddContact.setVisibility(View.GONE);
			if (!getUseElevatedSearch())
				getSearchLayout().setVisibility(View.GONE);
			if (mCurAdapter.getCount() < 1) {
				mProgress.setVisibility(View.VISIBLE);
			}
			
		}
		else {
			
			String filterText = "";
			if (getSearchBox() == null) {
				filterText = "";
			}
			else {
				filterText = getSearchBox().getText().toString().trim();
			}
			
			ArrayList<String> filterGroups = getContactUICtrl().getGroupsForDisplay();
			// With neither a search text nor a group filter the message stays blank, because in
			// that case the add-contact button is shown below instead of it.
			if (filterText.isEmpty() && (filterGroups == null || filterGroups.isEmpty())) {
				mListEmptyView.setText("");
			}
			else {
				mListEmptyView.setText(R.string.cl_warning_no_matches);
			}
			mProgress.setVisibility(View.GONE);
			if (mCurAdapter.getCount() > 0) {
				mListEmptyView.setVisibility(View.GONE);
				if (!getUseElevatedSearch())
					getSearchLayout().setVisibility(View.VISIBLE);
			}
			else {
				mListEmptyView.setVisibility(View.VISIBLE);
				if (!getUseElevatedSearch()) {
					if (filterText.isEmpty() && (filterGroups == null || filterGroups.isEmpty())) {
						getSearchLayout().setVisibility(View.GONE);
					}
					else {
						getSearchLayout().setVisibility(View.VISIBLE);
					}
				}
			}
			
			mListEmptyAddContact.setVisibility(View.GONE);
			// Only an empty, unfiltered list shows the add-contact button, and its clicks come
			// back to this screen's onClick.
			if (filterText.isEmpty() && mListEmptyView.getVisibility() == View.VISIBLE
					&& (filterGroups == null || filterGroups.isEmpty())) { // TODO: change this so that if in the /all/ group, or in personal group JUST WHEN THERES NO RESULTS
				mListEmptyView.setVisibility(View.GONE);
				mListEmptyAddContact.setVisibility(View.VISIBLE);
				mListEmptyAddContact.setOnClickListener(this);
			}
		}
	}
	
	
	
	/**
	 * Per-row view holder that subclasses create through createItemViews; managePresence receives
	 * it together with the row position.
	 */
	public class ContactsListItemViews {
		public ImageView photo;
		public ImageView presence;
		public TextView buddyNote;
		public TextView name;
		public ImageView rcsPhoto;
		public ImageView community;
	}
	
	abstract protected String getLogTag(); // get the log tag specific for the implementation class.
	
	abstract protected void managePresence(ContactsListItemViews holder, int position);
	
	/**
	 * This method should be override by sub classes to update the visibility of different UI component on the top of the filter bar.
	 * @return int: return value could be View.GONE or View.VISIBLE. Will show the filter bar if the value is View.VISIBLE, other wise will hide the filter bar.
	 */
	abstract protected int updateFilterVisibilities();
	
	/**
	 * Create the contact Item Views component.
	 * @return ContactsListItemViews instance.
	 */
	abstract protected <T extends ContactsListItemViews> T createItemViews();
	
	abstract protected AlertDialog createDeleteContactDialog(int contactId, int listItemIndex);
	
	/**
	 * Opens the details screen for the tapped contact: the variant for EScreen.GBAllContacts on
	 * that screen, the regular one otherwise. It then clears the search box, hides the keyboard
	 * and remembers the position. A row that no longer resolves to a contact is only logged.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//for debugging remove later
		if(mSettingsUICtrl.genbandEnabled()){
			String friendList = ">>>>>>> Friend list state:";	
			for (GenbandContactDataObject contact : getMainActivity().getUIController().getGenbandContactUICBase().getUICtrlEvents().getFriendsList()) {
			friendList = friendList + '\n'+contact.getFirstName() + ":" + contact.getLastName()+ ":" + contact.getName() + ":" + contact.getPrimaryContact() + ":" +contact.getType() + ((contact.getPresence() != null && contact.getPresence().getStatus() != null)?(":"+contact.getPresence().getStatus().getString()):":null");
			}
			Log.d(LOG_TAG, friendList);
		}
		ContactFullInfo contactData = getContactData(position);
		if (contactData != null) {
			getContactUICtrl().setContactForScreens(contactData);
			if (getScreen() == EScreen.GBAllContacts)
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID(),ContactDetailsScreen.ContactViewScreenType.Genband));
			else
				getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID(),ContactDetailsScreen.ContactViewScreenType.Regular));
	}else
			Log.d(LOG_TAG, "Contact is null, likely deleted and the list has not updated do not show a blank contact screen");
		if (getSearchBox() != null)
			getSearchBox().setText("");

		getMainActivity().forceHideKeyboard();
		mItemIndexSelected = position;
	}

	/**
	 * With the Wi-Fi-only setting on and no Wi-Fi, only an information dialog appears and no sync
	 * starts. Otherwise the first manual sync asks for confirmation. Answering yes stores a
	 * preference flag, so later requests sync straight away; answering no stores nothing, so the
	 * question comes back next time.
	 */
	protected void handleContactSyncRequest() {
		if (!Utils.isWifiConnected() && mSettingsUICtrl.getBool(ESetting.NabSyncAllowWifiOnly))
		{
			// Feature requires WiFi, notify user if not detected
            AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
            builder.setTitle(LocalString.getStr(R.string.tNabSyncNoWifiDlgTitle)).setMessage(LocalString.getStr(R.string.tNabSyncNoWifiDlgDescr)).setCancelable(true)
            .setPositiveButton(LocalString.getStr(R.string.tOk), null);
            AlertDialog alert = builder.create();
            alert.show();
		}
		else
		{
			// Notify user that they can disable auto-sync in settings
			final SharedPreferences prefs = Factories.getIOFactory().getDefaultSharedPreferences(getMainActivity().getApplicationContext());
			if (!prefs.getBoolean("NabSync_ManualSyncDialogShown", false))
			{
	            AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
	            builder.setMessage(LocalString.getStr(R.string.tNabSyncManualDlgDescr)).setCancelable(false)
	            .setPositiveButton(LocalString.getStr(R.string.tYes), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                	SharedPreferences.Editor ed = prefs.edit();
	                	ed.putBoolean("NabSync_ManualSyncDialogShown", true);
	                	ed.apply();
	        			mContactSyncStarted = true;
	        			getMainActivity().getUIController().getNabSyncUICBase().getUICtrlEvents().syncContacts(NabSyncTrigger.MANUAL);
	                }
	            })
	            .setNegativeButton(LocalString.getStr(R.string.tNo), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                     dialog.cancel();
	                }
	            });
	            builder.setTitle(LocalString.getStr(R.string.tNabSyncManualDlgTitle));
	            builder.setIcon(R.drawable.icon);
	            builder.show();
			}
			else
			{
				// Simply sync contacts if dialog already shown
    			mContactSyncStarted = true;
    			getMainActivity().getUIController().getNabSyncUICBase().getUICtrlEvents().syncContacts(NabSyncTrigger.MANUAL);
			}
		}
	}
	
	
	/**
	 * Get raw ContactFullInfo data for ListView item.
	 * @param position index of ListView
	 * @return ContactFullInfo or null if there is no contact for provided position of ListView
	 **/
	private ContactFullInfo getContactData(int position) {
		// Uses the list's own adapter, which wraps header rows when a placeholder was added, so a
		// position from a click or menu maps directly; the header's item is null and yields null
		// here. A non-null row is a short record, and the full record is fetched by its id.
		ContactFullInfo contactData = null;
		if (mContactList.getAdapter().isEmpty()) {
			Log.e(LOG_TAG, "There is no contact for position: " + position + ", list is empty!");
			return contactData;
		}
		ContactData data = (ContactData) mContactList.getAdapter().getItem(position);
		if (null != data) {
			int contactId = data.getId();
			contactData = getContactUICtrl().getFullContactData(contactId);
		}
		else {
			Log.e(LOG_TAG, "There is no contact for position: " + position + ", adapter.count: "
					+ mContactList.getAdapter().getCount());
		}
		
		return contactData;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always true; keys this method does not handle go to the base class instead.
		final boolean consumed = true;
		// The search key, or the menu key on its first repeat (held down), counts as a search
		// request and only focuses the search box.
		boolean isSearchPressed = keyCode == KeyEvent.KEYCODE_SEARCH
				|| (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 1);
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first clears an active search and is consumed; with no search it falls through
			// to the base class.
			if (!TextUtils.isEmpty(getContactUICtrl().getSearchString())) {
				getContactUICtrl().setSearchString("");
				if (getSearchBox() != null)
					getSearchBox().setText("");
				return consumed;
			}
		}
		else if (isSearchPressed) {
			if (getSearchBox() != null) {
				getSearchBox().requestFocus();
			}
			return consumed;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onContactDeleted() {
		Log.d(LOG_TAG, "onContactDeleted() Called");
		mCurAdapter.refreshData();
		refreshEmptyView();
	}
	
	/**
	 * Rebuilds the side index with one equally weighted TextView per adapter section. Letter size
	 * is 70% of the parent height per section, using integer division and capped at
	 * mMaxLetterSize: for a 1000 px parent and 26 sections, 1000/26 = 38 and 0.7 × 38 = 26.6 px.
	 * With no sections the size stays 0 and no letters are added. Tapping a letter turns photo
	 * reloading on and jumps to the section's first position; negative positions are ignored.
	 */
	private void setupIndexLetters()
	{
		try
		{
			mContactListIndex.removeAllViews();
			
			int barHeight = ((ViewGroup)mContactList.getParent()).getHeight();
			
			final String[] sectionsArray = (String[]) mCurAdapter.getSections();
		
			float letterSize = 0.0f;
			if (sectionsArray.length != 0)
				letterSize = 0.7f * (barHeight / sectionsArray.length);
			letterSize = letterSize > mMaxLetterSize ? mMaxLetterSize : letterSize;
			
			final ISettingsUiCtrlActions set = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
			
			for (int i = 0; i < sectionsArray.length; i++)
			{
				try
				{
					TextView tv = new TextView(getMainActivity());
					tv.setText(sectionsArray[i]);
					tv.setTextColor(ColoringHelper.convertToColorInt(set.getStr(ESetting.ColorBrandTint)));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, letterSize);
					tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
					tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
					Utils.applyFontToTextView(tv, false);
				
					mContactListIndex.addView(tv);
					tv.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							TextView tv = (TextView) v;
							final int position = mCurAdapter.getListPositionForSection(tv.getText().toString());
							if (position > -1)
							{
								ContactScreen.this.setReloadPhotos(true);
			
								mContactList.setSelection(position);
							}
						}
					});
				}
				catch (Exception ex)
				{
					// A failure on one letter ends the loop, keeping the letters already added.
					return;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Points the base class's search handling at the elevated search views and drops the
	 * placeholder header, so from then on menu positions map straight to adapter indexes.
	 */
	protected void initElevatedSearch()
	{
		setUseElevatedSearch(true);
		setSearchLayout(mSearchLayout);
		setSearchBox(mSearchBox);
		setSearchClose(mSearchBack);
		setSearchClear(mSearchClear);
		configureSearchView();
		
		// Remove placeholder view
		if (mContactList != null)
			mContactList.removeHeaderView(mPlaceholderView);
	}
	
	public void setReloadPhotos(boolean reloadPhotos)
	{
		Log.d(LOG_TAG, "reloadPhotos: "+reloadPhotos);
		mCurAdapter.setReloadPhotos(reloadPhotos);
	}
	
	/**
	 * Filter bar visibility is rechecked on any settings change; rows are redrawn only when the IM
	 * presence setting is among the changed ones.
	 */
	@Override
	public void onSettingsChanged(Set<ESetting> aSettings) {
		showHideBuddyList();
		if(aSettings.contains(ESetting.ImPresence))
			mCurAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Creates the search control handler once, and only without elevated search. On API levels
	 * above 10 the index column is shown and its letters are built 500 ms later on mUiThread,
	 * where onStop can still cancel them.
	 */
	public void refreshGUIIndexer()
	{
		if (mSearchHandler == null && getMainActivity() != null && !getUseElevatedSearch())
			mSearchHandler = new SearchControlHandler(getSearchLayout(), mContactList, getMainActivity());
		if (Utils.getApiLevel() > 10)
		{
			mContactListIndex.setVisibility(View.VISIBLE);
			mUiThread.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					setupIndexLetters();
				}
			}, 500);
		}
	}
	
	/**
	 * The work is posted to a new Handler on the calling thread's looper rather than run inline.
	 * The adapter refreshes, refills and reapplies the trimmed search text as a filter. The index
	 * is rebuilt, and the empty view refreshed, only when all contacts are delivered, the adapter
	 * has rows and a search text is set in the box or the controller. If contacts are not all
	 * delivered or the adapter is empty, the index is cleared and hidden.
	 */
	@Override
	public void onContactListChanged() {
		Handler handler = new Handler();
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				
				Log.d(LOG_TAG, "onContactListChanged() called");
				mCurAdapter.refreshData();
				mCurAdapter.refillList();
				mCurAdapter.getFilter().filter(getSearchBox().getText().toString().trim());
				if (getContactUICtrl().areAllContactSentToUi() && mCurAdapter.getCount() > 0) {
					if ((getSearchBox() != null
							&& !TextUtils.isEmpty(getSearchBox().getText().toString()) || (!TextUtils.isEmpty(getContactUICtrl()
							.getSearchString())))) {
						if (mSearchHandler == null && !getUseElevatedSearch())
							mSearchHandler = new SearchControlHandler(getSearchLayout(), mContactList, getMainActivity());
						
						if (Utils.getApiLevel() > 10) {
							mContactListIndex.setVisibility(View.VISIBLE);
							mUiThread.postDelayed(new Runnable() {
								@Override
								public void run() {
									setupIndexLetters();
								}
							}, 500);
						}
						refreshEmptyView();
					}
				}
				else {
					mContactListIndex.removeAllViews();
					mContactListIndex.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void onBuddyListUpdated() {
		try {
			// Redraws rows with the new buddy data; any failure is rethrown unchecked.
			mCurAdapter.notifyDataSetChanged();
		}
		catch (Exception e) {
			Log.e(LOG_TAG, "caught exception #15");
			throw new RuntimeException(e);
		}
		
	}
	
	/**
	 * Disables the sync button and plays a fixed 50% alpha, kept after it ends, together with an
	 * endlessly repeating rotation, so the button spins half transparent until onSyncComplete
	 * clears it.
	 */
	public void onSyncStarted() {
		mSyncContactsBtn.setEnabled(false);
		
		AnimationSet animSet = new AnimationSet(false);
		AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 0.5f);
		alphaAnim.setFillAfter(true);
		animSet.addAnimation(alphaAnim);
		
		Animation rotation = AnimationUtils.loadAnimation(getMainActivity(), R.anim.rotate);
		rotation.setRepeatCount(Animation.INFINITE);
		animSet.addAnimation(rotation);
		
		mSyncContactsBtn.startAnimation(animSet);
	}
	
	/**
	 * Re-enables the button and stops the spin. A failure dialog, with the error message appended
	 * in parentheses, appears only when this screen started the sync; the flag is then reset.
	 */
	public void onSyncComplete(boolean success, String errorMessage) {
		mSyncContactsBtn.setEnabled(true);
		mSyncContactsBtn.clearAnimation();
		if (mContactSyncStarted && !success)
		{
	        AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
	        builder.setTitle(LocalString.getStr(R.string.tNabSyncFailedDlgTitle)).setMessage(LocalString.getStr(R.string.tNabSyncFailedDlgDescr)+"\n("+errorMessage+")").setCancelable(true)
	        .setPositiveButton(LocalString.getStr(R.string.tOk), null);
	        AlertDialog alert = builder.create();
	        alert.show();
		}
		mContactSyncStarted = false;
	}
	
	
}
