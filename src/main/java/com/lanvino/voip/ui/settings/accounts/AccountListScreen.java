/*
 * Shows the user's accounts in a settings screen and switches between a list layout and an
 * empty-state layout with an add-account button. The constructor binds the list to an
 * AccountListAdapter and registers the screen with the accounts, settings and remote-sync
 * observables; onDestroy removes those registrations. Account, setting and sync events either
 * refresh the adapter or re-show this screen when it is the one on display. The add button and the
 * add menu item both lead to handleAddAccount, which enforces the account limit and then opens
 * either the account details wizard or the template list.
 */
package com.lanvino.voip.ui.settings.accounts;

import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.remotesync.IRemoteSyncCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.base.ScreenManager;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.phone.dialer.DialerScreen;
import com.lanvino.voip.ui.settings.core.AbstractSettingsScreen;
import com.lanvino.voip.uicontroller.accounts.EAccountAction;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.solmetro.gd.R;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class AccountListScreen extends AbstractSettingsScreen implements View.OnClickListener, IRemoteSyncCtrlObserver, IAccountsUiCtrlObserver, ISettingsUiObserver{

	private final static String LOG_TAG = AccountListScreen.class.getSimpleName();

	/**
	 * One adapter object supplies the list rows and also serves as the list's item-click and
	 * context-menu listener.
	 */
	private AccountListAdapter mListAdapter;
	
	@Inject(id=R.id.account_list_full_list, back=ESetting.ColorSelection)
	private ListView mListView;
	
	@Inject(id=R.id.account_list_no_accounts_add, tag=1, back=ESetting.ColorBrandDefault, fade=true, fore=ESetting.ColorBlack)
	private Button mAddAccount;
	
	private ViewGroup mHasAccountsLayout;
	private ViewGroup mNoAccountsLayout;
	
	public AccountListScreen(MainActivity activity) {
		super(activity);
		// Each of the three observer registrations here has a matching detach in onDestroy, so
		// adding one here needs a detach there as well.
		getMainActivity().getUIController().getAccountsUICBase().getObservable().attachObserver(this);
		// Only changes in the AppFeatures group reach onSettingsChanged.
		getSettingsUICtrl().attachObserver(this, new ESettingGroup[]{ESettingGroup.AppFeatures});
		Observables.get().remoteSync.attachObserver(this);

		mHasAccountsLayout = (ViewGroup)getScreenLayout().findViewById(R.id.account_list_has_accounts_layout);
		mNoAccountsLayout = (ViewGroup)getScreenLayout().findViewById(R.id.account_list_no_accounts_layout);
		
		mListAdapter = new AccountListAdapter(activity);

		// The button is dereferenced right after super returns, so the injected fields must
		// already be set up by then.
		mAddAccount.setOnClickListener(this);

		//handle "hide add account button" setting
		if(getSettingsUICtrl().getBool(ESetting.FeatureHideAddAccountButton))
		{
			// With the hide setting on, the button stays in the layout but is dimmed to half
			// opacity and ignores taps and focus; onStart also never shows the empty layout in
			// that case.
			mAddAccount.setClickable(false);
			mAddAccount.setFocusable(false);
			mAddAccount.setAlpha(0.5f);
		}
		
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(mListAdapter);
		mListView.setOnCreateContextMenuListener(mListAdapter);
		
		//set localized string for no account button
		TextView view = (TextView) getScreenLayout().findViewById(R.id.account_list_no_accounts_header);
		// The header text embeds the localized add-account label inside the no-accounts message.
		view.setText(LocalString.getStr(R.string.tThereAreNoActiveAccounts, LocalString.getStr(R.string.tAddAccount)));
		
		//Enlarge the header text on certain device models
		String devModel = Utils.getDeviceModel();
		Log.d(LOG_TAG,"Device model: "+devModel);
		
		//Device models whose header text gets resized
		String[] toResize = new String[] {
		        "GT-I9505",
                "GT-I9500",
                "PN0711000",
                "PN0714000",
                "PN0710000",
                "PN0712000",
                "PN0720000",
                "PN0740000",
                "HTC One"
                };
		
		// Matching is exact and case-sensitive after trimming; a null model leaves the default
		// size.
		if (devModel != null && Arrays.asList(toResize).contains(devModel.trim())) {
		    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); //set value to 18
		}
        //end localization and resize
	    
		((TextView) mToolbar.findViewById(R.id.screen_toolbar_title)).setText(R.string.tAccounts);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.account_list_screen;
	}

	@Override
	public EScreen getScreen() {
		return EScreen.AccountListScreen;
	}

	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.Settings;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The adapter reloads its data before being told to redraw, so the rows reflect the
		// current accounts.
		mListAdapter.synchronizeViewWithData();
		mListAdapter.notifyDataSetChanged();

		// Example: zero accounts with the hide setting off shows the empty layout; zero accounts
		// with the setting on keeps the (empty) list layout, so the disabled button stays out of
		// view.
		if(getAccountsUICtrl().getAccountsSize() == 0 && !getSettingsUICtrl().getBool(ESetting.FeatureHideAddAccountButton))
		{
			showNoAccountsLayout();
		}
		else
		{
			hideNoAccountsLayout();
		}
		// hideNavigationScreen() is called here instead of just in handleAddAccount() method because
		// it has to be hidden after add account came back from wizard process, then navigation screen
		// is not important what was the screen before wizard.
		((NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();

        //apply font on list and layout
        Utils.applyFontsToAllChildViews(mHasAccountsLayout,true);
        Utils.applyFontsToAllChildViews(mNoAccountsLayout,false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Resetting to the list layout here means onStart always decides the layout again from the
		// current state.
		hideNoAccountsLayout();
		// Show navigation screen after this details screen loses the focus.
		((NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).showNavigationScreen();
	}

	@Override
	protected void onDestroy(){
		getMainActivity().getUIController().getAccountsUICBase().getObservable().detachObserver(this);
		getSettingsUICtrl().detachObserver(this);
		Observables.get().remoteSync.detachObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		recolorScreen();
	}

	@Override
	public void onSyncError(int errorCode, String message) {
		// Sync failures and connection changes invalidate the list so each row is rebuilt.
		mListAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onSyncAccountsDisabled() {
	}

	@Override
	public void onConnected() {
		mListAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onDisconnected() {
		mListAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_list_no_accounts_add:
			handleAddAccount();
			break;
		default:
			// Only the empty-layout add button registers this listener.
			Log.e(LOG_TAG, "Unexpected button pressed on Accounts screen");
			break;
		}
	}

	@Override
	protected boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.miAddAccount:
			handleAddAccount();
			break;
		default:
			// Menu items other than add account go to the base screen, which decides whether they
			// are handled.
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ScreenManager screenMgr = getMainActivity().getScreenManager();

			// When the flag is set, back goes to the settings menu and then to the dialer in dial
			// mode, and the flag is cleared so that this happens once.
			if (screenMgr.getForceGoingBackToIdleScreen()) {
				//go to settings menu
				screenMgr.showScreen(EScreenContainer.DetailsScreen, EScreen.SettingsScreen, false);
				//go to dialer
				ScreenStateStorage.ScreenKey key = new ScreenStateStorage.ScreenKey(EScreen.DialerScreen.getScreenID(), DialerScreen.EDialerMode.Dial);
				getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, key, false);
				screenMgr.setForceGoingBackToIdleScreen(false);
				return handled;
			}
			else if (screenMgr.getScreenBackStack(EScreenGroup.Settings).isEmpty()) {
				//go to settings menu
				screenMgr.showScreen(EScreenContainer.DetailsScreen, EScreen.SettingsScreen, false);
				return handled;
			}
		}
		// Any other key, or a back press that neither case above handles, goes to the base screen.
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	private void handleAddAccount(){
		int numberOfAccounts = getAccountsUICtrl().getAccountsSize(); 
		int maxAccounts = getSettingsUICtrl().getInt(ESetting.MaxAccounts); 
		// Example: with a limit of 3 and 3 accounts, the dialog appears and no screen opens; a
		// limit of 0 always shows the dialog.
		if ( numberOfAccounts >= maxAccounts) {
			new AlertDialog.Builder(getMainActivity())
			.setTitle(LocalString.getStr(R.string.tLimitReached))
			.setMessage( String.format(LocalString.getStr(R.string.tLimitOfAccountsReached), maxAccounts)  )
			.setPositiveButton(LocalString.getStr(R.string.tOk), null)
			.setCancelable(false)
			.create().show();
		}
		else {
			// With the ITSP feature off and exactly one template, the template picker is skipped;
			// every other case opens the template list.
			List<AccTemplate> accTemplates = getSettingsUICtrl().getAccountTemplates();
			// Shortcut to go directly to creating account wizard from AccountListScreen
			// if there is exactly one template and ITSP feature is turned off.
			if( !getSettingsUICtrl().getBool(ESetting.FeatureItsp) &&
				accTemplates.size() == 1 ){
				AccTemplate emptyTemplate = accTemplates.get(0);
				// The template is stored on the shared eCreateNew constant before that action is
				// set and the details screen is opened, so the details screen can read it.
				EAccountAction.eCreateNew.setAccTemplate(emptyTemplate);
				getAccountsUICtrl().setAccountAction(EAccountAction.eCreateNew);
				getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AccountDetailsScreen);
			}
			else{
				// If Main Activity was destroyed, then don't show the screen
				if( getMainActivity() != null )
				{
					getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AccountTemplateListScreen);
				}
			}
		}
	}

	/**
	 * The two helpers always show one layout and hide the other.
	 */
	private void showNoAccountsLayout() {
		mHasAccountsLayout.setVisibility(View.GONE);
		mNoAccountsLayout.setVisibility(View.VISIBLE);
	}

	private void hideNoAccountsLayout() {
		mNoAccountsLayout.setVisibility(View.GONE);
		mHasAccountsLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState screenState) {
	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState screenState) {
	}

	@Override
	protected boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// The menu item appears only when accounts exist and the hide setting is off; with no
		// accounts, the empty layout's button offers the add action.
		if(shouldShowAddAccount())
		{
			menu.add(0, R.id.miAddAccount, 0, R.string.tAddAccount).setIcon(recolorForToolbar(R.drawable.icon_add)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		
		return true;
	}

	private boolean shouldShowAddAccount(){
		int numberOfAccounts = getAccountsUICtrl().getAccountsSize(); 
		return !getSettingsUICtrl().getBool(ESetting.FeatureHideAddAccountButton) && numberOfAccounts != 0 ;
	}
	
	@Override
	public void onSettingsChanged(Set<ESetting> settings) {
		//hide add account button
		if(settings.contains(ESetting.FeatureHideAddAccountButton))
		{
			// The screen re-shows itself only when it is the current details screen; otherwise its
			// next onStart reads the new setting.
			if (getMainActivity().getScreenManager().getScreen(EScreenContainer.DetailsScreen).getScreen() == EScreen.AccountListScreen) {
				getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AccountListScreen, false);
			}
		}
		else if(settings.contains(ESetting.FeatureRemoteSync)){
			mListAdapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onAccountStatusChanged(Account acc) {
		// A status change reloads the adapter's data, while a primary-account change below only
		// redraws the existing rows.
		mListAdapter.synchronizeViewWithData();
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPrimaryAccountChanged(Account acc) {
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo accChangeInfo) {
		// An added or removed account can change which layout applies, so the screen re-shows
		// itself while it is on display.
		if (getMainActivity().getScreenManager().getScreen(EScreenContainer.DetailsScreen).getScreen() == EScreen.AccountListScreen) {
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AccountListScreen, false);
		}
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail accVM) {
	}

}
