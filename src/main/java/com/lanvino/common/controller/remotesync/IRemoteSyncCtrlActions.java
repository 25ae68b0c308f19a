/*
 * Declares the operations of a remote sync controller: fetching conversations with a limit and
 * offset, fetching revision ranges per session, pushing new or updated messages and conversations,
 * and login and account checks.
 */
package com.lanvino.common.controller.remotesync;

import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.InstantMessage;

public interface IRemoteSyncCtrlActions {
	
	void fetchConversations(int limit);
	
	void fetchRangeRevision(ImSession session);
	
	void syncNewMessage(InstantMessage im);
	
	void updateMessage(InstantMessage im);
	
	void updateImConversation(ImSession session);
	
	void setConversationsOffset(int offset);
	
	int getConversationsOffset();
	
	boolean isLoggedIn();
	
	boolean checkSyncAccounts(boolean inform);
}
