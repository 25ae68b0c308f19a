package com.lanvino.common.controller.settings.branding;

/**
 * Network interface an account prefers.
 */
public enum ENetworkInterfaceType {
	Default, Direct, Vpn;

	/**
	 * Same as valueOf, but case is ignored. Null or no match throws IllegalArgumentException.
	 */
	public static ENetworkInterfaceType valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (ENetworkInterfaceType e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
