package com.lanvino.common.controller;

import com.lanvino.common.util.IObservable;

/**
 * Something that fires events of type E to observers of type O: the events object starts the
 * notifications, the observable takes the observers.
 */
public interface IRCFireBase<E, O> {

	IObservable<O> getObservable();

	E getEvents();
}
