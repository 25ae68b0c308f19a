/*
 * Runs a one-shot countdown that, when it expires, asks SDKManager to upload the application logs.
 * getTimedLogHandler creates the single instance before scheduling, and scheduleTimerTask needs
 * that instance because the task is an inner class built from it. Each scheduling replaces a
 * running timer and restarts awlog_timed.txt at the given level; all state is static.
 */
package com.lanrilor.sdk.logger;

import android.content.Context;
import android.util.Log;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;

import java.util.Timer;
import java.util.TimerTask;

public class TimedLogHandler {

    private static TimerTask myTimerTask = null;

	private static Timer timer = null;
	
	private static TimedLogHandler timedHandler = null;
	
	private static Context mCtx=null;
	
	private static long mTimeoutValue;
	
	private static boolean bIsRunning = false;
	
	private TimedLogHandler()
	{
	}
	
	public static TimedLogHandler getTimedLogHandler(Context ctx, int timeout, int level) {
		
		mCtx=ctx;
		if (timedHandler==null)
		{
			timedHandler=new TimedLogHandler();
		}		
		scheduleTimerTask(ctx, timeout, level);
		return timedHandler;
	} 
	

		public static void scheduleTimerTask(Context ctx, int timeoutVal, int timedLoggerLevel)
		{
			mCtx=ctx;
			mTimeoutValue = timeoutVal;
			
			if(bIsRunning==true && timer!=null)
			{
				timer.cancel();
							
				if (myTimerTask.cancel() == false)
				{
					myTimerTask = timedHandler.new MyTimerTask();
					AWLogCollection.createTimedWriter(timedLoggerLevel);
				}
				
			}
			
			timer = new Timer();
			myTimerTask=timedHandler.new MyTimerTask();
			
			AWLogCollection.createTimedWriter(timedLoggerLevel);
			// timeoutVal is in seconds; for example 30 becomes a 30,000 ms delay, and the task
			// runs once.
			timer.schedule(myTimerTask, mTimeoutValue*1000);//converting to milli secs
			
			bIsRunning = true;
		}
		
		/**
		 * Runs once on the Timer thread. An LanriLorSDKException is only printed, and the upload
		 * is not retried.
		 */
		private class MyTimerTask extends TimerTask {

			@Override
			public void run() {
				Log.i("LanriLorSDK", "LogPeriod timeout has expired. Uploading the captured logs now");
				try {
					SDKManager.init(mCtx.getApplicationContext()).uploadApplicationLogs();
				} 
				catch (LanriLorSDKException e) {
					e.printStackTrace();
				}
				// Only the task that is still current stops its timer and clears bIsRunning, so a
				// task from a replaced schedule leaves the newer timer alone.
				if (myTimerTask == this && timer != null)
				{
					timer.cancel();
					bIsRunning = false;
				}
				
			}
		}


	
}
