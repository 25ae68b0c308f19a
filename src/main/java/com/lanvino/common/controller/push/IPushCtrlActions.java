package com.lanvino.common.controller.push;

public interface IPushCtrlActions {

	void saveGcmRegistrationId(String regId, int appVersion);

	/**
	 * The stored registration id, or "" when none is stored or it belongs to another app version.
	 */
	String getGcmRegistrationId(int appVersion);

	void registerToPushServer(boolean register);

	void startPushTimer(int delay);

	void cancelPushTimer();

	void enableAccounts(String accountName);

	void setIsBackground(boolean isBackground);

	void prepareAppShutdown();
}
