/*
 * Handles taps and long-presses on rows of a friends list of GenbandContactDataObject items, and
 * routes each one by contact type (ePab, eXmpp, or a contact with a positive local id) to the
 * details, vCard, edit or messaging screens. A tap opens details at once. A long-press builds a
 * context dialog and records the index of each offered action in the position fields; the dialog's
 * onClick then maps the chosen index back to an action. The long-press also stores the friend's
 * name and account, which onClick uses to fetch the contact again from the genbandContact
 * controller, so a long-press must come before each menu click.
 */
package com.lanvino.voip.ui.contacts.unified;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataConversion;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject.ContactType;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.ContactsDB;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImpsUtils;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemClickListener;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemLongClickListener;
import com.lanvino.common.uireusable.adapters.GbFriendsListAdapter;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.contacts.all.ContactEditScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

public class GbFriendsListListeners implements DialogInterface.OnClickListener, OnRecyclerItemClickListener, OnRecyclerItemLongClickListener {
    private static final String TAG = GbFriendsListListeners.class.getSimpleName();

    private final MainActivity mMainActivity;
    private final AbstractRecyclerAdapter<GenbandContactDataObject, GbFriendsListAdapter.GbFriendViewHolder> mAdapter;
    private final IContactsUICtrlEvents mContactUiCtrl;
    private final IBuddyUICtrlEvents mBuddyUiCtrl;

    /**
     * Name and account of the long-pressed friend, used by onClick as the lookup key; onClick
     * clears both to null as soon as it runs.
     */
    private String mFriendNameForMenu;
    private String mFriendAccForMenu;
    private AlertDialog mOptionsDialog;
    /**
     * Dialog item index of each action in the current menu, or -2 when that action was not
     * offered; every long-press rebuilds them.
     */
    private int mView, mEdit, mDelete, mSendIm, mSendSms;

    public GbFriendsListListeners(MainActivity mainActivity, AbstractRecyclerAdapter<GenbandContactDataObject, GbFriendsListAdapter.GbFriendViewHolder> adapter) {
        mMainActivity = mainActivity;
        mAdapter = adapter;
        // Both UI controllers are taken from the activity once, when the listener is built.
        mContactUiCtrl = mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents();
        mBuddyUiCtrl = mMainActivity.getUIController().getBuddyUICBase().getUICtrlEvents();
    }


    @Override
    public void onItemClick(View view, int position) {
        // When the adapter or activity is missing, nothing opens and only a warning is logged.
        if (mAdapter!=null && mMainActivity!=null) {
            final GenbandContactDataObject friend = mAdapter.getDataProvider().getItemAt(position);
            // ePab friends are converted straight from the list item; eXmpp friends become an
            // XmppBuddy shown as a vCard; any other type opens only when its id is positive,
            // loading the full contact by that id, and otherwise the tap does nothing.
            if (friend.getType() == GenbandContactDataObject.ContactType.ePab) {
                ContactFullInfo fullInfo = GenbandContactDataConversion.getFriendsContactFullInfo(friend);
                // Replaces the converted name with the combined "first last | name" form built by
                // getDisplayName.
                fullInfo.setDisplayName(getDisplayName(friend));
                mContactUiCtrl.setContactForScreens(fullInfo);
                // The key pairs the ViewContacts screen id with the GenbandFriend view type, so
                // the details screen knows which kind of contact it shows.
                ScreenStateStorage.ScreenKey screenKey = new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID()
                        , ContactDetailsScreen.ContactViewScreenType.GenbandFriend);
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, screenKey, true);
            } else if ( friend.getType() == ContactType.eXmpp ) {
                XmppBuddy buddyContact = GenbandContactDataConversion.getXmppBuddy(friend);
                mBuddyUiCtrl.setBuddyForDisplay(buddyContact);
                mMainActivity.getScreenManager().showScreen( EScreenContainer.DetailsScreen, EScreen.eViewVCard, true );
            } else if (friend.getId() > 0) {
                ContactFullInfo fullInfo = mContactUiCtrl.getFullContactData(friend.getId());
                fullInfo.setDisplayName(getDisplayName(friend));
                // The presence from the list row is copied onto the freshly loaded contact.
                fullInfo.setPresence(friend.getPresence());
                mContactUiCtrl.setContactForScreens(fullInfo);
                ScreenStateStorage.ScreenKey screenKey = new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID()
                        , ContactDetailsScreen.ContactViewScreenType.GenbandFriend);
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, screenKey, true);
            }
        } else
        Log.w( TAG, String.format("onItemClick - Cannot perform friend click. Adapter is %s, activity is %s"
                , ( mAdapter==null )? "null" :"not null"
                , ( mMainActivity==null )? "null" :"not null"));
    }



    @Override
    public void onItemLongClick(View view, int position) {
        // Reset first, so any action left out of this menu keeps -2, which no dialog index can
        // match.
        resetPositions();
        List<String> eListItems = new ArrayList<>();

        final GenbandContactDataObject friend = mAdapter.getDataProvider().getItemAt(position);
        mFriendNameForMenu = friend.getName();
        mFriendAccForMenu = friend.getAccountId();

        // Indices follow insertion order; for example, an eXmpp friend with IM enabled gets
        // View=0, Delete=1, SendIm=2, while Edit and SendSms stay at -2.
        eListItems.add(LocalString.getStr(R.string.cl_context_view));
        mView = eListItems.size() - 1;

        if (friend.getType() != ContactType.eXmpp) {
            eListItems.add(LocalString.getStr(R.string.cl_context_edit));
            mEdit = eListItems.size() - 1;
        }

        eListItems.add(LocalString.getStr(R.string.cl_context_delete));
        mDelete = eListItems.size() - 1;

        // IM and SMS are offered only when the IMPS feature is on; IM also needs IMPS enabled, and
        // SMS needs a non-eXmpp friend with SMS enabled.
        if (ImpsUtils.isImpsFeatureEnabled()) {
            if (ImpsUtils.isImpsEnabled()) {
                eListItems.add(LocalString.getStr(R.string.tBuddySendIM));
                mSendIm = eListItems.size() - 1;
            }
            if (friend.getType() != ContactType.eXmpp && ImpsUtils.isSmsEnabled()) {
                eListItems.add(LocalString.getStr(R.string.cl_context_send_sms));
                mSendSms = eListItems.size() - 1;
            }
        }

        // setItems takes a CharSequence array, so the labels are copied over in the same order
        // that fixed the indices.
        CharSequence[] sequences = new CharSequence[eListItems.size()];
        int index = 0;
        for (String str : eListItems) {
            sequences[index++] = str;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
        // Passing this routes the selected item index to onClick.
        builder.setItems(sequences, this);
        builder.setTitle(R.string.cl_context_header);
        // The dialog is kept so dismissDialogs can close it later.
        mOptionsDialog = builder.create();
        mOptionsDialog.show();
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The friend is looked up again by the name and account saved at long-press time; if no
        // entry matches, the error is logged, the keys are cleared and no action runs.
        GenbandContactDataObject friendFromMenu = Controllers.get().genbandContact.getContactByNickname(mFriendNameForMenu, mFriendAccForMenu);
        if (friendFromMenu == null) {
            Log.e(TAG, "onClick, unexpexted case, no Friend for key: " + mFriendNameForMenu + "|" + mFriendAccForMenu);
            mFriendNameForMenu = mFriendAccForMenu = null;
            return;
        }
        // The keys are cleared before acting, so a later click without a new long-press finds no
        // friend.
        mFriendNameForMenu = mFriendAccForMenu = null;

        // which is the tapped item's index and is matched against the recorded positions; actions
        // left at -2 never match.
        if (which == mView) {
            // These view branches follow onItemClick, but they skip the getDisplayName renaming,
            // and id-based contacts use the Genband view type instead of GenbandFriend.
            if (friendFromMenu.getType() == ContactType.ePab) {
                ContactFullInfo fullInfo = GenbandContactDataConversion.getFriendsContactFullInfo(friendFromMenu);
                mContactUiCtrl.setContactForScreens(fullInfo);
                ScreenStateStorage.ScreenKey screenKey = new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID()
                        , ContactDetailsScreen.ContactViewScreenType.GenbandFriend);
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, screenKey, true);
            } else if ( friendFromMenu.getType() == ContactType.eXmpp ) {
                XmppBuddy buddyContact = GenbandContactDataConversion.getXmppBuddy(friendFromMenu);
                mBuddyUiCtrl.setBuddyForDisplay(buddyContact);
                mMainActivity.getScreenManager().showScreen( EScreenContainer.DetailsScreen, EScreen.eViewVCard, true );
            } else if (friendFromMenu.getId() > 0) {
                ContactFullInfo contact = mContactUiCtrl.getFullContactData(friendFromMenu.getId());
                mContactUiCtrl.setContactForScreens(contact);
                ScreenStateStorage.ScreenKey screenKey = new ScreenStateStorage.ScreenKey( EScreen.ViewContacts.getScreenID()
                        , ContactDetailsScreen.ContactViewScreenType.Genband );
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, screenKey, true);
            }
        } else if (which == mEdit) {
            // ePab friends open eEditGBFriendScreen; contacts with a positive id open
            // ContactEditScreen in GENBAND mode; any other case does nothing.
            if (friendFromMenu.getType() == ContactType.ePab) {
                ContactFullInfo fullInfo = GenbandContactDataConversion.getFriendsContactFullInfo(friendFromMenu);
                mContactUiCtrl.setContactForScreens(fullInfo);
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eEditGBFriendScreen, true);
            } else if (friendFromMenu.getId() > 0) {
                ContactFullInfo contact = mContactUiCtrl.getFullContactData(friendFromMenu.getId());
                mContactUiCtrl.setContactForScreens(contact);
                ScreenStateStorage.ScreenKey screenKey = new ScreenStateStorage.ScreenKey( EScreen.ContactEditScreen.getScreenID()
                        , ContactEditScreen.ContactEditScreenType.GENBAND );
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, screenKey, true);
            }
        } else if (which == mDelete) {
            // ePab entries are deleted through the address-book service; eXmpp buddies are removed
            // by account and primary contact; any other type first deletes the local extension row
            // for its id, then removes the buddy by primary contact alone.
            if ( friendFromMenu.getType() == ContactType.ePab ) {
                Controllers.get().genbandContact.deleteAddressBookEntryService(friendFromMenu);
            } else if ( friendFromMenu.getType() == ContactType.eXmpp ) {
                mBuddyUiCtrl.removeBuddy( friendFromMenu.getAccountId(), friendFromMenu.getPrimaryContact() );
            } else {
                deleteExtension(friendFromMenu.getId());
                mBuddyUiCtrl.removeBuddy( friendFromMenu.getPrimaryContact() );
            }
        } else if (which == mSendSms) {
            // SMS needs the friend's account to exist and be registered; otherwise a toast
            // explains why nothing opens.
            Account account = Controllers.get().accounts.getAccount(friendFromMenu.getAccountId());
            if (account != null && account.isRegistered()) {
                // "#SMS_SESSION#" is the default destination; it is kept as a marker and replaced
                // once a real number is found.
                String ext = "#SMS_SESSION#";
                int contactId = -1;
                String nickName = account.getStr(EAccSetting.Nickname);
                String displayName = friendFromMenu.getDisplayName();

                ContactFullInfo contactFullInfo = null;
                if (friendFromMenu.getType() == ContactType.ePab) {
                    contactFullInfo = GenbandContactDataConversion.getFriendsContactFullInfo(friendFromMenu);
                } else if (friendFromMenu.getId() > 0) {
                    contactFullInfo = mContactUiCtrl.getFullContactData(friendFromMenu.getId());
                }

                // With full contact data, the destination is the first mobile number or, if there
                // is none, the first softphone; the display name and id are then taken from that
                // contact.
                if (contactFullInfo != null) {
                    ext = "#SMS_SESSION#";
                    // prefer the first mobile number, otherwise fall back to the first softphone
                    for (PhoneNumber phoneNumber : contactFullInfo.getPhones()) {
                        if (phoneNumber.isMobile()) {
                            ext = phoneNumber.getNumber();
                            break;
                        }
                    }
                    // The marker still being there means no mobile number was found.
                    if ("#SMS_SESSION#".equals(ext)) {
                        for (PhoneNumber softphone : contactFullInfo.getSoftphones()) {
                            ext = softphone.getNumber();
                            break;
                        }
                    }
                    displayName = contactFullInfo.getDisplayName();
                    contactId = contactFullInfo.getId();
                } else {
                    // Without full data, the first non-empty value wins, in this order: mobile,
                    // business phone, primary contact, home phone; if all are empty, the marker
                    // stays.
                    if (!TextUtils.isEmpty(friendFromMenu.getMobile())) {
                        ext = friendFromMenu.getMobile();
                    } else if (!TextUtils.isEmpty(friendFromMenu.getBusinessPhoneNumber())) {
                        ext = friendFromMenu.getBusinessPhoneNumber();
                    } else if (!TextUtils.isEmpty(friendFromMenu.getPrimaryContact())) {
                        ext = friendFromMenu.getPrimaryContact();
                    } else if (!TextUtils.isEmpty(friendFromMenu.getHomePhoneNumber())) {
                        ext = friendFromMenu.getHomePhoneNumber();
                    }
                }
                // The session uses the account nickname as the local side; on success it is tagged
                // with the display name and contact id (-1 when no full data was found) and stored
                // as the last session before the SMS screen opens.
                ImSession sess = mMainActivity.getUIController().getImUICBase().getUICtrlEvents().startImSession(nickName, ext, ImSession.ESessionType.eSMS);
                if (sess != null) {
                    sess.setNickname(displayName);
                    sess.setContactId(contactId);
                    mMainActivity.getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(sess);
                    mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSmsScreen);
                }
            } else {
                CustomToast.makeCustText(mMainActivity, LocalString.getStr(R.string.tNoBuddiesToastAccountsSMS), Toast.LENGTH_LONG).show();
            }
        } else if (which == mSendIm) {
            // With no matching account, the IM action does nothing and shows no message.
            Account account = Controllers.get().accounts.getAccount(friendFromMenu.getAccountId());
            if (account != null) {
                int contactId = -1;
                String ext = "#SMS_SESSION#";
                String nickName = account.getStr(EAccSetting.Nickname);
                String displayName = friendFromMenu.getDisplayName();
                // The destination depends on the type: ePab and eSip use the contact's extension;
                // eXmpp uses the buddy's IM address and name when the buddy is found; anything
                // else keeps the marker.
                if (friendFromMenu.getType() == ContactType.ePab) {
                    ContactFullInfo fullInfo = GenbandContactDataConversion.getFriendsContactFullInfo(friendFromMenu);
                    ext = fullInfo.getExtension();
                    contactId = fullInfo.getId();
                } else if (friendFromMenu.getType() == ContactType.eSip) {
                    ContactFullInfo fullInfo = mContactUiCtrl.getFullContactData(friendFromMenu.getId());
                    ext = fullInfo.getExtension();
                    contactId = fullInfo.getId();
                } else if (friendFromMenu.getType() == ContactType.eXmpp) {
                    Buddy buddy = mBuddyUiCtrl.getBuddy(friendFromMenu.getPrimaryContact() , friendFromMenu.getAccountId());
                    if(buddy != null) {
                        ext = buddy.getImAddress();
                        displayName = buddy.getDisplayName();
                    }
                }
                // Registration is checked only after the destination is resolved; an unregistered
                // account gets a toast instead of a session.
                if (account.isRegistered()) {
                    ImSession sess = Controllers.get().im.startImSession(nickName, ext, ImSession.ESessionType.eIM);
                    if (sess != null) {
                        sess.setNickname(displayName);
                        sess.setContactId(contactId);
                        mMainActivity.getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(sess);
                        mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen);
                    }
                } else {
                    CustomToast.makeCustText(mMainActivity, R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    private void resetPositions() {
        // -2 is negative, so it can never equal an item index from the dialog.
        mView = mEdit = mDelete = mSendIm = mSendSms = -2;
    }

    private String getDisplayName(GenbandContactDataObject friend) {
        // For example, first "Ann" and last "" give "Ann" after the trim; with name "ann7" the
        // result is "Ann | ann7"; if both name parts are empty, the trim leaves "" and the plain
        // name is used.
        String displayName = (friend.getFirstName() + " " + friend.getLastName()).trim();
        if (TextUtils.isEmpty(displayName)) {
            displayName = friend.getName();
        } else if (!TextUtils.isEmpty(friend.getName())) {
            displayName += " | " + friend.getName();
        }
        return displayName;
    }

    private void deleteExtension(int contactId) {
        // The database helper is opened on the activity, used for this one deletion, and closed
        // right away.
        ContactsDB contactDb = new ContactsDB(mMainActivity);
        contactDb.deleteExtension(contactId);
        contactDb.close();
    }


    public void dismissDialogs() {
        // The dialog is dismissed only if it exists and is still on screen, so this can be called
        // at any time.
        if( mOptionsDialog!=null && mOptionsDialog.isShowing() ) {
            mOptionsDialog.dismiss();
        }
    }
    
}
