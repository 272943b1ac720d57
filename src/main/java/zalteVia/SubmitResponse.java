package zalteVia;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code zalteVia.SubmitResponse}
 */
public final class SubmitResponse extends
        GeneratedMessageLite<SubmitResponse, SubmitResponse.Builder> implements
        SubmitResponseOrBuilder {
    public static final int RESPONSE_RESULT_FIELD_NUMBER = 1;
    private ResponseResult responseResult_;
    public static final int CHECKPOINT_FIELD_NUMBER = 2;
    private long checkpoint_;

    private SubmitResponse() {}

    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    @Override
    public boolean hasResponseResult() {
        return responseResult_ != null;
    }
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     * @return The responseResult.
     */
    @Override
    public ResponseResult getResponseResult() {
        return responseResult_ == null ? ResponseResult.getDefaultInstance() : responseResult_;
    }
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    private void setResponseResult(ResponseResult value) {
        value.getClass();
      responseResult_ = value;

    }
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    @SuppressWarnings("ReferenceEquality")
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
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    private void clearResponseResult() {  responseResult_ = null;


    }

    /**
     * <code>int64 checkpoint = 2;</code>
     * @return The checkpoint.
     */
    @Override
    public long getCheckpoint() {
        return checkpoint_;
    }
    /**
     * <code>int64 checkpoint = 2;</code>
     * @param value The checkpoint to set.
     */
    private void setCheckpoint(long value) {

        checkpoint_ = value;
    }
    /**
     * <code>int64 checkpoint = 2;</code>
     */
    private void clearCheckpoint() {

        checkpoint_ = 0L;
    }

    public static SubmitResponse parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SubmitResponse parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SubmitResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SubmitResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SubmitResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SubmitResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SubmitResponse parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SubmitResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SubmitResponse parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SubmitResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SubmitResponse parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SubmitResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(SubmitResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code zalteVia.SubmitResponse}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SubmitResponse, Builder> implements
            SubmitResponseOrBuilder {
        // Construct using zalteVia.SubmitResponse.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.zalteVia.ResponseResult response_result = 1;</code>
         */
        @Override
        public boolean hasResponseResult() {
            return instance.hasResponseResult();
        }
        /**
         * <code>.zalteVia.ResponseResult response_result = 1;</code>
         * @return The responseResult.
         */
        @Override
        public ResponseResult getResponseResult() {
            return instance.getResponseResult();
        }
        /**
         * <code>.zalteVia.ResponseResult response_result = 1;</code>
         */
        public Builder setResponseResult(ResponseResult value) {
            copyOnWrite();
            instance.setResponseResult(value);
            return this;
        }
        /**
         * <code>.zalteVia.ResponseResult response_result = 1;</code>
         */
        public Builder setResponseResult(
                ResponseResult.Builder builderForValue) {
            copyOnWrite();
            instance.setResponseResult(builderForValue.build());
            return this;
        }
        /**
         * <code>.zalteVia.ResponseResult response_result = 1;</code>
         */
        public Builder mergeResponseResult(ResponseResult value) {
            copyOnWrite();
            instance.mergeResponseResult(value);
            return this;
        }
        /**
         * <code>.zalteVia.ResponseResult response_result = 1;</code>
         */
        public Builder clearResponseResult() {  copyOnWrite();
            instance.clearResponseResult();
            return this;
        }

        /**
         * <code>int64 checkpoint = 2;</code>
         * @return The checkpoint.
         */
        @Override
        public long getCheckpoint() {
            return instance.getCheckpoint();
        }
        /**
         * <code>int64 checkpoint = 2;</code>
         * @param value The checkpoint to set.
         * @return This builder for chaining.
         */
        public Builder setCheckpoint(long value) {
            copyOnWrite();
            instance.setCheckpoint(value);
            return this;
        }
        /**
         * <code>int64 checkpoint = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearCheckpoint() {
            copyOnWrite();
            instance.clearCheckpoint();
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
                return new SubmitResponse();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "responseResult_",
                        "checkpoint_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\u0002";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<SubmitResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (SubmitResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<SubmitResponse>(
                                            DEFAULT_INSTANCE);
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


    private static final SubmitResponse DEFAULT_INSTANCE;
    static {
        SubmitResponse defaultInstance = new SubmitResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                SubmitResponse.class, defaultInstance);
    }

    public static SubmitResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SubmitResponse> PARSER;

    public static com.google.protobuf.Parser<SubmitResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
