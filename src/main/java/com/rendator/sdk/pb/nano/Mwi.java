package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Mwi {

    public final static class MessageWaitingItem extends MessageNano {

        private static volatile MessageWaitingItem[] _emptyArray;

        public static MessageWaitingItem[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MessageWaitingItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        public MessageWaitingItem () {
            clear();
        }

        public MessageWaitingItem clear () {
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
        public MessageWaitingItem mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static MessageWaitingItem parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MessageWaitingItem(), data);
        }

        public static MessageWaitingItem parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new MessageWaitingItem().mergeFrom(input);
        }
    }

    public final static class MwiEvents extends MessageNano {

        private static volatile MwiEvents[] _emptyArray;

        public static MwiEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MwiEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        public final static class IncomingMWIStatusEvent extends MessageNano {

            private static volatile IncomingMWIStatusEvent[] _emptyArray;

            public static IncomingMWIStatusEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IncomingMWIStatusEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public IncomingMWIStatusEvent () {
                clear();
            }

            public IncomingMWIStatusEvent clear () {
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
            public IncomingMWIStatusEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static IncomingMWIStatusEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IncomingMWIStatusEvent(), data);
            }

            public static IncomingMWIStatusEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IncomingMWIStatusEvent().mergeFrom(input);
            }
        }

        public final static class MWISubscriptionEndedEvent extends MessageNano {

            private static volatile MWISubscriptionEndedEvent[] _emptyArray;

            public static MWISubscriptionEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MWISubscriptionEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public MWISubscriptionEndedEvent () {
                clear();
            }

            public MWISubscriptionEndedEvent clear () {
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
            public MWISubscriptionEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static MWISubscriptionEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MWISubscriptionEndedEvent(), data);
            }

            public static MWISubscriptionEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MWISubscriptionEndedEvent().mergeFrom(input);
            }
        }

        public final static class MWISubscriptionStateChangedEvent extends MessageNano {

            private static volatile MWISubscriptionStateChangedEvent[] _emptyArray;

            public static MWISubscriptionStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MWISubscriptionStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public MWISubscriptionStateChangedEvent () {
                clear();
            }

            public MWISubscriptionStateChangedEvent clear () {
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
            public MWISubscriptionStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static MWISubscriptionStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MWISubscriptionStateChangedEvent(), data);
            }

            public static MWISubscriptionStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MWISubscriptionStateChangedEvent().mergeFrom(input);
            }
        }

        public final static class NewMWISubscriptionEvent extends MessageNano {

            private static volatile NewMWISubscriptionEvent[] _emptyArray;

            public static NewMWISubscriptionEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NewMWISubscriptionEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public NewMWISubscriptionEvent () {
                clear();
            }

            public NewMWISubscriptionEvent clear () {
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
            public NewMWISubscriptionEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static NewMWISubscriptionEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NewMWISubscriptionEvent(), data);
            }

            public static NewMWISubscriptionEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NewMWISubscriptionEvent().mergeFrom(input);
            }
        }

        public MwiEvents () {
            clear();
        }

        public MwiEvents clear () {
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
        public MwiEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static MwiEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MwiEvents(), data);
        }

        public static MwiEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new MwiEvents().mergeFrom(input);
        }
    }

}
