package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Declares no methods of its own and serves only as a namespace for the nested message classes;
 * AccountSettings, TunnelConfig, SipHeader, SipParameterType, SipResponseType and
 * SipTLSConnectionInfo are building blocks that the AccountEvents and AccountApi envelopes further
 * down embed.
 */
public interface Account {

    /**
     * Flat record of 44 numbered settings: strings, bools and int32 values, five repeated string
     * lists, three repeated sub-message lists and one nested TunnelConfig under field 36. It is
     * the payload of AccountApi's Create, ConfigureDefaultAccountSettings and
     * ConfigureTransportAccountSettings commands. Int-coded settings such as sipTransportType,
     * stunServerSource or ipVersion are stored as plain ints; no range check happens on write or
     * read, so any 32-bit value round-trips unchanged and interpretation is left to whoever
     * consumes the message.
     */
    public final static class AccountSettings extends MessageNano {

        /**
         * Lazily created shared zero-length array; it is volatile so the unlocked first check in
         * emptyArray() sees a fully published array and can return it without taking the lock on
         * later calls.
         */
        private static volatile AccountSettings[] _emptyArray;

        /**
         * Returns one shared AccountSettings[0]. The outer null check skips locking once the array
         * exists, and the second check inside the library-wide lazy-init lock stops two racing
         * threads from each allocating one. Sharing a single instance is harmless because a
         * zero-length array has no slots to mutate.
         */
        public static AccountSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AccountSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string username = 1; */
        public String username;

        /** optional string domain = 2; */
        public String domain;

        /** optional string password = 3; */
        public String password;

        /** optional string displayName = 4; */
        public String displayName;

        /** optional string authUsername = 5; */
        public String authUsername;

        /** optional string authRealm = 6; */
        public String authRealm;

        /** optional bool useRegistrar = 7; */
        public boolean useRegistrar;

        /** optional string outboundProxy = 8; */
        public String outboundProxy;

        /** optional bool alwaysRouteViaOutboundProxy = 9; */
        public boolean alwaysRouteViaOutboundProxy;

        /** optional int32 registrationIntervalSeconds = 10; */
        public int registrationIntervalSeconds;

        /** optional int32 minimumRegistrationIntervalSeconds = 11; */
        public int minimumRegistrationIntervalSeconds;

        /** optional bool useRport = 12; */
        public boolean useRport;

        /** optional int32 sipTransportType = 13; */
        public int sipTransportType;

        /** optional bool excludeEncryptedTransports = 14; */
        public boolean excludeEncryptedTransports;

        /** optional string userAgent = 15; */
        public String userAgent;

        /** optional int32 udpKeepAliveTime = 16; */
        public int udpKeepAliveTime;

        /** optional int32 tcpKeepAliveTime = 17; */
        public int tcpKeepAliveTime;

        /** optional bool useOutbound = 18; */
        public boolean useOutbound;

        /** optional bool useGruu = 19; */
        public boolean useGruu;

        /** optional string otherNonEscapedCharsInUri = 20; */
        public String otherNonEscapedCharsInUri;

        /** repeated string nameServers = 21; */
        public String[] nameServers;

        /** optional int32 sessionTimerMode = 22; */
        public int sessionTimerMode;

        /** optional int32 sessionTimeSeconds = 23; */
        public int sessionTimeSeconds;

        /** optional int32 stunServerSource = 24; */
        public int stunServerSource;

        /** optional string stunServer = 25; */
        public String stunServer;

        /** optional bool ignoreCertVerification = 26; */
        public boolean ignoreCertVerification;

        /** optional int32 sipQosSettings = 27; */
        public int sipQosSettings;

        /** optional bool useImsAuthHeader = 28; */
        public boolean useImsAuthHeader;

        /** optional int32 minSipPort = 29; */
        public int minSipPort;

        /** optional int32 maxSipPort = 30; */
        public int maxSipPort;

        /** optional bool useInstanceId = 31; */
        public boolean useInstanceId;

        /** optional int32 ipVersion = 32; */
        public int ipVersion;

        /** repeated SipResponseType reRegisterOnResponseTypes = 33; */
        public SipResponseType[] reRegisterOnResponseTypes;

        /** optional bool enableRegeventDeregistration = 34; */
        public boolean enableRegeventDeregistration;

        /** optional string xCAPRoot = 35; */
        public String xCAPRoot;

        /** optional TunnelConfig tunnelConfig = 36; */
        public TunnelConfig tunnelConfig;

        /** repeated SipParameterType capabilities = 37; */
        public SipParameterType[] capabilities;

        /** optional string sourceAddress = 38; */
        public String sourceAddress;

        /** optional bool autoRetryOnTransportDisconnect = 39; */
        public boolean autoRetryOnTransportDisconnect;

        /** repeated SipParameterType additionalFromParameters = 40; */
        public SipParameterType[] additionalFromParameters;

        /** repeated string additionalNameServers = 41; */
        public String[] additionalNameServers;

        /** repeated string additionalCertPeerNames = 42; */
        public String[] additionalCertPeerNames;

        /** repeated string acceptedCertPublicKeys = 43; */
        public String[] acceptedCertPublicKeys;

        /** repeated string requiredCertPublicKeys = 44; */
        public String[] requiredCertPublicKeys;

        /**
         * Delegates to clear() so that a new instance starts with every string empty rather than
         * null. String fields must stay non-null afterwards as well: writeTo() and
         * computeSerializedSize() call equals("") on each of them, and a null string set by a
         * caller would throw NullPointerException there.
         */
        public AccountSettings () {
            clear();
        }

        /**
         * Resets every field to the value that the write pass treats as absent: empty string,
         * false, 0, null or an empty array. It also sets cachedSize to -1 so the next size request
         * recomputes rather than reusing a total from before the reset. Because it returns this,
         * an instance can be reused by chaining clear() and mergeFrom() instead of allocating a
         * new message per parse.
         */
        public AccountSettings clear () {
            username = "";
            domain = "";
            password = "";
            displayName = "";
            authUsername = "";
            authRealm = "";
            useRegistrar = false;
            outboundProxy = "";
            alwaysRouteViaOutboundProxy = false;
            registrationIntervalSeconds = 0;
            minimumRegistrationIntervalSeconds = 0;
            useRport = false;
            sipTransportType = 0;
            excludeEncryptedTransports = false;
            userAgent = "";
            udpKeepAliveTime = 0;
            tcpKeepAliveTime = 0;
            useOutbound = false;
            useGruu = false;
            otherNonEscapedCharsInUri = "";
            // Repeated string lists start as the library's shared empty String array rather than
            // null, so the length checks in the write and size passes see zero elements without
            // any allocation, and the merge code copies nothing before appending.
            nameServers = WireFormatNano.EMPTY_STRING_ARRAY;
            sessionTimerMode = 0;
            sessionTimeSeconds = 0;
            stunServerSource = 0;
            stunServer = "";
            ignoreCertVerification = false;
            sipQosSettings = 0;
            useImsAuthHeader = false;
            minSipPort = 0;
            maxSipPort = 0;
            useInstanceId = false;
            ipVersion = 0;
            // Repeated message lists use each element type's own cached zero-length array, which
            // is why SipResponseType and SipParameterType expose emptyArray().
            reRegisterOnResponseTypes = SipResponseType.emptyArray();
            enableRegeventDeregistration = false;
            xCAPRoot = "";
            // The tunnel block starts null, which means field 36 is omitted entirely; mergeFrom()
            // creates a TunnelConfig only when a field-36 record arrives, and any caller-set
            // instance is written even if all of its fields are defaults.
            tunnelConfig = null;
            capabilities = SipParameterType.emptyArray();
            sourceAddress = "";
            autoRetryOnTransportDisconnect = false;
            additionalFromParameters = SipParameterType.emptyArray();
            additionalNameServers = WireFormatNano.EMPTY_STRING_ARRAY;
            additionalCertPeerNames = WireFormatNano.EMPTY_STRING_ARRAY;
            acceptedCertPublicKeys = WireFormatNano.EMPTY_STRING_ARRAY;
            requiredCertPublicKeys = WireFormatNano.EMPTY_STRING_ARRAY;
            // -1 marks the serialized size as not yet known, so the base class runs
            // computeSerializedSize() again on the next size request instead of trusting a stale
            // number.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending field-number order and skips every field that is still at its
         * default, so an all-default instance emits zero bytes of its own. The set of fields
         * written and the condition on each must match computeSerializedSize() line for line,
         * because the output buffer is sized from that method's total and nested lengths come from
         * it; a field added to one method but not the other corrupts the encoding.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // A string is written as its tag, a varint UTF-8 byte length, and the bytes. An empty
            // string is skipped, so a receiver cannot tell an empty username from one that was
            // never set; both read back as "".
            if (!this.username.equals("")) {
                output.writeString(1, this.username);
            }
            if (!this.domain.equals("")) {
                output.writeString(2, this.domain);
            }
            if (!this.password.equals("")) {
                output.writeString(3, this.password);
            }
            if (!this.displayName.equals("")) {
                output.writeString(4, this.displayName);
            }
            if (!this.authUsername.equals("")) {
                output.writeString(5, this.authUsername);
            }
            if (!this.authRealm.equals("")) {
                output.writeString(6, this.authRealm);
            }
            // Bools are written only when true, as a tag plus one byte; false is the default and
            // costs nothing, so a false value is indistinguishable from an absent one after
            // parsing.
            if (this.useRegistrar) {
                output.writeBool(7, this.useRegistrar);
            }
            if (!this.outboundProxy.equals("")) {
                output.writeString(8, this.outboundProxy);
            }
            if (this.alwaysRouteViaOutboundProxy) {
                output.writeBool(9, this.alwaysRouteViaOutboundProxy);
            }
            // Int32 values are skipped at 0. A negative value, if stored, is written as a ten-byte
            // sign-extended varint rather than a short one, so negative numbers cost far more than
            // small positive ones.
            if (this.registrationIntervalSeconds != 0) {
                output.writeInt32(10, this.registrationIntervalSeconds);
            }
            if (this.minimumRegistrationIntervalSeconds != 0) {
                output.writeInt32(11, this.minimumRegistrationIntervalSeconds);
            }
            if (this.useRport) {
                output.writeBool(12, this.useRport);
            }
            if (this.sipTransportType != 0) {
                output.writeInt32(13, this.sipTransportType);
            }
            if (this.excludeEncryptedTransports) {
                output.writeBool(14, this.excludeEncryptedTransports);
            }
            if (!this.userAgent.equals("")) {
                output.writeString(15, this.userAgent);
            }
            // From field 16 on, the tag needs two varint bytes: field 16 with varint wire type
            // gives 16 * 8 + 0 = 128, which no longer fits in seven bits. udpKeepAliveTime = 30
            // therefore costs 2 + 1 = 3 bytes.
            if (this.udpKeepAliveTime != 0) {
                output.writeInt32(16, this.udpKeepAliveTime);
            }
            if (this.tcpKeepAliveTime != 0) {
                output.writeInt32(17, this.tcpKeepAliveTime);
            }
            if (this.useOutbound) {
                output.writeBool(18, this.useOutbound);
            }
            if (this.useGruu) {
                output.writeBool(19, this.useGruu);
            }
            if (!this.otherNonEscapedCharsInUri.equals("")) {
                output.writeString(20, this.otherNonEscapedCharsInUri);
            }
            // Each element of a repeated list is written as its own field-21 record, one after
            // another, rather than packed. Null elements are passed over, so they leave no gap on
            // the wire and the list a reader gets back is shorter by the number of nulls.
            if (this.nameServers != null && this.nameServers.length > 0) {
                for (int i = 0; i < this.nameServers.length; i++) {
                    if (this.nameServers[i] != null) {
                        output.writeString(21, this.nameServers[i]);
                    }
                }
            }
            if (this.sessionTimerMode != 0) {
                output.writeInt32(22, this.sessionTimerMode);
            }
            if (this.sessionTimeSeconds != 0) {
                output.writeInt32(23, this.sessionTimeSeconds);
            }
            if (this.stunServerSource != 0) {
                output.writeInt32(24, this.stunServerSource);
            }
            if (!this.stunServer.equals("")) {
                output.writeString(25, this.stunServer);
            }
            if (this.ignoreCertVerification) {
                output.writeBool(26, this.ignoreCertVerification);
            }
            if (this.sipQosSettings != 0) {
                output.writeInt32(27, this.sipQosSettings);
            }
            if (this.useImsAuthHeader) {
                output.writeBool(28, this.useImsAuthHeader);
            }
            if (this.minSipPort != 0) {
                output.writeInt32(29, this.minSipPort);
            }
            if (this.maxSipPort != 0) {
                output.writeInt32(30, this.maxSipPort);
            }
            if (this.useInstanceId) {
                output.writeBool(31, this.useInstanceId);
            }
            if (this.ipVersion != 0) {
                output.writeInt32(32, this.ipVersion);
            }
            // Each response selector is written as a length-delimited sub-message under field 33;
            // the length prefix is the element's cached size, which the size pass refreshed just
            // before.
            if (this.reRegisterOnResponseTypes != null && this.reRegisterOnResponseTypes.length > 0) {
                for (int i = 0; i < this.reRegisterOnResponseTypes.length; i++) {
                    if (this.reRegisterOnResponseTypes[i] != null) {
                        output.writeMessage(33, this.reRegisterOnResponseTypes[i]);
                    }
                }
            }
            if (this.enableRegeventDeregistration) {
                output.writeBool(34, this.enableRegeventDeregistration);
            }
            if (!this.xCAPRoot.equals("")) {
                output.writeString(35, this.xCAPRoot);
            }
            // The tunnel block is written whenever the reference is non-null, even if all of its
            // own fields are defaults, in which case it appears as a field-36 record with length 0
            // and the receiver still gets a non-null TunnelConfig.
            if (this.tunnelConfig != null) {
                output.writeMessage(36, this.tunnelConfig);
            }
            if (this.capabilities != null && this.capabilities.length > 0) {
                for (int i = 0; i < this.capabilities.length; i++) {
                    if (this.capabilities[i] != null) {
                        output.writeMessage(37, this.capabilities[i]);
                    }
                }
            }
            if (!this.sourceAddress.equals("")) {
                output.writeString(38, this.sourceAddress);
            }
            if (this.autoRetryOnTransportDisconnect) {
                output.writeBool(39, this.autoRetryOnTransportDisconnect);
            }
            if (this.additionalFromParameters != null && this.additionalFromParameters.length > 0) {
                for (int i = 0; i < this.additionalFromParameters.length; i++) {
                    if (this.additionalFromParameters[i] != null) {
                        output.writeMessage(40, this.additionalFromParameters[i]);
                    }
                }
            }
            if (this.additionalNameServers != null && this.additionalNameServers.length > 0) {
                for (int i = 0; i < this.additionalNameServers.length; i++) {
                    if (this.additionalNameServers[i] != null) {
                        output.writeString(41, this.additionalNameServers[i]);
                    }
                }
            }
            if (this.additionalCertPeerNames != null && this.additionalCertPeerNames.length > 0) {
                for (int i = 0; i < this.additionalCertPeerNames.length; i++) {
                    if (this.additionalCertPeerNames[i] != null) {
                        output.writeString(42, this.additionalCertPeerNames[i]);
                    }
                }
            }
            if (this.acceptedCertPublicKeys != null && this.acceptedCertPublicKeys.length > 0) {
                for (int i = 0; i < this.acceptedCertPublicKeys.length; i++) {
                    if (this.acceptedCertPublicKeys[i] != null) {
                        output.writeString(43, this.acceptedCertPublicKeys[i]);
                    }
                }
            }
            if (this.requiredCertPublicKeys != null && this.requiredCertPublicKeys.length > 0) {
                for (int i = 0; i < this.requiredCertPublicKeys.length; i++) {
                    if (this.requiredCertPublicKeys[i] != null) {
                        output.writeString(44, this.requiredCertPublicKeys[i]);
                    }
                }
            }
            // Delegates last to the base class, so anything it contributes follows the known
            // fields in the output.
            super.writeTo(output);
        }

        /**
         * Sums the byte cost of each field that writeTo() would emit, using the same skip
         * conditions, and the base class caches the result in cachedSize. Worked example: username
         * "abc" costs 1 tag byte + 1 length byte + 3 = 5, useRegistrar true costs 2, and
         * registrationIntervalSeconds = 3600 costs 1 + 2 = 3 because 3600 needs two seven-bit
         * groups, giving 10 bytes when nothing else is set.
         */
        @Override
        protected int computeSerializedSize () {
            // Starts from the base class's own contribution rather than from 0, matching the
            // super.writeTo() call at the end of writeTo().
            int size = super.computeSerializedSize();
            if (!this.username.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.username);
            }
            if (!this.domain.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.domain);
            }
            if (!this.password.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.password);
            }
            if (!this.displayName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.displayName);
            }
            if (!this.authUsername.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.authUsername);
            }
            if (!this.authRealm.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.authRealm);
            }
            // A true bool always costs its tag plus exactly one byte, so fields 7 and 9 add 2
            // bytes each and field 19 adds 3 because its tag 152 takes two bytes.
            if (this.useRegistrar) {
                size += CodedOutputByteBufferNano.computeBoolSize(7, this.useRegistrar);
            }
            if (!this.outboundProxy.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.outboundProxy);
            }
            if (this.alwaysRouteViaOutboundProxy) {
                size += CodedOutputByteBufferNano.computeBoolSize(9, this.alwaysRouteViaOutboundProxy);
            }
            if (this.registrationIntervalSeconds != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.registrationIntervalSeconds);
            }
            if (this.minimumRegistrationIntervalSeconds != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.minimumRegistrationIntervalSeconds);
            }
            if (this.useRport) {
                size += CodedOutputByteBufferNano.computeBoolSize(12, this.useRport);
            }
            if (this.sipTransportType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(13, this.sipTransportType);
            }
            if (this.excludeEncryptedTransports) {
                size += CodedOutputByteBufferNano.computeBoolSize(14, this.excludeEncryptedTransports);
            }
            if (!this.userAgent.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(15, this.userAgent);
            }
            if (this.udpKeepAliveTime != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(16, this.udpKeepAliveTime);
            }
            if (this.tcpKeepAliveTime != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(17, this.tcpKeepAliveTime);
            }
            if (this.useOutbound) {
                size += CodedOutputByteBufferNano.computeBoolSize(18, this.useOutbound);
            }
            if (this.useGruu) {
                size += CodedOutputByteBufferNano.computeBoolSize(19, this.useGruu);
            }
            if (!this.otherNonEscapedCharsInUri.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(20, this.otherNonEscapedCharsInUri);
            }
            // Sized per non-null element, mirroring the write loop. Three name servers of 10
            // characters each add 3 * (2-byte tag 170 + 1 length byte + 10) = 39 bytes.
            if (this.nameServers != null && this.nameServers.length > 0) {
                for (int i = 0; i < this.nameServers.length; i++) {
                    if (this.nameServers[i] != null) {
                        size += CodedOutputByteBufferNano.computeStringSize(21, this.nameServers[i]);
                    }
                }
            }
            if (this.sessionTimerMode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(22, this.sessionTimerMode);
            }
            if (this.sessionTimeSeconds != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(23, this.sessionTimeSeconds);
            }
            if (this.stunServerSource != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(24, this.stunServerSource);
            }
            if (!this.stunServer.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(25, this.stunServer);
            }
            if (this.ignoreCertVerification) {
                size += CodedOutputByteBufferNano.computeBoolSize(26, this.ignoreCertVerification);
            }
            if (this.sipQosSettings != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(27, this.sipQosSettings);
            }
            if (this.useImsAuthHeader) {
                size += CodedOutputByteBufferNano.computeBoolSize(28, this.useImsAuthHeader);
            }
            if (this.minSipPort != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(29, this.minSipPort);
            }
            if (this.maxSipPort != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(30, this.maxSipPort);
            }
            if (this.useInstanceId) {
                size += CodedOutputByteBufferNano.computeBoolSize(31, this.useInstanceId);
            }
            if (this.ipVersion != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(32, this.ipVersion);
            }
            // computeMessageSize also refreshes each element's cached size, which writeTo() then
            // reuses for that element's length prefix, so this loop has to run before the write
            // loop on the same data.
            if (this.reRegisterOnResponseTypes != null && this.reRegisterOnResponseTypes.length > 0) {
                for (int i = 0; i < this.reRegisterOnResponseTypes.length; i++) {
                    if (this.reRegisterOnResponseTypes[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(33, this.reRegisterOnResponseTypes[i]);
                    }
                }
            }
            if (this.enableRegeventDeregistration) {
                size += CodedOutputByteBufferNano.computeBoolSize(34, this.enableRegeventDeregistration);
            }
            if (!this.xCAPRoot.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(35, this.xCAPRoot);
            }
            // A nested message costs its tag, a varint of its size and the size itself; an
            // all-default TunnelConfig therefore still costs 2 (tag 290) + 1 (length 0) = 3 bytes
            // here.
            if (this.tunnelConfig != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(36, this.tunnelConfig);
            }
            if (this.capabilities != null && this.capabilities.length > 0) {
                for (int i = 0; i < this.capabilities.length; i++) {
                    if (this.capabilities[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(37, this.capabilities[i]);
                    }
                }
            }
            if (!this.sourceAddress.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(38, this.sourceAddress);
            }
            if (this.autoRetryOnTransportDisconnect) {
                size += CodedOutputByteBufferNano.computeBoolSize(39, this.autoRetryOnTransportDisconnect);
            }
            if (this.additionalFromParameters != null && this.additionalFromParameters.length > 0) {
                for (int i = 0; i < this.additionalFromParameters.length; i++) {
                    if (this.additionalFromParameters[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(40, this.additionalFromParameters[i]);
                    }
                }
            }
            if (this.additionalNameServers != null && this.additionalNameServers.length > 0) {
                for (int i = 0; i < this.additionalNameServers.length; i++) {
                    if (this.additionalNameServers[i] != null) {
                        size += CodedOutputByteBufferNano.computeStringSize(41, this.additionalNameServers[i]);
                    }
                }
            }
            if (this.additionalCertPeerNames != null && this.additionalCertPeerNames.length > 0) {
                for (int i = 0; i < this.additionalCertPeerNames.length; i++) {
                    if (this.additionalCertPeerNames[i] != null) {
                        size += CodedOutputByteBufferNano.computeStringSize(42, this.additionalCertPeerNames[i]);
                    }
                }
            }
            if (this.acceptedCertPublicKeys != null && this.acceptedCertPublicKeys.length > 0) {
                for (int i = 0; i < this.acceptedCertPublicKeys.length; i++) {
                    if (this.acceptedCertPublicKeys[i] != null) {
                        size += CodedOutputByteBufferNano.computeStringSize(43, this.acceptedCertPublicKeys[i]);
                    }
                }
            }
            if (this.requiredCertPublicKeys != null && this.requiredCertPublicKeys.length > 0) {
                for (int i = 0; i < this.requiredCertPublicKeys.length; i++) {
                    if (this.requiredCertPublicKeys[i] != null) {
                        size += CodedOutputByteBufferNano.computeStringSize(44, this.requiredCertPublicKeys[i]);
                    }
                }
            }
            return size;
        }

        /**
         * Reads tags until the input reports 0 and dispatches on the full tag value, which packs
         * field number and wire type as field * 8 + type. Scalars and strings overwrite the
         * current value, the nested TunnelConfig is merged into in place, and repeated fields are
         * appended to. Merging the same bytes twice into one instance therefore doubles every list
         * while leaving scalars unchanged; call clear() first to parse into a reused instance.
         */
        @Override
        public AccountSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag() returns 0 at the end of the buffer or at the limit pushed for an
                    // enclosing message; field number 0 is not a valid field, so it cannot clash
                    // with a real one.
                    case 0:
                        return this;
                    // 10 = field 1 * 8 + wire type 2 (length-delimited), the encoding of a string;
                    // the same pattern gives 18, 26, 34, 42 and 50 for fields 2 to 6.
                    case 10: {
                        username = input.readString();
                        break;
                    }
                    case 18: {
                        domain = input.readString();
                        break;
                    }
                    case 26: {
                        password = input.readString();
                        break;
                    }
                    case 34: {
                        displayName = input.readString();
                        break;
                    }
                    case 42: {
                        authUsername = input.readString();
                        break;
                    }
                    case 50: {
                        authRealm = input.readString();
                        break;
                    }
                    // 56 = field 7 * 8 + wire type 0 (varint), the encoding of a bool. A bool or
                    // int32 field arriving with any other wire type produces a different tag,
                    // lands in the default branch and is skipped, leaving the field unchanged.
                    case 56: {
                        useRegistrar = input.readBool();
                        break;
                    }
                    case 66: {
                        outboundProxy = input.readString();
                        break;
                    }
                    case 72: {
                        alwaysRouteViaOutboundProxy = input.readBool();
                        break;
                    }
                    case 80: {
                        // A varint wider than 32 bits is cut down to its low 32 bits by
                        // readInt32(), which is how the ten-byte encoding of a negative value
                        // reads back as the original int.
                        registrationIntervalSeconds = input.readInt32();
                        break;
                    }
                    case 88: {
                        minimumRegistrationIntervalSeconds = input.readInt32();
                        break;
                    }
                    case 96: {
                        useRport = input.readBool();
                        break;
                    }
                    case 104: {
                        sipTransportType = input.readInt32();
                        break;
                    }
                    case 112: {
                        excludeEncryptedTransports = input.readBool();
                        break;
                    }
                    case 122: {
                        userAgent = input.readString();
                        break;
                    }
                    // 128 = field 16 * 8 + 0; from here on the tags occupy two varint bytes on the
                    // wire, but readTag() returns them as plain int values, so they are matched
                    // like any other.
                    case 128: {
                        udpKeepAliveTime = input.readInt32();
                        break;
                    }
                    case 136: {
                        tcpKeepAliveTime = input.readInt32();
                        break;
                    }
                    case 144: {
                        useOutbound = input.readBool();
                        break;
                    }
                    case 152: {
                        useGruu = input.readBool();
                        break;
                    }
                    case 162: {
                        otherNonEscapedCharsInUri = input.readString();
                        break;
                    }
                    // getRepeatedFieldArrayLength counts the current record plus any directly
                    // following records with tag 170, then rewinds to the first value, so one
                    // allocation covers the whole run. The loop reads an element and then calls
                    // readTag() to step over the next copy of tag 170; the last element is read
                    // without consuming a tag, leaving the outer loop to read whatever follows.
                    // Example: 1 existing entry plus a run of 3 gives a 4-slot array, slot 0
                    // copied, slots 1 and 2 read in the loop, slot 3 after it.
                    case 170: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 170);
                        // Treats a null list as empty, so an array that a caller set to null is
                        // replaced by the newly read elements rather than dereferenced.
                        int i = nameServers == null ? 0 : nameServers.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(nameServers, 0, newArray, 0, i);
                        }
                        // The bound newArray.length - 1 keeps the loop from consuming the tag
                        // after the last element of the run, which belongs to the next field.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        nameServers = newArray;
                        break;
                    }
                    // 176 = field 22 * 8 + 0; the int-coded session timer mode is stored as read,
                    // with no check against known values.
                    case 176: {
                        sessionTimerMode = input.readInt32();
                        break;
                    }
                    case 184: {
                        sessionTimeSeconds = input.readInt32();
                        break;
                    }
                    case 192: {
                        stunServerSource = input.readInt32();
                        break;
                    }
                    case 202: {
                        stunServer = input.readString();
                        break;
                    }
                    case 208: {
                        ignoreCertVerification = input.readBool();
                        break;
                    }
                    case 216: {
                        sipQosSettings = input.readInt32();
                        break;
                    }
                    case 224: {
                        useImsAuthHeader = input.readBool();
                        break;
                    }
                    case 232: {
                        minSipPort = input.readInt32();
                        break;
                    }
                    case 240: {
                        maxSipPort = input.readInt32();
                        break;
                    }
                    case 248: {
                        useInstanceId = input.readBool();
                        break;
                    }
                    case 256: {
                        ipVersion = input.readInt32();
                        break;
                    }
                    // Each response selector gets a fresh instance before readMessage(), which
                    // reads the length prefix, limits parsing to that many bytes, merges into the
                    // instance and restores the outer limit. Allocating per slot keeps every
                    // element a distinct object.
                    case 266: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 266);
                        int i = reRegisterOnResponseTypes == null ? 0 : reRegisterOnResponseTypes.length;
                        SipResponseType[] newArray = new SipResponseType[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(reRegisterOnResponseTypes, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            // Same counting, copy and tag-skipping scheme as the name-server list,
                            // but each element is a sub-message rather than a string, so its bytes
                            // are parsed by SipResponseType.mergeFrom().
                            newArray[i] = new SipResponseType();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new SipResponseType();
                        input.readMessage(newArray[i]);
                        reRegisterOnResponseTypes = newArray;
                        break;
                    }
                    case 272: {
                        enableRegeventDeregistration = input.readBool();
                        break;
                    }
                    case 282: {
                        xCAPRoot = input.readString();
                        break;
                    }
                    // Unlike repeated fields, a second field-36 record merges into the same
                    // TunnelConfig: fields present in the later record overwrite, and fields it
                    // omits keep what the earlier record set.
                    case 290: {
                        if (tunnelConfig == null) {
                            tunnelConfig = new TunnelConfig();
                        }
                        input.readMessage(tunnelConfig);
                        break;
                    }
                    case 298: {
                        // 298 = field 37 * 8 + 2. capabilities and additionalFromParameters share
                        // the element type SipParameterType and differ only in this tag and 322.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 298);
                        int i = capabilities == null ? 0 : capabilities.length;
                        SipParameterType[] newArray = new SipParameterType[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(capabilities, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SipParameterType();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new SipParameterType();
                        input.readMessage(newArray[i]);
                        capabilities = newArray;
                        break;
                    }
                    case 306: {
                        sourceAddress = input.readString();
                        break;
                    }
                    case 312: {
                        autoRetryOnTransportDisconnect = input.readBool();
                        break;
                    }
                    case 322: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 322);
                        int i = additionalFromParameters == null ? 0 : additionalFromParameters.length;
                        SipParameterType[] newArray = new SipParameterType[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(additionalFromParameters, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SipParameterType();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new SipParameterType();
                        input.readMessage(newArray[i]);
                        additionalFromParameters = newArray;
                        break;
                    }
                    // 330 = field 41 * 8 + 2; the remaining three string lists, at tags 338, 346
                    // and 354, follow the same append scheme, so existing entries are kept ahead
                    // of the newly read ones.
                    case 330: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 330);
                        int i = additionalNameServers == null ? 0 : additionalNameServers.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(additionalNameServers, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        additionalNameServers = newArray;
                        break;
                    }
                    case 338: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 338);
                        int i = additionalCertPeerNames == null ? 0 : additionalCertPeerNames.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(additionalCertPeerNames, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        additionalCertPeerNames = newArray;
                        break;
                    }
                    case 346: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 346);
                        int i = acceptedCertPublicKeys == null ? 0 : acceptedCertPublicKeys.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(acceptedCertPublicKeys, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        acceptedCertPublicKeys = newArray;
                        break;
                    }
                    case 354: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 354);
                        int i = requiredCertPublicKeys == null ? 0 : requiredCertPublicKeys.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(requiredCertPublicKeys, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        requiredCertPublicKeys = newArray;
                        break;
                    }
                    // Unknown tags, including a known field number sent with an unexpected wire
                    // type, are skipped by parseUnknownField and not retained, so re-serializing a
                    // parsed instance drops them. It returns false only on an end-group tag, which
                    // ends this message.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new instance through the library's
         * MessageNano.mergeFrom, which also checks that parsing ended at a clean tag boundary and
         * reports malformed input as InvalidProtocolBufferNanoException.
         */
        public static AccountSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AccountSettings(), data);
        }

        /**
         * Reads from an existing stream into a fresh instance; unlike the byte-array form it adds
         * no final end check, so the caller decides where the message ends, for example by a
         * length limit already pushed on the stream.
         */
        public static AccountSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new AccountSettings().mergeFrom(input);
        }
    }

    /**
     * Nine tunnel options carried as field 36 of AccountSettings. Every field is a bool, an int32
     * or a string, so clear(), the write and size passes and mergeFrom() are flat assignments with
     * no nested state to merge. The int-coded tunnelType, transportType and mediaTransportType
     * values pass through unchecked.
     */
    public final static class TunnelConfig extends MessageNano {

        private static volatile TunnelConfig[] _emptyArray;

        /**
         * Same lazily created shared empty array as in AccountSettings, here for TunnelConfig
         * lists.
         */
        public static TunnelConfig[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TunnelConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional bool useTunnel = 1; */
        public boolean useTunnel;

        /** optional int32 tunnelType = 2; */
        public int tunnelType;

        /** optional string server = 3; */
        public String server;

        /** optional int32 transportType = 4; */
        public int transportType;

        /** optional int32 mediaTransportType = 5; */
        public int mediaTransportType;

        /** optional int32 redundancyFactor = 6; */
        public int redundancyFactor;

        /** optional bool doLoadBalancing = 7; */
        public boolean doLoadBalancing;

        /** optional bool ignoreCertVerification = 8; */
        public boolean ignoreCertVerification;

        /** optional bool disableNagleAlgorithm = 9; */
        public boolean disableNagleAlgorithm;

        /**
         * Delegates to clear(), which leaves server as "" so the equals checks in the write and
         * size passes never meet null.
         */
        public TunnelConfig () {
            clear();
        }

        /**
         * With all nine fields reset, a cleared TunnelConfig serializes to zero bytes of its own,
         * although a parent that still references it writes an empty field-36 record.
         */
        public TunnelConfig clear () {
            useTunnel = false;
            tunnelType = 0;
            server = "";
            transportType = 0;
            mediaTransportType = 0;
            redundancyFactor = 0;
            doLoadBalancing = false;
            ignoreCertVerification = false;
            disableNagleAlgorithm = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Field numbers 1 to 9 all fit in one-byte tags (9 * 8 + 0 = 72 < 128), so each true bool
         * costs 2 bytes and each non-zero int32 costs 1 plus its varint length.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.useTunnel) {
                output.writeBool(1, this.useTunnel);
            }
            if (this.tunnelType != 0) {
                output.writeInt32(2, this.tunnelType);
            }
            // Skipped when empty, so a TunnelConfig whose server is "" reads back
            // indistinguishably from one where server was never set.
            if (!this.server.equals("")) {
                output.writeString(3, this.server);
            }
            if (this.transportType != 0) {
                output.writeInt32(4, this.transportType);
            }
            if (this.mediaTransportType != 0) {
                output.writeInt32(5, this.mediaTransportType);
            }
            if (this.redundancyFactor != 0) {
                output.writeInt32(6, this.redundancyFactor);
            }
            if (this.doLoadBalancing) {
                output.writeBool(7, this.doLoadBalancing);
            }
            if (this.ignoreCertVerification) {
                output.writeBool(8, this.ignoreCertVerification);
            }
            if (this.disableNagleAlgorithm) {
                output.writeBool(9, this.disableNagleAlgorithm);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo() field by field. Worked example: useTunnel true (2) + tunnelType = 2
         * (2) + a 12-character server (1 + 1 + 12) gives 18 bytes, which the parent then prefixes
         * with tag 290 and length 18 for 21 in total.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.useTunnel) {
                size += CodedOutputByteBufferNano.computeBoolSize(1, this.useTunnel);
            }
            if (this.tunnelType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.tunnelType);
            }
            if (!this.server.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.server);
            }
            if (this.transportType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.transportType);
            }
            if (this.mediaTransportType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.mediaTransportType);
            }
            if (this.redundancyFactor != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.redundancyFactor);
            }
            if (this.doLoadBalancing) {
                size += CodedOutputByteBufferNano.computeBoolSize(7, this.doLoadBalancing);
            }
            if (this.ignoreCertVerification) {
                size += CodedOutputByteBufferNano.computeBoolSize(8, this.ignoreCertVerification);
            }
            if (this.disableNagleAlgorithm) {
                size += CodedOutputByteBufferNano.computeBoolSize(9, this.disableNagleAlgorithm);
            }
            return size;
        }

        /**
         * Tag numbers here are local to TunnelConfig: 26 means server here but password in
         * AccountSettings. This works because the parent's readMessage() limits parsing to this
         * message's own bytes, so the two tag spaces never mix.
         */
        @Override
        public TunnelConfig mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    // Returned when the limit pushed by the parent is reached, which hands control
                    // back to the parent's loop.
                    case 0:
                        return this;
                    case 8: {
                        useTunnel = input.readBool();
                        break;
                    }
                    case 16: {
                        tunnelType = input.readInt32();
                        break;
                    }
                    case 26: {
                        server = input.readString();
                        break;
                    }
                    case 32: {
                        transportType = input.readInt32();
                        break;
                    }
                    case 40: {
                        mediaTransportType = input.readInt32();
                        break;
                    }
                    case 48: {
                        redundancyFactor = input.readInt32();
                        break;
                    }
                    case 56: {
                        doLoadBalancing = input.readBool();
                        break;
                    }
                    case 64: {
                        ignoreCertVerification = input.readBool();
                        break;
                    }
                    case 72: {
                        disableNagleAlgorithm = input.readBool();
                        break;
                    }
                    // Skips anything outside fields 1 to 9; an unknown tag does not abort the
                    // parse.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Byte-array entry point for a standalone TunnelConfig; the same end check and exception
         * apply as for AccountSettings.
         */
        public static TunnelConfig parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TunnelConfig(), data);
        }

        public static TunnelConfig parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new TunnelConfig().mergeFrom(input);
        }
    }

    /**
     * Header name and value pair, used as the repeated customHeaders list of AdornMessage. Both
     * fields are plain strings with no validation, and an empty name or value is omitted on the
     * wire like any other default.
     */
    public final static class SipHeader extends MessageNano {

        private static volatile SipHeader[] _emptyArray;

        /**
         * Supplies the shared zero-length array that AdornMessage.clear() assigns to
         * customHeaders.
         */
        public static SipHeader[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SipHeader[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string header = 1; */
        public String header;

        /** optional string value = 2; */
        public String value;

        public SipHeader () {
            clear();
        }

        /**
         * Resets both strings to "" rather than null, which the equals calls in the write and size
         * passes rely on.
         */
        public SipHeader clear () {
            header = "";
            value = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes field 1 then field 2. Worked example: an 8-character header and a 3-character
         * value cost (1 + 1 + 8) + (1 + 1 + 3) = 15 bytes.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.header.equals("")) {
                output.writeString(1, this.header);
            }
            if (!this.value.equals("")) {
                output.writeString(2, this.value);
            }
            super.writeTo(output);
        }

        /**
         * Same two conditions as writeTo(); an instance with both strings empty sizes to 0 but
         * still costs its parent a tag and a zero length byte per list entry.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.header.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.header);
            }
            if (!this.value.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.value);
            }
            return size;
        }

        /**
         * If the same field number appears twice in one record, the later string wins, since each
         * case simply assigns.
         */
        @Override
        public SipHeader mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        header = input.readString();
                        break;
                    }
                    case 18: {
                        value = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Byte-array entry point for a single header record outside any list.
         */
        public static SipHeader parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SipHeader(), data);
        }

        public static SipHeader parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SipHeader().mergeFrom(input);
        }
    }

    /**
     * Name and value pair used by AccountSettings for capabilities (field 37) and
     * additionalFromParameters (field 40). Its wire layout is identical to SipHeader's, two
     * strings under fields 1 and 2, so the bytes of one parse as the other.
     */
    public final static class SipParameterType extends MessageNano {

        private static volatile SipParameterType[] _emptyArray;

        /**
         * Shared empty array that AccountSettings.clear() assigns to both of its SipParameterType
         * lists.
         */
        public static SipParameterType[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SipParameterType[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string name = 1; */
        public String name;

        /** optional string value = 2; */
        public String value;

        public SipParameterType () {
            clear();
        }

        /**
         * Resets name and value to "" so the parent's list entry would encode as a zero-length
         * record.
         */
        public SipParameterType clear () {
            name = "";
            value = "";
            cachedSize = -1;
            return this;
        }

        /**
         * An instance with both strings empty still appears in its parent's list as a zero-length
         * record, because the parent only skips null elements, and it reads back as a non-null
         * entry.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (!this.value.equals("")) {
                output.writeString(2, this.value);
            }
            super.writeTo(output);
        }

        /**
         * Worked example: a 4-character name with a 2-character value costs (1 + 1 + 4) + (1 + 1 +
         * 2) = 10 bytes, and the parent adds 2 bytes of tag and 1 of length around it.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (!this.value.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.value);
            }
            return size;
        }

        /**
         * Reads tags 10 and 18 only; anything else is skipped.
         */
        @Override
        public SipParameterType mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        name = input.readString();
                        break;
                    }
                    case 18: {
                        value = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Byte-array entry point for a single parameter record.
         */
        public static SipParameterType parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SipParameterType(), data);
        }

        public static SipParameterType parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SipParameterType().mergeFrom(input);
        }
    }

    /**
     * Pairs a method string with an int32 response code; AccountSettings keeps a repeated list of
     * these as field 33.
     */
    public final static class SipResponseType extends MessageNano {

        private static volatile SipResponseType[] _emptyArray;

        /**
         * Shared empty array assigned to reRegisterOnResponseTypes by AccountSettings.clear().
         */
        public static SipResponseType[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SipResponseType[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string method = 1; */
        public String method;

        /** optional int32 responseCode = 2; */
        public int responseCode;

        public SipResponseType () {
            clear();
        }

        /**
         * Sets responseCode to 0, the value the write pass treats as absent.
         */
        public SipResponseType clear () {
            method = "";
            responseCode = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * responseCode 0 is omitted, so a selector carrying only a method reads back with code 0,
         * the same as one whose code was never set. Worked example: a 6-character method with code
         * 403 costs (1 + 1 + 6) + (1 + 2) = 11 bytes, since 403 exceeds 127 and needs two varint
         * bytes.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.method.equals("")) {
                output.writeString(1, this.method);
            }
            if (this.responseCode != 0) {
                output.writeInt32(2, this.responseCode);
            }
            super.writeTo(output);
        }

        /**
         * Same skip conditions as writeTo(); a negative response code would cost 1 + 10 bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.method.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.method);
            }
            if (this.responseCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.responseCode);
            }
            return size;
        }

        /**
         * 16 = field 2 * 8 + 0 selects the response code; 10 selects the method string.
         */
        @Override
        public SipResponseType mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        method = input.readString();
                        break;
                    }
                    case 16: {
                        responseCode = input.readInt32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Byte-array entry point for a single selector.
         */
        public static SipResponseType parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SipResponseType(), data);
        }

        public static SipResponseType parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SipResponseType().mergeFrom(input);
        }
    }

    /**
     * TLS session details attached as field 7 of AccountStatusChangedEvent: an int32 certificate
     * status, issuer, server, a repeated peerNames list, protocol, cipher, compression and public
     * key strings. Only peerNames needs more than a single assignment when parsing, because it
     * grows by appending.
     */
    public final static class SipTLSConnectionInfo extends MessageNano {

        private static volatile SipTLSConnectionInfo[] _emptyArray;

        /**
         * Shared empty array for lists of this type.
         */
        public static SipTLSConnectionInfo[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SipTLSConnectionInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 certificateStatus = 1; */
        public int certificateStatus;

        /** optional string issuer = 2; */
        public String issuer;

        /** optional string server = 3; */
        public String server;

        /** repeated string peerNames = 4; */
        public String[] peerNames;

        /** optional string protocol = 5; */
        public String protocol;

        /** optional string cipher = 6; */
        public String cipher;

        /** optional string compression = 7; */
        public String compression;

        /** optional string publicKey = 8; */
        public String publicKey;

        public SipTLSConnectionInfo () {
            clear();
        }

        /**
         * peerNames gets the library's shared empty String array so its length checks work without
         * allocation.
         */
        public SipTLSConnectionInfo clear () {
            certificateStatus = 0;
            issuer = "";
            server = "";
            peerNames = WireFormatNano.EMPTY_STRING_ARRAY;
            protocol = "";
            cipher = "";
            compression = "";
            publicKey = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the eight fields in order, with peerNames emitted as one field-4 record per
         * non-null element between server and protocol.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.certificateStatus != 0) {
                output.writeInt32(1, this.certificateStatus);
            }
            if (!this.issuer.equals("")) {
                output.writeString(2, this.issuer);
            }
            if (!this.server.equals("")) {
                output.writeString(3, this.server);
            }
            // Null entries are skipped, so a list of three with one null reads back as two names.
            if (this.peerNames != null && this.peerNames.length > 0) {
                for (int i = 0; i < this.peerNames.length; i++) {
                    if (this.peerNames[i] != null) {
                        output.writeString(4, this.peerNames[i]);
                    }
                }
            }
            if (!this.protocol.equals("")) {
                output.writeString(5, this.protocol);
            }
            if (!this.cipher.equals("")) {
                output.writeString(6, this.cipher);
            }
            if (!this.compression.equals("")) {
                output.writeString(7, this.compression);
            }
            if (!this.publicKey.equals("")) {
                output.writeString(8, this.publicKey);
            }
            super.writeTo(output);
        }

        /**
         * Worked example: certificateStatus = 1 (2 bytes) plus two 5-character peer names (2 * (1
         * + 1 + 5) = 14) gives 16 bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.certificateStatus != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.certificateStatus);
            }
            if (!this.issuer.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.issuer);
            }
            if (!this.server.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.server);
            }
            if (this.peerNames != null && this.peerNames.length > 0) {
                for (int i = 0; i < this.peerNames.length; i++) {
                    if (this.peerNames[i] != null) {
                        size += CodedOutputByteBufferNano.computeStringSize(4, this.peerNames[i]);
                    }
                }
            }
            if (!this.protocol.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.protocol);
            }
            if (!this.cipher.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.cipher);
            }
            if (!this.compression.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.compression);
            }
            if (!this.publicKey.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.publicKey);
            }
            return size;
        }

        /**
         * Scalars and strings overwrite, peerNames appends, so a second merge of the same bytes
         * doubles the name list but leaves the strings as they were.
         */
        @Override
        public SipTLSConnectionInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        certificateStatus = input.readInt32();
                        break;
                    }
                    case 18: {
                        issuer = input.readString();
                        break;
                    }
                    case 26: {
                        server = input.readString();
                        break;
                    }
                    // 34 = field 4 * 8 + 2. Trace with a null list and a run of two names:
                    // arrayLength 2, i starts at 0, the loop reads slot 0 and steps over the
                    // second tag 34, and slot 1 is read after the loop.
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = peerNames == null ? 0 : peerNames.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(peerNames, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        peerNames = newArray;
                        break;
                    }
                    case 42: {
                        protocol = input.readString();
                        break;
                    }
                    case 50: {
                        cipher = input.readString();
                        break;
                    }
                    case 58: {
                        compression = input.readString();
                        break;
                    }
                    case 66: {
                        publicKey = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Byte-array entry point for a standalone TLS info record.
         */
        public static SipTLSConnectionInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SipTLSConnectionInfo(), data);
        }

        public static SipTLSConnectionInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SipTLSConnectionInfo().mergeFrom(input);
        }
    }

    /**
     * Event envelope holding a phone handle, an account handle and four optional event
     * sub-messages. Each sub-message is written when its reference is non-null and parsed into a
     * lazily created instance, so a receiver finds which event occurred by checking which
     * references are non-null; the code itself does not limit how many are set at once.
     */
    public final static class AccountEvents extends MessageNano {

        private static volatile AccountEvents[] _emptyArray;

        /**
         * Shared empty array for AccountEvents lists.
         */
        public static AccountEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AccountEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Account handle plus free-text error. Its layout is identical to LicensingErrorEvent; the
         * two are told apart only by their parent field numbers, 4 and 5.
         */
        public final static class ErrorEvent extends MessageNano {

            private static volatile ErrorEvent[] _emptyArray;

            /**
             * Shared empty array for ErrorEvent lists, declared inside the nested class so it is
             * separate from the envelope's own.
             */
            public static ErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 accountHandle = 1; */
            public int accountHandle;

            /** optional string errorText = 2; */
            public String errorText;

            public ErrorEvent () {
                clear();
            }

            /**
             * Resets the handle to 0 and the text to "", so a cleared instance encodes as an empty
             * record in its parent.
             */
            public ErrorEvent clear () {
                accountHandle = 0;
                errorText = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Worked example: accountHandle = 1 and a 20-character error text cost 2 + (1 + 1 +
             * 20) = 24 bytes.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.accountHandle != 0) {
                    output.writeInt32(1, this.accountHandle);
                }
                if (!this.errorText.equals("")) {
                    output.writeString(2, this.errorText);
                }
                super.writeTo(output);
            }

            /**
             * Mirrors writeTo(); handle 0 and empty text contribute nothing.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.accountHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.accountHandle);
                }
                if (!this.errorText.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.errorText);
                }
                return size;
            }

            /**
             * 8 = field 1 * 8 + 0 for the handle, 18 = field 2 * 8 + 2 for the text.
             */
            @Override
            public ErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            accountHandle = input.readInt32();
                            break;
                        }
                        case 18: {
                            errorText = input.readString();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point for a standalone error event.
             */
            public static ErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ErrorEvent(), data);
            }

            public static ErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ErrorEvent().mergeFrom(input);
            }
        }

        /**
         * Same two fields and wire layout as ErrorEvent, carried under field 5 of AccountEvents
         * instead of field 4.
         */
        public final static class LicensingErrorEvent extends MessageNano {

            private static volatile LicensingErrorEvent[] _emptyArray;

            public static LicensingErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new LicensingErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 accountHandle = 1; */
            public int accountHandle;

            /** optional string errorText = 2; */
            public String errorText;

            public LicensingErrorEvent () {
                clear();
            }

            /**
             * Same defaults as ErrorEvent.clear().
             */
            public LicensingErrorEvent clear () {
                accountHandle = 0;
                errorText = "";
                cachedSize = -1;
                return this;
            }

            /**
             * A handle above 127 takes two varint bytes, so accountHandle = 200 with no text costs
             * 1 + 2 = 3 bytes.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.accountHandle != 0) {
                    output.writeInt32(1, this.accountHandle);
                }
                if (!this.errorText.equals("")) {
                    output.writeString(2, this.errorText);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.accountHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.accountHandle);
                }
                if (!this.errorText.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.errorText);
                }
                return size;
            }

            /**
             * Dispatches on the same two tags as ErrorEvent; bytes of either type parse as the
             * other.
             */
            @Override
            public LicensingErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            accountHandle = input.readInt32();
                            break;
                        }
                        case 18: {
                            errorText = input.readString();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point for a standalone licensing error event.
             */
            public static LicensingErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new LicensingErrorEvent(), data);
            }

            public static LicensingErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new LicensingErrorEvent().mergeFrom(input);
            }
        }

        /**
         * Six fields describing an adornment report: account handle, adornmentMessageId, target,
         * method, response code and message text, carried as field 6 of AccountEvents.
         */
        public final static class AccountAdornmentEvent extends MessageNano {

            private static volatile AccountAdornmentEvent[] _emptyArray;

            public static AccountAdornmentEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AccountAdornmentEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 accountHandle = 1; */
            public int accountHandle;

            /** optional int32 adornmentMessageId = 2; */
            public int adornmentMessageId;

            /** optional string target = 3; */
            public String target;

            /** optional string method = 4; */
            public String method;

            /** optional int32 responseCode = 5; */
            public int responseCode;

            /** optional string message = 6; */
            public String message;

            public AccountAdornmentEvent () {
                clear();
            }

            /**
             * Resets the three ints to 0 and the three strings to "".
             */
            public AccountAdornmentEvent clear () {
                accountHandle = 0;
                adornmentMessageId = 0;
                target = "";
                method = "";
                responseCode = 0;
                message = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes ints and strings interleaved in field order 1 to 6, not grouped by type.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.accountHandle != 0) {
                    output.writeInt32(1, this.accountHandle);
                }
                if (this.adornmentMessageId != 0) {
                    output.writeInt32(2, this.adornmentMessageId);
                }
                if (!this.target.equals("")) {
                    output.writeString(3, this.target);
                }
                if (!this.method.equals("")) {
                    output.writeString(4, this.method);
                }
                if (this.responseCode != 0) {
                    output.writeInt32(5, this.responseCode);
                }
                if (!this.message.equals("")) {
                    output.writeString(6, this.message);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: adornmentMessageId = 300 costs 1 + 2 = 3 bytes and responseCode =
             * 200 another 1 + 2 = 3, giving 6 bytes with everything else at default.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.accountHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.accountHandle);
                }
                if (this.adornmentMessageId != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.adornmentMessageId);
                }
                if (!this.target.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.target);
                }
                if (!this.method.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.method);
                }
                if (this.responseCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(5, this.responseCode);
                }
                if (!this.message.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(6, this.message);
                }
                return size;
            }

            /**
             * 40 = field 5 * 8 + 0 selects responseCode, and 50 = field 6 * 8 + 2 selects the
             * message text.
             */
            @Override
            public AccountAdornmentEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            accountHandle = input.readInt32();
                            break;
                        }
                        case 16: {
                            adornmentMessageId = input.readInt32();
                            break;
                        }
                        case 26: {
                            target = input.readString();
                            break;
                        }
                        case 34: {
                            method = input.readString();
                            break;
                        }
                        case 40: {
                            responseCode = input.readInt32();
                            break;
                        }
                        case 50: {
                            message = input.readString();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point for a standalone adornment event.
             */
            public static AccountAdornmentEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AccountAdornmentEvent(), data);
            }

            public static AccountAdornmentEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AccountAdornmentEvent().mergeFrom(input);
            }
        }

        /**
         * Status change report: account handle, status, signaling status code and text, reason,
         * transport type and optional TLS details. The int-coded status, reason and transport
         * values pass through unchecked, and a status of 0 is not written at all.
         */
        public final static class AccountStatusChangedEvent extends MessageNano {

            private static volatile AccountStatusChangedEvent[] _emptyArray;

            public static AccountStatusChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AccountStatusChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 accountHandle = 1; */
            public int accountHandle;

            /** optional int32 accountStatus = 2; */
            public int accountStatus;

            /** optional int32 signalingStatusCode = 3; */
            public int signalingStatusCode;

            /** optional string signalingResponseText = 4; */
            public String signalingResponseText;

            /** optional int32 accountReason = 5; */
            public int accountReason;

            /** optional int32 transportType = 6; */
            public int transportType;

            /** optional SipTLSConnectionInfo sipTLSConnectionInfo = 7; */
            public SipTLSConnectionInfo sipTLSConnectionInfo;

            public AccountStatusChangedEvent () {
                clear();
            }

            /**
             * Leaves sipTLSConnectionInfo null, so field 7 is omitted until a caller or a parse
             * supplies an instance.
             */
            public AccountStatusChangedEvent clear () {
                accountHandle = 0;
                accountStatus = 0;
                signalingStatusCode = 0;
                signalingResponseText = "";
                accountReason = 0;
                transportType = 0;
                sipTLSConnectionInfo = null;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes six scalar or string fields and then the nested TLS record last, matching
             * field order.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.accountHandle != 0) {
                    output.writeInt32(1, this.accountHandle);
                }
                if (this.accountStatus != 0) {
                    output.writeInt32(2, this.accountStatus);
                }
                if (this.signalingStatusCode != 0) {
                    output.writeInt32(3, this.signalingStatusCode);
                }
                if (!this.signalingResponseText.equals("")) {
                    output.writeString(4, this.signalingResponseText);
                }
                if (this.accountReason != 0) {
                    output.writeInt32(5, this.accountReason);
                }
                if (this.transportType != 0) {
                    output.writeInt32(6, this.transportType);
                }
                // Written when non-null even if every TLS field is default, which shows up as tag
                // 58 and length 0.
                if (this.sipTLSConnectionInfo != null) {
                    output.writeMessage(7, this.sipTLSConnectionInfo);
                }
                super.writeTo(output);
            }

            /**
             * Includes the nested TLS size via computeMessageSize, which also refreshes that
             * child's cached size for the write pass.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.accountHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.accountHandle);
                }
                if (this.accountStatus != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountStatus);
                }
                if (this.signalingStatusCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.signalingStatusCode);
                }
                if (!this.signalingResponseText.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.signalingResponseText);
                }
                if (this.accountReason != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(5, this.accountReason);
                }
                if (this.transportType != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(6, this.transportType);
                }
                if (this.sipTLSConnectionInfo != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, this.sipTLSConnectionInfo);
                }
                return size;
            }

            /**
             * Scalars overwrite; the nested TLS record is merged into in place.
             */
            @Override
            public AccountStatusChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            accountHandle = input.readInt32();
                            break;
                        }
                        case 16: {
                            accountStatus = input.readInt32();
                            break;
                        }
                        case 24: {
                            signalingStatusCode = input.readInt32();
                            break;
                        }
                        case 34: {
                            signalingResponseText = input.readString();
                            break;
                        }
                        case 40: {
                            accountReason = input.readInt32();
                            break;
                        }
                        case 48: {
                            transportType = input.readInt32();
                            break;
                        }
                        // 58 = field 7 * 8 + 2. A repeated field-7 record merges into the existing
                        // SipTLSConnectionInfo, overwriting the strings it carries and appending
                        // to its peerNames.
                        case 58: {
                            if (sipTLSConnectionInfo == null) {
                                sipTLSConnectionInfo = new SipTLSConnectionInfo();
                            }
                            input.readMessage(sipTLSConnectionInfo);
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point for a standalone status event.
             */
            public static AccountStatusChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AccountStatusChangedEvent(), data);
            }

            public static AccountStatusChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AccountStatusChangedEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional AccountStatusChangedEvent accountStatusChanged = 3; */
        public AccountEvents.AccountStatusChangedEvent accountStatusChanged;

        /** optional ErrorEvent error = 4; */
        public AccountEvents.ErrorEvent error;

        /** optional LicensingErrorEvent licensingError = 5; */
        public AccountEvents.LicensingErrorEvent licensingError;

        /** optional AccountAdornmentEvent accountAdornment = 6; */
        public AccountEvents.AccountAdornmentEvent accountAdornment;

        /**
         * Delegates to clear(), so all four event references start null and nothing but non-zero
         * handles would be written.
         */
        public AccountEvents () {
            clear();
        }

        /**
         * Nulls all four event references; a cleared envelope with zero handles serializes to zero
         * bytes.
         */
        public AccountEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            accountStatusChanged = null;
            error = null;
            licensingError = null;
            accountAdornment = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Event sub-messages are written in field order 3 to 6 after the two handles, whatever
         * order they were set in.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.accountStatusChanged != null) {
                output.writeMessage(3, this.accountStatusChanged);
            }
            if (this.error != null) {
                output.writeMessage(4, this.error);
            }
            if (this.licensingError != null) {
                output.writeMessage(5, this.licensingError);
            }
            if (this.accountAdornment != null) {
                output.writeMessage(6, this.accountAdornment);
            }
            super.writeTo(output);
        }

        /**
         * Worked example: phoneHandle 1 and accountHandle 2 cost 2 bytes each; an error with
         * handle 2 and 5-character text is 2 + 7 = 9 bytes inside, so 1 + 1 + 9 = 11 outside,
         * giving 15 in total.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.accountStatusChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.accountStatusChanged);
            }
            if (this.error != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.error);
            }
            if (this.licensingError != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.licensingError);
            }
            if (this.accountAdornment != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.accountAdornment);
            }
            return size;
        }

        /**
         * Each event case creates its sub-message only if missing and then merges, so repeated
         * records for the same event combine into one instance.
         */
        @Override
        public AccountEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        accountHandle = input.readInt32();
                        break;
                    }
                    // 26 = field 3 * 8 + 2; the nested instance is created on first sight and
                    // reused after that.
                    case 26: {
                        if (accountStatusChanged == null) {
                            accountStatusChanged = new AccountEvents.AccountStatusChangedEvent();
                        }
                        input.readMessage(accountStatusChanged);
                        break;
                    }
                    case 34: {
                        if (error == null) {
                            error = new AccountEvents.ErrorEvent();
                        }
                        input.readMessage(error);
                        break;
                    }
                    case 42: {
                        if (licensingError == null) {
                            licensingError = new AccountEvents.LicensingErrorEvent();
                        }
                        input.readMessage(licensingError);
                        break;
                    }
                    case 50: {
                        if (accountAdornment == null) {
                            accountAdornment = new AccountEvents.AccountAdornmentEvent();
                        }
                        input.readMessage(accountAdornment);
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Byte-array entry point for a complete event envelope.
         */
        public static AccountEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AccountEvents(), data);
        }

        public static AccountEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new AccountEvents().mergeFrom(input);
        }
    }

    /**
     * Command envelope addressed by phone and account handles, with one optional sub-message per
     * command: create, two configure variants, apply, enable, disable, destroy, add or remove a
     * restricted network, set a timer value and adorn a message. Each command is written if
     * non-null and recreated lazily on parse; nothing here stops several commands sharing one
     * envelope, and they are then written in field order 3 to 13.
     */
    public final static class AccountApi extends MessageNano {

        private static volatile AccountApi[] _emptyArray;

        /**
         * Shared empty array for AccountApi lists.
         */
        public static AccountApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AccountApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Wraps one AccountSettings as field 1. With accountSettings null, Create encodes as
         * nothing and costs its parent 2 bytes: tag 26 and length 0.
         */
        public final static class Create extends MessageNano {

            private static volatile Create[] _emptyArray;

            public static Create[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Create[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional AccountSettings accountSettings = 1; */
            public AccountSettings accountSettings;

            public Create () {
                clear();
            }

            /**
             * Nulls the wrapped settings so a cleared Create writes no payload.
             */
            public Create clear () {
                accountSettings = null;
                cachedSize = -1;
                return this;
            }

            /**
             * The wrapped settings are written as a nested record whose length prefix is their
             * cached size from the size pass.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.accountSettings != null) {
                    output.writeMessage(1, this.accountSettings);
                }
                super.writeTo(output);
            }

            /**
             * Adds the whole AccountSettings size plus its tag and length prefix, refreshing the
             * settings' cached size on the way.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.accountSettings != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.accountSettings);
                }
                return size;
            }

            /**
             * Repeated field-1 records merge into one AccountSettings, so lists inside it grow
             * across records while scalars take the last value.
             */
            @Override
            public Create mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            if (accountSettings == null) {
                                accountSettings = new AccountSettings();
                            }
                            input.readMessage(accountSettings);
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point for a standalone Create.
             */
            public static Create parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Create(), data);
            }

            public static Create parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Create().mergeFrom(input);
            }
        }

        /**
         * Same shape as Create, one AccountSettings under field 1; in AccountApi it is told apart
         * only by its field number, 4.
         */
        public final static class ConfigureDefaultAccountSettings extends MessageNano {

            private static volatile ConfigureDefaultAccountSettings[] _emptyArray;

            public static ConfigureDefaultAccountSettings[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ConfigureDefaultAccountSettings[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional AccountSettings accountSettings = 1; */
            public AccountSettings accountSettings;

            public ConfigureDefaultAccountSettings () {
                clear();
            }

            /**
             * Nulls the settings reference.
             */
            public ConfigureDefaultAccountSettings clear () {
                accountSettings = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.accountSettings != null) {
                    output.writeMessage(1, this.accountSettings);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.accountSettings != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.accountSettings);
                }
                return size;
            }

            /**
             * Tag 10 builds or reuses the AccountSettings; other tags are skipped.
             */
            @Override
            public ConfigureDefaultAccountSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            if (accountSettings == null) {
                                accountSettings = new AccountSettings();
                            }
                            input.readMessage(accountSettings);
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point for a standalone default-settings command.
             */
            public static ConfigureDefaultAccountSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ConfigureDefaultAccountSettings(), data);
            }

            public static ConfigureDefaultAccountSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ConfigureDefaultAccountSettings().mergeFrom(input);
            }
        }

        /**
         * AccountSettings plus an int32 transport value under field 2. transport 0 is not written
         * and reads back as 0, so a command for transport 0 looks the same as one with no
         * transport given.
         */
        public final static class ConfigureTransportAccountSettings extends MessageNano {

            private static volatile ConfigureTransportAccountSettings[] _emptyArray;

            public static ConfigureTransportAccountSettings[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ConfigureTransportAccountSettings[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional AccountSettings accountSettings = 1; */
            public AccountSettings accountSettings;

            /** optional int32 transport = 2; */
            public int transport;

            public ConfigureTransportAccountSettings () {
                clear();
            }

            /**
             * Resets both fields; transport goes to 0, its absent value.
             */
            public ConfigureTransportAccountSettings clear () {
                accountSettings = null;
                transport = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes the settings before the transport, following field order.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.accountSettings != null) {
                    output.writeMessage(1, this.accountSettings);
                }
                if (this.transport != 0) {
                    output.writeInt32(2, this.transport);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: empty settings cost 1 + 1 = 2 bytes and transport = 3 costs 1 + 1 =
             * 2, giving 4 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.accountSettings != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.accountSettings);
                }
                if (this.transport != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.transport);
                }
                return size;
            }

            /**
             * 16 = field 2 * 8 + 0 selects transport; tag 10 merges into the settings.
             */
            @Override
            public ConfigureTransportAccountSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            if (accountSettings == null) {
                                accountSettings = new AccountSettings();
                            }
                            input.readMessage(accountSettings);
                            break;
                        }
                        case 16: {
                            transport = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point for a standalone transport-settings command.
             */
            public static ConfigureTransportAccountSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ConfigureTransportAccountSettings(), data);
            }

            public static ConfigureTransportAccountSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ConfigureTransportAccountSettings().mergeFrom(input);
            }
        }

        /**
         * Carries no fields. An instance conveys only its presence: AccountApi writes it as tag 50
         * plus a zero length, and parsing that back yields a non-null applySettings.
         */
        public final static class ApplySettings extends MessageNano {

            private static volatile ApplySettings[] _emptyArray;

            public static ApplySettings[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ApplySettings[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public ApplySettings () {
                clear();
            }

            /**
             * Only resets the cached size, as there are no fields to clear.
             */
            public ApplySettings clear () {
                cachedSize = -1;
                return this;
            }

            /**
             * Contributes nothing but what the base class writes.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }

            /**
             * Returns the base contribution alone, so inside AccountApi the record costs 2 bytes:
             * tag 50 and length 0.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * With no known fields, every tag other than 0 goes to parseUnknownField and is
             * skipped, so any content sent under this field is discarded.
             */
            @Override
            public ApplySettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point; an empty array parses to a valid instance.
             */
            public static ApplySettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ApplySettings(), data);
            }

            public static ApplySettings parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ApplySettings().mergeFrom(input);
            }
        }

        /**
         * Field-less command like ApplySettings, carried as field 7 of AccountApi with tag 58;
         * only its presence is seen.
         */
        public final static class Enable extends MessageNano {

            private static volatile Enable[] _emptyArray;

            public static Enable[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Enable[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Enable () {
                clear();
            }

            /**
             * Resets only the cached size.
             */
            public Enable clear () {
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * Skips any tag it meets, so extra fields sent with the command are dropped.
             */
            @Override
            public Enable mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point for a standalone Enable.
             */
            public static Enable parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Enable(), data);
            }

            public static Enable parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Enable().mergeFrom(input);
            }
        }

        /**
         * Field-less command carried as field 8 of AccountApi with tag 66; encodes as zero bytes
         * of its own.
         */
        public final static class Disable extends MessageNano {

            private static volatile Disable[] _emptyArray;

            public static Disable[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Disable[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Disable () {
                clear();
            }

            /**
             * Resets only the cached size.
             */
            public Disable clear () {
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * Skips all content, like the other field-less commands.
             */
            @Override
            public Disable mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point for a standalone Disable.
             */
            public static Disable parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Disable(), data);
            }

            public static Disable parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Disable().mergeFrom(input);
            }
        }

        /**
         * Field-less command carried as field 9 of AccountApi with tag 74; its record in the
         * envelope is 2 bytes.
         */
        public final static class Destroy extends MessageNano {

            private static volatile Destroy[] _emptyArray;

            public static Destroy[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Destroy[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Destroy () {
                clear();
            }

            /**
             * Resets only the cached size.
             */
            public Destroy clear () {
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * Returns on tag 0 or on an end-group tag, skipping everything in between.
             */
            @Override
            public Destroy mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point for a standalone Destroy.
             */
            public static Destroy parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Destroy(), data);
            }

            public static Destroy parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Destroy().mergeFrom(input);
            }
        }

        /**
         * Single int32 transport. AccountApi uses this type twice, as addRestrictedNetwork (field
         * 10) and removeRestrictedNetwork (field 11), so only the parent's field number tells an
         * add from a remove.
         */
        public final static class SetRestrictedNetwork extends MessageNano {

            private static volatile SetRestrictedNetwork[] _emptyArray;

            public static SetRestrictedNetwork[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetRestrictedNetwork[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 transport = 1; */
            public int transport;

            public SetRestrictedNetwork () {
                clear();
            }

            /**
             * transport 0 is the absent value, so a cleared instance encodes as an empty record.
             */
            public SetRestrictedNetwork clear () {
                transport = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Worked example: transport = 2 costs 1 + 1 = 2 bytes inside the record, and 4 bytes
             * with the parent's tag and length.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.transport != 0) {
                    output.writeInt32(1, this.transport);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.transport != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.transport);
                }
                return size;
            }

            /**
             * 8 = field 1 * 8 + 0 selects transport.
             */
            @Override
            public SetRestrictedNetwork mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            transport = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point for a standalone restricted-network record.
             */
            public static SetRestrictedNetwork parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetRestrictedNetwork(), data);
            }

            public static SetRestrictedNetwork parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetRestrictedNetwork().mergeFrom(input);
            }
        }

        /**
         * Names a timer by string and gives it a value in valueMs as an int32, so the largest
         * value that fits is 2147483647 and a negative value would be encoded in ten bytes.
         */
        public final static class SetTimerValue extends MessageNano {

            private static volatile SetTimerValue[] _emptyArray;

            public static SetTimerValue[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetTimerValue[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string timer = 1; */
            public String timer;

            /** optional int32 valueMs = 2; */
            public int valueMs;

            public SetTimerValue () {
                clear();
            }

            /**
             * Resets the timer name to "" and the value to 0, both treated as absent.
             */
            public SetTimerValue clear () {
                timer = "";
                valueMs = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes the name before the value; a 0 value is omitted and reads back as 0.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.timer.equals("")) {
                    output.writeString(1, this.timer);
                }
                if (this.valueMs != 0) {
                    output.writeInt32(2, this.valueMs);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: a 4-character timer name with valueMs = 32000 costs (1 + 1 + 4) + (1
             * + 3) = 10 bytes, since 32000 needs three seven-bit groups.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.timer.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.timer);
                }
                if (this.valueMs != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.valueMs);
                }
                return size;
            }

            /**
             * 10 selects the timer string and 16 the value; a repeated field takes the later
             * value.
             */
            @Override
            public SetTimerValue mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            timer = input.readString();
                            break;
                        }
                        case 16: {
                            valueMs = input.readInt32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point for a standalone timer command.
             */
            public static SetTimerValue parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetTimerValue(), data);
            }

            public static SetTimerValue parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetTimerValue().mergeFrom(input);
            }
        }

        /**
         * Pairs an int32 adornmentMessageId with a repeated list of SipHeader records in
         * customHeaders.
         */
        public final static class AdornMessage extends MessageNano {

            private static volatile AdornMessage[] _emptyArray;

            public static AdornMessage[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AdornMessage[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 adornmentMessageId = 1; */
            public int adornmentMessageId;

            /** repeated SipHeader customHeaders = 2; */
            public SipHeader[] customHeaders;

            public AdornMessage () {
                clear();
            }

            /**
             * customHeaders gets SipHeader's shared empty array, so the write loop sees zero
             * entries without a null check failing.
             */
            public AdornMessage clear () {
                adornmentMessageId = 0;
                customHeaders = SipHeader.emptyArray();
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.adornmentMessageId != 0) {
                    output.writeInt32(1, this.adornmentMessageId);
                }
                // Each non-null header becomes its own field-2 record; null entries are skipped
                // and shorten the list a reader gets back.
                if (this.customHeaders != null && this.customHeaders.length > 0) {
                    for (int i = 0; i < this.customHeaders.length; i++) {
                        if (this.customHeaders[i] != null) {
                            output.writeMessage(2, this.customHeaders[i]);
                        }
                    }
                }
                super.writeTo(output);
            }

            /**
             * Worked example: id 5 (2 bytes) and one header of 8 plus 3 characters (15 bytes
             * inside, 1 + 1 + 15 = 17 outside) give 19 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.adornmentMessageId != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.adornmentMessageId);
                }
                if (this.customHeaders != null && this.customHeaders.length > 0) {
                    for (int i = 0; i < this.customHeaders.length; i++) {
                        if (this.customHeaders[i] != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(2, this.customHeaders[i]);
                        }
                    }
                }
                return size;
            }

            /**
             * The id is overwritten; headers are appended to what the instance already holds.
             */
            @Override
            public AdornMessage mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            adornmentMessageId = input.readInt32();
                            break;
                        }
                        // 18 = field 2 * 8 + 2. Run counting, copy, per-slot allocation and tag
                        // skipping follow the AccountSettings scheme, so a run of n headers after
                        // m existing ones yields m + n entries in one allocation.
                        case 18: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                            int i = customHeaders == null ? 0 : customHeaders.length;
                            SipHeader[] newArray = new SipHeader[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(customHeaders, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new SipHeader();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new SipHeader();
                            input.readMessage(newArray[i]);
                            customHeaders = newArray;
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Byte-array entry point for a standalone adornment command.
             */
            public static AdornMessage parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AdornMessage(), data);
            }

            public static AdornMessage parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AdornMessage().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional Create create = 3; */
        public AccountApi.Create create;

        /** optional ConfigureDefaultAccountSettings configureDefaultAccountSettings = 4; */
        public AccountApi.ConfigureDefaultAccountSettings configureDefaultAccountSettings;

        /** optional ConfigureTransportAccountSettings configureTransportAccountSettings = 5; */
        public AccountApi.ConfigureTransportAccountSettings configureTransportAccountSettings;

        /** optional ApplySettings applySettings = 6; */
        public AccountApi.ApplySettings applySettings;

        /** optional Enable enable = 7; */
        public AccountApi.Enable enable;

        /** optional Disable disable = 8; */
        public AccountApi.Disable disable;

        /** optional Destroy destroy = 9; */
        public AccountApi.Destroy destroy;

        /** optional SetRestrictedNetwork addRestrictedNetwork = 10; */
        public AccountApi.SetRestrictedNetwork addRestrictedNetwork;

        /** optional SetRestrictedNetwork removeRestrictedNetwork = 11; */
        public AccountApi.SetRestrictedNetwork removeRestrictedNetwork;

        /** optional SetTimerValue setTimerValue = 12; */
        public AccountApi.SetTimerValue setTimerValue;

        /** optional AdornMessage adornMessage = 13; */
        public AccountApi.AdornMessage adornMessage;

        /**
         * Delegates to clear(), leaving every command reference null.
         */
        public AccountApi () {
            clear();
        }

        /**
         * Nulls all eleven command references and zeroes both handles; a cleared envelope
         * serializes to zero bytes.
         */
        public AccountApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            create = null;
            configureDefaultAccountSettings = null;
            configureTransportAccountSettings = null;
            applySettings = null;
            enable = null;
            disable = null;
            destroy = null;
            addRestrictedNetwork = null;
            removeRestrictedNetwork = null;
            setTimerValue = null;
            adornMessage = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the handles first and then every non-null command in field order 3 to 13.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.create != null) {
                output.writeMessage(3, this.create);
            }
            if (this.configureDefaultAccountSettings != null) {
                output.writeMessage(4, this.configureDefaultAccountSettings);
            }
            if (this.configureTransportAccountSettings != null) {
                output.writeMessage(5, this.configureTransportAccountSettings);
            }
            if (this.applySettings != null) {
                output.writeMessage(6, this.applySettings);
            }
            if (this.enable != null) {
                output.writeMessage(7, this.enable);
            }
            if (this.disable != null) {
                output.writeMessage(8, this.disable);
            }
            if (this.destroy != null) {
                output.writeMessage(9, this.destroy);
            }
            // add and remove use the same SetRestrictedNetwork type; setting both writes two
            // separate records, under fields 10 and 11.
            if (this.addRestrictedNetwork != null) {
                output.writeMessage(10, this.addRestrictedNetwork);
            }
            if (this.removeRestrictedNetwork != null) {
                output.writeMessage(11, this.removeRestrictedNetwork);
            }
            if (this.setTimerValue != null) {
                output.writeMessage(12, this.setTimerValue);
            }
            if (this.adornMessage != null) {
                output.writeMessage(13, this.adornMessage);
            }
            super.writeTo(output);
        }

        /**
         * Worked example: phoneHandle 1, accountHandle 5 and a non-null enable cost 2 + 2 + 2 = 6
         * bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.create != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.create);
            }
            if (this.configureDefaultAccountSettings != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.configureDefaultAccountSettings);
            }
            if (this.configureTransportAccountSettings != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.configureTransportAccountSettings);
            }
            if (this.applySettings != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.applySettings);
            }
            if (this.enable != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.enable);
            }
            if (this.disable != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.disable);
            }
            if (this.destroy != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.destroy);
            }
            if (this.addRestrictedNetwork != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.addRestrictedNetwork);
            }
            if (this.removeRestrictedNetwork != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.removeRestrictedNetwork);
            }
            if (this.setTimerValue != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.setTimerValue);
            }
            if (this.adornMessage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.adornMessage);
            }
            return size;
        }

        /**
         * Each command case creates its sub-message only when missing and then merges, so the
         * envelope keeps one instance per command field no matter how many records arrive.
         */
        @Override
        public AccountApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        accountHandle = input.readInt32();
                        break;
                    }
                    // 26 = field 3 * 8 + 2 merges into create, whose own parse merges into one
                    // AccountSettings.
                    case 26: {
                        if (create == null) {
                            create = new AccountApi.Create();
                        }
                        input.readMessage(create);
                        break;
                    }
                    case 34: {
                        if (configureDefaultAccountSettings == null) {
                            configureDefaultAccountSettings = new AccountApi.ConfigureDefaultAccountSettings();
                        }
                        input.readMessage(configureDefaultAccountSettings);
                        break;
                    }
                    case 42: {
                        if (configureTransportAccountSettings == null) {
                            configureTransportAccountSettings = new AccountApi.ConfigureTransportAccountSettings();
                        }
                        input.readMessage(configureTransportAccountSettings);
                        break;
                    }
                    case 50: {
                        if (applySettings == null) {
                            applySettings = new AccountApi.ApplySettings();
                        }
                        input.readMessage(applySettings);
                        break;
                    }
                    case 58: {
                        if (enable == null) {
                            enable = new AccountApi.Enable();
                        }
                        input.readMessage(enable);
                        break;
                    }
                    case 66: {
                        if (disable == null) {
                            disable = new AccountApi.Disable();
                        }
                        input.readMessage(disable);
                        break;
                    }
                    case 74: {
                        if (destroy == null) {
                            destroy = new AccountApi.Destroy();
                        }
                        input.readMessage(destroy);
                        break;
                    }
                    // Tags 82 and 90 both build a SetRestrictedNetwork, but into different fields,
                    // which keeps add and remove apart after parsing.
                    case 82: {
                        if (addRestrictedNetwork == null) {
                            addRestrictedNetwork = new AccountApi.SetRestrictedNetwork();
                        }
                        input.readMessage(addRestrictedNetwork);
                        break;
                    }
                    case 90: {
                        if (removeRestrictedNetwork == null) {
                            removeRestrictedNetwork = new AccountApi.SetRestrictedNetwork();
                        }
                        input.readMessage(removeRestrictedNetwork);
                        break;
                    }
                    case 98: {
                        if (setTimerValue == null) {
                            setTimerValue = new AccountApi.SetTimerValue();
                        }
                        input.readMessage(setTimerValue);
                        break;
                    }
                    // 106 = field 13 * 8 + 2 merges into adornMessage, whose header list grows
                    // across records.
                    case 106: {
                        if (adornMessage == null) {
                            adornMessage = new AccountApi.AdornMessage();
                        }
                        input.readMessage(adornMessage);
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Byte-array entry point for a complete command envelope; malformed bytes raise
         * InvalidProtocolBufferNanoException.
         */
        public static AccountApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AccountApi(), data);
        }

        /**
         * Stream entry point; it stops at the stream's end or current limit and does not check how
         * parsing ended.
         */
        public static AccountApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new AccountApi().mergeFrom(input);
        }
    }

}
