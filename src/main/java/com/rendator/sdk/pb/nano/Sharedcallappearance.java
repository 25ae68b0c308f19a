package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Sharedcallappearance {

    public final static class SharedCallAppearanceCallInfo extends MessageNano {

        private static volatile SharedCallAppearanceCallInfo[] _emptyArray;

        public static SharedCallAppearanceCallInfo[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SharedCallAppearanceCallInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public SharedCallAppearanceCallInfo () {
            clear();
        }

        public SharedCallAppearanceCallInfo clear () {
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
        public SharedCallAppearanceCallInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static SharedCallAppearanceCallInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SharedCallAppearanceCallInfo(), data);
        }

        public static SharedCallAppearanceCallInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SharedCallAppearanceCallInfo().mergeFrom(input);
        }
    }

    public final static class SharedCallAppearanceEvents extends MessageNano {

        private static volatile SharedCallAppearanceEvents[] _emptyArray;

        public static SharedCallAppearanceEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SharedCallAppearanceEvents[0];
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

        public final static class SharedCallAppearanceMakeExclusiveFailureEvent extends MessageNano {

            private static volatile SharedCallAppearanceMakeExclusiveFailureEvent[] _emptyArray;

            public static SharedCallAppearanceMakeExclusiveFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SharedCallAppearanceMakeExclusiveFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public SharedCallAppearanceMakeExclusiveFailureEvent () {
                clear();
            }

            public SharedCallAppearanceMakeExclusiveFailureEvent clear () {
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
            public SharedCallAppearanceMakeExclusiveFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static SharedCallAppearanceMakeExclusiveFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SharedCallAppearanceMakeExclusiveFailureEvent(), data);
            }

            public static SharedCallAppearanceMakeExclusiveFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SharedCallAppearanceMakeExclusiveFailureEvent().mergeFrom(input);
            }
        }

        public final static class SharedCallAppearanceMakeExclusiveSuccessEvent extends MessageNano {

            private static volatile SharedCallAppearanceMakeExclusiveSuccessEvent[] _emptyArray;

            public static SharedCallAppearanceMakeExclusiveSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SharedCallAppearanceMakeExclusiveSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public SharedCallAppearanceMakeExclusiveSuccessEvent () {
                clear();
            }

            public SharedCallAppearanceMakeExclusiveSuccessEvent clear () {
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
            public SharedCallAppearanceMakeExclusiveSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static SharedCallAppearanceMakeExclusiveSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SharedCallAppearanceMakeExclusiveSuccessEvent(), data);
            }

            public static SharedCallAppearanceMakeExclusiveSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SharedCallAppearanceMakeExclusiveSuccessEvent().mergeFrom(input);
            }
        }

        public final static class SharedCallAppearanceNewSubscriptionEvent extends MessageNano {

            private static volatile SharedCallAppearanceNewSubscriptionEvent[] _emptyArray;

            public static SharedCallAppearanceNewSubscriptionEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SharedCallAppearanceNewSubscriptionEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public SharedCallAppearanceNewSubscriptionEvent () {
                clear();
            }

            public SharedCallAppearanceNewSubscriptionEvent clear () {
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
            public SharedCallAppearanceNewSubscriptionEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static SharedCallAppearanceNewSubscriptionEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SharedCallAppearanceNewSubscriptionEvent(), data);
            }

            public static SharedCallAppearanceNewSubscriptionEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SharedCallAppearanceNewSubscriptionEvent().mergeFrom(input);
            }
        }

        public final static class SharedCallAppearanceStateChangedEvent extends MessageNano {

            private static volatile SharedCallAppearanceStateChangedEvent[] _emptyArray;

            public static SharedCallAppearanceStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SharedCallAppearanceStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public SharedCallAppearanceStateChangedEvent () {
                clear();
            }

            public SharedCallAppearanceStateChangedEvent clear () {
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
            public SharedCallAppearanceStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static SharedCallAppearanceStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SharedCallAppearanceStateChangedEvent(), data);
            }

            public static SharedCallAppearanceStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SharedCallAppearanceStateChangedEvent().mergeFrom(input);
            }
        }

        public final static class SharedCallAppearanceSubscriptionEndedEvent extends MessageNano {

            private static volatile SharedCallAppearanceSubscriptionEndedEvent[] _emptyArray;

            public static SharedCallAppearanceSubscriptionEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SharedCallAppearanceSubscriptionEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public SharedCallAppearanceSubscriptionEndedEvent () {
                clear();
            }

            public SharedCallAppearanceSubscriptionEndedEvent clear () {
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
            public SharedCallAppearanceSubscriptionEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static SharedCallAppearanceSubscriptionEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SharedCallAppearanceSubscriptionEndedEvent(), data);
            }

            public static SharedCallAppearanceSubscriptionEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SharedCallAppearanceSubscriptionEndedEvent().mergeFrom(input);
            }
        }

        public final static class SharedCallAppearanceSubscriptionStateChangedEvent extends MessageNano {

            private static volatile SharedCallAppearanceSubscriptionStateChangedEvent[] _emptyArray;

            public static SharedCallAppearanceSubscriptionStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SharedCallAppearanceSubscriptionStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public SharedCallAppearanceSubscriptionStateChangedEvent () {
                clear();
            }

            public SharedCallAppearanceSubscriptionStateChangedEvent clear () {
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
            public SharedCallAppearanceSubscriptionStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static SharedCallAppearanceSubscriptionStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SharedCallAppearanceSubscriptionStateChangedEvent(), data);
            }

            public static SharedCallAppearanceSubscriptionStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SharedCallAppearanceSubscriptionStateChangedEvent().mergeFrom(input);
            }
        }

        public SharedCallAppearanceEvents () {
            clear();
        }

        public SharedCallAppearanceEvents clear () {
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
        public SharedCallAppearanceEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static SharedCallAppearanceEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SharedCallAppearanceEvents(), data);
        }

        public static SharedCallAppearanceEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SharedCallAppearanceEvents().mergeFrom(input);
        }
    }

    public final static class SharedCallAppearanceSetSettings extends MessageNano {

        private static volatile SharedCallAppearanceSetSettings[] _emptyArray;

        public static SharedCallAppearanceSetSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SharedCallAppearanceSetSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        public SharedCallAppearanceSetSettings () {
            clear();
        }

        public SharedCallAppearanceSetSettings clear () {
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
        public SharedCallAppearanceSetSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static SharedCallAppearanceSetSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SharedCallAppearanceSetSettings(), data);
        }

        public static SharedCallAppearanceSetSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SharedCallAppearanceSetSettings().mergeFrom(input);
        }
    }

    public final static class SharedCallAppearanceSettings extends MessageNano {

        private static volatile SharedCallAppearanceSettings[] _emptyArray;

        public static SharedCallAppearanceSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SharedCallAppearanceSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        public SharedCallAppearanceSettings () {
            clear();
        }

        public SharedCallAppearanceSettings clear () {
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
        public SharedCallAppearanceSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static SharedCallAppearanceSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SharedCallAppearanceSettings(), data);
        }

        public static SharedCallAppearanceSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SharedCallAppearanceSettings().mergeFrom(input);
        }
    }

}
