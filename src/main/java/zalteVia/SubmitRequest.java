package zalteVia;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code zalteVia.SubmitRequest}
 */
public final class SubmitRequest extends
        GeneratedMessageLite<SubmitRequest, SubmitRequest.Builder> implements
        SubmitRequestOrBuilder {
    public static final int CLIENT_CMD_FIELD_NUMBER = 1;
    private int clientCmd_;
    public static final int CHANNEL_ID_FIELD_NUMBER = 2;
    private String channelId_;
    public static final int CHECKPOINT_COEDITOP_PAIR_FIELD_NUMBER = 3;
    private CheckPointCoeditOpPair checkpointCoeditopPair_;
    public static final int IS_VALIDATE_FIELD_NUMBER = 4;
    private boolean isValidate_;
    public static final int WORKSPACE_VERSION_FIELD_NUMBER = 5;
    private long workspaceVersion_;

    private SubmitRequest() {
        channelId_ = "";
    }

    /**
     * <code>.zalteVia.ClientCmd client_cmd = 1;</code>
     * @return The enum numeric value on the wire for clientCmd.
     */
    @Override
    public int getClientCmdValue() {
        return clientCmd_;
    }
    /**
     * <code>.zalteVia.ClientCmd client_cmd = 1;</code>
     * @return The clientCmd.
     */
    @Override
    public ClientCmd getClientCmd() {
        ClientCmd result = ClientCmd.forNumber(clientCmd_);
        return result == null ? ClientCmd.UNRECOGNIZED : result;
    }
    /**
     * <code>.zalteVia.ClientCmd client_cmd = 1;</code>
     * @param value The clientCmd to set.
     */
    private void setClientCmd(ClientCmd value) {
        clientCmd_ = value.getNumber();

    }
    /**
     * <code>.zalteVia.ClientCmd client_cmd = 1;</code>
     * @param value The enum numeric value on the wire for clientCmd to set.
     */
    private void setClientCmdValue(int value) {
            clientCmd_ = value;
    }
    /**
     * <code>.zalteVia.ClientCmd client_cmd = 1;</code>
     */
    private void clearClientCmd() {

        clientCmd_ = 0;
    }

    /**
     * <pre>
     * channel id
     * </pre>
     *
     * <code>string channel_id = 2;</code>
     * @return The channelId.
     */
    @Override
    public String getChannelId() {
        return channelId_;
    }
    /**
     * <pre>
     * channel id
     * </pre>
     *
     * <code>string channel_id = 2;</code>
     * @return The bytes for channelId.
     */
    @Override
    public ByteString
            getChannelIdBytes() {
        return ByteString.copyFromUtf8(channelId_);
    }
    /**
     * <pre>
     * channel id
     * </pre>
     *
     * <code>string channel_id = 2;</code>
     * @param value The channelId to set.
     */
    private void setChannelId(
            String value) {
        value.getClass();

        channelId_ = value;
    }
    /**
     * <pre>
     * channel id
     * </pre>
     *
     * <code>string channel_id = 2;</code>
     * @param value The bytes for channelId to set.
     */
    private void setChannelIdBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        channelId_ = value.toStringUtf8();

    }
    /**
     * <pre>
     * channel id
     * </pre>
     *
     * <code>string channel_id = 2;</code>
     */
    private void clearChannelId() {

        channelId_ = getDefaultInstance().getChannelId();
    }

    /**
     * <pre>
     * checkpoint coeditop pair
     * </pre>
     *
     * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 3;</code>
     */
    @Override
    public boolean hasCheckpointCoeditopPair() {
        return checkpointCoeditopPair_ != null;
    }
    /**
     * <pre>
     * checkpoint coeditop pair
     * </pre>
     *
     * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 3;</code>
     * @return The checkpointCoeditopPair.
     */
    @Override
    public CheckPointCoeditOpPair getCheckpointCoeditopPair() {
        return checkpointCoeditopPair_ == null ? CheckPointCoeditOpPair.getDefaultInstance() : checkpointCoeditopPair_;
    }
    /**
     * <pre>
     * checkpoint coeditop pair
     * </pre>
     *
     * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 3;</code>
     */
    private void setCheckpointCoeditopPair(CheckPointCoeditOpPair value) {
        value.getClass();
      checkpointCoeditopPair_ = value;

    }
    /**
     * <pre>
     * checkpoint coeditop pair
     * </pre>
     *
     * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 3;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeCheckpointCoeditopPair(CheckPointCoeditOpPair value) {
        value.getClass();
        if (checkpointCoeditopPair_ != null &&
                checkpointCoeditopPair_ != CheckPointCoeditOpPair.getDefaultInstance()) {
          checkpointCoeditopPair_ =
                CheckPointCoeditOpPair.newBuilder(checkpointCoeditopPair_).mergeFrom(value).buildPartial();
        } else {
          checkpointCoeditopPair_ = value;
        }

    }
    /**
     * <pre>
     * checkpoint coeditop pair
     * </pre>
     *
     * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 3;</code>
     */
    private void clearCheckpointCoeditopPair() {  checkpointCoeditopPair_ = null;


    }

    /**
     * <pre>
     * is validate
     * </pre>
     *
     * <code>bool is_validate = 4;</code>
     * @return The isValidate.
     */
    @Override
    public boolean getIsValidate() {
        return isValidate_;
    }
    /**
     * <pre>
     * is validate
     * </pre>
     *
     * <code>bool is_validate = 4;</code>
     * @param value The isValidate to set.
     */
    private void setIsValidate(boolean value) {

        isValidate_ = value;
    }
    /**
     * <pre>
     * is validate
     * </pre>
     *
     * <code>bool is_validate = 4;</code>
     */
    private void clearIsValidate() {

        isValidate_ = false;
    }

    /**
     * <code>int64 workspace_version = 5;</code>
     * @return The workspaceVersion.
     */
    @Override
    public long getWorkspaceVersion() {
        return workspaceVersion_;
    }
    /**
     * <code>int64 workspace_version = 5;</code>
     * @param value The workspaceVersion to set.
     */
    private void setWorkspaceVersion(long value) {

        workspaceVersion_ = value;
    }
    /**
     * <code>int64 workspace_version = 5;</code>
     */
    private void clearWorkspaceVersion() {

        workspaceVersion_ = 0L;
    }

    public static SubmitRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SubmitRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SubmitRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SubmitRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SubmitRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SubmitRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SubmitRequest parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SubmitRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SubmitRequest parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SubmitRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SubmitRequest parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SubmitRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(SubmitRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code zalteVia.SubmitRequest}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SubmitRequest, Builder> implements
            SubmitRequestOrBuilder {
        // Construct using zalteVia.SubmitRequest.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.zalteVia.ClientCmd client_cmd = 1;</code>
         * @return The enum numeric value on the wire for clientCmd.
         */
        @Override
        public int getClientCmdValue() {
            return instance.getClientCmdValue();

        }    /**
         * <code>.zalteVia.ClientCmd client_cmd = 1;</code>
         * @param value The enum numeric value on the wire for clientCmd to set.
         * @return This builder for chaining.
         */
        public Builder setClientCmdValue(int value) {
            copyOnWrite();
            instance.setClientCmdValue(value);
            return this;
        }
        /**
         * <code>.zalteVia.ClientCmd client_cmd = 1;</code>
         * @return The clientCmd.
         */
        @Override
        public ClientCmd getClientCmd() {
            return instance.getClientCmd();

        }    /**
         * <code>.zalteVia.ClientCmd client_cmd = 1;</code>
         * @param value The clientCmd to set.
         * @return This builder for chaining.
         */
        public Builder setClientCmd(ClientCmd value) {
            copyOnWrite();
            instance.setClientCmd(value);
            return this;
        }
        /**
         * <code>.zalteVia.ClientCmd client_cmd = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearClientCmd() {
            copyOnWrite();
            instance.clearClientCmd();
            return this;
        }

        /**
         * <pre>
         * channel id
         * </pre>
         *
         * <code>string channel_id = 2;</code>
         * @return The channelId.
         */
        @Override
        public String getChannelId() {
            return instance.getChannelId();

        }    /**
         * <pre>
         * channel id
         * </pre>
         *
         * <code>string channel_id = 2;</code>
         * @return The bytes for channelId.
         */
        @Override
        public ByteString
                getChannelIdBytes() {
            return instance.getChannelIdBytes();
        }    /**
         * <pre>
         * channel id
         * </pre>
         *
         * <code>string channel_id = 2;</code>
         * @param value The channelId to set.
         * @return This builder for chaining.
         */
        public Builder setChannelId(
                String value) {
            copyOnWrite();
            instance.setChannelId(value);
            return this;
        }
        /**
         * <pre>
         * channel id
         * </pre>
         *
         * <code>string channel_id = 2;</code>
         * @param value The bytes for channelId to set.
         * @return This builder for chaining.
         */
        public Builder setChannelIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setChannelIdBytes(value);
            return this;
        }
        /**
         * <pre>
         * channel id
         * </pre>
         *
         * <code>string channel_id = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearChannelId() {
            copyOnWrite();
            instance.clearChannelId();
            return this;
        }

        /**
         * <pre>
         * checkpoint coeditop pair
         * </pre>
         *
         * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 3;</code>
         */
        @Override
        public boolean hasCheckpointCoeditopPair() {
            return instance.hasCheckpointCoeditopPair();
        }
        /**
         * <pre>
         * checkpoint coeditop pair
         * </pre>
         *
         * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 3;</code>
         * @return The checkpointCoeditopPair.
         */
        @Override
        public CheckPointCoeditOpPair getCheckpointCoeditopPair() {
            return instance.getCheckpointCoeditopPair();
        }
        /**
         * <pre>
         * checkpoint coeditop pair
         * </pre>
         *
         * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 3;</code>
         */
        public Builder setCheckpointCoeditopPair(CheckPointCoeditOpPair value) {
            copyOnWrite();
            instance.setCheckpointCoeditopPair(value);
            return this;
        }
        /**
         * <pre>
         * checkpoint coeditop pair
         * </pre>
         *
         * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 3;</code>
         */
        public Builder setCheckpointCoeditopPair(
                CheckPointCoeditOpPair.Builder builderForValue) {
            copyOnWrite();
            instance.setCheckpointCoeditopPair(builderForValue.build());
            return this;
        }
        /**
         * <pre>
         * checkpoint coeditop pair
         * </pre>
         *
         * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 3;</code>
         */
        public Builder mergeCheckpointCoeditopPair(CheckPointCoeditOpPair value) {
            copyOnWrite();
            instance.mergeCheckpointCoeditopPair(value);
            return this;
        }
        /**
         * <pre>
         * checkpoint coeditop pair
         * </pre>
         *
         * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 3;</code>
         */
        public Builder clearCheckpointCoeditopPair() {  copyOnWrite();
            instance.clearCheckpointCoeditopPair();
            return this;
        }

        /**
         * <pre>
         * is validate
         * </pre>
         *
         * <code>bool is_validate = 4;</code>
         * @return The isValidate.
         */
        @Override
        public boolean getIsValidate() {
            return instance.getIsValidate();
        }
        /**
         * <pre>
         * is validate
         * </pre>
         *
         * <code>bool is_validate = 4;</code>
         * @param value The isValidate to set.
         * @return This builder for chaining.
         */
        public Builder setIsValidate(boolean value) {
            copyOnWrite();
            instance.setIsValidate(value);
            return this;
        }
        /**
         * <pre>
         * is validate
         * </pre>
         *
         * <code>bool is_validate = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearIsValidate() {
            copyOnWrite();
            instance.clearIsValidate();
            return this;
        }

        /**
         * <code>int64 workspace_version = 5;</code>
         * @return The workspaceVersion.
         */
        @Override
        public long getWorkspaceVersion() {
            return instance.getWorkspaceVersion();
        }
        /**
         * <code>int64 workspace_version = 5;</code>
         * @param value The workspaceVersion to set.
         * @return This builder for chaining.
         */
        public Builder setWorkspaceVersion(long value) {
            copyOnWrite();
            instance.setWorkspaceVersion(value);
            return this;
        }
        /**
         * <code>int64 workspace_version = 5;</code>
         * @return This builder for chaining.
         */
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
                return new SubmitRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "clientCmd_",
                        "channelId_",
                        "checkpointCoeditopPair_",
                        "isValidate_",
                        "workspaceVersion_",
                };
                String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\f\u0002\u0208" +
                                "\u0003\t\u0004\u0007\u0005\u0002";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<SubmitRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (SubmitRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<SubmitRequest>(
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


    private static final SubmitRequest DEFAULT_INSTANCE;
    static {
        SubmitRequest defaultInstance = new SubmitRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                SubmitRequest.class, defaultInstance);
    }

    public static SubmitRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SubmitRequest> PARSER;

    public static com.google.protobuf.Parser<SubmitRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
