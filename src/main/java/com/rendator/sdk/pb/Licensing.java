/*
 * Wraps the licensing protobuf nano messages in small classes that expose chained getters and
 * setters. Each wrapper holds a single reference to the nano object it edits. A request is built
 * as a LicensingApi with two int handles and any of the create, applySettings and validateLicenses
 * sub-messages; getNano() then yields the object that Message.Api keeps in its licensing field.
 * Events travel the other way: the nano object from Message.Events.licensing goes into the
 * LicensingEvents constructor and is read through has/get pairs. Sub-message getters build a new
 * wrapper on each call around the same nano object, so writes through any wrapper reach the shared
 * message.
 */
package com.rendator.sdk.pb;

/** SDK licence validation messages (the engine asks a licence server). */
public interface Licensing {

    /**
     * Status codes 0 to 5 as plain ints. The status setters on ValidateLicensesSuccessEvent and
     * ValidateLicensesFailureEvent store whatever int they are given and do not check it against
     * this list.
     */
    int LicenseStatus_Valid = 0;
    int LicenseStatus_Invalid = 1;
    int LicenseStatus_Expired = 2;
    int LicenseStatus_Rejected = 3;
    int LicenseStatus_ServerError = 4;
    int LicenseStatus_ServerUnreachable = 5;

    /**
     * Request wrapper whose only state is the nano reference, so two wrappers over one nano object
     * read and write the same fields.
     */
    class LicensingApi {
        private com.rendator.sdk.pb.nano.Licensing.LicensingApi nano;
        /**
         * Keeps the given object itself, so a received or already built nano request can be edited
         * in place through this wrapper.
         */
        public LicensingApi(com.rendator.sdk.pb.nano.Licensing.LicensingApi nano) {this.nano = nano;}
        public LicensingApi() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingApi();}
        /**
         * Returns the live object, not a copy; this is the value assigned to Message.Api.licensing
         * before sending.
         */
        public com.rendator.sdk.pb.nano.Licensing.LicensingApi getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public LicensingApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getLicensingHandle() { return nano.licensingHandle; }
        public LicensingApi setLicensingHandle(int value) { nano.licensingHandle = value; return this; }
        /**
         * A sub-message counts as present when its nano field is non-null. Empty carries no
         * fields, so for create and validateLicenses this null test is the only information the
         * message holds.
         */
        public boolean hasCreate() { return nano.create != null; }
        /**
         * Returns null when the field is absent. Otherwise it returns a new wrapper on every call
         * around the same nano object, so compare results through getNano() rather than with ==.
         */
        public com.rendator.sdk.pb.Licensing.LicensingApi.Empty getCreate() { return nano.create == null ? null : new com.rendator.sdk.pb.Licensing.LicensingApi.Empty(nano.create); }
        /**
         * Reads value.getNano(), so value must not be null. The nano object is stored, not copied,
         * and later edits through value still change this request.
         */
        public LicensingApi setCreate(com.rendator.sdk.pb.Licensing.LicensingApi.Empty value) { nano.create = value.getNano(); return this; }
        public boolean hasApplySettings() { return nano.applySettings != null; }
        /**
         * Edits made through the returned settings wrapper write straight into this request's
         * applySettings message.
         */
        public com.rendator.sdk.pb.Licensing.LicensingApi.LicensingClientSettings getApplySettings() { return nano.applySettings == null ? null : new com.rendator.sdk.pb.Licensing.LicensingApi.LicensingClientSettings(nano.applySettings); }
        public LicensingApi setApplySettings(com.rendator.sdk.pb.Licensing.LicensingApi.LicensingClientSettings value) { nano.applySettings = value.getNano(); return this; }
        public boolean hasValidateLicenses() { return nano.validateLicenses != null; }
        public com.rendator.sdk.pb.Licensing.LicensingApi.Empty getValidateLicenses() { return nano.validateLicenses == null ? null : new com.rendator.sdk.pb.Licensing.LicensingApi.Empty(nano.validateLicenses); }
        public LicensingApi setValidateLicenses(com.rendator.sdk.pb.Licensing.LicensingApi.Empty value) { nano.validateLicenses = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Holds no fields of its own; it serves create and validateLicenses, where only the
         * presence of the sub-message matters.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Licensing.LicensingApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Licensing.LicensingApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingApi.Empty();}
            public com.rendator.sdk.pb.nano.Licensing.LicensingApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * One account entry for LicensingClientSettings.addAccounts; setters return this so an
         * entry can be built in one chained expression.
         */
        public static class AccountInfo {
            private com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo nano;
            public AccountInfo(com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo nano) {this.nano = nano;}
            public AccountInfo() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo();}
            public com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo getNano() { return nano; }
            public String getUser() { return nano.user; }
            public AccountInfo setUser(String value) { nano.user = value; return this; }
            public String getType() { return nano.type; }
            public AccountInfo setType(String value) { nano.type = value; return this; }
            public boolean getEnabled() { return nano.enabled; }
            public AccountInfo setEnabled(boolean value) { nano.enabled = value; return this; }
            public boolean getDefaultAccount() { return nano.defaultAccount; }
            public AccountInfo setDefaultAccount(boolean value) { nano.defaultAccount = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Settings sent in applySettings. String fields map directly onto the nano fields, while
         * licenseKeys and accounts are arrays that the add methods grow by one element at a time.
         */
        public static class LicensingClientSettings {
            private com.rendator.sdk.pb.nano.Licensing.LicensingApi.LicensingClientSettings nano;
            public LicensingClientSettings(com.rendator.sdk.pb.nano.Licensing.LicensingApi.LicensingClientSettings nano) {this.nano = nano;}
            public LicensingClientSettings() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingApi.LicensingClientSettings();}
            public com.rendator.sdk.pb.nano.Licensing.LicensingApi.LicensingClientSettings getNano() { return nano; }
            public String getClientVersion() { return nano.clientVersion; }
            public LicensingClientSettings setClientVersion(String value) { nano.clientVersion = value; return this; }
            public String getLicenseUrl() { return nano.licenseUrl; }
            public LicensingClientSettings setLicenseUrl(String value) { nano.licenseUrl = value; return this; }
            /**
             * Builds a fresh ArrayList on each call, so changing the returned list leaves the
             * message's keys unchanged; only addLicenseKeys changes them.
             */
            public java.util.List<String> getLicenseKeysList() {
                java.util.List<String> list = new java.util.ArrayList<String>();
                for (String item : nano.licenseKeys) list.add(item);
                return list;
            }
            /**
             * Indexes the array directly, so any i outside 0 to getLicenseKeysCount() - 1 throws
             * ArrayIndexOutOfBoundsException.
             */
            public String getLicenseKeys(int i) { return nano.licenseKeys[i]; }
            public int getLicenseKeysCount() { return nano.licenseKeys.length; }
            /**
             * Copies the array into one that is a slot longer and stores value in the last slot.
             * With keys [k1, k2], copyOf gives [k1, k2, null] and the null becomes value. Each
             * call copies the whole array, so adding n keys one by one copies about n*n/2 elements
             * in total.
             */
            public LicensingClientSettings addLicenseKeys(String value) {
                String[] a = java.util.Arrays.copyOf(nano.licenseKeys, nano.licenseKeys.length + 1);
                a[a.length - 1] = value; nano.licenseKeys = a; return this;
            }
            /**
             * The list is new, but each entry wraps the element already in the array. A setter
             * called on an entry changes the message; adding to or removing from the list does
             * not.
             */
            public java.util.List<com.rendator.sdk.pb.Licensing.LicensingApi.AccountInfo> getAccountsList() {
                java.util.List<com.rendator.sdk.pb.Licensing.LicensingApi.AccountInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Licensing.LicensingApi.AccountInfo>();
                for (com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo item : nano.accounts) list.add(new com.rendator.sdk.pb.Licensing.LicensingApi.AccountInfo(item));
                return list;
            }
            /**
             * Wraps element i in a new AccountInfo on every call, and edits through it reach the
             * message. An index out of range throws ArrayIndexOutOfBoundsException.
             */
            public com.rendator.sdk.pb.Licensing.LicensingApi.AccountInfo getAccounts(int i) { return new com.rendator.sdk.pb.Licensing.LicensingApi.AccountInfo(nano.accounts[i]); }
            public int getAccountsCount() { return nano.accounts.length; }
            /**
             * Uses the same grow-by-one copy as addLicenseKeys. The nano object of value is
             * stored, not copied, so value must not be null, and edits made through it afterwards
             * still show in these settings.
             */
            public LicensingClientSettings addAccounts(com.rendator.sdk.pb.Licensing.LicensingApi.AccountInfo value) {
                com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo[] a = java.util.Arrays.copyOf(nano.accounts, nano.accounts.length + 1);
                a[a.length - 1] = value.getNano(); nano.accounts = a; return this;
            }
            public String getLicenseDocumentLocation() { return nano.licenseDocumentLocation; }
            public LicensingClientSettings setLicenseDocumentLocation(String value) { nano.licenseDocumentLocation = value; return this; }
            public String getBrand() { return nano.brand; }
            public LicensingClientSettings setBrand(String value) { nano.brand = value; return this; }
            public String getUser() { return nano.user; }
            public LicensingClientSettings setUser(String value) { nano.user = value; return this; }
            public String getOsVersion() { return nano.osVersion; }
            public LicensingClientSettings setOsVersion(String value) { nano.osVersion = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Wrapper for the licensing part of Message.Events. hasValidateSuccess, hasValidateFailure and
     * hasError tell which sub-messages are present. Each getter returns a new wrapper over the
     * shared nano object, or null.
     */
    class LicensingEvents {
        private com.rendator.sdk.pb.nano.Licensing.LicensingEvents nano;
        /**
         * Stores nano as given. Every getter dereferences it, so a null passed here only fails at
         * the first call.
         */
        public LicensingEvents(com.rendator.sdk.pb.nano.Licensing.LicensingEvents nano) {this.nano = nano;}
        public LicensingEvents() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingEvents();}
        public com.rendator.sdk.pb.nano.Licensing.LicensingEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public LicensingEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getLicensingHandle() { return nano.licensingHandle; }
        public LicensingEvents setLicensingHandle(int value) { nano.licensingHandle = value; return this; }
        public boolean hasValidateSuccess() { return nano.validateSuccess != null; }
        public com.rendator.sdk.pb.Licensing.LicensingEvents.ValidateLicensesSuccessEvent getValidateSuccess() { return nano.validateSuccess == null ? null : new com.rendator.sdk.pb.Licensing.LicensingEvents.ValidateLicensesSuccessEvent(nano.validateSuccess); }
        public LicensingEvents setValidateSuccess(com.rendator.sdk.pb.Licensing.LicensingEvents.ValidateLicensesSuccessEvent value) { nano.validateSuccess = value.getNano(); return this; }
        public boolean hasValidateFailure() { return nano.validateFailure != null; }
        public com.rendator.sdk.pb.Licensing.LicensingEvents.ValidateLicensesFailureEvent getValidateFailure() { return nano.validateFailure == null ? null : new com.rendator.sdk.pb.Licensing.LicensingEvents.ValidateLicensesFailureEvent(nano.validateFailure); }
        public LicensingEvents setValidateFailure(com.rendator.sdk.pb.Licensing.LicensingEvents.ValidateLicensesFailureEvent value) { nano.validateFailure = value.getNano(); return this; }
        public boolean hasError() { return nano.error != null; }
        public com.rendator.sdk.pb.Licensing.LicensingEvents.ErrorEvent getError() { return nano.error == null ? null : new com.rendator.sdk.pb.Licensing.LicensingEvents.ErrorEvent(nano.error); }
        public LicensingEvents setError(com.rendator.sdk.pb.Licensing.LicensingEvents.ErrorEvent value) { nano.error = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Carries a single int status, and its setter stores any value.
         */
        public static class ValidateLicensesSuccessEvent {
            private com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesSuccessEvent nano;
            public ValidateLicensesSuccessEvent(com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesSuccessEvent nano) {this.nano = nano;}
            public ValidateLicensesSuccessEvent() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesSuccessEvent();}
            public com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesSuccessEvent getNano() { return nano; }
            public int getStatus() { return nano.status; }
            public ValidateLicensesSuccessEvent setStatus(int value) { nano.status = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Failure result holding an int status, an int errorCode and an errorText string. Each is
         * set independently and none is checked against the others.
         */
        public static class ValidateLicensesFailureEvent {
            private com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesFailureEvent nano;
            public ValidateLicensesFailureEvent(com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesFailureEvent nano) {this.nano = nano;}
            public ValidateLicensesFailureEvent() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesFailureEvent();}
            public com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesFailureEvent getNano() { return nano; }
            public int getStatus() { return nano.status; }
            public ValidateLicensesFailureEvent setStatus(int value) { nano.status = value; return this; }
            public int getErrorCode() { return nano.errorCode; }
            public ValidateLicensesFailureEvent setErrorCode(int value) { nano.errorCode = value; return this; }
            public String getErrorText() { return nano.errorText; }
            public ValidateLicensesFailureEvent setErrorText(String value) { nano.errorText = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * General error that carries only a text field, with no status or code.
         */
        public static class ErrorEvent {
            private com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ErrorEvent nano;
            public ErrorEvent(com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ErrorEvent nano) {this.nano = nano;}
            public ErrorEvent() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ErrorEvent();}
            public com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ErrorEvent getNano() { return nano; }
            public String getErrorText() { return nano.errorText; }
            public ErrorEvent setErrorText(String value) { nano.errorText = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

}
