package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Filetransfer {

    public final static class FileTransferEvents extends MessageNano {

        private static volatile FileTransferEvents[] _emptyArray;

        public static FileTransferEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FileTransferEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        public final static class FileTransferConfiguredEvent extends MessageNano {

            private static volatile FileTransferConfiguredEvent[] _emptyArray;

            public static FileTransferConfiguredEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new FileTransferConfiguredEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public FileTransferConfiguredEvent () {
                clear();
            }

            public FileTransferConfiguredEvent clear () {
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
            public FileTransferConfiguredEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static FileTransferConfiguredEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new FileTransferConfiguredEvent(), data);
            }

            public static FileTransferConfiguredEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new FileTransferConfiguredEvent().mergeFrom(input);
            }
        }

        public final static class FileTransferEndedEvent extends MessageNano {

            private static volatile FileTransferEndedEvent[] _emptyArray;

            public static FileTransferEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new FileTransferEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public FileTransferEndedEvent () {
                clear();
            }

            public FileTransferEndedEvent clear () {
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
            public FileTransferEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static FileTransferEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new FileTransferEndedEvent(), data);
            }

            public static FileTransferEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new FileTransferEndedEvent().mergeFrom(input);
            }
        }

        public final static class FileTransferItemEndedEvent extends MessageNano {

            private static volatile FileTransferItemEndedEvent[] _emptyArray;

            public static FileTransferItemEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new FileTransferItemEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public FileTransferItemEndedEvent () {
                clear();
            }

            public FileTransferItemEndedEvent clear () {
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
            public FileTransferItemEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static FileTransferItemEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new FileTransferItemEndedEvent(), data);
            }

            public static FileTransferItemEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new FileTransferItemEndedEvent().mergeFrom(input);
            }
        }

        public final static class FileTransferItemProgressEvent extends MessageNano {

            private static volatile FileTransferItemProgressEvent[] _emptyArray;

            public static FileTransferItemProgressEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new FileTransferItemProgressEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public FileTransferItemProgressEvent () {
                clear();
            }

            public FileTransferItemProgressEvent clear () {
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
            public FileTransferItemProgressEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static FileTransferItemProgressEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new FileTransferItemProgressEvent(), data);
            }

            public static FileTransferItemProgressEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new FileTransferItemProgressEvent().mergeFrom(input);
            }
        }

        public final static class NewFileTransferEvent extends MessageNano {

            private static volatile NewFileTransferEvent[] _emptyArray;

            public static NewFileTransferEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NewFileTransferEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public NewFileTransferEvent () {
                clear();
            }

            public NewFileTransferEvent clear () {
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
            public NewFileTransferEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static NewFileTransferEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NewFileTransferEvent(), data);
            }

            public static NewFileTransferEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NewFileTransferEvent().mergeFrom(input);
            }
        }

        public FileTransferEvents () {
            clear();
        }

        public FileTransferEvents clear () {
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
        public FileTransferEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static FileTransferEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FileTransferEvents(), data);
        }

        public static FileTransferEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new FileTransferEvents().mergeFrom(input);
        }
    }

    public final static class SipFileTransferItemDetail extends MessageNano {

        private static volatile SipFileTransferItemDetail[] _emptyArray;

        public static SipFileTransferItemDetail[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SipFileTransferItemDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        public SipFileTransferItemDetail () {
            clear();
        }

        public SipFileTransferItemDetail clear () {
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
        public SipFileTransferItemDetail mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static SipFileTransferItemDetail parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SipFileTransferItemDetail(), data);
        }

        public static SipFileTransferItemDetail parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SipFileTransferItemDetail().mergeFrom(input);
        }
    }

}
