package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Im {

    public final static class ImEvents extends MessageNano {

        private static volatile ImEvents[] _emptyArray;

        public static ImEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ImEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        public final static class IncomingInstantMessageEvent extends MessageNano {

            private static volatile IncomingInstantMessageEvent[] _emptyArray;

            public static IncomingInstantMessageEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IncomingInstantMessageEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public IncomingInstantMessageEvent () {
                clear();
            }

            public IncomingInstantMessageEvent clear () {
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
            public IncomingInstantMessageEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static IncomingInstantMessageEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IncomingInstantMessageEvent(), data);
            }

            public static IncomingInstantMessageEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IncomingInstantMessageEvent().mergeFrom(input);
            }
        }

        public final static class IsComposingMessageEvent extends MessageNano {

            private static volatile IsComposingMessageEvent[] _emptyArray;

            public static IsComposingMessageEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IsComposingMessageEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public IsComposingMessageEvent () {
                clear();
            }

            public IsComposingMessageEvent clear () {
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
            public IsComposingMessageEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static IsComposingMessageEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IsComposingMessageEvent(), data);
            }

            public static IsComposingMessageEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IsComposingMessageEvent().mergeFrom(input);
            }
        }

        public final static class IsComposingMessageFailureEvent extends MessageNano {

            private static volatile IsComposingMessageFailureEvent[] _emptyArray;

            public static IsComposingMessageFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IsComposingMessageFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public IsComposingMessageFailureEvent () {
                clear();
            }

            public IsComposingMessageFailureEvent clear () {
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
            public IsComposingMessageFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static IsComposingMessageFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IsComposingMessageFailureEvent(), data);
            }

            public static IsComposingMessageFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IsComposingMessageFailureEvent().mergeFrom(input);
            }
        }

        public final static class IsComposingMessageSuccessEvent extends MessageNano {

            private static volatile IsComposingMessageSuccessEvent[] _emptyArray;

            public static IsComposingMessageSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IsComposingMessageSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public IsComposingMessageSuccessEvent () {
                clear();
            }

            public IsComposingMessageSuccessEvent clear () {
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
            public IsComposingMessageSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static IsComposingMessageSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IsComposingMessageSuccessEvent(), data);
            }

            public static IsComposingMessageSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IsComposingMessageSuccessEvent().mergeFrom(input);
            }
        }

        public final static class OutgoingInstantMessageFailureEvent extends MessageNano {

            private static volatile OutgoingInstantMessageFailureEvent[] _emptyArray;

            public static OutgoingInstantMessageFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new OutgoingInstantMessageFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public OutgoingInstantMessageFailureEvent () {
                clear();
            }

            public OutgoingInstantMessageFailureEvent clear () {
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
            public OutgoingInstantMessageFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static OutgoingInstantMessageFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new OutgoingInstantMessageFailureEvent(), data);
            }

            public static OutgoingInstantMessageFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new OutgoingInstantMessageFailureEvent().mergeFrom(input);
            }
        }

        public final static class OutgoingInstantMessageSuccessEvent extends MessageNano {

            private static volatile OutgoingInstantMessageSuccessEvent[] _emptyArray;

            public static OutgoingInstantMessageSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new OutgoingInstantMessageSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public OutgoingInstantMessageSuccessEvent () {
                clear();
            }

            public OutgoingInstantMessageSuccessEvent clear () {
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
            public OutgoingInstantMessageSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static OutgoingInstantMessageSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new OutgoingInstantMessageSuccessEvent(), data);
            }

            public static OutgoingInstantMessageSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new OutgoingInstantMessageSuccessEvent().mergeFrom(input);
            }
        }

        public ImEvents () {
            clear();
        }

        public ImEvents clear () {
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
        public ImEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static ImEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ImEvents(), data);
        }

        public static ImEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new ImEvents().mergeFrom(input);
        }
    }

}
