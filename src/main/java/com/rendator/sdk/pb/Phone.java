/*
 * Wraps the phone-level nano messages: licensing-error, log and error events, and a name-address
 * pair. Each has getters and chained setters over a single nano object that is never copied. The
 * constants at the end give the int codes for transports, licensing-error reasons and log levels.
 */
package com.rendator.sdk.pb;

public interface Phone {

    class PhoneEvents {
        /**
         * Unlike the address-book events, these event wrappers also have a no-arg constructor and
         * setters, so an event can be built as well as read.
         */
        public static class PhoneLicensingErrorEvent {
            private com.rendator.sdk.pb.nano.Phone.PhoneEvents.PhoneLicensingErrorEvent nano;
            public PhoneLicensingErrorEvent(com.rendator.sdk.pb.nano.Phone.PhoneEvents.PhoneLicensingErrorEvent nano) {this.nano = nano;}
            
            public PhoneLicensingErrorEvent(){nano = new com.rendator.sdk.pb.nano.Phone.PhoneEvents.PhoneLicensingErrorEvent();}
            public String getErrorText() { return nano.errorText; }
            /**
             * Returns the raw int reason; the LicensingErrorReason_ codes start at 1, not 0.
             */
            public int getLicensingErrorReason() { return nano.licensingErrorReason; }
            public PhoneLicensingErrorEvent setErrorText(String errorText) { nano.errorText = errorText; return this;}
            public PhoneLicensingErrorEvent setLicensingErrorReason(int licensingErrorReason) { nano.licensingErrorReason = licensingErrorReason; return this;}
        }
        /**
         * Each field maps one-to-one to the nano log message, and getters return exactly what was
         * stored, nulls included.
         */
        public static class PhoneLogEvent {
            private com.rendator.sdk.pb.nano.Phone.PhoneEvents.PhoneLogEvent nano;
            public PhoneLogEvent(com.rendator.sdk.pb.nano.Phone.PhoneEvents.PhoneLogEvent nano) {this.nano = nano;}
            
            public PhoneLogEvent(){nano = new com.rendator.sdk.pb.nano.Phone.PhoneEvents.PhoneLogEvent();}
            public int getLevel() { return nano.level; }
            public String getSubsystem() { return nano.subsystem; }
            public String getAppName() { return nano.appName; }
            public String getFile() { return nano.file; }
            public int getLine() { return nano.line; }
            public String getLogMessage() { return nano.logMessage; }
            /**
             * messageWithHeaders is a separate field from logMessage; setting one does not fill
             * the other.
             */
            public String getMessageWithHeaders() { return nano.messageWithHeaders; }
            public PhoneLogEvent setLevel(int level) { nano.level = level; return this;}
            public PhoneLogEvent setSubsystem(String subsystem) { nano.subsystem = subsystem; return this;}
            public PhoneLogEvent setAppName(String appName) { nano.appName = appName; return this;}
            public PhoneLogEvent setFile(String file) { nano.file = file; return this;}
            public PhoneLogEvent setLine(int line) { nano.line = line; return this;}
            public PhoneLogEvent setLogMessage(String logMessage) { nano.logMessage = logMessage; return this;}
            public PhoneLogEvent setMessageWithHeaders(String messageWithHeaders) { nano.messageWithHeaders = messageWithHeaders; return this;}
        }
        public static class PhoneErrorEvent {
            private com.rendator.sdk.pb.nano.Phone.PhoneEvents.PhoneErrorEvent nano;
            public PhoneErrorEvent(com.rendator.sdk.pb.nano.Phone.PhoneEvents.PhoneErrorEvent nano) {this.nano = nano;}
            
            public PhoneErrorEvent(){nano = new com.rendator.sdk.pb.nano.Phone.PhoneEvents.PhoneErrorEvent();}
            public String getSourceModule() { return nano.sourceModule; }
            public String getErrorText() { return nano.errorText; }
            public PhoneErrorEvent setSourceModule(String sourceModule) { nano.sourceModule = sourceModule; return this;}
            public PhoneErrorEvent setErrorText(String errorText) { nano.errorText = errorText; return this;}
        }
    }

    /**
     * Holds an address and a display name as two independent fields.
     */
    class NameAddress {
        private com.rendator.sdk.pb.nano.Phone.NameAddress nano;
        public NameAddress(com.rendator.sdk.pb.nano.Phone.NameAddress nano) {this.nano = nano;}
        
        public NameAddress(){nano = new com.rendator.sdk.pb.nano.Phone.NameAddress();}
        /**
         * Returns the wrapped message itself, so a later setAddress on this wrapper changes what
         * the caller holds.
         */
        public com.rendator.sdk.pb.nano.Phone.NameAddress getNano(){ return nano;}
        
        public String getAddress() { return nano.address; }
        public NameAddress setAddress(String address) { nano.address = address; return this;}
        public String getDisplayName() { return nano.displayName; }
        public NameAddress setDisplayName(String displayName) { nano.displayName = displayName; return this;}
    }

    /**
     * Transports are numbered 0 to 2, with 0 for none.
     */
    static final  int TransportNone = 0;
    static final int TransportWiFi = 1;
    static final int TransportWWAN = 2;
    /**
     * Reasons run 1 to 5; 0 is not one of them.
     */
    static final int LicensingErrorReason_Invalid = 1;
    static final int LicensingErrorReason_Expired = 2;
    static final int LicensingErrorReason_Rejected = 3;
    static final int LicensingErrorReason_ServerError = 4;
    static final int LicensingErrorReason_Unknown = 5;
    /**
     * Levels rise from LevelNone at 0 to LevelMax at 5, so LevelWarning (2) sits below LevelInfo
     * (3) and LevelDebug (4).
     */
    static final int LevelNone = 0;
    static final int LevelError = 1;
    static final int LevelWarning = 2;
    static final int LevelInfo = 3;
    static final int LevelDebug = 4;
    static final int LevelMax = 5;

}
