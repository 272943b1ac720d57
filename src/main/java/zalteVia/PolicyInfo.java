package zalteVia;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class PolicyInfo extends
        GeneratedMessageLite<PolicyInfo, PolicyInfo.Builder> implements
        PolicyInfoOrBuilder {
    private PolicyInfo() {
    }

    ;

    private static volatile Parser<PolicyInfo> PARSER;

    public static final int MAX_CONNECTABLE_DEVICE_CNT_FIELD_NUMBER = 1;
    private int maxConnectableDeviceCnt_;

    /**
     * <code>int32 max_connectable_device_cnt = 1;</code>
     *
     * @return The maxConnectableDeviceCnt.
     */
    @Override
    public int getMaxConnectableDeviceCnt() {
        return maxConnectableDeviceCnt_;
    }

    private void setMaxConnectableDeviceCnt(int value) {
        maxConnectableDeviceCnt_ = value;
    }

    private void clearMaxConnectableDeviceCnt() {

        maxConnectableDeviceCnt_ = 0;
    }

    public static final int MAX_EDITABLE_DEVICE_CNT_FIELD_NUMBER = 2;
    private int maxEditableDeviceCnt_;

    /**
     * <code>int32 max_editable_device_cnt = 2;</code>
     *
     * @return The maxEditableDeviceCnt.
     */
    @Override
    public int getMaxEditableDeviceCnt() {
        return maxEditableDeviceCnt_;
    }

    private void setMaxEditableDeviceCnt(int value) {
        maxEditableDeviceCnt_ = value;
    }

    private void clearMaxEditableDeviceCnt() {

        maxEditableDeviceCnt_ = 0;
    }

    public static PolicyInfo parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static PolicyInfo parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PolicyInfo parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static PolicyInfo parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PolicyInfo parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static PolicyInfo parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PolicyInfo parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static PolicyInfo parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PolicyInfo parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PolicyInfo parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PolicyInfo parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static PolicyInfo parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(PolicyInfo prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code zalteVia.PolicyInfo}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    PolicyInfo, Builder> implements
            PolicyInfoOrBuilder {
        // Construct using zalteVia.PolicyInfo.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>int32 max_connectable_device_cnt = 1;</code>
         *
         * @return The maxConnectableDeviceCnt.
         */
        @Override
        public int getMaxConnectableDeviceCnt() {
            return instance.getMaxConnectableDeviceCnt();
        }

        public Builder setMaxConnectableDeviceCnt(int value) {
            copyOnWrite();
            instance.setMaxConnectableDeviceCnt(value);
            return this;
        }

        ;

        public Builder clearMaxConnectableDeviceCnt() {
            copyOnWrite();
            instance.clearMaxConnectableDeviceCnt();
            return this;
        }

        /**
         * <code>int32 max_editable_device_cnt = 2;</code>
         *
         * @return The maxEditableDeviceCnt.
         */
        @Override
        public int getMaxEditableDeviceCnt() {
            return instance.getMaxEditableDeviceCnt();
        }

        public Builder setMaxEditableDeviceCnt(int value) {
            copyOnWrite();
            instance.setMaxEditableDeviceCnt(value);
            return this;
        }

        ;

        public Builder clearMaxEditableDeviceCnt() {
            copyOnWrite();
            instance.clearMaxEditableDeviceCnt();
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
                return new PolicyInfo();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "maxConnectableDeviceCnt_",
                        "maxEditableDeviceCnt_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002" +
                                "\u0004";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<PolicyInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (PolicyInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<PolicyInfo>(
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

    private static final PolicyInfo DEFAULT_INSTANCE;

    static {
        PolicyInfo defaultInstance = new PolicyInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                PolicyInfo.class, defaultInstance);
    }

    public static PolicyInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    ;

    public static PolicyInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<PolicyInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void setEditableLimit(PolicyInfo message, int maxEditable) {
        message.setMaxEditableDeviceCnt(maxEditable);
    }

    public static void setConnectableLimit(PolicyInfo message, int maxConnectable) {
        message.setMaxConnectableDeviceCnt(maxConnectable);
    }

    public static void clearEditableLimit(PolicyInfo message) {
        message.clearMaxEditableDeviceCnt();
    }

    public static void clearConnectableLimit(PolicyInfo message) {
        message.clearMaxConnectableDeviceCnt();
    }
}
