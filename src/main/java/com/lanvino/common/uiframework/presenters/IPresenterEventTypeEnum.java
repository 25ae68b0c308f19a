package com.lanvino.common.uiframework.presenters;

/**
 * Implemented by each presenter's enum of the events it fires to its screen.
 */
public interface IPresenterEventTypeEnum {

	/** The event type itself (each enum constant returns this). */
	IPresenterEventTypeEnum getType();
}
