package com.lanvino.common.controller.accounts;

/**
 * Message waiting state of one account's voice mail box. Counts are -1 when the server gave only
 * a yes/no flag, which is then in the waiting message text.
 */
public class VoiceMail {
	private int mAccountId = -1;
	private String mAccountNickname = "";
	private boolean mIsNumericValue = false;
	private String mMwiWaitingMsg = "";
	public int _newMessageCount = -1;
	private int mSavedMessageCount = -1;

	public int getAccountID() {
		return mAccountId;
	}

	public void setAccountID(int accountId) {
		mAccountId = accountId;
	}

	public String getAccountNickname() {
		return mAccountNickname;
	}

	public void setAccountNickname(String nickname) {
		mAccountNickname = nickname;
	}

	public boolean isNumericValue() {
		return mIsNumericValue;
	}

	public void setIsNumericValue(boolean isNumeric) {
		mIsNumericValue = isNumeric;
	}

	public String getMwiWaitingMsg() {
		return mMwiWaitingMsg;
	}

	public void setMwiWaitingMsg(String msg) {
		mMwiWaitingMsg = msg;
	}

	public int getNewMessageCount() {
		return _newMessageCount;
	}

	public void setNewMessageCount(int count) {
		_newMessageCount = count;
	}

	public int getSavedMessageCount() {
		return mSavedMessageCount;
	}

	public void setSavedMessageCount(int count) {
		mSavedMessageCount = count;
	}
}
