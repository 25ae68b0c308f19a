/*
 * Lets the user pick a phone number type from a fixed list, with an optional second dialog for
 * typing a custom label, and reports the result to the callback as a type code plus a label. The
 * adapter is built once in the constructor. Each call to showPhoneType or showNewCustomLabel
 * creates a fresh AlertDialog and stores it in a field, and onClick tells the two dialogs apart by
 * comparing against those fields. Picking the custom row opens the second dialog, whose OK or
 * Cancel reports TYPE_CUSTOM with the typed text or null. All showing and dismissing goes through
 * the dialog controller taken from the activity.
 */
package com.lanvino.voip.ui.contacts.helpers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.util.LocalString;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.contacts.base.interfaces.ITypeChooseCallback;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;

public class PhoneTypeDialogChooser implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener
{
    private MainActivity mMainAct;
    /**
     * Replaced on every showPhoneType call. onClick, onKey and onDismiss identify the list dialog
     * by this field.
     */
    private AlertDialog mAlertDialogPhoneType;
    private AlertDialog mAlertDialogNewCustomLabel;
    private PhoneSimpleAdapter mAdapter;

    private ITypeChooseCallback mCallback;
    private IDialogUiCtrlActions mDialogUICtrl;
    /**
     * Created anew by each showNewCustomLabel call, so it is null until that method first runs.
     */
    private EditText mInputForTheCustomLabel;

    public PhoneTypeDialogChooser(MainActivity mainAct, ITypeChooseCallback cb)
    {
        mMainAct = mainAct;
        mCallback = cb;

        createSubTypeListAdapter();

        // The dialog controller is fetched once here and used for every later show and dismiss.
        mDialogUICtrl = mMainAct.getUIController().getDialogUICBase().getUICtrlEvents();
    }

    public void show()
    {
        showPhoneType();
    }

    public void showPhoneType()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mMainAct);
        //Dialog title
        dialogBuilder.setTitle(LocalString.getStr(R.string.ce_contact_chose_subtype));
        dialogBuilder.setIcon(R.drawable.icon);
        // Row 0 starts checked, and tapping any row calls onClick immediately.
        dialogBuilder.setSingleChoiceItems(mAdapter, 0, this);
        dialogBuilder.setCancelable(true);
        mAlertDialogPhoneType = dialogBuilder.create();
        // Routes key presses on the list dialog to onKey, where BACK is handled.
        mAlertDialogPhoneType.setOnKeyListener(this);
        mAlertDialogPhoneType.setInverseBackgroundForced(true);
        mAlertDialogPhoneType.setOnDismissListener(this);
        mDialogUICtrl.show(mAlertDialogPhoneType, "PhoneTypeDialogChooser.mAlertDialogPhoneType");
    }

    public void showNewCustomLabel()
    {
        AlertDialog.Builder alertNewCustomLabelBuilder = new AlertDialog.Builder(mMainAct);
        alertNewCustomLabelBuilder.setTitle(mMainAct.getString(R.string.tCustomLabelTitle));

        mInputForTheCustomLabel = new EditText(mMainAct);
        alertNewCustomLabelBuilder.setView(mInputForTheCustomLabel);
        alertNewCustomLabelBuilder.setPositiveButton(mMainAct.getString(R.string.tOk), this);
        alertNewCustomLabelBuilder.setNegativeButton(mMainAct.getString(R.string.tCancel), this);
        mAlertDialogNewCustomLabel = alertNewCustomLabelBuilder.create();
        // Not cancelable, so the dialog closes only through OK or Cancel. Each of those reaches
        // onClick and reports a result.
        mAlertDialogNewCustomLabel.setCancelable(false);
        mAlertDialogNewCustomLabel.setOnDismissListener(this);
        mDialogUICtrl.show(mAlertDialogNewCustomLabel, "PhoneTypeDialogChooser.mAlertDialogNewCustomLabel");
        // Set on the created window after showing, so the keyboard opens together with the text
        // field.
        mAlertDialogNewCustomLabel.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    public AlertDialog getAlertDialogPhoneType()
    {
        return mAlertDialogPhoneType;
    }

    public AlertDialog getAlertDialogNewCustomLabel()
    {
        return mAlertDialogNewCustomLabel;
    }

    /**
     * When MdmUtils reports that copy-paste is restricted, the field goes through
     * blockCopyPasteOnEditText before it is returned. Returns null if showNewCustomLabel has not
     * run yet.
     */
    public EditText getCustomLabelEditText() {
        if (MdmUtils.isCopyPasteRestricted()) {
            MdmUtils.blockCopyPasteOnEditText(mInputForTheCustomLabel);
        }
        return mInputForTheCustomLabel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Overwritten only in the non-custom branch. subLabel stays null there, so standard types
        // are always reported with a null label.
        int subType = -999;
        String subLabel = null;
        if (dialog == mAlertDialogPhoneType)
        {
            PhoneSubType st = mAdapter.getItem(which);
            // if custom label -> new chooser
            if (st.Code == Phone.TYPE_CUSTOM)
            {
                showNewCustomLabel();
            }
            else
            {
                subType = st.Code;
                mCallback.onSubTypeChoosen(subType, subLabel);
            }
            // The list dialog is dismissed in both branches; in the custom case this happens after
            // the label dialog has been shown.
            mDialogUICtrl.dismiss(mAlertDialogPhoneType);
        }
        else if (dialog == mAlertDialogNewCustomLabel)
        {
            // Only the two buttons set in showNewCustomLabel use this listener, and Cancel leaves
            // subLabel null.
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    subLabel = mInputForTheCustomLabel.getText().toString();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    subLabel = null;
                    break;
            }
            // Sent for either button. For example, Cancel yields (TYPE_CUSTOM, null), OK with
            // "Gym" typed yields (TYPE_CUSTOM, "Gym"), and OK on an empty field yields
            // (TYPE_CUSTOM, "").
            mCallback.onSubTypeChoosen(Phone.TYPE_CUSTOM, subLabel);
            mDialogUICtrl.dismiss(mAlertDialogNewCustomLabel);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // This listener is set only on the list dialog. BACK is consumed by returning true and
        // closes the list dialog through the controller without calling the callback. Other keys
        // return false and get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mDialogUICtrl.dismiss(mAlertDialogPhoneType);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * The null checks cover a dialog that has never been created, since either field stays null
     * until its show method runs.
     */
    public void dismiss() {
        if(mAlertDialogPhoneType != null)
            mDialogUICtrl.dismiss(mAlertDialogPhoneType);
        if(mAlertDialogNewCustomLabel != null)
            mDialogUICtrl.dismiss(mAlertDialogNewCustomLabel);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Passes a dismissal, however it was started, to the controller for whichever stored
        // dialog it matches.
        if (dialog.equals(mAlertDialogPhoneType)) {
            mDialogUICtrl.dismiss(mAlertDialogPhoneType);
        }
        else if (dialog.equals(mAlertDialogNewCustomLabel))
        {
            mDialogUICtrl.dismiss(mAlertDialogNewCustomLabel);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Private functions - details
    //----------------------------------------------------------------------------------------------

    private void createSubTypeListAdapter()
    {
        ArrayList<PhoneSubType> list = new ArrayList<PhoneSubType>();
        ISettingsUiCtrlActions settingsActions = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents();

        // The softphone row appears first only when the HaveSoftphoneType setting is on, and it
        // carries -999 rather than a platform Phone type. It shifts every other row down by one
        // position, but onClick reads codes from the adapter rather than relying on positions.
        if (settingsActions.getBool(ESetting.HaveSoftphoneType))
        {
            PhoneSubType st = new PhoneSubType();
            st.Code = -999;
            st.Name = LocalString.getStr(R.string.tPhoneTypeSoftphone);
            list.add(st);
        }

        PhoneSubType st = new PhoneSubType();
        st.Code = Phone.TYPE_HOME;
        st.Name = LocalString.getStr(R.string.tPhoneTypeHome);
        list.add(st);

        st = new PhoneSubType();
        st.Code = Phone.TYPE_WORK;
        st.Name = LocalString.getStr(R.string.tPhoneTypeWork);
        list.add(st);

        st = new PhoneSubType();
        st.Code = Phone.TYPE_MOBILE;
        st.Name = LocalString.getStr(R.string.tPhoneTypeMobile);
        list.add(st);

        st = new PhoneSubType();
        st.Code = Phone.TYPE_FAX_HOME;
        st.Name = LocalString.getStr(R.string.tHomeFax);
        list.add(st);

        st = new PhoneSubType();
        st.Code = Phone.TYPE_FAX_WORK;
        st.Name = LocalString.getStr(R.string.tWorkFax);
        list.add(st);

        st = new PhoneSubType();
        st.Code = Phone.TYPE_PAGER;
        st.Name = LocalString.getStr(R.string.tPager);
        list.add(st);

        st = new PhoneSubType();
        st.Code = Phone.TYPE_MAIN;
        st.Name = LocalString.getStr(R.string.tPhoneTypeMain);
        list.add(st);

        st = new PhoneSubType();
        st.Code = Phone.TYPE_OTHER;
        st.Name = LocalString.getStr(R.string.tPhoneTypeOther);
        list.add(st);

        st = new PhoneSubType();
        // This row must keep the TYPE_CUSTOM code, or onClick will not open the label dialog.
        st.Code = Phone.TYPE_CUSTOM;
        st.Name = LocalString.getStr(R.string.tPhoneTypeCustom);
        list.add(st);

        mAdapter = new PhoneSimpleAdapter(mMainAct, android.R.layout.simple_list_item_1, list);
    }
}
