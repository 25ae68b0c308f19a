package com.lanvino.common.util.broadworks.object;

/**
 * Remote Office service of a BroadWorks user: when active, calls ring the remote office number instead of the user's device.
 */
public class RemoteOffice extends BroadWorksObject {

	public RemoteOffice() {
		super("RemoteOffice", "active", "remoteOfficeNumber");
	}

	public boolean isActive() {
		return getBoolean("active");
	}

	public void setActive(boolean active) {
		setBoolean("active", active);
	}

	public String getRemoteOfficeNumber() {
		return getValue("remoteOfficeNumber");
	}

	public void setRemoteOfficeNumber(String remoteOfficeNumber) {
		setValue("remoteOfficeNumber", remoteOfficeNumber);
	}

	@Override
	public RemoteOffice clone() {
		return (RemoteOffice) super.clone();
	}
}
