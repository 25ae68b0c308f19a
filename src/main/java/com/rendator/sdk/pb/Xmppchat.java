package com.rendator.sdk.pb;

/**
 * As in any interface, these constants are implicitly public static final. The event getters
 * return the raw ints from the nano message, with no mapping or checking in between.
 */
@SuppressWarnings("WeakerAccess")
public interface Xmppchat {
    /**
     * Chat types and end reasons share numbers with Xmppfiletransfer. 1000 is Incoming here but
     * LocalOriginated there, and 1130 is Rejected here but ServerError there. Compare a value only
     * against the constants its getter documents.
     */
    int XmppChatType_Incoming = 1000;
    int XmppChatType_Outgoing = 1010;

    int XmppChatEndReason_Unknown = 1100;
    int XmppChatEndReason_UserTerminatedLocally = 1110;
    int XmppChatEndReason_UserTerminatedRemotely = 1120;
    int XmppChatEndReason_Rejected = 1130;

    /**
     * Zero is a named value in this group, so a zero reads as MessageDeliveredNotification. The
     * delivery and display status groups start at 1 and leave zero unnamed.
     */
    int XmppMessageType_MessageDeliveredNotification = 0;
    int XmppMessageType_MessageDisplayedNotification = 1;
    int XmppMessageType_IsComposingNotification = 2;
    int XmppMessageType_Message = 3;

    /**
     * getState passes the stored int through unchanged. It can therefore return Unknown (0), even
     * though its doc lists only Idle and Active.
     */
    int XmppIsComposingMessageState_Unknown = 0;
    int XmppIsComposingMessageState_Idle = 1;
    int XmppIsComposingMessageState_Active = 2;

    /**
     * No constant is named for 0, so a zero status matches neither Delivered nor Error.
     */
    int XmppMessageDeliveryStatus_Delivered = 1;
    int XmppMessageDeliveryStatus_Error = 2;

    int XmppMessageDisplayStatus_Displayed = 1;

    /**
     * Namespace for all XMPP SDK chat events.
     */
    class XmppChatEvents {

        /**
         * Event sent when a new Xmpp chat is created.
         */
        public static class NewChatEvent {
            /**
             * Every event in this namespace wraps its nano message by reference rather than
             * copying it, so each getter reads the field as it stands at call time. The
             * constructor accepts null, and the first getter call on such an event then throws
             * NullPointerException.
             */
            private com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.NewChatEvent nano;

            public NewChatEvent(com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.NewChatEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the chat type.
             * @return {@link Xmppchat#XmppChatType_Incoming} or {@link Xmppchat#XmppChatType_Outgoing}
             */
            public int getChatType() {
                // Not range-checked: any int stored in the message comes back, not only the two
                // chat types.
                return nano.chatType;
            }
        }

        /**
         * Event is received when the 'is composing' message state is changed for the conversation on the remote side.
         */
        public static class IsComposingMessageEvent {
            private com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.IsComposingMessageEvent nano;

            public IsComposingMessageEvent(com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.IsComposingMessageEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the state
             * @return {@link Xmppchat#XmppIsComposingMessageState_Active} or {@link Xmppchat#XmppIsComposingMessageState_Idle}
             */
            public int getState() {
                return nano.state;
            }
        }

        /**
         * Event is received when a new XMPP message is received.
         */
        public static class NewMessageEvent {
            private com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.NewMessageEvent nano;

            public NewMessageEvent(com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.NewMessageEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the message.
             * @return the message
             */
            public String getMessage() {
                return nano.message;
            }

            /**
             * Get the message ID.
             * @return the ID
             */
            public String getMessageId() {
                return nano.messageId;
            }

            /**
             * Get the thread ID.
             * @return the ID
             */
            public String getThreadId() {
                return nano.threadId;
            }

            /**
             * Get the sender.
             * @return the sender
             */
            public String getFrom() {
                return nano.from;
            }

            /**
             * Get the recipient.
             * @return the recipient
             */
            public String getTo() {
                return nano.to;
            }

            /**
             * Get the message content.
             * @return the message content
             */
            public String getMessageContent() {
                return nano.messageContent;
            }

            /**
             * Get the HTML text.
             * @return the HTML text
             */
            public String getHtmlText() {
                return nano.htmlText;
            }

            /**
             * Get the subject.
             * @return the subject
             */
            public String getSubject() {
                return nano.subject;
            }

            /**
             * Get the timestamp.
             * @return the timestamp
             */
            public long getTimestamp() {
                // The sub-second part is held separately and returned by getMillisecond; this
                // getter does not fold it in.
                return nano.timestamp;
            }

            /**
             * Get the timestamp milliseconds.
             * @return the stamp
             */
            public int getMillisecond() {
                return nano.millisecond;
            }

            /**
             * Get whether the delivery of the message was delayed or not.
             * @return the flag
             */
            public boolean getIsDelayedDelivery() {
                return nano.isDelayedDelivery;
            }
        }

        /**
         * Event is received when notification is received that a message has been delivered.
         */
        public static class MessageDeliveredEvent {
            private com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.MessageDeliveredEvent nano;

            public MessageDeliveredEvent(com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.MessageDeliveredEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the message.
             * @return the message
             */
            public String getMessage() {
                return nano.message;
            }

            /**
             * Get the message delivery status.
             * @return {@link Xmppchat#XmppMessageDeliveryStatus_Delivered} or {@link Xmppchat#XmppMessageDeliveryStatus_Error}
             */
            public int getMessageDeliveryStatus() {
                // Both Delivered and Error can come from this event and from
                // MessageDeliveryErrorEvent alike, so the outcome is in this value, not in which
                // event class arrived.
                return nano.messageDeliveryStatus;
            }

            /**
             * Get the sender.
             * @return the sender
             */
            public String getFrom() {
                return nano.from;
            }
        }

        /**
         * Event is received when notification is received that a message has hit an error and was not delivered.
         */
        public static class MessageDeliveryErrorEvent {
            private com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.MessageDeliveryErrorEvent nano;

            public MessageDeliveryErrorEvent(com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.MessageDeliveryErrorEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the message.
             * @return the message
             */
            public String getMessage() {
                return nano.message;
            }

            /**
             * Get the message delivery status.
             * @return {@link Xmppchat#XmppMessageDeliveryStatus_Delivered} or {@link Xmppchat#XmppMessageDeliveryStatus_Error}
             */
            public int getMessageDeliveryStatus() {
                return nano.messageDeliveryStatus;
            }

            /**
             * Get the from field.
             * @return the field
             */
            public String getFrom() {
                return nano.from;
            }
        }

        /**
         * Event is received when notification is received that a message has been displayed on the remote device.
         */
        public static class MessageDisplayedEvent {
            private com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.MessageDisplayedEvent nano;

            public MessageDisplayedEvent(com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.MessageDisplayedEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the message.
             * @return the message
             */
            public String getMessage() {
                return nano.message;
            }

            /**
             * Get the message display status.
             * @return {@link Xmppchat#XmppMessageDisplayStatus_Displayed}
             */
            public int getMessageDisplayStatus() {
                return nano.messageDisplayStatus;
            }

            /**
             * Get the from field.
             * @return the field
             */
            public String getFrom() {
                return nano.from;
            }
        }

        /**
         * Event is received when the SendMessage call is successful.
         */
        public static class SendMessageSuccessEvent {
            private com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.SendMessageSuccessEvent nano;

            public SendMessageSuccessEvent(com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.SendMessageSuccessEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the message.
             * @return the message
             */
            public String getMessage() {
                return nano.message;
            }

            /**
             * Get the message ID.
             * @return the ID
             */
            public String getMessageId() {
                return nano.messageId;
            }

            /**
             * Get the thread ID.
             * @return the ID
             */
            public String getThreadId() {
                return nano.threadId;
            }
        }

        /**
         * Event is received when the SendMessage call fails.
         */
        public static class SendMessageFailureEvent {
            private com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.SendMessageFailureEvent nano;

            public SendMessageFailureEvent(com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.SendMessageFailureEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the message.
             * @return the message
             */
            public String getMessage() {
                return nano.message;
            }
        }

        /**
         * Event is received when the pending notification of message delivery is sent successfully.
         */
        public static class NotifyMessageDeliveredSuccessEvent {
            private com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.NotifyMessageDeliveredSuccessEvent nano;

            public NotifyMessageDeliveredSuccessEvent(com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.NotifyMessageDeliveredSuccessEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the notification.
             * @return the notification
             */
            public String getNotification() {
                return nano.notification;
            }

            /**
             * Get the message.
             * @return the message
             */
            public String getMessage() {
                return nano.message;
            }
        }

        /**
         * Event is received when the pending notification of message displayed is sent successfully.
         */
        public static class NotifyMessageDisplayedSuccessEvent {
            private com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.NotifyMessageDisplayedSuccessEvent nano;

            public NotifyMessageDisplayedSuccessEvent(com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.NotifyMessageDisplayedSuccessEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the notification.
             * @return the notification
             */
            public String getNotification() {
                return nano.notification;
            }

            /**
             * Get the message.
             * @return the message
             */
            public String getMessage() {
                return nano.message;
            }
        }

        /**
         * Event is received when an Xmpp chat is terminated for any reason.
         */
        public static class ChatEndedEvent {
            private com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.ChatEndedEvent nano;

            public ChatEndedEvent(com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.ChatEndedEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the chat handle.
             * @return the handle
             */
            public int getXmppChatHandle() {
                // Of the events in this namespace, only this one exposes a chat handle.
                return nano.xmppChatHandle;
            }

            /**
             * Get the end reason.
             * @return {@link Xmppchat#XmppChatEndReason_Unknown}
             * or {@link Xmppchat#XmppChatEndReason_UserTerminatedLocally} or {@link Xmppchat#XmppChatEndReason_UserTerminatedRemotely}
             * or {@link Xmppchat#XmppChatEndReason_Rejected}
             */
            public int getEndReason() {
                // Passed through unchecked; 1100 to 1120 coincide with the file transfer end
                // reasons, so keep the two sets apart when mapping them.
                return nano.endReason;
            }
        }

        /**
         * Event is received when the XmppChatProvider encounters an error
         */
        public static class ErrorEvent {
            /**
             * This class shares its simple name with the ErrorEvent in
             * Xmppfiletransfer.XmppFileTransferEvents. Code that handles both needs the qualified
             * names.
             */
            private com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.ErrorEvent nano;

            public ErrorEvent(com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents.ErrorEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the error text.
             * @return the text
             */
            public String getErrorText() {
                return nano.errorText;
            }
        }
    }
}
