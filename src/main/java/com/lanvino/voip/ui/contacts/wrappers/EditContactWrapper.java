/*
 * Lazily finds and caches the views of the contact edit form. These are the contact image, the
 * first-name, last-name, company, email and SIP address fields, the SIP address container, the
 * add-phone button and an extension button. The five text-field getters also pass the field to
 * MdmUtils.blockCopyPasteOnEditText on every call while MdmUtils.isCopyPasteRestricted() is true.
 * getExtensionButton resets the button's text style on every call. These getters therefore have
 * side effects each time they are used, not only on first lookup.
 */
package com.lanvino.voip.ui.contacts.wrappers;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvino.common.mdm.MdmUtils;
import com.solmetro.gd.R;

public class EditContactWrapper {

    private EditText mFirstName, mLastName, mCompany, mEmail, mSipAddress;
    private ImageButton mAddPhoneButton;
    private Button mExtensionButton;
    private ImageView mContactImage;
    private View mBaseView;
    private RelativeLayout mSipAddressContainer;

    public EditContactWrapper(View baseView) {
        mBaseView = baseView;
    }

    public ImageView getContactImage() {
        if(mContactImage == null){
            mContactImage = (ImageView) mBaseView.findViewById(R.id.contact_edit_contact_image);
        }
        return mContactImage;
    }

    public EditText getFirstName() {
        if(mFirstName == null){
            mFirstName = (EditText) mBaseView.findViewById(R.id.contact_edit_name);
        }
        // The restriction is checked per call rather than once. The block follows whatever
        // isCopyPasteRestricted() returns at the moment the getter is called.
        if(MdmUtils.isCopyPasteRestricted()) {
            MdmUtils.blockCopyPasteOnEditText(mFirstName);
        }
        return mFirstName;
    }

    public EditText getLastName() {
        if(mLastName == null){
            mLastName = (EditText) mBaseView.findViewById(R.id.contact_edit_last_name);
        }
        if(MdmUtils.isCopyPasteRestricted()) {
            MdmUtils.blockCopyPasteOnEditText(mLastName);
        }
        return mLastName;
    }

    public EditText getCompany() {
        if(mCompany == null){
            mCompany = (EditText) mBaseView.findViewById(R.id.contact_edit_company);
        }
        if(MdmUtils.isCopyPasteRestricted()) {
            MdmUtils.blockCopyPasteOnEditText(mCompany);
        }
        return mCompany;
    }

    public EditText getEmail() {
        if(mEmail == null){
            mEmail = (EditText) mBaseView.findViewById(R.id.contact_edit_email);
        }
        if(MdmUtils.isCopyPasteRestricted()) {
            MdmUtils.blockCopyPasteOnEditText(mEmail);
        }
        return mEmail;
    }

    public EditText getSipAddress() {
        if(mSipAddress == null){
            mSipAddress = (EditText) mBaseView.findViewById(R.id.contact_edit_sip_address);
        }
        if(MdmUtils.isCopyPasteRestricted()) {
            MdmUtils.blockCopyPasteOnEditText(mSipAddress);
        }
        return mSipAddress;
    }

    public RelativeLayout getSipAddressContainer() {
        if(mSipAddressContainer == null) {
            // Plain lookup with no copy-paste handling, since this is the container rather than
            // the text field itself.
            mSipAddressContainer = (RelativeLayout) mBaseView.findViewById(R.id.contact_edit_sip_address_container);
        }
        return mSipAddressContainer;
    }

    public ImageButton getAddPhoneButton() {
        if(mAddPhoneButton == null){
            mAddPhoneButton = (ImageButton) mBaseView.findViewById(R.id.contact_edit_phone_add);
        }
        return mAddPhoneButton;
    }

    public Button getExtensionButton() {
        if(mExtensionButton == null){
            mExtensionButton = (Button) mBaseView.findViewById(R.id.contact_edit_presence_extension);
        }
        // setTypeface(null, Typeface.NORMAL) selects the default typeface in normal style on each
        // call. Any bold or italic style set on this button between calls is undone the next time
        // this getter is used.
        mExtensionButton.setTypeface(null, Typeface.NORMAL);
        return mExtensionButton;
    }

}
