package com.lanvino.common.controller.im;

import android.text.TextUtils;

import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.VCard;
import com.lanvino.common.controller.im.ImSession.ESessionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public interface IImCtrlEvents {

    public ImSession startImSession(String aUsername, final String forDomain, ESessionType aSessionType);

    public ESessionType getSessionType();
    public void setSessionType(ESessionType aSessionType);

    public int getNoOfUnreadSessions(ESessionType aSessionType);
    public int getNoOfUnreadMsgs(ESessionType aSessionType);

    public int getNoOfUnreadMsgs();



    public List<InstantMessage> getMessages4Session(ImSession aSession);

    public boolean sendTypingNotification(ImSession aSession, boolean aIsTyping);

    public boolean sendGcInvite(ImSession aSession, String aDestinationJid);

    public boolean deleteMessage(final InstantMessage aMsg);

    public boolean isFileTransferInProgress(String aReference);

    public String getLastUnreadMessageBodyText(ESessionType aMessageType);

    public String getLastUnreadMessageDisplayName(ESessionType aMessageType);

    public ImSession getLastUnreadMessageSession(ESessionType aMessageType);

    public void loadAllSessions();

    public Collection<ImSession> getAllSessions();

    public Collection<ImSession> getAllActiveSessions();

    public boolean updateImSessionData(final ImSession aImSession, boolean isActive, boolean aVisible, long aTimestamp);

    public boolean deleteImSession(final ImSession aImSession);

    public void markImSessionAsRead(final ImSession aImSession);

    public void markImSessionAsRead(final ImSession aImSession, boolean markFiles);

    public void markInstantMessageAsRead(final InstantMessage aInstantMessage);

    public void markInstantMessageAsUnread(final InstantMessage aInstantMessage);

    public boolean sessionExists(String aUsernameUri, final String forDomain, ESessionType aSessionsType, String aGroupchatId);

    /**
     * A ReentrantLock can only be released by the thread that holds it, so callers must lock and
     * unlock on the same thread, with unlock in a finally block.
     */
    public ReentrantLock getImUpdateLock();

    public void updateImSessionsData(ArrayList<InstantMessage> aMessages, ArrayList<Integer> aRemoveSession, boolean resetVisibility);

    public int updateMessageData(String aSessionUri, boolean aRead, boolean aDelivered, long aMessageId);

    public void updateMessageData(final InstantMessage aInstantMessage);

    public void updateMessagesData(ArrayList<InstantMessage> aInstantMessages);

    public boolean sendMessage(InstantMessage aIm);

    public boolean resendFailedMessage(InstantMessage aIm);

    public ImSession startGroupChatSession(String aRoomName, String aNickName, String aGroupId, ESessionType aSessionType);

    public boolean createMUCRoom(ImSession aSession);

    public ImSession getOrCreateImSesion(String aRemoteUser, final String aRemoteDomain, String aLocalUser, String aMucRoom, String aGroupchatId, ESessionType aSessionType, boolean aUserInitiated, boolean aActivateSession, String aParticipants);

    public int updateMsgServerAndRevIds(String aSessionUri, long aServerId, long aRemoteRevisionId);

    public void vCardUpdated(VCard aVCard);

    public void xmppBuddiesUpdated(ArrayList<Buddy> aAdded, ArrayList<Buddy> aModified, ArrayList<Buddy> aRemoved);

    public void setGroupChatSessionsInactive(String aMucRoom);

    class SplittedAddress {

        public String Address = null;
        public String Domain = null;

        public SplittedAddress(String aAddress) {
            super();
            // Null, empty or "@"-free input is kept whole as Address, and Domain stays null.
            if (!TextUtils.isEmpty(aAddress) && aAddress.contains("@")) {
                // split drops trailing empty strings, so "bob@host" gives ["bob","host"], "bob@"
                // gives ["bob"], and "@" gives an empty array.
                String[] segments = aAddress.split("@");
                if (segments.length > 1) {
                    // With several "@", only the first two pieces are kept: "a@b@c" yields Address
                    // "a" and Domain "b". A leading "@" yields an empty Address.
                    Address = segments[0];
                    Domain = segments[1];
                } else {
                    // Reached when nothing follows the "@": "bob@" yields "bob", "@" yields "",
                    // and Domain stays null.
                    Address = aAddress.substring(0, aAddress.indexOf("@"));
                }
            } else {
                Address = aAddress;
            }

        }

        /**
         * False for both a null and an empty Domain.
         */
        public boolean hasDomain() {
            return !TextUtils.isEmpty(Domain);
        }

    }
}
