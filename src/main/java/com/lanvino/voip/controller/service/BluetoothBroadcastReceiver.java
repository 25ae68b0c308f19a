/*
 * Broadcast receiver that, on each broadcast, checks whether BriaVoipService is running in this
 * app's process and unregisters itself when it is not. The constructors capture the controller and
 * its phone events object.
 */
package com.lanvino.voip.controller.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.util.Log;
import com.lanvino.voip.uicontroller.UIController;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {
    private Context mContext;
    private IController mCtrl;
    private IPhoneCtrlEvents mPhoneCtrl;
    
    public BluetoothBroadcastReceiver() {
    	// Both fields stay null when the service instance or its controller is not available yet.
    	if(BriaVoipService.Instance() != null && BriaVoipService.Instance().GetController() != null) {
    		mCtrl = BriaVoipService.Instance().GetController();
    		mPhoneCtrl = mCtrl.getPhoneCtrl().getEvents();
    	}
    }
    
    public BluetoothBroadcastReceiver(Controller aCtrl, UIController aUICtrl) {
        mCtrl = aCtrl;
        mPhoneCtrl = mCtrl.getPhoneCtrl().getEvents();
    }

    private boolean isBriaServiceRunning(Context ctx, String fullName) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                // A match needs both the same process id and the same class name, so a service
                // with that name in another process does not count.
                if (pid == service.pid && fullName.equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception ex) {
        	// Any failure while querying running services is logged and treated as not running.
        	Log.e("BluetoothBroadcastReceiver", "Exception", ex);
        }        
        return false;
    }    
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	mContext = context;
    	boolean appRunning = isBriaServiceRunning(context, BriaVoipService.class.getName());
		if(appRunning==false)
		{
			try {		
				if(mContext != null)
				{
					// Throws when this instance was not registered through this context, for
					// example when it is declared in a manifest; the empty catch ignores that
					// case.
					mContext.unregisterReceiver(this);
				}
			} catch (Exception e) {}
		}
    }
}
