package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Licensing {

    public final static class LicensingApi extends MessageNano {

        private static volatile LicensingApi[] _emptyArray;

        public static LicensingApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LicensingApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        public final static class AccountInfo extends MessageNano {

            private static volatile AccountInfo[] _emptyArray;

            public static AccountInfo[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AccountInfo[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public AccountInfo () {
                clear();
            }

            public AccountInfo clear () {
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
            public AccountInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static AccountInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AccountInfo(), data);
            }

            public static AccountInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AccountInfo().mergeFrom(input);
            }
        }

        public final static class LicensingClientSettings extends MessageNano {

            private static volatile LicensingClientSettings[] _emptyArray;

            public static LicensingClientSettings[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new LicensingClientSettings[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public LicensingClientSettings () {
                clear();
            }

            public LicensingClientSettings clear () {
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
            public LicensingClientSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static LicensingClientSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new LicensingClientSettings(), data);
            }

            public static LicensingClientSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new LicensingClientSettings().mergeFrom(input);
            }
        }

        public LicensingApi () {
            clear();
        }

        public LicensingApi clear () {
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
        public LicensingApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static LicensingApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LicensingApi(), data);
        }

        public static LicensingApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new LicensingApi().mergeFrom(input);
        }
    }

    public final static class LicensingEvents extends MessageNano {

        private static volatile LicensingEvents[] _emptyArray;

        public static LicensingEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LicensingEvents[0];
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

        public final static class ValidateLicensesFailureEvent extends MessageNano {

            private static volatile ValidateLicensesFailureEvent[] _emptyArray;

            public static ValidateLicensesFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ValidateLicensesFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public ValidateLicensesFailureEvent () {
                clear();
            }

            public ValidateLicensesFailureEvent clear () {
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
            public ValidateLicensesFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static ValidateLicensesFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ValidateLicensesFailureEvent(), data);
            }

            public static ValidateLicensesFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ValidateLicensesFailureEvent().mergeFrom(input);
            }
        }

        public final static class ValidateLicensesSuccessEvent extends MessageNano {

            private static volatile ValidateLicensesSuccessEvent[] _emptyArray;

            public static ValidateLicensesSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ValidateLicensesSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public ValidateLicensesSuccessEvent () {
                clear();
            }

            public ValidateLicensesSuccessEvent clear () {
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
            public ValidateLicensesSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static ValidateLicensesSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ValidateLicensesSuccessEvent(), data);
            }

            public static ValidateLicensesSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ValidateLicensesSuccessEvent().mergeFrom(input);
            }
        }

        public LicensingEvents () {
            clear();
        }

        public LicensingEvents clear () {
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
        public LicensingEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static LicensingEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LicensingEvents(), data);
        }

        public static LicensingEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new LicensingEvents().mergeFrom(input);
        }
    }

}
