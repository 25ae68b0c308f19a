/*
 * Holds one call log entry's fields, set through the constructor and read by getters. A few
 * setters cover the account, domain, number and genband key. The anonymous flag is worked out once
 * from the number when the object is built, and sorting with compareTo puts newer entries first.
 */
package com.lanvino.common.controller.commlog;

import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.util.Validator;

public class CallLogDataObject implements Comparable<CallLogDataObject>{

	private int id;
	private boolean anonymous;
	private String number;
	private String name;
	private String account;
	private String numberType;
	private long time;
	private int action;
	private int callStatus;
	private int transfer;
	private int contactId;
	private int duration;
	private String recordingFile;
	private String forwardedTo;
	private String accountDomain;
	private String accountUsername;
	private String genbandKey;
	private String remoteHost;
	private String user;
	private String remoteName;


	/**
	 * Takes eighteen values in this order; genbandKey is not among them and starts null.
	 */
	public CallLogDataObject(int id,
			String number,
			int contactId,
			String name,
			String account,
			String numberType,
			long time,
			int action,
			int callStatus,
			int transfer,
			int duration,
			String recordingFile,
			String forwardedTo,
			String accountDomain,
			String accountUsername,
			String remoteHost,
			String user,
			String remoteName) {

		this.id = id;
		this.number = number;
		// Computed only here; a later setNumber leaves this flag as it was.
		this.anonymous = Validator.isAnonymousAddress(number);
		this.contactId = contactId;
		this.name = name;
		this.account = account;
		this.numberType = numberType;
		this.time = time;
		this.action = action;
		this.callStatus = callStatus;
		this.transfer = transfer;
		this.duration = duration;
		this.recordingFile = recordingFile;
		this.forwardedTo = forwardedTo;
		this.accountDomain = accountDomain;
		this.accountUsername = accountUsername;
		//default this is disabled
		this.genbandKey = null;
		this.remoteHost = remoteHost;
		this.user = user;
		this.remoteName = remoteName;
	}

	public int getId() {
		return id;
	}

	public String getNumber() {
		return this.number;
	}

	public boolean isAnonymous() {
		return anonymous;
	}


	public int getContactId(){
		return this.contactId;
	}

	public String getName() {
		return this.name;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount() {
		return this.account;
	}

	public String getNumberType() {
		return numberType;
	}

	public long getTime() {
		return time;
	}

	public int getAction() {
		return action;
	}

	public int getCallStatus() {
		return callStatus;
	}

	public int getTransfer() {
		return transfer;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public int compareTo(CallLogDataObject another) {

			// Descending by time: with this.time 200 and another.time 100 the difference is
			// positive, so -1 is returned and this entry sorts first. Testing the sign keeps the
			// long difference from being narrowed to int.
			return time - another.time > 0 ? -1 : time - another.time < 0 ? 1 : 0;
	}

	public String getRecordingFile() {
		return recordingFile;
	}

	public String getForwardedTo() {
		return forwardedTo;
	}

	public String getAccountDomain() {
		return this.accountDomain;
	}

	public String getAccountUsername() {
		return this.accountUsername;
	}

	public void setAccountDomaine(String domain) {
		this.accountDomain = domain;
	}

	public void setNumber(String number){
		this.number=number;
	}

	/**
	 * Key field for genband calls. A null value means the genband feature is disabled for this entry.
	 * */
	public void setGenbandKey(String genbandCallLog){
		this.genbandKey=genbandCallLog;
	}

	public String getGenbandKey(){
		return this.genbandKey;
	}

	public String getRemoteHost() {
		// A host equal to CallData.INTERCOMTAG is reported as an empty string; null and any other
		// value pass through unchanged.
		if ((remoteHost != null) && remoteHost.equals(CallData.INTERCOMTAG)) {
			return "";
		} else {
			return remoteHost;
		}
	}

	public String getRemoteName() {
		return remoteName;
	}
}
