/*
 * Starts BriaVoipService after device boot when the auto-start setting is on. The setting is read
 * from the "settings" preferences on every broadcast; Good Dynamics builds first launch an
 * authentication activity and wait for a local "GDAuthIntent" broadcast, while other builds start
 * the service straight away.
 */
package com.lanvino.voip.controller.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvino.common.mdm.Factories;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.UtilsController;
import com.lanvino.voip.mdm.GDAuthActivity;

/**
 * Class catches system boot completed intent to start Bria service.
 * 
 *
 */
public class BriaServiceManager extends BroadcastReceiver {
	/**
	 * Static, so it keeps the last value read across receiver instances and stays unchanged when
	 * the preferences come back null.
	 */
	private static boolean bAutoStartOnBoot = false;
	private SharedPreferences mSharedPreferences;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mSharedPreferences = Factories.getIOFactory().getSharedPreferences(context, "settings", Context.MODE_PRIVATE);
		if(mSharedPreferences != null) {
			// Stored as a string; Boolean.parseBoolean gives true only for "true" in any letter
			// case, so a missing key falls back to false.
			bAutoStartOnBoot = Boolean.parseBoolean(mSharedPreferences.getString("OtherSettings_AutoStartOnBoot", "false"));
		}
		
		Log.d("BriaServiceManager", "onReceive() AutoStartOnBoot = "+bAutoStartOnBoot);
		
		if(bAutoStartOnBoot == true && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) 
		{
			// Shared utilities and localized strings are set up with the receiver's context before
			// either start path runs.
			UtilsController.init(context,true);
			LocalString.setContext(context);
			
			if(Utils.isGoodDynamicsBuild()) {
	            
				Intent aIntent = new Intent(context, GDAuthActivity.class);
				// Needed because a receiver's context is not an Activity, and starting an activity
				// from it requires a new task.
				aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(aIntent);

                // Start the service once GD authentication reports back.
				LocalBroadcastManager.getInstance(context).registerReceiver(mGDReceiver, new IntentFilter("GDAuthIntent"));
			}
			else 
			{
				startService();
			}
		}
		else
		{
			Log.e("BriaServiceManager", "onReceive() Received unexpected intent: " + intent.toString());
		}
		
	}
	
	private void startService() 
	{
     	Intent intent = new Intent(Utils.getContext(), BriaVoipService.class);
        // Tags the start request with its source and this receiver's toString value.
        intent.putExtra("EXTRA_INTENT_SOURCE", "BriaServiceManager" + " " + "intSrcThis" + "=" + this);
		Utils.getContext().startService(intent);
	}
	
	private BroadcastReceiver mGDReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
		    startService();
            // Unregistering after the first callback keeps later GDAuthIntent broadcasts from
            // starting the service again.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
	};
}
