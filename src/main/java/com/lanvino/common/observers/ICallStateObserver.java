/*
 * Callback interface for call state changes, transfer status and user messages, with enums for
 * media status and call states.
 */
package com.lanvino.common.observers;

public interface ICallStateObserver {

	public static enum EMediaStatus {
		NONE,
		ACTIVE,
		INACTIVE,
		INACTIVE_HOLD,
		ACTIVE_HOLD
	};

	/**
	 * The value stored with each call state equals its declaration position, from 0 through 9.
	 */
	public static enum ECallStates {
		STATE_NULL(0),
		STATE_CALLING(1),
		STATE_INCOMING(2),
		STATE_EARLY(3),
		STATE_CONNECTING(4),
		STATE_CONFIRMED(5),
		STATE_DISCONNECTED(6),
		STATE_ATTEMPT_OUTCALL(7),
		STATE_ON_HOLD(8),
		STATE_RESET(9);

		private int _value;

		ECallStates(int Value) {
			this._value = Value;
		}

		public int getValue() {
			return _value;
		}
	}

	void OnCallStateChange(int callId);

	void OnTransferStatus(int callId, int code);

	void displayMessage(String message);
}
