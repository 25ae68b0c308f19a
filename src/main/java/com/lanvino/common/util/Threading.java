/*
 * Keeps a handler bound to the main looper of the context passed to Initialize and posts runnables
 * to it: plainly, at the front of the queue, delayed, or after removing pending copies of the same
 * runnable. Initialize must run before any other method, since they use the handler;
 * isOnMainThread compares against the thread id recorded there.
 */
package com.lanvino.common.util;

import android.content.Context;
import android.os.Handler;

public class Threading {
	
	static private String LOG_TAG = "Threading";
	static private Context sContext;
	
	static private Handler sMaintThreadHandler;
	static private long sMainThreadId;
	
	/**
	 * Takes the main thread id from the handler's looper thread, so the call itself may come from
	 * any thread.
	 */
	public static void Initialize(Context iContext) //On Main Thread
	{
		sContext = iContext;
		sMaintThreadHandler = new Handler(sContext.getMainLooper());
		sMainThreadId = sMaintThreadHandler.getLooper().getThread().getId(); 	
	}	

	public static boolean isOnMainThread() 
	{
		return Thread.currentThread().getId() == sMainThreadId;
	}
	
	
	public static void executeOnMainThread(Runnable iEvent)
	{
		sMaintThreadHandler.post(iEvent);
	}
	/**
	 * removeCallbacks first drops pending posts of this exact Runnable, so at most one copy stays
	 * queued from these calls.
	 */
	public static void executeOnMainThreadWithRemoveCallbacks(Runnable iEvent)
	{
		sMaintThreadHandler.removeCallbacks(iEvent);		
		sMaintThreadHandler.post(iEvent);
	}
	
	public static void executeOnMainThreadFront(Runnable iEvent)
	{
		sMaintThreadHandler.postAtFrontOfQueue(iEvent);		
	}
	
	public static void executeOnMainThreadDelayed(Runnable iEvent,int iDelayInMs)
	{
		sMaintThreadHandler.postDelayed(iEvent, iDelayInMs);
	}
	
	public static void executeOnMainThreadDelayedWithRemoveCallbacks(Runnable iEvent,int iDelayInMs)
	{
		sMaintThreadHandler.removeCallbacks(iEvent);				
		sMaintThreadHandler.postDelayed(iEvent, iDelayInMs);
	}

	public static void removeCallbacks(Runnable iEvent)
	{
		sMaintThreadHandler.removeCallbacks(iEvent);
	}

	public static boolean isInitialized() {
		return sContext!=null && sMaintThreadHandler!=null;
	}	
	
    
}
