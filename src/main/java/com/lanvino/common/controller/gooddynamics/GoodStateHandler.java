/*
 * Lazily created singleton that registers itself with GoodLibraryWrapper as the state listener and
 * holds a list of attached listeners. The app state starts as LOCKED.
 */
package com.lanvino.common.controller.gooddynamics;

import com.lanvino.common.mdm.gd.GoodLibraryWrapper;
import com.lanvino.common.mdm.gd.wrapper_interfaces.IGoodStateListenerWrapper;

import java.util.LinkedList;
import java.util.List;

public class GoodStateHandler implements IGoodStateListenerWrapper {
	public enum EGoodAppState {
		AUTHORIZED,
		WIPED,
		LOCKED,
	}

	/**
	 * Volatile so a thread reading it outside the lock in get sees a fully constructed instance.
	 */
	private static volatile GoodStateHandler mInstance;
	private static final Object mLock = new Object();
	private EGoodAppState mCurrentAppState = EGoodAppState.LOCKED;
	private List<IGoodStateListenerWrapper> mObservers;

	private GoodStateHandler() {
		// Construction hands this object to GoodLibraryWrapper, so the first get call also sets
		// the library listener.
		GoodLibraryWrapper.setGoodStateListener(this);
		mObservers = new LinkedList<IGoodStateListenerWrapper>();
	}

	public static GoodStateHandler get() {
		// Double-checked: the lock is taken only while no instance exists, and the second check
		// stops two threads from both constructing one.
		if (mInstance == null) {
			synchronized (mLock) {
				if (mInstance == null)
					mInstance = new GoodStateHandler();
			}
		}
		return mInstance;
	}
	
	public EGoodAppState getAppState() {
		return mCurrentAppState;
	}

	/**
	 * Attach new observer for Good events
	 *
	 * @param g listener that extends IGoodStateListenerWrapper
	 */
	public void attachObserver(IGoodStateListenerWrapper g) {
		// Duplicates are not checked, so attaching the same listener twice adds it twice.
		mObservers.add(g);
	}

	/**
	 * Removes an observer from Good events
	 *
	 * @param g listener to remove
	 */
	public void detachObserver(IGoodStateListenerWrapper g) {
		// LinkedList.remove drops only the first matching entry.
		mObservers.remove(g);
	}

}
