package jalroTor;

public final class TransformRequest extends
        com.google.protobuf.GeneratedMessageLite<
                TransformRequest, TransformRequest.Builder> implements
        TransformRequestOrBuilder {
    private TransformRequest() {
    }

    public static final int FIRST_FIELD_NUMBER = 1;
    private IdxCedOpsPair first_;

    /**
     * <code>IdxCedOpsPair first = 1;</code>
     */
    @java.lang.Override
    public boolean hasFirst() {
        return first_ != null;
    }

    /**
     * <code>IdxCedOpsPair first = 1;</code>
     */
    @java.lang.Override
    public IdxCedOpsPair getFirst() {
        return first_ == null ? IdxCedOpsPair.getDefaultInstance() : first_;
    }

    /**
     * <code>IdxCedOpsPair first = 1;</code>
     */
    private void setFirst(IdxCedOpsPair value) {
        value.getClass();
        first_ = value;
    }

    /**
     * <code>IdxCedOpsPair first = 1;</code>
     */
    private void mergeFirst(IdxCedOpsPair value) {
        value.getClass();
        if (first_ != null &&
                first_ != IdxCedOpsPair.getDefaultInstance()) {
            first_ =
                    IdxCedOpsPair.newBuilder(first_).mergeFrom(value).buildPartial();
        } else {
            first_ = value;
        }
    }

    /**
     * <code>IdxCedOpsPair first = 1;</code>
     */
    private void clearFirst() {
        first_ = null;
    }

    public static final int SECOND_FIELD_NUMBER = 2;
    private IdxCedOpsPair second_;

    /**
     * <code>IdxCedOpsPair second = 2;</code>
     */
    @java.lang.Override
    public boolean hasSecond() {
        return second_ != null;
    }

    /**
     * <code>IdxCedOpsPair second = 2;</code>
     */
    @java.lang.Override
    public IdxCedOpsPair getSecond() {
        return second_ == null ? IdxCedOpsPair.getDefaultInstance() : second_;
    }

    /**
     * <code>IdxCedOpsPair second = 2;</code>
     */
    private void setSecond(IdxCedOpsPair value) {
        value.getClass();
        second_ = value;
    }

    /**
     * <code>IdxCedOpsPair second = 2;</code>
     */
    private void mergeSecond(IdxCedOpsPair value) {
        value.getClass();
        if (second_ != null &&
                second_ != IdxCedOpsPair.getDefaultInstance()) {
            second_ =
                    IdxCedOpsPair.newBuilder(second_).mergeFrom(value).buildPartial();
        } else {
            second_ = value;
        }
    }

    /**
     * <code>IdxCedOpsPair second = 2;</code>
     */
    private void clearSecond() {
        second_ = null;
    }

    public static TransformRequest parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static TransformRequest parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TransformRequest parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static TransformRequest parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TransformRequest parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static TransformRequest parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TransformRequest parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static TransformRequest parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TransformRequest parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static TransformRequest parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TransformRequest parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static TransformRequest parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return
                (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(TransformRequest prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    TransformRequest, Builder> implements
            TransformRequestOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>IdxCedOpsPair first = 1;</code>
         */
        @java.lang.Override
        public boolean hasFirst() {
            return instance.hasFirst();
        }

        /**
         * <code>IdxCedOpsPair first = 1;</code>
         */
        @java.lang.Override
        public IdxCedOpsPair getFirst() {
            return instance.getFirst();
        }

        /**
         * <code>IdxCedOpsPair first = 1;</code>
         */
        public Builder setFirst(IdxCedOpsPair value) {
            copyOnWrite();
            instance.setFirst(value);
            return this;
        }

        /**
         * <code>IdxCedOpsPair first = 1;</code>
         */
        public Builder setFirst(
                IdxCedOpsPair.Builder builderForValue) {
            copyOnWrite();
            instance.setFirst(builderForValue.build());
            return this;
        }

        /**
         * <code>IdxCedOpsPair first = 1;</code>
         */
        public Builder mergeFirst(IdxCedOpsPair value) {
            copyOnWrite();
            instance.mergeFirst(value);
            return this;
        }

        /**
         * <code>IdxCedOpsPair first = 1;</code>
         */
        public Builder clearFirst() {
            copyOnWrite();
            instance.clearFirst();
            return this;
        }


        /**
         * <code>IdxCedOpsPair second = 2;</code>
         */
        @java.lang.Override
        public boolean hasSecond() {
            return instance.hasSecond();
        }

        /**
         * <code>IdxCedOpsPair second = 2;</code>
         */
        @java.lang.Override
        public IdxCedOpsPair getSecond() {
            return instance.getSecond();
        }

        /**
         * <code>IdxCedOpsPair second = 2;</code>
         */
        public Builder setSecond(IdxCedOpsPair value) {
            copyOnWrite();
            instance.setSecond(value);
            return this;
        }

        /**
         * <code>IdxCedOpsPair second = 2;</code>
         */
        public Builder setSecond(
                IdxCedOpsPair.Builder builderForValue) {
            copyOnWrite();
            instance.setSecond(builderForValue.build());
            return this;
        }

        /**
         * <code>IdxCedOpsPair second = 2;</code>
         */
        public Builder mergeSecond(IdxCedOpsPair value) {
            copyOnWrite();
            instance.mergeSecond(value);
            return this;
        }

        /**
         * <code>IdxCedOpsPair second = 2;</code>
         */
        public Builder clearSecond() {
            copyOnWrite();
            instance.clearSecond();
            return this;
        }
    }

    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new TransformRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[]{
                        "first_",
                        "second_",
                };
                java.lang.String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<TransformRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (TransformRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<TransformRequest>(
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


    private static final TransformRequest DEFAULT_INSTANCE;

    static {
        TransformRequest defaultInstance = new TransformRequest();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                TransformRequest.class, defaultInstance);
    }

    public static TransformRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<TransformRequest> PARSER;

    public static com.google.protobuf.Parser<TransformRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
