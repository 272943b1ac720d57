package com.samsung.android.mcf.continuity.impl;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ProtoContinuityPacket {
    public interface ContinuityPacketOrBuilder extends MessageLiteOrBuilder {
        int getId();

        ByteString getPayload();

        int getType();
    }

    private ProtoContinuityPacket() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static final class ContinuityPacket extends GeneratedMessageLite<ContinuityPacket, ContinuityPacket.Builder> implements ContinuityPacketOrBuilder {
        private static final ContinuityPacket DEFAULT_INSTANCE = new ContinuityPacket();
        public static final int ID_FIELD_NUMBER = 2;
        private static volatile Parser<ContinuityPacket> PARSER = null;
        public static final int PAYLOAD_FIELD_NUMBER = 3;
        public static final int TYPE_FIELD_NUMBER = 1;
        private int id_;
        private ByteString payload_ = ByteString.EMPTY;
        private int type_;

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ContinuityPacket, Builder> implements ContinuityPacketOrBuilder {
            private Builder() {
                super(ContinuityPacket.DEFAULT_INSTANCE);
            }

            @Override
            public int getType() {
                return ((ContinuityPacket) this.instance).getType();
            }

            @Override
            public int getId() {
                return ((ContinuityPacket) this.instance).getId();
            }

            @Override
            public ByteString getPayload() {
                return ((ContinuityPacket) this.instance).getPayload();
            }

            public Builder setId(int value) {
                copyOnWrite();
                ((ContinuityPacket) this.instance).setId(value);
                return this;
            }

            public Builder clearId() {
                copyOnWrite();
                ((ContinuityPacket) this.instance).clearId();
                return this;
            }

            public Builder setPayload(ByteString value) {
                copyOnWrite();
                ((ContinuityPacket) this.instance).setPayload(value);
                return this;
            }

            public Builder clearPayload() {
                copyOnWrite();
                ((ContinuityPacket) this.instance).clearPayload();
                return this;
            }

            public Builder setType(int value) {
                copyOnWrite();
                ((ContinuityPacket) this.instance).setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                ((ContinuityPacket) this.instance).clearType();
                return this;
            }
        }

        private ContinuityPacket() {
        }

        private void clearId() {
            this.id_ = 0;
        }

        private void clearPayload() {
            this.payload_ = getDefaultInstance().getPayload();
        }

        private void clearType() {
            this.type_ = 0;
        }

        @Override
        public int getType() {
            return this.type_;
        }

        @Override
        public int getId() {
            return this.id_;
        }

        private void setId(int value) {
            this.id_ = value;
        }

        @Override
        public ByteString getPayload() {
            return this.payload_;
        }

        private void setPayload(ByteString value) {
            if (value != null) {
                this.payload_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setType(int value) {
            this.type_ = value;
        }

        public static ContinuityPacket getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ContinuityPacket prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ContinuityPacket parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ContinuityPacket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ContinuityPacket parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ContinuityPacket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ContinuityPacket parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ContinuityPacket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ContinuityPacket parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ContinuityPacket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ContinuityPacket parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return (ContinuityPacket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ContinuityPacket parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ContinuityPacket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ContinuityPacket parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return (ContinuityPacket) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ContinuityPacket parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ContinuityPacket) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ContinuityPacket parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (ContinuityPacket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ContinuityPacket parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ContinuityPacket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ContinuityPacket parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ContinuityPacket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ContinuityPacket parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ContinuityPacket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ContinuityPacket();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\n", new Object[]{"type_", "id_", "payload_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    com.google.protobuf.Parser<ContinuityPacket> parser = PARSER;
                    if (parser == null) {
                        synchronized (ContinuityPacket.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(ContinuityPacket.class, DEFAULT_INSTANCE);
        }

        public static Parser<ContinuityPacket> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
