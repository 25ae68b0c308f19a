package com.lanvino.common.sdkwrapper.telephony.filter;

/**
 * Decides whether a conversation listener takes an SDK conversation event. SipCallListener hands
 * each event to the one listener whose filter accepts it, so a filter must accept only the events
 * its feature handles; the others go on to the default handler.
 */
public interface SipCallEventFilter {

	/**
	 * @param event a Conversation.ConversationEvents message
	 * @param conversationHandle the handle of the conversation the event belongs to
	 */
	public boolean accept(Object event, int conversationHandle);
}
