package com.lanvino.common.util;

/**
 * Something observers of type T can be attached to and detached from.
 */
public interface IObservable<T> {

	void attachObserver(T observer);

	void detachObserver(T observer);
}
