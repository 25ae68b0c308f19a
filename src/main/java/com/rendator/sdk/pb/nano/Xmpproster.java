package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Xmpproster {

    public final static class ResourceItem extends MessageNano {

        private static volatile ResourceItem[] _emptyArray;

        public static ResourceItem[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ResourceItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ResourceItem () {
            clear();
        }

        public ResourceItem clear () {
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
        public ResourceItem mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static ResourceItem parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ResourceItem(), data);
        }

        public static ResourceItem parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new ResourceItem().mergeFrom(input);
        }
    }

    public final static class RosterItem extends MessageNano {

        private static volatile RosterItem[] _emptyArray;

        public static RosterItem[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RosterItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RosterItem () {
            clear();
        }

        public RosterItem clear () {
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
        public RosterItem mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static RosterItem parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RosterItem(), data);
        }

        public static RosterItem parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new RosterItem().mergeFrom(input);
        }
    }

    public final static class XmppCannedPresence extends MessageNano {

        private static volatile XmppCannedPresence[] _emptyArray;

        public static XmppCannedPresence[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppCannedPresence[0];
                    }
                }
            }
            return _emptyArray;
        }

        public XmppCannedPresence () {
            clear();
        }

        public XmppCannedPresence clear () {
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
        public XmppCannedPresence mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static XmppCannedPresence parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppCannedPresence(), data);
        }

        public static XmppCannedPresence parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppCannedPresence().mergeFrom(input);
        }
    }

    public final static class XmppRosterEvents extends MessageNano {

        private static volatile XmppRosterEvents[] _emptyArray;

        public static XmppRosterEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppRosterEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        public final static class XmppRosterErrorEvent extends MessageNano {

            private static volatile XmppRosterErrorEvent[] _emptyArray;

            public static XmppRosterErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppRosterErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public XmppRosterErrorEvent () {
                clear();
            }

            public XmppRosterErrorEvent clear () {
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
            public XmppRosterErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static XmppRosterErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppRosterErrorEvent(), data);
            }

            public static XmppRosterErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppRosterErrorEvent().mergeFrom(input);
            }
        }

        public final static class XmppRosterPresenceEvent extends MessageNano {

            private static volatile XmppRosterPresenceEvent[] _emptyArray;

            public static XmppRosterPresenceEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppRosterPresenceEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public XmppRosterPresenceEvent () {
                clear();
            }

            public XmppRosterPresenceEvent clear () {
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
            public XmppRosterPresenceEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static XmppRosterPresenceEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppRosterPresenceEvent(), data);
            }

            public static XmppRosterPresenceEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppRosterPresenceEvent().mergeFrom(input);
            }
        }

        public final static class XmppRosterSubscriptionRequestEvent extends MessageNano {

            private static volatile XmppRosterSubscriptionRequestEvent[] _emptyArray;

            public static XmppRosterSubscriptionRequestEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppRosterSubscriptionRequestEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public XmppRosterSubscriptionRequestEvent () {
                clear();
            }

            public XmppRosterSubscriptionRequestEvent clear () {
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
            public XmppRosterSubscriptionRequestEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static XmppRosterSubscriptionRequestEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppRosterSubscriptionRequestEvent(), data);
            }

            public static XmppRosterSubscriptionRequestEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppRosterSubscriptionRequestEvent().mergeFrom(input);
            }
        }

        public final static class XmppRosterUnsubscriptionRequestEvent extends MessageNano {

            private static volatile XmppRosterUnsubscriptionRequestEvent[] _emptyArray;

            public static XmppRosterUnsubscriptionRequestEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppRosterUnsubscriptionRequestEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public XmppRosterUnsubscriptionRequestEvent () {
                clear();
            }

            public XmppRosterUnsubscriptionRequestEvent clear () {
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
            public XmppRosterUnsubscriptionRequestEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static XmppRosterUnsubscriptionRequestEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppRosterUnsubscriptionRequestEvent(), data);
            }

            public static XmppRosterUnsubscriptionRequestEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppRosterUnsubscriptionRequestEvent().mergeFrom(input);
            }
        }

        public final static class XmppRosterUpdateEvent extends MessageNano {

            private static volatile XmppRosterUpdateEvent[] _emptyArray;

            public static XmppRosterUpdateEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppRosterUpdateEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public XmppRosterUpdateEvent () {
                clear();
            }

            public XmppRosterUpdateEvent clear () {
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
            public XmppRosterUpdateEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static XmppRosterUpdateEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppRosterUpdateEvent(), data);
            }

            public static XmppRosterUpdateEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppRosterUpdateEvent().mergeFrom(input);
            }
        }

        public final static class XmppRosterUpdateFailedEvent extends MessageNano {

            private static volatile XmppRosterUpdateFailedEvent[] _emptyArray;

            public static XmppRosterUpdateFailedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppRosterUpdateFailedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public XmppRosterUpdateFailedEvent () {
                clear();
            }

            public XmppRosterUpdateFailedEvent clear () {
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
            public XmppRosterUpdateFailedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static XmppRosterUpdateFailedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppRosterUpdateFailedEvent(), data);
            }

            public static XmppRosterUpdateFailedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppRosterUpdateFailedEvent().mergeFrom(input);
            }
        }

        public XmppRosterEvents () {
            clear();
        }

        public XmppRosterEvents clear () {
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
        public XmppRosterEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

        public static XmppRosterEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppRosterEvents(), data);
        }

        public static XmppRosterEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppRosterEvents().mergeFrom(input);
        }
    }

}
