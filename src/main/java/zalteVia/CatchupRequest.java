package zalteVia;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class CatchupRequest extends
        GeneratedMessageLite<CatchupRequest, CatchupRequest.Builder> implements
        CatchupRequestOrBuilder {
    private CatchupRequest() {
        catchupType_ = 0;
    }

    public static final int START_CHECKPOINT_FIELD_NUMBER = 1;
    private long startCheckpoint_;

    /**
     * <code>int64 start_checkpoint = 1;</code>
     *
     * @return The startCheckpoint.
     */
    @Override
    public long getStartCheckpoint() {
        return startCheckpoint_;
    }

    /**
     * <code>int64 start_checkpoint = 1;</code>
     *
     * @param value The startCheckpoint to set.
     */
    private void setStartCheckpoint(long value) {

        startCheckpoint_ = value;
    }

    /**
     * <code>int64 start_checkpoint = 1;</code>
     */
    private void clearStartCheckpoint() {

        startCheckpoint_ = 0L;
    }

    public static final int END_CHECKPOINT_FIELD_NUMBER = 2;
    private long endCheckpoint_;

    /**
     * <code>int64 end_checkpoint = 2;</code>
     *
     * @return The endCheckpoint.
     */
    @Override
    public long getEndCheckpoint() {
        return endCheckpoint_;
    }

    /**
     * <code>int64 end_checkpoint = 2;</code>
     *
     * @param value The endCheckpoint to set.
     */
    private void setEndCheckpoint(long value) {

        endCheckpoint_ = value;
    }

    /**
     * <code>int64 end_checkpoint = 2;</code>
     */
    private void clearEndCheckpoint() {

        endCheckpoint_ = 0L;
    }

    public static final int CATCHUP_TYPE_FIELD_NUMBER = 3;
    private int catchupType_;

    /**
     * <code>CatchupType catchup_type = 3;</code>
     *
     * @return The enum numeric value on the wire for catchupType.
     */
    @Override
    public int getCatchupTypeValue() {
        return catchupType_;
    }

    /**
     * <code>CatchupType catchup_type = 3;</code>
     *
     * @param value The enum numeric value on the wire for catchupType to set.
     */
    private void setCatchupTypeValue(int value) {
        catchupType_ = value;
    }

    /**
     * <code>CatchupType catchup_type = 3;</code>
     *
     * @return The catchupType.
     */
    @Override
    public CatchupType getCatchupType() {
        CatchupType result = CatchupType.forNumber(catchupType_);
        return result == null ? CatchupType.UNRECOGNIZED : result;
    }

    /**
     * <code>CatchupType catchup_type = 3;</code>
     *
     * @param value The catchupType to set.
     */
    private void setCatchupType(CatchupType value) {
        catchupType_ = value.getNumber();
    }

    /**
     * <code>CatchupType catchup_type = 3;</code>
     */
    private void clearCatchupType() {

        catchupType_ = 0;
    }

    public static final int WORKSPACE_VERSION_FIELD_NUMBER = 4;
    private long workspaceVersion_;

    /**
     * <code>int64 workspace_version = 4;</code>
     *
     * @return The workspaceVersion.
     */
    @Override
    public long getWorkspaceVersion() {
        return workspaceVersion_;
    }

    /**
     * <code>int64 workspace_version = 4;</code>
     *
     * @param value The workspaceVersion to set.
     */
    private void setWorkspaceVersion(long value) {

        workspaceVersion_ = value;
    }

    /**
     * <code>int64 workspace_version = 4;</code>
     */
    private void clearWorkspaceVersion() {

        workspaceVersion_ = 0L;
    }

    public static CatchupRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CatchupRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CatchupRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CatchupRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CatchupRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CatchupRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CatchupRequest parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CatchupRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new CatchupRequest();

            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "startCheckpoint_",
                        "endCheckpoint_",
                        "catchupType_",
                        "workspaceVersion_",
                };
                String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0002\u0002\u0002" +
                                "\u0003\f\u0004\u0002";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<CatchupRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (CatchupRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<>(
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

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(CatchupRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    CatchupRequest, Builder> implements CatchupRequestOrBuilder {
        // Construct using zalteVia.CatchupRequest.newBuilder()
        private Builder() {
            super(CatchupRequest.defaultInstance());
        }

        public Builder(int unused) {
            this();
        }


        /**
         * <code>int64 start_checkpoint = 1;</code>
         *
         * @return The startCheckpoint.
         */
        @Override
        public long getStartCheckpoint() {
            return instance.getStartCheckpoint();
        }

        /**
         * <code>int64 start_checkpoint = 1;</code>
         *
         * @param value The startCheckpoint to set.
         * @return This builder for chaining.
         */
        public Builder setStartCheckpoint(long value) {
            copyOnWrite();
            storeStartCheckpoint(instance, value);
            return this;
        }

        /**
         * <code>int64 start_checkpoint = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearStartCheckpoint() {
            copyOnWrite();
            resetStartCheckpoint(instance);
            return this;
        }

        /**
         * <code>int64 end_checkpoint = 2;</code>
         *
         * @return The endCheckpoint.
         */
        @Override
        public long getEndCheckpoint() {
            return instance.getEndCheckpoint();
        }

        /**
         * <code>int64 end_checkpoint = 2;</code>
         *
         * @param value The endCheckpoint to set.
         * @return This builder for chaining.
         */
        public Builder setEndCheckpoint(long value) {
            copyOnWrite();
            storeEndCheckpoint(instance, value);
            return this;
        }

        /**
         * <code>int64 end_checkpoint = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearEndCheckpoint() {
            copyOnWrite();
            resetEndCheckpoint(instance);
            return this;
        }

        /**
         * <code>CatchupType catchup_type = 3;</code>
         *
         * @return The enum numeric value on the wire for catchupType.
         */
        @Override
        public int getCatchupTypeValue() {
            return instance.getCatchupTypeValue();
        }

        /**
         * <code>CatchupType catchup_type = 3;</code>
         *
         * @param value The enum numeric value on the wire for catchupType to set.
         * @return This builder for chaining.
         */
        public Builder setCatchupTypeValue(int value) {
            copyOnWrite();
            storeCatchupTypeValue(instance, value);
            return this;
        }

        /**
         * <code>CatchupType catchup_type = 3;</code>
         *
         * @return The catchupType.
         */
        @Override
        public CatchupType getCatchupType() {
            return instance.getCatchupType();
        }

        /**
         * <code>CatchupType catchup_type = 3;</code>
         *
         * @param value The catchupType to set.
         * @return This builder for chaining.
         */
        public Builder setCatchupType(CatchupType value) {
            copyOnWrite();
            storeCatchupType(instance, value);
            return this;
        }

        /**
         * <code>CatchupType catchup_type = 3;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearCatchupType() {
            copyOnWrite();
            resetCatchupType(instance);
            return this;
        }

        /**
         * <code>int64 workspace_version = 4;</code>
         *
         * @return The workspaceVersion.
         */
        @Override
        public long getWorkspaceVersion() {
            return instance.getWorkspaceVersion();
        }

        /**
         * <code>int64 workspace_version = 4;</code>
         *
         * @param value The workspaceVersion to set.
         * @return This builder for chaining.
         */
        public Builder setWorkspaceVersion(long value) {
            copyOnWrite();
            storeWorkspaceVersion(instance, value);
            return this;
        }

        /**
         * <code>int64 workspace_version = 4;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearWorkspaceVersion() {
            copyOnWrite();
            resetWorkspaceVersion(instance);
            return this;
        }
    }

    public static CatchupRequest parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CatchupRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<CatchupRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static CatchupRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static CatchupRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static void resetCatchupType(CatchupRequest msg) {
        msg.clearCatchupType();
    }

    public static CatchupRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void storeCatchupTypeValue(CatchupRequest msg, int value) {
        msg.setCatchupTypeValue(value);
    }

    public static CatchupRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void storeStartCheckpoint(CatchupRequest msg, long value) {
        msg.setStartCheckpoint(value);
    }

    public static void storeCatchupType(CatchupRequest msg, CatchupType enm) {
        msg.setCatchupType(enm);
    }

    public static void resetWorkspaceVersion(CatchupRequest msg) {
        msg.clearWorkspaceVersion();
    }

    public static void resetEndCheckpoint(CatchupRequest msg) {
        msg.clearEndCheckpoint();
    }

    public static void storeEndCheckpoint(CatchupRequest msg, long value) {
        msg.setEndCheckpoint(value);
    }

    public static void storeWorkspaceVersion(CatchupRequest msg, long value) {
        msg.setWorkspaceVersion(value);
    }

    public static void resetStartCheckpoint(CatchupRequest msg) {
        msg.clearStartCheckpoint();
    }

    private static final CatchupRequest DEFAULT_INSTANCE;

    static {
        CatchupRequest defaultInstance = new CatchupRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(CatchupRequest.class, DEFAULT_INSTANCE);
    }

    private static volatile com.google.protobuf.Parser<CatchupRequest> PARSER;

}
