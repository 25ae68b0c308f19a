/*
 * Base controller that serves as its own observable, forwarding attach, detach and notify calls to
 * a delegate and posting runnables through a Handler.
 */
package com.lanvino.common.uicf;

import android.os.Handler;

import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.SyncObservableDelegate;

public abstract class RCtrlBase<T extends IRealCtrlObserver, K> implements IRealCtrlBase<T, K>, IObservable<T> {
	
	protected SyncObservableDelegate<T> m_observableAdapter = new SyncObservableDelegate<T>();
	/**
	 * A no-argument Handler binds to the constructing thread's Looper, so Post runs work on that
	 * thread; constructing on a thread without a Looper throws.
	 */
	private Handler mHandler = new Handler();

	@Override
	public IObservable<T> getObservable() {
		// Returns itself, so observers attach through the forwarding methods below.
		return this;
	}

	@Override
	public void attachObserver(T o) {
		m_observableAdapter.attachObserver(o);
	}

	@Override
	public void detachObserver(T o) {
		m_observableAdapter.detachObserver(o);
	}

	public void notifyObserver(INotificationAction<T> notificationAction) {
		m_observableAdapter.notifyObserver(notificationAction);

	}
	
	public void Post(Runnable r){
		mHandler.post(r);
	}

}
