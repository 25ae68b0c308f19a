package com.lanvino.common.controller.contact.discovery;

import com.lanvino.common.controller.contact.discovery.ContactDiscoveryController.EDeltaType;

/**
 * One change of the local phone numbers that the discovery server has not been told yet: a
 * number (dial plan applied) that was added or deleted.
 */
public class ContactPair {

	public final String number;
	public final EDeltaType type;

	public ContactPair(String number, EDeltaType type) {
		this.number = number;
		this.type = type;
	}

	@Override
	public int hashCode() {
		return 31 * (number == null ? 0 : number.hashCode()) + (type == null ? 0 : type.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ContactPair)) {
			return false;
		}
		ContactPair other = (ContactPair) obj;
		return type == other.type && (number == null ? other.number == null : number.equals(other.number));
	}

	@Override
	public String toString() {
		return type + ":" + number;
	}
}
