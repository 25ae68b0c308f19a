package com.rendator.sdk.pb;

public interface Licensing {

    class LicensingApi {
        private com.rendator.sdk.pb.nano.Licensing.LicensingApi nano;
        public LicensingApi(com.rendator.sdk.pb.nano.Licensing.LicensingApi nano) {this.nano = nano;}
        public LicensingApi() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingApi();}
        public com.rendator.sdk.pb.nano.Licensing.LicensingApi getNano() { return nano; }
        public static class AccountInfo {
            private com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo nano;
            public AccountInfo(com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo nano) {this.nano = nano;}
            public AccountInfo() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo();}
            public com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo getNano() { return nano; }
        }
        public static class LicensingClientSettings {
            private com.rendator.sdk.pb.nano.Licensing.LicensingApi.LicensingClientSettings nano;
            public LicensingClientSettings(com.rendator.sdk.pb.nano.Licensing.LicensingApi.LicensingClientSettings nano) {this.nano = nano;}
            public LicensingClientSettings() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingApi.LicensingClientSettings();}
            public com.rendator.sdk.pb.nano.Licensing.LicensingApi.LicensingClientSettings getNano() { return nano; }
        }
    }

    class LicensingEvents {
        private com.rendator.sdk.pb.nano.Licensing.LicensingEvents nano;
        public LicensingEvents(com.rendator.sdk.pb.nano.Licensing.LicensingEvents nano) {this.nano = nano;}
        public LicensingEvents() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingEvents();}
        public com.rendator.sdk.pb.nano.Licensing.LicensingEvents getNano() { return nano; }
        public static class ErrorEvent {
            private com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ErrorEvent nano;
            public ErrorEvent(com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ErrorEvent nano) {this.nano = nano;}
            public ErrorEvent() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ErrorEvent();}
            public com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ErrorEvent getNano() { return nano; }
        }
        public static class ValidateLicensesFailureEvent {
            private com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesFailureEvent nano;
            public ValidateLicensesFailureEvent(com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesFailureEvent nano) {this.nano = nano;}
            public ValidateLicensesFailureEvent() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesFailureEvent();}
            public com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesFailureEvent getNano() { return nano; }
        }
        public static class ValidateLicensesSuccessEvent {
            private com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesSuccessEvent nano;
            public ValidateLicensesSuccessEvent(com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesSuccessEvent nano) {this.nano = nano;}
            public ValidateLicensesSuccessEvent() {nano = new com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesSuccessEvent();}
            public com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesSuccessEvent getNano() { return nano; }
        }
    }

}
