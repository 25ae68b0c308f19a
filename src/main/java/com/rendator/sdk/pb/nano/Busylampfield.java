package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Busylampfield {

    public final static class BusyLampFieldEvents extends MessageNano {

        private static volatile BusyLampFieldEvents[] _emptyArray;

        public static BusyLampFieldEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BusyLampFieldEvents[0];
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

        public final static class RemoteLineNewSubscriptionEvent extends MessageNano {

            private static volatile RemoteLineNewSubscriptionEvent[] _emptyArray;

            public static RemoteLineNewSubscriptionEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RemoteLineNewSubscriptionEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public RemoteLineNewSubscriptionEvent () {
                clear();
            }

            public RemoteLineNewSubscriptionEvent clear () {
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
            public RemoteLineNewSubscriptionEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static RemoteLineNewSubscriptionEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RemoteLineNewSubscriptionEvent(), data);
            }

            public static RemoteLineNewSubscriptionEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RemoteLineNewSubscriptionEvent().mergeFrom(input);
            }
        }

        public final static class RemoteLineStateChangedEvent extends MessageNano {

            private static volatile RemoteLineStateChangedEvent[] _emptyArray;

            public static RemoteLineStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RemoteLineStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public RemoteLineStateChangedEvent () {
                clear();
            }

            public RemoteLineStateChangedEvent clear () {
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
            public RemoteLineStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static RemoteLineStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RemoteLineStateChangedEvent(), data);
            }

            public static RemoteLineStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RemoteLineStateChangedEvent().mergeFrom(input);
            }
        }

        public final static class RemoteLineSubscriptionEndedEvent extends MessageNano {

            private static volatile RemoteLineSubscriptionEndedEvent[] _emptyArray;

            public static RemoteLineSubscriptionEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RemoteLineSubscriptionEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public RemoteLineSubscriptionEndedEvent () {
                clear();
            }

            public RemoteLineSubscriptionEndedEvent clear () {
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
            public RemoteLineSubscriptionEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static RemoteLineSubscriptionEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RemoteLineSubscriptionEndedEvent(), data);
            }

            public static RemoteLineSubscriptionEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RemoteLineSubscriptionEndedEvent().mergeFrom(input);
            }
        }

        public final static class RemoteLineSubscriptionStateChangedEvent extends MessageNano {

            private static volatile RemoteLineSubscriptionStateChangedEvent[] _emptyArray;

            public static RemoteLineSubscriptionStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RemoteLineSubscriptionStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public RemoteLineSubscriptionStateChangedEvent () {
                clear();
            }

            public RemoteLineSubscriptionStateChangedEvent clear () {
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
            public RemoteLineSubscriptionStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static RemoteLineSubscriptionStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RemoteLineSubscriptionStateChangedEvent(), data);
            }

            public static RemoteLineSubscriptionStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RemoteLineSubscriptionStateChangedEvent().mergeFrom(input);
            }
        }

        public BusyLampFieldEvents () {
            clear();
        }

        public BusyLampFieldEvents clear () {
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
        public BusyLampFieldEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static BusyLampFieldEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BusyLampFieldEvents(), data);
        }

        public static BusyLampFieldEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new BusyLampFieldEvents().mergeFrom(input);
        }
    }

    public final static class BusyLampFieldRemoteLineCallInfo extends MessageNano {

        private static volatile BusyLampFieldRemoteLineCallInfo[] _emptyArray;

        public static BusyLampFieldRemoteLineCallInfo[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BusyLampFieldRemoteLineCallInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public BusyLampFieldRemoteLineCallInfo () {
            clear();
        }

        public BusyLampFieldRemoteLineCallInfo clear () {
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
        public BusyLampFieldRemoteLineCallInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static BusyLampFieldRemoteLineCallInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BusyLampFieldRemoteLineCallInfo(), data);
        }

        public static BusyLampFieldRemoteLineCallInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new BusyLampFieldRemoteLineCallInfo().mergeFrom(input);
        }
    }

    public final static class BusyLampFieldRemoteLineSetSettings extends MessageNano {

        private static volatile BusyLampFieldRemoteLineSetSettings[] _emptyArray;

        public static BusyLampFieldRemoteLineSetSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BusyLampFieldRemoteLineSetSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        public BusyLampFieldRemoteLineSetSettings () {
            clear();
        }

        public BusyLampFieldRemoteLineSetSettings clear () {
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
        public BusyLampFieldRemoteLineSetSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static BusyLampFieldRemoteLineSetSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BusyLampFieldRemoteLineSetSettings(), data);
        }

        public static BusyLampFieldRemoteLineSetSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new BusyLampFieldRemoteLineSetSettings().mergeFrom(input);
        }
    }

}
