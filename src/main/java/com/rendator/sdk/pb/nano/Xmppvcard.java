package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Xmppvcard {

    public final static class XmppVCardDetail extends MessageNano {

        private static volatile XmppVCardDetail[] _emptyArray;

        public static XmppVCardDetail[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppVCardDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        public final static class Email extends MessageNano {

            private static volatile Email[] _emptyArray;

            public static Email[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Email[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Email () {
                clear();
            }

            public Email clear () {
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
            public Email mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static Email parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Email(), data);
            }

            public static Email parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Email().mergeFrom(input);
            }
        }

        public final static class Telephone extends MessageNano {

            private static volatile Telephone[] _emptyArray;

            public static Telephone[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Telephone[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Telephone () {
                clear();
            }

            public Telephone clear () {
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
            public Telephone mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static Telephone parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Telephone(), data);
            }

            public static Telephone parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Telephone().mergeFrom(input);
            }
        }

        public XmppVCardDetail () {
            clear();
        }

        public XmppVCardDetail clear () {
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
        public XmppVCardDetail mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static XmppVCardDetail parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppVCardDetail(), data);
        }

        public static XmppVCardDetail parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppVCardDetail().mergeFrom(input);
        }
    }

    public final static class XmppVCardEvents extends MessageNano {

        private static volatile XmppVCardEvents[] _emptyArray;

        public static XmppVCardEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppVCardEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        public final static class ErrorEvent extends MessageNano {

            private static volatile ErrorEvent[] _emptyArray;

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

            public ErrorEvent () {
                clear();
            }

            public ErrorEvent clear () {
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
            public ErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static ErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ErrorEvent(), data);
            }

            public static ErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ErrorEvent().mergeFrom(input);
            }
        }

        public final static class VCardFetchedEvent extends MessageNano {

            private static volatile VCardFetchedEvent[] _emptyArray;

            public static VCardFetchedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new VCardFetchedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public VCardFetchedEvent () {
                clear();
            }

            public VCardFetchedEvent clear () {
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
            public VCardFetchedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static VCardFetchedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new VCardFetchedEvent(), data);
            }

            public static VCardFetchedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new VCardFetchedEvent().mergeFrom(input);
            }
        }

        public final static class VCardOperationResultEvent extends MessageNano {

            private static volatile VCardOperationResultEvent[] _emptyArray;

            public static VCardOperationResultEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new VCardOperationResultEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public VCardOperationResultEvent () {
                clear();
            }

            public VCardOperationResultEvent clear () {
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
            public VCardOperationResultEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static VCardOperationResultEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new VCardOperationResultEvent(), data);
            }

            public static VCardOperationResultEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new VCardOperationResultEvent().mergeFrom(input);
            }
        }

        public XmppVCardEvents () {
            clear();
        }

        public XmppVCardEvents clear () {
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
        public XmppVCardEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static XmppVCardEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppVCardEvents(), data);
        }

        public static XmppVCardEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppVCardEvents().mergeFrom(input);
        }
    }

}
