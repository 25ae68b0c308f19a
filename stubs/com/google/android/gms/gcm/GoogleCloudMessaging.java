package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' GoogleCloudMessaging. register gives a registration id made
 * on the device for the sender (project) id; getMessageType reads the "message_type" extra of a
 * received push intent, as the real service sets it, and treats an intent without it as a
 * regular message.
 */
public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static GoogleCloudMessaging sInstance;

	private GoogleCloudMessaging() {}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null)
			sInstance = new GoogleCloudMessaging();
		return sInstance;
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].length() == 0)
			throw new IOException("MISSING_SENDER");
		return "gcm-" + senderIds[0] + "-" + UUID.randomUUID().toString();
	}

	public void unregister() throws IOException {
	}

	public String getMessageType(Intent intent) {
		if (intent == null)
			return null;
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
