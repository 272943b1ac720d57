package zalteVia;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/**
 * Protobuf type {@code ResetWorkspaceResponse}
 */
public final class ResetWorkspaceResponse extends
        GeneratedMessageLite<ResetWorkspaceResponse, ResetWorkspaceResponse.Builder> implements
        ResetWorkspaceResponseOrBuilder {
    private ResetWorkspaceResponse() {
        workspaceId_ = "";
    }

    public static final int RESPONSE_RESULT_FIELD_NUMBER = 1;
    private zalteVia.ResponseResult responseResult_;

    /**
     * <code>ResponseResult response_result = 1;</code>
     */
    @java.lang.Override
    public boolean hasResponseResult() {
        return responseResult_ != null;
    }

    /**
     * <code>ResponseResult response_result = 1;</code>
     */
    @java.lang.Override
    public zalteVia.ResponseResult getResponseResult() {
        return responseResult_ == null ? zalteVia.ResponseResult.getDefaultInstance() : responseResult_;
    }

    /**
     * <code>ResponseResult response_result = 1;</code>
     */
    private void setResponseResult(zalteVia.ResponseResult value) {
        value.getClass();
        responseResult_ = value;
    }

    /**
     * <code>ResponseResult response_result = 1;</code>
     */
    private void mergeResponseResult(zalteVia.ResponseResult value) {
        value.getClass();
        if (responseResult_ != null &&
                responseResult_ != zalteVia.ResponseResult.getDefaultInstance()) {
            responseResult_ =
                    zalteVia.ResponseResult.newBuilder(responseResult_).mergeFrom(value).buildPartial();
        } else {
            responseResult_ = value;
        }
    }

    /**
     * <code>ResponseResult response_result = 1;</code>
     */
    private void clearResponseResult() {
        responseResult_ = null;
    }

    public static final int WORKSPACE_ID_FIELD_NUMBER = 2;
    private java.lang.String workspaceId_;

    /**
     * <code>string workspace_id = 2;</code>
     *
     * @return The workspaceId.
     */
    @java.lang.Override
    public java.lang.String getWorkspaceId() {
        return workspaceId_;
    }

    /**
     * <code>string workspace_id = 2;</code>
     *
     * @return The bytes for workspaceId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getWorkspaceIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(workspaceId_);
    }

    /**
     * <code>string workspace_id = 2;</code>
     *
     * @param value The workspaceId to set.
     */
    private void setWorkspaceId(
            java.lang.String value) {
        value.getClass();
        workspaceId_ = value;
    }

    /**
     * <code>string workspace_id = 2;</code>
     */
    private void clearWorkspaceId() {

        workspaceId_ = getDefaultInstance().getWorkspaceId();
    }

    /**
     * <code>string workspace_id = 2;</code>
     *
     * @param value The bytes for workspaceId to set.
     */
    private void setWorkspaceIdBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        workspaceId_ = value.toStringUtf8();

    }

    public static final int WORKSPACE_VERSION_FIELD_NUMBER = 3;
    private long workspaceVersion_;

    /**
     * <code>int64 workspace_version = 3;</code>
     *
     * @return The workspaceVersion.
     */
    @java.lang.Override
    public long getWorkspaceVersion() {
        return workspaceVersion_;
    }

    /**
     * <code>int64 workspace_version = 3;</code>
     *
     * @param value The workspaceVersion to set.
     */
    private void setWorkspaceVersion(long value) {

        workspaceVersion_ = value;
    }

    /**
     * <code>int64 workspace_version = 3;</code>
     */
    private void clearWorkspaceVersion() {

        workspaceVersion_ = 0L;
    }

    public static final int LATEST_SNAPSHOT_CHECKPOINT_FIELD_NUMBER = 4;
    private long latestSnapshotCheckpoint_;

    /**
     * <code>int64 latest_snapshot_checkpoint = 4;</code>
     *
     * @return The latestSnapshotCheckpoint.
     */
    @java.lang.Override
    public long getLatestSnapshotCheckpoint() {
        return latestSnapshotCheckpoint_;
    }

    /**
     * <code>int64 latest_snapshot_checkpoint = 4;</code>
     *
     * @param value The latestSnapshotCheckpoint to set.
     */
    private void setLatestSnapshotCheckpoint(long value) {

        latestSnapshotCheckpoint_ = value;
    }

    /**
     * <code>int64 latest_snapshot_checkpoint = 4;</code>
     */
    private void clearLatestSnapshotCheckpoint() {

        latestSnapshotCheckpoint_ = 0L;
    }

    public static final int IS_BLOCKED_FIELD_NUMBER = 5;
    private boolean isBlocked_;

    /**
     * <code>bool is_blocked = 5;</code>
     *
     * @return The isBlocked.
     */
    @java.lang.Override
    public boolean getIsBlocked() {
        return isBlocked_;
    }

    /**
     * <code>bool is_blocked = 5;</code>
     *
     * @param value The isBlocked to set.
     */
    private void setIsBlocked(boolean value) {

        isBlocked_ = value;
    }

    /**
     * <code>bool is_blocked = 5;</code>
     */
    private void clearIsBlocked() {

        isBlocked_ = false;
    }

    public static zalteVia.ResetWorkspaceResponse parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static zalteVia.ResetWorkspaceResponse parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static zalteVia.ResetWorkspaceResponse parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static zalteVia.ResetWorkspaceResponse parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static zalteVia.ResetWorkspaceResponse parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static zalteVia.ResetWorkspaceResponse parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static zalteVia.ResetWorkspaceResponse parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static zalteVia.ResetWorkspaceResponse parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static zalteVia.ResetWorkspaceResponse parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static zalteVia.ResetWorkspaceResponse parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static zalteVia.ResetWorkspaceResponse parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static zalteVia.ResetWorkspaceResponse parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(zalteVia.ResetWorkspaceResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ResetWorkspaceResponse}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    zalteVia.ResetWorkspaceResponse, Builder> implements
            zalteVia.ResetWorkspaceResponseOrBuilder {
        // Construct using zalteVia.ResetWorkspaceResponse.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>ResponseResult response_result = 1;</code>
         */
        @java.lang.Override
        public boolean hasResponseResult() {
            return instance.hasResponseResult();
        }

        /**
         * <code>ResponseResult response_result = 1;</code>
         */
        @java.lang.Override
        public zalteVia.ResponseResult getResponseResult() {
            return instance.getResponseResult();
        }

        /**
         * <code>ResponseResult response_result = 1;</code>
         */
        public Builder setResponseResult(zalteVia.ResponseResult value) {
            copyOnWrite();
            instance.setResponseResult(value);
            return this;
        }

        /**
         * <code>ResponseResult response_result = 1;</code>
         */
        public Builder setResponseResult(
                zalteVia.ResponseResult.Builder builderForValue) {
            copyOnWrite();
            instance.setResponseResult(builderForValue.build());
            return this;
        }

        /**
         * <code>ResponseResult response_result = 1;</code>
         */
        public Builder mergeResponseResult(zalteVia.ResponseResult value) {
            copyOnWrite();
            instance.mergeResponseResult(value);
            return this;
        }

        /**
         * <code>ResponseResult response_result = 1;</code>
         */
        public Builder clearResponseResult() {
            copyOnWrite();
            instance.clearResponseResult();
            return this;
        }

        /**
         * <code>string workspace_id = 2;</code>
         *
         * @return The workspaceId.
         */
        @java.lang.Override
        public java.lang.String getWorkspaceId() {
            return instance.getWorkspaceId();
        }

        /**
         * <code>string workspace_id = 2;</code>
         *
         * @return The bytes for workspaceId.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getWorkspaceIdBytes() {
            return instance.getWorkspaceIdBytes();
        }

        /**
         * <code>string workspace_id = 2;</code>
         *
         * @param value The workspaceId to set.
         */
        public Builder setWorkspaceId(
                java.lang.String value) {
            copyOnWrite();
            instance.setWorkspaceId(value);
            return this;
        }

        /**
         * <code>string workspace_id = 2;</code>
         */
        public Builder clearWorkspaceId() {
            copyOnWrite();
            instance.clearWorkspaceId();
            return this;
        }

        /**
         * <code>string workspace_id = 2;</code>
         *
         * @param value The bytes for workspaceId to set.
         */
        public Builder setWorkspaceIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setWorkspaceIdBytes(value);
            return this;
        }

        /**
         * <code>int64 workspace_version = 3;</code>
         *
         * @return The workspaceVersion.
         */
        @java.lang.Override
        public long getWorkspaceVersion() {
            return instance.getWorkspaceVersion();
        }

        /**
         * <code>int64 workspace_version = 3;</code>
         *
         * @param value The workspaceVersion to set.
         */
        public Builder setWorkspaceVersion(long value) {
            copyOnWrite();
            instance.setWorkspaceVersion(value);
            return this;
        }

        /**
         * <code>int64 workspace_version = 3;</code>
         */
        public Builder clearWorkspaceVersion() {
            copyOnWrite();
            instance.clearWorkspaceVersion();
            return this;
        }

        /**
         * <code>int64 latest_snapshot_checkpoint = 4;</code>
         *
         * @return The latestSnapshotCheckpoint.
         */
        @java.lang.Override
        public long getLatestSnapshotCheckpoint() {
            return instance.getLatestSnapshotCheckpoint();
        }

        /**
         * <code>int64 latest_snapshot_checkpoint = 4;</code>
         *
         * @param value The latestSnapshotCheckpoint to set.
         */
        public Builder setLatestSnapshotCheckpoint(long value) {
            copyOnWrite();
            instance.setLatestSnapshotCheckpoint(value);
            return this;
        }

        /**
         * <code>int64 latest_snapshot_checkpoint = 4;</code>
         */
        public Builder clearLatestSnapshotCheckpoint() {
            copyOnWrite();
            instance.clearLatestSnapshotCheckpoint();
            return this;
        }

        /**
         * <code>bool is_blocked = 5;</code>
         *
         * @return The isBlocked.
         */
        @java.lang.Override
        public boolean getIsBlocked() {
            return instance.getIsBlocked();
        }

        /**
         * <code>bool is_blocked = 5;</code>
         *
         * @param value The isBlocked to set.
         */
        public Builder setIsBlocked(boolean value) {
            copyOnWrite();
            instance.setIsBlocked(value);
            return this;
        }

        /**
         * <code>bool is_blocked = 5;</code>
         */
        public Builder clearIsBlocked() {
            copyOnWrite();
            instance.clearIsBlocked();
            return this;
        }
    }

    @java.lang.Override
    public final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new zalteVia.ResetWorkspaceResponse();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[] {
                        "responseResult_",
                        "workspaceId_",
                        "workspaceVersion_",
                        "latestSnapshotCheckpoint_",
                        "isBlocked_",
                };
                java.lang.String info =
                        "\0\u0005\0\0\u0001\u0005\u0005\0\0\0\u0001\t\u0002\u0208\u0003\u0002\u0004\u0002\u0005\u0007";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<zalteVia.ResetWorkspaceResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (zalteVia.ResetWorkspaceResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<zalteVia.ResetWorkspaceResponse>(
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

    private static final zalteVia.ResetWorkspaceResponse DEFAULT_INSTANCE;

    static {
        ResetWorkspaceResponse defaultInstance = new ResetWorkspaceResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                ResetWorkspaceResponse.class, defaultInstance);
    }

    public static zalteVia.ResetWorkspaceResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ResetWorkspaceResponse> PARSER;

    public static Parser<ResetWorkspaceResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
