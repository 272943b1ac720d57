package zalteVia;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class ResetWorkspaceRequest extends
        GeneratedMessageLite<ResetWorkspaceRequest,
                ResetWorkspaceRequest.Builder> implements
        ResetWorkspaceRequestOrBuilder {
    private ResetWorkspaceRequest() {
    }

    ;

    private static volatile Parser<ResetWorkspaceRequest> PARSER;

    public static final int WORKSPACE_VERSION_FIELD_NUMBER = 1;
    private long workspaceVersion_;

    public static void setWorkspaceVersionOf(ResetWorkspaceRequest msg, long workspaceVersion) {
        msg.setWorkspaceVersion(workspaceVersion);
    }

    ;

    /**
     * <code>int64 workspace_version = 1;</code>
     *
     * @return The workspaceVersion.
     */
    @Override
    public long getWorkspaceVersion() {
        return workspaceVersion_;
    }

    private void setWorkspaceVersion(long value) {
        workspaceVersion_ = value;
    }

    private void clearWorkspaceVersion() {

        workspaceVersion_ = 0L;
    }

    public static void resetWorkspaceVersion(ResetWorkspaceRequest msg) {
        msg.clearWorkspaceVersion();
    }

    public static ResetWorkspaceRequest parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static ResetWorkspaceRequest parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ResetWorkspaceRequest parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static ResetWorkspaceRequest parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ResetWorkspaceRequest parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static ResetWorkspaceRequest parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ResetWorkspaceRequest parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static ResetWorkspaceRequest parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ResetWorkspaceRequest parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ResetWorkspaceRequest parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ResetWorkspaceRequest parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static ResetWorkspaceRequest parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ResetWorkspaceRequest prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code zalteVia.ResetWorkspaceRequest}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    zalteVia.ResetWorkspaceRequest, Builder> implements
            zalteVia.ResetWorkspaceRequestOrBuilder {
        // Construct using zalteVia.ResetWorkspaceRequest.newBuilder() 
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>int64 workspace_version = 1;</code>
         *
         * @return The workspaceVersion.
         */
        @Override
        public long getWorkspaceVersion() {
            return instance.getWorkspaceVersion();
        }

        public Builder setWorkspaceVersion(long value) {
            copyOnWrite();
            instance.setWorkspaceVersion(value);
            return this;
        }

        ;

        public Builder clearWorkspaceVersion() {
            copyOnWrite();
            instance.clearWorkspaceVersion();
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
                return new zalteVia.ResetWorkspaceRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "workspaceVersion_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0002";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<zalteVia.ResetWorkspaceRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (zalteVia.ResetWorkspaceRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<zalteVia.ResetWorkspaceRequest>(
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

    private static final zalteVia.ResetWorkspaceRequest DEFAULT_INSTANCE;

    static {
        ResetWorkspaceRequest defaultInstance = new ResetWorkspaceRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                ResetWorkspaceRequest.class, defaultInstance);
    }

    public static ResetWorkspaceRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    ;

    public static ResetWorkspaceRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<zalteVia.ResetWorkspaceRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
