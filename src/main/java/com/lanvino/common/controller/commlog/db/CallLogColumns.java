/*
 * Names the call log store's table and columns, and builds its content URI once from the content
 * scheme, the authority and the table name.
 */
package com.lanvino.common.controller.commlog.db;

import android.net.Uri;

/**
 * Table and column names of the local call log store.
 * callstat: 0 received, 1 outgoing, 2 missed. newlog: 1 for a missed call not yet seen.
 */
public final class CallLogColumns {

	public static final String AUTHORITY = "com.lanvino.common.calllog";
	public static final String TABLE_NAME = "calllog";

	public static final String ID = "_id";
	public static final String NUMBER = "number";
	public static final String CONTACT_ID = "commlog_contact_id";
	public static final String NAME = "name";
	public static final String ACCOUNT = "account";
	public static final String NUMBER_TYPE = "number_type";
	public static final String DATE_TIME = "dtime";
	public static final String ACTION = "action";
	public static final String CALL_STATUS = "callstat";
	public static final String TRANSFER = "transfer";
	public static final String DURATION = "duration";
	public static final String RECORDING_FILE = "recording_file";
	public static final String FORWARDED_TO = "forwarded_to";
	public static final String ACCOUNT_DOMAIN = "account_domain";
	public static final String ACCOUNT_USERNAME = "account_username";
	public static final String REMOTE_HOST = "remote_host";
	public static final String USER = "user";
	public static final String REMOTE_NAME = "remote_name";
	public static final String NEW_LOG = "newlog";

	/**
	 * Built once at class load; getContentUri returns this same Uri object on every call.
	 */
	private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

	/**
	 * The private constructor leaves only the constants and getContentUri for callers.
	 */
	private CallLogColumns() {
	}

	public static Uri getContentUri() {
		return CONTENT_URI;
	}
}
