package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Capability {

    public final static class CapabilityEvents extends MessageNano {

        private static volatile CapabilityEvents[] _emptyArray;

        public static CapabilityEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CapabilityEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        public final static class RcsOnContactCapabilityStatusChangedEvent extends MessageNano {

            private static volatile RcsOnContactCapabilityStatusChangedEvent[] _emptyArray;

            public static RcsOnContactCapabilityStatusChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RcsOnContactCapabilityStatusChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public RcsOnContactCapabilityStatusChangedEvent () {
                clear();
            }

            public RcsOnContactCapabilityStatusChangedEvent clear () {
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
            public RcsOnContactCapabilityStatusChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static RcsOnContactCapabilityStatusChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RcsOnContactCapabilityStatusChangedEvent(), data);
            }

            public static RcsOnContactCapabilityStatusChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RcsOnContactCapabilityStatusChangedEvent().mergeFrom(input);
            }
        }

        public CapabilityEvents () {
            clear();
        }

        public CapabilityEvents clear () {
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
        public CapabilityEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static CapabilityEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CapabilityEvents(), data);
        }

        public static CapabilityEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new CapabilityEvents().mergeFrom(input);
        }
    }

    public final static class RcsCapabilityStatus extends MessageNano {

        private static volatile RcsCapabilityStatus[] _emptyArray;

        public static RcsCapabilityStatus[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RcsCapabilityStatus[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RcsCapabilityStatus () {
            clear();
        }

        public RcsCapabilityStatus clear () {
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
        public RcsCapabilityStatus mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static RcsCapabilityStatus parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RcsCapabilityStatus(), data);
        }

        public static RcsCapabilityStatus parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new RcsCapabilityStatus().mergeFrom(input);
        }
    }

}
