package com.rendator.sdk.pb;

public interface Capability {

    class CapabilityEvents {
        private com.rendator.sdk.pb.nano.Capability.CapabilityEvents nano;
        public CapabilityEvents(com.rendator.sdk.pb.nano.Capability.CapabilityEvents nano) {this.nano = nano;}
        public CapabilityEvents() {nano = new com.rendator.sdk.pb.nano.Capability.CapabilityEvents();}
        public com.rendator.sdk.pb.nano.Capability.CapabilityEvents getNano() { return nano; }
        public static class RcsOnContactCapabilityStatusChangedEvent {
            private com.rendator.sdk.pb.nano.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent nano;
            public RcsOnContactCapabilityStatusChangedEvent(com.rendator.sdk.pb.nano.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent nano) {this.nano = nano;}
            public RcsOnContactCapabilityStatusChangedEvent() {nano = new com.rendator.sdk.pb.nano.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent();}
            public com.rendator.sdk.pb.nano.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent getNano() { return nano; }
        }
    }

    class RcsCapabilityStatus {
        private com.rendator.sdk.pb.nano.Capability.RcsCapabilityStatus nano;
        public RcsCapabilityStatus(com.rendator.sdk.pb.nano.Capability.RcsCapabilityStatus nano) {this.nano = nano;}
        public RcsCapabilityStatus() {nano = new com.rendator.sdk.pb.nano.Capability.RcsCapabilityStatus();}
        public com.rendator.sdk.pb.nano.Capability.RcsCapabilityStatus getNano() { return nano; }
    }

}
