package com.rendator.sdk.pb;

public interface Im {

    class ImEvents {
        private com.rendator.sdk.pb.nano.Im.ImEvents nano;
        public ImEvents(com.rendator.sdk.pb.nano.Im.ImEvents nano) {this.nano = nano;}
        public ImEvents() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents();}
        public com.rendator.sdk.pb.nano.Im.ImEvents getNano() { return nano; }
        public static class IncomingInstantMessageEvent {
            private com.rendator.sdk.pb.nano.Im.ImEvents.IncomingInstantMessageEvent nano;
            public IncomingInstantMessageEvent(com.rendator.sdk.pb.nano.Im.ImEvents.IncomingInstantMessageEvent nano) {this.nano = nano;}
            public IncomingInstantMessageEvent() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents.IncomingInstantMessageEvent();}
            public com.rendator.sdk.pb.nano.Im.ImEvents.IncomingInstantMessageEvent getNano() { return nano; }
        }
        public static class IsComposingMessageEvent {
            private com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageEvent nano;
            public IsComposingMessageEvent(com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageEvent nano) {this.nano = nano;}
            public IsComposingMessageEvent() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageEvent();}
            public com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageEvent getNano() { return nano; }
        }
        public static class IsComposingMessageFailureEvent {
            private com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageFailureEvent nano;
            public IsComposingMessageFailureEvent(com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageFailureEvent nano) {this.nano = nano;}
            public IsComposingMessageFailureEvent() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageFailureEvent();}
            public com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageFailureEvent getNano() { return nano; }
        }
        public static class IsComposingMessageSuccessEvent {
            private com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageSuccessEvent nano;
            public IsComposingMessageSuccessEvent(com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageSuccessEvent nano) {this.nano = nano;}
            public IsComposingMessageSuccessEvent() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageSuccessEvent();}
            public com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageSuccessEvent getNano() { return nano; }
        }
        public static class OutgoingInstantMessageFailureEvent {
            private com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageFailureEvent nano;
            public OutgoingInstantMessageFailureEvent(com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageFailureEvent nano) {this.nano = nano;}
            public OutgoingInstantMessageFailureEvent() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageFailureEvent();}
            public com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageFailureEvent getNano() { return nano; }
        }
        public static class OutgoingInstantMessageSuccessEvent {
            private com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageSuccessEvent nano;
            public OutgoingInstantMessageSuccessEvent(com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageSuccessEvent nano) {this.nano = nano;}
            public OutgoingInstantMessageSuccessEvent() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageSuccessEvent();}
            public com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageSuccessEvent getNano() { return nano; }
        }
    }

}
