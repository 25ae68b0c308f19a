/*
 * Declares the instant messaging operations the UI layer calls. These cover choosing and
 * remembering the session type and last session, starting one-to-one and group chat sessions, and
 * sending, resending and deleting messages. They also cover file transfer, typing and voice input,
 * and unread counts by session type. Every method is abstract here, so results such as the boolean
 * success flags depend on the implementing class.
 */
package com.lanvino.voip.uicontroller.im;

import android.net.Uri;

import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

import java.util.Collection;
import java.util.List;

public interface IImUICtrlEvents extends IUICtrlEvents {

	/**
	 * Only state declared for the IM UI.
	 */
	enum EImUIState implements IUIStateEnum {eDefault}

	ESessionType getSessionType();

	void setSessionType(ESessionType type);
	
	ImSession getLastIMSession();

	void setLastIMSession(ImSession session);

	List<InstantMessage> getMessages4Session(ImSession session);

	// MUC chat
	ImSession startGroupChatSession(String remoteName, String subject, String remoteUri, ESessionType stype);

	boolean createMUCRoom(ImSession session);

	boolean sendGcInvite(ImSession session, String list);

	// Basic chat
	ImSession startImSession(String remoteUri, String displayName, ESessionType ESessionType);

	boolean sessionExists(String remoteUri, String accountUri, ESessionType ESessionType, String displayName);

	boolean sendTypingNotification(boolean status);
	
	void setVoiceInputResult(List<String> result);

	String getVoiceInputResult(boolean isEmpty);
	
	// Message operations
	boolean sendMessage(InstantMessage msg);

	boolean resendFailedMessage(InstantMessage msg);

	void cancelFileTransfer(InstantMessage msg);
	
	void sendFile(Uri fileUri);

	void acceptFileTransfer(InstantMessage msg);

	boolean deleteInstantMessage(InstantMessage msg);

	boolean deleteImSession(ImSession session);

	Collection<ImSession> getAllActiveSessions();

	void markImSessionAsRead(ImSession session);

	void playNotificationSound();

	boolean isRestoreSmsScreen();

	void setRestoreSmsScreen(boolean b);
	
	String getLastUnreadMessageDisplayName(ESessionType smsChat);

	ImSession getLastUnreadMessageSession(ESessionType smsChat);

	String getLastUnreadMessageBodyText(ESessionType smsChat);

	int getNoOfUnreadMsgs(ESessionType smsChat);

	int getNoOfUnreadSessions(ESessionType smsChat);

	/**
	 * Overload with no session type argument, unlike the counting methods above that each take
	 * one.
	 */
	int getNoOfUnreadMsgs();
}
