/*
 * Builds and shows a rating prompt as a plain Dialog whose vertical LinearLayout is assembled in
 * code. The happy flag picks one of two sets of title, message and button strings, and adds a
 * feedback button only when it is false. The rate button opens the store page for the package and
 * stores the current full version under ESetting.AppVersionRated. The don't-ask button stores the
 * same setting without opening anything, and remind-later only dismisses. The dialog is handed to
 * the dialog controller to show, so nothing appears when that controller is null.
 */
package com.lanvino.voip.ui.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.dialog.IDialogCtrlActions;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.solmetro.gd.R;

/**
 * 
 * Class showing some kind of dialog containing rating button
 * 
 */
public class ApplicationRater 
{
	private static final String TAG = ApplicationRater.class.getSimpleName();
	
	public static void showRateDialog(final Context context, boolean happy) 
    {
		// May be null; both listeners that write the rated version check it first and then only
		// skip the write.
		final ISettingsCtrlActions settings = Controllers.get().settings;
		
		// Read once here; if it is null the dialog is built but never shown.
		IDialogCtrlActions controllerDialog = Controllers.get().dialog;
		final Dialog dialog = new Dialog(context);
		final String appName = Utils.getApplicationName();
		final String packageName = Utils.getPackageName();
        // Title is the chosen prompt plus a space, the app name and a question mark, so with app
        // name "X" the happy variant reads as the tHappyWith text, then " X?".
        dialog.setTitle((happy ? context.getResources().getString(R.string.tHappyWith) 
        		: context.getResources().getString(R.string.tAreYouEnjoying)) + " " + appName + "?");

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        // "Happy with X?" TextView
        TextView tv = new TextView(context);
        // Formats as "<message> <appName>.", so both variants end with the app name and a period.
        String msg = String.format("%s %s.", happy ? context.getResources().getString(R.string.tRaterMessage) 
        		: context.getResources().getString(R.string.tRaterMessage2), appName);
        tv.setText(msg);
        // TextView.setWidth takes pixels, so this is a fixed 350 px width and is not scaled for
        // screen density.
        tv.setWidth(350);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setPadding(4, 4, 4, 4);
        ll.addView(tv);

        // "Rate it Now" button
        Button b1 = new Button(context);
        b1.setText(happy ? context.getResources().getString(R.string.tRateItNow) : 
        	context.getResources().getString(R.string.tEnjoyingApp));
        b1.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
            	/** start the Google Play app with details about our application */
            	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)); 
            	// If no installed activity handles the market URI, only a warning is logged; the
            	// dialog is still dismissed and the version is still recorded below.
            	try
            	{
            		context.startActivity(intent);
            	}
            	catch(ActivityNotFoundException e)
            	{
            		Log.w(TAG, "No activity found to open the store page of " + appName + ".");
            	}
                dialog.dismiss();
                
                if(settings!=null)
                {
                	// remember the version which has been rated
                	String vers = Utils.getFullVersion();
		        	// The rate and don't-ask buttons write the same key and value, so this setting
		        	// alone cannot tell which one the user chose.
		        	settings.set(ESetting.AppVersionRated, vers);
		        	Log.i(TAG, "The version " + vers + " of " + appName + " is to be rated by user.");
                }
            }
        });
        ll.addView(b1);

        // The feedback button is inserted between the rate button and the don't-ask button only in
        // the unhappy variant.
        if(happy == false)
        {
        	Button b2 = new Button(context);
        	b2.setText(context.getResources().getString(R.string.tNotEnjoyingApp));
        	b2.setOnClickListener(new View.OnClickListener() 
        	{
            	@Override
            	public void onClick(View view) 
            	{
            		/** start the default browser with our forums address */
            		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://support-forum.example/viewforum.php?f=32"));
            		// The dialog is dismissed only after the browser activity has been started.
            		context.startActivity(intent);
					dialog.dismiss();
            	}
        	});
        	ll.addView(b2);
        }

        // "Remind me later" Button
        Button b2 = new Button(context);
        // This b2 is a new local variable; the earlier b2 lives only inside the if block.
        b2.setText(context.getResources().getString(R.string.tRemindMeLater));
        b2.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	dialog.dismiss();
            }
        });
        
        // DON'T remind me again Button
        Button b3 = new Button(context);
        b3.setText(context.getResources().getString(R.string.tDontAskMeAgain));
        b3.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				if(settings!=null)
				{
					// remember the version which won't be rated
					String vers = Utils.getFullVersion();
			       	settings.set(ESetting.AppVersionRated, vers);
			       	Log.i(TAG, "User decided not rate this version " + vers + " of " + appName + ".");
				}
					
				dialog.dismiss();
			}
		});
        
        ll.addView(b3);
        // Remind-later is added after don't-ask, so it is always the last button even though it is
        // created first.
        ll.addView(b2);

        dialog.setContentView(ll);
        
        /** Now that the dialog is set up, it's time to show it */
        if(controllerDialog != null)
        {
       	try
       	{
       		// Any exception thrown while showing is caught and only logged, so callers never see a
       		// failure.
       		controllerDialog.show(dialog);
       	}
       	catch(Exception e)
       	{
       		Log.w(TAG, "There was a problem with showing the dialog. Controller = null or MainActivity = null");
       	}
        }
	}
}
