/*
 * Shows the BroadWorks contact list and drives its long-press actions. Row count, row data and
 * search filtering come live from the BWContact UI controller; refillList takes a snapshot of that
 * list and builds a letter-to-first-row index. It then calls back into BroadworksContactsScreen
 * through onIndicesChanged so the screen can redraw its letter strip. Tapping a row opens a
 * context menu. Each menu choice resolves the contact's dialable number and starts a call, a video
 * call, an IM or SMS session, or the local contact editor.
 */
package com.lanvino.voip.ui.contacts.directory;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.bw.BWContactDataConversion;
import com.lanvino.common.controller.contact.bw.BWContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.contact.bw.IBWContactUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Adapter for Broad Works Contacts
 *
 */
public class BroadworksContactsAdapter extends BaseAdapter implements MenuItem.OnMenuItemClickListener,
        View.OnCreateContextMenuListener, AdapterView.OnItemClickListener, SectionIndexer {

    private final static String LOG_TAG = "BWContactListScreenListAdapter";

    /**
     * Menu.NONE is 0, so these IDs run from 2 to 6; onMenuItemClick switches on them, so each must
     * stay distinct.
     */
    private static final int MENU_ITEM_BWCONTACT_ADD = Menu.NONE + 2;
    private static final int MENU_ITEM_BWCONTACT_CALL = Menu.NONE + 3;
    private static final int MENU_ITEM_BWCONTACT_IM = Menu.NONE + 4;
    private static final int MENU_ITEM_BWCONTACT_SMS = Menu.NONE + 5;
    private static final int MENU_ITEM_BWCONTACT_VIDEO = Menu.NONE + 6;

    private MainActivity mMainActivity;
    private IBWContactUICtrlEvents mBwContactUIEvents;
    private IContactsUICtrlEvents mContactUIEvents;
    private AlertDialog mDialog;
    /**
     * Snapshot of the controller's list taken by refillList, used only for indexing; getCount and
     * getItem read the controller directly.
     */
    private List<BWContactDataObject> mAllContacts;
    /**
     * Maps an upper-case section letter, or "#", to the index of the first contact in mAllContacts
     * that falls in that section.
     */
    private Map<String, Integer> mIndexer;
    /**
     * Keys of mIndexer in sorted order; this is the array handed out by getSections and drawn by
     * the screen's letter strip.
     */
    private String[] mSections;
    private BroadworksContactsScreen mScreen;

    public BroadworksContactsAdapter(MainActivity aMainActivity,
                                     BroadworksContactsScreen screen) {
        mMainActivity = aMainActivity;
        mBwContactUIEvents = mMainActivity.getUIController().getBWContactUICBase().getUICtrlEvents();
        mContactUIEvents = mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents();

        mScreen = screen;

        mAllContacts = new ArrayList<BWContactDataObject>();
        mIndexer = new HashMap<String, Integer>();

        mSections = new String[] {};

        // Builds the index straight away, which also calls mScreen.onIndicesChanged while the
        // screen is still being constructed.
        refillList();
    }

    @Override
    public int getCount() {
        // Reads the controller's current size, so the count reflects whatever search string was
        // last set through initSearch.
        return mBwContactUIEvents.getListSize();
    }

    @Override
    public Object getItem(int position) {
        return mBwContactUIEvents.getContactItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fills list with contacts, fills mIndexer & builds the sorted section letters
     */
    public void refillList() {

        // Copies the controller's current rows by index, so the snapshot keeps the controller's
        // order.
        mAllContacts.clear();
        for (int i = 0; i < mBwContactUIEvents.getListSize(); ++i) {
            mAllContacts.add(mBwContactUIEvents.getContactItem(i));
        }

        // A new map replaces the old one, so letters from a previous fill never remain.
        mIndexer = new HashMap<String, Integer>();
        for (int i = 0, size = mAllContacts.size(); i < size; i++) {
            BWContactDataObject contact = mAllContacts.get(i);
            // Builds "first last" from the trimmed parts, skipping null parts. For example, first
            // "  anna" and last "Berg" give "anna Berg", which is filed under A.
            String name = "";

            // check for first name
            if (contact.getFirstName() != null) {
                name += contact.getFirstName().trim() + " ";
            }

            // also check for last name
            if (contact.getLastName() != null) {
                name += contact.getLastName().trim();
            }

            // Empty names and names that start with anything other than a letter go under "#". A
            // first name of "" yields " Berg", whose first char is a space, so it also lands in
            // "#".
            char s = name.isEmpty() ? '#' : name.charAt(0);
            if (!Character.isLetter(s)) {
                s = '#';
            }

            // The key is upper-cased with the default locale, so "a" and "A" share a section. Only
            // the first contact seen for a key is stored, which gives the section's start index.
            String key = new String(s + "").toUpperCase(Locale.getDefault());
            if (!mIndexer.containsKey(key)) {
                mIndexer.put(key, i);
            }
        }

        Set<String> sectionLetters = mIndexer.keySet();

        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // Natural String order puts "#" (0x23) ahead of "A"–"Z", and letters above "Z" such as "Ä"
        // after it.
        Collections.sort(sectionList);
        mSections = new String[sectionList.size()];
        mSections = sectionList.toArray(mSections);
        // Lets the screen rebuild its letter strip from the new mSections.
        mScreen.onIndicesChanged();
    }

    @Override
    public int getPositionForSection(int section) {
        // A section past the end maps to the last row. For example, with 3 sections and size 40,
        // section 5 gives 39. Otherwise it returns the first index stored for that letter.
        return section > (mSections.length - 1) ? mAllContacts.size() - 1 : mIndexer
                .get(mSections[section]);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 1;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    public int getListPositionForSection(String aSection) {
        // Returns the snapshot index where the tapped letter's section starts, or -1 if that
        // letter has no entry.
        return mIndexer.containsKey(aSection + "") ? mIndexer.get(aSection) : -1;
    }

    @Override
    public View getView(int aPosition, View aView, ViewGroup aParent) {
        View contactView = aView;
        // Inflates the row layout only when there is no recycled view to reuse.
        if (contactView == null)
            contactView = View.inflate(mMainActivity, R.layout.bw_contact_list_item, null);
        BWContactDataObject contactItem = mBwContactUIEvents.getContactItem(aPosition);

        if (contactItem != null) {
            TextView nameTV = (TextView) contactView.findViewById(R.id.tv_contact_name);

            if (nameTV != null)
                nameTV.setText(contactItem.getFirstName() + " " + contactItem.getLastName());
        }
        // Fonts are reapplied on every bind, covering both new and recycled rows.
        Utils.applyFontsToAllChildViews((ViewGroup)contactView, false);
        return contactView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem aMenuItem) {
        AdapterContextMenuInfo menuItemIndex;
        try {
            // Menu info that is not adapter info is logged and the click is reported as unhandled.
            menuItemIndex = (AdapterContextMenuInfo)aMenuItem.getMenuInfo();
        } catch (ClassCastException e) {
            Log.e(LOG_TAG, "Wrong bad menu item.", e);
            return false;
        }

        boolean handled = true;
        // The list view has one header view added by the screen, so the menu's position is one
        // higher than the adapter index.
        BWContactDataObject dataSetObject = mBwContactUIEvents.getContactItem(menuItemIndex.position - 1);
        // Like the menu header, a null or blank user ID falls back to the number.
        String numberToDial = dataSetObject.getUserID();
        if ((null == numberToDial) || numberToDial.trim().isEmpty()) {
            numberToDial = dataSetObject.getNumber();
        }
        // keep only the part after the 'x' separator
        else if (numberToDial.contains("x"))
        {
            // For a user ID such as "1000x205", only "205" is dialed. With the -1 limit,
            // "12x34x56" gives "34" and "123x" gives an empty string.
            String [] splitted = numberToDial.split("x", -1);
            numberToDial = splitted[1];
        }

        // Any ID not matched below sets handled to false, so the menu framework can pass the click
        // on.
        switch (aMenuItem.getItemId()) {
        case MENU_ITEM_BWCONTACT_CALL: {
            makeCall(numberToDial);
        }
            break;

        case MENU_ITEM_BWCONTACT_VIDEO: {
            makeVideoCall(numberToDial);
        }
            break;

        case MENU_ITEM_BWCONTACT_ADD: {
            ContactFullInfo contact = BWContactDataConversion.getContactFullInfo(dataSetObject);

            // The converted contact goes to the editor with no phones. It is stored for the
            // screens before the edit screen is shown.
            contact.clearPhones();

            mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents()
                    .setContactForScreens(contact);
            mMainActivity.getScreenManager().showScreen(
                    EScreenContainer.DetailsScreen,
                    EScreen.ContactEditScreen);

        }
            break;
        case MENU_ITEM_BWCONTACT_IM: {
            // IM needs a primary account; its Nickname setting is the login used to open the
            // session. Without an account, a "no active account" toast is shown instead.
            Account acc = mMainActivity.getUIController().getAccountsUICBase()
                    .getUICtrlEvents().getPrimaryAccount();
            if (null != acc) {
                String imLogin = acc.getStr(EAccSetting.Nickname);
                ImSession chatSession = mMainActivity.getUIController()
                        .getImUICBase().getUICtrlEvents()
                        .startImSession(imLogin, "#SMS_SESSION#", ESessionType.eIM);
                if (null != chatSession) {
                    // Remote name is the BroadWorks user ID, not the dialable number, while the
                    // display nickname is "first last".
                    String nickname = dataSetObject.getFirstName() + " "
                            + dataSetObject.getLastName();
                    chatSession.setRemoteName(dataSetObject.getUserID());
                    chatSession.setNickname(nickname);
                    // The session is stored as the last IM session before the conversation screen
                    // is shown.
                    mMainActivity.getUIController().getImUICBase().getUICtrlEvents()
                            .setLastIMSession(chatSession);
                    mMainActivity.getScreenManager().showScreen(
                            EScreenContainer.DetailsScreen,
                            EScreen.ImConversationScreen);
                }
            } else {
                CustomToast.makeCustText(mMainActivity,
                        LocalString.getStr(R.string.tNoActiveAccount), Toast.LENGTH_LONG)
                        .show();
            }
        }
            break;
        case MENU_ITEM_BWCONTACT_SMS: {
            Account acc = mMainActivity.getUIController().getAccountsUICBase()
                    .getUICtrlEvents().getPrimaryAccount();
            if (null != acc) {
                String smsLogin = acc.getStr(EAccSetting.Nickname);
                ImSession smsSession = mMainActivity.getUIController()
                        .getImUICBase().getUICtrlEvents()
                        .startImSession(smsLogin, "#SMS_SESSION#", ESessionType.eSMS);
                if (null != smsSession) {
                    String nickname = dataSetObject.getFirstName() + " "
                            + dataSetObject.getLastName();
                    smsSession.setRemoteName(dataSetObject.getUserID());
                    smsSession.setRemoteAddress(dataSetObject.getUserID());
                    smsSession.setNickname(nickname);
                    // Contact ID -1 marks the session as tied to no local contact row; the user ID
                    // serves as both remote name and address.
                    smsSession.setContactId(-1);
                    mMainActivity.getUIController().getImUICBase().getUICtrlEvents()
                            .setLastIMSession(smsSession);
                    mMainActivity.getScreenManager().showScreen(
                            EScreenContainer.DetailsScreen,
                            EScreen.ImSmsScreen);
                }
            } else {
                CustomToast.makeCustText(mMainActivity,
                        LocalString.getStr(R.string.tNoActiveAccount), Toast.LENGTH_LONG)
                        .show();
            }
        }
            break;
        default:
            handled = false;
            break;
        }

        return handled;
    }


    @Override
    public void onCreateContextMenu(ContextMenu aMenu, View aView, ContextMenuInfo aContextMenuInfo) {
        AdapterContextMenuInfo menuItemIndex;
        try {
            // Same guard as onMenuItemClick: foreign menu info makes the menu open with no items.
            menuItemIndex = (AdapterContextMenuInfo)aContextMenuInfo;
        } catch (ClassCastException e) {
            Log.e(LOG_TAG, "Wrong bad menu info.", e);
            return;
        }

        // Subtracts one for the screen's header view, matching onMenuItemClick.
        BWContactDataObject dataSetObject = mBwContactUIEvents.getContactItem(menuItemIndex.position - 1);
        String name = dataSetObject.getFirstName() + " " + dataSetObject.getLastName();
        String number = dataSetObject.getUserID();
        // The header shows the full user ID, falling back to the number when the ID is null or
        // blank. The dialed value may be shorter because onMenuItemClick strips up to the 'x'.
        number = ((null == number) || number.trim().isEmpty()) ? dataSetObject
                .getNumber() : number;

        // menuItem to 'Add to Contacts'
        boolean isNumberInContacts = mContactUIEvents.isNumberExistingInContacts(dataSetObject.getNumber())
                || mContactUIEvents.isNumberExistingInContacts(dataSetObject.getUserID());

        // check SMS clients
        boolean hasSMSClients = !mMainActivity.getUIController()
                .getAccountsUICBase().getUICtrlEvents().getActiveAccountsWithEnabledSMS(EAccountType.Sip)
                .isEmpty();

        // check IM
        boolean hasImAccounts = null != mMainActivity.getUIController().getAccountsUICBase()
                .getUICtrlEvents().getPrimaryAccount();
        // Only a primary account with IsIMPresence set counts as able to do IM.
        hasImAccounts = hasImAccounts ? mMainActivity.getUIController().getAccountsUICBase()
                .getUICtrlEvents().getPrimaryAccount().getBool(EAccSetting.IsIMPresence) : false;

        char spc = ' ';

        // Header reads "<first> <last> : <number>".
        aMenu.setHeaderTitle(name + " : " + number);

        // Add to contacts option
        if (!isNumberInContacts && (null != dataSetObject.getNumber()) && (0 != dataSetObject.getNumber().length())) {
            // "Add to contacts" appears only if neither the number nor the user ID is already in
            // local contacts and the number is non-empty.
            aMenu.add(0, MENU_ITEM_BWCONTACT_ADD, 0, R.string.addLogToContacts).setOnMenuItemClickListener(this);
        }

        // Call option
        aMenu.add(0, MENU_ITEM_BWCONTACT_CALL, 0, LocalString.getStr(R.string.tPhoneTypeCall, spc + number))
                .setOnMenuItemClickListener(this);

        // Video option
        aMenu.add(0, MENU_ITEM_BWCONTACT_VIDEO, 0,
                LocalString.getStr(R.string.tPhoneTypeVideoCall, spc + number))
                .setOnMenuItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
        // A plain tap opens the same context menu as a long press, so all row actions go through
        // onCreateContextMenu and onMenuItemClick.
        aView.showContextMenu();
    }

    private void makeCall(String numberToDial) {
       // The empty string is passed as call() and callVideo()'s second argument; a false result
       // shows a "call failed" toast.
       boolean bCalled = mMainActivity.getUIController().getPhoneUICBase()
                .getUICtrlEvents().call(numberToDial, "");
       if(false == bCalled) {
           CustomToast.makeCustText(mMainActivity, LocalString.getStr(R.string.tPhoneTabCallFailed), Toast.LENGTH_LONG).show();
       }

        // Dismisses mDialog through the dialog controller only when it exists and is showing.
        if ((null != mDialog) && mDialog.isShowing())
            mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents()
                    .dismiss(mDialog);
    }

    private void makeVideoCall(String numberToDial) {
        boolean bCalled = mMainActivity.getUIController().getPhoneUICBase()
                .getUICtrlEvents().callVideo(numberToDial, "");
        if(false == bCalled) {
            CustomToast.makeCustText(mMainActivity, LocalString.getStr(R.string.tPhoneTabCallFailed), Toast.LENGTH_LONG).show();
        }
    }

    public void initSearch(String aSearchString) {
        // The controller filters its list; notifyDataSetChanged makes the list reread getCount and
        // getItem, but the letter index is left untouched.
        mBwContactUIEvents.setSearchString(aSearchString);
        notifyDataSetChanged();
    }
}
