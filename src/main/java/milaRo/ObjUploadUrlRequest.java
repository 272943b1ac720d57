package milaRo;

import com.google.protobuf.GeneratedMessageLite;

import java.io.InputStream;

/**
 * Protobuf type {@code ObjUploadUrlRequest}
 */
public final class ObjUploadUrlRequest extends
        GeneratedMessageLite<
                ObjUploadUrlRequest, ObjUploadUrlRequest.Builder> implements
        ObjUploadUrlRequestOrBuilder {
    private ObjUploadUrlRequest() {
    }

    public static final int BINARY_INFO_FIELD_NUMBER = 1;
    private BinaryInfo binaryInfo_;

    /**
     * <code>.BinaryInfo binary_info = 1;</code>
     */
    @Override
    public boolean hasBinaryInfo() {
        return binaryInfo_ != null;
    }

    /**
     * <code>.BinaryInfo binary_info = 1;</code>
     */
    @Override
    public BinaryInfo getBinaryInfo() {
        return binaryInfo_ == null ? BinaryInfo.getDefaultInstance() : binaryInfo_;
    }

    /**
     * <code>.BinaryInfo binary_info = 1;</code>
     */
    private void setBinaryInfo(BinaryInfo value) {
        value.getClass();
        binaryInfo_ = value;
    }

    /**
     * <code>.BinaryInfo binary_info = 1;</code>
     */
    private void clearBinaryInfo() {
        binaryInfo_ = null;
    }

    /**
     * <code>.BinaryInfo binary_info = 1;</code>
     */
    private void mergeBinaryInfo(BinaryInfo value) {
        value.getClass();
        if (binaryInfo_ != null &&
                binaryInfo_ != BinaryInfo.getDefaultInstance()) {
            binaryInfo_ =
                    BinaryInfo.newBuilder(binaryInfo_).mergeFrom(value).buildPartial();
        } else {
            binaryInfo_ = value;
        }
    }

    public static ObjUploadUrlRequest parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ObjUploadUrlRequest parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ObjUploadUrlRequest parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ObjUploadUrlRequest parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ObjUploadUrlRequest parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ObjUploadUrlRequest parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ObjUploadUrlRequest parseFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static ObjUploadUrlRequest parseFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ObjUploadUrlRequest parseDelimitedFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ObjUploadUrlRequest parseDelimitedFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ObjUploadUrlRequest parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static ObjUploadUrlRequest parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ObjUploadUrlRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ObjUploadUrlRequest}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    ObjUploadUrlRequest, Builder> implements
            ObjUploadUrlRequestOrBuilder {
        // Construct using ObjUploadUrlRequest.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.BinaryInfo binary_info = 1;</code>
         */
        @Override
        public boolean hasBinaryInfo() {
            return instance.hasBinaryInfo();
        }

        /**
         * <code>.BinaryInfo binary_info = 1;</code>
         */
        @Override
        public BinaryInfo getBinaryInfo() {
            return instance.getBinaryInfo();
        }

        /**
         * <code>.BinaryInfo binary_info = 1;</code>
         */
        public Builder setBinaryInfo(BinaryInfo value) {
            copyOnWrite();
            instance.setBinaryInfo(value);
            return this;
        }

        /**
         * <code>.BinaryInfo binary_info = 1;</code>
         */
        public Builder setBinaryInfo(
                BinaryInfo.Builder builderForValue) {
            copyOnWrite();
            instance.setBinaryInfo(builderForValue.build());
            return this;
        }

        /**
         * <code>.BinaryInfo binary_info = 1;</code>
         */
        public Builder mergeBinaryInfo(BinaryInfo value) {
            copyOnWrite();
            instance.mergeBinaryInfo(value);
            return this;
        }

        /**
         * <code>.BinaryInfo binary_info = 1;</code>
         */
        public Builder clearBinaryInfo() {
            copyOnWrite();
            instance.clearBinaryInfo();
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ObjUploadUrlRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "binaryInfo_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<ObjUploadUrlRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (ObjUploadUrlRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<ObjUploadUrlRequest>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final ObjUploadUrlRequest DEFAULT_INSTANCE;

    static {
        ObjUploadUrlRequest defaultInstance = new ObjUploadUrlRequest();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                ObjUploadUrlRequest.class, defaultInstance);
    }

    public static ObjUploadUrlRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ObjUploadUrlRequest> PARSER;

    public static com.google.protobuf.Parser<ObjUploadUrlRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }


}
