package belveTor;

import zalteVia.ResponseResult;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class EventResponse extends
        GeneratedMessageLite<EventResponse, EventResponse.Builder> implements
        EventResponseOrBuilder {
    private static final EventResponse DEFAULT_INSTANCE;
    private static volatile Parser<EventResponse> PARSER;
    public static final int RESPONSE_RESULT_FIELD_NUMBER = 1;
    private ResponseResult responseResult_;

    public static final class Builder extends GeneratedMessageLite.Builder<EventResponse, EventResponse.Builder>
            implements EventResponseOrBuilder {
        private Builder() {
            super(EventResponse.defaultInstance());
        }

        public Builder(int i) {
            this();
        }

        public Builder setResponseResult(ResponseResult.Builder builderForValue) {
            copyOnWrite();
            EventResponse.setResponseResultOf(this.instance, builderForValue.build());
            return this;
        }

        public Builder clearResponseResult() {
            copyOnWrite();
            EventResponse.clearResponseResultOf(this.instance);
            return this;
        }

        @Override
        public ResponseResult getResponseResult() {
            return this.instance.getResponseResult();
        }

        @Override
        public boolean hasResponseResult() {
            return this.instance.hasResponseResult();
        }

        public Builder mergeResponseResult(ResponseResult value) {
            copyOnWrite();
            EventResponse.mergeResponseResultOf(this.instance, value);
            return this;
        }

        public Builder setResponseResult(ResponseResult value) {
            copyOnWrite();
            EventResponse.setResponseResultOf(this.instance, value);
            return this;
        }
    }

    static {
        DEFAULT_INSTANCE = new EventResponse();
        GeneratedMessageLite.registerDefaultInstance(EventResponse.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(EventResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static EventResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static EventResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EventResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EventResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    private EventResponse() {
    }

    private void clearResponseResult() {
        this.responseResult_ = null;
    }

    @Override
    public ResponseResult getResponseResult() {
        return this.responseResult_ == null ? ResponseResult.getDefaultInstance() : this.responseResult_;
    }

    @Override
    public boolean hasResponseResult() {
        return !(this.responseResult_ == null);
    }

    private void mergeResponseResult(ResponseResult value) {
        value.getClass();
        if (this.responseResult_ == null || this.responseResult_ == ResponseResult.getDefaultInstance()) {
            this.responseResult_ = value;
        } else {
            this.responseResult_ = ResponseResult.newBuilder(this.responseResult_).mergeFrom(value).buildPartial();
        }
    }

    private void setResponseResult(ResponseResult value) {
        value.getClass();
        this.responseResult_ = value;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EventResponse();
            case NEW_BUILDER:
                return new Builder(0);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", new Object[]{"responseResult_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<EventResponse> prevParser = PARSER;
                if (prevParser == null) {
                    synchronized (EventResponse.class) {
                        prevParser = PARSER;
                        if (prevParser == null) {
                            prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = prevParser;
                        }
                    }
                }
                return prevParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static EventResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<EventResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static EventResponse defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void clearResponseResultOf(EventResponse alpha) {
        alpha.clearResponseResult();
    }

    public static void mergeResponseResultOf(EventResponse alpha, ResponseResult beta) {
        alpha.mergeResponseResult(beta);
    }

    public static void setResponseResultOf(EventResponse alpha, ResponseResult beta) {
        alpha.setResponseResult(beta);
    }
}
