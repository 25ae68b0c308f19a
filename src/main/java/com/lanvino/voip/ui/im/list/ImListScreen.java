/*
 * Lists the active IM or SMS sessions, lets the user switch between the two kinds with a filter
 * bar, shows the user's own presence in the toolbar, and starts new conversations through a
 * buddy-picker dialog. Observer callbacks from several UI controllers arrive between onCreate and
 * onDestroy, and most of them refresh mAdapter from mImUICtrl.getAllActiveSessions(). The session
 * type stored in mImUICtrl is the shared state: the filter buttons, updateToolbarAndFilter and the
 * new-conversation flow all read or write it. With remote sync on, onStart resets the conversation
 * offset and scrolling requests further conversations.
 */
package com.lanvino.voip.ui.im.list;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.SipBuddy;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.im.ImpsUtils;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.remotesync.IRemoteSyncCtrlActions;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.im.misc.BuddyListAdapter;
import com.lanvino.voip.ui.im.misc.DialogSearchWatcher;
import com.lanvino.voip.ui.im.misc.IMBaseScreen;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlObserver;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlObserver;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.lanvino.voip.uicontroller.im.IImUICtrlObserver;
import com.lanvino.voip.uicontroller.im.rogers.ISmsSyncUICtrlObserver;
import com.lanvino.voip.uicontroller.presence.IPresenceUIObserver;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements seven listener and observer interfaces; the methods left empty below only satisfy
 * those interfaces, and the reactions live in the session-list, presence, buddy, account and
 * SMS-sync callbacks.
 */
public class ImListScreen extends IMBaseScreen 
implements View.OnClickListener, IBuddyUICtrlObserver, IContactsUICtrlObserver, IImUICtrlObserver, ISmsSyncUICtrlObserver, IPresenceUIObserver, AbsListView.OnScrollListener {
	
    public ImListScreen( MainActivity aMainActivity) {
        super(aMainActivity);
        
        if(mSwitchToSms != null) mSwitchToSms.setOnClickListener(this);
        if(mSwitchToIm != null) mSwitchToIm.setOnClickListener(this);

        if (mListView != null)
        {
        	// The adapter is also the item-click and context-menu listener, so taps and long
        	// presses on a session row are delivered to ImListAdapter.
        	mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(mAdapter);
            mListView.setOnCreateContextMenuListener(mAdapter);
            // Scroll events drive the remote-sync paging in onScroll.
            mListView.setOnScrollListener(this);
        }
    }

    @Override
    protected int getLayoutResourceId() 
    {
    	return R.layout.im_list_screen;
    }

    @Override
    public EScreen getScreen() 
    {
        return EScreen.ImSessionScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() 
    {
        return EScreenGroup.Im;
    }

    @Override
    protected void onCreate() 
    {
        super.onCreate();
        
        // Each attach is paired with a detach in onDestroy under the same conditions; the SMS-sync
        // controller may be null, and the accounts observable is used only when mFeatureRcs is
        // set, so that flag must not change between onCreate and onDestroy.
        getMainActivity().getUIController().getImUICBase().getObservable().attachObserver(this);
        getMainActivity().getUIController().getBuddyUICBase().getObservable().attachObserver(this);
        getMainActivity().getUIController().getPresenceUICBase().getObservable().attachObserver(this);
        if (getMainActivity().getUIController().getSmsSyncUICBase() != null)
        	getMainActivity().getUIController().getSmsSyncUICBase().getObservable().attachObserver(this);
        if (mFeatureRcs)
        	getMainActivity().getUIController().getAccountsUICBase().getObservable().attachObserver(this);
    }

    @Override
    protected void onDestroy() 
    {
    	Log.d(LOG_TAG, "onDestroy() - ImSessionScreen");
    	
    	// The adapter is cleared first; the Runnable posted by onContactListChanged checks it for
    	// null because it can run after this point.
    	mAdapter = null;
    	
        getMainActivity().getUIController().getImUICBase().getObservable().detachObserver(this);
        getMainActivity().getUIController().getBuddyUICBase().getObservable().detachObserver(this);
        getMainActivity().getUIController().getPresenceUICBase().getObservable().detachObserver(this);
        if (getMainActivity().getUIController().getSmsSyncUICBase() != null)
        	getMainActivity().getUIController().getSmsSyncUICBase().getObservable().detachObserver(this);
        if (mFeatureRcs)
        	getMainActivity().getUIController().getAccountsUICBase().getObservable().detachObserver(this);

        super.onDestroy();
    }

    @Override
    protected void onStart() 
    {
        super.onStart();
        
        // With remote sync on, each start restarts paging from the first conversation: the offset
        // goes back to 0 and a fetch from 0 is issued.
        if (mSettingsUICtrl.getBool(ESetting.FeatureRemoteSync))
        {
        	IRemoteSyncCtrlActions actions = Controllers.get().remoteSync;
        	actions.setConversationsOffset(0);
        	actions.fetchConversations(0);
        }
        
        // An unset or unexpected session type falls back to eIM only in the local variable used by
        // updateFilterButtons; the value held by mImUICtrl is not changed here.
        ESessionType sessionType = mImUICtrl.getSessionType();
        if (sessionType == null || (sessionType != ESessionType.eIM && sessionType != ESessionType.eSMS))
        {
        	Log.e(LOG_TAG, "ESessionType is not set properly");
       		sessionType = ESessionType.eIM;
        }

        // The toolbar is updated before the filter buttons; updateToolbarAndFilter may store eIM
        // or eSMS in mImUICtrl when only one kind is enabled, but the buttons still use the
        // sessionType read above.
        updateToolbarAndFilter(getMainActivity().getUIController().getPresenceUICBase().getUICtrlEvents().getPresence());
        updateFilterButtons(sessionType);
        
        // notifyDataSetInvalidated signals that the earlier data is no longer valid, so the list
        // rebuilds for the fresh session list.
        mAdapter.assignData(mImUICtrl.getAllActiveSessions());
        mAdapter.notifyDataSetInvalidated();
    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState aState) 
    {
    	
    }

    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState aState) 
    {
    	
    }

    @Override
    protected void onStop()
    {
    	// The picker dialog and the toolbar presence icon are torn down on stop;
    	// updateToolbarAndFilter in onStart or onRefresh puts the icon back, while
    	// mBuddySelectDialog keeps its reference.
    	dismissDialog(mBuddySelectDialog);
    	hidePresenceIcon();
    	
    	super.onStop();
    }
    
    @Override
    protected void onRefresh() 
    {
    	super.onRefresh();
    	
    	// Re-reads the user's own presence from the presence UI controller and redraws the toolbar
    	// and filter bar.
    	updateToolbarAndFilter(getMainActivity().getUIController().getPresenceUICBase().getUICtrlEvents().getPresence());
    }
     
    @Override
    protected boolean onPrepareOptionsMenu(Menu menu) 
    {
    	super.onPrepareOptionsMenu(menu);
    	
        // The item is added on every prepare call, with the add icon recolored for the toolbar and
        // always shown as an action; its id is handled in onOptionsItemSelected.
        MenuItem miNewImSession = menu.add(0, R.id.miMessagingNew, 0, R.string.tNewImSession);
        miNewImSession.setIcon(recolorForToolbar(R.drawable.icon_add));
        miNewImSession.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    	return true;
    }
 
    @Override
    protected boolean onOptionsItemSelected(MenuItem item) 
    {
    	boolean isResponded = false;
    	
        switch (item.getItemId()) {
        case R.id.miMessagingNew:
        	handleNewImClick();
        	isResponded = true;
            break;

        default:
        	// Unknown ids go to the base screen, and its result is returned.
        	isResponded = super.onOptionsItemSelected(item);
            break;
        }
 
        return isResponded;
    }
    
    private void hidePresenceIcon()
    {
    	// A transparent drawable replaces the icon and the click listener is removed, so the
    	// navigation area stays inert until showPresenceIcon runs again.
    	mToolbar.setNavigationIcon(R.drawable.transparent);
    	if (getMainActivity().getSupportActionBar() != null)
    		getMainActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    	mToolbar.setNavigationOnClickListener(null);
    }
    
    private void showPresenceIcon(int resId)
    {
    	if (getMainActivity().getSupportActionBar() != null)
    		getMainActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	// The listener is set before the icon; clicks route to handlePresenceIconClick.
    	mToolbar.setNavigationOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				handlePresenceIconClick();
			}
    	});
    	mToolbar.setNavigationIcon(resId);
    }
    
    @Override
    public void onClick(View aView)
    {
        switch (aView.getId())
        {
        case R.id.im_list_filter_sms:
        	// Only the stored session type and the button colors change here; the session list is
        	// not reassigned in this method.
        	mImUICtrl.setSessionType(ESessionType.eSMS);
        	updateFilterButtons(ESessionType.eSMS);
        	break;
        case R.id.im_list_filter_im:
        	mImUICtrl.setSessionType(ESessionType.eIM);
        	updateFilterButtons(ESessionType.eIM);
        	break;
        default:
        	break;
        }
    }
    
    private void handlePresenceIconClick()
    {
    	// Status change starts from the global setting, but when genbandEnabled() is true and a
    	// primary account exists, that account's own setting replaces the global value outright,
    	// even when it is false.
    	boolean isStatusDisabled = mSettingsUICtrl.getBool(ESetting.FeatureDisableStatusChange);
		
		if (mSettingsUICtrl.genbandEnabled())
		{
			Account primaryAccount = mAccountsUICtrl.getPrimaryAccount();
			if (primaryAccount != null)
				isStatusDisabled = primaryAccount.getBool(EAccSetting.GenbandAccDisableChangeMyStatus);
		}

    	boolean isNoteDisabled = mSettingsUICtrl.getBool(ESetting.FeatureDisableMyStatusNote);
    	// The checks below run in order, so when both status and note changes are disabled the
    	// user gets no toast even with zero active IM accounts.
    	int imAccounts = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents().getActiveImAccounts().size();
    	
		if (isStatusDisabled && isNoteDisabled)
		{
			Log.d(LOG_TAG, "Both Status and CustomNote change are disabled, so no ImStatusChangeScreen screen!");
		}
		else if (imAccounts == 0)
		{
			Log.d(LOG_TAG, "There are no registered accounts, so no ImStatusChangeScreen screen!");
			CustomToast.makeCustText(getMainActivity(), R.string.tPresenceCannotBeChanged, Toast.LENGTH_LONG).show();
		}
		else
		{
			Log.d(LOG_TAG, "Change presence status dialog!");
    		// The status-change screen opens only when at least one of status or note may change
    		// and one or more IM accounts are active.
    		getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImStatusChangeScreen);			
		}
    }
    
    private void handleNewImClick()
    {
        Log.d(LOG_TAG, "Creating new IM Session!");
        
        // showDialog works as a 0/1 flag and message holds the toast text used when no dialog
        // opens; list stays null except on the IM path without genbandEnabled().
        int showDialog = 0;
        int message = R.string.tNoBuddiesToastAccountsSMS;
        ArrayList<Buddy> list = null;
        ESessionType sessionType = mImUICtrl.getSessionType();
        if (sessionType == ESessionType.eIM) // Composing IM
        {
        	// IM-capable accounts are the active XMPP accounts plus the active SIP accounts whose
        	// IsIMPresence setting is true; for example, one XMPP account and two SIP accounts,
        	// one with IM presence, give 2.
        	int numberOfAccounts = mAccountsUICtrl.getActiveAccounts(EAccountType.Xmpp).size();
        	
        	// Check which of the SIP accounts have IM capability
        	List<Account> sipAccounts = mAccountsUICtrl.getActiveAccounts(EAccountType.Sip);
        	for (Account account : sipAccounts)
            {
            	if (account.getBool(EAccSetting.IsIMPresence))
            		numberOfAccounts++;
            }
        	
        	if (numberOfAccounts > 0) // there is at least one IM account
        	{
	        	// With genbandEnabled(), only the size of getFriendsIgnoreSearchList() decides;
	        	// list stays null, so showBuddySelector receives null on this path.
	        	if (mSettingsUICtrl.genbandEnabled())
	        	{
	        		if (mGenbandUiCtrl.getFriendsIgnoreSearchList().size() == 0)
	        		{
	        			message = R.string.tNoBuddiesToast;
	        		}
	        		else
	        		{
	        			showDialog = 1;
	        			message = R.string.tNoBuddiesToastAccountsSMS;
	        		}
	        	}
	        	else // Not GENBAND
	        	{
	        		// Otherwise the subscribed buddies are fetched and later passed to the picker;
	        		// an empty list gives the no-buddies toast instead.
	        		list = mBuddyUICtrl.getListOfSubscribedBuddies();
		        	if (list.size() == 0)
		        	{
		    			message = R.string.tNoBuddiesToast;
		        	}
		        	else
		        	{
		        		showDialog = 1;
		        		message = R.string.tNoBuddiesToastAccountsSMS;
		        	}
	        	}
        	}
        	else // numberOfAccounts == 0 => no IM accounts
        	{
        		message = R.string.tNoBuddiesToastAccountsIM;
        	}
        }
        else // Composing SMS
        {
        	boolean isSmsEnabled = mSettingsUICtrl.getBool(ESetting.Sms);
        	boolean isSmsAccountEnabled = false;
        	List<Account> sipAccounts = mAccountsUICtrl.getActiveAccounts(EAccountType.Sip);
        	for (Account account : sipAccounts)
            {
            	// The OR accumulates across accounts, so one active SIP account with IsSMS is
            	// enough; with no SIP accounts the flag stays false.
            	isSmsAccountEnabled |= account.getBool(EAccSetting.IsSMS);
            }
        	if (isSmsEnabled && isSmsAccountEnabled)
        		showDialog = 1;

        	// The compose-SMS analytics event is sent only when the picker is about to open.
        	if (showDialog != 0)
        		sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_ComposeSMS);
        }
        
    	// On the SMS path list is still null, so the picker gets no buddy list from here; when the
    	// SMS checks fail, the default tNoBuddiesToastAccountsSMS text is shown.
    	if (showDialog != 0)
    		showBuddySelector(list);
    	else
            CustomToast.makeCustText(getMainActivity(), message, Toast.LENGTH_SHORT).show();
        
    }
    
    @Override
    public void onPresenceUpdate(Presence aPresence)
    {
    	updateToolbarAndFilter(aPresence);
    }

	@Override
	public void onRemoteEndPresenceChanged(String accountId, String addressId, Presence.EPresenceStatus state, String note)
	{
        // The session list is rebuilt only when an IM session already exists for that account and
        // address; other presence changes leave it alone.
        if(mImUICtrl.sessionExists(accountId, addressId, ESessionType.eIM, null))
        {
        	mAdapter.assignData(mImUICtrl.getAllActiveSessions());
        	mAdapter.notifyDataSetChanged();
        }
        
        // An open picker also gets the new presence; its adapter is reached through the dialog's
        // list view rather than a field.
        if (mBuddySelectDialog != null && mBuddySelectDialog.isShowing())
        {
        	ListView list = (ListView)mBuddySelectDialog.findViewById(R.id.im_buddy_list_lvBuddies);
        	BuddyListAdapter adapter = (BuddyListAdapter)list.getAdapter();
        	adapter.updateBuddyPresence(accountId, addressId, state, note);
        	adapter.notifyDataSetChanged(); // refresh presence
        }
	}
	
	public void onMessageQueued(InstantMessage aMessage)
    {
		
    }
    /**
     * Picks the toast text in priority order: the SIP error's user message when
     * SipErrMsgOnMsgDeliveryFailure is on (branded or not per FeatureBrandedSipErrors), then fixed
     * texts for not-found and not-implemented errors, else a generic failure text.
     */
    public void onMessageDeliveryFailed(InstantMessage aMessage)
    {
    	CustomToast toast = null;
    	
    	Log.e(LOG_TAG, "onMessageDeliveryFailed " + aMessage.getErrorType());
   		if (getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.SipErrMsgOnMsgDeliveryFailure))
    	{
    		boolean bBranded = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureBrandedSipErrors);
    		toast = CustomToast.makeCustText(getMainActivity(), aMessage.getSipError().getUserMsg(bBranded), Toast.LENGTH_SHORT);
    	}
    	else if (aMessage.getErrorType() == ImpsUtils.EImErrorType.eNotFound)
    	{
    		toast = CustomToast.makeCustText(getMainActivity(), R.string.tMessageDeliveryNotFound, Toast.LENGTH_SHORT);
    	}
    	else if (aMessage.getErrorType() == ImpsUtils.EImErrorType.eNotImplemented)
    	{
    		toast = CustomToast.makeCustText(getMainActivity(), R.string.tMessageDeliveryNotImplemented, Toast.LENGTH_SHORT);
    	}
    	else
    	{
    		toast = CustomToast.makeCustText(getMainActivity(), R.string.tMessageDeliveryFailed, Toast.LENGTH_SHORT);
    	}

        // The final copy lets the timer's anonymous class re-show the same toast.
        final CustomToast errorToast = toast;
        errorToast.show();

        int duration = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().getInt(ESetting.MsgDelErrorDisplayTime);

        // MsgDelErrorDisplayTime is used as seconds; values up to 2 get only the single short
        // toast shown above.
        if (duration > 2) 
        {
        	// Example: a setting of 5 gives a timer of (5 - 2) * 1000 + 10 = 3010 ms ticking each
        	// second; 15 is capped to 10 and gives 8010 ms.
        	if (duration > MAX_ERROR_DISPLAY_TIME)
        		duration = MAX_ERROR_DISPLAY_TIME;

        	// Re-show the toast every second to keep it visible for the configured time
        	new CountDownTimer((duration - 2) * 1000 + 10, 1000L) {
               @Override
               public void onTick(long millisUntilFinished) {
                   errorToast.show();
               }
               @Override
               public void onFinish() {
                   errorToast.show();
               }
           }.start();
        }
    }
    
    @Override
    public void onUserTyping(ImSession aSession)
    {
    	
    }
    
    @Override
    public void onMUCRoomActivated(ImSession aSession)
    {
    	
    }
    
    public void onImUIShutdown()
    {
    	
    }
        
    public void onMessageReceived(InstantMessage aMessage)
    {
    	mListView.setSelection(0);// For auto-scrolling
    }

	public void onImSessionListChanged()
    {
		// Any exception from the refresh is caught and only its message is logged, so it does not
		// leave this observer callback.
		try
        {
			mAdapter.assignData(mImUICtrl.getAllActiveSessions());
	    	mAdapter.notifyDataSetChanged();
        } 
        catch(Exception e) 
        {
        	Log.e(LOG_TAG, e.getMessage());
        }
    }

  	@Override
	public void onAccountChangedDeletedOrAdded()
	{
  		// Account changes only redraw rows; the session data itself is not reassigned.
  		mAdapter.notifyDataSetChanged();
	}
    
    public void onUnreadMessageNumberUpdated(int aNewNumber)
    {
    	
    }
    
    @Override
    public void onContactListChanged() 
    {
        // new Handler() binds to the Looper of the calling thread, so the refresh runs later from
        // that thread's queue instead of inside this callback; a calling thread without a Looper
        // makes the constructor throw.
        Handler mainThread = new Handler();
        mainThread.post(new Runnable() {
            @Override
            public void run() {
            	// The screen may be destroyed before the Runnable runs; onDestroy sets mAdapter to
            	// null, so the refresh is skipped then.
            	if (mAdapter == null)
            		return;
            	mAdapter.assignData(mImUICtrl.getAllActiveSessions());
            	mAdapter.notifyDataSetChanged();
            }
        });
    }
    
    @Override
    public void onMessagesAddedToSession()
    {
    	
    }
    
    @Override
    public void onContactDeleted()
    {
    	
    }
    
    public void onError(ImpsUtils.EImErrorType aErrorType, BriaError aErrorCode, Object aExtra)
    {
    	
    }
    
	@Override
	public void onSmsSyncStarted()
	{
		// The progress bar is visible only between a sync start and its success, failure or pause.
		mSmsSyncProgress.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onSmsSyncSucceeded()
	{
		mSmsSyncProgress.setVisibility(View.GONE);
	}
	
	@Override
	public void onSmsSyncFailed()
	{
		mSmsSyncProgress.setVisibility(View.GONE);
	}
	
	@Override
	public void onSmsSyncPaused()
	{
		mSmsSyncProgress.setVisibility(View.GONE);
	}
	
	@Override
	public void onBuddyListUpdated()
	{
		// Buddy changes only redraw rows, leaving the session data as it is.
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBuddyRequestNumberChanged(int iOldVal, int iNewVal)
	{
		
	}
	
	@Override
	public void onBuddyFilterChanged(IBuddyCtrlEvents.EBuddyFilterType iNewFilterType)
	{
		
	}
	
	@Override
	public void onContactFilterChanged(IBuddyUICtrlEvents.EContactFilterType iNewFilterType)
	{
		
	}

	@Override
	public void onAccountStatusChanged(Account iAccount)
	{
		
	}
	
    private void updateFilterButtons(ESessionType aSessionType)
    {
    	// eIM marks the IM button active; any other value, including null, marks SMS active.
    	if(aSessionType == ESessionType.eIM) 
    	{
    		recolorFilters(mSwitchToIm, mSwitchToSms);
    	} 
    	else 
    	{
    		recolorFilters(mSwitchToSms, mSwitchToIm);
    	}
    }

	/**
	 * The active filter becomes unclickable, so tapping the current filter does nothing, while the
	 * other stays clickable; padding on both is set to zero after recoloring.
	 */
	private void recolorFilters(TextView aActive, TextView aInactive) 
	{
		ColoringHelper.recolorActiveFilter(aActive, R.drawable.btn_filter_normal);
		ColoringHelper.recolorInactiveFilter(aInactive, R.drawable.btn_filter_normal);
		
  		aInactive.setPadding(0, 0, 0, 0);
  		aActive.setPadding(0, 0, 0, 0);
  		
  		aActive.setClickable(false);
  		aInactive.setClickable(true);
	}
	
	/**
	 * Opens the recipient picker, except for SMS with exactly one entry, where that session opens
	 * at once. The adapter is built from aBuddies and the Sms setting, and its items are read back
	 * as Presence objects.
	 */
	private void showBuddySelector(ArrayList<Buddy> aBuddies)
	{
		boolean showDialog = false;
		int titleResource = 0;
		
		final BuddyListAdapter buddyListAdapter = new BuddyListAdapter(getMainActivity(), aBuddies, mSettingsUICtrl.getBool(ESetting.Sms));
        final ESessionType sessionType = mImUICtrl.getSessionType();
		if (sessionType == ESessionType.eSMS) // Composing SMS
		{
			if (buddyListAdapter.getCount() == 1) // If there is only one buddy related to SIP account, open that session
			{
            	showDialog = false;
				titleResource = R.string.tChooseAccountRecipient;
				// The single entry's account id is passed as the account name, unlike the dialog
				// path, which uses the chosen account's Nickname setting.
				Presence presence = (Presence)buddyListAdapter.getItem(0);

				ImSession newSession = addNewSession(presence.getAccountId(), presence.getAddress(), sessionType);
				newSession.setPresence(presence);
		        mImUICtrl.setLastIMSession(newSession);
		        mImUICtrl.setRestoreSmsScreen(false);
    			// The SMS screen opens with showScreen's third argument set to false, as in the
    			// dialog path below.
    			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSmsScreen, false);
			}
			else
			{
				showDialog = true;
				titleResource = R.string.tChooseAccountRecipient;
			}
		}
		else
		{
			showDialog = true;
			titleResource = R.string.tChooseBuddyRecipient;
		}
		
		if (showDialog)
		{
	        // A new Dialog replaces mBuddySelectDialog on each call; its background is a plain
	        // rectangle tinted white via SRC_ATOP.
	        mBuddySelectDialog = new Dialog(getMainActivity());
	        ShapeDrawable shape = new ShapeDrawable(new RectShape());
	        shape.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
	        mBuddySelectDialog.getWindow().setBackgroundDrawable(shape);
	
	        mBuddySelectDialog.setContentView(R.layout.im_buddy_list);
	        mBuddySelectDialog.setTitle(titleResource);
	        
	        // Implement search behavior
	        final EditText searchView = (EditText) mBuddySelectDialog.findViewById(R.id.im_buddy_list_search_edit);
	        final View searchClearButton = mBuddySelectDialog.findViewById(R.id.im_buddy_list_search_cancel);
	        searchClearButton.setOnClickListener(null);
	        // Clearing empties the search field; the watcher is then told about this button and
	        // the new adapter, because one DialogSearchWatcher serves every picker dialog.
	        searchClearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) 
                {
                    if (searchView != null)
                    	searchView.setText("");
                }
            });
	                
	        mBuddySearchTextWatcher.setClearButton(searchClearButton);
	        mBuddySearchTextWatcher.setAdapter(buddyListAdapter);
			
	        // Removing before adding keeps the shared watcher from being registered twice on the
	        // same field.
	        searchView.removeTextChangedListener(mBuddySearchTextWatcher);
	        searchView.addTextChangedListener(mBuddySearchTextWatcher);
	
	        final ListView list = (ListView) mBuddySelectDialog.findViewById(R.id.im_buddy_list_lvBuddies);
	        list.setAdapter(buddyListAdapter);
	        System.gc();
	
	        // Color Buddy List
	        ViewGroup v =  (ViewGroup) mBuddySelectDialog.findViewById(android.R.id.content);
	        ArrayList<ColoringData> coloringData = new ArrayList<ColoringData>();
	        // Only the buddy list view is colored, using the ColorSelection setting.
	        coloringData.add(new ColoringData(R.id.im_buddy_list_lvBuddies, null, 
	                ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
	        ColoringHelper.colorViews(v, coloringData);
	
	        final IDialogUiCtrlActions dialogUiCtrl = getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents();
	        // Shown through the dialog UI controller under the tag buddy_selector; the same
	        // controller dismisses it in the click handler.
	        dialogUiCtrl.show(mBuddySelectDialog, "buddy_selector");
	
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	        {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	            {
	                Presence buddy = (Presence)buddyListAdapter.getItem(position);
	                
	                // Check whether the selected buddy's associated account is still registered
	                Account account = mAccountsUICtrl.getAccount(buddy.getAccountId());
	                if (account == null || account.isRegistered() == false) // If no account or not registered, find another account which matches buddy's domain and is registered
	                {
	                	// The fallback is checked for registration again below, so an unregistered
	                	// fallback still ends in the no-account toast.
	                	List<Account> imAccounts = mAccountsUICtrl.getActiveImAccountsForDomain(buddy.getDomain());
	                	if (imAccounts.size() != 0)
	                		account = imAccounts.get(0); // Take first account which satisfies requirements
	                }
	                
	                if (account != null && account.isRegistered())
	                {
	                    // The session is keyed by the chosen account's Nickname setting, which may
	                    // belong to a different account than the buddy's when the fallback was
	                    // taken.
	                    ImSession newSession = addNewSession(account.getStr(EAccSetting.Nickname), buddy.getAddress(), sessionType);
	                    newSession.setPresence(buddy);
	                    // Only SIP buddies get a contact id, copied from the buddy controller; a
	                    // missing SipBuddy leaves it unset.
	                    if (buddy.getAccountType() == EAccountType.Sip)
	                    {
		                    SipBuddy sipBuddy = (SipBuddy) mBuddyUICtrl.getBuddy(buddy.getAddress(), buddy.getAccountId());
		                    if (sipBuddy != null)
		                    {
		                    	newSession.setContactId(sipBuddy.getContactId());
		                    }
	                    }
	                    
	 	                mImUICtrl.setLastIMSession(newSession);
	 	                
	 	                // The screen follows the new session's type: SMS sessions open the SMS
	 	                // screen, all others the conversation screen.
	 	                EScreen screen = newSession.getSessionType() == ESessionType.eSMS ? EScreen.ImSmsScreen : EScreen.ImConversationScreen;
	 	                getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, screen, false);
	                }
	                else // the associated account is no longer registered!
	                {
	                	CustomToast.makeCustText(getMainActivity(), R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
	                }
	                // The dialog is dismissed and the field cleared whichever branch ran, so a
	                // failed pick also closes the picker.
	                dialogUiCtrl.dismiss(mBuddySelectDialog);
	                mBuddySelectDialog = null;
	            }
	        });
	
	        if (sessionType == ESessionType.eSMS) // Hide the search filter on buddy list in SMS listing
	        	mBuddySelectDialog.findViewById(R.id.im_buddy_list_searchContainer).setVisibility(View.GONE);
		}
		
	}

	private ImSession addNewSession(String iAccountName, String iAddress, ESessionType iSessionType) 
	{
		Log.d(LOG_TAG, "addNewSession " + iAccountName + " address " + iAddress);
		
		// A null type falls back to the controller's current one; after the session starts, the
		// list is refreshed so the new session appears.
		if (iSessionType == null)
			iSessionType = mImUICtrl.getSessionType();
		
		ImSession session = mImUICtrl.startImSession(iAccountName, iAddress, iSessionType);
		mAdapter.assignData(mImUICtrl.getAllActiveSessions());
		mAdapter.notifyDataSetChanged();
		
        return session;
	}

	/**
	 * Four cases on the ImPresence and Sms settings: both on shows the filter bar and presence
	 * icon with the status title plus note; IM only forces eIM and hides the bar; SMS only forces
	 * eSMS, hides bar and presence icon and uses the text-messages title; neither only logs.
	 * aPresence must be non-null whenever ImPresence is on.
	 */
	private void updateToolbarAndFilter(Presence aPresence)
	{
		String statusAppendix = "";
		if (mSettingsUICtrl.getBool(ESetting.ImPresence))
		{
			if (mSettingsUICtrl.getBool(ESetting.Sms))
			{
				// Show filter bar when both options are present
				mFilterBar.setVisibility(View.VISIBLE);
				
				showPresenceIcon(aPresence.getStatus().getIconResourceId());
				
	    		statusAppendix = getMainActivity().getString(R.string.tMyPresenceStatus) + " " + aPresence.getPresenceNote();
			}
			else
			{
				// Show Toolbar and hide filter bar when there is only IM screen
				mImUICtrl.setSessionType(ESessionType.eIM);
				mFilterBar.setVisibility(View.GONE);
				
				showPresenceIcon(aPresence.getStatus().getIconResourceId());

				statusAppendix = getMainActivity().getString(R.string.tMyPresenceStatus) + " " + aPresence.getPresenceNote();
			}
		}
		else
		{
			if (mSettingsUICtrl.getBool(ESetting.Sms))
			{
				// Show Toolbar and hide filter bar when there is only SMS screen
				
				mImUICtrl.setSessionType(ESessionType.eSMS);
				mFilterBar.setVisibility(View.GONE);
				
				hidePresenceIcon();
				
				statusAppendix = getMainActivity().getString(R.string.tTextMessages);
			}
			else
			{
				Log.w(LOG_TAG, "Invalid state - no SMS and no IM. How did you get here?");
			}
		}
		
		// Title and recoloring run in every case, including the invalid one, which writes an empty
		// title.
		TextView titleView = (TextView)mToolbar.findViewById(R.id.screen_toolbar_title);
		titleView.setText(statusAppendix);
		recolorAllInjected();
	}
	
	private static final String LOG_TAG = ImListScreen.class.getSimpleName();
	
	/**
	 * Upper bound, in seconds, for the delivery-failure toast display time.
	 */
	private static final int MAX_ERROR_DISPLAY_TIME = 10;

	@Inject(col = false, id = R.id.im_list_filter_im)
    private TextView mSwitchToIm;
    @Inject(col = false, id = R.id.im_list_filter_sms)
    private TextView mSwitchToSms;
    @Inject(back = ESetting.ColorNavBar, id = R.id.im_list_filter_bar, tag = 5)
    private ViewGroup mFilterBar;
    
    @Inject(back = ESetting.ColorSelection, id = R.id.im_list_message_list)
    private ListView mListView;
    
    /**
     * One watcher instance is reused by every picker dialog; showBuddySelector rebinds its adapter
     * and clear button each time.
     */
    private DialogSearchWatcher mBuddySearchTextWatcher = new DialogSearchWatcher();
    /**
     * Becomes null after a pick in the dialog; onStop dismisses the dialog but keeps the
     * reference.
     */
    private Dialog mBuddySelectDialog;
    /**
     * Created during field initialization, before the constructor body wires it to mListView;
     * onDestroy sets it to null.
     */
    private ImListAdapter mAdapter = new ImListAdapter(this);
    
    /**
     * Initialized right after the super constructor returns, so getScreenLayout() must already
     * hold the inflated layout by then.
     */
    private ProgressBar mSmsSyncProgress = (ProgressBar) getScreenLayout().findViewById(R.id.im_list_progress);
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		// Whenever the first visible row lies past the stored offset, a fetch at that offset is
		// requested; for example, offset 0 with first visible row 3 fetches from 0. This repeats
		// on every onScroll call while the condition holds.
		if (mSettingsUICtrl.getBool(ESetting.FeatureRemoteSync))
        {
			IRemoteSyncCtrlActions actions = Controllers.get().remoteSync;
			if (actions.getConversationsOffset() < firstVisibleItem)
			{
				actions.fetchConversations(actions.getConversationsOffset());
			}
        }
	}

}
