/*
 * Wraps the nano protocol-buffer classes for SIP file transfer in a chained getter/setter API.
 * Each wrapper holds one nano object, and every accessor reads or writes that object's fields
 * directly, so a wrapper and the nano object it wraps always show the same data. FileTransferApi
 * carries four integer handles and optional operation sub-messages. FileTransferEvents carries the
 * same handles and optional event sub-messages, including a SipFileTransferState with its array of
 * SipFileTransferItemDetail entries. Nested messages are wrapped afresh on every read and never
 * cached.
 */
package com.rendator.sdk.pb;

/** SIP file transfer (MSRP) messages. */
public interface Filetransfer {

    /**
     * Direction codes for the int fileTransferType fields of SipFileTransferState and
     * NewFileTransferEvent; those setters accept any int, so nothing here rejects a value outside
     * these two.
     */
    int FileTransferType_Incoming = 1200;
    int FileTransferType_Outgoing = 1210;
    /**
     * End-reason codes, spaced ten apart from 1300, for the int endReason fields of
     * FileTransferItemEndedEvent and FileTransferEndedEvent; those setters also store whatever int
     * they are given without checking it against this set.
     */
    int FileTransferItemEndReason_Complete = 1300;
    int FileTransferItemEndReason_Interrupted = 1310;
    int FileTransferItemEndReason_Rejected = 1320;
    int FileTransferItemEndReason_Failed = 1330;

    /**
     * One file within a transfer: its item handle, local and remote names, size, MIME type,
     * direction flag and accepted flag. It is the element type of both SipFileTransferState's item
     * array and FileTransferConfiguredEvent's item array.
     */
    class SipFileTransferItemDetail {
        /**
         * The wrapped message is the only store for this wrapper's fields, and getNano hands out
         * this same object rather than a copy, so an edit made through either side is seen by the
         * other.
         */
        private com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail nano;
        /**
         * Wraps an existing message without copying it, which is how the item getters of the
         * containing messages expose their elements; a null argument is not rejected here and
         * fails only at the first accessor call.
         */
        public SipFileTransferItemDetail(com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail nano) {this.nano = nano;}
        /**
         * Starts from a freshly constructed nano message, so each field holds whatever default
         * that class assigns until a setter runs.
         */
        public SipFileTransferItemDetail() {nano = new com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail();}
        /**
         * The containing messages' add methods store the object returned here, so after an add the
         * parent holds this same object, and later setter calls on this wrapper still change the
         * item inside the parent.
         */
        public com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail getNano() { return nano; }
        public int getFileTransferItemHandle() { return nano.fileTransferItemHandle; }
        /**
         * Each setter writes one field and returns this, so calls chain: new
         * SipFileTransferItemDetail().setFileTransferItemHandle(7).setFileSizeBytes(1024L) yields
         * one message with both fields set.
         */
        public SipFileTransferItemDetail setFileTransferItemHandle(int value) { nano.fileTransferItemHandle = value; return this; }
        public String getLocalfileName() { return nano.localfileName; }
        public SipFileTransferItemDetail setLocalfileName(String value) { nano.localfileName = value; return this; }
        public String getRemotefileName() { return nano.remotefileName; }
        public SipFileTransferItemDetail setRemotefileName(String value) { nano.remotefileName = value; return this; }
        public long getFileSizeBytes() { return nano.fileSizeBytes; }
        /**
         * Size is a long, so values above Integer.MAX_VALUE fit; no check stops a negative value.
         */
        public SipFileTransferItemDetail setFileSizeBytes(long value) { nano.fileSizeBytes = value; return this; }
        public String getMimeType() { return nano.mimeType; }
        public SipFileTransferItemDetail setMimeType(String value) { nano.mimeType = value; return this; }
        public boolean getIsIncoming() { return nano.isIncoming; }
        public SipFileTransferItemDetail setIsIncoming(boolean value) { nano.isIncoming = value; return this; }
        public boolean getAcceptedState() { return nano.acceptedState; }
        public SipFileTransferItemDetail setAcceptedState(boolean value) { nano.acceptedState = value; return this; }
        /**
         * Delegates to the nano message, so the text is whatever that class produces; every
         * wrapper in this file does the same.
         */
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * State of one transfer: a direction code, a remote address and an array of item details.
     * FileTransferEvents exposes it through its state sub-message.
     */
    class SipFileTransferState {
        private com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferState nano;
        public SipFileTransferState(com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferState nano) {this.nano = nano;}
        public SipFileTransferState() {nano = new com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferState();}
        public com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferState getNano() { return nano; }
        public int getFileTransferType() { return nano.fileTransferType; }
        public SipFileTransferState setFileTransferType(int value) { nano.fileTransferType = value; return this; }
        public String getRemoteAddress() { return nano.remoteAddress; }
        public SipFileTransferState setRemoteAddress(String value) { nano.remoteAddress = value; return this; }
        /**
         * Builds a new ArrayList on every call and wraps each array element in a fresh
         * SipFileTransferItemDetail. Adding or removing list entries leaves the message untouched,
         * but setters called on an element write into the shared item inside the message. An empty
         * array gives an empty list, while the for-each loop needs the array itself to be
         * non-null.
         */
        public java.util.List<com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail> getFileItemsList() {
            java.util.List<com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail> list = new java.util.ArrayList<com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail>();
            for (com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail item : nano.fileItems) list.add(new com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail(item));
            return list;
        }
        /**
         * Wraps the element at index i in a new wrapper on each call; an index below 0, or equal
         * to or above getFileItemsCount(), throws ArrayIndexOutOfBoundsException from the array
         * access.
         */
        public com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail getFileItems(int i) { return new com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail(nano.fileItems[i]); }
        /**
         * Reads the backing array's length directly, so it counts repeated entries too and always
         * matches the size of the list that getFileItemsList returns.
         */
        public int getFileItemsCount() { return nano.fileItems.length; }
        /**
         * Appends by replacing the whole array with one that is a slot longer, so n appends copy
         * the array n times. A null value throws NullPointerException at getNano before the new
         * array is stored, which leaves the message unchanged.
         */
        public SipFileTransferState addFileItems(com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail value) {
            // For example, with three items Arrays.copyOf returns a length-4 array that holds the
            // same three element references plus a null at index 3, which the next line fills.
            com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail[] a = java.util.Arrays.copyOf(nano.fileItems, nano.fileItems.length + 1);
            // The new array is stored only after its last slot is set, so the message never holds
            // the trailing null from copyOf. No duplicate check is made, so adding the same
            // wrapper twice puts one object in two slots.
            a[a.length - 1] = value.getNano(); nano.fileItems = a; return this;
        }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Operation message addressed by four integer handles. Each operation is an optional
     * sub-message, and its has method reports whether it is present. A setter does not clear the
     * other operations, so more than one can be set at once, and this class does nothing itself to
     * choose between them.
     */
    class FileTransferApi {
        private com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi nano;
        public FileTransferApi(com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi nano) {this.nano = nano;}
        public FileTransferApi() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi();}
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi getNano() { return nano; }
        /**
         * Plain int handles with no range check; an unset one reads as whatever the nano class
         * initialised it to.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public FileTransferApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public FileTransferApi setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getFileTransferHandle() { return nano.fileTransferHandle; }
        public FileTransferApi setFileTransferHandle(int value) { nano.fileTransferHandle = value; return this; }
        public int getItemHandle() { return nano.itemHandle; }
        public FileTransferApi setItemHandle(int value) { nano.itemHandle = value; return this; }
        /**
         * Returns true exactly when the create reference is non-null; every has method in this
         * file follows this pattern for its own sub-message.
         */
        public boolean hasCreate() { return nano.create != null; }
        /**
         * Returns null when the sub-message is absent. Otherwise it returns a new Empty wrapper
         * around the stored object on each call, so two calls give distinct wrappers over one
         * shared message.
         */
        public com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty getCreate() { return nano.create == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty(nano.create); }
        /**
         * Stores value's message by reference. A null argument throws NullPointerException from
         * value.getNano(), so these setters cannot clear a sub-message.
         */
        public FileTransferApi setCreate(com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty value) { nano.create = value.getNano(); return this; }
        public boolean hasAddParticipant() { return nano.addParticipant != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferApi.Address getAddParticipant() { return nano.addParticipant == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferApi.Address(nano.addParticipant); }
        public FileTransferApi setAddParticipant(com.rendator.sdk.pb.Filetransfer.FileTransferApi.Address value) { nano.addParticipant = value.getNano(); return this; }
        public boolean hasNewItem() { return nano.newItem != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferApi.Path getNewItem() { return nano.newItem == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferApi.Path(nano.newItem); }
        /**
         * newItem and acceptItem carry a Path, which holds a file path and size, while rejectItem
         * and the remaining operations carry only an Empty.
         */
        public FileTransferApi setNewItem(com.rendator.sdk.pb.Filetransfer.FileTransferApi.Path value) { nano.newItem = value.getNano(); return this; }
        public boolean hasStart() { return nano.start != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty getStart() { return nano.start == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty(nano.start); }
        public FileTransferApi setStart(com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty value) { nano.start = value.getNano(); return this; }
        public boolean hasEnd() { return nano.end != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty getEnd() { return nano.end == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty(nano.end); }
        public FileTransferApi setEnd(com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty value) { nano.end = value.getNano(); return this; }
        public boolean hasProvisionalAccept() { return nano.provisionalAccept != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty getProvisionalAccept() { return nano.provisionalAccept == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty(nano.provisionalAccept); }
        public FileTransferApi setProvisionalAccept(com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty value) { nano.provisionalAccept = value.getNano(); return this; }
        public boolean hasAccept() { return nano.accept != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty getAccept() { return nano.accept == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty(nano.accept); }
        public FileTransferApi setAccept(com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty value) { nano.accept = value.getNano(); return this; }
        public boolean hasAcceptItem() { return nano.acceptItem != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferApi.Path getAcceptItem() { return nano.acceptItem == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferApi.Path(nano.acceptItem); }
        public FileTransferApi setAcceptItem(com.rendator.sdk.pb.Filetransfer.FileTransferApi.Path value) { nano.acceptItem = value.getNano(); return this; }
        public boolean hasRejectItem() { return nano.rejectItem != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty getRejectItem() { return nano.rejectItem == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty(nano.rejectItem); }
        public FileTransferApi setRejectItem(com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty value) { nano.rejectItem = value.getNano(); return this; }
        /**
         * The method name is the getState field name with get prefixed; it returns the Empty
         * operation marker, not a SipFileTransferState.
         */
        public boolean hasGetState() { return nano.getState != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty getGetState() { return nano.getState == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty(nano.getState); }
        public FileTransferApi setGetState(com.rendator.sdk.pb.Filetransfer.FileTransferApi.Empty value) { nano.getState = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Message with no fields, so the only thing it conveys through the has methods is whether
         * the operation is present.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty();}
            public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Holds the single address string used by the addParticipant operation.
         */
        public static class Address {
            private com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Address nano;
            public Address(com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Address nano) {this.nano = nano;}
            public Address() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Address();}
            public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Address getNano() { return nano; }
            public String getAddress() { return nano.address; }
            public Address setAddress(String value) { nano.address = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Path-and-size pair used by the newItem and acceptItem operations.
         */
        public static class Path {
            private com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Path nano;
            public Path(com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Path nano) {this.nano = nano;}
            public Path() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Path();}
            public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi.Path getNano() { return nano; }
            public String getPath() { return nano.path; }
            public Path setPath(String value) { nano.path = value; return this; }
            /**
             * The size is stored exactly as given; nothing here compares it with the file named by
             * path.
             */
            public long getSize() { return nano.size; }
            public Path setSize(long value) { nano.size = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Event message addressed by the same four handles as FileTransferApi and carrying optional
     * event sub-messages. As in that class, each setter leaves the other sub-messages in place and
     * each getter returns null when its own sub-message is absent.
     */
    class FileTransferEvents {
        private com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents nano;
        public FileTransferEvents(com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents nano) {this.nano = nano;}
        public FileTransferEvents() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents();}
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public FileTransferEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public FileTransferEvents setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getFileTransferHandle() { return nano.fileTransferHandle; }
        public FileTransferEvents setFileTransferHandle(int value) { nano.fileTransferHandle = value; return this; }
        public int getItemHandle() { return nano.itemHandle; }
        public FileTransferEvents setItemHandle(int value) { nano.itemHandle = value; return this; }
        public boolean hasNewFileTransfer() { return nano.newFileTransfer != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferEvents.NewFileTransferEvent getNewFileTransfer() { return nano.newFileTransfer == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferEvents.NewFileTransferEvent(nano.newFileTransfer); }
        public FileTransferEvents setNewFileTransfer(com.rendator.sdk.pb.Filetransfer.FileTransferEvents.NewFileTransferEvent value) { nano.newFileTransfer = value.getNano(); return this; }
        public boolean hasConfigured() { return nano.configured != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent getConfigured() { return nano.configured == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent(nano.configured); }
        public FileTransferEvents setConfigured(com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent value) { nano.configured = value.getNano(); return this; }
        public boolean hasItemProgress() { return nano.itemProgress != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent getItemProgress() { return nano.itemProgress == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent(nano.itemProgress); }
        public FileTransferEvents setItemProgress(com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent value) { nano.itemProgress = value.getNano(); return this; }
        public boolean hasItemEnded() { return nano.itemEnded != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent getItemEnded() { return nano.itemEnded == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent(nano.itemEnded); }
        public FileTransferEvents setItemEnded(com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent value) { nano.itemEnded = value.getNano(); return this; }
        public boolean hasEnded() { return nano.ended != null; }
        public com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferEndedEvent getEnded() { return nano.ended == null ? null : new com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferEndedEvent(nano.ended); }
        public FileTransferEvents setEnded(com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferEndedEvent value) { nano.ended = value.getNano(); return this; }
        public boolean hasState() { return nano.state != null; }
        /**
         * Reuses SipFileTransferState, so the item-array behaviour described there (fresh list per
         * read, copy on append, shared elements) applies to the state an event carries.
         */
        public com.rendator.sdk.pb.Filetransfer.SipFileTransferState getState() { return nano.state == null ? null : new com.rendator.sdk.pb.Filetransfer.SipFileTransferState(nano.state); }
        public FileTransferEvents setState(com.rendator.sdk.pb.Filetransfer.SipFileTransferState value) { nano.state = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Carries a direction code and a remote address, the same two scalar fields as
         * SipFileTransferState but without an item array.
         */
        public static class NewFileTransferEvent {
            private com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.NewFileTransferEvent nano;
            public NewFileTransferEvent(com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.NewFileTransferEvent nano) {this.nano = nano;}
            public NewFileTransferEvent() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.NewFileTransferEvent();}
            public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.NewFileTransferEvent getNano() { return nano; }
            public int getFileTransferType() { return nano.fileTransferType; }
            public NewFileTransferEvent setFileTransferType(int value) { nano.fileTransferType = value; return this; }
            public String getRemoteAddress() { return nano.remoteAddress; }
            public NewFileTransferEvent setRemoteAddress(String value) { nano.remoteAddress = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Carries only an item array, handled with the same copy-on-append scheme as
         * SipFileTransferState.
         */
        public static class FileTransferConfiguredEvent {
            private com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent nano;
            public FileTransferConfiguredEvent(com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent nano) {this.nano = nano;}
            public FileTransferConfiguredEvent() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent();}
            public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent getNano() { return nano; }
            /**
             * As with the state's list getter, this returns a fresh list on each call whose
             * elements share the items stored in this event, so element setters change the event
             * but list edits do not.
             */
            public java.util.List<com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail> getFileItemsList() {
                java.util.List<com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail> list = new java.util.ArrayList<com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail>();
                for (com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail item : nano.fileItems) list.add(new com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail(item));
                return list;
            }
            public com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail getFileItems(int i) { return new com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail(nano.fileItems[i]); }
            public int getFileItemsCount() { return nano.fileItems.length; }
            /**
             * Grows the array by one per call. Starting from an empty array, copyOf returns length
             * 1 and the value lands at index 0; a null value throws before the array is replaced.
             */
            public FileTransferConfiguredEvent addFileItems(com.rendator.sdk.pb.Filetransfer.SipFileTransferItemDetail value) {
                com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail[] a = java.util.Arrays.copyOf(nano.fileItems, nano.fileItems.length + 1);
                a[a.length - 1] = value.getNano(); nano.fileItems = a; return this;
            }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Holds only a percent and no handle of its own, so the enclosing FileTransferEvents
         * handles are the only identifiers carried alongside it.
         */
        public static class FileTransferItemProgressEvent {
            private com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent nano;
            public FileTransferItemProgressEvent(com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent nano) {this.nano = nano;}
            public FileTransferItemProgressEvent() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent();}
            public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent getNano() { return nano; }
            /**
             * Stored as a plain int; nothing here clamps it to 0–100, so values outside that range
             * pass through unchanged.
             */
            public int getPercent() { return nano.percent; }
            public FileTransferItemProgressEvent setPercent(int value) { nano.percent = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Holds a single int end reason; any int is accepted, including values that are not among
         * the FileTransferItemEndReason constants.
         */
        public static class FileTransferItemEndedEvent {
            private com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent nano;
            public FileTransferItemEndedEvent(com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent nano) {this.nano = nano;}
            public FileTransferItemEndedEvent() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent();}
            public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent getNano() { return nano; }
            public int getEndReason() { return nano.endReason; }
            public FileTransferItemEndedEvent setEndReason(int value) { nano.endReason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Has the same shape as FileTransferItemEndedEvent, a single int endReason, but is a
         * separate type, so setEnded and setItemEnded cannot be given each other's values.
         */
        public static class FileTransferEndedEvent {
            private com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferEndedEvent nano;
            public FileTransferEndedEvent(com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferEndedEvent nano) {this.nano = nano;}
            public FileTransferEndedEvent() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferEndedEvent();}
            public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferEndedEvent getNano() { return nano; }
            /**
             * Any int is stored unchanged; for example
             * setEndReason(FileTransferItemEndReason_Failed) stores 1330 and getEndReason then
             * returns 1330.
             */
            public int getEndReason() { return nano.endReason; }
            public FileTransferEndedEvent setEndReason(int value) { nano.endReason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

}
