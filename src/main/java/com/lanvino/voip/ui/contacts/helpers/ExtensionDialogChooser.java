/*
 * Shows a single-choice dialog listing a "none" entry followed by the number of each given
 * PhoneNumber, and passes the chosen entry's text to the callback. The constructor builds the
 * adapter first, because the dialog builder reads mAdapter, and then creates the dialog once.
 * show() hands it to the dialog UI controller, and onClick dismisses it through that same
 * controller before reporting the choice.
 */
package com.lanvino.voip.ui.contacts.helpers;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.util.LocalString;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.contacts.base.interfaces.IIMPresenceExtensionChooseCallback;
import com.solmetro.gd.R;

import java.util.ArrayList;

public class ExtensionDialogChooser implements DialogInterface.OnClickListener {
    private MainActivity mMainAct;
    private AlertDialog mAlertDialog;
    private PhoneSimpleAdapter mAdapter;
    private IIMPresenceExtensionChooseCallback mCallback;
    /**
     * Code that marks the "none" row. Extension rows get -999, so only the first row carries this
     * value.
     */
    private final int EmptyExtension = -100;

    public ExtensionDialogChooser(MainActivity mainAct, ArrayList<PhoneNumber> imExtensions, IIMPresenceExtensionChooseCallback cb) {
        mMainAct = mainAct;
        mCallback = cb;

        createExtensionListAdapter(imExtensions);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mMainAct);
        dialogBuilder.setTitle(LocalString.getStr(R.string.ce_contact_chose_extension));
        dialogBuilder.setIcon(R.drawable.icon);
        // Item 0, the "none" row, starts checked. Tapping any row calls onClick at once, since the
        // dialog has no OK or Cancel buttons.
        dialogBuilder.setSingleChoiceItems(mAdapter, 0, this);
        dialogBuilder.setCancelable(true);
        mAlertDialog = dialogBuilder.create();
    }

    public void show() {
        if (mAlertDialog != null) {
            mMainAct.getUIController().getDialogUICBase().getUICtrlEvents().show(mAlertDialog);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mMainAct.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mAlertDialog);
        // which is the adapter position: position 0 is the "none" row and position n is the nth
        // extension from the constructor's list.
        PhoneSubType subType = mAdapter.getItem(which);

        String returnedExt = subType.Name;
        // For example, picking the first row returns "" rather than the localized "none" text.
        if (subType.Code == EmptyExtension) //in case "none" is chosen - return empty label
            returnedExt = "";
        mCallback.onIMPresenceChoosen(returnedExt);
    }

    //----------------------------------------------------------------------------------------------
    // Private functions - details
    //----------------------------------------------------------------------------------------------

    private void createExtensionListAdapter(ArrayList<PhoneNumber> imExtensions) {
        ArrayList<PhoneSubType> list = new ArrayList<PhoneSubType>();

        // Added first, so the "none" row is always at index 0, which matches the preselected item.
        PhoneSubType cancel = new PhoneSubType();
        cancel.Code = EmptyExtension;
        cancel.Name = mMainAct.getResources().getString(R.string.ce_contact_extension_none);
        list.add(cancel);

        for (PhoneNumber ext : imExtensions) {
            PhoneSubType subType = new PhoneSubType();
            subType.Code = -999;
            subType.Name = ext.getNumber();
            list.add(subType);
        }

        mAdapter = new PhoneSimpleAdapter(mMainAct, android.R.layout.simple_list_item_1, list);
    }
}
