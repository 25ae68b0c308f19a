/*
 * Wraps the nano message classes of the same names in thin, chainable accessor objects. They cover
 * a contact card, the request that drives card operations, and the events that report their
 * outcome. Every wrapper holds one nano object and reads or writes its fields directly, so a
 * wrapper and the nano object it wraps are two views of the same state. Nested message getters
 * build a new wrapper around the child nano object on each call, and setters store the child's
 * nano reference, so later edits through either side show up in the parent. A caller fills an
 * XmppVCardApi with handles plus a create or fetchVCard part, and reads XmppVCardEvents whose has
 * methods tell which parts are present.
 */
package com.rendator.sdk.pb;

/** XMPP vCard messages: fetching a contact's card. */
public interface Xmppvcard {

    /**
     * Contact card fields. Scalar getters return the stored value as-is. The three nested parts
     * (name, organization, photo) show absence through their has method and a null getter. The two
     * repeated parts (telephones, emails) are kept as arrays in the nano object.
     */
    class XmppVCardDetail {
        /**
         * The single backing object. Only the constructors assign it, so every accessor of this
         * instance reads and writes the same nano card.
         */
        private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail nano;
        /**
         * Wraps the given object without copying it, so changes through this wrapper are visible
         * to anyone else holding that nano reference, and the reverse. A null argument is stored
         * as-is and makes each field accessor and toString throw NullPointerException.
         */
        public XmppVCardDetail(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail nano) {this.nano = nano;}
        /**
         * Starts from a fresh nano card whose field defaults come from the nano class.
         */
        public XmppVCardDetail() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail();}
        /**
         * Returns the live backing object, not a copy, for code that works with the nano layer
         * directly.
         */
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail getNano() { return nano; }
        public String getFormattedname() { return nano.formattedname; }
        public XmppVCardDetail setFormattedname(String value) { nano.formattedname = value; return this; }
        public boolean hasName() { return nano.name != null; }
        /**
         * Builds a new Name wrapper on every call around the same nano child. Two calls therefore
         * return distinct wrappers that share state, and setFamily on either one changes this
         * card. Returns null rather than an empty Name when no name is set, so check hasName
         * first.
         */
        public com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Name getName() { return nano.name == null ? null : new com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Name(nano.name); }
        /**
         * Stores the reference held by value rather than a copy, so edits made through value
         * afterwards still change this card. Passing null throws NullPointerException from
         * value.getNano() and leaves the current name in place.
         */
        public XmppVCardDetail setName(com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Name value) { nano.name = value.getNano(); return this; }
        public String getNickname() { return nano.nickname; }
        public XmppVCardDetail setNickname(String value) { nano.nickname = value; return this; }
        public boolean hasOrganization() { return nano.organization != null; }
        public com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Organization getOrganization() { return nano.organization == null ? null : new com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Organization(nano.organization); }
        public XmppVCardDetail setOrganization(com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Organization value) { nano.organization = value.getNano(); return this; }
        public String getTitle() { return nano.title; }
        public XmppVCardDetail setTitle(String value) { nano.title = value; return this; }
        public String getRole() { return nano.role; }
        public XmppVCardDetail setRole(String value) { nano.role = value; return this; }
        public String getUrl() { return nano.url; }
        public XmppVCardDetail setUrl(String value) { nano.url = value; return this; }
        public String getBirthday() { return nano.birthday; }
        public XmppVCardDetail setBirthday(String value) { nano.birthday = value; return this; }
        public boolean hasPhoto() { return nano.photo != null; }
        /**
         * Same rule as getName: null when absent, otherwise a fresh wrapper that writes through to
         * this card's photo.
         */
        public com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Photo getPhoto() { return nano.photo == null ? null : new com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Photo(nano.photo); }
        public XmppVCardDetail setPhoto(com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Photo value) { nano.photo = value.getNano(); return this; }
        /**
         * Returns a new ArrayList on each call, filled with fresh wrappers in array order. Adding
         * or removing items in that list does not change the card. Setting fields on an element
         * does change it, since each wrapper shares its nano telephone. Use addTelephoneList to
         * grow the card.
         */
        public java.util.List<com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Telephone> getTelephoneListList() {
            java.util.List<com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Telephone> list = new java.util.ArrayList<com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Telephone>();
            for (com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone item : nano.telephoneList) list.add(new com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Telephone(item));
            return list;
        }
        /**
         * Indexes the backing array directly, so i must be in 0 to getTelephoneListCount() - 1.
         * Any other value throws ArrayIndexOutOfBoundsException.
         */
        public com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Telephone getTelephoneList(int i) { return new com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Telephone(nano.telephoneList[i]); }
        public int getTelephoneListCount() { return nano.telephoneList.length; }
        /**
         * Appends by replacing the array with a copy one slot longer. With two telephones stored,
         * copyOf yields a length-3 array: slots 0 and 1 hold the old references and slot 2 takes
         * value's nano. Each call copies the whole array, so adding n items one at a time copies
         * about n squared over two references in total.
         */
        public XmppVCardDetail addTelephoneList(com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Telephone value) {
            com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone[] a = java.util.Arrays.copyOf(nano.telephoneList, nano.telephoneList.length + 1);
            // The new array is assigned to the card only after the slot is filled. A null value
            // therefore throws NullPointerException here and the stored list stays as it was.
            a[a.length - 1] = value.getNano(); nano.telephoneList = a; return this;
        }
        /**
         * Same copy rules as getTelephoneListList: a fresh list of fresh wrappers, where list
         * changes stay local but element field changes reach the card.
         */
        public java.util.List<com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Email> getEmailListList() {
            java.util.List<com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Email> list = new java.util.ArrayList<com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Email>();
            for (com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email item : nano.emailList) list.add(new com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Email(item));
            return list;
        }
        /**
         * Throws ArrayIndexOutOfBoundsException for any i outside 0 to getEmailListCount() - 1.
         */
        public com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Email getEmailList(int i) { return new com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Email(nano.emailList[i]); }
        public int getEmailListCount() { return nano.emailList.length; }
        /**
         * Grows the email array by one in the same copy-then-assign way as addTelephoneList, so a
         * null value leaves the stored emails unchanged.
         */
        public XmppVCardDetail addEmailList(com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail.Email value) {
            com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email[] a = java.util.Arrays.copyOf(nano.emailList, nano.emailList.length + 1);
            a[a.length - 1] = value.getNano(); nano.emailList = a; return this;
        }
        public String getNote() { return nano.note; }
        public XmppVCardDetail setNote(String value) { nano.note = value; return this; }
        /**
         * Delegates to the nano object, so the text is whatever that class produces; every wrapper
         * below does the same.
         */
        @Override public String toString() { return nano.toString(); }
        /**
         * Structured name parts. Each is a plain string field read and written straight through to
         * the nano name.
         */
        public static class Name {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Name nano;
            public Name(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Name nano) {this.nano = nano;}
            public Name() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Name();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Name getNano() { return nano; }
            public String getFamily() { return nano.family; }
            public Name setFamily(String value) { nano.family = value; return this; }
            public String getGiven() { return nano.given; }
            public Name setGiven(String value) { nano.given = value; return this; }
            public String getMiddle() { return nano.middle; }
            public Name setMiddle(String value) { nano.middle = value; return this; }
            public String getPrefix() { return nano.prefix; }
            public Name setPrefix(String value) { nano.prefix = value; return this; }
            public String getSuffix() { return nano.suffix; }
            public Name setSuffix(String value) { nano.suffix = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Organization name and unit, kept as two independent string fields.
         */
        public static class Organization {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Organization nano;
            public Organization(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Organization nano) {this.nano = nano;}
            public Organization() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Organization();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Organization getNano() { return nano; }
            public String getName() { return nano.name; }
            public Organization setName(String value) { nano.name = value; return this; }
            public String getUnit() { return nano.unit; }
            public Organization setUnit(String value) { nano.unit = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Three independent fields: type, the bytes in binval and the string extval. No accessor
         * here checks that they agree or that any of them is filled.
         */
        public static class Photo {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Photo nano;
            public Photo(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Photo nano) {this.nano = nano;}
            public Photo() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Photo();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Photo getNano() { return nano; }
            public String getType() { return nano.type; }
            public Photo setType(String value) { nano.type = value; return this; }
            /**
             * Returns the stored array itself, so writing into the returned bytes changes the
             * photo in place. A caller that needs its own bytes must clone them.
             */
            public byte[] getBinval() { return nano.binval; }
            /**
             * Keeps a reference to the caller's array, so later changes to that array show up in
             * the photo.
             */
            public Photo setBinval(byte[] value) { nano.binval = value; return this; }
            public String getExtval() { return nano.extval; }
            public Photo setExtval(String value) { nano.extval = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * One phone number plus independent boolean flags. Each setter touches only its own field,
         * so any combination of flags can be set at once.
         */
        public static class Telephone {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone nano;
            public Telephone(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone nano) {this.nano = nano;}
            public Telephone() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone getNano() { return nano; }
            public String getNumber() { return nano.number; }
            public Telephone setNumber(String value) { nano.number = value; return this; }
            public boolean getHome() { return nano.home; }
            public Telephone setHome(boolean value) { nano.home = value; return this; }
            public boolean getWork() { return nano.work; }
            public Telephone setWork(boolean value) { nano.work = value; return this; }
            public boolean getVoice() { return nano.voice; }
            public Telephone setVoice(boolean value) { nano.voice = value; return this; }
            public boolean getFax() { return nano.fax; }
            public Telephone setFax(boolean value) { nano.fax = value; return this; }
            public boolean getPager() { return nano.pager; }
            public Telephone setPager(boolean value) { nano.pager = value; return this; }
            public boolean getMsg() { return nano.msg; }
            public Telephone setMsg(boolean value) { nano.msg = value; return this; }
            public boolean getCell() { return nano.cell; }
            public Telephone setCell(boolean value) { nano.cell = value; return this; }
            public boolean getVideo() { return nano.video; }
            public Telephone setVideo(boolean value) { nano.video = value; return this; }
            public boolean getBbs() { return nano.bbs; }
            public Telephone setBbs(boolean value) { nano.bbs = value; return this; }
            public boolean getModem() { return nano.modem; }
            public Telephone setModem(boolean value) { nano.modem = value; return this; }
            public boolean getIsdn() { return nano.isdn; }
            public Telephone setIsdn(boolean value) { nano.isdn = value; return this; }
            public boolean getPcs() { return nano.pcs; }
            public Telephone setPcs(boolean value) { nano.pcs = value; return this; }
            public boolean getPref() { return nano.pref; }
            public Telephone setPref(boolean value) { nano.pref = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * One email address plus independent boolean flags, with each setter changing only its own
         * field.
         */
        public static class Email {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email nano;
            public Email(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email nano) {this.nano = nano;}
            public Email() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email getNano() { return nano; }
            public String getUserid() { return nano.userid; }
            public Email setUserid(String value) { nano.userid = value; return this; }
            public boolean getHome() { return nano.home; }
            public Email setHome(boolean value) { nano.home = value; return this; }
            public boolean getWork() { return nano.work; }
            public Email setWork(boolean value) { nano.work = value; return this; }
            public boolean getInternet() { return nano.internet; }
            public Email setInternet(boolean value) { nano.internet = value; return this; }
            public boolean getPref() { return nano.pref; }
            public Email setPref(boolean value) { nano.pref = value; return this; }
            public boolean getX400() { return nano.x400; }
            public Email setX400(boolean value) { nano.x400 = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Request message. Three integer handles identify the target, and the create and fetchVCard
     * parts carry the operation. The two parts are separate fields, so a caller can set one, both
     * or neither. A reader uses hasCreate and hasFetchVCard to see which are present.
     */
    class XmppVCardApi {
        private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi nano;
        public XmppVCardApi(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi nano) {this.nano = nano;}
        public XmppVCardApi() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi();}
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi getNano() { return nano; }
        /**
         * The handles are plain ints passed through unchanged. This class adds no default beyond
         * the nano class's and does no range check.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public XmppVCardApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public XmppVCardApi setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getVcardHandle() { return nano.vcardHandle; }
        public XmppVCardApi setVcardHandle(int value) { nano.vcardHandle = value; return this; }
        /**
         * Presence of create is the whole signal here, because Empty carries no data.
         */
        public boolean hasCreate() { return nano.create != null; }
        public com.rendator.sdk.pb.Xmppvcard.XmppVCardApi.Empty getCreate() { return nano.create == null ? null : new com.rendator.sdk.pb.Xmppvcard.XmppVCardApi.Empty(nano.create); }
        public XmppVCardApi setCreate(com.rendator.sdk.pb.Xmppvcard.XmppVCardApi.Empty value) { nano.create = value.getNano(); return this; }
        public boolean hasFetchVCard() { return nano.fetchVCard != null; }
        /**
         * Returns a new Jid wrapper around the stored child on each call, or null when no fetch
         * part is set.
         */
        public com.rendator.sdk.pb.Xmppvcard.XmppVCardApi.Jid getFetchVCard() { return nano.fetchVCard == null ? null : new com.rendator.sdk.pb.Xmppvcard.XmppVCardApi.Jid(nano.fetchVCard); }
        /**
         * Stores value's nano by reference; a null value throws NullPointerException and leaves
         * the field unchanged.
         */
        public XmppVCardApi setFetchVCard(com.rendator.sdk.pb.Xmppvcard.XmppVCardApi.Jid value) { nano.fetchVCard = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Message with no fields of its own; only its presence in a parent carries meaning.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi.Empty();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Wraps one JID string and serves as the fetchVCard part of the request.
         */
        public static class Jid {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi.Jid nano;
            public Jid(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi.Jid nano) {this.nano = nano;}
            public Jid() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi.Jid();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi.Jid getNano() { return nano; }
            public String getJid() { return nano.jid; }
            public Jid setJid(String value) { nano.jid = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Event message with the same three handle fields as XmppVCardApi. It also has three optional
     * parts: a fetched card, an operation result and an error. Each part is a separate field with
     * its own has method, so a reader should test each one rather than assume only one is set.
     */
    class XmppVCardEvents {
        private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents nano;
        public XmppVCardEvents(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents nano) {this.nano = nano;}
        public XmppVCardEvents() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents();}
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public XmppVCardEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public XmppVCardEvents setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getVcardHandle() { return nano.vcardHandle; }
        public XmppVCardEvents setVcardHandle(int value) { nano.vcardHandle = value; return this; }
        public boolean hasVcardFetched() { return nano.vcardFetched != null; }
        /**
         * Null when absent; otherwise a new wrapper around the stored event that shares its state.
         */
        public com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.VCardFetchedEvent getVcardFetched() { return nano.vcardFetched == null ? null : new com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.VCardFetchedEvent(nano.vcardFetched); }
        public XmppVCardEvents setVcardFetched(com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.VCardFetchedEvent value) { nano.vcardFetched = value.getNano(); return this; }
        public boolean hasOperationResult() { return nano.operationResult != null; }
        public com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent getOperationResult() { return nano.operationResult == null ? null : new com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent(nano.operationResult); }
        public XmppVCardEvents setOperationResult(com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent value) { nano.operationResult = value.getNano(); return this; }
        public boolean hasError() { return nano.error != null; }
        public com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.ErrorEvent getError() { return nano.error == null ? null : new com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.ErrorEvent(nano.error); }
        public XmppVCardEvents setError(com.rendator.sdk.pb.Xmppvcard.XmppVCardEvents.ErrorEvent value) { nano.error = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Pairs a JID string with an optional card detail.
         */
        public static class VCardFetchedEvent {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardFetchedEvent nano;
            public VCardFetchedEvent(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardFetchedEvent nano) {this.nano = nano;}
            public VCardFetchedEvent() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardFetchedEvent();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardFetchedEvent getNano() { return nano; }
            public String getJid() { return nano.jid; }
            public VCardFetchedEvent setJid(String value) { nano.jid = value; return this; }
            public boolean hasDetail() { return nano.detail != null; }
            /**
             * Wraps the nano card in a new XmppVCardDetail on each call, so the returned card's
             * getters and setters act on this event's data. Returns null when hasDetail is false.
             */
            public com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail getDetail() { return nano.detail == null ? null : new com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail(nano.detail); }
            /**
             * Stores value's backing card by reference; a null value throws NullPointerException.
             */
            public VCardFetchedEvent setDetail(com.rendator.sdk.pb.Xmppvcard.XmppVCardDetail value) { nano.detail = value.getNano(); return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Outcome of an operation, given as two raw ints and the JID it concerns.
         */
        public static class VCardOperationResultEvent {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent nano;
            public VCardOperationResultEvent(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent nano) {this.nano = nano;}
            public VCardOperationResultEvent() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent getNano() { return nano; }
            /**
             * type and result are returned exactly as stored. No constants or checks are applied
             * here, so their meaning comes from the code that fills them.
             */
            public int getType() { return nano.type; }
            public VCardOperationResultEvent setType(int value) { nano.type = value; return this; }
            public int getResult() { return nano.result; }
            public VCardOperationResultEvent setResult(int value) { nano.result = value; return this; }
            public String getJid() { return nano.jid; }
            public VCardOperationResultEvent setJid(String value) { nano.jid = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Carries only a text description of an error.
         */
        public static class ErrorEvent {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.ErrorEvent nano;
            public ErrorEvent(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.ErrorEvent nano) {this.nano = nano;}
            public ErrorEvent() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.ErrorEvent();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.ErrorEvent getNano() { return nano; }
            /**
             * Returns the stored text as-is; this wrapper adds no default or formatting.
             */
            public String getErrorText() { return nano.errorText; }
            public ErrorEvent setErrorText(String value) { nano.errorText = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

}
