/*
 * Shows the details of one contact, which it takes from the contact UI controller, and turns taps
 * into IM, email, add-as-friend or add-to-native actions. onStart reads the screen type from the
 * screen key and fills the shared view wrapper with the name, a circular avatar, the company,
 * presence, and the action buttons the settings allow. It also fills the phone adapter with plain
 * numbers, softphones and any discovery number. The options menu, back key, presence callback and
 * RCS refresh all read the mContact and mContactType that onStart sets. Subclasses supply only the
 * edit action.
 */
package com.lanvino.voip.ui.contacts.all;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.SipBuddy;
import com.lanvino.common.controller.contact.discovery.ContactDiscoverySyncThread;
import com.lanvino.common.controller.contact.discovery.IContactDiscoveryCtrlActions;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.rcomm.capability.ERcsCapability;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.base.ContactBaseScreen;
import com.lanvino.voip.ui.contacts.unified.UnifiedContactsScreenPresenter;
import com.lanvino.voip.ui.contacts.wrappers.ContactPhoneAdapter;
import com.lanvino.voip.ui.contacts.wrappers.ContactScreenWrapper;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.image.IImageUICtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen for contact details; it listens to its own buttons through onClick, and subclasses
 * decide what editing a contact means.
 */
abstract public class ContactDetailsScreen extends ContactBaseScreen implements View.OnClickListener
{
    /**
     * Tag used by every Log call in this class.
     */
    private final static String         LOG_TAG = ContactDetailsScreen.class.getSimpleName();

    private ISettingsUiCtrlActions mSettingsUiCtrl;
    private IAccountsUiCtrlActions mAccountsUICtrl;
    private IImageUICtrlActions mImageUICtrl;

    /**
     * Wrapper around the inflated layout, giving typed access to every view this screen changes.
     */
    private ContactScreenWrapper mScreen;
    /**
     * Renders the selectable phone, SIP and discovery entries in the phone container; filled in
     * onStart and dismissed in onStop.
     */
    private ContactPhoneAdapter mAdapter;
    /**
     * Contact being shown; it stays null if onStart found none, and the other handlers read it
     * after onStart has run.
     */
    private ContactFullInfo mContact;

    /**
     * Default avatar, decoded once in the constructor and used whenever the contact has no large
     * photo.
     */
    private Bitmap mDefaultImageDrawable;


    /**
     * True when the contact can chat over RCS; set by showHideRcsFeatures and read by
     * mapColoringViews, so the IM icon is tinted only when this is false.
     */
    private boolean rcsChat = false;

    /**
     * Kind of contact the screen was opened for; it controls the menu items, whether presence is
     * hidden and where the back key goes.
     */
    public static enum ContactViewScreenType
    {
        Regular,
        Genband,
        GenbandDirectory,
        GenbandFriend,
        Ldap,
        Buddy,
        Favourite
    }

    /**
     * Stays Regular unless the screen key's first instance parameter holds another value.
     */
    private ContactViewScreenType mContactType = ContactViewScreenType.Regular;
    public ContactViewScreenType getContactViewScreenType(){return mContactType;}
    @Override protected int getLayoutResourceId()    { return R.layout.contact_details_screen;}
    @Override public EScreenGroup getScreenGroup()      { return EScreenGroup.Contact;}

    /**
     * Gets the settings, accounts and image controllers, and builds the adapter on the phone
     * container before the wrapper. Then it registers this screen as the click listener for the
     * four action buttons.
     */
    public ContactDetailsScreen(MainActivity mainActivity)
    {
        super(mainActivity);

        mSettingsUiCtrl = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
        mAccountsUICtrl = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents();
        mImageUICtrl = getMainActivity().getUIController().getImageUICBase().getUICtrlEvents();
        LinearLayout layout = (LinearLayout) getScreenLayout().findViewById(R.id.contacts_view_llPhoneContainer);
        mAdapter = new ContactPhoneAdapter(getMainActivity(), layout, this);
        mScreen = new ContactScreenWrapper(getScreenLayout());

        mScreen.getSendIMButton().setOnClickListener(this);
        mScreen.getSendEmailButton().setOnClickListener(this);
        mScreen.getAddAsFriendButton().setOnClickListener(this);
        mScreen.getAddToNativeButton().setOnClickListener(this);

        // The two text buttons are set to the normal style, whatever style the layout gives them.
        mScreen.getSendIMButton().setTypeface(null, Typeface.NORMAL);
        mScreen.getSendEmailButton().setTypeface(null, Typeface.NORMAL);

        // The drawable resource is cast to BitmapDrawable, so default_avatar must be a bitmap
        // resource.
        mDefaultImageDrawable = ((BitmapDrawable) getMainActivity().getResources()
                .getDrawable(R.drawable.default_avatar)).getBitmap();

    }

    @Override
    protected void onCreate()
    {
        super.onCreate();

        // Default title. onStart replaces it with the contact's name only when Genband is enabled.
        mToolbarLeft.setTitle(R.string.tContactDetails);
    }
    
    @Override
    protected void onStart()
    {
        // The first instance parameter, if it is a ContactViewScreenType, picks the contact type.
        // An empty list or a parameter of another type keeps the previous value.
        ArrayList<Object> params = getScreenKey().getScreenInstanceId(); 
        if(params != null && !params.isEmpty() && params.get(0) instanceof ContactViewScreenType)
            mContactType = (ContactViewScreenType)params.get(0);
        
        mContact = getContactUICtrl().getContactForScreens();

        // With no contact, the method returns before super.onStart, so none of the views are
        // filled in.
        if( mContact == null )
        {
            Log.e(LOG_TAG,"mContact is NULL");
            return;
        }
                
        // set text/values for all UI items
        mScreen.getContactNameInfo().setText(mContact.getDisplayNameForUI());

        Presence remotePartyPresence = null;
        final boolean genbandEnabled = mSettingsUiCtrl.genbandEnabled();
        final Bitmap avatar;
        // ImPresence is read once here and used both for presence display and for IM button
        // visibility below.
        boolean imPresence = mSettingsUiCtrl.getBool(ESetting.ImPresence);

        // prefer large photo if available, use default contact avatar if not
        Bitmap largePhoto = mContact.getLargePhoto();
        if(largePhoto == null){
            largePhoto = mDefaultImageDrawable;
        }
        avatar = largePhoto;
        mScreen.getContactImage().setImageBitmap(avatar);


        String company = mContact.getCompany();

        // Reads the bitmap back from the image view, which now holds the photo or default avatar,
        // and swaps in the circular crop. If cropping returns null, the square image stays.
        final Drawable mask = mScreen.getContactImage().getDrawable();
        if ( mask instanceof BitmapDrawable )
        {
            Bitmap bmap = ((BitmapDrawable) mask).getBitmap();
            if (bmap != null)
            {
                final Bitmap postAvatar = mImageUICtrl.cropToCircle(bmap);
                if (postAvatar != null)
                    mScreen.getContactImage().setImageBitmap(postAvatar);
            }
        }

        // The company row is removed from the layout when the company string is null or empty.
        if ( !TextUtils.isEmpty( company ) )
        {
            mScreen.getCompany().setText(company);
            mScreen.getCompany().setVisibility(View.VISIBLE);
        }
        else
            mScreen.getCompany().setVisibility(View.GONE);

        // get presence for remote party
        String extensionWithDomain = mContact.getExtensionWithDomain();
        // Presence is only looked up for contacts with an extension, which is also the buddy
        // lookup key. Without Genband, presence is taken only from a SipBuddy.
        if (!TextUtils.isEmpty(extensionWithDomain))
        {
            if (genbandEnabled)
            {
                remotePartyPresence = mContact.getPresence();
                // fall back to the buddy's presence if the contact has none
                if (remotePartyPresence == null)
                {
                    Buddy remotePartyBuddy =  getBuddyUICtrl().getBuddy(extensionWithDomain, null);
                    if (genbandEnabled && remotePartyBuddy != null)
                    {
                        remotePartyPresence = remotePartyBuddy.getPresence();
                    }
                }
            }
            else
            {
                Buddy remotePartyBuddy =  getBuddyUICtrl().getBuddy(extensionWithDomain, null);
                if (remotePartyBuddy instanceof SipBuddy)
                {
                    // if it's platform contact, get presence
                    remotePartyPresence = remotePartyBuddy.getPresence();
                }
            }
        }

        // hide status and "status note" if there is no presence, if ImPresence is disabled
        // or for GenbandDirectory contacts
        if (null == remotePartyPresence ||
                !imPresence ||
                mContactType == ContactViewScreenType.GenbandDirectory)
        {
            mToolbarLeft.setSubtitle("");
            mScreen.getPresenceImage().setVisibility(View.GONE);
        }
        else
        {
            mScreen.getPresenceImage().setImageDrawable(remotePartyPresence.getStatus().getIcon());
            mToolbarLeft.setSubtitle(remotePartyPresence.getPresenceNote() );
            mScreen.getPresenceImage().setVisibility( View.VISIBLE );
        }

        // hide "Add as friend" and "Add to native" views by default
        mScreen.getAddToNativeButton().setVisibility(View.GONE);
        mScreen.getAddAsFriendButton().setVisibility(View.GONE);

        // For a Genband directory entry, the friend button appears only when its account exists
        // and has the personal address book enabled. Presence is hidden whatever was found above.
        if (mContact.getType() == ContactFullInfo.ContactFullInfoType.GENBAND_DIRECTORY)
        {
            String accountId = mContact.getAccountId();
            if (!TextUtils.isEmpty(accountId))
            {
                Account account = mAccountsUICtrl.getAccount(accountId);
                if (account != null)
                {
                    if (account.getBool(EAccSetting.GenbandAccEnablePersonalAddressBook))
                    {
                        mScreen.getAddAsFriendButton().setVisibility( View.VISIBLE );
                    }
                }
            }

            // "Add to native" view is always hidden for enterprise directory contacts
            mScreen.getAddToNativeButton().setVisibility(View.GONE);

            mScreen.getPresenceImage().setVisibility( View.GONE );
        }
        else if (mContact.getType() == ContactFullInfo.ContactFullInfoType.LDAP)
        {
            //" Add as native" view should always hide when user clicks on contact from LDAP directory
            mScreen.getAddToNativeButton().setVisibility( View.GONE );
            mScreen.getPresenceImage().setVisibility( View.GONE );

        }
        else
        {
            mScreen.getAddAsFriendButton().setVisibility(View.GONE);
        }

        // get phone numbers from contact, store numbers only in list
        ArrayList<PhoneNumber> phones = new ArrayList<PhoneNumber>();
        // Phones of any other main type are dropped. Softphones are then added without filtering,
        // after the plain numbers.
        for (PhoneNumber phone : mContact.getPhones())
        {
            // keep only plain phone numbers
            if (phone.getMainType() == PhoneNumber.EPhoneNumberType.ePhoneNumber)
            {
                phones.add(phone);
            }
        }

        for (PhoneNumber phone : mContact.getSoftphones())
        {
            PhoneNumber pn = phone;
            phones.add(pn);
        }

        String sipAddress = mContact.getSipAddress();

        // The phone section and its divider are shown together when there is a SIP address or at
        // least one phone. With neither, both are GONE.
        int phoneVisibility = View.GONE;
        if (!TextUtils.isEmpty(sipAddress) || phones.size() > 0)
            phoneVisibility = View.VISIBLE;

        mScreen.getPhoneContainer().setVisibility(phoneVisibility);
        mScreen.getPhoneDivider().setVisibility(phoneVisibility);

        // The IM button needs an extension and either ImPresence or Genband. The next check still
        // hides it whenever ImPresence is off: Genband on, ImPresence off and an extension set
        // gives VISIBLE here, but GONE on screen.
        int sendIMVisibility = View.GONE;
        if (!TextUtils.isEmpty(extensionWithDomain) &&
                (imPresence || genbandEnabled))
            sendIMVisibility = View.VISIBLE;

        if(!mSettingsUiCtrl.getBool(ESetting.ImPresence))
        {
            mScreen.getSendIMButton().setVisibility(View.GONE);
            mScreen.getSendIM().setVisibility(View.GONE);
        }
        else
        {
            mScreen.getSendIMButton().setVisibility(sendIMVisibility);
            mScreen.getSendIM().setVisibility(sendIMVisibility);
        }
        // Sets rcsChat and the IM button icon only; false skips the adapter redraw, which happens
        // below anyway.
        showHideRcsFeatures(false);

        // The email button and its label are shown only for a non-empty address, and the button's
        // text is the address itself.
        String email = mContact.getEmail();
        int emailVisibility = View.GONE;
        if (!TextUtils.isEmpty(email)) {
            emailVisibility = View.VISIBLE;
        }

        mScreen.getSendEmailButton().setVisibility(emailVisibility);
        mScreen.getSendEMail().setVisibility(emailVisibility);

        mScreen.getSendEmailButton().setText(email);

        // setup selectable list of phone numbers
        String displayName = mContact.getDisplayName();
        // When the display name is empty, it becomes first and last name joined by a space. For
        // example, "Ann" and "Lee" give "Ann Lee".
        if (TextUtils.isEmpty(displayName))
            displayName = String.format("%s %s", mContact.getFirstName(), mContact.getLastName());

        if (genbandEnabled)
        {
            // With Genband, the title is cut at the first '|': "Ann Lee|work" becomes "Ann Lee".
            // Without Genband, the title set in onCreate stays.
            if (displayName.contains("|"))
                mToolbarLeft.setTitle(displayName.substring(0, displayName.indexOf("|")));
            else
                mToolbarLeft.setTitle(displayName);
        }

        // check if contact has discovery number(s)
        IContactDiscoveryCtrlActions discoveryController =
                BriaVoipService.Instance().GetController().
                        getContactDiscoveryCtrl().getEvents();

        // Asks the discovery controller for a number for this contact id; null means there is none
        // and nothing is added.
        ContactDiscoverySyncThread.Number discoveryNumber =
                discoveryController.getDiscoveryNumber(mContact.getId());

        if (discoveryNumber != null)
        {
            // add discovery number
            PhoneNumber number = new PhoneNumber();
            // The discovery entry is built by hand. Its label is the discovery type text followed
            // by the number in parentheses, and the first "sip:" is stripped from its address:
            // "sip:100@host" becomes "100@host".
            number.setMainType(PhoneNumber.EPhoneNumberType.eDiscovery);
            number.setSubType(-666);
            number.setSubtypeLabel(getMainActivity().getResources().getString(R.string.tPhoneTypeDiscovery) + " (" + discoveryNumber.num + ")");
            number.setNumber(discoveryNumber.aor.replaceFirst("sip:", ""));
            phones.add(number);
        }

        // The adapter gets the full list, SIP address, name and contact before refreshState, so
        // the refresh works on the current data.
        mAdapter.assignData(phones, sipAddress, displayName, mContact);
        mAdapter.refreshState();

        NavigationScreen navScreen = (NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
        // The navigation screen is hidden while details are shown; onStop shows it again.
        navScreen.hideNavigationScreen();

        // The base onStart runs last, after every view has been filled in.
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        NavigationScreen navScreen = (NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
        // Restores the navigation screen hidden in onStart and dismisses the adapter.
        navScreen.showNavigationScreen();

        mAdapter.dismiss();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onRefresh()
    {
        super.onRefresh();
    }

    @Override
    protected boolean onPrepareOptionsMenu( Menu menu )
    {
        super.onPrepareOptionsMenu( menu );

        // Picks the filled or empty star from the contact's favourite flag. Both drawables are
        // recoloured for the toolbar.
        Drawable favDrawable = mContact.getFavourite() ?
                recolorForToolbar(R.drawable.btn_favourite_selected) :
                recolorForToolbar(R.drawable.btn_favourite);

        // The favourite item is added only when the favourites feature setting is on.
        if ( mSettingsUiCtrl.getBool( ESetting.FeatureFavourites ) )
        {
            MenuItem miFavourite = menu.add( Menu.NONE, R.id.miContactDetailsFav, Menu.NONE, R.string.tContactDetailsFav );
            miFavourite.setIcon( favDrawable ).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        // Every type except Ldap and GenbandDirectory gets the overflow edit item.
        if( mContactType != ContactViewScreenType.Ldap && mContactType != ContactViewScreenType.GenbandDirectory ){
            MenuItem miEdit = menu.add( Menu.NONE, R.id.miContactDetailsEdit, Menu.NONE, R.string.tContactDetailsEdit );
            miEdit.setIcon(recolorForToolbar(R.drawable.btn_update__contact_details)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        if(mContactType == ContactViewScreenType.Ldap){
            // Ldap contacts get an add-to-native item that reuses the edit item's id, so choosing
            // it goes through onEditContactClicked like an edit.
            MenuItem miAddToNative = menu.add( Menu.NONE, R.id.miContactDetailsEdit, Menu.NONE, R.string.tAddToNative);
            miAddToNative.setIcon(recolorForToolbar(R.drawable.btn_update__contact_details)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        return true;
    }

    @Override
    protected boolean onOptionsItemSelected( MenuItem item )
    {
        boolean rc = true;

        switch ( item.getItemId() )
        {
            case R.id.miContactDetailsEdit:
                onEditContactClicked(mContact);
                break;
            case R.id.miContactDetailsFav:
            {
                // Toggles the flag, saves it through the controller, then invalidates the menu.
                // onPrepareOptionsMenu then rebuilds the item with the matching star.
                mContact.setFavourite( !mContact.getFavourite() );
                getContactUICtrl().saveFavorite( mContact );
                getMainActivity().getSupportActionBar().invalidateOptionsMenu();
                mToolbarLeft.invalidate();
                break;
            }
            default:
                // Items this screen does not know are passed on to the base class, and its result
                // is returned.
                rc = super.onOptionsItemSelected( item );
                break;
        }

        return rc;
    }

    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState aScreenState) { }
    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState aScreenState) { }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean rc = true;
        
        // Back always returns true after moving to another screen. Other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            ScreenStateStorage.ScreenKey key;
            // Going back to the call screen needs both an active call and the controller flag. The
            // flag is cleared on every back press, so it is used at most once.
            boolean switchToCallScreen = getMainActivity().getUIController().getPhoneUICBase().getUICtrlEvents().getCallCount() > 0 && getContactUICtrl().isGoToCallScreenOnBack();
            getContactUICtrl().setGoToCallScreenOnBack(false);

            if(switchToCallScreen)
            {
                getMainActivity().setBaseScreenInCall(null);
                key = new ScreenStateStorage.ScreenKey(EScreen.UnifiedCallScreen.getScreenID());
            }else if (mSettingsUiCtrl.genbandEnabled())
            {
                // With Genband, friend and directory contacts go back to the contacts list with
                // the FRIENDS filter; other types go to the unfiltered list.
                if (mContactType != ContactViewScreenType.GenbandFriend &&
                    mContactType != ContactViewScreenType.GenbandDirectory)
                        key = new ScreenStateStorage.ScreenKey(EScreen.UnifiedContactsScreen.getScreenID());
                else
                    key = new ScreenStateStorage.ScreenKey(EScreen.UnifiedContactsScreen.getScreenID(), UnifiedContactsScreenPresenter.EContactsFilterType.FRIENDS);
            }
            else
            {
                key = new ScreenStateStorage.ScreenKey(EScreen.UnifiedContactsScreen.getScreenID());
            }

            // Removes this screen from the details container before showing the chosen screen in
            // that same container.
            getMainActivity().getScreenManager().removeScreen(EScreenContainer.DetailsScreen, false);
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, key, false);
        }
        else
            rc = super.onKeyDown(keyCode, event);
        
        return rc;
    }
    @Override
    protected void mapColoringViews()
    {
        super.mapColoringViews();
        addColorViewMapping( R.id.contacts_view_tvSendIM, ESetting.ColorBrandTint, null );
        // The IM icon gets the brand tint only when RCS chat is off, so the RCS icon keeps its own
        // colours. The IM text is tinted in both cases.
        if(!rcsChat){
            addColorViewMapping( R.id.contacts_view_ibSendIM, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly );
        }
        addColorViewMapping( R.id.contacts_view_tvSendMail, ESetting.ColorBrandTint, null );
        addColorViewMapping( R.id.contacts_view_ibSendMail, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly );

        addColorViewMapping( R.id.contacts_view_tvSendIM_bottom, ESetting.ColorBrandTint, null );
        addColorViewMapping( R.id.contacts_view_ibSendIM_bottom, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly );

        addColorViewMapping( R.id.contacts_view_ibAddAsFriend,  ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly );
        addColorViewMapping( R.id.contacts_view_ibAddToNative,  ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly );
        // The friend and native buttons are mapped twice: their icons get the brand tint, and the
        // simple mapping applies the brand default colour.
        addColorViewMapping( R.id.contacts_view_ibAddAsFriend,  null, ESetting.ColorBrandDefault, ColoringHelper.EColoringMode.Simple );
        addColorViewMapping( R.id.contacts_view_ibAddToNative,  null, ESetting.ColorBrandDefault, ColoringHelper.EColoringMode.Simple );
    }
    
    /**
     * Stores the session as the last IM session, then opens the conversation screen, which picks
     * it up. The SMS handler below does the same steps.
     */
    public void onSendImClicked(ImSession aSession) {
        Log.d(LOG_TAG, "onSendImClicked(" + aSession.getAccountId() + ", " + aSession.getRemoteAddress() + ")");
        getMainActivity().getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(aSession);
        getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen);
    }

    public void onSendSmsClicked(ImSession aSession) {
        Log.d(LOG_TAG, "onSendSmsClicked(" + aSession.getAccountId() + ", " + aSession.getRemoteAddress() + ")");
        getMainActivity().getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(aSession);
        getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen);
    }
    @Override
    public void onClick(View v)
    {
        // Prefers the contact's own account. If that account is missing, unregistered or not
        // IM-enabled, the first active IM account for the contact's domain is used.
        if (v.getId() == R.id.contacts_view_ibSendIM)
        {
            // make sure to only send IM with an ImPresence enabled Account
            Account imAccount = mAccountsUICtrl.getAccount(mContact.getAccountId());

            if (null == imAccount ||
                !imAccount.isRegistered() ||
                !imAccount.getBool(EAccSetting.IsIMPresence))
            {
                List<Account> accounts = mAccountsUICtrl.getActiveImAccountsForDomain(mContact.getDomain());
                if (accounts.size() != 0)
                {
                    imAccount = (accounts.get(0));
                }
            }

            // Checks again after the fallback; if no account meets all three conditions, a toast
            // reports that no account is active.
            if (null == imAccount ||
                !imAccount.isRegistered() ||
                !imAccount.getBool(EAccSetting.IsIMPresence))
            {
                CustomToast.makeCustText(getMainActivity(), R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
            }
            else
            {
                String remoteExtension = mContact.getExtensionWithDomain();
                String remoteNickname = mContact.getDisplayNameForUI();

                // A session is started only when the contact has an extension. It uses the chosen
                // account's nickname and is tagged with the contact's name and id before opening
                // the conversation.
                if (!TextUtils.isEmpty(remoteExtension))
                {
                    ImSession session = getMainActivity().getUIController().getImUICBase().getUICtrlEvents().
                            startImSession(imAccount.getStr(EAccSetting.Nickname), remoteExtension, ImSession.ESessionType.eIM);
                    session.setNickname(remoteNickname);
                    session.setContactId( mContact.getId() );
                    onSendImClicked(session);
                }
                else
                    CustomToast.makeCustText(getMainActivity(), R.string.tNoExtensionSelected, Toast.LENGTH_LONG).show();
            }
        }
        else
            if (v.getId() == R.id.contact_edit_menu_addAsFriend)
            {
            // Hands the current contact to the controller, which the edit screens read, before
            // opening them. The other add branches below do the same.
            getContactUICtrl().setContactForScreens(mContact);
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eEditGBFriendScreen);
        }
        else if (v.getId() == R.id.contact_edit_menu_addToNative)
        {
            getContactUICtrl().setContactForScreens(mContact);
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen, false);
        }
        else if (v.getId() == R.id.contacts_view_ibSendMail)
        {

            // Email is blocked only when both hold: the build is a Good Dynamics build and the MDM
            // data-leakage policy is enforced.
            if (Utils.isGoodDynamicsBuild() && MdmUtils.isDataLeakagePolicyEnforced())
            {
                CustomToast.makeCustText(getMainActivity(), R.string.tMdmDisabledFeature,Toast.LENGTH_SHORT).show();
            }
            else
            {
                String address = mContact.getEmail();
                sendEmail( address );
            }
        }
        else if (v.getId() == R.id.contacts_view_ibAddAsFriend)
        {
            // Looks through the softphones for one already saved as a friend on the contact's
            // account, and stops at the first match. With no softphones, the check is false.
            boolean isNumberAdded = false;
            if(mContact.getSoftphones()!=null && !mContact.getSoftphones().isEmpty()) {

                IGenbandContactUICtrlEvents emailCtrl =
                        getMainActivity().getUIController()
                                .getGenbandContactUICBase().getUICtrlEvents();
                for(PhoneNumber number:mContact.getSoftphones()) {
                    isNumberAdded = emailCtrl.isFriendContact(number.getNumber(), mContact.getAccountId());
                    if(isNumberAdded)
                        break;
                }
            }

            if (isNumberAdded)
            {
                CustomToast.makeCustText(getMainActivity(), LocalString.getStr(R.string.tContactAlreadyExists), Toast.LENGTH_LONG).show();
            }
            else if (Controllers.get().presence.getPresence().isStatusOffline())
            {
                CustomToast.makeCustText(getMainActivity(),LocalString.getStr(R.string.tCantAddFriendWhileOfflineMsg), Toast.LENGTH_LONG).show();
            }
            else
            {
                getContactUICtrl().setContactForScreens(mContact);
                getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eEditGBFriendScreen);
            }


        }
        else if (v.getId() == R.id.contacts_view_ibAddToNative)
        {
            // Searches the softphones for a number already in the contacts, and stops at the first
            // one found. A contact with no softphones always counts as new.
            boolean isDuplicate = false;
            if(mContact.getSoftphones()!=null && !mContact.getSoftphones().isEmpty()) {

                IContactsUICtrlEvents contactsUICtrl = getContactUICtrl();
                for(PhoneNumber number:mContact.getSoftphones()){
                    isDuplicate = contactsUICtrl.isNumberExistingInContacts(number.getNumber());
                    if(isDuplicate)
                        break;

                }
            }

            if(!isDuplicate)
            {
                getContactUICtrl().setContactForScreens(mContact);
                // Opens the contact editor in its GENBAND mode for the handed-over contact.
                getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, new ScreenStateStorage.ScreenKey(EScreen.ContactEditScreen.getScreenID(), ContactEditScreen.ContactEditScreenType.GENBAND));
            }
            else {
                CustomToast.makeCustText(getMainActivity(), LocalString.getStr(R.string.tContactAlreadyExists), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Presence callback. It updates the icon and subtitle only when the remote party matches the
     * contact's extension exactly, ImPresence is on, and the type is not GenbandDirectory.
     */
    public void onRemotePartyPresenceStatusChanged( String accountAor, String remoteParty, Presence.EPresenceStatus status, String note )
    {
        if (mContact!= null && TextUtils.equals(remoteParty, mContact.getExtensionWithDomain()) &&
                mSettingsUiCtrl.getBool(ESetting.ImPresence) &&
                mContactType != ContactViewScreenType.GenbandDirectory)
        {
            // An empty note is replaced by the status text, so a status with no note still shows a
            // subtitle such as the status name.
            if (TextUtils.isEmpty(note))
                note = status.getString();

            mScreen.getPresenceImage().setImageResource(status.getIconResourceId());
            if (!TextUtils.isEmpty(note))
                mToolbarLeft.setSubtitle(note);
            else
                mToolbarLeft.setSubtitle("");

        }
    }

    protected void showHideRcsFeatures(boolean redraw)
    {
        // RCS chat needs both the contact-level RCS check and the Chat capability on the
        // extension; if either fails, rcsChat is false.
        rcsChat =   getContactUICtrl().isContactRcsCapable( mContact.getId() ) &&
                    getContactUICtrl().checkRcsCapability( mContact.getExtensionWithDomain(),ERcsCapability.Chat);

              // The two icons differ only in the right-hand compound drawable of the IM button.
              if (rcsChat){
                  mScreen.getSendIMButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rcs_cap_im, 0);
              }else{
                  mScreen.getSendIMButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.premium_features_imps, 0);
              }
        // When redrawing, the adapter and its account chooser are refreshed. The IM tint is
        // applied directly here, because mapColoringViews only maps it while rcsChat is false.
        if(redraw) {
            mAdapter.redraw();
            mAdapter.refreshAccountChooserDialog();
            if (!rcsChat) {
                ArrayList<ColoringData> newMapping = new ArrayList<ColoringData>();
                newMapping.add(new ColoringData(R.id.contacts_view_ibSendIM, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly));
                ColoringHelper.colorViews(getScreenLayout(), newMapping);
            }
        }


    }

    /**
     * Run for the edit menu item and for the Ldap add-to-native item, which shares its id, with
     * the contact shown.
     */
    public abstract void onEditContactClicked(ContactFullInfo contact);
}
