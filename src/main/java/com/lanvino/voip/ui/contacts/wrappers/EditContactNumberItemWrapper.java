/*
 * Wraps one editable phone-number row: a phone-type button, the number field and a delete button.
 * Each is lazily found by id and cached.
 */
package com.lanvino.voip.ui.contacts.wrappers;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lanvino.common.mdm.MdmUtils;
import com.solmetro.gd.R;

public class EditContactNumberItemWrapper {

    private Button mPhoneType;
    private EditText mNumber;
    private ImageButton mDelete;

    private View mBaseView;

    public EditContactNumberItemWrapper(View baseView) {
        mBaseView = baseView;
    }

    public Button getPhoneType() {
        if(mPhoneType == null){
            mPhoneType = (Button) mBaseView.findViewById(R.id.contacts_edit_item_bPhoneType);
        }
        return mPhoneType;
    }

    public EditText getNumber() {
        if(mNumber == null){
            mNumber = (EditText) mBaseView.findViewById(R.id.contacts_edit_item_etNumber);
        }
        // Unlike the caching above, this check runs on every call. Whenever
        // MdmUtils.isCopyPasteRestricted() returns true, the field is passed to
        // blockCopyPasteOnEditText each time it is handed out, not only on the first lookup.
        if(MdmUtils.isCopyPasteRestricted()) {
            MdmUtils.blockCopyPasteOnEditText(mNumber);
        }
        return mNumber;
    }

    public ImageButton getDeleteButton() {
        if(mDelete == null){
            mDelete = (ImageButton) mBaseView.findViewById(R.id.contacts_edit_item_ibDelete);
        }
        return mDelete;
    }
}
