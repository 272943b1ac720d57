package belveTor;

import zalteVia.EventType;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class EventRequest extends
        GeneratedMessageLite<EventRequest, EventRequest.Builder> implements
        EventRequestOrBuilder {
    private static final EventRequest DEFAULT_INSTANCE;
    public static final int EVENT_TYPE_FIELD_NUMBER = 1;
    private static volatile Parser<EventRequest> PARSER;
    public static final int TARGET_UID_FIELD_NUMBER = 2;
    public static final int WRITABLE_FIELD_NUMBER = 3;
    private int eventType_;
    private boolean writable_;
    private String targetUid_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<EventRequest, EventRequest.Builder>
            implements EventRequestOrBuilder {
        private Builder() {
            super(EventRequest.defaultInstance());
        }

        public Builder(int i) {
            this();
        }

        public Builder clearEventType() {
            copyOnWrite();
            EventRequest.clearEventTypeOf(this.instance);
            return this;
        }

        public Builder clearTargetUid() {
            copyOnWrite();
            EventRequest.clearTargetUidOf(this.instance);
            return this;
        }

        public Builder clearWritable() {
            copyOnWrite();
            EventRequest.clearWritableOf(this.instance);
            return this;
        }

        @Override
        public EventType getEventType() {
            return this.instance.getEventType();
        }

        @Override
        public int getEventTypeValue() {
            return this.instance.getEventTypeValue();
        }

        @Override
        public String getTargetUid() {
            return this.instance.getTargetUid();
        }

        @Override
        public ByteString getTargetUidBytes() {
            return this.instance.getTargetUidBytes();
        }

        @Override
        public boolean getWritable() {
            return this.instance.getWritable();
        }

        public Builder setEventType(EventType value) {
            copyOnWrite();
            EventRequest.setEventTypeOf(this.instance, value);
            return this;
        }

        public Builder setEventTypeValue(int value) {
            copyOnWrite();
            EventRequest.setEventTypeValueOf(this.instance, value);
            return this;
        }

        public Builder setTargetUid(String value) {
            copyOnWrite();
            EventRequest.setTargetUidOf(this.instance, value);
            return this;
        }

        public Builder setTargetUidBytes(ByteString value) {
            copyOnWrite();
            EventRequest.setTargetUidBytesOf(this.instance, value);
            return this;
        }

        public Builder setWritable(boolean value) {
            copyOnWrite();
            EventRequest.setWritableOf(this.instance, value);
            return this;
        }
    }

    static {
        DEFAULT_INSTANCE = new EventRequest();
        GeneratedMessageLite.registerDefaultInstance(EventRequest.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(EventRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static EventRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static EventRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EventRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EventRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    private EventRequest() {
    }

    private void clearEventType() {
        this.eventType_ = 0;
    }

    private void clearTargetUid() {
        this.targetUid_ = getDefaultInstance().getTargetUid();
    }

    private void clearWritable() {
        this.writable_ = false;
    }

    @Override
    public EventType getEventType() {
        EventType result = EventType.forNumber(this.eventType_);
        return result == null ? EventType.UNRECOGNIZED : result;
    }

    @Override
    public int getEventTypeValue() {
        return this.eventType_;
    }

    @Override
    public String getTargetUid() {
        return this.targetUid_;
    }

    @Override
    public ByteString getTargetUidBytes() {
        return ByteString.copyFromUtf8(this.targetUid_);
    }

    @Override
    public boolean getWritable() {
        return this.writable_;
    }

    private void setEventType(EventType value) {
        this.eventType_ = value.getNumber();
    }

    private void setEventTypeValue(int value) {
        this.eventType_ = value;
    }

    private void setTargetUid(String value) {
        value.getClass();
        this.targetUid_ = value;
    }

    private void setTargetUidBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.targetUid_ = value.toStringUtf8();
    }

    private void setWritable(boolean value) {
        this.writable_ = value;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EventRequest();
            case NEW_BUILDER:
                return new Builder(0);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\u0208\u0003\u0007", new Object[]{"eventType_", "targetUid_", "writable_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<EventRequest> prevParser = PARSER;
                if (prevParser == null) {
                    synchronized (EventRequest.class) {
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

    public static EventRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<EventRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static EventRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void clearEventTypeOf(EventRequest alpha) {
        alpha.clearEventType();
    }

    public static void clearTargetUidOf(EventRequest alpha) {
        alpha.clearTargetUid();
    }

    public static void clearWritableOf(EventRequest alpha) {
        alpha.clearWritable();
    }

    public static void setEventTypeOf(EventRequest alpha, EventType beta) {
        alpha.setEventType(beta);
    }

    public static void setEventTypeValueOf(EventRequest alpha, int beta) {
        alpha.setEventTypeValue(beta);
    }

    public static void setTargetUidOf(EventRequest alpha, String beta) {
        alpha.setTargetUid(beta);
    }

    public static void setTargetUidBytesOf(EventRequest alpha, ByteString beta) {
        alpha.setTargetUidBytes(beta);
    }

    public static void setWritableOf(EventRequest alpha, boolean beta) {
        alpha.setWritable(beta);
    }
}
