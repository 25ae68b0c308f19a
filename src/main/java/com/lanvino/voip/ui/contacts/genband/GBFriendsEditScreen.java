/*
 * Edit form for one Genband friend contact. onCreate copies the contact held by the contact UI
 * controller into the text fields, the subscribe checkbox and the phone-row adapter.
 * collectScreenData reads the form back into a ContactFullInfo on save, on Back and when screen
 * state is saved. saveContact checks the converted data object, then modifies or adds the address
 * book entry and opens the unified contacts list filtered to friends. mContact is shared by
 * loading, collecting and save/restore of screen state, and the screen recolors itself when color
 * settings change.
 */
package com.lanvino.voip.ui.contacts.genband;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.genband.GenbandContactDataConversion;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.genband.GenbandException;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.base.ContactBaseScreen;
import com.lanvino.voip.ui.contacts.base.EValidationResult;
import com.lanvino.voip.ui.contacts.unified.UnifiedContactsScreenPresenter;
import com.lanvino.voip.ui.contacts.wrappers.GBFriendsEditScreenWrapper;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlEvents;
import com.lanvino.voip.uicontroller.image.IImageUICtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Set;

public class GBFriendsEditScreen extends ContactBaseScreen implements View.OnClickListener,
                                                                      ISettingsUiObserver {

    private static final String LOG_TAG = "GBFriendsEditScreen";

    /**
     * Key under which onSaveScreenState stores the edited contact and onRestoreScreenState reads
     * it back.
     */
    private static final String CONTACT_DATA = "ContactFulInfo_GBFriendsEditScreen";

    private GBFriendsEditScreenWrapper mItem;

    private LinearLayout mListView;

    private GBFriendEditAdapter mAdapter;

    private ContactFullInfo mContact;

    /**
     * Starts true and is cleared by any button click, so after Save or Cancel the form is still
     * collected on state save but no longer stored for restore.
     */
    private boolean mShouldRestore = true;

    private IImageUICtrlActions mImageUiCtrl;
    private ISettingsUiCtrlActions mSettingsUiCtrl;

    /**
     * Holds the last validation dialog built by saveContact; it is replaced on each failed save.
     */
    AlertDialog mAlertDialog;

    public GBFriendsEditScreen(MainActivity aContext) {
        super(aContext);
        mImageUiCtrl = getMainActivity().getUIController().getImageUICBase().getUICtrlEvents();

        // Container the adapter fills with phone rows; its window token is also used in onStop to
        // hide the soft keyboard.
        mListView = (LinearLayout) getScreenLayout().findViewById(R.id.contacts_edit_gb_llPhoneContainer);
        mAdapter = new GBFriendEditAdapter(getMainActivity(), mListView);

        mItem = new GBFriendsEditScreenWrapper(getScreenLayout());
        mItem.getSaveContactButton().setOnClickListener(this);
        mItem.getCancelButton().setOnClickListener(this);

        mSettingsUiCtrl = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
        // Registers only for the ColorSettings group, whose changes arrive in onSettingsChanged
        // and trigger recolorScreen.
        mSettingsUiCtrl.attachObserver(this, new ESettingGroup[]{ESettingGroup.ColorSettings});
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.gb_friends_edit;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.eEditGBFriendScreen;
    }


    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Contact;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The contact to edit is passed between screens through the contact UI controller rather
        // than as an argument; onRestoreScreenState writes a restored copy back there.
        mContact = getContactUICtrl().getContactForScreens();

        // With no contact the form stays empty; collectScreenData then copies no id or raw key, so
        // a later save adds a new entry.
        if (mContact == null) {
            Log.e(LOG_TAG, "mContact is NULL");
        } else {

            if (mContact.getPhoto() != null) {
                mItem.getFriendImage().setImageBitmap(mContact.getPhoto());
            } else {
                mItem.getFriendImage().setImageResource(R.drawable.default_avatar);
            }

            mItem.getTransparentCircle().setImageBitmap(mImageUiCtrl.getTransparentCircle());

            mItem.getTransparentCircle().setVisibility(View.VISIBLE);

            mItem.getFirstName().setText(mContact.getFirstName());
            mItem.getLastName().setText(mContact.getLastName());
            mItem.getNickname().setText(mContact.getNickname());
            mItem.getEmail().setText(mContact.getEmail());
            mItem.getSubscribe().setChecked(mContact.isBuddyContact());

            // Only phones whose main type is ePhoneNumber are shown, followed by every softphone.
            // Phones of other types never reach the adapter, and collectScreenData takes the phone
            // list from the adapter only.
            ArrayList<PhoneNumber> list = new ArrayList<PhoneNumber>();
            for (PhoneNumber p : mContact.getPhones()) {
                if (p.getMainType() == PhoneNumber.EPhoneNumberType.ePhoneNumber) {
                    list.add(p);
                }
            }

            for (PhoneNumber p : mContact.getSoftphones()) {
                list.add(p);
            }

            mAdapter.assignData(list);

            // Drops focus that filling the fields may have set, so no field starts out focused.
            getScreenLayout().clearFocus();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Resize mode lets the form shrink above the keyboard; onStop sets the window back to
        // SOFT_INPUT_STATE_UNSPECIFIED.
        getMainActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Utils.applyFontsToAllChildViews(getScreenLayout(), true);
        Utils.applyFontToButton(mItem.getSaveContactButton(), false);
        Utils.applyFontToButton(mItem.getCancelButton(), false);

        ((NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState aState) {

        // mContact is null when onCreate found no contact. An empty object lets the typed form
        // data still be saved; collectScreenData copies its empty identity fields into itself.
        if ( mContact == null ) {
            mContact = new ContactFullInfo();
        }
        // collect data from the form and put it into the mContact
        collectScreenData(mContact);

        if (mShouldRestore) {
            aState.setData(CONTACT_DATA, mContact);
        }

    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState aState) {

        if (aState != null) {

            Object data = aState.getData(CONTACT_DATA);

            // instanceof is already false for null, so the null check adds nothing to the
            // condition.
            if (data != null && data instanceof ContactFullInfo) {
                mContact = (ContactFullInfo) data;

                // Puts the restored copy back into the controller so later getContactForScreens
                // calls return the restored edits, not the original contact.
                getContactUICtrl().setContactForScreens(mContact);
            }

        }
    }

    @Override
    public void onStop() {
        // The keyboard is hidden before the screen goes away so it does not stay open over the
        // next screen.
        InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mListView.getWindowToken(), 0);

        // Back to original state
        ((NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).showNavigationScreen();
        getMainActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        super.onStop();
    }

    @Override
    public void onClick(View aView) {

        // The form is collected into a fresh object on every click, and only the Save branch uses
        // it. mContact is left unchanged, so a failed save keeps the original identity.
        ContactFullInfo contact = new ContactFullInfo();

        // assign data from the form
        EValidationResult validationResult = collectScreenData(contact);

        if (aView.getId() == R.id.contacts_edit_gb_ibSaveContact) {

            saveContact(contact, validationResult);

        } else if (aView.getId() == R.id.contacts_edit_gb_ibCancel) {

            // Cancel closes the details container without saving anything.
            getMainActivity().getScreenManager().removeScreen(EScreenContainer.DetailsScreen, false);

        }

        mShouldRestore = false;
    }

    @Override
    public boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {

        boolean result = true;

        // Back saves instead of discarding. The key is consumed (true) even when validation fails,
        // so the screen stays and shows the error dialog or toast. Any other key goes to the base
        // class.
        if (aKeyCode == KeyEvent.KEYCODE_BACK) {
            ContactFullInfo contact = new ContactFullInfo();
            EValidationResult validationResult = collectScreenData(contact);
            saveContact(contact, validationResult);
        } else {
            result = super.onKeyDown(aKeyCode, aEvent);
        }
        return result;
    }

    @Override
    public void onSettingsChanged(Set<ESetting> aForChangeSet) {
        recolorScreen();
    }

    private EValidationResult collectScreenData(ContactFullInfo aContactToFillData) {

        // Returns UnknownError only if the wrapper or adapter is missing, otherwise always OK.
        // Field-level checks happen later in saveContact on the converted data object.
        EValidationResult aValidationResult = EValidationResult.UnknownError;

        if (mItem != null && mAdapter != null) {

            aValidationResult = EValidationResult.OK;

            // Id, raw key, type and account are carried over from the loaded contact so
            // saveContact can tell a modification from a new entry.
            if (mContact != null) {
                aContactToFillData.setId(mContact.getId());
                aContactToFillData.setRawKey(mContact.getRawKey());
                aContactToFillData.setType(mContact.getType());
                aContactToFillData.setAccount(mContact.getAccountId());
            }

            // Values are trimmed, so input of only spaces counts as empty in the later isEmpty
            // checks.
            aContactToFillData.setFirstName(mItem.getFirstName().getText().toString().trim());
            aContactToFillData.setLastName(mItem.getLastName().getText().toString().trim());

            aContactToFillData.setNickname(mItem.getNickname().getText().toString().trim());
            aContactToFillData.setEmail(mItem.getEmail().getText().toString().trim());

            aContactToFillData.setPhones(mAdapter.getPhoneList());
            aContactToFillData.setBuddyContact(mItem.getSubscribe().isChecked());
        }

        return aValidationResult;
    }

    private void saveContact(ContactFullInfo aContact, EValidationResult aValidationResult) {

        if (aValidationResult == EValidationResult.OK) {

            GenbandContactDataObject dataObject = GenbandContactDataConversion.getDataObject(aContact);

            // The primary contact is checked before the name, so a form missing both shows only
            // the no-softphone dialog.
            if (TextUtils.isEmpty(dataObject.getPrimaryContact())) {
                mAlertDialog = createNotificationDialog(
                        LocalString.getStr(R.string.tSaveContactErrorTitle),
                        LocalString.getStr(R.string.tSaveContactErrorNoSoftphone));
                mAlertDialog.show();
            } else if (TextUtils.isEmpty(dataObject.getName())) {
                mAlertDialog = createNotificationDialog(
                        LocalString.getStr(R.string.tSaveContactErrorTitle),
                        LocalString.getStr(R.string.tSaveContactErrorNoNickname));
                mAlertDialog.show();
            } else {
                try {
                    IGenbandContactUICtrlEvents genbandContactUiCtrl = getMainActivity().getUIController().getGenbandContactUICBase().getUICtrlEvents();

                    // An entry is modified only if it has a raw key and is not a GENBAND_DIRECTORY
                    // contact. A directory contact with raw key "k1" is added as a new address
                    // book entry, and so is any contact with an empty raw key.
                    if (!TextUtils.isEmpty(aContact.getRawKey()) && aContact.getType() != ContactFullInfo.ContactFullInfoType.GENBAND_DIRECTORY) {
                        // Existing address book entry is modified, otherwise a new one is added
                        genbandContactUiCtrl.modifyAddressBookEntryService(aContact.getRawKey(), dataObject);
                    } else {
                        genbandContactUiCtrl.addAddressBookEntry(dataObject);
                    }

                    // Show the friends contact list
                    ScreenStateStorage.ScreenKey s = new ScreenStateStorage.ScreenKey(
                            EScreen.UnifiedContactsScreen.getScreenID(),
                            UnifiedContactsScreenPresenter.EContactsFilterType.FRIENDS);

                    // Only after the add or modify call returns without an exception does the
                    // details container switch to the unified contacts screen with the FRIENDS
                    // filter.
                    getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, s, false);

                } catch (GenbandException e) {
                    // On a GenbandException the message is shown as a long toast and the edit
                    // screen stays open with its data.
                    CustomToast.makeCustText(getMainActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            showErrorMessage(aValidationResult);
        }
    }

    private void showErrorMessage(EValidationResult aValidationResult) {

        // -1 marks "no message". OK and any unlisted result fall through to default, so no toast
        // is shown for them.
        int id = -1;

        switch (aValidationResult) {
        case UnknownError:
            id = R.string.tSaveContactFailed;
            break;

        case NoName:
            id = R.string.tSaveContactFailedName;
            break;

        case NoExtension:
            id = R.string.tSaveContactFailedExtension;
            break;

        case NoPhoneNumber:
            id = R.string.tSaveContactErrorNoPhoneNumber;
            break;
        case NoNickname:
            id = R.string.tSaveContactErrorNoNickname;
            break;
        default:
            break;
        }

        if (id > 0) {
            CustomToast.makeCustText(getMainActivity(), id, Toast.LENGTH_LONG).show();
        }

    }

    public AlertDialog createNotificationDialog(String aTitle, String aMessage) {

        TextView message = new TextView(getMainActivity());
        message.setTextSize(18);
        message.setPadding(10, 6, 6, 6);
        message.setGravity(Gravity.CENTER);
        // Newlines become <br/> because Html.fromHtml would otherwise fold them into spaces, and
        // the SPANNABLE buffer keeps the resulting spans.
        message.setText(Html.fromHtml(aMessage.replaceAll("\n", "<br/>")), TextView.BufferType.SPANNABLE);


        // Not cancelable, so Back or an outside tap cannot close it. The neutral OK button, whose
        // listener does nothing, closes it through AlertDialog's default dismiss on button click.
        return new AlertDialog.Builder(getMainActivity()).setTitle(aTitle).setView(message).setCancelable(false)
                              .setNeutralButton(LocalString.getStr(R.string.tOk), new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface aDialog, int aWhich) {

                                  }
                              })
                              .setIcon(R.drawable.icon).create();
    }

    @Override
    protected void mapColoringViews() {
        super.mapColoringViews();

        // A null setting leaves that slot of the mapping unset. The button container only takes
        // the nav-bar color, and the divider only the brand color in its first slot.
        addColorViewMapping(R.id.contacts_edit_ButtonContainer, null, ESetting.ColorNavBar);
        addColorViewMapping(R.id.contacts_edit_gb_ibSaveContact, ESetting.ColorBrandDefault, ESetting.ColorBrandDefault);
        addColorViewMapping(R.id.contacts_edit_gb_actionBarDivider, ESetting.ColorBrandDefault, null);
        addColorViewMapping(R.id.contacts_edit_gb_ibCancel, ESetting.ColorBrandDefault, ESetting.ColorBrandDefault);

    }

    /**
     * The screen has no search, so the query is ignored.
     */
    @Override
    protected void searchContacts(CharSequence aConstr) {

    }

    /**
     * Phones are shown through GBFriendEditAdapter in a LinearLayout, so no list adapter is handed
     * to the base screen.
     */
    @Override
    protected BaseAdapter getCurrentAdapter() {
        return null;
    }

    /**
     * Account events need no handling while editing, so this and the account callbacks below are
     * left empty.
     */
    @Override
    public void onAccountStatusChanged(Account mAccount) {

    }

    @Override
    public void onPrimaryAccountChanged(Account mAccount) {

    }

    @Override
    public void onAccountsChanged(AccountsChangeInfo aNfo) {

    }

    @Override
    public void onAccountVMNumberChanged(VoiceMail nfo) {

    }
}
