/*
 * Wraps the peer-connection nano messages: two events tagged with an int connection handle, a
 * session description that can be read or built, and two settings builders. It also defines the
 * int codes for media type, direction, signaling state, description type, secure-media mode and
 * NAT traversal mode. Events expose their payloads as new wrappers over the nested nano objects.
 * The builders write into one nano message, which getNano returns as is.
 */
package com.rendator.sdk.pb;

public interface Peerconnection {

    /**
     * Each event pairs the handle of the connection it concerns with a nested payload message; the
     * handle is an int read straight from the nano field.
     */
    class PeerConnectionEvents {
        public static class SignalingStateChange {
            private com.rendator.sdk.pb.nano.Peerconnection.PeerConnectionEvents.SignalingStateChange nano;
            public SignalingStateChange(com.rendator.sdk.pb.nano.Peerconnection.PeerConnectionEvents.SignalingStateChange nano) {this.nano = nano;}
            
            public int getPeerConnectionHandle() { return nano.peerConnectionHandle; }
            /**
             * A missing payload returns null; otherwise each call builds a new wrapper over the
             * same nested message.
             */
            public SignalingStateChangeEvent getSignalingStateChangeEvent() { return nano.signalingStateChangeEvent == null ? null : new SignalingStateChangeEvent(nano.signalingStateChangeEvent); }
        }
        public static class LocalSessionDescriptionCreated {
            private com.rendator.sdk.pb.nano.Peerconnection.PeerConnectionEvents.LocalSessionDescriptionCreated nano;
            public LocalSessionDescriptionCreated(com.rendator.sdk.pb.nano.Peerconnection.PeerConnectionEvents.LocalSessionDescriptionCreated nano) {this.nano = nano;}
            
            public int getPeerConnectionHandle() { return nano.peerConnectionHandle; }
            public LocalSessionDescriptionCreatedEvent getLocalSessionDescriptionCreatedEvent() { return nano.localSessionDescriptionCreatedEvent == null ? null : new LocalSessionDescriptionCreatedEvent(nano.localSessionDescriptionCreatedEvent); }
        }
    }

    class SignalingStateChangeEvent {
        private com.rendator.sdk.pb.nano.Peerconnection.SignalingStateChangeEvent nano;
        public SignalingStateChangeEvent(com.rendator.sdk.pb.nano.Peerconnection.SignalingStateChangeEvent nano){this.nano = nano;}
        
        /**
         * Returns the raw int with no mapping to the constants at the end of this interface.
         */
        public int getNewState() { return nano.newState; }
    }

    class LocalSessionDescriptionCreatedEvent {
        private com.rendator.sdk.pb.nano.Peerconnection.LocalSessionDescriptionCreatedEvent nano;
        public LocalSessionDescriptionCreatedEvent(com.rendator.sdk.pb.nano.Peerconnection.LocalSessionDescriptionCreatedEvent nano){this.nano = nano;}
        
        /**
         * Wraps the nested description without copying it, so setters on the returned
         * SessionDescription change this event's message.
         */
        public SessionDescription getSdp() { return nano.sdp == null ? null : new SessionDescription(nano.sdp); }
    }

    /**
     * Either wraps a received description or, through the no-arg constructor, a fresh nano one to
     * be built up.
     */
    class SessionDescription {
        private com.rendator.sdk.pb.nano.Peerconnection.SessionDescription nano;
        public SessionDescription(){nano = new com.rendator.sdk.pb.nano.Peerconnection.SessionDescription();}
        public SessionDescription(com.rendator.sdk.pb.nano.Peerconnection.SessionDescription nano){this.nano = nano;}
        public com.rendator.sdk.pb.nano.Peerconnection.SessionDescription getNano(){ return nano;}
        
        public String getSdpString() { return nano.sdpString; }
        /**
         * The length is a field of its own and is not worked out from sdpString.
         */
        public int getSdpLen() { return nano.sdpLen; }
        public int getSdpType() { return nano.sdpType; }
        /**
         * setSdpString leaves sdpLen as it was, and setSdpLen leaves the string alone. A
         * 120-character string set after setSdpLen(80) still sits beside sdpLen 80.
         */
        public SessionDescription setSdpString(String sdpString) { nano.sdpString = sdpString; return this;}
        public SessionDescription setSdpLen(int sdpLen) { nano.sdpLen = sdpLen; return this;}
        public SessionDescription setSdpType(int sdpType) { nano.sdpType = sdpType; return this;}
    }

    /**
     * Has setters only; the stored type and direction are reached through getNano.
     */
    class MediaStreamConfig {
        private com.rendator.sdk.pb.nano.Peerconnection.MediaStreamConfig nano;
        public MediaStreamConfig(){nano = new com.rendator.sdk.pb.nano.Peerconnection.MediaStreamConfig();}
        public com.rendator.sdk.pb.nano.Peerconnection.MediaStreamConfig getNano(){ return nano;}
        
        public MediaStreamConfig setMediaType(int mediaType) { nano.mediaType = mediaType; return this;}
        public MediaStreamConfig setDirection(int direction) { nano.direction = direction; return this;}
    }

    /**
     * Collects session, secure-media and NAT traversal options in one nano message. Every setter,
     * secureMediaRequired included, returns this and writes a separate field, so calls chain in
     * any order.
     */
    class PeerConnectionSettings {
        private com.rendator.sdk.pb.nano.Peerconnection.PeerConnectionSettings nano;
        public PeerConnectionSettings(){nano = new com.rendator.sdk.pb.nano.Peerconnection.PeerConnectionSettings();}
        public com.rendator.sdk.pb.nano.Peerconnection.PeerConnectionSettings getNano(){ return nano;}
        
        public PeerConnectionSettings setSessionName(String sessionName) { nano.sessionName = sessionName; return this;}
        public PeerConnectionSettings secureMediaRequired(boolean secureMediaRequired) { nano.secureMediaRequired = secureMediaRequired; return this;}
        public PeerConnectionSettings setSecureMediaMode(int secureMediaMode) { nano.secureMediaMode = secureMediaMode; return this;}
        public PeerConnectionSettings setCertAor(String certAor) { nano.certAor = certAor; return this;}
        public PeerConnectionSettings setNatTraversalMode(int natTraversalMode) { nano.natTraversalMode = natTraversalMode; return this;}
        public PeerConnectionSettings setNatTraversalServerHostname(String natTraversalServerHostname) { nano.natTraversalServerHostname = natTraversalServerHostname; return this;}
        /**
         * The port is stored as a plain int with no range check, next to the hostname set just
         * above.
         */
        public PeerConnectionSettings setNatTraversalServerPort(int natTraversalServerPort) { nano.natTraversalServerPort = natTraversalServerPort; return this;}
    }

    /**
     * Codes restart at 0 within each group, so the same number means different things by prefix: 1
     * is Video, SendRecv, HaveLocalOffer, Answer, SDES or STUN.
     */
    static final int PCMediaType_Audio = 0;
    static final int PCMediaType_Video = 1;
    static final int PCMediaDirection_None = 0;
    static final int PCMediaDirection_SendRecv = 1;
    static final int PCMediaDirection_SendOnly = 2;
    static final int PCMediaDirection_RecvOnly = 3;
    static final int PCMediaDirection_Inactive = 4;
    static final int PCSignalingState_Stable = 0;
    static final int PCSignalingState_HaveLocalOffer = 1;
    static final int PCSignalingState_HaveRemoteOffer = 2;
    static final int PCSignalingState_HaveLocalPranswer = 3;
    static final int PCSignalingState_HaveRemotePranswer = 4;
    static final int PCSignalingState_Closed = 5;
    static final int PCSessionDescriptionType_Offer = 0;
    static final int PCSessionDescriptionType_Answer = 1;
    static final int PCSessionDescriptionType_Pranswer = 2;
    static final int PCSecureMediaMode_None = 0;
    static final int PCSecureMediaMode_SDES = 1;
    static final int PCSecureMediaMode_DTLS = 2;
    static final int PCNatTraversalMode_None = 0;
    static final int PCNatTraversalMode_STUN = 1;
    static final int PCNatTraversalMode_TURN = 2;
    static final int PCNatTraversalMode_Auto = 3;

}
