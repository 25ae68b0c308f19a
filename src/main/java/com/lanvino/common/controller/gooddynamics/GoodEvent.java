package com.lanvino.common.controller.gooddynamics;

/**
 * One event of the Good Dynamics library passed on to observers, e.g. a changed application
 * configuration.
 */
public class GoodEvent {

	public enum EGoodEventType {
		UPDATE_CONFIG
	}

	private final EGoodEventType mType;

	public GoodEvent(EGoodEventType type) {
		mType = type;
	}

	public EGoodEventType getType() {
		return mType;
	}
}
