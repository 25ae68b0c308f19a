/*
 * Custom alert dialog with a header text, an icon, a message and a single button, built from one
 * inflated layout. The setters write directly into those views, and show resizes the window after
 * it is displayed. The button and the back key both dismiss the dialog. When the background-alert
 * flag is set and the context is MainActivity, the button also finishes that activity; the back
 * key does not.
 */
package com.lanvino.voip.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.voip.ui.MainActivity;
import com.solmetro.gd.R;

/**
 * 
 * Class showing Dialog with header text and message
 * 
 */
public class BriaAlertDialog extends Dialog implements android.view.View.OnClickListener 
{

    private TextView mTitle;
    private TextView mMessage;
    private ImageView mIcon;
    private final Context mContext;
    private boolean mForBGAlert = false; // true for special AlertDialog appearing in special case (missed call from service when app is in background)
    
    /**
     * Creates AlertDialog that when closed finishes the MainActivity (when mForBGalert = true)
     * @param context should be MainActivity for special AlertDialog with "should finish" property 
     * @param mForBGalert
     */
    public BriaAlertDialog(Context context, boolean mForBGalert)
    {
        // The style gives this dialog its custom theme instead of the default dialog look.
        super(context, R.style.ThemeDialogCustom);
        mContext = context;
        this.mForBGAlert = mForBGalert;
        // Both features must be requested before setContentView at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        // Inflated with no parent, so the views are looked up on root rather than through the
        // dialog.
        ViewGroup root = (ViewGroup)View.inflate(mContext, R.layout.bria_alert_dialog, null);
        mTitle = (TextView)root.findViewById(R.id.alert_dialog_header_text);
        mIcon = (ImageView)root.findViewById(R.id.alert_dialog_icon);
        mMessage = (TextView)root.findViewById(R.id.alert_dialog_message_text);
        root.findViewById(R.id.alert_dialog_button).setOnClickListener(this);
        setContentView(root);
    }
    
    @Override
    public void show() 
    {
        super.show();
        Window window = getWindow();
        // The window size is set after super.show, taking the width and height from dimension
        // resources; a null window keeps the default size.
        if (window != null) 
        {
            window.setLayout(mContext.getResources().getDimensionPixelSize(R.dimen.callControlAndHangupWidth),
                    mContext.getResources().getDimensionPixelSize(R.dimen.briaDialogHeight));
        }
    }

    @Override
    public void setTitle(int textResId) 
    {
        // Writes into the header text view instead of the window title, which is turned off in the
        // constructor.
        mTitle.setText(textResId);
    }

    @Override
    public void setTitle(CharSequence text) 
    {
        mTitle.setText(text);
    }

    public void setMessage(int messageResId) 
    {
        mMessage.setText(messageResId);
    }

    public void setMessage(CharSequence text) 
    {
        mMessage.setText(text);
    }

    public void setIcon(int iconId) 
    {
        mIcon.setImageResource(iconId);
    }

    public void setIcon(Drawable icon) 
    {
        mIcon.setImageDrawable(icon);
    }

    @Override
    public void onClick(View v) 
    {
    	dismiss();
        // The dialog is dismissed first, and the activity is finished only for a background alert
        // whose context really is MainActivity.
        if(mForBGAlert && mContext instanceof MainActivity)
        {
        	((MainActivity) mContext).finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Only the back key is consumed, by dismissing without finishing the activity; any other
        // key returns false and is not handled here.
        boolean rslt = false;
        if(KeyEvent.KEYCODE_BACK == keyCode)
        {
        	dismiss();
        	rslt = true;
        }

        return rslt;
    }

}
