package com.lanvino.common.util.broadworks.object;

/**
 * One person of the Enterprise directory. Names and number are "" when the server left them out.
 */
public class DirectoryDetails extends BroadWorksObject {

	public DirectoryDetails() {
		super("directoryDetails", "userId", "firstName", "lastName", "groupId", "number", "extension",
				"mobile", "emailAddress", "department");
	}

	public String getUserId() {
		return getValue("userId", "");
	}

	public String getFirstName() {
		return getValue("firstName", "");
	}

	public String getLastName() {
		return getValue("lastName", "");
	}

	public String getNumber() {
		return getValue("number", "");
	}

	public String getExtension() {
		return getValue("extension", "");
	}
}
