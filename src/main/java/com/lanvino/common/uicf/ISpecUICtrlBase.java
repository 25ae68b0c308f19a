package com.lanvino.common.uicf;

import com.lanvino.common.util.IObservable;

/**
 * One specific UI controller as the UI sees it: observers of type T, actions/events of type K and
 * a state of type S.
 */
public interface ISpecUICtrlBase<T, K, S> {

	IObservable<T> getObservable();

	K getUICtrlEvents();

	S getState();
}
