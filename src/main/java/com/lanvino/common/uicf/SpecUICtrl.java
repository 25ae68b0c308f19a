package com.lanvino.common.uicf;

import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.SyncObservableDelegate;

/**
 * Base of every specific UI controller. Observer handling is delegated to m_observableAdapter, the
 * controller is its own observable, and mState holds the state getState() reports. The root UI
 * controller (UIControllerBase) calls onUiCtrlShutDown() when it shuts down.
 */
public abstract class SpecUICtrl<T, K, S> implements ISpecUICtrlBase<T, K, S>, IObservable<T> {

	protected SyncObservableDelegate<T> m_observableAdapter = new SyncObservableDelegate<T>();

	/** Set by the subclass; null until it does. */
	protected S mState;

	/**
	 * Classes of the specific UI controllers this one uses (set by the subclass); they must be
	 * created before it. Null when it uses none.
	 */
	protected Class<?>[] mDependentUics;

	@Override
	public IObservable<T> getObservable() {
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

	@Override
	public S getState() {
		return mState;
	}

	@Override
	public abstract K getUICtrlEvents();

	/** Releases what the controller holds; called once when the UI controllers shut down. */
	public abstract void onUiCtrlShutDown();
}
