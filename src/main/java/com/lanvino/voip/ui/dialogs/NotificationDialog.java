/*
 * Builds one AlertDialog when constructed, with a single neutral OK button, and keeps it for later
 * show and dismiss calls, which go through the main activity's UI controller instead of calling
 * the dialog directly. The content is either a plain message or, in the eSimpleHtml mode, an
 * inflated layout with two text views and a logo. The dialog's own click, cancel and dismiss
 * callbacks land in this object: the click is forwarded to an optional listener, and cancel or
 * dismiss clears the shown flag, so isShown tracks show calls since the last close.
 */
package com.lanvino.voip.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.customelements.internal.RemoteBitmapUtils;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.solmetro.gd.R;

/**
 * Wrapper class for notification dialogs with one single 'Ok' button.
 */
public class NotificationDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener
{
    private static final String LOG_TAG = "NotifDialog";

    private AlertDialog.Builder mAlertDialogBuilder;
    private AlertDialog mAlertDialog;
    private String mTitle;
    private String mMessage0;
    private String mMessage;
    private INotificationDialogButtonClick mAlertDialogButtonClickListener;
    /**
     * Only eSimpleHtml uses mMessage0; in plain-text mode it is stored but never displayed.
     */
    private ETextType meTextType;
    /**
     * Set to true only by show when a dialog exists, and set back to false by the cancel and
     * dismiss callbacks.
     */
    private boolean mbIsShown = false;
    /**
     * Read only in the layout branch, where it replaces the powered-by image with the co-brand
     * drawable.
     */
    private boolean mIsCobrand;

    public static enum ETextType
    {
        eNormalText,
        eSimpleHtml
    }

    public NotificationDialog(Activity context, String title, String message0, String message,
            ETextType eTextType, Boolean isCobrand, INotificationDialogButtonClick alertDialogButtonClickListener)
    {
        mTitle = title;
        mMessage0 = message0;
        mMessage = message;
        meTextType = eTextType;
        mAlertDialogButtonClickListener = alertDialogButtonClickListener;
        mIsCobrand = isCobrand;

        // With a null context nothing is built and mAlertDialog stays null, so show and dismiss do
        // nothing and isShown stays false.
        if (context == null)
        {
            Log.e(LOG_TAG, "specified context==null, application will crash!");
        }
        else
        {
            mAlertDialogBuilder = new AlertDialog.Builder(context);
            mAlertDialogBuilder.setTitle(mTitle);
            
            // Plain mode is not cancelable, so the user must press OK; the layout mode leaves the
            // builder's default cancelability.
            if (meTextType == ETextType.eNormalText)
            {
                mAlertDialogBuilder.setMessage(message);
                mAlertDialogBuilder.setCancelable(false);
            }
            else   // eTextType == ETextType.eSimpleHtml:
            {
                // The inflated view is placed in a temporary FrameLayout so its children can be
                // looked up through the frame before the dialog takes it.
                View vAny = LayoutInflater.from(context).inflate(R.layout.about, null);

                FrameLayout layout = new FrameLayout(context);
                layout.addView(vAny);

                TextView tvAboutMessage0 = (TextView) layout.findViewById(R.id.tvAboutText);
                // Fixes the text colour to whatever the view's colour list reports as its default.
                tvAboutMessage0.setTextColor(tvAboutMessage0.getTextColors().getDefaultColor());
                tvAboutMessage0.setText(mMessage0);

                TextView tvAboutMessage = (TextView) layout.findViewById(R.id.tvAboutText1);
                tvAboutMessage.setTextColor(tvAboutMessage.getTextColors().getDefaultColor());
                tvAboutMessage.setText(mMessage);

                // The logo comes from the runtime branding setting, with company_logo passed as
                // the bundled drawable.
                RemoteBitmapUtils.insertRuntimeBranded(
                        ((ImageView) layout.findViewById(R.id.ivAboutLogo)),
                        ESetting.RuntimeBrandingAboutLogo,
                        R.drawable.company_logo);

                
                if(mIsCobrand){
                    ImageView imgCobrand = (ImageView) layout.findViewById(R.id.ivPoweredBy); 
                    imgCobrand.setImageResource(R.drawable.cobrand_logo2);
                }
                
                // The view must be detached from the temporary frame first, because Android
                // refuses to add a view that already has a parent to the dialog.
                layout.removeView(vAny);

                mAlertDialogBuilder.setView(vAny);
            }
            // This object is the button listener, so the OK press arrives in onClick below.
            mAlertDialogBuilder.setNeutralButton(LocalString.getStr(R.string.tOk), this);
            mAlertDialogBuilder.setIcon(R.drawable.icon);
            mAlertDialog = mAlertDialogBuilder.create();
            // Both listeners point here so that every way of closing the dialog clears mbIsShown.
            mAlertDialog.setOnCancelListener(this);
            mAlertDialog.setOnDismissListener(this);
        }
    }

    /**
     * The flag is set as soon as the dialog is handed to the UI controller, before it is known to
     * be visible.
     */
    public void show(MainActivity context)
    {
        if ( mAlertDialog != null ) {
            context.getUIController().getDialogUICBase().getUICtrlEvents().show(mAlertDialog);
            mbIsShown = true;
        }
    }

    /**
     * Does not clear mbIsShown itself; the flag is reset when the dialog's onDismiss callback
     * fires.
     */
    public void dismiss(MainActivity context)
    {
        if ( mAlertDialog != null ) {
            context.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mAlertDialog);
        }
    }

    public String getTitle()
    {
        return mTitle;
    }

    public boolean isShown()
    {
        return mbIsShown;
    }

    public String getMessage()
    {
        return mMessage;
    }

    /**
     * which is DialogInterface.BUTTON_NEUTRAL for the OK button; AlertDialog closes itself after
     * the click, so onDismiss follows.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        if (mAlertDialogButtonClickListener != null)
        {
            mAlertDialogButtonClickListener.onNotificationDialogButtonClick(dialog, which);
        }

    }

    /**
     * A cancel is followed by a dismiss, and both reset the flag, so the order does not matter.
     */
    public void onCancel(DialogInterface dialog)
    {
        mbIsShown = false;
    }

    public void onDismiss(DialogInterface dialog)
    {
        mbIsShown = false;
    }
}
