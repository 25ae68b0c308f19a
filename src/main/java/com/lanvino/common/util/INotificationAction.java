package com.lanvino.common.util;

/**
 * One notification, run once for every observer an observable notifies.
 */
public interface INotificationAction<T> {

	void execute(T observer);
}
