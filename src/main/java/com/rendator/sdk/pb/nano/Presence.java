package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Presence {

    public final static class PresenceEvents extends MessageNano {

        private static volatile PresenceEvents[] _emptyArray;

        public static PresenceEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PresenceEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        public final static class IncomingPresenceStatusEvent extends MessageNano {

            private static volatile IncomingPresenceStatusEvent[] _emptyArray;

            public static IncomingPresenceStatusEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IncomingPresenceStatusEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public IncomingPresenceStatusEvent () {
                clear();
            }

            public IncomingPresenceStatusEvent clear () {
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
            public IncomingPresenceStatusEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static IncomingPresenceStatusEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IncomingPresenceStatusEvent(), data);
            }

            public static IncomingPresenceStatusEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IncomingPresenceStatusEvent().mergeFrom(input);
            }
        }

        public final static class NewPresenceSubscriptionEvent extends MessageNano {

            private static volatile NewPresenceSubscriptionEvent[] _emptyArray;

            public static NewPresenceSubscriptionEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NewPresenceSubscriptionEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public NewPresenceSubscriptionEvent () {
                clear();
            }

            public NewPresenceSubscriptionEvent clear () {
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
            public NewPresenceSubscriptionEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static NewPresenceSubscriptionEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NewPresenceSubscriptionEvent(), data);
            }

            public static NewPresenceSubscriptionEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NewPresenceSubscriptionEvent().mergeFrom(input);
            }
        }

        public final static class PresencePublicationFailureEvent extends MessageNano {

            private static volatile PresencePublicationFailureEvent[] _emptyArray;

            public static PresencePublicationFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PresencePublicationFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public PresencePublicationFailureEvent () {
                clear();
            }

            public PresencePublicationFailureEvent clear () {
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
            public PresencePublicationFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static PresencePublicationFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PresencePublicationFailureEvent(), data);
            }

            public static PresencePublicationFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PresencePublicationFailureEvent().mergeFrom(input);
            }
        }

        public final static class PresencePublicationRemoveEvent extends MessageNano {

            private static volatile PresencePublicationRemoveEvent[] _emptyArray;

            public static PresencePublicationRemoveEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PresencePublicationRemoveEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public PresencePublicationRemoveEvent () {
                clear();
            }

            public PresencePublicationRemoveEvent clear () {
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
            public PresencePublicationRemoveEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static PresencePublicationRemoveEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PresencePublicationRemoveEvent(), data);
            }

            public static PresencePublicationRemoveEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PresencePublicationRemoveEvent().mergeFrom(input);
            }
        }

        public final static class PresencePublicationSuccessEvent extends MessageNano {

            private static volatile PresencePublicationSuccessEvent[] _emptyArray;

            public static PresencePublicationSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PresencePublicationSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public PresencePublicationSuccessEvent () {
                clear();
            }

            public PresencePublicationSuccessEvent clear () {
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
            public PresencePublicationSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static PresencePublicationSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PresencePublicationSuccessEvent(), data);
            }

            public static PresencePublicationSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PresencePublicationSuccessEvent().mergeFrom(input);
            }
        }

        public final static class PresenceReadyToSendEvent extends MessageNano {

            private static volatile PresenceReadyToSendEvent[] _emptyArray;

            public static PresenceReadyToSendEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PresenceReadyToSendEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public PresenceReadyToSendEvent () {
                clear();
            }

            public PresenceReadyToSendEvent clear () {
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
            public PresenceReadyToSendEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static PresenceReadyToSendEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PresenceReadyToSendEvent(), data);
            }

            public static PresenceReadyToSendEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PresenceReadyToSendEvent().mergeFrom(input);
            }
        }

        public final static class PresenceSubscriptionEndedEvent extends MessageNano {

            private static volatile PresenceSubscriptionEndedEvent[] _emptyArray;

            public static PresenceSubscriptionEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PresenceSubscriptionEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public PresenceSubscriptionEndedEvent () {
                clear();
            }

            public PresenceSubscriptionEndedEvent clear () {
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
            public PresenceSubscriptionEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static PresenceSubscriptionEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PresenceSubscriptionEndedEvent(), data);
            }

            public static PresenceSubscriptionEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PresenceSubscriptionEndedEvent().mergeFrom(input);
            }
        }

        public final static class PresenceSubscriptionStateChangedEvent extends MessageNano {

            private static volatile PresenceSubscriptionStateChangedEvent[] _emptyArray;

            public static PresenceSubscriptionStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PresenceSubscriptionStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public PresenceSubscriptionStateChangedEvent () {
                clear();
            }

            public PresenceSubscriptionStateChangedEvent clear () {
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
            public PresenceSubscriptionStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static PresenceSubscriptionStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PresenceSubscriptionStateChangedEvent(), data);
            }

            public static PresenceSubscriptionStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PresenceSubscriptionStateChangedEvent().mergeFrom(input);
            }
        }

        public PresenceEvents () {
            clear();
        }

        public PresenceEvents clear () {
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
        public PresenceEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static PresenceEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PresenceEvents(), data);
        }

        public static PresenceEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new PresenceEvents().mergeFrom(input);
        }
    }

    public final static class PresenceSubscriptionSettings extends MessageNano {

        private static volatile PresenceSubscriptionSettings[] _emptyArray;

        public static PresenceSubscriptionSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PresenceSubscriptionSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PresenceSubscriptionSettings () {
            clear();
        }

        public PresenceSubscriptionSettings clear () {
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
        public PresenceSubscriptionSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static PresenceSubscriptionSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PresenceSubscriptionSettings(), data);
        }

        public static PresenceSubscriptionSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new PresenceSubscriptionSettings().mergeFrom(input);
        }
    }

}
