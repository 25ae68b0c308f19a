/*
 * Shows the caller's list of photo options in a single-choice dialog and hands the tapped
 * PhotoChooseType to the callback. The dialog is built once in the constructor. show() goes
 * through the dialog UI controller, while isShowing and dismiss act on the AlertDialog directly.
 */
package com.lanvino.voip.ui.contacts.helpers;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.contacts.base.interfaces.IContactPhotoOptionChooseCallback;
import com.solmetro.gd.R;

import java.util.ArrayList;

/**
 * Contact photo choose dialog
 */
public class PhotoDialogChooser implements DialogInterface.OnClickListener {
    private PhotoChoseSimpleAdapter mAdapter;
    private MainActivity mMainAct;
    private AlertDialog mAlertDialog;
    private IContactPhotoOptionChooseCallback mCallback;

    public PhotoDialogChooser(MainActivity mainAct, ArrayList<PhotoChooseType> types, IContactPhotoOptionChooseCallback cb) {
        mMainAct = mainAct;
        mCallback = cb;

        // Must run before the builder below, which reads mAdapter.
        createExtensionListAdapter(types);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mMainAct);
        dialogBuilder.setTitle(R.string.tSelectPhoto);
        dialogBuilder.setIcon(R.drawable.icon);
        // Row 0 is checked at first. A tap calls onClick straight away, since the dialog has no
        // buttons.
        dialogBuilder.setSingleChoiceItems(mAdapter, 0, this);
        dialogBuilder.setCancelable(true);
        mAlertDialog = dialogBuilder.create();
    }

    public boolean isShowing() {
        return mAlertDialog.isShowing();
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }

    public void show() {
        if (mAlertDialog != null) {
            mMainAct.getUIController().getDialogUICBase().getUICtrlEvents().show(mAlertDialog);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed through the controller before the callback runs.
        mMainAct.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mAlertDialog);
        // which is the tapped position in the list passed to the constructor, so the callback
        // receives that same PhotoChooseType object.
        PhotoChooseType photoType = mAdapter.getItem(which);
        mCallback.onContactPhotoOptionChoosen(photoType);
    }

    //----------------------------------------------------------------------------------------------
    // Private functions - details
    //----------------------------------------------------------------------------------------------

    private void createExtensionListAdapter(ArrayList<PhotoChooseType> list) {
        mAdapter = new PhotoChoseSimpleAdapter(mMainAct, android.R.layout.simple_list_item_1, list);
    }
}
