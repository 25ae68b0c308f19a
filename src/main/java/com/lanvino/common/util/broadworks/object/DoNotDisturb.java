package com.lanvino.common.util.broadworks.object;

/**
 * Do Not Disturb service of a BroadWorks user: when active, calls go straight to busy treatment; ring splash plays a short ring for each of them.
 */
public class DoNotDisturb extends BroadWorksObject {

	public DoNotDisturb() {
		super("DoNotDisturb", "active", "ringSplash");
	}

	public boolean isActive() {
		return getBoolean("active");
	}

	public void setActive(boolean active) {
		setBoolean("active", active);
	}

	public boolean isRingSplash() {
		return getBoolean("ringSplash");
	}

	public void setRingSplash(boolean ringSplash) {
		setBoolean("ringSplash", ringSplash);
	}

	@Override
	public DoNotDisturb clone() {
		return (DoNotDisturb) super.clone();
	}
}
