package com.lanvino.common.controller.contact.buddy;

/**
 * A pending request from a remote party to add us as a buddy (to watch our presence).
 */
public interface IBuddyRequest {

	/** Which service the request came from. */
	public enum EBuddyRequestType {
		Sip,
		Xmpp,
		Genband
	}

	/** Answers to a Genband watcher request. */
	public enum EGenbandResponseType {
		Approve,
		ApproveAndAdd,
		Decline,
		ShowOffline
	}

	/** Answers to an XMPP subscription request. */
	public enum EXmppResponseType {
		Accept,
		Ignore,
		Block
	}

	public String getUri();

	public String getDisplayName();

	public EBuddyRequestType getType();

	public String getAccountNickname();
}
