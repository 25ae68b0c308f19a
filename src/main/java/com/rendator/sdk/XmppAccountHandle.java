package com.rendator.sdk;

/**
 * The engine's handle of an XMPP account. Two handles are equal when they hold the same number.
 */
public final class XmppAccountHandle {

	private final int value;

	XmppAccountHandle(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof XmppAccountHandle && ((XmppAccountHandle) o).value == value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
