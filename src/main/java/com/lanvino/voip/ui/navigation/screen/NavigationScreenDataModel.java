/*
 * Keeps the navigation tab list, the selected tab and one observer, and turns a tab selection into
 * a screen shown in the main activity's details container. onTabSelected picks that screen from
 * the call state, the settings, pending contact requests and the last screen remembered for each
 * screen group. setSelectedTab only changes the selection and reports it to the observer. Each
 * TabDescriptor holds one tab's icon, screen, visibility, notification and custom view states, and
 * its setters report changes through the outer model's observer, so changes made before
 * attachDataModelObserver reach no one.
 */
package com.lanvino.voip.ui.navigation.screen;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage.ScreenKey;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.unified.UnifiedContactsScreenPresenter.EContactsFilterType;
import com.lanvino.voip.ui.navigation.core.INavigationControlDataModel;
import com.lanvino.voip.ui.navigation.core.INavigationControlDataModelObserver;
import com.lanvino.voip.ui.navigation.core.INavigationDescriptor;
import com.lanvino.voip.ui.phone.dialer.DialerScreen;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents.EPhoneUIState;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NavigationScreenDataModel implements INavigationControlDataModel{
	
	/**
	 * Declared as the interface type, but getTabDescriptor casts every element to TabDescriptor,
	 * so a list holding any other descriptor type fails with ClassCastException during lookup.
	 */
	private List<INavigationDescriptor>mAllTabs;
	/**
	 * Only one observer is kept; attaching another replaces it, and while it is null all change
	 * notifications are dropped.
	 */
	private INavigationControlDataModelObserver mObserver;
	private TabDescriptor mSelectedTab;
	private MainActivity mMainActivity;
	private static final String LOG_TAG = NavigationScreenDataModel.class.getSimpleName();

	public NavigationScreenDataModel(MainActivity main) {
		mAllTabs = new ArrayList<INavigationDescriptor>();
		mMainActivity = main;
	}

	@Override
	public List<INavigationDescriptor> getTabDescriptors() {
		return mAllTabs;
	}

	@Override
	public TabDescriptor getSelectedTab() {
		return mSelectedTab;
	}

	@Override
	public void onTabSelected(INavigationDescriptor tab) {
		// The Phone branch shows its screen itself and leaves screenToShow null, so the shared
		// showScreen call at the end runs only for the other tabs.
		mSelectedTab = (TabDescriptor)tab;
		EScreen screenToShow = null;
		ISettingsUiCtrlActions settingsCtrl = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
		IPhoneUIEvents phoneCtrl = mMainActivity.getUIController().getPhoneUICBase().getUICtrlEvents();
		if(mSelectedTab.getTab().ordinal() == ENavigation.Phone.ordinal()){
			EPhoneUIState state = mMainActivity.getUIController().getPhoneUICBase().getState();
			// While a call is incoming or ringing, the call screen takes the tab and the dialer
			// logic below is skipped.
			boolean ringining = state == EPhoneUIState.eIncomingVoipCall|| state == EPhoneUIState.eRinging; 
			//Incoming call mode.
			if(ringining){
				mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedCallScreen, false);
			}else{
				EScreen currentScreen = null;
				if(mMainActivity.getScreenManager() != null && mMainActivity.getScreenManager().getScreen(EScreenContainer.DetailsScreen) != null)
					currentScreen = mMainActivity.getScreenManager().getScreen(EScreenContainer.DetailsScreen).getScreen();
				
				// These checks only log; the current screen does not affect which screen is shown
				// next.
				if(currentScreen == null)
					Log.d(LOG_TAG, "Current screen is null!");
				else if (currentScreen == EScreen.DialerScreen){
					Log.d(LOG_TAG, "DialerScreen already shown");
				}else{
					Log.d(LOG_TAG, "DialerScreen is not shown");
				}
				boolean callHeads = settingsCtrl.getBool(ESetting.FeatureCallHeads);
				boolean hasCalls = phoneCtrl.getCallCount() > 0;
				// The call heads setting takes precedence: with it on, the dialer opens in Dial
				// mode even during calls. With it off and getCallCount() returning 2, the call
				// screen is shown; with 0, the dialer is shown.
				if(callHeads){
					ScreenKey key = new ScreenKey(EScreen.DialerScreen.getScreenID(), DialerScreen.EDialerMode.Dial);
					mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, key, false);
				}else if (hasCalls){
					mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedCallScreen);
				}else{
					ScreenKey key = new ScreenKey(EScreen.DialerScreen.getScreenID(), DialerScreen.EDialerMode.Dial);
					mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, key, false);
				}
			}
		}else if(mSelectedTab.getTab().ordinal() == ENavigation.Contacts.ordinal()){
			EScreen lastScreen = EScreen.UnifiedContactsScreen;
			ScreenKey screenKey = mMainActivity.getScreenManager().getScreenPerGroup(EScreenGroup.Contact);
			int newRequestsCount = mMainActivity.getUIController().getPresenceUICBase().getUICtrlEvents().getNewRequestsCount();
			// Pending contact requests override the remembered screen. For example, with 3 new
			// requests the contacts list opens filtered to BUDDIES, or to FRIENDS when
			// genbandEnabled() is true. The early return also skips the LDAP fallback below. With
			// 0 requests and a remembered key, that screen is reused.
			if(screenKey != null && newRequestsCount == 0){
				lastScreen = EScreen.getScreenByID(screenKey.getScreenClassId());
			}else if(newRequestsCount > 0){
				ScreenKey key;
				if (!Controllers.get().settings.genbandEnabled()) {
					key = new ScreenKey(EScreen.UnifiedContactsScreen.getScreenID(), EContactsFilterType.BUDDIES);
				} else {
					key = new ScreenKey(EScreen.UnifiedContactsScreen.getScreenID(), EContactsFilterType.FRIENDS);
				}
				mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, key);						
				return;
			}
			// A remembered LDAP screen is replaced by the unified list once LDAP is turned off.
			if(lastScreen.getScreenID() == EScreen.LdapContactsScreen.getScreenID() && !settingsCtrl.getBool(ESetting.LdapEnabled)){
				lastScreen = EScreen.UnifiedContactsScreen;
			}
			screenToShow = lastScreen;
		}else if(mSelectedTab.getTab().ordinal() == ENavigation.CallLog.ordinal()){
			EScreen lastScreen = EScreen.CallLogMainScreen;
			ScreenKey screenKey = mMainActivity.getScreenManager().getScreenPerGroup(EScreenGroup.CallLog);
			if(screenKey != null){
				lastScreen = EScreen.getScreenByID(screenKey.getScreenClassId());
			}
			screenToShow = lastScreen;
		}else if(mSelectedTab.getTab().ordinal() == ENavigation.Im.ordinal()){
			EScreen lastScreen = EScreen.ImSessionScreen;
			ScreenKey screenKey = mMainActivity.getScreenManager().getScreenPerGroup(EScreenGroup.Im);
			// The remembered IM screen is checked against the Sms and ImPresence settings. For
			// example, a conversation screen with SMS off and presence on is kept when the last
			// session is eIM, but falls back to the session list when it is eSMS.
			if(screenKey != null){
				lastScreen = EScreen.getScreenByID(screenKey.getScreenClassId());
				boolean smsEnabled = settingsCtrl.getBool(ESetting.Sms);
				boolean presenceEnabled = settingsCtrl.getBool(ESetting.ImPresence);
				if(lastScreen == EScreen.ImSmsScreen && !smsEnabled){
					lastScreen = EScreen.ImSessionScreen;
				}else if (lastScreen == EScreen.ImConversationScreen && (!smsEnabled || !presenceEnabled)){
					ESessionType sessionType = mMainActivity.getUIController().getImUICBase().getUICtrlEvents().getLastIMSession().getSessionType();
					lastScreen = ((sessionType == ESessionType.eIM && presenceEnabled == false) || 
							(sessionType == ESessionType.eSMS && smsEnabled == false)) ? EScreen.ImSessionScreen : lastScreen;
				}else if (lastScreen == EScreen.ImVCardScreen && presenceEnabled == false){
					lastScreen = EScreen.ImSessionScreen;
				}
			}
			screenToShow = lastScreen;
		}else if(mSelectedTab.getTab().ordinal() == ENavigation.More.ordinal()){
			EScreen lastScreen = EScreen.SettingsScreen;
			ScreenKey screenKey = mMainActivity.getScreenManager().getScreenPerGroup(EScreenGroup.Settings);
			if(screenKey != null){
				lastScreen = EScreen.getScreenByID(screenKey.getScreenClassId());
			}
			screenToShow = lastScreen;
		}
		// Skipped after the Phone branch and for a tab that matches no branch.
		if(screenToShow != null){
			mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, screenToShow);
		}
		
	}

	@Override
	public void attachDataModelObserver(INavigationControlDataModelObserver observer) {
		mObserver = observer;

	}
	
	/**
	 * Replaces the list reference without touching mSelectedTab, which can keep pointing at a
	 * descriptor that is no longer in the list.
	 */
	public void setTabs(ArrayList<INavigationDescriptor> tabs){
		mAllTabs = tabs;
	}
	
	private void onTabDescriptorChanged(TabDescriptor descriptor){
		if(mObserver != null){
			mObserver.onTabDescriptorChanged(descriptor);
		}
	}

	public void setSelectedTab(ENavigation currentTab) {
		setSelectedTab(currentTab, true);
	}
	/**
	 * The first call always takes the lookup result, even null. After that, a null lookup is
	 * ignored, and changeScreen false always notifies. With Phone selected, setSelectedTab(Phone)
	 * does nothing, but setSelectedTab(Phone, false) notifies with false. onTabSelected is not
	 * called here; the observer gets the flag.
	 */
	public void setSelectedTab(ENavigation currentTab, boolean changeScreen){
		TabDescriptor newTab = getTabDescriptor(currentTab);
		if(mSelectedTab == null || (newTab != null && (changeScreen == false || newTab.getTab() != mSelectedTab.getTab()))){
			this.mSelectedTab = newTab;
			if(mObserver != null){
				mObserver.onSelectedTabChanged(mSelectedTab, changeScreen);
			}
		}
	}
	
	/**
	 * Linear scan that returns the first descriptor whose tab is the same enum constant, or null
	 * if there is none.
	 */
	public TabDescriptor getTabDescriptor(ENavigation nav){
		Iterator<INavigationDescriptor> iterator = mAllTabs.iterator();
		while(iterator.hasNext()){
			TabDescriptor descriptor = (TabDescriptor)iterator.next();
			if(descriptor.getTab() == nav){
				return descriptor;
			}
		}
		return null;
	}
	
	
	public class TabDescriptor implements INavigationDescriptor{
		
		private ENavigation	mTab;
		/**
		 * Array of icon resource ids handed to ColoringHelper as a whole.
		 */
		private int []	mIconResId;			
		private EScreen	mTabScreen;
		private boolean mVisible;
		private String mNotification;
		/**
		 * -1 means the tab has no notification icon.
		 */
		private int mNotifIconId;
		/**
		 * Maps a custom view id to a View visibility constant, VISIBLE or GONE.
		 */
		private HashMap<Integer, Integer> mCustomViews;
		
		@SuppressLint("UseSparseArrays")
		public TabDescriptor(ENavigation tab, int [] iconId, EScreen tabScreen, boolean visible, int notifIconId) {
			mTab = tab;
			mIconResId = iconId;
			mTabScreen = tabScreen;
			mVisible = visible;
			mNotification = null;
			mNotifIconId = notifIconId;
			mCustomViews = new HashMap<Integer, Integer>();
		}
		
		public ENavigation getTab(){
			return mTab;
		}

		@Override
		public Drawable getIcon() {
			return ColoringHelper.colorNavigationIcon(mIconResId);
		}

		@Override
		public Drawable getNotificationIcon() {
			if(mNotifIconId == -1){
				return null;
			}
			return ColoringHelper.colorNavigationNotification(mNotifIconId, -1);
		}
		
		@Override
		public ViewGroup getTabLayout() {
			// Reuses the navigation container's screen when this tab's screen is already showing;
			// otherwise it shows that screen, so asking for the layout can switch the navigation
			// container.
			boolean isTabCurrent = mMainActivity.getScreenManager().isScreenShowing(EScreenContainer.NavigationScreen, mTabScreen);
			return (isTabCurrent ? mMainActivity.getScreenManager().getScreen(EScreenContainer.NavigationScreen) : mMainActivity.getScreenManager().showScreen(EScreenContainer.NavigationScreen, mTabScreen)).getScreenLayout();
		}
		
		@Override
		public String getNotification() {
			return mNotification;
		}
		
		@Override
		public HashMap<Integer, Integer> getCustomViews(){
			return mCustomViews;
		}
		
		@Override
		public boolean isVisible() {
			return mVisible;
		}

		public void setIconRes(int[] iconResId) {
			// Compares array references, so a new array with equal contents still notifies, while
			// changing the current array in place does not.
			if(mIconResId != iconResId){
				mIconResId = iconResId;
				onTabDescriptorChanged(this);
			}
		}

		public void setTabScreen(EScreen screen) {
			if(mTabScreen != screen){
				mTabScreen = screen;
				onTabDescriptorChanged(this);
			}
		}
		
		/**
		 * Unlike setIconRes and setTabScreen, this and the setters below notify even when the
		 * value is unchanged.
		 */
		public void setNotificationIcon(int notifIconId){
			mNotifIconId = notifIconId;
			onTabDescriptorChanged(this);
		}

		public void setNotification(String notif){
			mNotification = notif;
			onTabDescriptorChanged(this);
		}

		public void setVisible(boolean visible){
			mVisible = visible;
			onTabDescriptorChanged(this);
		}
		
		public void showCustomView(int id){
			mCustomViews.put(id, View.VISIBLE);
			onTabDescriptorChanged(this);
		}
		
		public void hideCustomView(int id){
			mCustomViews.put(id, View.GONE);
			onTabDescriptorChanged(this);
		}
		
		/**
		 * Registers the view as hidden without notifying the observer, unlike hideCustomView.
		 */
		public void addCustomView(int id){
			mCustomViews.put(id, View.GONE);
		}

	}

}
