package com.rendator.sdk.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The envelope of everything that crosses the bridge to the engine: an Api request names one
 * module's request, a Result is the engine's synchronous answer to it, and an Events message
 * carries one module's events back.
 */
public interface Message {

    public final static class Api extends MessageNano {

        private static volatile Api[] _emptyArray;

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

        public Api () {
            clear();
        }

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
            cachedSize = -1;
            return this;
        }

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
            if (this.androidAudio != null) {
                output.writeMessage(7, this.androidAudio);
            }
            if (this.video != null) {
                output.writeMessage(8, this.video);
            }
            if (this.media != null) {
                output.writeMessage(9, this.media);
            }
            if (this.conference != null) {
                output.writeMessage(10, this.conference);
            }
            if (this.recording != null) {
                output.writeMessage(11, this.recording);
            }
            super.writeTo(output);
        }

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
            return size;
        }

        @Override
        public Api mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (phone == null) {
                            phone = new com.rendator.sdk.pb.nano.Phone.PhoneApi();
                        }
                        input.readMessage(phone);
                        break;
                    }
                    case 18: {
                        if (remoteSync == null) {
                            remoteSync = new com.rendator.sdk.pb.nano.Remotesync.RemoteSyncApi();
                        }
                        input.readMessage(remoteSync);
                        break;
                    }
                    case 26: {
                        if (xmppChat == null) {
                            xmppChat = new com.rendator.sdk.pb.nano.Xmppchat.XmppChatApi();
                        }
                        input.readMessage(xmppChat);
                        break;
                    }
                    case 34: {
                        if (account == null) {
                            account = new com.rendator.sdk.pb.nano.Account.AccountApi();
                        }
                        input.readMessage(account);
                        break;
                    }
                    case 42: {
                        if (conversation == null) {
                            conversation = new com.rendator.sdk.pb.nano.Conversation.ConversationApi();
                        }
                        input.readMessage(conversation);
                        break;
                    }
                    case 50: {
                        if (audio == null) {
                            audio = new com.rendator.sdk.pb.nano.Audio.AudioApi();
                        }
                        input.readMessage(audio);
                        break;
                    }
                    case 58: {
                        if (androidAudio == null) {
                            androidAudio = new com.rendator.sdk.pb.nano.Androidaudio.AndroidAudioApi();
                        }
                        input.readMessage(androidAudio);
                        break;
                    }
                    case 66: {
                        if (video == null) {
                            video = new com.rendator.sdk.pb.nano.Video.VideoApi();
                        }
                        input.readMessage(video);
                        break;
                    }
                    case 74: {
                        if (media == null) {
                            media = new com.rendator.sdk.pb.nano.Media.MediaApi();
                        }
                        input.readMessage(media);
                        break;
                    }
                    case 82: {
                        if (conference == null) {
                            conference = new com.rendator.sdk.pb.nano.Conversation.ConferenceApi();
                        }
                        input.readMessage(conference);
                        break;
                    }
                    case 90: {
                        if (recording == null) {
                            recording = new com.rendator.sdk.pb.nano.Recording.RecordingApi();
                        }
                        input.readMessage(recording);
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

        public static Api parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Api(), data);
        }

        public static Api parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new Api().mergeFrom(input);
        }
    }

    public final static class Result extends MessageNano {

        private static volatile Result[] _emptyArray;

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

        public Result () {
            clear();
        }

        public Result clear () {
            handle = 0;
            version = "";
            stringHandle = "";
            syncRequestHandle = 0L;
            moduleAvailable = false;
            conversationState = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.handle != 0) {
                output.writeInt32(1, this.handle);
            }
            if (!this.version.equals("")) {
                output.writeString(2, this.version);
            }
            if (!this.stringHandle.equals("")) {
                output.writeString(3, this.stringHandle);
            }
            if (this.syncRequestHandle != 0L) {
                output.writeInt64(4, this.syncRequestHandle);
            }
            if (this.moduleAvailable) {
                output.writeBool(5, this.moduleAvailable);
            }
            if (this.conversationState != null) {
                output.writeMessage(6, this.conversationState);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.handle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.handle);
            }
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.version);
            }
            if (!this.stringHandle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.stringHandle);
            }
            if (this.syncRequestHandle != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.syncRequestHandle);
            }
            if (this.moduleAvailable) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, this.moduleAvailable);
            }
            if (this.conversationState != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.conversationState);
            }
            return size;
        }

        @Override
        public Result mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        handle = input.readInt32();
                        break;
                    }
                    case 18: {
                        version = input.readString();
                        break;
                    }
                    case 26: {
                        stringHandle = input.readString();
                        break;
                    }
                    case 32: {
                        syncRequestHandle = input.readInt64();
                        break;
                    }
                    case 40: {
                        moduleAvailable = input.readBool();
                        break;
                    }
                    case 50: {
                        if (conversationState == null) {
                            conversationState = new com.rendator.sdk.pb.nano.Conversation.ConversationState();
                        }
                        input.readMessage(conversationState);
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

        public static Result parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Result(), data);
        }

        public static Result parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new Result().mergeFrom(input);
        }
    }

    public final static class Events extends MessageNano {

        private static volatile Events[] _emptyArray;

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

        public Events () {
            clear();
        }

        public Events clear () {
            phone = null;
            remoteSync = null;
            xmppChat = null;
            account = null;
            conversation = null;
            audio = null;
            video = null;
            cachedSize = -1;
            return this;
        }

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
            super.writeTo(output);
        }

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
            return size;
        }

        @Override
        public Events mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (phone == null) {
                            phone = new com.rendator.sdk.pb.nano.Phone.PhoneEvents();
                        }
                        input.readMessage(phone);
                        break;
                    }
                    case 18: {
                        if (remoteSync == null) {
                            remoteSync = new com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents();
                        }
                        input.readMessage(remoteSync);
                        break;
                    }
                    case 26: {
                        if (xmppChat == null) {
                            xmppChat = new com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents();
                        }
                        input.readMessage(xmppChat);
                        break;
                    }
                    case 34: {
                        if (account == null) {
                            account = new com.rendator.sdk.pb.nano.Account.AccountEvents();
                        }
                        input.readMessage(account);
                        break;
                    }
                    case 42: {
                        if (conversation == null) {
                            conversation = new com.rendator.sdk.pb.nano.Conversation.ConversationEvents();
                        }
                        input.readMessage(conversation);
                        break;
                    }
                    case 50: {
                        if (audio == null) {
                            audio = new com.rendator.sdk.pb.nano.Audio.AudioEvents();
                        }
                        input.readMessage(audio);
                        break;
                    }
                    case 58: {
                        if (video == null) {
                            video = new com.rendator.sdk.pb.nano.Video.VideoEvents();
                        }
                        input.readMessage(video);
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

        public static Events parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Events(), data);
        }

        public static Events parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new Events().mergeFrom(input);
        }
    }

}
