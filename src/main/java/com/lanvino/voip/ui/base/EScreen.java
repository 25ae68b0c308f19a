/*
 * Registry of the app's screens: each constant pairs a numeric screen ID with the screen class to
 * create (or null when none is attached) and a flag saying whether the screen instance is cached.
 * When the enum class loads, a static block walks every constant and indexes it by ID in two
 * SparseArrays, one to the constant and one to its class, so getScreenByID can turn a stored
 * integer ID back into a constant.
 */
package com.lanvino.voip.ui.base;

import android.util.SparseArray;

import com.lanvino.common.uiframework.helpers.INamedInstance;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.calllog.CallLogListScreen;
import com.lanvino.voip.ui.calllog.screen.CallLogDetailsScreen;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreenImpl;
import com.lanvino.voip.ui.contacts.all.ContactEditScreen;
import com.lanvino.voip.ui.contacts.all.ContactListScreen;
import com.lanvino.voip.ui.contacts.buddies.AddXMPPBuddy;
import com.lanvino.voip.ui.contacts.buddies.BuddiesListScreen;
import com.lanvino.voip.ui.contacts.buddies.ViewVCardBuddy;
import com.lanvino.voip.ui.contacts.directory.BroadworksContactsScreen;
import com.lanvino.voip.ui.contacts.directory.LdapContactListScreen;
import com.lanvino.voip.ui.contacts.directory.LdapContactsViewScreen;
import com.lanvino.voip.ui.contacts.genband.GBAllContactListScreen;
import com.lanvino.voip.ui.contacts.genband.GBDirectoryContactListScreen;
import com.lanvino.voip.ui.contacts.genband.GBFriendsContactListScreen;
import com.lanvino.voip.ui.contacts.genband.GBFriendsEditScreen;
import com.lanvino.voip.ui.contacts.groups.ContactAddToFavourites;
import com.lanvino.voip.ui.contacts.groups.ContactGroupsScreen;
import com.lanvino.voip.ui.contacts.groups.FavouritesListScreen;
import com.lanvino.voip.ui.contacts.unified.UnifiedContactsScreen;
import com.lanvino.voip.ui.custom.CustomWebViewScreen;
import com.lanvino.voip.ui.im.conversation.ImConversationScreen;
import com.lanvino.voip.ui.im.list.ImListScreen;
import com.lanvino.voip.ui.im.misc.ImVCardScreen;
import com.lanvino.voip.ui.im.presence.ImStatusChangeScreen;
import com.lanvino.voip.ui.im.sms.ImSmsScreen;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.phone.call.UnifiedCallScreen;
import com.lanvino.voip.ui.phone.dialer.DialerScreen;
import com.lanvino.voip.ui.phone.dialer.quickstart.QuickStartInCallPhoneScreen;
import com.lanvino.voip.ui.phone.dialer.quickstart.QuickStartPhoneScreen;
import com.lanvino.voip.ui.rogers.phone.dialer.DialerScreenRogers;
import com.lanvino.voip.ui.settings.about.AboutScreen;
import com.lanvino.voip.ui.settings.accounts.AccountListScreen;
import com.lanvino.voip.ui.settings.accounts.AccountTemplateListScreen;
import com.lanvino.voip.ui.settings.colors.picker.ColorPickerScreen;
import com.lanvino.voip.ui.settings.core.SettingsScreen;
import com.lanvino.voip.ui.settings.other.DeveloperScreen;
import com.lanvino.voip.ui.settings.other.HdaScreen;
import com.lanvino.voip.ui.settings.other.InAppBillingPremiumFeaturesMoreScreen;
import com.lanvino.voip.ui.settings.other.LicenseMoreScreen;
import com.lanvino.voip.ui.settings.preferences.AccountDetailsScreen;
import com.lanvino.voip.ui.settings.preferences.AdvancedSettingsScreen;
import com.lanvino.voip.ui.settings.preferences.PreferencesScreen;
import com.lanvino.voip.ui.settings.screen.MainMoreScreen;
import com.lanvino.voip.ui.settings.share.ShareScreen;

public enum EScreen implements INamedInstance {
	/**
	 * ID -1 is a key like any other, and constants with a null class are still registered, so
	 * getScreenByID returns them while their class entry holds null.
	 */
	DummyScreen(-1,null),
	// MASTER
	MainScreen(0,null),

	// ROOT
	MainActivity(10,null),
	
	//MAIN
	NavigationScreen(50, NavigationScreen.class),
	DetailsScreen(51,null),
	
	// CALL
	AbstractCallScreen(90,null),
	/**
	 * The three-argument form sets the cache flag; constants built with two arguments leave it at
	 * its default of false.
	 */
	UnifiedCallScreen(91, UnifiedCallScreen.class, true),
	/**
	 * The class is picked once, when the enum class initializes, from the Utils check; a later
	 * change in that check's outcome does not switch the dialer class.
	 */
	DialerScreen(92, Utils.isRogersAny()?DialerScreenRogers.class:DialerScreen.class),
	PhoneBaseScreen(99,null),

	CallEnded(107,null),
	
	// QUICK START CALL SCREENS
	eQuickStart(108, QuickStartPhoneScreen.class),
	eQuickStartInCall(109, QuickStartInCallPhoneScreen.class),
	
	// CONTACTS
	@Deprecated BuddyListScreen(200,BuddiesListScreen.class, true),
	ContactEditScreen(201, ContactEditScreen.class),
	eAddXMPPBuddy(202, AddXMPPBuddy.class),
	eViewVCard(203, ViewVCardBuddy.class),
	@Deprecated AllContacts(204,ContactListScreen.class, true),
	@Deprecated GBAllContacts(205,GBAllContactListScreen.class, true),
	UnifiedContactsScreen(206, UnifiedContactsScreen.class, true),
	ViewContacts(207, ContactDetailsScreenImpl.class, true),
	@Deprecated BroadworksContactsScreen(208, BroadworksContactsScreen.class),
	
	@Deprecated eGBFriendsContactListScreen(209, GBFriendsContactListScreen.class),
	@Deprecated eGBDirectoryContactListScreen(212, GBDirectoryContactListScreen.class),
	
	eEditGBFriendScreen(213, GBFriendsEditScreen.class),
	eViewLdapContact(216, LdapContactsViewScreen.class),
	
	@Deprecated LdapContactsScreen(217,LdapContactListScreen.class, true), 
	eGroupsScreen(218,ContactGroupsScreen.class),
	@Deprecated FavouritesScreen(219,FavouritesListScreen.class),
	
	AddFavouritesScreen(220, ContactAddToFavourites.class),

	// CALL LOG
	CallLogMainScreen(300, CallLogListScreen.class, true),
	CallLogDetailScreen(301,CallLogDetailsScreen.class, true),

	// IM 
	ImSessionScreen(400,ImListScreen.class, true),
	ImConversationScreen(401,ImConversationScreen.class),
	ImStatusChangeScreen(402,ImStatusChangeScreen.class),
	ImSmsScreen(403,ImSmsScreen.class), // Regular SMS sending 
	ImVCardScreen(404,ImVCardScreen.class), //vCard sending

	// SETTINGS
	SettingsScreen(500, com.lanvino.voip.ui.settings.core.SettingsScreen.class, true),

	/**
	 * IDs need not follow declaration order, because lookups go through the ID map rather than the
	 * ordinal; 499 sits before 502 here.
	 */
	@Deprecated	MainMoreScreen(499,MainMoreScreen.class, true),
	AccountListScreen(502,AccountListScreen.class),
	LicenseMoreScreen(503,LicenseMoreScreen.class),
	/**
	 * Three constants (503, 504, 507) share LicenseMoreScreen.class, so a class does not identify
	 * a constant uniquely; only the ID does.
	 */
	G729LicenceKey(507, LicenseMoreScreen.class),
	UpgradeToPremium(504,LicenseMoreScreen.class),
	InAppBillingPremiumFeaturesMoreScreen(505,InAppBillingPremiumFeaturesMoreScreen.class),
	AccountTemplateListScreen(506, AccountTemplateListScreen.class),
	PreferencesScreen(508, com.lanvino.voip.ui.settings.preferences.PreferencesScreen.class),
	AdvancedSettingsScreen(509,AdvancedSettingsScreen.class),
	AccountDetailsScreen(510,AccountDetailsScreen.class),
	ColorPickerScreen(512,ColorPickerScreen.class),
	HdaScreen(513, HdaScreen.class),
	DeveloperScreen(514, DeveloperScreen.class),
	ShareScreen(515,ShareScreen.class),
	AboutScreen(516,AboutScreen.class),
	
	// ITEMS
	CustomWebViewScreen(600, CustomWebViewScreen.class, true),
	
	/**
	 * Each ID must be unique: SparseArray.put replaces an existing key, so a repeated ID would
	 * leave only the later-declared constant reachable through getScreenByID.
	 */
	;

	/**
	 * These are initialized before the static block below runs, which the block needs; enum
	 * constructors may not touch non-constant static fields, so the maps are filled here rather
	 * than in the constructors.
	 */
	private static SparseArray<EScreen> mScreens = new SparseArray<EScreen>();
	private static SparseArray<Class<?>> mScreens2 = new SparseArray<Class<?>>();
	static {
		for (EScreen x : values()) {
			mScreens.put(x.getScreenID(), x);
			// Constants without a class store null in this map.
			mScreens2.put(x.getScreenID(), x.getScrClass());
		}
	}

	private Class<?> mScreenClass;
	private int mScreenID;
	private boolean mCacheScreenInstance;
	
	EScreen(int id, Class<?> screen ) {
		mScreenClass = screen;
		mScreenID = id;
	}

	EScreen(int id, Class<?> screen, boolean cacheScreenInstance ) {
		mScreenID = id;
		mScreenClass = screen;
		mCacheScreenInstance = cacheScreenInstance;
	}

	public Class<?> getScrClass() {
		return mScreenClass;
	}

	public int getScreenID() {
		return mScreenID;
	}
	
	/*
	 * Whether the entire screen instance is cached instead of just its ID.
	 */
	public boolean cacheScreenInstance() {
		return mCacheScreenInstance;
	}
	
	public static EScreen getScreenByID(int id) {
		// SparseArray.get returns null for an ID no constant declares, so callers must handle a
		// missing screen.
		return mScreens.get(id);
	}

	@Override
	public String getName() {
		// Returns the constant's declared identifier, so renaming a constant changes the name
		// reported through INamedInstance.
		return name();
	}

}
