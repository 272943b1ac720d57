package jalroTor;

public final class MultipleTransformResponse extends
        com.google.protobuf.GeneratedMessageLite<
                MultipleTransformResponse, MultipleTransformResponse.Builder> implements
        MultipleTransformResponseOrBuilder {
    private MultipleTransformResponse() {
        first_ = emptyProtobufList();
    }

    public static final int FIRST_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<IdxCedOpsPair> first_;

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    @java.lang.Override
    public java.util.List<IdxCedOpsPair>
    getFirstList() {
        return first_;
    }

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    public java.util.List<? extends IdxCedOpsPairOrBuilder>
    getFirstOrBuilderList() {
        return first_;
    }

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    @java.lang.Override
    public int getFirstCount() {
        return first_.size();
    }

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    @java.lang.Override
    public IdxCedOpsPair getFirst(int index) {
        return first_.get(index);
    }

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    public IdxCedOpsPairOrBuilder getFirstOrBuilder(
            int index) {
        return first_.get(index);
    }

    private void ensureFirstIsMutable() {
        com.google.protobuf.Internal.ProtobufList<IdxCedOpsPair> tmp = first_;
        if (!tmp.isModifiable()) {
            first_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    private void setFirst(
            int index, IdxCedOpsPair value) {
        value.getClass();
        ensureFirstIsMutable();
        first_.set(index, value);
    }

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    private void addFirst(IdxCedOpsPair value) {
        value.getClass();
        ensureFirstIsMutable();
        first_.add(value);
    }

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    private void addFirst(
            int index, IdxCedOpsPair value) {
        value.getClass();
        ensureFirstIsMutable();
        first_.add(index, value);
    }

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    private void addAllFirst(
            java.lang.Iterable<? extends IdxCedOpsPair> values) {
        ensureFirstIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, first_);
    }

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    private void clearFirst() {
        first_ = emptyProtobufList();
    }

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    private void removeFirst(int index) {
        ensureFirstIsMutable();
        first_.remove(index);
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
                    IdxCedOpsPair.newBuilder(second_).mergeFrom(value)
                            .buildPartial();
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

    public static MultipleTransformResponse parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static MultipleTransformResponse parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MultipleTransformResponse parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static MultipleTransformResponse parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MultipleTransformResponse parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static MultipleTransformResponse parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MultipleTransformResponse parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static MultipleTransformResponse parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MultipleTransformResponse parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static MultipleTransformResponse parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MultipleTransformResponse parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static MultipleTransformResponse parseFrom(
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

    public static Builder newBuilder(MultipleTransformResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    MultipleTransformResponse, Builder> implements
            MultipleTransformResponseOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>repeated IdxCedOpsPair first = 1;</code>
         */
        @java.lang.Override
        public java.util.List<IdxCedOpsPair> getFirstList() {
            return java.util.Collections.unmodifiableList(
                    instance.getFirstList());
        }

        /**
         * <code>repeated IdxCedOpsPair first = 1;</code>
         */
        @java.lang.Override
        public int getFirstCount() {
            return instance.getFirstCount();
        }

        /**
         * <code>repeated IdxCedOpsPair first = 1;</code>
         */
        @java.lang.Override
        public IdxCedOpsPair getFirst(int index) {
            return instance.getFirst(index);
        }

        /**
         * <code>repeated IdxCedOpsPair first = 1;</code>
         */
        public Builder setFirst(
                int index, IdxCedOpsPair value) {
            copyOnWrite();
            instance.setFirst(index, value);
            return this;
        }

        /**
         * <code>repeated IdxCedOpsPair first = 1;</code>
         */
        public Builder setFirst(
                int index, IdxCedOpsPair.Builder builderForValue) {
            copyOnWrite();
            instance.setFirst(index,
                    builderForValue.build());
            return this;
        }

        /**
         * <code>repeated IdxCedOpsPair first = 1;</code>
         */
        public Builder addFirst(IdxCedOpsPair value) {
            copyOnWrite();
            instance.addFirst(value);
            return this;
        }

        /**
         * <code>repeated IdxCedOpsPair first = 1;</code>
         */
        public Builder addFirst(
                int index, IdxCedOpsPair value) {
            copyOnWrite();
            instance.addFirst(index, value);
            return this;
        }

        /**
         * <code>repeated IdxCedOpsPair first = 1;</code>
         */
        public Builder addFirst(
                IdxCedOpsPair.Builder builderForValue) {
            copyOnWrite();
            instance.addFirst(builderForValue.build());
            return this;
        }

        /**
         * <code>repeated IdxCedOpsPair first = 1;</code>
         */
        public Builder addFirst(
                int index, IdxCedOpsPair.Builder builderForValue) {
            copyOnWrite();
            instance.addFirst(index,
                    builderForValue.build());
            return this;
        }

        /**
         * <code>repeated IdxCedOpsPair first = 1;</code>
         */
        public Builder addAllFirst(
                java.lang.Iterable<? extends IdxCedOpsPair> values) {
            copyOnWrite();
            instance.addAllFirst(values);
            return this;
        }

        /**
         * <code>repeated IdxCedOpsPair first = 1;</code>
         */
        public Builder clearFirst() {
            copyOnWrite();
            instance.clearFirst();
            return this;
        }

        /**
         * <code>repeated IdxCedOpsPair first = 1;</code>
         */
        public Builder removeFirst(int index) {
            copyOnWrite();
            instance.removeFirst(index);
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
                return new MultipleTransformResponse();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[]{
                        "first_",
                        IdxCedOpsPair.class,
                        "second_",
                };
                java.lang.String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u001b\u0002" +
                                "\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<MultipleTransformResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (MultipleTransformResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<MultipleTransformResponse>(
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


    private static final MultipleTransformResponse DEFAULT_INSTANCE;

    static {
        MultipleTransformResponse defaultInstance = new MultipleTransformResponse();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                MultipleTransformResponse.class, defaultInstance);
    }

    public static MultipleTransformResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<MultipleTransformResponse> PARSER;

    public static com.google.protobuf.Parser<MultipleTransformResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
