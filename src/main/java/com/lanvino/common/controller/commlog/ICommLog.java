/*
 * Read-side contract for a call log record, implemented by CommLog. Besides its getters, it lets
 * callers set only the id and the recording file, and it declares a single validation check.
 */
package com.lanvino.common.controller.commlog;

import java.util.Date;

/**
 * Defines API for CommLog objects
 *
 */
public interface ICommLog {

	public enum ECallStatus {
		CALL_STATUS_IDLE(0), CALL_STATUS_ANSWERED(1), CALL_STATUS_TERMINATED(
				2), CALL_STATUS_MISSED(3), CALL_STATUS_REJECTED(4), CALL_STATUS_CANCELLED(
				5), CALL_STATUS_VM(6), CALL_STATUS_TRANSFERED(7),
		/**
		 * UNKNOWN carries 100, outside the 0 to 7 run of the other statuses, so its code never
		 * collides with theirs.
		 */
		CALL_STATUS_UNKNOWN(100);

		private int mStatus;

		ECallStatus(int theStatus) {
			mStatus = theStatus;
		}
	}

	public abstract long getCallDuration();

	public abstract ECallStatus getCallStatus();

	public abstract int getDirection();

	public abstract int getId();

	public abstract void setId(int id);

	public abstract String getRemoteExtension();

	public abstract Date getTime();

	public abstract String getDisplayName();

	public abstract String getAccountNickname();

	public abstract long getContactID();

	public abstract int getOrigCallId();

	public abstract String getRecordingFile();

	public abstract void setRecordingFile(String recordingFile);

	/**
	 * Validates a CallLog
	 *
	 * @return true if CallLog is valide and false if not.
	 */
	public abstract boolean validateCallLog();

	public abstract String getForwardTo();

	public abstract String getAccountDomain();

	public abstract String getAccountUsername();

	public abstract boolean isEnterpriseCall();

	public String getRemoteDomain();

	public String getRemoteName();
}
