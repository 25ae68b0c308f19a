/*
 * Schedules and cancels delayed messages through BriaTimerWrapper, keyed by category, a what-code
 * and the cookie's string, and hands each due message to the ITimeout as onTimeout(cookie). The
 * Handler runs on the looper of the thread that built this object.
 */
package com.lanvino.common.util;

import android.os.Handler;
import android.os.Message;

import com.lanvino.common.sdkwrapper.BriaTimerWrapper;

public class TimeoutHandler implements Handler.Callback{
    
    private ITimeout mTimeoutHandler;
    private final String TIMER_CATEGORY = "timeouthdlr";
    private Handler mHandler;

	public TimeoutHandler(ITimeout iTimeoutHandler ){
        mTimeoutHandler = iTimeoutHandler;
        mHandler = new Handler(this);
    }
    
    /**
     * A null cookie is keyed as "0", the same key startTimer uses, so the cancel matches the
     * scheduled message.
     */
    private void cancelTimer(Object iObj){
        BriaTimerWrapper.cancelADelayedMessage(TIMER_CATEGORY, 
        		555, (iObj == null) ? "0" : iObj.toString(), 
				mHandler, 555, iObj);
    }


	/**
	 * Cancels, then starts, so a cookie keeps a single pending timeout; the value goes to
	 * startTimer unchanged.
	 */
	public void restartTimer(Object iObj, long iStartValueInSecs )
	{
		cancelTimer(iObj);
        startTimer(iStartValueInSecs, iObj);
    }
    
    /**
     * Passes a null key and a null object instead of a cookie key.
     */
    public void cancelAllTimers(){
        BriaTimerWrapper.cancelADelayedMessage(TIMER_CATEGORY, 
        		555, null, 
				mHandler, 555, null);
    }
    
    @Override
    public boolean handleMessage(Message msg) {
         mTimeoutHandler.onTimeout(msg.obj);
         return true;
    }

    private void startTimer(long iTimeoutValueInMillisecs, Object iCookie)
    {
    	Message msg = mHandler.obtainMessage(555, iCookie);
        BriaTimerWrapper.scheduleADelayedMessage(TIMER_CATEGORY,
        							555, 
									(iCookie == null) ? "0" : iCookie.toString(), 
									mHandler, 
									msg,
									iTimeoutValueInMillisecs);
    }
}
