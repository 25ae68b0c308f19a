/*
 * Defines the three protobuf nano messages that frame traffic with the engine. Api carries
 * optional per-module request sub-messages, Result carries scalar answer fields plus an optional
 * conversation state, and Events carries optional per-module event sub-messages. Every class
 * follows the same cycle: clear resets to defaults; computeSerializedSize and writeTo walk the
 * same set or nonzero fields in ascending field order and must stay in step; mergeFrom reads tags
 * until end of input, routing known ones to fields and skipping the rest. Field numbers belong to
 * each message alone: licensing is 23 in Api but 19 in Events.
 */
package com.rendator.sdk.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The envelope of everything that crosses the bridge to the engine: an Api request names one module's request, a Result is the engine's synchronous answer to it, and an Events message carries one module's events back. */
public interface Message {

    /**
     * Request envelope with one optional field per module. writeTo sends every non-null field, so
     * nothing here limits a request to a single module.
     */
    public final static class Api extends MessageNano {

        /**
         * Volatile so that a thread which reads a non-null value under the unsynchronized first
         * check below sees a fully constructed array.
         */
        private static volatile Api[] _emptyArray;

        /**
         * Double-checked locking on the library-wide LAZY_INIT_LOCK. The outer check skips the
         * lock once the array exists, and the inner check stops two threads that both saw null
         * from each creating one. Every caller gets the same zero-length instance.
         */
        public static Api[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Api[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional Phone.PhoneApi phone = 1; */
        public com.rendator.sdk.pb.nano.Phone.PhoneApi phone;

        /** optional Remotesync.RemoteSyncApi remoteSync = 2; */
        public com.rendator.sdk.pb.nano.Remotesync.RemoteSyncApi remoteSync;

        /** optional Xmppchat.XmppChatApi xmppChat = 3; */
        public com.rendator.sdk.pb.nano.Xmppchat.XmppChatApi xmppChat;

        /** optional Account.AccountApi account = 4; */
        public com.rendator.sdk.pb.nano.Account.AccountApi account;

        /** optional Conversation.ConversationApi conversation = 5; */
        public com.rendator.sdk.pb.nano.Conversation.ConversationApi conversation;

        /** optional Audio.AudioApi audio = 6; */
        public com.rendator.sdk.pb.nano.Audio.AudioApi audio;

        /** optional Androidaudio.AndroidAudioApi androidAudio = 7; */
        public com.rendator.sdk.pb.nano.Androidaudio.AndroidAudioApi androidAudio;

        /** optional Video.VideoApi video = 8; */
        public com.rendator.sdk.pb.nano.Video.VideoApi video;

        /** optional Media.MediaApi media = 9; */
        public com.rendator.sdk.pb.nano.Media.MediaApi media;

        /** optional Conversation.ConferenceApi conference = 10; */
        public com.rendator.sdk.pb.nano.Conversation.ConferenceApi conference;

        /** optional Recording.RecordingApi recording = 11; */
        public com.rendator.sdk.pb.nano.Recording.RecordingApi recording;

        /** optional Xmpp.XmppAccountApi xmppAccount = 12; */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi xmppAccount;

        /** optional Xmpproster.XmppRosterApi xmppRoster = 13; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi xmppRoster;

        /** optional Xmppmultiuserchat.XmppMultiUserChatApi xmppMultiUserChat = 14; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi xmppMultiUserChat;

        /** optional Xmppvcard.XmppVCardApi xmppVCard = 15; */
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi xmppVCard;

        /** optional Mwi.MwiApi mwi = 16; */
        public com.rendator.sdk.pb.nano.Mwi.MwiApi mwi;

        /** optional Watcherinfo.WatcherInfoApi watcherInfo = 17; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi watcherInfo;

        /** optional Capability.CapabilityApi capability = 18; */
        public com.rendator.sdk.pb.nano.Capability.CapabilityApi capability;

        /** optional Busylampfield.BusyLampFieldApi busyLampField = 19; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi busyLampField;

        /** optional Sharedcallappearance.SharedCallAppearanceApi sharedCallAppearance = 20; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi sharedCallAppearance;

        /** optional Presence.PresenceApi presence = 21; */
        public com.rendator.sdk.pb.nano.Presence.PresenceApi presence;

        /** optional Im.ImApi im = 22; */
        public com.rendator.sdk.pb.nano.Im.ImApi im;

        /** optional Licensing.LicensingApi licensing = 23; */
        public com.rendator.sdk.pb.nano.Licensing.LicensingApi licensing;

        /** optional Provision.ProvisionApi provision = 24; */
        public com.rendator.sdk.pb.nano.Provision.ProvisionApi provision;

        /** optional Filetransfer.FileTransferApi fileTransfer = 25; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi fileTransfer;

        /** optional Genbandsopiapi.GenbandSopiApi genbandSopi = 26; */
        public com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi genbandSopi;

        /** optional Presence.PresenceCfgApi presenceCfg = 27; */
        public com.rendator.sdk.pb.nano.Presence.PresenceCfgApi presenceCfg;

        /**
         * Runs clear so a new object starts with every field null and no size cached.
         */
        public Api () {
            clear();
        }

        /**
         * Resets in place and returns this, so one object can be refilled for a later request. A
         * cachedSize of -1 records that no size has been computed for the new contents.
         */
        public Api clear () {
            phone = null;
            remoteSync = null;
            xmppChat = null;
            account = null;
            conversation = null;
            audio = null;
            androidAudio = null;
            video = null;
            media = null;
            conference = null;
            recording = null;
            xmppAccount = null;
            xmppRoster = null;
            xmppMultiUserChat = null;
            xmppVCard = null;
            mwi = null;
            watcherInfo = null;
            capability = null;
            busyLampField = null;
            sharedCallAppearance = null;
            presence = null;
            im = null;
            licensing = null;
            provision = null;
            fileTransfer = null;
            genbandSopi = null;
            presenceCfg = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-null field as a length-delimited message in ascending field order and
         * skips null fields entirely; the base class writes last. computeSerializedSize counts
         * exactly the same fields, so a field added to one method must be added to the other, or
         * the size reported will not match the bytes written.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Field 1 goes out with tag (1 << 3) | 2 = 10, where 2 is the length-delimited wire
            // type; mergeFrom matches that value in case 10.
            if (this.phone != null) {
                output.writeMessage(1, this.phone);
            }
            if (this.remoteSync != null) {
                output.writeMessage(2, this.remoteSync);
            }
            if (this.xmppChat != null) {
                output.writeMessage(3, this.xmppChat);
            }
            if (this.account != null) {
                output.writeMessage(4, this.account);
            }
            if (this.conversation != null) {
                output.writeMessage(5, this.conversation);
            }
            if (this.audio != null) {
                output.writeMessage(6, this.audio);
            }
            if (this.androidAudio != null) {
                output.writeMessage(7, this.androidAudio);
            }
            if (this.video != null) {
                output.writeMessage(8, this.video);
            }
            if (this.media != null) {
                output.writeMessage(9, this.media);
            }
            // Field 10 holds a ConferenceApi from the same Conversation module as field 5. The two
            // are separate fields and both can be set in one request.
            if (this.conference != null) {
                output.writeMessage(10, this.conference);
            }
            if (this.recording != null) {
                output.writeMessage(11, this.recording);
            }
            if (this.xmppAccount != null) {
                output.writeMessage(12, this.xmppAccount);
            }
            if (this.xmppRoster != null) {
                output.writeMessage(13, this.xmppRoster);
            }
            if (this.xmppMultiUserChat != null) {
                output.writeMessage(14, this.xmppMultiUserChat);
            }
            if (this.xmppVCard != null) {
                output.writeMessage(15, this.xmppVCard);
            }
            // From field 16 on, the tag no longer fits in seven bits. (16 << 3) | 2 = 130 is
            // written as a two-byte varint, whereas fields 1 to 15 need one byte.
            if (this.mwi != null) {
                output.writeMessage(16, this.mwi);
            }
            if (this.watcherInfo != null) {
                output.writeMessage(17, this.watcherInfo);
            }
            if (this.capability != null) {
                output.writeMessage(18, this.capability);
            }
            if (this.busyLampField != null) {
                output.writeMessage(19, this.busyLampField);
            }
            if (this.sharedCallAppearance != null) {
                output.writeMessage(20, this.sharedCallAppearance);
            }
            if (this.presence != null) {
                output.writeMessage(21, this.presence);
            }
            if (this.im != null) {
                output.writeMessage(22, this.im);
            }
            // Field 23 holds the nano object that Licensing.LicensingApi.getNano() returns.
            if (this.licensing != null) {
                output.writeMessage(23, this.licensing);
            }
            if (this.provision != null) {
                output.writeMessage(24, this.provision);
            }
            if (this.fileTransfer != null) {
                output.writeMessage(25, this.fileTransfer);
            }
            if (this.genbandSopi != null) {
                output.writeMessage(26, this.genbandSopi);
            }
            // Field 27 is the highest in Api. Its tag is (27 << 3) | 2 = 218, which mergeFrom
            // checks as its last case.
            if (this.presenceCfg != null) {
                output.writeMessage(27, this.presenceCfg);
            }
            // Runs after the known fields, so whatever the base class writes comes last.
            super.writeTo(output);
        }

        /**
         * Sums, for each non-null field, the tag bytes, the varint holding the nested length, and
         * the nested message's own size. For example, a 5-byte phone message in field 1 counts 1 +
         * 1 + 5 = 7 bytes, while a 5-byte mwi message in field 16 counts 2 + 1 + 5 = 8 because its
         * tag takes two bytes.
         */
        @Override
        protected int computeSerializedSize () {
            // Starting from the base class size keeps whatever the base class writes in writeTo
            // inside the total.
            int size = super.computeSerializedSize();
            if (this.phone != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.phone);
            }
            if (this.remoteSync != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.remoteSync);
            }
            if (this.xmppChat != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.xmppChat);
            }
            if (this.account != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.account);
            }
            if (this.conversation != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.conversation);
            }
            if (this.audio != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.audio);
            }
            if (this.androidAudio != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.androidAudio);
            }
            if (this.video != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.video);
            }
            if (this.media != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.media);
            }
            if (this.conference != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.conference);
            }
            if (this.recording != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.recording);
            }
            if (this.xmppAccount != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.xmppAccount);
            }
            if (this.xmppRoster != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.xmppRoster);
            }
            if (this.xmppMultiUserChat != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.xmppMultiUserChat);
            }
            if (this.xmppVCard != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(15, this.xmppVCard);
            }
            if (this.mwi != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(16, this.mwi);
            }
            if (this.watcherInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(17, this.watcherInfo);
            }
            if (this.capability != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(18, this.capability);
            }
            if (this.busyLampField != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(19, this.busyLampField);
            }
            if (this.sharedCallAppearance != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(20, this.sharedCallAppearance);
            }
            if (this.presence != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(21, this.presence);
            }
            if (this.im != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(22, this.im);
            }
            if (this.licensing != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(23, this.licensing);
            }
            if (this.provision != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(24, this.provision);
            }
            if (this.fileTransfer != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(25, this.fileTransfer);
            }
            if (this.genbandSopi != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(26, this.genbandSopi);
            }
            if (this.presenceCfg != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(27, this.presenceCfg);
            }
            // The total must equal the number of bytes writeTo produces for the same contents.
            return size;
        }

        /**
         * Reads tags until readTag returns 0 and routes each one to its field. A tag is (field
         * number << 3) | wire type, so every case here is a length-delimited field with the value
         * 8n + 2. New data is added to the current contents instead of replacing them, so call
         * clear first when reusing an object. Any other tag is skipped and its data dropped,
         * because this class keeps no unknown fields.
         */
        @Override
        public Api mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the buffer or at the limit set by an
                    // enclosing readMessage, and that ends this message.
                    case 0:
                        return this;
                    // parseUnknownField skips the field's bytes according to its wire type. It
                    // returns false only for an end-group tag, which also ends this message.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // If phone is already set, readMessage merges into the existing object rather
                    // than replacing it. A field that appears twice on the wire is therefore
                    // combined into one object instead of the later copy replacing the earlier.
                    case 10: {
                        if (this.phone == null) {
                            this.phone = new com.rendator.sdk.pb.nano.Phone.PhoneApi();
                        }
                        // readMessage reads the length prefix and limits the input to that many
                        // bytes while the nested mergeFrom runs, then restores the outer limit.
                        input.readMessage(this.phone);
                        break;
                    }
                    // Tag 18 = (2 << 3) | 2, for remoteSync.
                    case 18: {
                        if (this.remoteSync == null) {
                            this.remoteSync = new com.rendator.sdk.pb.nano.Remotesync.RemoteSyncApi();
                        }
                        input.readMessage(this.remoteSync);
                        break;
                    }
                    case 26: {
                        if (this.xmppChat == null) {
                            this.xmppChat = new com.rendator.sdk.pb.nano.Xmppchat.XmppChatApi();
                        }
                        input.readMessage(this.xmppChat);
                        break;
                    }
                    // Tag 34 = (4 << 3) | 2. Each case is 8 more than the one before, because
                    // field numbers rise by one.
                    case 34: {
                        if (this.account == null) {
                            this.account = new com.rendator.sdk.pb.nano.Account.AccountApi();
                        }
                        input.readMessage(this.account);
                        break;
                    }
                    case 42: {
                        if (this.conversation == null) {
                            this.conversation = new com.rendator.sdk.pb.nano.Conversation.ConversationApi();
                        }
                        input.readMessage(this.conversation);
                        break;
                    }
                    case 50: {
                        if (this.audio == null) {
                            this.audio = new com.rendator.sdk.pb.nano.Audio.AudioApi();
                        }
                        input.readMessage(this.audio);
                        break;
                    }
                    case 58: {
                        if (this.androidAudio == null) {
                            this.androidAudio = new com.rendator.sdk.pb.nano.Androidaudio.AndroidAudioApi();
                        }
                        input.readMessage(this.androidAudio);
                        break;
                    }
                    case 66: {
                        if (this.video == null) {
                            this.video = new com.rendator.sdk.pb.nano.Video.VideoApi();
                        }
                        input.readMessage(this.video);
                        break;
                    }
                    case 74: {
                        if (this.media == null) {
                            this.media = new com.rendator.sdk.pb.nano.Media.MediaApi();
                        }
                        input.readMessage(this.media);
                        break;
                    }
                    case 82: {
                        if (this.conference == null) {
                            this.conference = new com.rendator.sdk.pb.nano.Conversation.ConferenceApi();
                        }
                        input.readMessage(this.conference);
                        break;
                    }
                    // Tag 90 = (11 << 3) | 2, for recording.
                    case 90: {
                        if (this.recording == null) {
                            this.recording = new com.rendator.sdk.pb.nano.Recording.RecordingApi();
                        }
                        input.readMessage(this.recording);
                        break;
                    }
                    case 98: {
                        if (this.xmppAccount == null) {
                            this.xmppAccount = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi();
                        }
                        input.readMessage(this.xmppAccount);
                        break;
                    }
                    case 106: {
                        if (this.xmppRoster == null) {
                            this.xmppRoster = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi();
                        }
                        input.readMessage(this.xmppRoster);
                        break;
                    }
                    case 114: {
                        if (this.xmppMultiUserChat == null) {
                            this.xmppMultiUserChat = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi();
                        }
                        input.readMessage(this.xmppMultiUserChat);
                        break;
                    }
                    case 122: {
                        if (this.xmppVCard == null) {
                            this.xmppVCard = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi();
                        }
                        input.readMessage(this.xmppVCard);
                        break;
                    }
                    // readTag returns the whole varint value, so the two-byte tag of field 16
                    // still arrives as the single int 130 = (16 << 3) | 2.
                    case 130: {
                        if (this.mwi == null) {
                            this.mwi = new com.rendator.sdk.pb.nano.Mwi.MwiApi();
                        }
                        input.readMessage(this.mwi);
                        break;
                    }
                    case 138: {
                        if (this.watcherInfo == null) {
                            this.watcherInfo = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi();
                        }
                        input.readMessage(this.watcherInfo);
                        break;
                    }
                    case 146: {
                        if (this.capability == null) {
                            this.capability = new com.rendator.sdk.pb.nano.Capability.CapabilityApi();
                        }
                        input.readMessage(this.capability);
                        break;
                    }
                    case 154: {
                        if (this.busyLampField == null) {
                            this.busyLampField = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi();
                        }
                        input.readMessage(this.busyLampField);
                        break;
                    }
                    case 162: {
                        if (this.sharedCallAppearance == null) {
                            this.sharedCallAppearance = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi();
                        }
                        input.readMessage(this.sharedCallAppearance);
                        break;
                    }
                    case 170: {
                        if (this.presence == null) {
                            this.presence = new com.rendator.sdk.pb.nano.Presence.PresenceApi();
                        }
                        input.readMessage(this.presence);
                        break;
                    }
                    case 178: {
                        if (this.im == null) {
                            this.im = new com.rendator.sdk.pb.nano.Im.ImApi();
                        }
                        input.readMessage(this.im);
                        break;
                    }
                    // Tag 186 = (23 << 3) | 2, the licensing request that Licensing.LicensingApi
                    // wraps.
                    case 186: {
                        if (this.licensing == null) {
                            this.licensing = new com.rendator.sdk.pb.nano.Licensing.LicensingApi();
                        }
                        input.readMessage(this.licensing);
                        break;
                    }
                    case 194: {
                        if (this.provision == null) {
                            this.provision = new com.rendator.sdk.pb.nano.Provision.ProvisionApi();
                        }
                        input.readMessage(this.provision);
                        break;
                    }
                    case 202: {
                        if (this.fileTransfer == null) {
                            this.fileTransfer = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi();
                        }
                        input.readMessage(this.fileTransfer);
                        break;
                    }
                    // Tag 210 = (26 << 3) | 2.
                    case 210: {
                        if (this.genbandSopi == null) {
                            this.genbandSopi = new com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi();
                        }
                        input.readMessage(this.genbandSopi);
                        break;
                    }
                    // Tag 218 = (27 << 3) | 2. A tag for any field number not listed here goes to
                    // the default branch above.
                    case 218: {
                        if (this.presenceCfg == null) {
                            this.presenceCfg = new com.rendator.sdk.pb.nano.Presence.PresenceCfgApi();
                        }
                        input.readMessage(this.presenceCfg);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new Api. Malformed input raises
         * InvalidProtocolBufferNanoException instead of returning a partly filled object.
         */
        public static Api parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Api(), data);
        }

        /**
         * Reads from the input's current position up to its limit into a new Api. Unlike the
         * byte-array form, it declares plain IOException.
         */
        public static Api parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new Api().mergeFrom(input);
        }
    }

    /**
     * Synchronous reply to an Api request. Scalars treat zero, the empty string and false as
     * unset, and writeTo leaves such values out, so after a round trip a handle of 0 and a missing
     * handle look the same.
     */
    public final static class Result extends MessageNano {

        private static volatile Result[] _emptyArray;

        /**
         * Uses the same lazily created, shared zero-length array scheme as Api.emptyArray, guarded
         * by the same library lock.
         */
        public static Result[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Result[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 handle = 1; */
        public int handle;

        /** optional string version = 2; */
        public String version;

        /** optional string stringHandle = 3; */
        public String stringHandle;

        /** optional int64 syncRequestHandle = 4; */
        public long syncRequestHandle;

        /** optional bool moduleAvailable = 5; */
        public boolean moduleAvailable;

        /** optional Conversation.ConversationState conversationState = 6; */
        public com.rendator.sdk.pb.nano.Conversation.ConversationState conversationState;

        /**
         * Runs clear so the string fields start as "" rather than null.
         */
        public Result () {
            clear();
        }

        /**
         * Strings are reset to "" rather than null because writeTo and computeSerializedSize call
         * equals on version and stringHandle. A null there throws NullPointerException, so callers
         * must keep both non-null.
         */
        public Result clear () {
            handle = 0;
            version = "";
            stringHandle = "";
            syncRequestHandle = 0L;
            moduleAvailable = false;
            // Null rather than an empty object, so writeTo leaves field 6 out until a state is
            // assigned or parsed.
            conversationState = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes only fields that differ from their defaults, in order 1 to 6, followed by the
         * base class part.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Tag (1 << 3) | 0 = 8 uses the varint wire type. A negative handle is sign-extended
            // to 64 bits and takes ten bytes.
            if (this.handle != 0) {
                output.writeInt32(1, this.handle);
            }
            // An empty version is not written at all, so the receiver cannot tell sending "" from
            // sending nothing.
            if (!this.version.equals("")) {
                output.writeString(2, this.version);
            }
            if (!this.stringHandle.equals("")) {
                output.writeString(3, this.stringHandle);
            }
            // Compared with 0L because the field is a long; written under tag (4 << 3) | 0 = 32.
            if (this.syncRequestHandle != 0L) {
                output.writeInt64(4, this.syncRequestHandle);
            }
            // Only true is ever written, and it takes two bytes: tag 40 and value 1.
            if (this.moduleAvailable) {
                output.writeBool(5, this.moduleAvailable);
            }
            // Field 6 is the only nested message in Result, written length-delimited under tag (6
            // << 3) | 2 = 50.
            if (this.conversationState != null) {
                output.writeMessage(6, this.conversationState);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo field by field. Each term is the tag size plus the encoded value size,
         * so it must skip exactly the values that writeTo skips.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.handle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.handle);
            }
            // A string counts its tag byte, a varint length and its UTF-8 bytes; for example,
            // version "1.2" counts 1 + 1 + 3 = 5.
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.version);
            }
            if (!this.stringHandle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.stringHandle);
            }
            if (this.syncRequestHandle != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.syncRequestHandle);
            }
            // A true moduleAvailable always adds 2 bytes: one tag byte and one value byte.
            if (this.moduleAvailable) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, this.moduleAvailable);
            }
            if (this.conversationState != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.conversationState);
            }
            return size;
        }

        /**
         * Scalar cases overwrite, so if a field appears twice the last value wins. The
         * conversationState case merges into an existing object instead. Unknown tags are skipped
         * as in Api.mergeFrom.
         */
        @Override
        public Result mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 8 = (1 << 3) | 0. readInt32 reads a varint and keeps its low 32 bits, so
                    // the ten-byte form of a negative handle decodes back to the same value.
                    case 8: {
                        this.handle = input.readInt32();
                        break;
                    }
                    // Tag 18 = (2 << 3) | 2. readString decodes the length-prefixed bytes as
                    // UTF-8.
                    case 18: {
                        this.version = input.readString();
                        break;
                    }
                    case 26: {
                        this.stringHandle = input.readString();
                        break;
                    }
                    // Tag 32 = (4 << 3) | 0, read as a 64-bit varint.
                    case 32: {
                        this.syncRequestHandle = input.readInt64();
                        break;
                    }
                    // Tag 40 = (5 << 3) | 0. Any nonzero varint reads as true.
                    case 40: {
                        this.moduleAvailable = input.readBool();
                        break;
                    }
                    // Tag 50 = (6 << 3) | 2. The state object is created the first time this tag
                    // appears and merged into on later occurrences.
                    case 50: {
                        if (this.conversationState == null) {
                            this.conversationState = new com.rendator.sdk.pb.nano.Conversation.ConversationState();
                        }
                        input.readMessage(this.conversationState);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a fresh Result, leaving defaults for any field absent
         * from the data.
         */
        public static Result parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Result(), data);
        }

        /**
         * Stream form of parseFrom into a new Result, reading up to the input's current limit.
         */
        public static Result parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new Result().mergeFrom(input);
        }
    }

    /**
     * Event envelope from the engine, with one optional field per module. Its field numbers are
     * its own: video is 8 in Api but 7 here, and licensing is 23 there but 19 here, so cases and
     * tags cannot be copied from Api.
     */
    public final static class Events extends MessageNano {

        private static volatile Events[] _emptyArray;

        /**
         * Uses the same shared zero-length array scheme as Api.emptyArray, with its own volatile
         * field and the same library lock.
         */
        public static Events[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Events[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional Phone.PhoneEvents phone = 1; */
        public com.rendator.sdk.pb.nano.Phone.PhoneEvents phone;

        /** optional Remotesync.RemoteSyncEvents remoteSync = 2; */
        public com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents remoteSync;

        /** optional Xmppchat.XmppChatEvents xmppChat = 3; */
        public com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents xmppChat;

        /** optional Account.AccountEvents account = 4; */
        public com.rendator.sdk.pb.nano.Account.AccountEvents account;

        /** optional Conversation.ConversationEvents conversation = 5; */
        public com.rendator.sdk.pb.nano.Conversation.ConversationEvents conversation;

        /** optional Audio.AudioEvents audio = 6; */
        public com.rendator.sdk.pb.nano.Audio.AudioEvents audio;

        /** optional Video.VideoEvents video = 7; */
        public com.rendator.sdk.pb.nano.Video.VideoEvents video;

        /** optional Xmpp.XmppAccountEvents xmppAccount = 8; */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents xmppAccount;

        /** optional Xmpproster.XmppRosterEvents xmppRoster = 9; */
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents xmppRoster;

        /** optional Xmppmultiuserchat.XmppMultiUserChatEvents xmppMultiUserChat = 10; */
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents xmppMultiUserChat;

        /** optional Xmppvcard.XmppVCardEvents xmppVCard = 11; */
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents xmppVCard;

        /** optional Mwi.MwiEvents mwi = 12; */
        public com.rendator.sdk.pb.nano.Mwi.MwiEvents mwi;

        /** optional Watcherinfo.WatcherInfoEvents watcherInfo = 13; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents watcherInfo;

        /** optional Capability.CapabilityEvents capability = 14; */
        public com.rendator.sdk.pb.nano.Capability.CapabilityEvents capability;

        /** optional Busylampfield.BusyLampFieldEvents busyLampField = 15; */
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents busyLampField;

        /** optional Sharedcallappearance.SharedCallAppearanceEvents sharedCallAppearance = 16; */
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents sharedCallAppearance;

        /** optional Presence.PresenceEvents presence = 17; */
        public com.rendator.sdk.pb.nano.Presence.PresenceEvents presence;

        /** optional Im.ImEvents im = 18; */
        public com.rendator.sdk.pb.nano.Im.ImEvents im;

        /** optional Licensing.LicensingEvents licensing = 19; */
        public com.rendator.sdk.pb.nano.Licensing.LicensingEvents licensing;

        /** optional Provision.ProvisionEvents provision = 20; */
        public com.rendator.sdk.pb.nano.Provision.ProvisionEvents provision;

        /** optional Filetransfer.FileTransferEvents fileTransfer = 21; */
        public com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents fileTransfer;

        /** optional Genbandsopi.GenbandSopiEvents genbandSopi = 22; */
        public com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiEvents genbandSopi;

        /**
         * Runs clear so every module field starts null.
         */
        public Events () {
            clear();
        }

        /**
         * Resets every field to null and the cached size to -1. This lets an Events object be
         * reused before another mergeFrom, which adds to the contents rather than replacing them.
         */
        public Events clear () {
            phone = null;
            remoteSync = null;
            xmppChat = null;
            account = null;
            conversation = null;
            audio = null;
            video = null;
            xmppAccount = null;
            xmppRoster = null;
            xmppMultiUserChat = null;
            xmppVCard = null;
            mwi = null;
            watcherInfo = null;
            capability = null;
            busyLampField = null;
            sharedCallAppearance = null;
            presence = null;
            im = null;
            licensing = null;
            provision = null;
            fileTransfer = null;
            genbandSopi = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the non-null module events in field order 1 to 22, each length-delimited,
         * followed by the base class part.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phone != null) {
                output.writeMessage(1, this.phone);
            }
            if (this.remoteSync != null) {
                output.writeMessage(2, this.remoteSync);
            }
            if (this.xmppChat != null) {
                output.writeMessage(3, this.xmppChat);
            }
            if (this.account != null) {
                output.writeMessage(4, this.account);
            }
            if (this.conversation != null) {
                output.writeMessage(5, this.conversation);
            }
            if (this.audio != null) {
                output.writeMessage(6, this.audio);
            }
            if (this.video != null) {
                output.writeMessage(7, this.video);
            }
            if (this.xmppAccount != null) {
                output.writeMessage(8, this.xmppAccount);
            }
            if (this.xmppRoster != null) {
                output.writeMessage(9, this.xmppRoster);
            }
            if (this.xmppMultiUserChat != null) {
                output.writeMessage(10, this.xmppMultiUserChat);
            }
            if (this.xmppVCard != null) {
                output.writeMessage(11, this.xmppVCard);
            }
            if (this.mwi != null) {
                output.writeMessage(12, this.mwi);
            }
            if (this.watcherInfo != null) {
                output.writeMessage(13, this.watcherInfo);
            }
            if (this.capability != null) {
                output.writeMessage(14, this.capability);
            }
            if (this.busyLampField != null) {
                output.writeMessage(15, this.busyLampField);
            }
            if (this.sharedCallAppearance != null) {
                output.writeMessage(16, this.sharedCallAppearance);
            }
            if (this.presence != null) {
                output.writeMessage(17, this.presence);
            }
            if (this.im != null) {
                output.writeMessage(18, this.im);
            }
            // Field 19 holds the nano object that Licensing.LicensingEvents wraps.
            if (this.licensing != null) {
                output.writeMessage(19, this.licensing);
            }
            if (this.provision != null) {
                output.writeMessage(20, this.provision);
            }
            if (this.fileTransfer != null) {
                output.writeMessage(21, this.fileTransfer);
            }
            // Field 22 is the last one, with tag (22 << 3) | 2 = 178.
            if (this.genbandSopi != null) {
                output.writeMessage(22, this.genbandSopi);
            }
            super.writeTo(output);
        }

        /**
         * Uses the same tag-plus-length-plus-body sum as Api.computeSerializedSize; fields 16 to
         * 22 each count a two-byte tag.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phone != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.phone);
            }
            if (this.remoteSync != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.remoteSync);
            }
            if (this.xmppChat != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.xmppChat);
            }
            if (this.account != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.account);
            }
            if (this.conversation != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.conversation);
            }
            if (this.audio != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.audio);
            }
            if (this.video != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.video);
            }
            if (this.xmppAccount != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.xmppAccount);
            }
            if (this.xmppRoster != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.xmppRoster);
            }
            if (this.xmppMultiUserChat != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.xmppMultiUserChat);
            }
            if (this.xmppVCard != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.xmppVCard);
            }
            if (this.mwi != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.mwi);
            }
            if (this.watcherInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.watcherInfo);
            }
            if (this.capability != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.capability);
            }
            if (this.busyLampField != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(15, this.busyLampField);
            }
            if (this.sharedCallAppearance != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(16, this.sharedCallAppearance);
            }
            if (this.presence != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(17, this.presence);
            }
            if (this.im != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(18, this.im);
            }
            if (this.licensing != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(19, this.licensing);
            }
            if (this.provision != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(20, this.provision);
            }
            if (this.fileTransfer != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(21, this.fileTransfer);
            }
            if (this.genbandSopi != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(22, this.genbandSopi);
            }
            return size;
        }

        /**
         * Reads tags to the end of input, creating each module's events the first time its tag
         * appears and merging into them afterwards. Tags outside the 22 known fields are skipped
         * and their data dropped.
         */
        @Override
        public Events mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 10 = (1 << 3) | 2, for phone events.
                    case 10: {
                        if (this.phone == null) {
                            this.phone = new com.rendator.sdk.pb.nano.Phone.PhoneEvents();
                        }
                        input.readMessage(this.phone);
                        break;
                    }
                    case 18: {
                        if (this.remoteSync == null) {
                            this.remoteSync = new com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents();
                        }
                        input.readMessage(this.remoteSync);
                        break;
                    }
                    case 26: {
                        if (this.xmppChat == null) {
                            this.xmppChat = new com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents();
                        }
                        input.readMessage(this.xmppChat);
                        break;
                    }
                    case 34: {
                        if (this.account == null) {
                            this.account = new com.rendator.sdk.pb.nano.Account.AccountEvents();
                        }
                        input.readMessage(this.account);
                        break;
                    }
                    case 42: {
                        if (this.conversation == null) {
                            this.conversation = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents();
                        }
                        input.readMessage(this.conversation);
                        break;
                    }
                    case 50: {
                        if (this.audio == null) {
                            this.audio = new com.rendator.sdk.pb.nano.Audio.AudioEvents();
                        }
                        input.readMessage(this.audio);
                        break;
                    }
                    // Tag 58 = (7 << 3) | 2. Here that is video, whereas in Api.mergeFrom tag 58
                    // is androidAudio.
                    case 58: {
                        if (this.video == null) {
                            this.video = new com.rendator.sdk.pb.nano.Video.VideoEvents();
                        }
                        input.readMessage(this.video);
                        break;
                    }
                    case 66: {
                        if (this.xmppAccount == null) {
                            this.xmppAccount = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents();
                        }
                        input.readMessage(this.xmppAccount);
                        break;
                    }
                    case 74: {
                        if (this.xmppRoster == null) {
                            this.xmppRoster = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents();
                        }
                        input.readMessage(this.xmppRoster);
                        break;
                    }
                    case 82: {
                        if (this.xmppMultiUserChat == null) {
                            this.xmppMultiUserChat = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents();
                        }
                        input.readMessage(this.xmppMultiUserChat);
                        break;
                    }
                    case 90: {
                        if (this.xmppVCard == null) {
                            this.xmppVCard = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents();
                        }
                        input.readMessage(this.xmppVCard);
                        break;
                    }
                    case 98: {
                        if (this.mwi == null) {
                            this.mwi = new com.rendator.sdk.pb.nano.Mwi.MwiEvents();
                        }
                        input.readMessage(this.mwi);
                        break;
                    }
                    case 106: {
                        if (this.watcherInfo == null) {
                            this.watcherInfo = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents();
                        }
                        input.readMessage(this.watcherInfo);
                        break;
                    }
                    case 114: {
                        if (this.capability == null) {
                            this.capability = new com.rendator.sdk.pb.nano.Capability.CapabilityEvents();
                        }
                        input.readMessage(this.capability);
                        break;
                    }
                    case 122: {
                        if (this.busyLampField == null) {
                            this.busyLampField = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents();
                        }
                        input.readMessage(this.busyLampField);
                        break;
                    }
                    // Tag 130 = (16 << 3) | 2 arrives as a single int even though it took two
                    // bytes on the wire.
                    case 130: {
                        if (this.sharedCallAppearance == null) {
                            this.sharedCallAppearance = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents();
                        }
                        input.readMessage(this.sharedCallAppearance);
                        break;
                    }
                    case 138: {
                        if (this.presence == null) {
                            this.presence = new com.rendator.sdk.pb.nano.Presence.PresenceEvents();
                        }
                        input.readMessage(this.presence);
                        break;
                    }
                    case 146: {
                        if (this.im == null) {
                            this.im = new com.rendator.sdk.pb.nano.Im.ImEvents();
                        }
                        input.readMessage(this.im);
                        break;
                    }
                    // Tag 154 = (19 << 3) | 2, the licensing events read through
                    // Licensing.LicensingEvents.
                    case 154: {
                        if (this.licensing == null) {
                            this.licensing = new com.rendator.sdk.pb.nano.Licensing.LicensingEvents();
                        }
                        input.readMessage(this.licensing);
                        break;
                    }
                    case 162: {
                        if (this.provision == null) {
                            this.provision = new com.rendator.sdk.pb.nano.Provision.ProvisionEvents();
                        }
                        input.readMessage(this.provision);
                        break;
                    }
                    case 170: {
                        if (this.fileTransfer == null) {
                            this.fileTransfer = new com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents();
                        }
                        input.readMessage(this.fileTransfer);
                        break;
                    }
                    // Tag 178 = (22 << 3) | 2, the highest tag that Events handles.
                    case 178: {
                        if (this.genbandSopi == null) {
                            this.genbandSopi = new com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiEvents();
                        }
                        input.readMessage(this.genbandSopi);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a new Events. Malformed data throws
         * InvalidProtocolBufferNanoException.
         */
        public static Events parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Events(), data);
        }

        /**
         * Stream form of parseFrom into a new Events, reading up to the input's current limit.
         */
        public static Events parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new Events().mergeFrom(input);
        }
    }

}
