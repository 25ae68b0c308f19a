package com.rendator.sdk.pb;

public interface Filetransfer {

    class FileTransferEvents {
        private com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents nano;
        public FileTransferEvents(com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents nano) {this.nano = nano;}
        public FileTransferEvents() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents();}
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents getNano() { return nano; }
        public static class FileTransferConfiguredEvent {
            private com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent nano;
            public FileTransferConfiguredEvent(com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent nano) {this.nano = nano;}
            public FileTransferConfiguredEvent() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent();}
            public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent getNano() { return nano; }
        }
        public static class FileTransferEndedEvent {
            private com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferEndedEvent nano;
            public FileTransferEndedEvent(com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferEndedEvent nano) {this.nano = nano;}
            public FileTransferEndedEvent() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferEndedEvent();}
            public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferEndedEvent getNano() { return nano; }
        }
        public static class FileTransferItemEndedEvent {
            private com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent nano;
            public FileTransferItemEndedEvent(com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent nano) {this.nano = nano;}
            public FileTransferItemEndedEvent() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent();}
            public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent getNano() { return nano; }
        }
        public static class FileTransferItemProgressEvent {
            private com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent nano;
            public FileTransferItemProgressEvent(com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent nano) {this.nano = nano;}
            public FileTransferItemProgressEvent() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent();}
            public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent getNano() { return nano; }
        }
        public static class NewFileTransferEvent {
            private com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.NewFileTransferEvent nano;
            public NewFileTransferEvent(com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.NewFileTransferEvent nano) {this.nano = nano;}
            public NewFileTransferEvent() {nano = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.NewFileTransferEvent();}
            public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents.NewFileTransferEvent getNano() { return nano; }
        }
    }

    class SipFileTransferItemDetail {
        private com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail nano;
        public SipFileTransferItemDetail(com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail nano) {this.nano = nano;}
        public SipFileTransferItemDetail() {nano = new com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail();}
        public com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail getNano() { return nano; }
    }

}
