package com.rendator.sdk.pb;

public interface Xmppvcard {

    class XmppVCardDetail {
        private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail nano;
        public XmppVCardDetail(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail nano) {this.nano = nano;}
        public XmppVCardDetail() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail();}
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail getNano() { return nano; }
        public static class Email {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email nano;
            public Email(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email nano) {this.nano = nano;}
            public Email() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email getNano() { return nano; }
        }
        public static class Telephone {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone nano;
            public Telephone(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone nano) {this.nano = nano;}
            public Telephone() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone getNano() { return nano; }
        }
    }

    class XmppVCardEvents {
        private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents nano;
        public XmppVCardEvents(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents nano) {this.nano = nano;}
        public XmppVCardEvents() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents();}
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents getNano() { return nano; }
        public static class ErrorEvent {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.ErrorEvent nano;
            public ErrorEvent(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.ErrorEvent nano) {this.nano = nano;}
            public ErrorEvent() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.ErrorEvent();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.ErrorEvent getNano() { return nano; }
        }
        public static class VCardFetchedEvent {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardFetchedEvent nano;
            public VCardFetchedEvent(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardFetchedEvent nano) {this.nano = nano;}
            public VCardFetchedEvent() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardFetchedEvent();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardFetchedEvent getNano() { return nano; }
        }
        public static class VCardOperationResultEvent {
            private com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent nano;
            public VCardOperationResultEvent(com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent nano) {this.nano = nano;}
            public VCardOperationResultEvent() {nano = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent();}
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent getNano() { return nano; }
        }
    }

}
