package com.lanvino.common.controller.accounts;

/**
 * Registration state of an account.
 */
public enum EAccountStatus {
	Disabled(false, false),
	Unregistered(false, false),
	TryingToRegister(true, false),
	Registered(true, true),
	RegisteredOutboundOnly(true, true),
	RegistrationFailed(true, false),
	Deregistered(false, false);

	private boolean mEnabled;
	private boolean mRegistered;
	/** Extra detail of the last change to this state, e.g. the server certificate of a TLS failure. */
	private Object mTag;

	private EAccountStatus(boolean enabled, boolean registered) {
		mEnabled = enabled;
		mRegistered = registered;
	}

	/**
	 * True while the account is switched on and (trying to be) registered. The states after an
	 * unregistration (Unregistered, Deregistered) count as off.
	 */
	public boolean isEnabled() {
		return mEnabled;
	}

	public boolean isRegistered() {
		return mRegistered;
	}

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}
}
