package com.lanvino.common.util.broadworks.object;

/**
 * One call of a BroadWorks call log: the other party's number and name, the time in ISO 8601 form
 * (e.g. 2024-03-01T10:15:00.000-0500) and the server's id of the entry.
 */
public class CallLogsEntry extends BroadWorksObject {

	public CallLogsEntry() {
		super("callLogsEntry", "countryCode", "phoneNumber", "name", "time", "callLogId");
	}

	public String getCountryCode() {
		return getValue("countryCode");
	}

	public String getPhoneNumber() {
		return getValue("phoneNumber", "");
	}

	public String getName() {
		return getValue("name", "");
	}

	public String getTime() {
		return getValue("time");
	}

	public String getCallLogId() {
		return getValue("callLogId");
	}

	/**
	 * The id as a number: its value when it is a plain integer, otherwise (the server also sends
	 * ids such as "3097185473:0") a hash of its text, so equal ids stay equal.
	 */
	public int getIntCallLogId() {
		String id = getValue("callLogId", "");
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return id.hashCode();
		}
	}
}
