package zalteVia;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class BinaryInfo extends
        GeneratedMessageLite<BinaryInfo, BinaryInfo.Builder> implements
        BinaryInfoOrBuilder {
    private BinaryInfo() {
        mimetype_ = "";
        hash_ = "";
    }

    public static final int HASH_FIELD_NUMBER = 1;
    private String hash_;

    /**
     * <code>string hash = 1;</code>
     *
     * @return The hash.
     */
    @Override
    public String getHash() {
        return hash_;
    }

    /**
     * <code>string hash = 1;</code>
     *
     * @return The bytes for hash.
     */
    @Override
    public ByteString getHashBytes() {
        return ByteString.copyFromUtf8(hash_);
    }

    /**
     * <code>string hash = 1;</code>
     *
     * @param value The hash to set.
     */
    private void setHash(
            String value) {
        value.getClass();
        hash_ = value;
    }

    /**
     * <code>string hash = 1;</code>
     */
    private void clearHash() {
        hash_ = getDefaultInstance().getHash();
    }

    /**
     * <code>string hash = 1;</code>
     *
     * @param value The bytes for hash to set.
     */
    private void setHashBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        hash_ = value.toStringUtf8();

    }

    public static final int SIZE_FIELD_NUMBER = 2;
    private long size_;

    /**
     * <code>int64 size = 2;</code>
     *
     * @return The size.
     */
    @Override
    public long getSize() {
        return size_;
    }

    /**
     * <code>int64 size = 2;</code>
     *
     * @param value The size to set.
     */
    private void setSize(long value) {

        size_ = value;
    }

    /**
     * <code>int64 size = 2;</code>
     */
    private void clearSize() {

        size_ = 0L;
    }

    public static final int MIMETYPE_FIELD_NUMBER = 3;
    private String mimetype_;

    /**
     * <code>string mimetype = 3;</code>
     *
     * @return The mimetype.
     */
    @Override
    public String getMimetype() {
        return mimetype_;
    }

    /**
     * <code>string mimetype = 3;</code>
     *
     * @return The bytes for mimetype.
     */
    @Override
    public ByteString getMimetypeBytes() {
        return ByteString.copyFromUtf8(mimetype_);
    }

    /**
     * <code>string mimetype = 3;</code>
     *
     * @param value The mimetype to set.
     */
    private void setMimetype(
            String value) {
        value.getClass();
        mimetype_ = value;
    }

    /**
     * <code>string mimetype = 3;</code>
     */
    private void clearMimetype() {

        mimetype_ = getDefaultInstance().getMimetype();
    }

    /**
     * <code>string mimetype = 3;</code>
     *
     * @param value The bytes for mimetype to set.
     */
    private void setMimetypeBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        mimetype_ = value.toStringUtf8();

    }

    public static BinaryInfo parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BinaryInfo parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BinaryInfo parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BinaryInfo parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BinaryInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BinaryInfo parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BinaryInfo parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BinaryInfo parseFrom(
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
                return new BinaryInfo();

            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "hash_",
                        "size_",
                        "mimetype_",
                };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0002" +
                                "\u0003\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<BinaryInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (BinaryInfo.class) {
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

    public static Builder newBuilder(BinaryInfo prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    BinaryInfo, Builder> implements BinaryInfoOrBuilder {
        // Construct using zalteVia.BinaryInfo.newBuilder()
        private Builder() {
            super(BinaryInfo.defaultInstance());
        }

        public Builder(int unused) {
            this();
        }


        /**
         * <code>string hash = 1;</code>
         *
         * @return The hash.
         */
        @Override
        public String getHash() {
            return instance.getHash();
        }

        /**
         * <code>string hash = 1;</code>
         *
         * @return The bytes for hash.
         */
        @Override
        public ByteString getHashBytes() {
            return instance.getHashBytes();
        }

        /**
         * <code>string hash = 1;</code>
         *
         * @param value The hash to set.
         */
        public Builder setHash(
                String value) {
            copyOnWrite();
            storeHash(instance, value);
            return this;
        }

        /**
         * <code>string hash = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearHash() {
            copyOnWrite();
            resetHash(instance);
            return this;
        }

        /**
         * <code>string hash = 1;</code>
         *
         * @param value The bytes for hash to set.
         */
        public Builder setHashBytes(
                ByteString value) {
            copyOnWrite();
            storeHashBytes(instance, value);
            return this;
        }

        /**
         * <code>int64 size = 2;</code>
         *
         * @return The size.
         */
        @Override
        public long getSize() {
            return instance.getSize();
        }

        /**
         * <code>int64 size = 2;</code>
         *
         * @param value The size to set.
         * @return This builder for chaining.
         */
        public Builder setSize(long value) {
            copyOnWrite();
            storeSize(instance, value);
            return this;
        }

        /**
         * <code>int64 size = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearSize() {
            copyOnWrite();
            resetSize(instance);
            return this;
        }

        /**
         * <code>string mimetype = 3;</code>
         *
         * @return The mimetype.
         */
        @Override
        public String getMimetype() {
            return instance.getMimetype();
        }

        /**
         * <code>string mimetype = 3;</code>
         *
         * @return The bytes for mimetype.
         */
        @Override
        public ByteString getMimetypeBytes() {
            return instance.getMimetypeBytes();
        }

        /**
         * <code>string mimetype = 3;</code>
         *
         * @param value The mimetype to set.
         */
        public Builder setMimetype(
                String value) {
            copyOnWrite();
            storeMimetype(instance, value);
            return this;
        }

        /**
         * <code>string mimetype = 3;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearMimetype() {
            copyOnWrite();
            resetMimetype(instance);
            return this;
        }

        /**
         * <code>string mimetype = 3;</code>
         *
         * @param value The bytes for mimetype to set.
         */
        public Builder setMimetypeBytes(
                ByteString value) {
            copyOnWrite();
            storeMimetypeBytes(instance, value);
            return this;
        }
    }

    public static BinaryInfo parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BinaryInfo parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<BinaryInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static BinaryInfo parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static BinaryInfo parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BinaryInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void storeSize(BinaryInfo msg, long value) {
        msg.setSize(value);
    }

    public static BinaryInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void resetMimetype(BinaryInfo msg) {
        msg.clearMimetype();
    }

    public static void storeMimetypeBytes(BinaryInfo msg, ByteString bytes) {
        msg.setMimetypeBytes(bytes);
    }

    public static void storeHashBytes(BinaryInfo msg, ByteString bytes) {
        msg.setHashBytes(bytes);
    }

    public static void resetHash(BinaryInfo msg) {
        msg.clearHash();
    }

    public static void storeHash(BinaryInfo msg, String string) {
        msg.setHash(string);
    }

    public static void resetSize(BinaryInfo msg) {
        msg.clearSize();
    }

    public static void storeMimetype(BinaryInfo msg, String string) {
        msg.setMimetype(string);
    }

    private static final BinaryInfo DEFAULT_INSTANCE;

    static {
        BinaryInfo defaultInstance = new BinaryInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(BinaryInfo.class, DEFAULT_INSTANCE);
    }

    private static volatile com.google.protobuf.Parser<BinaryInfo> PARSER;

}
