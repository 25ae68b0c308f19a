/*
 * Shows the details of one call log entry and the actions that can be taken on it. Each start or
 * refresh takes the current entry from the call log UI controller in initializeCallLog, may set
 * its genband key in checkGenbandFriends, and then rebuilds everything in initData, which depends
 * on both steps having run. initData resolves a contact for the number, fills the header views,
 * and builds an ordered list of CallLogEntry actions. updateButtons maps that list onto at most
 * seven fixed buttons, and each button's tag holds its list index so onClick and onLongClick can
 * find the entry again. The screen observes the call log, contact, presence and status bar
 * controllers from construction until onDestroy, and some of those callbacks rebuild or refresh
 * the screen.
 */
package com.lanvino.voip.ui.calllog.screen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsFilter;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.commlog.CallLogDataObject;
import com.lanvino.common.controller.commlog.local.LocalCallLogController;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.SipBuddy;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataConversion;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.ContactIDPhoneNumberPair;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.rcomm.capability.ERcsCapability;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.sdkwrapper.CallData;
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
import com.lanvino.voip.ui.base.ScreenManager;
import com.lanvino.voip.ui.calllog.AbstractCallLogScreen;
import com.lanvino.voip.ui.calllog.CallLogEntry;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.contacts.all.ContactEditScreen;
import com.lanvino.voip.ui.contacts.all.ContactsAddToExisting;
import com.lanvino.voip.ui.contacts.base.interfaces.IContactsAddToExistingCallback;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.dialogs.accountselect.AccountSelectDialog;
import com.lanvino.voip.ui.dialogs.accountselect.IAccountSelectDialogObserver;
import com.lanvino.voip.ui.im.conversation.ImConversationScreen;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.calllog.ICallLogUiCtrlObserver;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlObserver;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
import com.lanvino.voip.uicontroller.image.IImageUICtrlActions;
import com.lanvino.voip.uicontroller.presence.IPresenceUIObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiControllerObserver;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.solmetro.gd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click and long-click listener for every action button and as the callback for the
 * add-to-existing-contact dialog. It is attached as an observer in the constructor and detached in
 * onDestroy, so notifications can arrive at any time during that span, not only while the screen
 * is started.
 */
public class CallLogDetailsScreen extends AbstractCallLogScreen implements View.OnClickListener, View.OnLongClickListener, IContactsAddToExistingCallback, ICallLogUiCtrlObserver, IContactsUICtrlObserver, IPresenceUIObserver, INotificationsUiControllerObserver {
	public static final String LOG_TAG = CallLogDetailsScreen.class.getCanonicalName();
	
	/**
	 * Action codes kept in CallLogEntry.action and switched on in onClick and onLongClick. Only
	 * their distinctness matters, because nothing compares them by size or order.
	 */
	private static final int CALL = 1;
	private static final int TRANSFER = 5;
	private static final int VIDEOCALL = 6;
	private static final int CALL_RECORDING = 7;
	private static final int DELETE_CALL_RECORDING = 8;
	private static final int SEND_SMS = 9;
	private static final int SEND_IM = 10;
	private static final int FILE_SHARE = 12;

	private static final int REFRESH = 11; // just an identifier for refresh action.
	
	/**
	 * The entry being shown. It is reloaded from the call log UI controller by initializeCallLog
	 * on every start and refresh, and it is null when the controller has none. Almost every method
	 * below dereferences it.
	 */
	private CallLogDataObject mCallLogDataObject;
	/**
	 * Ordered actions for the current entry, rebuilt by initData. Position i is shown on button i
	 * and is the tag that click handlers use as a list index, so the list and the buttons must not
	 * drift apart between updateButtons and a click.
	 */
	private List<CallLogEntry> mCallLogEntries = new ArrayList<CallLogEntry>();
	private String mAccountName;
	/**
	 * Button ids in display order. Their count sets mMaxButtonsCnt, and index i here must name the
	 * same button as mButtons[i] and sit inside the container mViewsToUpdate[i].
	 */
	private int[] mButtonIds = new int[] { 
			R.id.btn1_CallLogDetails, R.id.btn2_CallLogDetails,
			R.id.btn3_CallLogDetails, R.id.btn4_CallLogDetails,
			R.id.btn5_CallLogDetails, R.id.btn6_CallLogDetails,
			R.id.btn7_CallLogDetails};
	/**
	 * Filled by the constructor from mButtonIds, in the same order.
	 */
	private Button mButtons[] = new Button[] { null, null, null, null, null, null, null};
	/**
	 * Containers that each hold one button and its divider. Hiding a container hides both, which
	 * is how unused buttons are removed from the layout.
	 */
	private View[] mViewsToUpdate = new View[] { null, null, null, null, null, null, null};
	/**
	 * The call or video choice dialog most recently built by createDialog. Each build replaces it,
	 * and its click listeners dismiss it only while it is showing.
	 */
	private Dialog mDialog;
	/**
	 * Indexed directly by the call status: 0 incoming, 1 outgoing, 2 missed. A status outside 0 to
	 * 2 would throw when initData indexes these arrays.
	 */
	private int[] mResIdsOfCallLogTypeIcon = { R.drawable.cl_call_incoming, R.drawable.cl_call_outgoing, R.drawable.cl_call_missed };
	/**
	 * Same index order as the icon array above, so one status picks a matching icon and label.
	 */
	private int[] mResIdsCallLogTypeString = { R.string.comm_log_incoming_call, R.string.comm_log_outgoing_call, R.string.comm_log_missed_call };
	private IUIController mUiCtrl;
	private IImUICtrlEvents mImUiCtrl;
	private IBuddyUICtrlEvents mBuddyUiCtrl;
	private IImageUICtrlActions mImageUICtrl;
	private ISettingsUiCtrlActions mSettingsUiCtrl;
	/**
	 * Upper bound on visible actions. With seven ids, an eighth action in mCallLogEntries gets no
	 * button.
	 */
	private final int mMaxButtonsCnt;

	/**
	 * These three flags are written by initData and read by onPrepareOptionsMenu, so a change only
	 * shows after the options menu is rebuilt, for example by reloadToolbar.
	 */
	private boolean mIsViewContactVisible = false;
	private boolean mIsUpdateExistingContactVisible = false;
	private boolean mIsAddContactVisible = false;
	/**
	 * The "call in progress, please wait" dialog from a direct call. It is kept so that a newer
	 * one replaces it and so that onNewStatusMessage can dismiss it.
	 */
	private AlertDialog mGBAlertDialog = null;


	private TextView mCallType;
	private ImageView mCallTypeIcon;
	private TextView mCallTime;
	private TextView mCallDuration;
	private ImageView mContactImage;
	private ImageView mContactPresenceImage;
	private TextView mTvBasicName;
	private TextView mTvBasicCompany;
	private TextView mCallForward;
	private TextView mAccountInfo;
	private Drawable mDefaultPhoto;


	/**
	 * Caches the controller interfaces, looks up every view once, and attaches the observers. The
	 * layout from getLayoutResourceId must already be inflated by the base class, because
	 * findViewById runs on getScreenLayout() here.
	 */
	public CallLogDetailsScreen(MainActivity activity) {
		super(activity);

		mUiCtrl = getMainActivity().getUIController();
		mImUiCtrl = mUiCtrl.getImUICBase().getUICtrlEvents();
		mBuddyUiCtrl = mUiCtrl.getBuddyUICBase().getUICtrlEvents();
		mImageUICtrl = mUiCtrl.getImageUICBase().getUICtrlEvents();
		mSettingsUiCtrl = mUiCtrl.getSettingsUICBase().getUICtrlEvents();
		// Derived from the id array so that adding a button id raises the limit in updateButtons
		// without other changes.
		mMaxButtonsCnt = mButtonIds.length;

        mCallType = (TextView) getScreenLayout().findViewById(R.id.tvCallLogDetailType_CallLogDetails);
        mCallTypeIcon = (ImageView) getScreenLayout().findViewById(R.id.ivCallLogType_CallLogDetails);
        mCallTime = (TextView) getScreenLayout().findViewById(R.id.tvTimeOfTheCall_CallLogDetails);
        mCallDuration = (TextView) getScreenLayout().findViewById(R.id.tvCallDuration_CallLogDetails);
        mContactImage = (ImageView) getScreenLayout().findViewById(R.id.ivContactImage_CallLogDetails);
        mContactPresenceImage = (ImageView) getScreenLayout().findViewById(R.id.ivContactPresence_CallLogDetails);
        mTvBasicName = (TextView) getScreenLayout().findViewById(R.id.ivBasicName_CallLogDetails);
        mTvBasicCompany = (TextView) getScreenLayout().findViewById(R.id.ivBasicCompany_CallLogDetails);
        mCallForward = (TextView) getScreenLayout().findViewById(R.id.tvCallLog_ForwardCallInfo);
        mAccountInfo = (TextView) getScreenLayout().findViewById(R.id.tvCallLog_AccountCallInfo);
		
		// Pairs button i with id i. A missing id in the layout leaves a null that updateButtons
		// would later dereference.
		for (int i = 0; i < mButtonIds.length; i++) {
			mButtons[i] = (Button) getScreenLayout().findViewById(mButtonIds[i]);
		}

		// Container ids in the same order as mButtonIds, so container i wraps button i.
		int[] ids = new int[] {
				R.id.llButtonAndDivider_1, R.id.llButtonAndDivider_2,
				R.id.llButtonAndDivider_3, R.id.llButtonAndDivider_4,
				R.id.llButtonAndDivider_5, R.id.llButtonAndDivider_6, R.id.llButtonAndDivider_7};

		for (int i = 0; i < ids.length; i++) {
			mViewsToUpdate[i] = getScreenLayout().findViewById(ids[i]);
		}

		mDefaultPhoto = getMainActivity().getResources().getDrawable(R.drawable.default_avatar);

		// Each attach here is matched by a detach in onDestroy. Without the detach, the
		// controllers would keep calling back into a destroyed screen.
		mUiCtrl.getLogUICBase().getObservable().attachObserver(this);
		mUiCtrl.getContactsUICBase().getObservable().attachObserver(this);
		mUiCtrl.getPresenceUICBase().getObservable().attachObserver(this);
		mUiCtrl.getStatusBarUICBase().getObservable().attachObserver(this);
		
		mToolbarLeft.setTitle(R.string.tCallDetails);
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.call_log_details_screen;
	}

	@Override
	public EScreen getScreen() {
		return EScreen.CallLogDetailScreen;
	}

	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.CallLog;
	}
	
	/**
	 * Routes the toolbar items built in onPrepareOptionsMenu to their handlers and passes any
	 * other item to the base class. It returns true for every item handled here.
	 */
	@Override
	protected boolean onOptionsItemSelected(MenuItem item) {		
        boolean result = true;
        if (item.getItemId() == R.id.miCallLogAddContact)
            handleAddContact();
        else if (item.getItemId() == R.id.miCallLogViewContact)
            handleViewContact();
        else if (item.getItemId() == R.id.miCallLogUpdateToExistingContact) {
            handleUpdateToExisting();
            // Posts reloadToolbar to the calling thread's looper 500 ms later, after the
            // add-to-existing dialog has opened, so the menu is rebuilt and its icons recolored
            // once that dialog has been shown.
            new Handler().postDelayed(new Runnable() {          //fix ToolBar icon color changing
                @Override
                public void run() {
                    reloadToolbar();
                }
            }, 500);
        } else if (item.getItemId() == R.id.miCallLogDeleteCallLog)
            handleDeleteCallLog();
        else
            result = super.onOptionsItemSelected(item);     
		return result; 
	}
	
	@Override
	protected boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		if (mIsAddContactVisible) {
            menu.add(0, R.id.miCallLogAddContact, 0, R.string.addLogToContacts)
                                    .setIcon(recolorForToolbar(R.drawable.btn_add__comm_log_details))
					                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
		if (mIsUpdateExistingContactVisible) { 
			menu.add(0, R.id.miCallLogUpdateToExistingContact, 1, R.string.updateExistingLogContactDetails)
									.setIcon(recolorForToolbar(R.drawable.btn_update__comm_log_details))
									.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
		if (mIsViewContactVisible) {
            menu.add(0, R.id.miCallLogViewContact, 2, R.string.viewLogContactDetails)
                                    .setIcon(recolorForToolbar(R.drawable.btn_view__comm_log_details))
					                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
		menu.add(0, R.id.miCallLogDeleteCallLog, 3, R.string.menu_delete_call_log)
                .setIcon(recolorForToolbar(R.drawable.btn_delete_call_recording__comm_log_details))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		Log.d(LOG_TAG, "showScreen()");

		initializeCallLog();
		checkGenbandFriends();
		initData();
		
		// The navigation screen is hidden while the details are shown and shown again in onStop,
		// so these two calls must stay paired.
		NavigationScreen navigationScreen = (NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		navigationScreen.hideNavigationScreen();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		NavigationScreen navigationScreen = (NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		navigationScreen.showNavigationScreen();
	}

	@Override
	protected void onDestroy() {
		mUiCtrl.getLogUICBase().getObservable().detachObserver(this);
		mUiCtrl.getContactsUICBase().getObservable().detachObserver(this);
		mUiCtrl.getPresenceUICBase().getObservable().detachObserver(this);
		mUiCtrl.getStatusBarUICBase().getObservable().detachObserver(this);
		
		super.onDestroy();
	}

	@Override
	protected void onCreate() {
		super.onCreate();
	}

	/**
	 * Sends a view-contact analytics event only for the ALL and MISSED filters. Any other filter
	 * type sends nothing.
	 */
	private void fillAnalytics() {
	
		LocalCallLogController.ECallLogFilterType callLogFilterType = getCallLogUiCtrl().getCallLogFilterType();
		switch (callLogFilterType) {
		case ALL:
			sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_AccessCallHistory_All_ViewContact);
			break;
        case MISSED:
            sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_AccessCallHistory_Missed_ViewContact);
            break;
		default:
		}
	}

	/**
	 * Rebuilds the whole screen from mCallLogDataObject. It works out the number to show, finds a
	 * contact id, picks the remote name, fills the photo, presence, duration, forwarding, account
	 * and time views, and sets the menu flags. It then appends the actions in a fixed order (call,
	 * video, transfer, recording pair, SMS, IM, file share) and hands them to updateButtons. It is
	 * also called directly by onLogListUpdated and after a recording is deleted.
	 */
	protected void initData() {
		
		boolean showUriDomain = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.ShowUriDomain);
		
		// An entry counts as anonymous when it is flagged so or when its number is literally
		// "anonymous" in any letter case. Anonymous entries get no call, video, transfer, SMS or
		// IM actions.
		boolean anonymous = mCallLogDataObject.isAnonymous() || mCallLogDataObject.getNumber().equalsIgnoreCase("anonymous");
	
		// check what is the filter type and sent an appropriate analytics report
		fillAnalytics();
		
		String number = mCallLogDataObject.getNumber();
		String numberWithoutDomain = Utils.getPartBeforeAtSign(number);
		// If the part before the at sign comes back empty, the full number is used instead, so
		// later steps never work on an empty number.
		if (numberWithoutDomain.isEmpty()) {
			numberWithoutDomain = number;
		}

		String displayedNumber;
		// With the show-domain setting on, a bare number gains a domain from addAtDomainToNumber.
		// For example, "1001" becomes "1001@" plus the remote host, or the account domain when the
		// remote host is empty. With the setting off, only the part before the at sign is shown.
		if (showUriDomain) {
			displayedNumber = addAtDomainToNumber(number);
		} else {
			displayedNumber = numberWithoutDomain;
		}
		
		// Only numbers without an at sign go through phone number formatting. URIs are left as
		// they are.
		if (!displayedNumber.contains("@")) {
			displayedNumber = getMainActivity().getUIController().getPhoneUICBase().getUICtrlEvents().getFormattedNumber(displayedNumber, false);
		}
		
		// Sanitized from the domain-free part so it can be used both as a display fallback and as
		// the user part of an IM address.
		String sanitizedNumber = Validator.sanitizeNumber(numberWithoutDomain);
		int commLogContactId = mCallLogDataObject.getContactId();
		// The id stored on the log entry wins. Only when it is -1 is a lookup by the displayed
		// number tried, and after that the first result of checkGenericOnly. If all of these fail,
		// the id stays -1.
		int foundContactId = commLogContactId != -1 
				? commLogContactId : getContactUICtrl().getContactIdByNumber(displayedNumber);
		
		if (foundContactId == -1) {
            ArrayList<ContactIDPhoneNumberPair> results = mCallLogUICtrl.checkGenericOnly(mCallLogDataObject);
            if (!results.isEmpty()) {
                foundContactId = results.get(0).id;
            }
        }
        
		String remoteName = "";
		// In this branch the name comes from the found contact's display name, or from the number
		// formatted by Validator when the contact has no name.
		if (Utils.isMetaswitch()) {		    
			remoteName = getContactUICtrl().getDisplayName(foundContactId);			
			if (TextUtils.isEmpty(remoteName)) {
				remoteName = Validator.getMetaswitchFormattedNumber(displayedNumber);
			}
		} else {
		    // Otherwise the name is chosen in this order: the entry's name, then its remote name
		    // field, then the sanitized number. The sanitized number is used as it is when the
		    // displayed number has an at sign, and phone-formatted otherwise.
		    remoteName = mCallLogDataObject.getName();
		    String commlogRemoteName = mCallLogDataObject.getRemoteName();
	        if (TextUtils.isEmpty(remoteName)) {
	            if (!TextUtils.isEmpty(commlogRemoteName)) {
	                remoteName = commlogRemoteName;
	            } else {
	                // no remote name provided via RemoteName field
	                if (displayedNumber.contains("@")) {
	                    remoteName = sanitizedNumber;
	                } else {
	                	remoteName = getMainActivity().getUIController().getPhoneUICBase().getUICtrlEvents().getFormattedNumber(sanitizedNumber, true);
	                }
	            }
	        } else {
	            // the name may still contain a domain part
	            if (!showUriDomain) {
	                // Strips the domain only when it equals the account domain. For example,
	                // "user@d" becomes "user" when the account domain is "d", but "user@e" is kept
	                // whole. lastIndexOf is used so that only the final at sign splits the name.
	                if (remoteName.contains("@") && remoteName.length() > 1) {
	                    int index = remoteName.lastIndexOf("@");
	                    String localRemoteName = remoteName.substring(0, index);
	                    String domain = remoteName.substring(index + 1);
	                    // check if the domain is equal to the AccountDomain and only in this case remove it from DisplayName 
	                    if (!TextUtils.isEmpty(domain) && domain.equals(mCallLogDataObject.getAccountDomain())) {                
	                        remoteName = localRemoteName;
	                    }                
	                }            
	            }
	        }
		}
				
		int callStatus = mCallLogDataObject.getCallStatus();
		long time = mCallLogDataObject.getTime();
		
		// May be null, and every later use checks for that. A contact without a large photo falls
		// back to the default avatar.
		ContactFullInfo contactFullInfo = getFullContactsData(foundContactId);
		if (contactFullInfo != null && contactFullInfo.getLargePhoto() != null) {
            mContactImage.setImageBitmap(contactFullInfo.getLargePhoto());
        } else {
            mContactImage.setImageDrawable(mDefaultPhoto);
        }
		// The circular crop only applies when the image view now holds a BitmapDrawable. If
		// cropToCircle returns null, the uncropped image stays in place.
		Drawable contactImageDrawable = mContactImage.getDrawable();
		if (contactImageDrawable instanceof BitmapDrawable)
		{
			BitmapDrawable contactImageBitmapDrawable = (BitmapDrawable) contactImageDrawable;
			Bitmap largePhoto = contactImageBitmapDrawable.getBitmap();
			if (largePhoto != null) {
				largePhoto = mImageUICtrl.cropToCircle(largePhoto);
				if (largePhoto != null) {
					mContactImage.setImageBitmap(largePhoto);
				}
			}
		}
		
		setPresenceIcon(contactFullInfo);
		
		// Status 2 selects the missed-call entries in the arrays above and has no duration, so the
		// duration line is hidden. The other statuses show minutes and seconds from
		// formatDuration.
		if (callStatus == 2) {
			mCallDuration.setVisibility(View.GONE);
		} else {
			mCallDuration.setVisibility(View.VISIBLE);
			mCallDuration.setText(formatDuration(mCallLogDataObject.getDuration()));
		}
		
		String forwardedTo = mCallLogDataObject.getForwardedTo();		
		// The forwarding line is shown only when a forwarded-to value exists, prefixed by the
		// localized label.
		if(TextUtils.isEmpty(forwardedTo)) {
		    mCallForward.setVisibility(View.GONE);
        } else {
            mCallForward.setVisibility(View.VISIBLE);
            forwardedTo = LocalString.getStr(R.string.tCallLogForwardedTo) + " " + forwardedTo;
            mCallForward.setText(forwardedTo);
        }
		
		// Display the "via account" text.
		String accountDomain = mCallLogDataObject.getAccountDomain();
		// When the entry's account is known, the text is "via account" followed by name@domain.
		// This text is set only when the domain is non-empty and the name is non-null, so
		// otherwise the previous text is kept.
		String accountName = mCallLogDataObject.getAccountUsername();
		String tAccount = getMainActivity().getString(R.string.tAccount);
		mAccountName = mCallLogDataObject.getAccount();
		
		Account account = mUiCtrl.getAccountsUICBase().getUICtrlEvents().getAccount(mAccountName);
		
		if (!TextUtils.isEmpty(mAccountName) && account != null) {
			if (!TextUtils.isEmpty(accountDomain) && accountName != null) {
				String viaAccountText = getMainActivity().getString(R.string.tViaAccount);
				String value = viaAccountText += " " + accountName + "@" + accountDomain;
				mAccountInfo.setText(value);
			}
		} else {
			// When the account is unknown, the label, a colon, the user name and the account sign
			// plus domain are joined, skipping empty parts. For example, a name of "1001" with an
			// empty domain gives only the label and "1001". With both parts empty, the line stays
			// blank.
			StringBuilder tViaAccountDomain = new StringBuilder();
			if (!TextUtils.isEmpty(accountName) || !TextUtils.isEmpty(accountDomain)) {
				tViaAccountDomain = tViaAccountDomain.append(tAccount).append(": ");
				if (!TextUtils.isEmpty(accountName)) {
					tViaAccountDomain = tViaAccountDomain.append(accountName);
				}
				if (!TextUtils.isEmpty(accountDomain)) {
					tViaAccountDomain = tViaAccountDomain.append(LocalString.getStr(R.string.account_sign)).append(accountDomain);
				}
			} 
			if (TextUtils.isEmpty(accountName) && TextUtils.isEmpty(accountDomain)) {
				tViaAccountDomain.setLength(0);
			}
			mAccountInfo.setText(tViaAccountDomain);
		}
		
		// The account line is hidden only when the branding key resolves to Hidden. A null state
		// means visible.
		IGuiKey key = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByName("CallLogDetailsAccountInfo");
		EGuiVisibility state = mSettingsUiCtrl.getGuiVisibility(key);
		if (state != null && state == EGuiVisibility.Hidden) {
			mAccountInfo.setVisibility(View.GONE);
		} else {
			mAccountInfo.setVisibility(View.VISIBLE);
		}
		
		// Uses the status as an array index, so it relies on the 0 to 2 range noted at the arrays.
		mCallTypeIcon.setImageResource(mResIdsOfCallLogTypeIcon[callStatus]);
		mCallType.setText(LocalString.getStr(mResIdsCallLogTypeString[callStatus]));
		
		// Call date
		String date = DateUtils.formatDateTime(getMainActivity(), time,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);		
		
		// Call time
		String callTime = DateUtils.formatDateTime(getMainActivity(), time, DateUtils.FORMAT_SHOW_TIME);
		
		mCallTime.setText(date + "\t" + callTime);
		
		String companyString;
        String nameString;
        
        // Without a contact, the company is blank and the name falls back to the entry's remote
        // name. Either view is hidden when its text is empty.
        if (contactFullInfo == null) {
            companyString = "";
        } else {
            companyString = contactFullInfo.getCompany();
        }
        
        if (contactFullInfo == null) {
            nameString = mCallLogDataObject.getRemoteName();
        } else {
            nameString = contactFullInfo.getDisplayName();
        }
                
        mTvBasicCompany.setText(companyString);
        int companyVisibility = TextUtils.isEmpty(companyString) ? View.GONE : View.VISIBLE;
        mTvBasicCompany.setVisibility(companyVisibility);
        
        mTvBasicName.setText(nameString);
        int nameVisibility = TextUtils.isEmpty(nameString) ? View.GONE : View.VISIBLE;
        mTvBasicName.setVisibility(nameVisibility);
		
		

		// -5 marks a contact found among the XMPP buddies
		boolean isVCardButtonVisible = contactFullInfo != null 
                && (contactFullInfo.getId() > -1
                    || contactFullInfo.getType() == ContactFullInfo.ContactFullInfoType.GENBAND_FRIEND
                    || mCallLogDataObject.getContactId() == -5);
		
		// Setup buttons according to state of things
		
		mCallLogEntries.clear();
		
		// Reset before being recomputed, so flags from a previously shown entry cannot carry over
		// into the menu.
		mIsViewContactVisible = false;
		mIsAddContactVisible = false;
		mIsUpdateExistingContactVisible = false;

		if (isVCardButtonVisible) {
			mIsViewContactVisible = true;
		} else {
			// If the number is anonymous and genband is not enabled, we can't view details, add contact, nor update it, so we just hide the view_contact button. All other functions are fine
			if (anonymous && !mSettingsUiCtrl.genbandEnabled()) {
				if (anonymous) {
					mToolbarLeft.setTitle(mCallLogDataObject.getRemoteName());
				} else {
					mToolbarLeft.setTitle(R.string.tUnknown);
				}
			} else {
				mIsAddContactVisible = true;
				mIsUpdateExistingContactVisible = true;
			}
		}
		
		// Added first when present, so the call action always sits on button 0. Its text is the
		// displayed number, which updateButtons may shorten further.
		if (!anonymous) {
			CallLogEntry action = new CallLogEntry(R.drawable.btn_call__comm_log_details, displayedNumber);
			action.number = displayedNumber;
			action.name = remoteName;
			action.action = CALL;
			mCallLogEntries.add(action);
		}

		// With no account name on the entry, the primary account decides whether video and
		// transfer are offered.
		Account inUseAccount = null;
		if (TextUtils.isEmpty(mAccountName)) {
			inUseAccount = getAccountUICtrl().getPrimaryAccount();
		} else {
			inUseAccount = getAccountUICtrl().getAccount(mAccountName);
		}

		// No separate video button when the account always offers video
		boolean videoEnabled = inUseAccount != null && getAccountUICtrl().isVideoEnabled(inUseAccount) && !inUseAccount.getBool(EAccSetting.AlwaysOfferVideo) && !anonymous;
		if (videoEnabled) {
			CallLogEntry action = new CallLogEntry(R.drawable.btn_camera_comm_log_details, displayedNumber);
			action.number = displayedNumber;
			action.name = remoteName;
			action.action = VIDEOCALL;
			mCallLogEntries.add(action);
		}

		// Transfer is suppressed by either the account's disable-transfer setting (only checked
		// when genbandEnabled() is true) or the CallControlTransfer branding key being Hidden.
		boolean hideCallTransfer = mSettingsUiCtrl.genbandEnabled()
				&& inUseAccount != null
				&& inUseAccount.getBool(EAccSetting.GenbandAccDisableCallTransfer);
		
		EGuiVisibility previousGuiState = mSettingsUiCtrl.getGuiVisibility(mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByName("CallControlTransfer"));
		hideCallTransfer = hideCallTransfer || (previousGuiState == EGuiVisibility.Hidden);
		
		// Transfer is offered only during exactly one active call in the in-call state, because
		// the TRANSFER handler moves that single call.
		if (getPhoneUICtrl().getCallCount() == 1 
				&& mUiCtrl.getPhoneUICBase().getState().getPhoneState() == IPhoneCtrlEvents.EPhoneState.eInCall
				&& !hideCallTransfer){
			if (!anonymous) {
				String transferString = LocalString.getStr(R.string.callTransfer);
				String transferText = transferString + " " + remoteName;
				CallLogEntry transfer = new CallLogEntry(R.drawable.btn_transfer__comm_log_details, transferText);
				transfer.number = displayedNumber;
				transfer.name = remoteName;
				transfer.action = TRANSFER;
				
				mCallLogEntries.add(transfer);
			}
		}
			
		// The play and delete actions are added together and only when the recording file exists,
		// so they appear and disappear as a pair.
		if (RecordingUtils.fileExists(mCallLogDataObject.getRecordingFile())) {
			CallLogEntry playBack = new CallLogEntry(R.drawable.btn_call_recording__comm_log_details, LocalString.getStr(R.string.tCallRecordingBtn));
			playBack.recFileName = mCallLogDataObject.getRecordingFile();
			playBack.action = CALL_RECORDING;
			mCallLogEntries.add(playBack);
			
			CallLogEntry deleteRecording = new CallLogEntry(R.drawable.btn_delete_call_recording__comm_log_details, LocalString.getStr(R.string.tDeleteCallRecording));
			deleteRecording.recFileName = mCallLogDataObject.getRecordingFile();
			deleteRecording.action = DELETE_CALL_RECORDING;
			mCallLogEntries.add(deleteRecording);
		}

		boolean isImFeatureEnabled = mSettingsUiCtrl.checkAppFeature(ESetting.FeatureImps);
    
		// Unlike video, SMS checks the account named by the entry, not the primary fallback, so an
		// entry without a known account never gets an SMS button.
		boolean smsEnabled = isImFeatureEnabled
				&& mSettingsUiCtrl.getBool(ESetting.Sms)
				&& account != null
				&& account.getBool(EAccSetting.IsSMS)
				&& !anonymous;
		
		if (smsEnabled) {
			CallLogEntry sendSMS = new CallLogEntry(R.drawable.btn_sms_comm_log_details, LocalString.getStr(R.string.tSendSms));
			sendSMS.action = SEND_SMS;
			mCallLogEntries.add(sendSMS);
		}

		// IM also needs a contact id above -1 or equal to -3. Any other negative id, including -1
		// and -5, gets no IM action.
		boolean imEnabled = isImFeatureEnabled
				&& mSettingsUiCtrl.getBool(ESetting.ImPresence)
				&& account != null
				&& account.getBool(EAccSetting.IsIMPresence)
				&& ((mCallLogDataObject.getContactId() > -1)
					|| (mCallLogDataObject.getContactId() == -3))
				&& !anonymous;

		if (imEnabled) {
			// For example, a sanitized number "1001" and account domain "d" give "1001@d", which
			// is the key used to find the buddy.
			String fullyQualifiedNumber = sanitizedNumber + "@" + account.getStr(EAccSetting.Domain);
			Buddy buddy = mBuddyUiCtrl.getBuddy(fullyQualifiedNumber, mAccountName);
			GenbandContactDataObject selectedGenbandDataObject = null;
			if (mSettingsUiCtrl.genbandEnabled() && !TextUtils.isEmpty(mCallLogDataObject.getGenbandKey())) {
				selectedGenbandDataObject = getMainActivity().getUIController().getGenbandContactUICBase().getUICtrlEvents().getContactByNickname(
						mCallLogDataObject.getGenbandKey(), mCallLogDataObject.getAccount());
			}

			// IM is offered when either a buddy or a genband contact is found. File sharing
			// additionally needs the RCS feature and a buddy with file transfer capability, so it
			// never appears without IM being considered first.
			if (buddy != null || selectedGenbandDataObject != null) {
				CallLogEntry sendIM = new CallLogEntry(R.drawable.btn_im_comm_log_details, LocalString.getStr(R.string.contact_view_button_send_im));
				sendIM.action = SEND_IM;
				mCallLogEntries.add(sendIM);
			}

			if (mFeatureRcs && buddy != null) {
				if (mBuddyUiCtrl.checkBuddyRcsCapability(buddy, ERcsCapability.FileTransfer)) {
					CallLogEntry shareFile = new CallLogEntry(R.drawable.rcs_cap_file_share, LocalString.getStr(R.string.tFileShare));
					shareFile.action = FILE_SHARE;
					shareFile.rcsCapable = true;
					mCallLogEntries.add(shareFile);
				}
			}
		}

		// Applies the list to the buttons. Any entries beyond the button count are logged and left
		// without a button.
		updateButtons(mCallLogEntries);
	}
	
	@Override
	protected void onRefresh() {
		super.onRefresh();
		
		Log.d(LOG_TAG, "onRefresh()");

		initializeCallLog();
		checkGenbandFriends();
		initData();
		mapColoringViews();
		recolorScreen();
		reloadToolbar();
	}

	// Recolors Toolbar by reloading the list of options.
	private void reloadToolbar() {
		if (getMainActivity() != null) {
			getMainActivity().invalidateOptionsMenu();
			getMainActivity().supportInvalidateOptionsMenu();
			
			recolorAllInjected();
			mToolbarLeft.getMenu().clear();
			
			getMainActivity().onCreateOptionsMenu(mToolbarLeft.getMenu());
			getMainActivity().onPrepareOptionsMenu(mToolbarLeft.getMenu());
		}		
	}
	
	/**
	 * Looks in three places in order: a local contact for a non-negative id; a genband friend by
	 * key when genbandEnabled() is true and the key is set; and the first XMPP buddy when the id
	 * is -5. It returns null when none applies or none is found.
	 */
	private ContactFullInfo getFullContactsData(int foundContactId) {
		// An empty key triggers another genband search first, so the second branch can still
		// succeed on an entry loaded without a key.
		if (TextUtils.isEmpty(mCallLogDataObject.getGenbandKey())) {
			checkGenbandFriends();
		}

		ContactFullInfo contact = null;
		if (foundContactId > -1) {

			contact = getContactUICtrl().getFullContactData(foundContactId);
		} 
		else if (mSettingsUiCtrl.genbandEnabled()
				&& !TextUtils.isEmpty(mCallLogDataObject.getGenbandKey())) {

			GenbandContactDataObject friend = getMainActivity()
					.getUIController()
					.getGenbandContactUICBase()
					.getUICtrlEvents()
					.getContactByNickname(
					mCallLogDataObject.getGenbandKey(),
					mCallLogDataObject.getAccount());
			contact = friend != null ? GenbandContactDataConversion
					.getFriendsContactFullInfo(friend) : null;
		}
		else if (foundContactId == -5)
		{
			ArrayList<XmppBuddy> results = mCallLogUICtrl.checkXMPPBuddiesOnly(mCallLogDataObject);
			if (results != null && !results.isEmpty()) {
				XmppBuddy xmppBuddy = results.get(0);
				if (xmppBuddy != null) {
					contact = mBuddyUiCtrl.getContactFromXmppBuddy(xmppBuddy);
				}
			} else {
				Log.d(LOG_TAG, "XmppBuddy list is empty for " + "number: "
						+ mCallLogDataObject.getNumber() + ", " + "name: "
						+ mCallLogDataObject.getName() + ", " + "contactId: "
						+ foundContactId);
			}
		}
		
		return contact;
	}
	
	/**
	 * Returns whether an entry was loaded. When the controller has none, the field becomes null
	 * and the error is logged.
	 */
	private boolean initializeCallLog() {		
		mCallLogDataObject = mCallLogUICtrl.getCallLogDataObject();
		if (mCallLogDataObject == null) {
			Log.e(LOG_TAG, "mCallLogDataObject is null");
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	protected void mapColoringViews() {
		super.mapColoringViews();
		
		// Coloring is mapped by entry index onto the matching button id, so entry i colors button
		// i. RCS-capable entries are skipped and keep their own icon colors.
		for (int i=0; i<mCallLogEntries.size();i++) {
			
			if (!mCallLogEntries.get(i).rcsCapable) {
			// because of some buttons might be gone in this screen, we need to get the id of visible buttons in correct order
			addColorViewMapping(mButtonIds[i], ESetting.ColorBrandTint,
					ESetting.ColorSelection,
					ColoringHelper.EColoringMode.IconOnly);
		}
	}
	}
	
	/**
	 * Stores the name of the first matching genband contact as the entry's key, or clears the key
	 * when there is no match. It does nothing unless genbandEnabled() is true.
	 */
	private void checkGenbandFriends() {
		if (mSettingsUiCtrl.genbandEnabled()) {
			IGenbandContactUICtrlEvents genbandUICtrl = getMainActivity().getUIController().getGenbandContactUICBase().getUICtrlEvents();
			
			List<GenbandContactDataObject> results = genbandUICtrl.getContactByNumber(mCallLogDataObject.getNumber(), mCallLogDataObject.getAccount());
			if (results == null || results.isEmpty()) {
				Account account = getAccountUICtrl().getAccount(mCallLogDataObject.getAccount());
				if (account != null) {
					String number = mCallLogDataObject.getNumber();
					// The retry flips the domain form of the number. "1001@d" is retried as
					// "1001", and "1001" as "1001@" plus the account's domain. The retry only
					// happens when the entry's account exists.
					if (number.contains("@")) {
						number = number.substring(0, number.indexOf("@"));
					} else {
						number = String.format("%s@%s", number, account.getStr(EAccSetting.Domain));
					}
					results = genbandUICtrl.getContactByNumber(number, mCallLogDataObject.getAccount());
				}
			}

			if (results != null && !results.isEmpty()) {
				mCallLogDataObject.setGenbandKey(results.get(0).getName());
			} else {
				mCallLogDataObject.setGenbandKey("");
			}
		}
	}
	
	/**
	 * Builds, but does not show, the call or video choice dialog; onClick shows it and widens it.
	 * The text the user sees and the number actually dialed are computed separately here.
	 */
	private void createDialog(String number, String accountKey, boolean video) {

		mDialog = new Dialog(getMainActivity());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.call_log_actions_dialog);
		
		
		boolean showUriDomain = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.ShowUriDomain);
		// Stripping out the domain ONLY if the setting is false.
		String displayedNumber = number;
		// With the setting off, the domain is cut at the first at sign, and only when that sign is
		// not the first character. With it on, a number without a domain gains "@" plus the
		// account key, not the remote host.
		if (number != null && !showUriDomain) {
			int index = number.indexOf("@");
			if (index > 0) {
				displayedNumber = (String) number.subSequence(0, index);
			}
		}
		
		if (showUriDomain && number != null) {
			if (!number.contains("@")) {
				displayedNumber = number + "@" + accountKey;
			}
		}		
		
		// The dialed number is the entry's number with "@" and the remote host appended when a
		// host is set. For example, "1001" with host "h" dials "1001@h", whatever the display
		// shows.
		String dialNumber = TextUtils.isEmpty(mCallLogDataObject.getRemoteHost()) ? mCallLogDataObject.getNumber() :
                mCallLogDataObject.getNumber() + "@" + mCallLogDataObject.getRemoteHost();	

		// The prefix-call listener dials this displayed form, while the plain call and video
		// listener below dials dialNumber.
		final String lNumber = displayedNumber;		
		
		TextView tv;
		// A voice dialog hides the video row and can add a prefix-call row. A video dialog hides
		// the voice row, so each dialog offers only one kind of call.
		if (!video) {
			tv = (TextView) mDialog.findViewById(R.id.call_log_action_call_number);
			tv.setText(LocalString.getStr(R.string.tCallNumber) + " " + displayedNumber);
			
			mDialog.findViewById(R.id.call_log_action_video).setVisibility(View.GONE);
			
			if (mSettingsUiCtrl.prefixCallingEnabled()) {
				mDialog.findViewById(R.id.call_log_action_prefixCall).setVisibility(View.VISIBLE);
				mDialog.findViewById(R.id.call_log_action_divider_last).setVisibility(View.VISIBLE);
				TextView prefixTv = (TextView) mDialog.findViewById(R.id.call_log_action_prefixCall_number);
				prefixTv.setText(LocalString.getStr(R.string.tPrefixCall) + " " + displayedNumber);
				
				prefixTv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						IUIController uiCtrl = getMainActivity().getUIController();
						// On failure, the phone controller's last error is posted as a status
						// message. The dialog is dismissed either way.
						if (!uiCtrl.getPhoneUICBase().getUICtrlEvents().prefixCall(lNumber, accountKey, null)) {
							
							BriaError lastError = uiCtrl.getPhoneUICBase().getUICtrlEvents().getLastError();
							uiCtrl.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(lastError, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY));	
						}

						if (mDialog != null && mDialog.isShowing()) {
							getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mDialog);
						}
					}
				});
			}
			
		} else {
			tv = (TextView) mDialog.findViewById(R.id.call_log_action_video_number);
			tv.setText(LocalString.getStr(R.string.tVideoNumber) + " " + displayedNumber);
			mDialog.findViewById(R.id.call_log_action_call).setVisibility(View.GONE);
		}

		final String nr = dialNumber;
		// The same listener serves both kinds of call and picks callVideo or call from the video
		// flag. A failed attempt posts the last error to the status bar before the dialog is
		// dismissed.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				IUIController uiCtrl = getMainActivity().getUIController();
				if (video) {
					if (!uiCtrl.getPhoneUICBase().getUICtrlEvents().callVideo(nr, accountKey)) {
						BriaError lastError = uiCtrl.getPhoneUICBase().getUICtrlEvents().getLastError();
						uiCtrl.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(lastError, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY));
					}
				} else {
					if (!uiCtrl.getPhoneUICBase().getUICtrlEvents().call(nr, accountKey)) {
						BriaError lastError = uiCtrl.getPhoneUICBase().getUICtrlEvents().getLastError();
						uiCtrl.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(lastError, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY));	
					}
				}

				if (mDialog != null && mDialog.isShowing()) {
					getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mDialog);
				}
			}
		});
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		Integer position = (Integer) v.getTag();

		int action = mCallLogEntries.get(position).action;
		final CallLogEntry item = mCallLogEntries.get(position);

		Log.d(LOG_TAG, "mCallLogDataObject = " + mCallLogDataObject);
		String fOriginalNumber = mCallLogDataObject.getNumber();
		String name = mCallLogDataObject.getName();
		
		// Same rule as dialNumber in createDialog: the remote host, when present, is appended
		// after an at sign.
		String fNumber = TextUtils.isEmpty(mCallLogDataObject.getRemoteHost()) ? mCallLogDataObject.getNumber() :
			                mCallLogDataObject.getNumber() + "@" + mCallLogDataObject.getRemoteHost();
		
		switch (action) {
		case CALL: {
				Account fdefaultAccount = getAccountUICtrl().getPrimaryAccount();

				// Calling needs a registered primary account even when the entry names another
				// account. Without one, a toast is shown and nothing is dialed.
				boolean canDialByPrimaryAccount = fdefaultAccount != null && fdefaultAccount.getAccountStatus().isRegistered();
				if (!canDialByPrimaryAccount){
					CustomToast.makeCustText(getMainActivity(), LocalString.getStr(R.string.tNoActiveAccount), Toast.LENGTH_LONG).show();
					return;
				}

				String accountNickName = "";
				if (mAccountName != null) {
					accountNickName = mAccountName.trim();
				}
				
				
				// With single-touch calling on, the call is placed at once using the entry's
				// trimmed account name. Otherwise a choice dialog is shown.
				if (mSettingsUiCtrl.getBool(ESetting.SingleTouchtoCall)) {
					if (!getPhoneUICtrl().call(fNumber, accountNickName, name)) {
						BriaError lastError = getPhoneUICtrl().getLastError();
						getMainActivity().getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(lastError, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY));
						
					} else {						
						int gbSpecificCode = getMainActivity().getUIController().getPhoneUICBase().getUICtrlEvents().getGenbandSpecificCallCode();
						switch (gbSpecificCode) {
							// only one call is permitted at a time
							case 100:
							case 101: {
								AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
								builder
										.setMessage(R.string.tCallInProgressWait)
										.setCancelable(true)
										.setPositiveButton(LocalString.getStr(R.string.tOk),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														dialog.dismiss();
														mGBAlertDialog = null;
													}
												});
									// Any earlier wait dialog still showing is dismissed before
									// the new one replaces it, so at most one is tracked.
									if (mGBAlertDialog != null && mGBAlertDialog.isShowing()) {
										getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGBAlertDialog);
									}
									mGBAlertDialog = builder.create();
									getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(mGBAlertDialog);
							break;
							}
							
							default:
							break;
						}		
					}
					return;
				} 

				// The dialog is shown through the dialog controller and then its window is
				// stretched to full width, keeping the content height.
				createDialog(fNumber, mAccountName != null ? mAccountName.trim() : "", false);

				getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(mDialog);

				if (mDialog != null) {
					Window dialogWindow = mDialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();

					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

					mDialog.getWindow().setAttributes(lp);
				}
				return;
			}
			case TRANSFER: {
				String accountNickName = mAccountName != null ? mAccountName.trim() : "";
				// Transfer acts only when exactly one call exists, and it uses that call's id. If
				// the call cannot be transferred, an error status message is posted instead.
				if (getPhoneUICtrl().getCallCount() == 1) {
					CallData callData = getPhoneUICtrl().getCallListCopy().get(0);
					
					if (callData.isTransferPossible()) {
						getPhoneUICtrl().transfer(callData.getCallId(), fNumber, accountNickName, false);
					} else {
						String transferNotPossible = getMainActivity().getString(R.string.tPhoneTabTransferNotPossible);
						StatusMessage msg = new StatusMessage(transferNotPossible, StatusMessage.EStatusMsgCategory.PHONE_CATEGORY, StatusMessage.EStatusMsgType.MSG_TYPE_ERROR);
						getMainActivity().getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewMsg(msg);
					}
				}
				return;
			}
			case VIDEOCALL: {
				// A missing account or the literal text "null" in any letter case is treated as
				// empty. This value is used only for the single-touch video call; the dialog path
				// uses the trimmed mAccountName.
				String account = "";
				if (mCallLogDataObject.getAccount() != null) {
					account = mCallLogDataObject.getAccount().trim();
					if (account.equalsIgnoreCase("null")){
						account = "";
					}
				}
				
				Account firstAccount = getAccountUICtrl().getPrimaryAccount();

				boolean canDialByPrimaryAccount = firstAccount != null && firstAccount.getAccountStatus().isRegistered();
				if (!canDialByPrimaryAccount){
					CustomToast.makeCustText(getMainActivity(), LocalString.getStr(R.string.tNoActiveAccount), Toast.LENGTH_LONG).show();
					return;
				}

				if (mSettingsUiCtrl.getBool(ESetting.SingleTouchtoCall)) {
					if (!getPhoneUICtrl().callVideo(fNumber, account)) {
						BriaError lastError = getPhoneUICtrl().getLastError();
						getMainActivity().getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(lastError, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY));
					}
					return;
				}
				
				createDialog(fNumber, mAccountName != null ? mAccountName.trim() : "", true);
				
				getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(mDialog);

				if (mDialog != null) {
					Window dialogWindow = mDialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();

					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

					mDialog.getWindow().setAttributes(lp);
				}
				return;
			}
			case CALL_RECORDING: {
				handlePlayCallRecording(item.recFileName);
				return;
			}
			
			case DELETE_CALL_RECORDING: {
				handleDeleteCallRecording();
				return;
			}
			
			case SEND_SMS: {
				int contactId = mCallLogDataObject.getContactId();
				String nickname = mCallLogDataObject.getName();
				
				Account activeSMSAccount;
				// An entry with a contact prefers its own account if SMS is enabled on it, then
				// the primary account. An entry without a contact always uses the primary account
				// and uses the raw number as the session nickname.
				if (contactId > -1) {
					
					activeSMSAccount = getAccountUICtrl().getAccount(mAccountName);
					if (activeSMSAccount == null || !activeSMSAccount.getBool(EAccSetting.IsSMS)) {
						
						activeSMSAccount = getAccountUICtrl().getPrimaryAccount();
					}					
				} else {
					
					activeSMSAccount = getAccountUICtrl().getPrimaryAccount();
					fOriginalNumber = mCallLogDataObject.getNumber();
					nickname = mCallLogDataObject.getNumber();
				}

				// The session is started only on a registered account with SMS enabled. Otherwise
				// the user gets a toast and no screen change.
				if (activeSMSAccount != null && activeSMSAccount.getBool(EAccSetting.IsSMS) && activeSMSAccount.isRegistered()) {
					String fullyQualifiedNumber;

					fullyQualifiedNumber = fOriginalNumber;

					

					ImSession session = mImUiCtrl.startImSession(activeSMSAccount.getStr(EAccSetting.Nickname), fullyQualifiedNumber, ImSession.ESessionType.eSMS);
					if (session != null) {
						if (contactId > -1) {
							session.setContactId(contactId);
						}
						
						// Marks the session's presence with a fixed marker string and the chosen
						// account, next to the contact id (only when one exists) and the nickname,
						// before the conversation screen opens.
						session.setPresence(new Presence("#SMS_SESSION#", activeSMSAccount));
						session.setNickname(nickname);
						
						getMainActivity().getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(session);
						getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen);						
					}
				} else {					
					CustomToast.makeCustText(getMainActivity(), LocalString.getStr(R.string.tNoBuddiesToastAccountsSMS), Toast.LENGTH_SHORT).show();
				}

				return;
			}
			case SEND_IM:
			case FILE_SHARE: {
				int contactId = mCallLogDataObject.getContactId();
				// The same id rule as when the IM action was added. Any other id is only logged.
				if (contactId > -1 || contactId == -3) {					
					Account activeIMAccount = getAccountUICtrl().getAccount(mAccountName);					
					// If the entry's account is missing or unregistered, the first active IM
					// account for the entry's domain is tried instead.
					if(activeIMAccount == null || !activeIMAccount.isRegistered()){
						List<Account> accs = getAccountUICtrl().getActiveImAccountsForDomain(mCallLogDataObject.getAccountDomain());

						if(accs.size() != 0) {
							activeIMAccount = accs.get(0);
						}						
					}					
					if (activeIMAccount != null && activeIMAccount.getBool(EAccSetting.IsIMPresence) && activeIMAccount.isRegistered()) {
						
						//If the call log number does not contain a domain, try to add one from the settings. If the account has no domain
						//still either, send the message and hope for the best.
						if (!fOriginalNumber.contains("@")) {
							fOriginalNumber = fOriginalNumber + "@" + activeIMAccount.getStr(EAccSetting.Domain);
						}

						// The contact id is stored on the session even when it is -3. For file
						// share, shareFile is called right after the new conversation screen is
						// shown.
						ImSession session = mImUiCtrl.startImSession(activeIMAccount.getStr(EAccSetting.Nickname), fOriginalNumber, ImSession.ESessionType.eIM);
						if (session != null) {							
							session.setContactId(contactId);
							getMainActivity().getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(session);
							ImConversationScreen imConvScreen =  new ImConversationScreen(getMainActivity());
							getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, imConvScreen);
							
							if(action == FILE_SHARE){
								imConvScreen.shareFile();
							}
							
						}
					} else {	
						CustomToast.makeCustText(getMainActivity(), LocalString.getStr(R.string.tNoBuddiesToastAccountsIM),	Toast.LENGTH_LONG).show();
					}
				} else {
					Log.e(LOG_TAG, "unexpected case: no contact for selected call log");
				}
				break;
			}
			case REFRESH: {
				break;
			}
			default: {
				Log.e(LOG_TAG, "No proper action assigned to this item!");
				return;
			}
		}

		onRefresh();
	}
	
	/**
	 * Recomputes RCS icons first, so the icons drawn here reflect current capabilities. It then
	 * shows one container per entry up to the button limit, hides the rest, and sets each button's
	 * icon, text, tag and listeners.
	 */
	private void updateButtons(List<CallLogEntry> entries) {
		showHideRcsFeatures();

		int visibleBtnsCnt = entries.size() < mMaxButtonsCnt
				? entries.size()
				: mMaxButtonsCnt;

		if (visibleBtnsCnt < entries.size()) {
			Log.e(LOG_TAG, "unhendled case when there are more actions than buttons on CallLogDetailsScreen");
		}

		Log.d(LOG_TAG, "updateButtons - visibleBtnsCnt = " + visibleBtnsCnt);

		// Hides every container from the first unused index to the end, so buttons from an
		// earlier, longer list do not stay visible.
		for (int i = visibleBtnsCnt; i < mButtons.length; i++) {
			mViewsToUpdate[i].setVisibility(View.GONE);
		}

		boolean showUriDomain = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.ShowUriDomain);
		// Stripping out the domain ONLY if the setting is false.

		for (int i = 0; i < visibleBtnsCnt; i++) {
			Button button = mButtons[i];
			CallLogEntry callLogEntry = entries.get(i);

			mViewsToUpdate[i].setVisibility(View.VISIBLE);
			// The icon is placed in the right compound drawable slot with its intrinsic size.
			button.setCompoundDrawablesWithIntrinsicBounds(0, 0, callLogEntry.icon, 0);
			button.setText(callLogEntry.text);
			button.setTypeface(null, Typeface.NORMAL);

			// Only call and video buttons, in normal or RCS form, have their text shortened.
			// Without the domain setting the text is cut at the first at sign. With it, the text
			// is cut at the first semicolon, so "1001@h;p" shows as "1001@h". A separator at index
			// 0 leaves the text whole.
			if ( callLogEntry.icon == R.drawable.btn_call__comm_log_details
				|| callLogEntry.icon == R.drawable.btn_camera_comm_log_details
				|| callLogEntry.icon == R.drawable.rcs_cap_call
				|| callLogEntry.icon == R.drawable.rcs_cap_videocall
					) {
				if (!showUriDomain) {
					int index = callLogEntry.text.indexOf("@");
					if (index > 0) {
						button.setText(callLogEntry.text.subSequence(0,	index));
					}
				} else {
					int index = callLogEntry.text.indexOf(";");
					if (index > 0) {
						button.setText(callLogEntry.text.subSequence(0,	index));
					}
				}
			}
			// The tag is a boxed index, which onClick and onLongClick unbox to index
			// mCallLogEntries.
			button.setTag(Integer.valueOf(i));
			button.setOnClickListener(this);
			button.setOnLongClickListener(this);
		}

		recolorScreen();
	}
	
	/**
	 * Runs only when the RCS feature is on. It switches the call, video and IM icons to their RCS
	 * forms when both the contact and the number or buddy report the capability, and marks those
	 * entries so mapColoringViews skips them.
	 */
	private void showHideRcsFeatures() {		
		if (mFeatureRcs) {
			String originalNumber = (mCallLogDataObject != null) ? mCallLogDataObject.getNumber() : null;
			boolean isCallInfoExists = mCallLogDataObject != null;
			int contactId = -1;
			Account account = null;
			boolean contactIsRcsCapable = false;
			
			if (isCallInfoExists) {
				// strip the domain part of the number
				if (originalNumber != null && originalNumber.contains("@")) {
					// RCS lookups use the number without its domain, and the contact id is looked
					// up again from that number instead of taken from the entry.
					originalNumber = originalNumber.substring(0, originalNumber.indexOf("@"));
				}
				contactId = originalNumber != null ? getContactUICtrl().getContactIdByNumber(originalNumber) : -1;	
				boolean noAccounts = (mAccountName == null || mAccountName.trim().isEmpty());
				if (noAccounts) {
					account = getAccountUICtrl().getPrimaryAccount();
				} else {
					account = getAccountUICtrl().getAccount(mAccountName);
				}
				
				contactIsRcsCapable = account != null 
						&& getContactUICtrl().isContactRcsCapable(contactId, account.getStr(EAccSetting.Nickname));				
			}		
		
			for (CallLogEntry btnEntry : mCallLogEntries) {

				// Cleared on every pass, so an entry that lost its capability goes back to normal
				// coloring. File share entries are always marked.
				btnEntry.rcsCapable = false;
				if (btnEntry.action == CALL) {

					if (isCallInfoExists && account != null) {

						boolean numberIsRcsCapable = getContactUICtrl().
								checkRcsCapability(originalNumber, account.getStr(EAccSetting.Nickname), ERcsCapability.IPVoiceCall);
						if (contactIsRcsCapable && numberIsRcsCapable) {
							btnEntry.icon = R.drawable.rcs_cap_call;
							btnEntry.rcsCapable = true;
						} else {
							btnEntry.icon = R.drawable.btn_call__comm_log_details;
						}
					}

				} else if (btnEntry.action == VIDEOCALL) {

					if (isCallInfoExists && account != null) {

						boolean numberIsRcsCapable = getContactUICtrl().
								checkRcsCapability(originalNumber, account.getStr(EAccSetting.Nickname), ERcsCapability.IPVideoCall);
						if (contactIsRcsCapable && numberIsRcsCapable) {
							btnEntry.icon = R.drawable.rcs_cap_videocall;
							btnEntry.rcsCapable = true;
						} else {
							btnEntry.icon = R.drawable.btn_camera_comm_log_details;
						}
					}

				} else if (btnEntry.action == SEND_IM) {

					if (isCallInfoExists && account != null) {

						Buddy buddy = mBuddyUiCtrl.getBuddy(originalNumber + "@" + account.getStr(EAccSetting.Domain), mAccountName);
						if (buddy != null) {
							if (contactIsRcsCapable
									&& mBuddyUiCtrl
									.checkBuddyRcsCapability(buddy, ERcsCapability.Chat)) {
								
								btnEntry.icon = R.drawable.rcs_cap_im;
								btnEntry.rcsCapable = true;
							} else {
								btnEntry.icon = R.drawable.btn_im_comm_log_details;
							}
						}
					}
				} else if(btnEntry.action == FILE_SHARE){
									
					btnEntry.rcsCapable = true;
				}
			}
		}
	}

	/**
	 * Splits whole seconds into minutes and seconds for the localized format string. For example,
	 * 125 gives 2 and 5, and 59 gives 0 and 59.
	 */
	private String formatDuration(long seconds) {
		long minutes = 0;
		if (seconds >= 60) {
			minutes = seconds / 60;
			seconds -= minutes * 60;
		}

		return getMainActivity().getString(R.string.logMinutesAndSeconds, minutes, seconds);
	}


	/**
	 * Nothing is saved or restored, because onStart rebuilds everything from the call log
	 * controller.
	 */
	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState state) {
	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState state) {
	}

	@Override
	public void onExistingContactSelected(ContactFullInfo contact, String number) {
		PhoneNumber newNumber = new PhoneNumber();
		newNumber.setMainType(PhoneNumber.EPhoneNumberType.ePhoneNumber);

		// A non-numeric address gets the special subtype only when the softphone type setting is
		// on. Otherwise it is stored as a mobile number.
		if (!Validator.isNumeric(number) && mSettingsUiCtrl.getBool(ESetting.HaveSoftphoneType)) {
			// SIP address sub type
			newNumber.setSubType(-999);
		} else {
			// mobile sub type
			newNumber.setSubType(2);
		}

		newNumber.setNumber(number);
		contact.getPhones().add(newNumber);

		ContactEditScreen.ContactEditScreenType type = (mSettingsUiCtrl.genbandEnabled())
				? ContactEditScreen.ContactEditScreenType.GENBAND
				: ContactEditScreen.ContactEditScreenType.NORMAL;

		getContactUICtrl().setContactType(type);

		getContactUICtrl().setContactForScreens(contact);
		ScreenStateStorage.ScreenKey destScreenKey = new ScreenStateStorage.ScreenKey(EScreen.ContactEditScreen.getScreenID(), type);

		getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, destScreenKey);
	}

	@Override
	public boolean onLongClick(View button) {
		Integer position = (Integer) button.getTag();
		int action = mCallLogEntries.get(position).action;

		boolean consumedLongClick = false;

		String fNumber = TextUtils.isEmpty(mCallLogDataObject.getRemoteHost()) ? mCallLogDataObject.getNumber() :
			                mCallLogDataObject.getNumber() + "@" + mCallLogDataObject.getRemoteHost();
		
		switch (action) {
		case CALL:
			// The account chooser appears only when more than one SIP account is active. The
			// number must pass either the user name check or the phone number check before the
			// call is placed on the chosen account.
			if (mAccountUICtrl.getNumberActiveAccounts(EAccountType.Sip) > 1) {
				final String numberToDial = fNumber;
				new AccountSelectDialog(getMainActivity(), mAccountUICtrl.getAccountsProvider(), IAccountsFilter.ACTIVE_SIP, mAccountUICtrl.getPrimaryAccount(), new IAccountSelectDialogObserver() {
									
					@Override
					public void onAccountSelected(AccountSelectDialog dlg, Account account) {
						dlg.dismiss();
												
						if (!Validator.isValidUserName(numberToDial) && !Validator.isValidPhoneNumber(numberToDial)) {
							CustomToast.makeCustText(getMainActivity(), R.string.tDialNumberIncorrect1, Toast.LENGTH_LONG).show();
							return;
						}
						// The call runs on the chosen account's nickname with an empty name. A
						// failure posts the phone controller's last error as a phone-category
						// status message.
						if(!mPhoneUICtrl.call(numberToDial, account.getStr(EAccSetting.Nickname),"")){
							
							BriaError lastError = mPhoneUICtrl.getLastError();
							StatusMessage msg =	new StatusMessage(lastError, StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
							mUiCtrl.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(msg);						
						}	
					}
				}).show();
			}

			consumedLongClick = true;
			break;

		case VIDEOCALL:
			if (mAccountUICtrl.getNumberActiveAccounts(EAccountType.Sip) > 1) {
				final String numberToDial = fNumber;
				new AccountSelectDialog(getMainActivity(), mAccountUICtrl.getAccountsProvider(), IAccountsFilter.ACTIVE_SIP, mAccountUICtrl.getPrimaryAccount(), new IAccountSelectDialogObserver() {
									
					@Override
					public void onAccountSelected(AccountSelectDialog dlg, Account account) {
						// The video path performs the same validation, dials with callVideo, and
						// reports failures the same way as the voice path above.
						if (!Validator.isValidUserName(numberToDial) && !Validator.isValidPhoneNumber(numberToDial)) {
							CustomToast.makeCustText(getMainActivity(), R.string.tDialNumberIncorrect1, Toast.LENGTH_LONG).show();
							return;
						}
						if(!mPhoneUICtrl.callVideo(numberToDial, account.getStr(EAccSetting.Nickname),"")){									
							BriaError lastError = mPhoneUICtrl.getLastError();
							StatusMessage msg =	new StatusMessage(lastError, StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
							mUiCtrl.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(msg);	
						}
					}
				}).show();
			}

			consumedLongClick = true;
			break;
		}

		return consumedLongClick;
	}

	/**
	 * Leaves a number that already has an at sign untouched. Otherwise it appends the remote host,
	 * or the account domain when the host is empty. For example, "1001" with host "h" gives
	 * "1001@h".
	 */
	private String addAtDomainToNumber(String number) {
		if (!number.contains("@")) {
			if ( !TextUtils.isEmpty(mCallLogDataObject.getRemoteHost()) ) {
				number += "@"+mCallLogDataObject.getRemoteHost();
			} else {
				number += "@"+mCallLogDataObject.getAccountDomain();
			}			
		}
		return number;
	}
	
	/**
	 * The presence source depends on the entry. Id -5 uses the first XMPP buddy's presence.
	 * Otherwise a contact with an extension uses its own presence when genbandEnabled() is true
	 * (falling back to its buddy), or a buddy's presence only when that buddy is a SipBuddy. With
	 * no presence found, the icon is hidden.
	 */
	public void setPresenceIcon(ContactFullInfo contactFullInfo) {
		if (contactFullInfo == null) {
			mContactPresenceImage.setVisibility(View.GONE);
		} else {		
			boolean isXmppSpecialContact = mCallLogDataObject.getContactId() == -5;
			String extension = contactFullInfo.getExtensionWithDomain();
			Presence presence = null;
			if (isXmppSpecialContact) {
				ArrayList<XmppBuddy> results = mCallLogUICtrl.checkXMPPBuddiesOnly(mCallLogDataObject);
				if (results != null && !results.isEmpty()) {
					XmppBuddy buddy = results.get(0);
					presence = buddy.getPresence();
				}
			}
			else if (!TextUtils.isEmpty(extension)) {
				if (mSettingsUiCtrl.genbandEnabled()) {
					presence = contactFullInfo.getPresence();
					if (presence == null) {
						Buddy buddy = mBuddyUiCtrl.getBuddy(extension, null);
						if (buddy != null) {
							presence = buddy.getPresence();
						}
					}
				} else {
					Buddy buddy = mBuddyUiCtrl.getBuddy(contactFullInfo.getExtensionWithDomain(), null);

					if (buddy instanceof SipBuddy) {						
						presence = buddy.getPresence();
					}
				}
			}
			if (presence != null) {
				mContactPresenceImage.setImageResource(presence.getStatus().getIconResourceId());
				mContactPresenceImage.setVisibility(View.VISIBLE);
			} else {
				mContactPresenceImage.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Resolves the contact the same way getFullContactsData does for real and genband contacts,
	 * plus the generic check for id -1, and opens the contact view. For id -5, it also stores the
	 * first XMPP buddy and opens the vCard screen.
	 */
	private void handleViewContact() {

		String numberWithoutDomain = mCallLogDataObject.getNumber();
		int contactId = mCallLogDataObject.getContactId();		
		ContactFullInfo contactFullInfo = null;
		
		if (contactId > -1) {
			contactFullInfo = getContactUICtrl().getFullContactData(contactId);
		} else if (mSettingsUiCtrl.genbandEnabled()
				&& !TextUtils.isEmpty(mCallLogDataObject.getGenbandKey())) {

			GenbandContactDataObject contact = getMainActivity()
					.getUIController()
					.getGenbandContactUICBase()
					.getUICtrlEvents()
					.getContactByNickname(
							mCallLogDataObject.getGenbandKey(),
							mCallLogDataObject.getAccount());

			contactFullInfo = contact != null ? GenbandContactDataConversion
					.getFriendsContactFullInfo(contact) : null;
		}

		boolean isXmppSpecialContact = (mCallLogDataObject.getContactId() == -5);
		if (contactId == -1) {
			ArrayList<ContactIDPhoneNumberPair> results = mCallLogUICtrl.checkGenericOnly(mCallLogDataObject);
			if (!results.isEmpty()) {
				int foundId = results.get(0).id;
				contactFullInfo = getContactUICtrl().getFullContactData(foundId);
			}
		}

		if (contactFullInfo != null) {
			getContactUICtrl().setContactForScreens(contactFullInfo);

			boolean gb = mSettingsUiCtrl.genbandEnabled();
			ContactDetailsScreen.ContactViewScreenType type = gb ? ContactDetailsScreen.ContactViewScreenType.Genband : ContactDetailsScreen.ContactViewScreenType.Regular;
			ScreenStateStorage.ScreenKey destScreenKey = new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID(), type);
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, destScreenKey);
		}
		
		if (isXmppSpecialContact) {
			getContactUICtrl().setContactForScreens(contactFullInfo);
			ArrayList<XmppBuddy> results = mCallLogUICtrl.checkXMPPBuddiesOnly(mCallLogDataObject);
			if (results != null && !results.isEmpty()) {
				XmppBuddy buddy = results.get(0);
				mBuddyUiCtrl.setBuddyForDisplay(buddy);
				
				ScreenStateStorage.ScreenKey destScreenKey = new ScreenStateStorage.ScreenKey(EScreen.eViewVCard.getScreenID());
				getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, destScreenKey);
			}
		}

	}

	private void handleAddContact() {
		String number = addAtDomainToNumber(mCallLogDataObject.getNumber());
		
		// Keeps only the text before the first colon. For example, "1001@h:x" becomes "1001@h".
		// split always returns at least one element for a non-empty string, so arr[0] is that
		// prefix.
		String arr[] = number.split(":");
        if(arr.length>0)
        	number = arr[0];
		// The domain is removed only when the number has one and the remove-fully-qualified-name
		// setting is on.
		boolean removeFullyQualifiedName = mSettingsUiCtrl.getBool(ESetting.RemoveFullyQualifiedNameFromContacts);
		if(number.contains("@") && removeFullyQualifiedName)
		{
			number = Utils.getPartBeforeAtSign(number);
		}
		PhoneNumber newNumber = new PhoneNumber();
		newNumber.setMainType(PhoneNumber.EPhoneNumberType.ePhoneNumber);

		if (!Validator.isNumeric(number) && mSettingsUiCtrl.getBool(ESetting.HaveSoftphoneType)) {
			// SIP address sub type
			newNumber.setSubType(-999);
		} else {
			// mobile sub type
			newNumber.setSubType(2);
		}

		newNumber.setNumber(number);
		ContactFullInfo newContact = new ContactFullInfo();
		newContact.getPhones().add(newNumber);
		// The new contact starts with the entry's remote name and one phone entry. It is handed to
		// the edit screen, not saved here.
		newContact.setDisplayName(mCallLogDataObject.getRemoteName());

		getContactUICtrl().setContactForScreens(newContact);

		ContactEditScreen.ContactEditScreenType type = (mSettingsUiCtrl.genbandEnabled())
				? ContactEditScreen.ContactEditScreenType.GENBAND
				: ContactEditScreen.ContactEditScreenType.NORMAL;

		getContactUICtrl().setContactType(type);
		ScreenStateStorage.ScreenKey destScreenKey = new ScreenStateStorage.ScreenKey(EScreen.ContactEditScreen.getScreenID(), type);
		getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, destScreenKey, true);
	}
	
	private void handlePlayCallRecording(String recFileName) {
			
		// True when no call exists. Playback is allowed only then; during a call a toast explains
		// why nothing plays.
		boolean isAnyCall = getPhoneUICtrl().getCallCount() == 0;
		if (isAnyCall) {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);						
			
			if (!RecordingUtils.fileExists(recFileName)) {
                Log.e(LOG_TAG, "User pressed play recording and recording file does not exist");
            } else {
                final File file = Factories.getIOFactory().newFile(RecordingUtils.getAbsolutePath(recFileName));                
                intent.setDataAndType(Uri.fromFile(file), "audio/*");
                Log.d(LOG_TAG, "Uri.fromFile(file)==" + Uri.fromFile(file));
                getMainActivity().startActivity(Intent.createChooser(intent, LocalString.getStr(R.string.tIntentChooserTitle))) ;	
            }		
		} else {
			CustomToast.makeCustText(getMainActivity(), getMainActivity().getString(R.string.tCannotPlayRecordingDuringCall), Toast.LENGTH_LONG).show();
			Log.w(LOG_TAG, "Call in progress, cannot play recording during a call.");	
		}		
	}
	
	/**
	 * Asks for confirmation first. On yes, the controller deletes the file for the entry's id, and
	 * on success initData runs again so the play and delete buttons disappear. If the entry is
	 * null or the delete fails, the user gets a toast.
	 */
	private void handleDeleteCallRecording() {
		final String recFileName = mCallLogDataObject.getRecordingFile();
		if (!RecordingUtils.fileExists(recFileName)) {
            Log.e(LOG_TAG, "User pressed delete recording and recording file does not exist");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
            builder
                .setMessage(R.string.tAreYouSureToDeleteCallRecording)
                .setCancelable(true)
                .setPositiveButton(R.string.tYes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (mCallLogDataObject != null) {
                                    boolean fileDeleted = getCallLogUiCtrl().deleteRecordingFile(mCallLogDataObject.getId(), recFileName);
                                    if (fileDeleted) {
                                        Log.d(LOG_TAG, "Deleted call recording file.");
                                        initData();
                                    } else {
                                        String stringWarnUserDeleteFailed = getMainActivity().getString(R.string.tFailedToDeleteRecording);
                                        CustomToast.makeCustText(getMainActivity(), stringWarnUserDeleteFailed, Toast.LENGTH_LONG).show();
                                        Log.w(LOG_TAG, "Cannot delete recording file.");
                                    }
                                }
                                // Case: App went to BG (via HOME button) while user pressed delete recording
                                else {
                                    String stringWarnUserDeleteFailed = getMainActivity().getString(R.string.tFailedToDeleteRecording);
                                    CustomToast.makeCustText(getMainActivity(), stringWarnUserDeleteFailed, Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .setNegativeButton(R.string.tNo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            final AlertDialog deleteRecordingDialog = builder.create();
            getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(deleteRecordingDialog);
        }
	}
	
	/**
	 * After confirmation, the entry and its recording are deleted through the controller. The call
	 * log back stack is then cleared so back navigation cannot return to the deleted entry, and
	 * the call log main screen is shown.
	 */
	private void handleDeleteCallLog() {		
		final ScreenManager screenManager = getMainActivity().getScreenManager();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
        builder
            .setMessage(R.string.tAreYouSureToDeleteCallLog)
            .setCancelable(true)
            .setPositiveButton(R.string.tYes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (mCallLogDataObject != null) {
                                mCallLogUICtrl.deleteLog(mCallLogDataObject.getId(), mCallLogDataObject.getRecordingFile(), mCallLogDataObject.getCallStatus());
                                Log.d(LOG_TAG, "Deleted call log!");
                                // clear the call log back stack and go back to the call log list
                                screenManager.getScreenBackStack(EScreenGroup.CallLog).clear();                               
                                screenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.CallLogMainScreen, false);
                            }
                            // Case: App went to BG (via HOME button) while user pressed delete call log
                            else {
                                String stringWarnUserDeleteFailed = getMainActivity().getString(R.string.tFailedToDeleteRecording);
                                CustomToast.makeCustText(getMainActivity(), stringWarnUserDeleteFailed, Toast.LENGTH_LONG).show();
                                Log.w(LOG_TAG, "App went to background, cannot delete call log.");
                            }
                        }
                    })
            .setNegativeButton(R.string.tNo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        final AlertDialog deleteCallLogDialog = builder.create();		
        
        getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(deleteCallLogDialog);
	}
	
    /**
     * Opens the add-to-existing-contact dialog with the number, including the remote host, as the
     * value to add. The domain is removed when the setting asks for it, and this screen is passed
     * as the callback that receives the chosen contact. Any exception is logged and rethrown
     * wrapped in a RuntimeException.
     */
    private void handleUpdateToExisting() {
        try {
            String number = mCallLogDataObject.getNumber();
            
            if (!TextUtils.isEmpty(mCallLogDataObject.getRemoteHost()))  {
                number += "@" + mCallLogDataObject.getRemoteHost();
            }
            
            boolean removeFullyQualifiedName = mSettingsUiCtrl.getBool(ESetting.RemoveFullyQualifiedNameFromContacts);
            if(number.contains("@") && removeFullyQualifiedName) {
                number = Utils.getPartBeforeAtSign(number);
            }
            // custom dialog theme on API level 10 and below
            int themeId = (Utils.getApiLevel() <= 10) ? R.style.CustomDialog_v10 : 0;
            ContactsAddToExisting addToContactDialog = new ContactsAddToExisting(getMainActivity(), this, number, themeId);
            
            mUiCtrl.getDialogUICBase().getUICtrlEvents().show(addToContactDialog, true);
        }
        catch(Exception e) {
            Log.e(LOG_TAG, "caught exception #01");
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onChangeCallLogFilterType(LocalCallLogController.ECallLogFilterType filterType) {
    }

    @Override
    public void onLogListUpdated() {
        initData();
    }

    @Override
    public void onMissedCallListUpdated(int missedCallsCount) {
    }

    @Override
    public void onCallLogCursorRefreshed() {
    }

    @Override
    public void onContactListChanged() {
        // Posts the refresh to the calling thread's looper, so it runs after the notifying call
        // returns instead of inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                CallLogDetailsScreen.this.onRefresh();
            }
        });
    }

    @Override
    public void onContactDeleted() {
    }

    @Override
    public void onPresenceUpdate(Presence presence) {
    }

    @Override
    public void onRemoteEndPresenceChanged(String id, String extension,
            Presence.EPresenceStatus status, String info) {
        
        // Only an entry with a contact id other than -1 is checked. The icon is redrawn only when
        // the changed extension equals the contact's extension with domain.
        int contactId = mCallLogDataObject.getContactId();
        if (contactId != -1) {
            ContactFullInfo contactFullInfo = getFullContactsData(contactId);
            if ((contactFullInfo != null) && TextUtils.equals(extension, contactFullInfo.getExtensionWithDomain())) {                
                setPresenceIcon(contactFullInfo);
            }
        }
    }

    @Override
    public void onBuddyRequestNumberChanged(int daylyCount, int weeklyCount) {
    }

    public void onBarStatusMessageChanged(String text) {
    }

    public void onBarStatusIconChanged(int iconResId) {
    }

    public void onBarStatusPresenceChanged(String iconPath) {      
    }

    @Override
    public void onNewStatusMessage(StatusMessage statusMsg) {
        try {
            if (mGBAlertDialog != null && mGBAlertDialog.isShowing()) {            
                getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGBAlertDialog);
                mGBAlertDialog = null;
            }
        } catch (Exception e) {};    
    }
}
