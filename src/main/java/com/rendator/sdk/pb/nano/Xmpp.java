package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Xmpp {

    public final static class XmppAccountEvents extends MessageNano {

        private static volatile XmppAccountEvents[] _emptyArray;

        public static XmppAccountEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppAccountEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        public final static class XmppAccountStatusChangedEvent extends MessageNano {

            private static volatile XmppAccountStatusChangedEvent[] _emptyArray;

            public static XmppAccountStatusChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppAccountStatusChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public XmppAccountStatusChangedEvent () {
                clear();
            }

            public XmppAccountStatusChangedEvent clear () {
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
            public XmppAccountStatusChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static XmppAccountStatusChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppAccountStatusChangedEvent(), data);
            }

            public static XmppAccountStatusChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppAccountStatusChangedEvent().mergeFrom(input);
            }
        }

        public XmppAccountEvents () {
            clear();
        }

        public XmppAccountEvents clear () {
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
        public XmppAccountEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static XmppAccountEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppAccountEvents(), data);
        }

        public static XmppAccountEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppAccountEvents().mergeFrom(input);
        }
    }

    public final static class XmppAccountSettings extends MessageNano {

        private static volatile XmppAccountSettings[] _emptyArray;

        public static XmppAccountSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppAccountSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        public XmppAccountSettings () {
            clear();
        }

        public XmppAccountSettings clear () {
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
        public XmppAccountSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static XmppAccountSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppAccountSettings(), data);
        }

        public static XmppAccountSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppAccountSettings().mergeFrom(input);
        }
    }

}
