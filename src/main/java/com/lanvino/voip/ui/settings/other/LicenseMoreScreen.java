/*
 * Lets the user type a license key for one license type and submit it for verification, or open
 * the purchase link for that type. The license type, and whether to hide the purchase button, are
 * read from the screen key in onCreate. Submit runs local checks, asks the license controller to
 * validate and shows a cancellable progress dialog. The result arrives through
 * onRequestedLicenseVerified2, which closes the progress dialog, updates the G729 settings if
 * needed and shows a notification; closing that notification decides where navigation goes. Static
 * fields keep the typed text and an open notification across instances: onDestroy saves them and
 * onStart restores them.
 */
package com.lanvino.voip.ui.settings.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.license.ELicenseVerificationError;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.dialogs.INotificationDialogButtonClick;
import com.lanvino.voip.ui.dialogs.NotificationDialog;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.settings.core.AbstractSettingsScreen;
import com.lanvino.voip.uicontroller.license.ILicenseUiCtrlActions;
import com.lanvino.voip.uicontroller.license.ILicenseUiCtrlObserver;
import com.solmetro.gd.R;

import java.util.ArrayList;

public class LicenseMoreScreen extends AbstractSettingsScreen implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, View.OnClickListener, INotificationDialogButtonClick, ILicenseUiCtrlObserver {

    private final static String LOG_TAG = "LicenseMoreScreen";

    /**
     * Set only in onCreate, from element 0 of the screen key's instance id.
     */
    private ELicenseType mLicenseType;
    
    private ILicenseUiCtrlActions mLicenceUiController;

    private EditText mEditText;

    private ProgressDialog mProgressDialog1;

    private NotificationDialog mNotificationDialog1;

    private Button mBtnPurchaseLicense;
    
//---Preserved Between Instances -----------------------------------------------
    private static String smEnteredText = "";
    /**
     * Set by onDestroy when a notification was open. onStart reshows that notification once, then
     * clears the flag.
     */
    private static boolean smbNotificationDialogShown = false;
    private static String smNotifDlgTitle = "";
    private static String smNotifDlgMessage = "";
//--- end Preserved Between Instances-----------------------------------------------


    public LicenseMoreScreen(MainActivity aParentActivity) {
        super(aParentActivity);
        
        mEditText = (EditText)getScreenLayout().findViewById(R.id.etLicenseKey_LicScr);
        // When MDM policy restricts copy and paste, the key field is blocked from it.
        if (MdmUtils.isCopyPasteRestricted()) {
            MdmUtils.blockCopyPasteOnEditText(mEditText);
        }
        
        ((Button) getScreenLayout().findViewById(R.id.btnSubmit_LicScr)).setOnClickListener(this);
        

        mLicenceUiController = getMainActivity().getUIController().getLicenseUICBase().getUICtrlEvents();
        
        TextView tvOnTheTop = (TextView) getScreenLayout().findViewById(R.id.tvOnTheTop_LicScr);
        tvOnTheTop.setText(mLicenceUiController.getStringOnTheTop(mLicenseType));
        
        mBtnPurchaseLicense = (Button) getScreenLayout().findViewById(R.id.btnPurchaseLicense_LicScr);
        mBtnPurchaseLicense.setOnClickListener(this);
        Utils.applyFontsToAllChildViews(getScreenLayout(), true);
    }
    
    @Override
    protected int getLayoutResourceId() {
        return R.layout.more_license_screen_2;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.LicenseMoreScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Settings;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Element 0 is the license type and the optional element 1 is a screen marker. For
        // example, the premium-features adapter passes (eG729License, G729LicenceKey), so the type
        // becomes G729 and the purchase button is hidden. An empty id leaves mLicenseType unset
        // and the button visible.
        ArrayList<Object> screenInstanceId = getScreenKey().getScreenInstanceId();
        if (screenInstanceId.size() > 0) {
            mLicenseType = (ELicenseType) screenInstanceId.get(0);
        	EScreen screen=null;
        	if (screenInstanceId.size() > 1)
        		screen = (EScreen) screenInstanceId.get(1);
        	if(screen == EScreen.G729LicenceKey)
        		mBtnPurchaseLicense.setVisibility(View.INVISIBLE);
        }
    	// Attached here and detached in onDestroy, so verification results reach only a live
    	// instance.
    	getMainActivity().getUIController().getLicenseUICBase().getObservable().attachObserver(this);


    }

    @Override
    protected void onStart() {
        super.onStart();
        
        // Restores the text saved by the previous instance's onDestroy.
        mEditText.setText(smEnteredText);
        mEditText.clearFocus();
        
        // Three cases, checked in order. If the controller is still in the verifying state for
        // this license type, a request from an earlier instance is outstanding, so the progress
        // dialog is shown again. Otherwise a saved notification is reshown. Otherwise the key
        // field gets focus and the keyboard. Only the last branch hides the navigation screen,
        // while onStop always shows it.
        if ((ILicenseUiCtrlActions.ELicenseUiCtrlState) getMainActivity().getUIController().getLicenseUICBase().getState() == mLicenceUiController.getVerifyingUiState(mLicenseType)) {
            showProgressDialog();
        } else if (smbNotificationDialogShown) {
            showNotificationDialog(smNotifDlgTitle, smNotifDlgMessage);
            smbNotificationDialogShown = false;
        } else {
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
            ((NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();            
        }
    }

    @Override
    protected void onStop() {
        // The progress dialog is closed with the screen, but validation is not cancelled; onStart
        // shows the dialog again if the controller is still verifying.
        dismissProgressDialog();
        ((NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).showNavigationScreen();
        
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Saved into a static field so that the next instance's onStart can put the text back.
        smEnteredText = mEditText.getText().toString();
        
        // The title and message of an open notification are kept and the dialog is dismissed, so
        // the next instance can show it again in onStart.
        if (mNotificationDialog1 != null && mNotificationDialog1.isShown()) {
            smbNotificationDialogShown = true;
            smNotifDlgTitle = mNotificationDialog1.getTitle();
            smNotifDlgMessage = mNotificationDialog1.getMessage();
            mNotificationDialog1.dismiss(getMainActivity());
        }
        
        getMainActivity().getUIController().getLicenseUICBase().getObservable().detachObserver(this);
        // Cleared after detaching; handlers that use the controller must not run after
        // destruction.
        mLicenceUiController = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState aOutState) {
        // nothing to do
    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState aInState) {
        // nothing to do
    }

    @Override
    public void onClick(View v) {
        // Checks run in this order and each failure stops with a toast: a network connection must
        // exist, the trimmed text must be non-empty, and after removing inner spaces and newlines
        // the key must pass the validator. For example, "  ab cd\nef " becomes "abcdef" before
        // validation.
        if (v.getId() == R.id.btnSubmit_LicScr) {
            INetworkCtrlObserver.EConnType connectionType = mLicenceUiController.getConnectionType();
            if ((connectionType == INetworkCtrlObserver.EConnType.None) // no network
            ) {
                Log.d(LOG_TAG, "detected connection type==" + connectionType);
                CustomToast.makeCustText(getMainActivity(), LocalString.getStr(R.string.tThereIsNoDataChannel), Toast.LENGTH_LONG).show();
                return;
            }
            String textEntered = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(textEntered)) {
                CustomToast.makeCustText(getMainActivity(), LocalString.getStr(R.string.tEmptyStingIsNotAllowed), Toast.LENGTH_LONG).show();
                return;
            }
            textEntered = textEntered.replace(" ", "");
            textEntered = textEntered.replace("\n", "");
            if (!Validator.isValidEnteredLK(textEntered)) {
                CustomToast.makeCustText(getMainActivity(), LocalString.getStr(R.string.tEnteredInvalidLicenseKey), Toast.LENGTH_LONG).show();
                return;
            }

            mLicenceUiController.validateLicense(mLicenseType, textEntered);

            // The progress dialog stays up until the verification callback dismisses it, or until
            // the user cancels it, which cancels the validation.
            showProgressDialog();
        } else if (v.getId() == R.id.btnPurchaseLicense_LicScr) {
            // The purchase link for this license type is opened by whatever activity handles
            // ACTION_VIEW for that URI.
            String purchaseLink = mLicenceUiController.getPurchaseLink(mLicenseType);
            Uri uri = Uri.parse(purchaseLink); 
            getMainActivity().startActivity( new Intent( Intent.ACTION_VIEW, uri)); 
        } else {
            Log.e(LOG_TAG, "unexpected case view.getId()==" + v.getId());
        }
    }

    /**
     * A new dialog is built on each call. Both its negative button and cancelling it call
     * cancelValidation, through onClick(DialogInterface, int) and onCancel respectively.
     */
    private void showProgressDialog() {
        mProgressDialog1 = new ProgressDialog(getMainActivity());

        mProgressDialog1.setTitle(LocalString.getStr(R.string.tWaitingOnServerResponse));
        mProgressDialog1.setIndeterminate(true);
        mProgressDialog1.setCancelable(true);
        mProgressDialog1.setButton(DialogInterface.BUTTON_NEGATIVE, LocalString.getStr(R.string.tCancel), this);
        mProgressDialog1.setOnCancelListener(this);
        mProgressDialog1.show();
    }

    /**
     * Does nothing when no dialog is open, so onStop and the callback can both call it.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog1 != null) {
            mProgressDialog1.dismiss();
            mProgressDialog1 = null;
        }
    }

    public void showNotificationDialog(String aTitle, String aMessage) {
        // Keeping the reference lets onDestroy see whether a notification is still open and save
        // its text.
        mNotificationDialog1 = new NotificationDialog(getMainActivity(), aTitle, "", aMessage, NotificationDialog.ETextType.eNormalText, false, this);
        mNotificationDialog1.show(getMainActivity());
    }

    @Override
    public void onNotificationDialogButtonClick(DialogInterface aDialog, int aWhich) {
        // Cleared first so that onDestroy no longer saves this dialog. If verification succeeded,
        // a base license with no accounts yet moves on to the account list; any other licensed
        // case closes the details screen. If it failed, the screen stays open so the user can try
        // again.
        mNotificationDialog1 = null;
        boolean accountListEmpty = getAccountsUICtrl().getAccounts().isEmpty();
        if (mLicenseType.isLicensed()) {  // verification passed
            if (mLicenseType == ELicenseType.eBaseLicense) {
                if (accountListEmpty) { // base license added but no account yet: go on to the account list
                    getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AccountListScreen);
                }
                else {
                    getMainActivity().getScreenManager().removeScreen(EScreenContainer.DetailsScreen, false);
                }
            }
            else {
                getMainActivity().getScreenManager().removeScreen(EScreenContainer.DetailsScreen, false);
            }
        }
    }


    @Override
    public void onRequestedLicenseVerified2(ELicenseType aLicenseType, boolean aVerificationPassed, String aKey, ELicenseVerificationError aError) {
        // Being called off the main thread is only logged; the UI work below still runs.
        if( !Utils.isMainThread() ) {
            Log.e(LOG_TAG, "unexpected case: this f-on is not called from main thread - possible application crash");
        }
        // Every license result reaches this observer, so results for other license types are
        // ignored.
        if (aLicenseType != mLicenseType) {
            return;
        }
        dismissProgressDialog();
        // For G729, both the cellular and the Wi-Fi G729 settings are set to the outcome in one
        // transaction, so a failed check turns both off.
        if (aLicenseType == ELicenseType.eG729License) {
            // Save updates to settings
            SettingsCtrl.SettingsUpdateTransaction transaction = getMainActivity().getUIController().getSettingsUICBase()
                    .getUICtrlEvents().startUpdateTransaction();
            transaction.set(ESetting.G729Cell, aVerificationPassed);
            transaction.set(ESetting.G729Wifi, aVerificationPassed);
            transaction.commitUpdates();
        }

        // Success shows a fixed message. Failure shows the controller's text for the error code,
        // in both cases with an empty title.
        if (true == aVerificationPassed) {
        	String str=LocalString.getStr(R.string.tLicenseVerificationPassed);
            showNotificationDialog("", str);
        }
        else {
            String str = mLicenceUiController.getLicenseVerificationErrorMessage(aError);
            showNotificationDialog("", str);
        }
    }    
    
    @Override
    public void onSdkLicenseValidateFailure(String aFoo, String aBar) {
        // not used
    }

    @Override
    public void onClick(DialogInterface aDialog, int aWhich) {
        mLicenceUiController.cancelValidation(mLicenseType);
    }

    @Override
    public void onCancel(DialogInterface aDialog) {
        mLicenceUiController.cancelValidation(mLicenseType);
    }

}
