package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Xmppmultiuserchat {

    public final static class RoomListItem extends MessageNano {

        private static volatile RoomListItem[] _emptyArray;

        public static RoomListItem[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RoomListItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RoomListItem () {
            clear();
        }

        public RoomListItem clear () {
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

        @Override
        public RoomListItem mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static RoomListItem parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RoomListItem(), data);
        }

        public static RoomListItem parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new RoomListItem().mergeFrom(input);
        }
    }

    public final static class XmppMultiUserChatEvents extends MessageNano {

        private static volatile XmppMultiUserChatEvents[] _emptyArray;

        public static XmppMultiUserChatEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppMultiUserChatEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        public final static class LocalUserLeftEvent extends MessageNano {

            private static volatile LocalUserLeftEvent[] _emptyArray;

            public static LocalUserLeftEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new LocalUserLeftEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public LocalUserLeftEvent () {
                clear();
            }

            public LocalUserLeftEvent clear () {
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

            @Override
            public LocalUserLeftEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static LocalUserLeftEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new LocalUserLeftEvent(), data);
            }

            public static LocalUserLeftEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new LocalUserLeftEvent().mergeFrom(input);
            }
        }

        public final static class MultiUserChatErrorEvent extends MessageNano {

            private static volatile MultiUserChatErrorEvent[] _emptyArray;

            public static MultiUserChatErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public MultiUserChatErrorEvent () {
                clear();
            }

            public MultiUserChatErrorEvent clear () {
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

            @Override
            public MultiUserChatErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static MultiUserChatErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatErrorEvent(), data);
            }

            public static MultiUserChatErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatErrorEvent().mergeFrom(input);
            }
        }

        public final static class MultiUserChatInvitationDeclinedEvent extends MessageNano {

            private static volatile MultiUserChatInvitationDeclinedEvent[] _emptyArray;

            public static MultiUserChatInvitationDeclinedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatInvitationDeclinedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public MultiUserChatInvitationDeclinedEvent () {
                clear();
            }

            public MultiUserChatInvitationDeclinedEvent clear () {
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

            @Override
            public MultiUserChatInvitationDeclinedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static MultiUserChatInvitationDeclinedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatInvitationDeclinedEvent(), data);
            }

            public static MultiUserChatInvitationDeclinedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatInvitationDeclinedEvent().mergeFrom(input);
            }
        }

        public final static class MultiUserChatInvitationReceivedEvent extends MessageNano {

            private static volatile MultiUserChatInvitationReceivedEvent[] _emptyArray;

            public static MultiUserChatInvitationReceivedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatInvitationReceivedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public MultiUserChatInvitationReceivedEvent () {
                clear();
            }

            public MultiUserChatInvitationReceivedEvent clear () {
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

            @Override
            public MultiUserChatInvitationReceivedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static MultiUserChatInvitationReceivedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatInvitationReceivedEvent(), data);
            }

            public static MultiUserChatInvitationReceivedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatInvitationReceivedEvent().mergeFrom(input);
            }
        }

        public final static class MultiUserChatNewMessageEvent extends MessageNano {

            private static volatile MultiUserChatNewMessageEvent[] _emptyArray;

            public static MultiUserChatNewMessageEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatNewMessageEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public MultiUserChatNewMessageEvent () {
                clear();
            }

            public MultiUserChatNewMessageEvent clear () {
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

            @Override
            public MultiUserChatNewMessageEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static MultiUserChatNewMessageEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatNewMessageEvent(), data);
            }

            public static MultiUserChatNewMessageEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatNewMessageEvent().mergeFrom(input);
            }
        }

        public final static class MultiUserChatReadyEvent extends MessageNano {

            private static volatile MultiUserChatReadyEvent[] _emptyArray;

            public static MultiUserChatReadyEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatReadyEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public MultiUserChatReadyEvent () {
                clear();
            }

            public MultiUserChatReadyEvent clear () {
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

            @Override
            public MultiUserChatReadyEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static MultiUserChatReadyEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatReadyEvent(), data);
            }

            public static MultiUserChatReadyEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatReadyEvent().mergeFrom(input);
            }
        }

        public final static class MultiUserChatRoomStateChangedEvent extends MessageNano {

            private static volatile MultiUserChatRoomStateChangedEvent[] _emptyArray;

            public static MultiUserChatRoomStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatRoomStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public MultiUserChatRoomStateChangedEvent () {
                clear();
            }

            public MultiUserChatRoomStateChangedEvent clear () {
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

            @Override
            public MultiUserChatRoomStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static MultiUserChatRoomStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatRoomStateChangedEvent(), data);
            }

            public static MultiUserChatRoomStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatRoomStateChangedEvent().mergeFrom(input);
            }
        }

        public final static class MultiUserChatSubjectChangedEvent extends MessageNano {

            private static volatile MultiUserChatSubjectChangedEvent[] _emptyArray;

            public static MultiUserChatSubjectChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MultiUserChatSubjectChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public MultiUserChatSubjectChangedEvent () {
                clear();
            }

            public MultiUserChatSubjectChangedEvent clear () {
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

            @Override
            public MultiUserChatSubjectChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static MultiUserChatSubjectChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MultiUserChatSubjectChangedEvent(), data);
            }

            public static MultiUserChatSubjectChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MultiUserChatSubjectChangedEvent().mergeFrom(input);
            }
        }

        public final static class ParticipantAddedEvent extends MessageNano {

            private static volatile ParticipantAddedEvent[] _emptyArray;

            public static ParticipantAddedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ParticipantAddedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public ParticipantAddedEvent () {
                clear();
            }

            public ParticipantAddedEvent clear () {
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

            @Override
            public ParticipantAddedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static ParticipantAddedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ParticipantAddedEvent(), data);
            }

            public static ParticipantAddedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ParticipantAddedEvent().mergeFrom(input);
            }
        }

        public final static class ParticipantChatStateEvent extends MessageNano {

            private static volatile ParticipantChatStateEvent[] _emptyArray;

            public static ParticipantChatStateEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ParticipantChatStateEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public ParticipantChatStateEvent () {
                clear();
            }

            public ParticipantChatStateEvent clear () {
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

            @Override
            public ParticipantChatStateEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static ParticipantChatStateEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ParticipantChatStateEvent(), data);
            }

            public static ParticipantChatStateEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ParticipantChatStateEvent().mergeFrom(input);
            }
        }

        public final static class ParticipantRemovedEvent extends MessageNano {

            private static volatile ParticipantRemovedEvent[] _emptyArray;

            public static ParticipantRemovedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ParticipantRemovedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public ParticipantRemovedEvent () {
                clear();
            }

            public ParticipantRemovedEvent clear () {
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

            @Override
            public ParticipantRemovedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static ParticipantRemovedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ParticipantRemovedEvent(), data);
            }

            public static ParticipantRemovedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ParticipantRemovedEvent().mergeFrom(input);
            }
        }

        public final static class ParticipantSelfUpdatedEvent extends MessageNano {

            private static volatile ParticipantSelfUpdatedEvent[] _emptyArray;

            public static ParticipantSelfUpdatedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ParticipantSelfUpdatedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public ParticipantSelfUpdatedEvent () {
                clear();
            }

            public ParticipantSelfUpdatedEvent clear () {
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

            @Override
            public ParticipantSelfUpdatedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static ParticipantSelfUpdatedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ParticipantSelfUpdatedEvent(), data);
            }

            public static ParticipantSelfUpdatedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ParticipantSelfUpdatedEvent().mergeFrom(input);
            }
        }

        public final static class ParticipantUpdatedEvent extends MessageNano {

            private static volatile ParticipantUpdatedEvent[] _emptyArray;

            public static ParticipantUpdatedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ParticipantUpdatedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public ParticipantUpdatedEvent () {
                clear();
            }

            public ParticipantUpdatedEvent clear () {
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

            @Override
            public ParticipantUpdatedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static ParticipantUpdatedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ParticipantUpdatedEvent(), data);
            }

            public static ParticipantUpdatedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ParticipantUpdatedEvent().mergeFrom(input);
            }
        }

        public final static class RoomListRetrievedEvent extends MessageNano {

            private static volatile RoomListRetrievedEvent[] _emptyArray;

            public static RoomListRetrievedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RoomListRetrievedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public RoomListRetrievedEvent () {
                clear();
            }

            public RoomListRetrievedEvent clear () {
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

            @Override
            public RoomListRetrievedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static RoomListRetrievedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RoomListRetrievedEvent(), data);
            }

            public static RoomListRetrievedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RoomListRetrievedEvent().mergeFrom(input);
            }
        }

        public final static class SendMessageFailureEvent extends MessageNano {

            private static volatile SendMessageFailureEvent[] _emptyArray;

            public static SendMessageFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SendMessageFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public SendMessageFailureEvent () {
                clear();
            }

            public SendMessageFailureEvent clear () {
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

            @Override
            public SendMessageFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static SendMessageFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SendMessageFailureEvent(), data);
            }

            public static SendMessageFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SendMessageFailureEvent().mergeFrom(input);
            }
        }

        public final static class SendMessageSuccessEvent extends MessageNano {

            private static volatile SendMessageSuccessEvent[] _emptyArray;

            public static SendMessageSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SendMessageSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public SendMessageSuccessEvent () {
                clear();
            }

            public SendMessageSuccessEvent clear () {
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

            @Override
            public SendMessageSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static SendMessageSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SendMessageSuccessEvent(), data);
            }

            public static SendMessageSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SendMessageSuccessEvent().mergeFrom(input);
            }
        }

        public final static class ServiceAvailabilityEvent extends MessageNano {

            private static volatile ServiceAvailabilityEvent[] _emptyArray;

            public static ServiceAvailabilityEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ServiceAvailabilityEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public ServiceAvailabilityEvent () {
                clear();
            }

            public ServiceAvailabilityEvent clear () {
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

            @Override
            public ServiceAvailabilityEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static ServiceAvailabilityEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ServiceAvailabilityEvent(), data);
            }

            public static ServiceAvailabilityEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ServiceAvailabilityEvent().mergeFrom(input);
            }
        }

        public XmppMultiUserChatEvents () {
            clear();
        }

        public XmppMultiUserChatEvents clear () {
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

        @Override
        public XmppMultiUserChatEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static XmppMultiUserChatEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppMultiUserChatEvents(), data);
        }

        public static XmppMultiUserChatEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppMultiUserChatEvents().mergeFrom(input);
        }
    }

    public final static class XmppMultiUserChatHistoryItem extends MessageNano {

        private static volatile XmppMultiUserChatHistoryItem[] _emptyArray;

        public static XmppMultiUserChatHistoryItem[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppMultiUserChatHistoryItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        public XmppMultiUserChatHistoryItem () {
            clear();
        }

        public XmppMultiUserChatHistoryItem clear () {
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

        @Override
        public XmppMultiUserChatHistoryItem mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static XmppMultiUserChatHistoryItem parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppMultiUserChatHistoryItem(), data);
        }

        public static XmppMultiUserChatHistoryItem parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppMultiUserChatHistoryItem().mergeFrom(input);
        }
    }

}
