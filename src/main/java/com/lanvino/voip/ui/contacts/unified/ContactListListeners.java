/*
 * Handles taps and long presses in the local contact list. A tap moves the adapter's cursor to the
 * row, reads the contact id from its first column, loads the contact and opens its details screen.
 * A long press does the same lookup, then builds an options dialog whose entries depend on
 * features, settings and accounts, and stores the index each option received. The dialog's onClick
 * compares the chosen index with those stored indices to view, edit, delete, or start an SMS or IM
 * session. Delete asks for confirmation, then removes the contact, its buddy entry and optionally
 * triggers an address book sync.
 */
package com.lanvino.voip.ui.contacts.unified;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.ContactsDB;
import com.lanvino.common.controller.contact.local.provider.ContactListAdapter;
import com.lanvino.common.controller.contact.local.provider.ContactListItem;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.nabsync.NabSyncController;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemClickListener;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemLongClickListener;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.nabsync.INabSyncUICtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

public class ContactListListeners implements DialogInterface.OnClickListener, OnRecyclerItemClickListener, OnRecyclerItemLongClickListener {
    private static final String TAG = ContactListListeners.class.getSimpleName();

    private final MainActivity mMainActivity;
    private final AbstractRecyclerAdapter<ContactListItem, ContactListAdapter.ViewHolder> mAdapter;
    private final ISettingsUiCtrlActions mSettingsUICtrl;
    private final IContactsUICtrlEvents mContactsUICtrl;

    /**
     * Index of each option in the current long-press dialog, or -2 when that option was not
     * offered, so a dialog index of 0 or more never matches a missing option.
     */
    private int mView, mEdit, mDelete, mSendSms, mSendIm;
    /**
     * Row of the last long press whose cursor move succeeded; the delete confirmation removes this
     * row from the adapter.
     */
    private int mSelectedItemPosition;

    private AlertDialog mDeleteDialog;
    private android.support.v7.app.AlertDialog mOptionDialog;
    /**
     * Contact loaded for the latest long press. It is reset to null each time and stays null when
     * the row or contact can't be found.
     */
    private ContactFullInfo mFullContactInfo;

    public ContactListListeners(MainActivity mainActivity, AbstractRecyclerAdapter<ContactListItem, ContactListAdapter.ViewHolder> adapter) {
        mMainActivity = mainActivity;
        mAdapter = adapter;

        mSettingsUICtrl = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
        mContactsUICtrl = mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents();
    }

    @Override
    public void onItemClick(View view, int position) {
        // moveToPosition returns false for a position outside the cursor. Column 0 of the row is
        // taken as the contact id and narrowed to int for the lookup.
        boolean contactFound = ((ContactListAdapter) mAdapter).getCursor().moveToPosition(position);
        ContactFullInfo contact = null;
        if(contactFound) {
            long contactId = ((ContactListAdapter) mAdapter).getCursor().getLong(0);
            ContactData contactData = Controllers.get().contacts.getContactById((int) contactId);
            if(contactData != null) {
                contact = new ContactFullInfo(contactData);
            }
        }
        // Null when the cursor row is missing or the contact lookup returns nothing; the tap is
        // then only logged.
        if(contact == null) {
            Log.d(TAG, "Contact is null, likely deleted and list has not updated yet");
        } else {
            mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents().setContactForScreens(contact);
            // Opens the details container keyed by the ViewContacts screen id with the Regular
            // view type.
            mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID(),ContactDetailsScreen.ContactViewScreenType.Regular));
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        boolean contactFound = ((ContactListAdapter) mAdapter).getCursor().moveToPosition(position);

        // Clears indices from any earlier long press before new ones are assigned.
        resetPositions();

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mMainActivity);
        builder.setTitle(R.string.cl_context_header);

        List<String> listItems = new ArrayList<String>();
        mFullContactInfo = null;

        // If the cursor move fails no items are added, and the dialog shows only its title.
        if(contactFound) {
            mSelectedItemPosition = position;
            long contactId = ((ContactListAdapter) mAdapter).getCursor().getLong(0);
            ContactData contactData = Controllers.get().contacts.getContactById((int) contactId);
            if(contactData != null) {
                mFullContactInfo = new ContactFullInfo(contactData);
            }

            // Each index is the list size after adding, minus one. For example, View 0, Edit 1,
            // Delete 2, then SMS 3 if added, and IM at 4, or at 3 when SMS was not added.
            listItems.add(mMainActivity.getString(R.string.cl_context_view));
            mView = listItems.size() - 1;
            listItems.add(mMainActivity.getString(R.string.cl_context_edit));
            mEdit = listItems.size() - 1;
            listItems.add(mMainActivity.getString(R.string.cl_context_delete));
            mDelete = listItems.size() - 1;

            // SMS needs the IMPS feature, the Sms setting, a loaded contact and at least one
            // active SIP account with SMS enabled. IM needs the IMPS feature, ImPresence and a
            // non-empty extension.
            if(mSettingsUICtrl.checkAppFeature(ESetting.FeatureImps)) {
                if(mSettingsUICtrl.getBool(ESetting.Sms)) {
                    if(mFullContactInfo != null) {
                        IAccountsUiCtrlActions accCtrl = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents();
                        if(!accCtrl.getActiveAccountsWithEnabledSMS(EAccountType.Sip).isEmpty()) {
                            listItems.add(mMainActivity.getString(R.string.cl_context_send_sms));
                            mSendSms = listItems.size() - 1;
                        }
                    }
                }
                if(mSettingsUICtrl.getBool(ESetting.ImPresence)) {
                    if(mFullContactInfo != null && !TextUtils.isEmpty(mFullContactInfo.getExtension())) {
                        listItems.add(mMainActivity.getString(R.string.tBuddySendIM));
                        mSendIm = listItems.size() - 1;
                    }
                }
            }
        }

        // setItems takes an array, so the list is copied into CharSequences in the same order,
        // keeping the stored indices valid.
        CharSequence[] itemsSeq = new CharSequence[listItems.size()];
        for(int i = 0; i < listItems.size(); ++i) {
            itemsSeq[i] = listItems.get(i);
        }
        // Passing this makes onClick below receive the tapped item's index as which.
        builder.setItems(itemsSeq, this);

        mOptionDialog = builder.create();
        mOptionDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContactFullInfo contact;
        // Stays -1 when no contact was loaded at long press time.
        int contactId = -1;

        try {
            contact = mFullContactInfo;

            if (contact != null)
                contactId = contact.getId();
        } catch (Exception e) {
            Log.e(TAG, "caught exception #19. I don't even...");
            return;
        }

        // which is the tapped item's index, matched against the indices stored during the last
        // long press.
        if (which == mView) {
            mContactsUICtrl.setContactForScreens(contact);
            mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ViewContacts);
        } else if (which == mEdit) {
            mContactsUICtrl.setContactForScreens(contact);
            mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
        } else if (which == mDelete) {
            // A new confirmation dialog is built for each delete and kept so dismissDialogs can
            // close it.
            mDeleteDialog = createDeleteContactDialog(contactId, mSelectedItemPosition);
            mDeleteDialog.show();
        } else if (which == mSendSms) {
            Account primaryAccount = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();
            // SMS needs a registered primary account, otherwise a toast is shown. The session uses
            // the account's nickname, a fixed session address and the eSMS type; a null session
            // leaves the screen unchanged.
            if (null != primaryAccount && primaryAccount.isRegistered()) {
                String accountNickname = primaryAccount.getStr(EAccSetting.Nickname);
                ImSession sampleSession = mMainActivity.getUIController().getImUICBase().getUICtrlEvents().startImSession(accountNickname,
                        "#SMS_SESSION#",
                        ImSession.ESessionType.eSMS);

                if (sampleSession != null) {
                    // The contact's display name and id are attached to the session before it
                    // becomes the last IM session the SMS screen opens.
                    String contactName = mContactsUICtrl.getDisplayName(contactId);
                    sampleSession.setContactId(contactId);
                    sampleSession.setNickname(contactName);
                    mMainActivity.getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(sampleSession);
                    mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSmsScreen);
                }
            } else {
                CustomToast.makeCustText(mMainActivity,
                        LocalString.getStr(R.string.tNoBuddiesToastAccountsSMS),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (which == mSendIm) {

            if (contact == null) return;

            // Starts with the contact's own account. If that account is unknown, unregistered or
            // lacks IM presence and the contact has a domain, the first active IM account for that
            // domain is tried instead.
            Account acc = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getAccount(contact.getAccountId());
            if ((acc == null || !acc.isRegistered() || !acc.getBool(EAccSetting.IsIMPresence))
                    && contact.getDomain() != null) {
                // contact has account we don't know or that account doesn't support IM
                List<Account> accs = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getActiveImAccountsForDomain(contact.getDomain());
                if (accs.size() != 0) {
                    acc = accs.get(0);  // just try with first
                }
            }

            // Whichever account was chosen must pass the same three checks; otherwise a
            // no-active-account toast is shown. An empty extension gets its own toast.
            if (acc != null && acc.isRegistered() && acc.getBool(EAccSetting.IsIMPresence)) {
                String extension = contact.getExtensionWithDomain();
                String name = contact.getDisplayNameForUI();
                if (!TextUtils.isEmpty(extension)) {
                    ImSession session = mMainActivity.getUIController().getImUICBase().getUICtrlEvents().startImSession(acc.getStr(EAccSetting.Nickname), extension, ImSession.ESessionType.eIM);
                    if (session != null) {
                        session.setNickname(name);
                        session.setContactId(contact.getId());
                        mMainActivity.getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(session);
                        mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen);
                    }
                } else {
                    CustomToast.makeCustText(mMainActivity, R.string.tNoExtensionSelected, Toast.LENGTH_LONG).show();
                }
            } else {
                CustomToast.makeCustText(mMainActivity, R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
            }
        }
    }

    private AlertDialog createDeleteContactDialog(final int conId, int position) {
        // The sync controller is fetched only when the address book sync feature setting is on;
        // null later skips the sync.
        INabSyncUICtrlActions nabSyncUICtrl = mSettingsUICtrl.getBool(ESetting.FeatureRogersNabSync) ?
                mMainActivity.getUIController().getNabSyncUICBase().getUICtrlEvents() :
                null;

        return new AlertDialog.Builder(mMainActivity)
                .setMessage(mMainActivity.getString(R.string.tAreYouSureDialog))
                .setCancelable(false)
                .setPositiveButton(mMainActivity.getString(R.string.tYes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Extension and account are read before deleteContact runs, and the
                        // database handle is closed right after reading.
                        ContactsDB contactsDB = new ContactsDB(Utils.getContext());

                        String contactExtension = contactsDB.getExtensionWithDomainForUser(conId);
                        String accountNickname = contactsDB.getAccountForUser(conId);

                        contactsDB.close();

                        // Follow-up steps run only when deletion reports success. The adapter row
                        // removed is the one stored at long press, and the buddy entry is removed
                        // only when an extension was found.
                        if(mContactsUICtrl.deleteContact(conId)){
                            mAdapter.notifyItemRemoved(mSelectedItemPosition);

                            if(contactExtension != null) {
                                mMainActivity.getUIController().getBuddyUICBase().getUICtrlEvents().removeBuddy(accountNickname, contactExtension);
                            }

                            if (nabSyncUICtrl != null)
                                nabSyncUICtrl.syncContacts(NabSyncController.NabSyncTrigger.CONTACTCHANGEINTERNAL);
                        }
                    }
                })
                .setNegativeButton(mMainActivity.getString(R.string.tNo), new DialogInterface.OnClickListener() {
                    // No simply cancels; the contact is left untouched.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    /**
     * -2 marks an option as absent. It can never equal a dialog item index, which starts at 0.
     */
    private void resetPositions(){
        mView = -2;
        mEdit = -2;
        mDelete = -2;
        mSendSms = -2;
        mSendIm = -2;
    }

    /**
     * Closes whichever of the two dialogs is currently showing. The null checks cover dialogs that
     * were never created.
     */
    public void dismissDialogs() {
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mDeleteDialog.dismiss();
        }
        if (mOptionDialog != null && mOptionDialog.isShowing() ) {
            mOptionDialog.dismiss();
        }
    }
}
