package milaRo;

import com.google.protobuf.GeneratedMessageLite;

import java.io.InputStream;

/**
 * Protobuf type {@code DownloadStrokeResponse}
 */
public final class DownloadStrokeResponse extends
        GeneratedMessageLite<
                DownloadStrokeResponse, DownloadStrokeResponse.Builder> implements
        DownloadStrokeResponseOrBuilder {
    private DownloadStrokeResponse() {
    }

    public static final int RESPONSE_RESULT_FIELD_NUMBER = 1;
    private ResponseResult responseResult_;

    /**
     * <code>.ResponseResult response_result = 1;</code>
     */
    @Override
    public boolean hasResponseResult() {
        return responseResult_ != null;
    }

    /**
     * <code>.ResponseResult response_result = 1;</code>
     */
    @Override
    public ResponseResult getResponseResult() {
        return responseResult_ == null ? ResponseResult.getDefaultInstance() : responseResult_;
    }

    /**
     * <code>.ResponseResult response_result = 1;</code>
     */
    private void setResponseResult(ResponseResult value) {
        value.getClass();
        responseResult_ = value;
    }

    /**
     * <code>.ResponseResult response_result = 1;</code>
     */
    private void clearResponseResult() {
        responseResult_ = null;
    }

    /**
     * <code>.ResponseResult response_result = 1;</code>
     */
    private void mergeResponseResult(ResponseResult value) {
        value.getClass();
        if (responseResult_ != null &&
                responseResult_ != ResponseResult.getDefaultInstance()) {
            responseResult_ =
                    ResponseResult.newBuilder(responseResult_).mergeFrom(value).buildPartial();
        } else {
            responseResult_ = value;
        }
    }

    public static final int BINARY_FIELD_NUMBER = 2;
    private Binary binary_;

    /**
     * <code>.Binary binary = 2;</code>
     */
    @Override
    public boolean hasBinary() {
        return binary_ != null;
    }

    /**
     * <code>.Binary binary = 2;</code>
     */
    @Override
    public Binary getBinary() {
        return binary_ == null ? Binary.getDefaultInstance() : binary_;
    }

    /**
     * <code>.Binary binary = 2;</code>
     */
    private void setBinary(Binary value) {
        value.getClass();
        binary_ = value;
    }

    /**
     * <code>.Binary binary = 2;</code>
     */
    private void clearBinary() {
        binary_ = null;
    }

    /**
     * <code>.Binary binary = 2;</code>
     */
    private void mergeBinary(Binary value) {
        value.getClass();
        if (binary_ != null &&
                binary_ != Binary.getDefaultInstance()) {
            binary_ =
                    Binary.newBuilder(binary_).mergeFrom(value).buildPartial();
        } else {
            binary_ = value;
        }
    }

    public static DownloadStrokeResponse parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DownloadStrokeResponse parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DownloadStrokeResponse parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DownloadStrokeResponse parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DownloadStrokeResponse parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DownloadStrokeResponse parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DownloadStrokeResponse parseFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static DownloadStrokeResponse parseFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DownloadStrokeResponse parseDelimitedFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DownloadStrokeResponse parseDelimitedFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DownloadStrokeResponse parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static DownloadStrokeResponse parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(DownloadStrokeResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code DownloadStrokeResponse}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    DownloadStrokeResponse, Builder> implements
            DownloadStrokeResponseOrBuilder {
        // Construct using DownloadStrokeResponse.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.ResponseResult response_result = 1;</code>
         */
        @Override
        public boolean hasResponseResult() {
            return instance.hasResponseResult();
        }

        /**
         * <code>.ResponseResult response_result = 1;</code>
         */
        @Override
        public ResponseResult getResponseResult() {
            return instance.getResponseResult();
        }

        /**
         * <code>.ResponseResult response_result = 1;</code>
         */
        public Builder setResponseResult(ResponseResult value) {
            copyOnWrite();
            instance.setResponseResult(value);
            return this;
        }

        /**
         * <code>.ResponseResult response_result = 1;</code>
         */
        public Builder setResponseResult(
                ResponseResult.Builder builderForValue) {
            copyOnWrite();
            instance.setResponseResult(builderForValue.build());
            return this;
        }

        /**
         * <code>.ResponseResult response_result = 1;</code>
         */
        public Builder mergeResponseResult(ResponseResult value) {
            copyOnWrite();
            instance.mergeResponseResult(value);
            return this;
        }

        /**
         * <code>.ResponseResult response_result = 1;</code>
         */
        public Builder clearResponseResult() {
            copyOnWrite();
            instance.clearResponseResult();
            return this;
        }


        /**
         * <code>.Binary binary = 2;</code>
         */
        @Override
        public boolean hasBinary() {
            return instance.hasBinary();
        }

        /**
         * <code>.Binary binary = 2;</code>
         */
        @Override
        public Binary getBinary() {
            return instance.getBinary();
        }

        /**
         * <code>.Binary binary = 2;</code>
         */
        public Builder setBinary(Binary value) {
            copyOnWrite();
            instance.setBinary(value);
            return this;
        }

        /**
         * <code>.Binary binary = 2;</code>
         */
        public Builder setBinary(
                Binary.Builder builderForValue) {
            copyOnWrite();
            instance.setBinary(builderForValue.build());
            return this;
        }

        /**
         * <code>.Binary binary = 2;</code>
         */
        public Builder mergeBinary(Binary value) {
            copyOnWrite();
            instance.mergeBinary(value);
            return this;
        }

        /**
         * <code>.Binary binary = 2;</code>
         */
        public Builder clearBinary() {
            copyOnWrite();
            instance.clearBinary();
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
                return new DownloadStrokeResponse();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "responseResult_",
                        "binary_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<DownloadStrokeResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (DownloadStrokeResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<DownloadStrokeResponse>(DEFAULT_INSTANCE);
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


    private static final DownloadStrokeResponse DEFAULT_INSTANCE;

    static {
        DownloadStrokeResponse defaultInstance = new DownloadStrokeResponse();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                DownloadStrokeResponse.class, defaultInstance);
    }

    public static DownloadStrokeResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<DownloadStrokeResponse> PARSER;

    public static com.google.protobuf.Parser<DownloadStrokeResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }


}
