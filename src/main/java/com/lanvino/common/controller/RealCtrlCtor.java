/*
 * Relays the two lifetime events of the real controllers to IRCLifeTimeObservers. A holder of this
 * object as an IRCFireBase attaches observers through getObservable and fires events through
 * getEvents, which returns this same object.
 */
package com.lanvino.common.controller;

import com.lanvino.common.uicf.IRCLifeTimeObserver;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.SyncObservableDelegate;

/**
 * Carries the lifetime of the real controllers to its observers (the UI controllers).
 */
public class RealCtrlCtor implements IRCFireBase<IRealCtrlCtorEvents, IRCLifeTimeObserver>, IRealCtrlCtorEvents {

	private final SyncObservableDelegate<IRCLifeTimeObserver> mObservers = new SyncObservableDelegate<IRCLifeTimeObserver>();

	@Override
	public IObservable<IRCLifeTimeObserver> getObservable() {
		return mObservers;
	}

	@Override
	public IRealCtrlCtorEvents getEvents() {
		return this;
	}

	@Override
	public void fireOnRealCtrlCreated() {
		// Each fire method wraps the observer callback in an action that the delegate runs for
		// every attached observer.
		mObservers.notifyObserver(new INotificationAction<IRCLifeTimeObserver>() {
			@Override
			public void execute(IRCLifeTimeObserver observer) {
				observer.onRealCtrlCreated();
			}
		});
	}

	@Override
	public void fireOnRealCtrlDestroyed() {
		mObservers.notifyObserver(new INotificationAction<IRCLifeTimeObserver>() {
			@Override
			public void execute(IRCLifeTimeObserver observer) {
				observer.onRealCtrlDestroyed();
			}
		});
	}
}
