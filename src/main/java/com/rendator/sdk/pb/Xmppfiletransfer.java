package com.rendator.sdk.pb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * As in Xmppchat, these are interface constants. Several numbers (1000, 1010, 1100 to 1130) repeat
 * there with other meanings, so never compare values across the two interfaces.
 */
@SuppressWarnings("WeakerAccess")
public interface Xmppfiletransfer {
    /**
     * Transfer types use 1200 and 1210, not the chat types' 1000 and 1010. The transfer state
     * group below reuses 1000 and 1010 for other meanings.
     */
    int XmppFileTransferType_Incoming = 1200;
    int XmppFileTransferType_Outgoing = 1210;

    /**
     * No names exist for 1020 or 1030. A switch over these states needs a default branch for any
     * other int the message carries.
     */
    int XmppFileTransferState_None = 0;
    int XmppFileTransferState_LocalOriginated = 1000;
    int XmppFileTransferState_RemoteOriginated = 1010;
    int XmppFileTransferState_Connected = 1040;
    int XmppFileTransferState_Early = 1050;
    int XmppFileTransferState_Ended = 1060;

    /**
     * 1100 to 1120 mean the same as the chat end reasons, but 1130 is ServerError here and
     * Rejected in Xmppchat.
     */
    int XmppFileTransferEndReason_Unknown = 1100;
    int XmppFileTransferEndReason_UserTerminatedLocally = 1110;
    int XmppFileTransferEndReason_UserTerminatedRemotely = 1120;
    int XmppFileTransferEndReason_ServerError = 1130;
    int XmppFileTransferEndReason_ServerRejected = 1140;

    int XmppFileTransferItemEndReason_Complete = 1300;
    int XmppFileTransferItemEndReason_Interrupted = 1310;
    int XmppFileTransferItemEndReason_Failed = 1320;

    /**
     * setAcceptedState stores any int; nothing checks it against these three values.
     */
    int XmppFtitem_notprocessed = 1400;
    int XmppFtitem_accepted = 1410;
    int XmppFtitem_rejected = 1420;

    /**
     * All is 0, so a zero stream type cannot be told apart from All.
     */
    int FileTransferStreamType_All = 0;
    int FileTransferStreamType_Socks5 = 1;
    int FileTransferStreamType_InBand = 2;
    int FileTransferStreamType_OutOfBand = 3;

    /**
     * Contains the details for a single file transfer item.
     */
    class XmppFileTransferItemDetail {
        /**
         * Unlike the other wrappers here, this one is writable. Each setter stores straight into
         * the nano object and returns this, so calls can be chained.
         */
        private com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferItemDetail nano;

        /**
         * Starts from a fresh nano message so the setters always have an object to write into.
         */
        public XmppFileTransferItemDetail() {
            this.nano = new com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferItemDetail();
        }

        /**
         * Shares the given nano rather than copying it. Setters here change the caller's object,
         * and writes made directly to that nano show up in the getters.
         */
        public XmppFileTransferItemDetail(com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferItemDetail nano) {
            this.nano = nano;
        }

        /**
         * Returns the same instance this wrapper writes to, not a copy, so changes through either
         * side are seen by both.
         */
        public com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferItemDetail getNano() {
            return nano;
        }

        /**
         * Get the file transfer item.
         * @return the item.
         */
        public int getFileTransferItemHandle() {
            return nano.fileTransferItemHandle;
        }

        /**
         * Sets the file transfer item.
         * @param fileTransferItemHandle the item.
         * @return this
         */
        public XmppFileTransferItemDetail setFileTransferItemHandle(final int fileTransferItemHandle) {
            nano.fileTransferItemHandle = fileTransferItemHandle;
            return this;
        }

        /**
         * Get the file path
         * @return the path
         */
        public String getLocalfilePath() {
            return nano.localfilePath;
        }

        /**
         * Set the file path
         * @param localfilePath the path
         * @return this
         */
        public XmppFileTransferItemDetail setLocalfilePath(final String localfilePath) {
            nano.localfilePath = localfilePath;
            return this;
        }

        /**
         * Get the file name
         * @return the name
         */
        public String getLocalfileName() {
            return nano.localfileName;
        }

        /**
         * Set the file name
         * @param localfileName the name
         * @return this
         */
        public XmppFileTransferItemDetail setLocalfileName(final String localfileName) {
            nano.localfileName = localfileName;
            return this;
        }

        /**
         * Get the remote file name.
         * @return the name
         */
        public String getRemotefileName() {
            return nano.remotefileName;
        }

        /**
         * Set the remote file name.
         * @param remotefileName the name
         * @return this
         */
        public XmppFileTransferItemDetail setRemotefileName(final String remotefileName) {
            nano.remotefileName = remotefileName;
            return this;
        }

        /**
         * Get the file size in bytes.
         * @return the size
         */
        public long getFileSizeBytes() {
            return nano.fileSizeBytes;
        }

        /**
         * Set the file size in bytes.
         * @param fileSizeBytes the size
         * @return this
         */
        public XmppFileTransferItemDetail setFileSizeBytes(final long fileSizeBytes) {
            // Stored as given; no check rejects negative sizes.
            nano.fileSizeBytes = fileSizeBytes;
            return this;
        }

        /**
         * Get whether the item is incoming or not.
         * @return true if incoming, false if outgoing
         */
        public boolean getIsIncoming() {
            return nano.isIncoming;
        }

        /**
         * Set whether the item is incoming or not.
         * @param isIncoming true if incoming, false if outgoing
         * @return this
         */
        public XmppFileTransferItemDetail setIsIncoming(final boolean isIncoming) {
            nano.isIncoming = isIncoming;
            return this;
        }

        /**
         * Get the accepted state.
         * @return the state
         */
        public int getAcceptedState() {
            return nano.acceptedState;
        }

        /**
         * Set the accepted state.
         * @param acceptedState the state
         * @return this
         */
        public XmppFileTransferItemDetail setAcceptedState(final int acceptedState) {
            nano.acceptedState = acceptedState;
            return this;
        }

        /**
         * Get the percentage complete.
         * @return the percentage
         */
        public int getPercentComplete() {
            return nano.percentComplete;
        }

        /**
         * Set the percentage complete.
         * @param percentComplete the percentage
         * @return this
         */
        public XmppFileTransferItemDetail setPercentComplete(final int percentComplete) {
            // Stored as given; nothing limits it to 0 to 100.
            nano.percentComplete = percentComplete;
            return this;
        }
    }

    /**
     * Contains the details for any change to a file transfer.
     */
    class XmppFileTransferGetState {
        /**
         * Read-only view with no setters; every getter reads the shared nano at call time.
         */
        private com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferGetState nano;

        public XmppFileTransferGetState(com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferGetState nano) {
            this.nano = nano;
        }

        /**
         * Get the account.
         * @return the account
         */
        public int getAccount() {
            return nano.account;
        }

        /**
         * Get the state.
         * @return {@link XmppFileTransferState_None}  or {@link XmppFileTransferState_LocalOriginated} or
         * {@link XmppFileTransferState_RemoteOriginated} or {@link XmppFileTransferState_Connected} or
         * {@link XmppFileTransferState_Early} or {@link XmppFileTransferState_Ended}
         */
        public int getFileTransferState() {
            return nano.fileTransferState;
        }

        /**
         * Get the type.
         * @return {@link XmppFileTransferType_Incoming} or {@link XmppFileTransferType_Outgoing}
         */
        public int getFileTransferType() {
            return nano.fileTransferType;
        }

        /**
         * Get the remote address.
         * @return the remote address
         */
        public String getRemoteAddress() {
            return nano.remoteAddress;
        }

        /**
         * Get the remote display name.
         * @return the name
         */
        public String getRemoteDisplayName() {
            return nano.remoteDisplayName;
        }

        /**
         * Get the end reason.
         * @return {@link XmppFileTransferEndReason_Unknown} or {@link XmppFileTransferEndReason_UserTerminatedLocally}
         * or {@link XmppFileTransferEndReason_UserTerminatedRemotely}
         * or {@link XmppFileTransferEndReason_ServerError} or {@link XmppFileTransferEndReason_ServerRejected}
         */
        public int getEndReason() {
            return nano.endReason;
        }

        /**
         * Get the file items list.
         * @return list of file items
         */
        public List<XmppFileTransferItemDetail> getFileItemsList() {
            // Builds a new list on each call. Null slots stay null at the same index, so positions
            // match getFileItems and the size equals getFileItemsCount. For example, an array {a,
            // null, b} gives [A, null, B] of size 3.
            List<XmppFileTransferItemDetail> list = new ArrayList<>();
            for (com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferItemDetail details : nano.fileItems) {
                // The list is detached from the array, but each element wraps the same nano item.
                // Its setters therefore change the data behind this object.
                list.add((details == null) ? null : new XmppFileTransferItemDetail(details));
            }
            return list;
        }

        /**
         * Get the file items count.
         * @return count
         */
        public int getFileItemsCount() {
            // Equal to nano.fileItems.length, with null slots counted. A null array makes
            // Arrays.asList throw NullPointerException.
            return Arrays.asList(nano.fileItems).size();
        }

        /**
         * Get the file item at the given index.
         * @param index index into array
         * @return the file item details
         */
        public XmppFileTransferItemDetail getFileItems(final int index) {
            // Returns null both at or past the end and for a null slot, so a null does not say
            // which case occurred. A negative index passes the check and throws
            // ArrayIndexOutOfBoundsException. Each call makes a new wrapper, so two calls for one
            // index are never ==, though both share one nano item.
            return ((index < nano.fileItems.length) && (nano.fileItems[index] != null))
                    ? new XmppFileTransferItemDetail(nano.fileItems[index]) : null;
        }
    }

    /**
     * Namespace for all XMPP SDK file transfer events.
     */
    class XmppFileTransferEvents {

        /**
         * Event is sent when a file transfer begins.
         */
        public static class NewFileTransferEvent {
            private com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferEvents.NewFileTransferEvent nano;

            /**
             * Holds the nano message by reference, like every event here. A null argument is
             * accepted, and the first getter call then throws NullPointerException.
             */
            public NewFileTransferEvent(com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferEvents.NewFileTransferEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the state.
             * @return {@link XmppFileTransferState_None}  or {@link XmppFileTransferState_LocalOriginated} or
             * {@link XmppFileTransferState_RemoteOriginated} or {@link XmppFileTransferState_Connected} or
             * {@link XmppFileTransferState_Early} or {@link XmppFileTransferState_Ended}
             */
            public int getFileTransferState() {
                return nano.fileTransferState;
            }

            /**
             * Get the type
             * @return {@link XmppFileTransferType_Incoming} or {@link XmppFileTransferType_Outgoing}
             */
            public int getFileTransferType() {
                return nano.fileTransferType;
            }

            /**
             * Get the remote address.
             * @return the address
             */
            public String getRemoteAddress() {
                return nano.remoteAddress;
            }

            /**
             * Get the remote display name.
             * @return the name
             */
            public String getRemoteDisplayName() {
                return nano.remoteDisplayName;
            }

            /**
             * Get the account.
             * @return the account
             */
            public int getAccount() {
                return nano.account;
            }

            /**
             * Get the array of file items.
             * @return list of file items
             */
            public List<XmppFileTransferItemDetail> getFileItemsList() {
                // Same rules as XmppFileTransferGetState.getFileItemsList: one entry per array
                // slot, with nulls kept in place and elements sharing the nano items.
                List<XmppFileTransferItemDetail> list = new ArrayList<>();
                for (com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferItemDetail details : nano.fileItems) {
                    list.add((details == null) ? null : new XmppFileTransferItemDetail(details));
                }
                return list;
            }

            /**
             * Get the file items count.
             * @return count
             */
            public int getFileItemsCount() {
                // Counts null slots too, so it equals the array length and the size of
                // getFileItemsList.
                return Arrays.asList(nano.fileItems).size();
            }

            /**
             * Get the file item at the given index.
             * @param index index into array
             * @return the file item details
             */
            public XmppFileTransferItemDetail getFileItems(final int index) {
                // Same as in XmppFileTransferGetState: null for an index at or past the end or for
                // a null slot, and a negative index throws.
                return ((index < nano.fileItems.length) && (nano.fileItems[index] != null))
                        ? new XmppFileTransferItemDetail(nano.fileItems[index]) : null;
            }
        }

        /**
         * Event is received when a file transfer ends.
         */
        public static class FileTransferEndedEvent {
            private com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferEvents.FileTransferEndedEvent nano;

            public FileTransferEndedEvent(com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferEvents.FileTransferEndedEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the state.
             * @return {@link XmppFileTransferState_None}  or {@link XmppFileTransferState_LocalOriginated} or
             * {@link XmppFileTransferState_RemoteOriginated} or {@link XmppFileTransferState_Connected} or
             * {@link XmppFileTransferState_Early} or {@link XmppFileTransferState_Ended}
             */
            public int getFileTransferState() {
                return nano.fileTransferState;
            }

            /**
             * Get the end reason.
             * @return {@link XmppFileTransferEndReason_Unknown} or {@link XmppFileTransferEndReason_UserTerminatedLocally}
             * or {@link XmppFileTransferEndReason_UserTerminatedRemotely}
             * or {@link XmppFileTransferEndReason_ServerError} or {@link XmppFileTransferEndReason_ServerRejected}
             */
            public int getEndReason() {
                return nano.endReason;
            }

            /**
             * Get the xmpp response code.
             * @return the code
             */
            public int getXmppResponseCode() {
                // Passed through unchecked; this interface defines no constants for it.
                return nano.xmppResponseCode;
            }

            /**
             * Get the signalling end event.
             * @return the event
             */
            public String getSignallingEndEvent() {
                return nano.signallingEndEvent;
            }

            /**
             * Get the signalling end reason
             * @return the reason
             */
            public String getSignallingEndReason() {
                return nano.signallingEndReason;
            }
        }

        /**
         * Event is received when an item within a file transfer completes.
         */
        public static class FileTransferItemEndedEvent {
            private com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferEvents.FileTransferItemEndedEvent nano;

            public FileTransferItemEndedEvent(com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferEvents.FileTransferItemEndedEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the item.
             * @return the item
             */
            public int getFileTransferItemHandle() {
                return nano.fileTransferItemHandle;
            }

            /**
             * Get the end reason.
             * @return {@link XmppFileTransferItemEndReason_Complete} or {@link XmppFileTransferItemEndReason_Interrupted}
             * or {@link XmppFileTransferItemEndReason_Failed}
             */
            public int getEndReason() {
                return nano.endReason;
            }

            /**
             * Get the stream type.
             * @return {@link FileTransferStreamType_All} or {@link FileTransferStreamType_Socks5} or {@link FileTransferStreamType_InBand}
             * or {@link FileTransferStreamType_OutOfBand}
             */
            public int getStreamTypeAttempted() {
                return nano.streamTypeAttempted;
            }
        }

        /**
         * Event is received when an item's progress is updated.
         */
        public static class FileTransferItemProgressEvent {
            private com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferEvents.FileTransferItemProgressEvent nano;

            public FileTransferItemProgressEvent(com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferEvents.FileTransferItemProgressEvent nano) {
                this.nano = nano;
            }

            /**
             * Get the item.
             * @return the item
             */
            public int getFileTransferItemHandle() {
                return nano.fileTransferItemHandle;
            }

            /**
             * Get the progress value.
             * @return the value as percentage
             */
            public int getPercent() {
                // Separate from XmppFileTransferItemDetail's percentComplete. This event holds no
                // item detail object, so reading it updates none.
                return nano.percent;
            }
        }

        /**
         * Event is received when the XmppFileTransferProvider encounters an error.
         */
        public static class ErrorEvent {
            private com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferEvents.ErrorEvent nano;

            public ErrorEvent(com.rendator.sdk.pb.nano.Xmppfiletransfer.XmppFileTransferEvents.ErrorEvent nano) {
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
