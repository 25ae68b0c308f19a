package com.lanvino.common.uiframework.presenters;

/**
 * One event a presenter fires to its observer: its type and the data that came with it.
 */
public interface IPresenterEvent<Type extends IPresenterEventTypeEnum, Data> {

	Type getType();

	/** Null when the event carries no data. */
	Data getData();
}
