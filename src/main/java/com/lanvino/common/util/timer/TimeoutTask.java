package com.lanvino.common.util.timer;

import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;

import java.util.TimerTask;

/**
 * Timer task that fires on the timer thread and hands the timeout
 * callback over to the main thread.
 */
public class TimeoutTask extends TimerTask
{
	
	protected ITimerTask mTimerTask;
	
	public TimeoutTask(ITimerTask timerTask)
	{
		mTimerTask = timerTask;
	}
	
	@Override
	public void run()
	{
		// Runs on the timer thread; onTimeout is always posted to the main thread instead.
		Threading.executeOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Catches every throwable, so a failing callback is only logged on the main
				// thread.
				try 
				{
					mTimerTask.onTimeout();		
				}
				catch(Throwable e)
				{
					Log.e("TimeoutTask", "Timer exception: " + e.getMessage());
				}
			}
		});
	}
	
	
}
