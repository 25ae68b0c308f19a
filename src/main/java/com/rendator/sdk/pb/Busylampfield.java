/*
 * Typed wrappers over the nano message classes of the busy lamp field protocol. Each class holds
 * one reference to a nano object and turns its field reads and writes into getters and chainable
 * setters. BusyLampFieldApi names a phone, account and BLF handle and carries optional
 * sub-messages to create a field, add a remote line, start, end, answer or join a call.
 * BusyLampFieldEvents carries the same handles with optional sub-messages for subscriptions, line
 * state and errors, where line state is a BusyLampFieldRemoteLineState holding
 * BusyLampFieldRemoteLineCallInfo entries that may each carry a DialogInfo. Message-typed getters
 * build a fresh wrapper over the stored nano object on every call, and setters store the nano
 * object of the wrapper passed in, so parent and child share state afterwards.
 */
package com.rendator.sdk.pb;

/** SIP busy lamp field messages: monitoring the calls of remote lines (RFC 4235 dialog state). */
public interface Busylampfield {

    /**
     * Integer codes in three disjoint blocks: dialog states 1100 to 1150 in steps of 10, dialog
     * directions 1300 to 1320, and subscription states 1410 to 1430. Because the blocks do not
     * overlap, a value alone tells which group it comes from. As interface fields these are
     * implicitly public static final. The fields in the classes below are plain int, so no setter
     * checks a value against these constants and any int is accepted.
     */
    int DialogState_NotSpecified = 1100;
    int DialogState_Trying = 1110;
    int DialogState_Proceeding = 1120;
    int DialogState_Early = 1130;
    int DialogState_Confirmed = 1140;
    int DialogState_Terminated = 1150;
    /**
     * Direction codes open their own block at 1300, so no value from 1160 to 1299 matches any
     * constant here.
     */
    int DialogDirection_NotSpecified = 1300;
    int DialogDirection_Initiator = 1310;
    int DialogDirection_Recipient = 1320;
    /**
     * The subscription block starts at 1410, not 1400, so 1400 itself matches no constant.
     */
    int SubscriptionState_Pending = 1410;
    int SubscriptionState_Active = 1420;
    int SubscriptionState_Terminated = 1430;

    /**
     * As a member of an interface this class is implicitly public and static, so it is created
     * without any outer instance, for example new Busylampfield.DialogInfo().
     */
    class DialogInfo {
        /**
         * The only state of the wrapper: every accessor reads or writes through this reference, so
         * two wrappers built over one nano object see each other's changes.
         */
        private com.rendator.sdk.pb.nano.Busylampfield.DialogInfo nano;
        /**
         * Adopts the given nano object without copying it. A null argument is stored as is, and
         * the first accessor call then throws NullPointerException.
         */
        public DialogInfo(com.rendator.sdk.pb.nano.Busylampfield.DialogInfo nano) {this.nano = nano;}
        /**
         * Starts from a fresh nano object, so the values a new wrapper reports are whatever that
         * class initialises its fields to.
         */
        public DialogInfo() {nano = new com.rendator.sdk.pb.nano.Busylampfield.DialogInfo();}
        /**
         * Returns the live object, not a copy: changes made through it show up in this wrapper and
         * in any parent message that holds it.
         */
        public com.rendator.sdk.pb.nano.Busylampfield.DialogInfo getNano() { return nano; }
        public String getId() { return nano.id; }
        public DialogInfo setId(String value) { nano.id = value; return this; }
        /**
         * Appearance and direction are plain ints. setDirection accepts any value and does not
         * compare it with the DialogDirection_ constants.
         */
        public int getAppearance() { return nano.appearance; }
        public DialogInfo setAppearance(int value) { nano.appearance = value; return this; }
        public int getDirection() { return nano.direction; }
        public DialogInfo setDirection(int value) { nano.direction = value; return this; }
        public boolean getExclusive() { return nano.exclusive; }
        public DialogInfo setExclusive(boolean value) { nano.exclusive = value; return this; }
        /**
         * Presence of a sub-message is a null test on the nano field, so hasDialogId returns false
         * exactly when getDialogId returns null.
         */
        public boolean hasDialogId() { return nano.dialogId != null; }
        /**
         * Each call wraps the stored nano object in a new DialogId. Two calls therefore return
         * wrappers that are not == but still edit the same data, so compare contents rather than
         * wrapper identity.
         */
        public com.rendator.sdk.pb.Busylampfield.DialogInfo.DialogId getDialogId() { return nano.dialogId == null ? null : new com.rendator.sdk.pb.Busylampfield.DialogInfo.DialogId(nano.dialogId); }
        /**
         * Stores the nano object of value, not a copy, so later setCallId calls on value still
         * change this DialogInfo. A null value throws NullPointerException from value.getNano()
         * before anything is stored, leaving the field as it was.
         */
        public DialogInfo setDialogId(com.rendator.sdk.pb.Busylampfield.DialogInfo.DialogId value) { nano.dialogId = value.getNano(); return this; }
        public boolean hasLocalParticipant() { return nano.localParticipant != null; }
        /**
         * Local and remote participant share the Participant wrapper type; only the nano field
         * that is read or written differs.
         */
        public com.rendator.sdk.pb.Busylampfield.DialogInfo.Participant getLocalParticipant() { return nano.localParticipant == null ? null : new com.rendator.sdk.pb.Busylampfield.DialogInfo.Participant(nano.localParticipant); }
        public DialogInfo setLocalParticipant(com.rendator.sdk.pb.Busylampfield.DialogInfo.Participant value) { nano.localParticipant = value.getNano(); return this; }
        public boolean hasRemoteParticipant() { return nano.remoteParticipant != null; }
        public com.rendator.sdk.pb.Busylampfield.DialogInfo.Participant getRemoteParticipant() { return nano.remoteParticipant == null ? null : new com.rendator.sdk.pb.Busylampfield.DialogInfo.Participant(nano.remoteParticipant); }
        public DialogInfo setRemoteParticipant(com.rendator.sdk.pb.Busylampfield.DialogInfo.Participant value) { nano.remoteParticipant = value.getNano(); return this; }
        public boolean hasReplaces() { return nano.replaces != null; }
        /**
         * Replaces reuses the DialogId type, so it carries the same call id and two tags as
         * getDialogId but is kept in its own field.
         */
        public com.rendator.sdk.pb.Busylampfield.DialogInfo.DialogId getReplaces() { return nano.replaces == null ? null : new com.rendator.sdk.pb.Busylampfield.DialogInfo.DialogId(nano.replaces); }
        public DialogInfo setReplaces(com.rendator.sdk.pb.Busylampfield.DialogInfo.DialogId value) { nano.replaces = value.getNano(); return this; }
        public boolean hasStateInfo() { return nano.stateInfo != null; }
        public com.rendator.sdk.pb.Busylampfield.DialogInfo.StateInfo getStateInfo() { return nano.stateInfo == null ? null : new com.rendator.sdk.pb.Busylampfield.DialogInfo.StateInfo(nano.stateInfo); }
        public DialogInfo setStateInfo(com.rendator.sdk.pb.Busylampfield.DialogInfo.StateInfo value) { nano.stateInfo = value.getNano(); return this; }
        /**
         * Delegates to the nano object, so the text is whatever that class produces; the wrapper
         * adds nothing of its own. Every other toString here works the same way.
         */
        @Override public String toString() { return nano.toString(); }
        /**
         * Three strings, a call id plus local and remote tag, form one dialog key. getDialogId and
         * getReplaces both return this type.
         */
        public static class DialogId {
            private com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.DialogId nano;
            public DialogId(com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.DialogId nano) {this.nano = nano;}
            public DialogId() {nano = new com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.DialogId();}
            public com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.DialogId getNano() { return nano; }
            public String getCallId() { return nano.callId; }
            public DialogId setCallId(String value) { nano.callId = value; return this; }
            public String getLocalTag() { return nano.localTag; }
            public DialogId setLocalTag(String value) { nano.localTag = value; return this; }
            public String getRemoteTag() { return nano.remoteTag; }
            public DialogId setRemoteTag(String value) { nano.remoteTag = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Identity is a message wrapped by Phone.NameAddress, held by its nano object, while
         * target is a plain string.
         */
        public static class Participant {
            private com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.Participant nano;
            public Participant(com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.Participant nano) {this.nano = nano;}
            public Participant() {nano = new com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.Participant();}
            public com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.Participant getNano() { return nano; }
            public boolean hasIdentity() { return nano.identity != null; }
            /**
             * Returns null when no identity is set, so test hasIdentity before calling methods on
             * the result.
             */
            public com.rendator.sdk.pb.Phone.NameAddress getIdentity() { return nano.identity == null ? null : new com.rendator.sdk.pb.Phone.NameAddress(nano.identity); }
            /**
             * Takes the nano object out of the Phone.NameAddress wrapper, so this participant and
             * that wrapper share one object after the call.
             */
            public Participant setIdentity(com.rendator.sdk.pb.Phone.NameAddress value) { nano.identity = value.getNano(); return this; }
            public String getTarget() { return nano.target; }
            public Participant setTarget(String value) { nano.target = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * State, event and code are three independent ints. Their setters accept any value, and
         * nothing here ties state to the DialogState_ constants.
         */
        public static class StateInfo {
            private com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.StateInfo nano;
            public StateInfo(com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.StateInfo nano) {this.nano = nano;}
            public StateInfo() {nano = new com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.StateInfo();}
            public com.rendator.sdk.pb.nano.Busylampfield.DialogInfo.StateInfo getNano() { return nano; }
            public int getState() { return nano.state; }
            public StateInfo setState(int value) { nano.state = value; return this; }
            public int getEvent() { return nano.event; }
            public StateInfo setEvent(int value) { nano.event = value; return this; }
            public int getCode() { return nano.code; }
            public StateInfo setCode(int value) { nano.code = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * One call seen on a remote line: the line handle string, an optional DialogInfo and two flags
     * for held and parked. BusyLampFieldRemoteLineState keeps an array of these.
     */
    class BusyLampFieldRemoteLineCallInfo {
        private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo nano;
        public BusyLampFieldRemoteLineCallInfo(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo nano) {this.nano = nano;}
        public BusyLampFieldRemoteLineCallInfo() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo();}
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo getNano() { return nano; }
        public String getRemoteLineHandle() { return nano.remoteLineHandle; }
        public BusyLampFieldRemoteLineCallInfo setRemoteLineHandle(String value) { nano.remoteLineHandle = value; return this; }
        /**
         * hasDialog is the null test on the nano field; getDialog returns null in the same case.
         */
        public boolean hasDialog() { return nano.dialog != null; }
        public com.rendator.sdk.pb.Busylampfield.DialogInfo getDialog() { return nano.dialog == null ? null : new com.rendator.sdk.pb.Busylampfield.DialogInfo(nano.dialog); }
        public BusyLampFieldRemoteLineCallInfo setDialog(com.rendator.sdk.pb.Busylampfield.DialogInfo value) { nano.dialog = value.getNano(); return this; }
        public boolean getIsHeld() { return nano.isHeld; }
        public BusyLampFieldRemoteLineCallInfo setIsHeld(boolean value) { nano.isHeld = value; return this; }
        public boolean getIsParked() { return nano.isParked; }
        public BusyLampFieldRemoteLineCallInfo setIsParked(boolean value) { nano.isParked = value; return this; }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * State of one remote line: its handle plus the calls on it, kept in the nano object as an
     * array. This wrapper changes that array only through addCalls, which appends.
     */
    class BusyLampFieldRemoteLineState {
        private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState nano;
        public BusyLampFieldRemoteLineState(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState nano) {this.nano = nano;}
        public BusyLampFieldRemoteLineState() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState();}
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState getNano() { return nano; }
        public String getRemoteLineHandle() { return nano.remoteLineHandle; }
        public BusyLampFieldRemoteLineState setRemoteLineHandle(String value) { nano.remoteLineHandle = value; return this; }
        /**
         * Builds a new ArrayList on each call, one fresh wrapper per array element in array order.
         * Adding to or removing from the returned list leaves the message unchanged, while setters
         * called on its elements write through to the shared nano objects.
         */
        public java.util.List<com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineCallInfo> getCallsList() {
            java.util.List<com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineCallInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineCallInfo>();
            for (com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo item : nano.calls) list.add(new com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineCallInfo(item));
            return list;
        }
        /**
         * Index i must lie in 0 to getCallsCount() minus 1; any other value throws
         * ArrayIndexOutOfBoundsException from the array access. Each call returns a new wrapper
         * over the stored element.
         */
        public com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineCallInfo getCalls(int i) { return new com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineCallInfo(nano.calls[i]); }
        public int getCallsCount() { return nano.calls.length; }
        /**
         * Appends by copying the whole array one slot longer and storing value's nano object in
         * the last slot, so each append costs time proportional to the current count. With two
         * calls stored, the copy has length 3, the new call goes to index 2, and getCallsCount
         * then returns 3.
         */
        public BusyLampFieldRemoteLineState addCalls(com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineCallInfo value) {
            com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo[] a = java.util.Arrays.copyOf(nano.calls, nano.calls.length + 1);
            // If value is null, value.getNano() throws before nano.calls is replaced, so the
            // stored array is left as it was.
            a[a.length - 1] = value.getNano(); nano.calls = a; return this;
        }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Settings passed to BusyLampFieldApi.setCreate: a list of allowed barge-in mode ints and a
     * silent-alert flag.
     */
    class BusyLampFieldRemoteLineSetSettings {
        private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineSetSettings nano;
        public BusyLampFieldRemoteLineSetSettings(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineSetSettings nano) {this.nano = nano;}
        public BusyLampFieldRemoteLineSetSettings() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineSetSettings();}
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineSetSettings getNano() { return nano; }
        /**
         * Boxes every int into a new list on each call; changes to the list do not reach the
         * stored array.
         */
        public java.util.List<Integer> getAllowedBargeInModesList() {
            java.util.List<Integer> list = new java.util.ArrayList<Integer>();
            for (int item : nano.allowedBargeInModes) list.add(item);
            return list;
        }
        /**
         * Throws ArrayIndexOutOfBoundsException for an index outside 0 to
         * getAllowedBargeInModesCount() minus 1.
         */
        public int getAllowedBargeInModes(int i) { return nano.allowedBargeInModes[i]; }
        public int getAllowedBargeInModesCount() { return nano.allowedBargeInModes.length; }
        /**
         * Same copy-and-append scheme as addCalls: with two modes stored, Arrays.copyOf yields
         * length 3 with a zero at index 2, which value then overwrites. Duplicates are not
         * filtered, so adding one mode twice stores it twice.
         */
        public BusyLampFieldRemoteLineSetSettings addAllowedBargeInModes(int value) {
            int[] a = java.util.Arrays.copyOf(nano.allowedBargeInModes, nano.allowedBargeInModes.length + 1);
            a[a.length - 1] = value; nano.allowedBargeInModes = a; return this;
        }
        public boolean getAllowedSilentAlertMode() { return nano.allowedSilentAlertMode; }
        public BusyLampFieldRemoteLineSetSettings setAllowedSilentAlertMode(boolean value) { nano.allowedSilentAlertMode = value; return this; }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Three int handles select the phone, account and busy lamp field instance, and six optional
     * sub-messages describe the operation. Each sub-message has its own has, get and set methods;
     * nothing in this wrapper stops several being set at once or checks that any is set, so a
     * reader should test the has methods.
     */
    class BusyLampFieldApi {
        private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi nano;
        public BusyLampFieldApi(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi nano) {this.nano = nano;}
        public BusyLampFieldApi() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi();}
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi getNano() { return nano; }
        /**
         * The three handles are plain ints that the setters store unchecked; BusyLampFieldEvents
         * carries the same three.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public BusyLampFieldApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public BusyLampFieldApi setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getBlfHandle() { return nano.blfHandle; }
        public BusyLampFieldApi setBlfHandle(int value) { nano.blfHandle = value; return this; }
        /**
         * The create sub-message reuses the settings type defined above, shared by reference like
         * every other sub-message.
         */
        public boolean hasCreate() { return nano.create != null; }
        public com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineSetSettings getCreate() { return nano.create == null ? null : new com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineSetSettings(nano.create); }
        public BusyLampFieldApi setCreate(com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineSetSettings value) { nano.create = value.getNano(); return this; }
        /**
         * Adding a remote line takes a Line, which names that line only by string.
         */
        public boolean hasAddRemoteLine() { return nano.addRemoteLine != null; }
        public com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Line getAddRemoteLine() { return nano.addRemoteLine == null ? null : new com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Line(nano.addRemoteLine); }
        public BusyLampFieldApi setAddRemoteLine(com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Line value) { nano.addRemoteLine = value.getNano(); return this; }
        /**
         * Start and end hold Empty messages. The Empty wrapper exposes no fields, so setting one
         * only makes hasStart or hasEnd return true.
         */
        public boolean hasStart() { return nano.start != null; }
        public com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Empty getStart() { return nano.start == null ? null : new com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Empty(nano.start); }
        public BusyLampFieldApi setStart(com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Empty value) { nano.start = value.getNano(); return this; }
        public boolean hasEnd() { return nano.end != null; }
        public com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Empty getEnd() { return nano.end == null ? null : new com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Empty(nano.end); }
        public BusyLampFieldApi setEnd(com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Empty value) { nano.end = value.getNano(); return this; }
        /**
         * Answer and join share the Call type; which operation is meant follows from the field
         * that holds it, not from the Call contents.
         */
        public boolean hasAnswerCall() { return nano.answerCall != null; }
        public com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Call getAnswerCall() { return nano.answerCall == null ? null : new com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Call(nano.answerCall); }
        public BusyLampFieldApi setAnswerCall(com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Call value) { nano.answerCall = value.getNano(); return this; }
        public boolean hasJoinCall() { return nano.joinCall != null; }
        public com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Call getJoinCall() { return nano.joinCall == null ? null : new com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Call(nano.joinCall); }
        public BusyLampFieldApi setJoinCall(com.rendator.sdk.pb.Busylampfield.BusyLampFieldApi.Call value) { nano.joinCall = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Exposes no fields; a fresh instance from the no-argument constructor is enough to pass
         * to setStart or setEnd.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Empty();}
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Holds one remote line string and is what setAddRemoteLine takes.
         */
        public static class Line {
            private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Line nano;
            public Line(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Line nano) {this.nano = nano;}
            public Line() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Line();}
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Line getNano() { return nano; }
            public String getRemoteLine() { return nano.remoteLine; }
            public Line setRemoteLine(String value) { nano.remoteLine = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Identifies a call by remote line string and dialog id string, plus optional media info
         * and two ints, appearance and mode. The dialog id here is a single string, unlike the
         * three-string DialogInfo.DialogId message.
         */
        public static class Call {
            private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Call nano;
            public Call(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Call nano) {this.nano = nano;}
            public Call() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Call();}
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi.Call getNano() { return nano; }
            public String getRemoteLine() { return nano.remoteLine; }
            public Call setRemoteLine(String value) { nano.remoteLine = value; return this; }
            public String getDialogId() { return nano.dialogId; }
            public Call setDialogId(String value) { nano.dialogId = value; return this; }
            public boolean hasMediaInfo() { return nano.mediaInfo != null; }
            /**
             * Media info comes from the Conversation wrappers and is shared by reference the same
             * way as the other sub-messages; null when unset.
             */
            public com.rendator.sdk.pb.Conversation.MediaInfo getMediaInfo() { return nano.mediaInfo == null ? null : new com.rendator.sdk.pb.Conversation.MediaInfo(nano.mediaInfo); }
            public Call setMediaInfo(com.rendator.sdk.pb.Conversation.MediaInfo value) { nano.mediaInfo = value.getNano(); return this; }
            public int getAppearance() { return nano.appearance; }
            public Call setAppearance(int value) { nano.appearance = value; return this; }
            /**
             * Mode is any int. The allowed barge-in modes in BusyLampFieldRemoteLineSetSettings
             * are ints too, but nothing here checks one against the other.
             */
            public int getMode() { return nano.mode; }
            public Call setMode(int value) { nano.mode = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Same three handles as BusyLampFieldApi, followed by five optional event sub-messages. A
     * reader finds the event kinds present by testing each has method, since each getter returns
     * null when its field is unset.
     */
    class BusyLampFieldEvents {
        private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents nano;
        public BusyLampFieldEvents(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents nano) {this.nano = nano;}
        public BusyLampFieldEvents() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents();}
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public BusyLampFieldEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public BusyLampFieldEvents setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getBlfHandle() { return nano.blfHandle; }
        public BusyLampFieldEvents setBlfHandle(int value) { nano.blfHandle = value; return this; }
        /**
         * Each event getter below wraps the stored nano object in a new wrapper per call, and each
         * setter shares value's nano object with this message.
         */
        public boolean hasRemoteLineNewSubscription() { return nano.remoteLineNewSubscription != null; }
        public com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent getRemoteLineNewSubscription() { return nano.remoteLineNewSubscription == null ? null : new com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent(nano.remoteLineNewSubscription); }
        public BusyLampFieldEvents setRemoteLineNewSubscription(com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent value) { nano.remoteLineNewSubscription = value.getNano(); return this; }
        public boolean hasRemoteLineSubscriptionStateChanged() { return nano.remoteLineSubscriptionStateChanged != null; }
        public com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent getRemoteLineSubscriptionStateChanged() { return nano.remoteLineSubscriptionStateChanged == null ? null : new com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent(nano.remoteLineSubscriptionStateChanged); }
        public BusyLampFieldEvents setRemoteLineSubscriptionStateChanged(com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent value) { nano.remoteLineSubscriptionStateChanged = value.getNano(); return this; }
        public boolean hasRemoteLineStateChanged() { return nano.remoteLineStateChanged != null; }
        public com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent getRemoteLineStateChanged() { return nano.remoteLineStateChanged == null ? null : new com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent(nano.remoteLineStateChanged); }
        public BusyLampFieldEvents setRemoteLineStateChanged(com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent value) { nano.remoteLineStateChanged = value.getNano(); return this; }
        public boolean hasRemoteLineSubscriptionEnded() { return nano.remoteLineSubscriptionEnded != null; }
        public com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent getRemoteLineSubscriptionEnded() { return nano.remoteLineSubscriptionEnded == null ? null : new com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent(nano.remoteLineSubscriptionEnded); }
        public BusyLampFieldEvents setRemoteLineSubscriptionEnded(com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent value) { nano.remoteLineSubscriptionEnded = value.getNano(); return this; }
        public boolean hasError() { return nano.error != null; }
        public com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.ErrorEvent getError() { return nano.error == null ? null : new com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.ErrorEvent(nano.error); }
        public BusyLampFieldEvents setError(com.rendator.sdk.pb.Busylampfield.BusyLampFieldEvents.ErrorEvent value) { nano.error = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Carries the line handle and, optionally, a full BusyLampFieldRemoteLineState with its
         * calls; RemoteLineStateChangedEvent has the same two fields in its own type.
         */
        public static class RemoteLineNewSubscriptionEvent {
            private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent nano;
            public RemoteLineNewSubscriptionEvent(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent nano) {this.nano = nano;}
            public RemoteLineNewSubscriptionEvent() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent();}
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent getNano() { return nano; }
            public String getRemoteLineHandle() { return nano.remoteLineHandle; }
            public RemoteLineNewSubscriptionEvent setRemoteLineHandle(String value) { nano.remoteLineHandle = value; return this; }
            public boolean hasState() { return nano.state != null; }
            /**
             * Returns a wrapper over the shared state object, so adding calls through it changes
             * this event.
             */
            public com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineState getState() { return nano.state == null ? null : new com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineState(nano.state); }
            public RemoteLineNewSubscriptionEvent setState(com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineState value) { nano.state = value.getNano(); return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * The subscription state is a plain int; the SubscriptionState_ constants span 1410 to
         * 1430, but the setter stores any value.
         */
        public static class RemoteLineSubscriptionStateChangedEvent {
            private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent nano;
            public RemoteLineSubscriptionStateChangedEvent(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent nano) {this.nano = nano;}
            public RemoteLineSubscriptionStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent getNano() { return nano; }
            public String getRemoteLineHandle() { return nano.remoteLineHandle; }
            public RemoteLineSubscriptionStateChangedEvent setRemoteLineHandle(String value) { nano.remoteLineHandle = value; return this; }
            public int getSubscriptionState() { return nano.subscriptionState; }
            public RemoteLineSubscriptionStateChangedEvent setSubscriptionState(int value) { nano.subscriptionState = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Same shape as RemoteLineNewSubscriptionEvent: a handle and an optional line state, kept
         * in a separate field of BusyLampFieldEvents.
         */
        public static class RemoteLineStateChangedEvent {
            private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent nano;
            public RemoteLineStateChangedEvent(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent nano) {this.nano = nano;}
            public RemoteLineStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent getNano() { return nano; }
            public String getRemoteLineHandle() { return nano.remoteLineHandle; }
            public RemoteLineStateChangedEvent setRemoteLineHandle(String value) { nano.remoteLineHandle = value; return this; }
            public boolean hasState() { return nano.state != null; }
            public com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineState getState() { return nano.state == null ? null : new com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineState(nano.state); }
            public RemoteLineStateChangedEvent setState(com.rendator.sdk.pb.Busylampfield.BusyLampFieldRemoteLineState value) { nano.state = value.getNano(); return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * The end reason is an int, and this interface defines no constant group for it.
         */
        public static class RemoteLineSubscriptionEndedEvent {
            private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent nano;
            public RemoteLineSubscriptionEndedEvent(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent nano) {this.nano = nano;}
            public RemoteLineSubscriptionEndedEvent() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent();}
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent getNano() { return nano; }
            public String getRemoteLineHandle() { return nano.remoteLineHandle; }
            public RemoteLineSubscriptionEndedEvent setRemoteLineHandle(String value) { nano.remoteLineHandle = value; return this; }
            public int getEndReason() { return nano.endReason; }
            public RemoteLineSubscriptionEndedEvent setEndReason(int value) { nano.endReason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Pairs a remote line string with error text. Unlike the other events it names the line
         * through remoteLine rather than remoteLineHandle.
         */
        public static class ErrorEvent {
            private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.ErrorEvent nano;
            public ErrorEvent(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.ErrorEvent nano) {this.nano = nano;}
            public ErrorEvent() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.ErrorEvent();}
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.ErrorEvent getNano() { return nano; }
            public String getRemoteLine() { return nano.remoteLine; }
            public ErrorEvent setRemoteLine(String value) { nano.remoteLine = value; return this; }
            public String getErrorText() { return nano.errorText; }
            public ErrorEvent setErrorText(String value) { nano.errorText = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

}
