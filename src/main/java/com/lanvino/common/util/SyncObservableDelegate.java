package com.lanvino.common.util;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a list of observers and notifies them through an INotificationAction. Like
 * SettingsObservableDelegate, observers are held through weak references: an observer nothing
 * else holds is dropped on the next notify or detach. Attach, detach and notify are synchronized;
 * the list is copy-on-write, so an observer may detach itself (or others) while being notified.
 */
public class SyncObservableDelegate<T> implements IObservable<T> {

	private final List<WeakReference<T>> m_observers = new CopyOnWriteArrayList<WeakReference<T>>();

	/**
	 * Attaching an observer that is already attached does nothing, so it is notified once.
	 */
	@Override
	public synchronized void attachObserver(T observer) {
		if (observer == null)
			throw new NullPointerException("observer is null");

		for (WeakReference<T> ref : m_observers) {
			if (ref.get() == observer)
				return;
		}
		m_observers.add(new WeakReference<T>(observer));
	}

	@Override
	public synchronized void detachObserver(T observer) {
		if (observer == null)
			throw new NullPointerException("observer is null");

		for (WeakReference<T> ref : m_observers) {
			T obs = ref.get();
			if (obs == null || obs == observer)
				m_observers.remove(ref);
		}
	}

	/**
	 * Runs the action once for every attached observer, in attach order. An observer attached
	 * during the notification is not notified this time.
	 */
	public synchronized void notifyObserver(INotificationAction<T> action) {
		for (WeakReference<T> ref : m_observers) {
			T obs = ref.get();
			if (obs == null) {
				m_observers.remove(ref);
				continue;
			}
			action.execute(obs);
		}
	}
}
