package com.rendator.sdk.pb;

public interface Provision {

    class ProvisionEvents {
        private com.rendator.sdk.pb.nano.Provision.ProvisionEvents nano;
        public ProvisionEvents(com.rendator.sdk.pb.nano.Provision.ProvisionEvents nano) {this.nano = nano;}
        public ProvisionEvents() {nano = new com.rendator.sdk.pb.nano.Provision.ProvisionEvents();}
        public com.rendator.sdk.pb.nano.Provision.ProvisionEvents getNano() { return nano; }
        public static class RcsProvisionStatusChangedEvent {
            private com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent nano;
            public RcsProvisionStatusChangedEvent(com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent nano) {this.nano = nano;}
            public RcsProvisionStatusChangedEvent() {nano = new com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent();}
            public com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent getNano() { return nano; }
        }
        public static class RcsProvisionUserMessageEvent {
            private com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionUserMessageEvent nano;
            public RcsProvisionUserMessageEvent(com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionUserMessageEvent nano) {this.nano = nano;}
            public RcsProvisionUserMessageEvent() {nano = new com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionUserMessageEvent();}
            public com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionUserMessageEvent getNano() { return nano; }
        }
    }

    class RcsProvisionSettings {
        private com.rendator.sdk.pb.nano.Provision.RcsProvisionSettings nano;
        public RcsProvisionSettings(com.rendator.sdk.pb.nano.Provision.RcsProvisionSettings nano) {this.nano = nano;}
        public RcsProvisionSettings() {nano = new com.rendator.sdk.pb.nano.Provision.RcsProvisionSettings();}
        public com.rendator.sdk.pb.nano.Provision.RcsProvisionSettings getNano() { return nano; }
    }

}
