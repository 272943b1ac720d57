package telneNia;

/**
 * Protobuf type {@code telneNia.CedOps}
 */
public final class CedOps extends
        com.google.protobuf.GeneratedMessageLite<
                CedOps, CedOps.Builder> implements
        // @@protoc_insertion_point(message_implements:telneNia.CedOps)
        CedOpsOrBuilder {
    private CedOps() {
        telneNia_ = emptyProtobufList();
    }

    public static final int COEDIT_OPERATION_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<TelneNia> telneNia_;

    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    @Override
    public java.util.List<TelneNia> getTelneNiaList() {
        return telneNia_;
    }

    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    public java.util.List<? extends TelneNiaOrBuilder>
    getTelneNiaOrBuilderList() {
        return telneNia_;
    }

    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    @Override
    public int getTelneNiaCount() {
        return telneNia_.size();
    }

    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    @Override
    public TelneNia getTelneNia(int index) {
        return telneNia_.get(index);
    }

    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    public TelneNiaOrBuilder getTelneNiaOrBuilder(
            int index) {
        return telneNia_.get(index);
    }

    private void ensureTelneNiaIsMutable() {
        com.google.protobuf.Internal.ProtobufList<TelneNia> tmp = telneNia_;
        if (!tmp.isModifiable()) {
            telneNia_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    private void setTelneNia(
            int index, TelneNia value) {
        value.getClass();
        ensureTelneNiaIsMutable();
        telneNia_.set(index, value);
    }

    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    private void addTelneNia(TelneNia value) {
        value.getClass();
        ensureTelneNiaIsMutable();
        telneNia_.add(value);
    }

    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    private void addTelneNia(
            int index, TelneNia value) {
        value.getClass();
        ensureTelneNiaIsMutable();
        telneNia_.add(index, value);
    }

    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    private void addAllTelneNia(
            Iterable<? extends TelneNia> values) {
        ensureTelneNiaIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, telneNia_);
    }

    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    private void clearTelneNia() {
        telneNia_ = emptyProtobufList();
    }

    /**
     * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
     */
    private void removeTelneNia(int index) {
        ensureTelneNiaIsMutable();
        telneNia_.remove(index);
    }

    public static CedOps parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static CedOps parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CedOps parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static CedOps parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CedOps parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static CedOps parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CedOps parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static CedOps parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CedOps parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static CedOps parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CedOps parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static CedOps parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(CedOps prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code telneNia.CedOps}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    CedOps, Builder> implements
            // @@protoc_insertion_point(builder_implements:telneNia.CedOps)
            CedOpsOrBuilder {
        // Construct using telneNia.CedOps.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
         */
        @Override
        public java.util.List<TelneNia> getTelneNiaList() {
            return java.util.Collections.unmodifiableList(
                    instance.getTelneNiaList());
        }

        /**
         * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
         */
        @Override
        public int getTelneNiaCount() {
            return instance.getTelneNiaCount();
        }
        /**
         * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
         */
        @Override
        public TelneNia getTelneNia(int index) {
            return instance.getTelneNia(index);
        }
        /**
         * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
         */
        public Builder setTelneNia(
                int index, TelneNia value) {
            copyOnWrite();
            instance.setTelneNia(index, value);
            return this;
        }
        /**
         * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
         */
        public Builder setTelneNia(
                int index, TelneNia.Builder builderForValue) {
            copyOnWrite();
            instance.setTelneNia(index,
                    builderForValue.build());
            return this;
        }
        /**
         * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
         */
        public Builder addTelneNia(TelneNia value) {
            copyOnWrite();
            instance.addTelneNia(value);
            return this;
        }
        /**
         * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
         */
        public Builder addTelneNia(
                int index, TelneNia value) {
            copyOnWrite();
            instance.addTelneNia(index, value);
            return this;
        }
        /**
         * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
         */
        public Builder addTelneNia(
                TelneNia.Builder builderForValue) {
            copyOnWrite();
            instance.addTelneNia(builderForValue.build());
            return this;
        }
        /**
         * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
         */
        public Builder addTelneNia(
                int index, TelneNia.Builder builderForValue) {
            copyOnWrite();
            instance.addTelneNia(index, builderForValue.build());
            return this;
        }
        /**
         * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
         */
        public Builder addAllTelneNia(
                Iterable<? extends TelneNia> values) {
            copyOnWrite();
            instance.addAllTelneNia(values);
            return this;
        }
        /**
         * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
         */
        public Builder clearTelneNia() {
            copyOnWrite();
            instance.clearTelneNia();
            return this;
        }
        /**
         * <code>repeated .telneNia.TelneNia coedit_operation = 1;</code>
         */
        public Builder removeTelneNia(int index) {
            copyOnWrite();
            instance.removeTelneNia(index);
            return this;
        }

        // @@protoc_insertion_point(builder_scope:telneNia.CedOps)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new CedOps();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "telneNia_",
                        TelneNia.class,
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<CedOps> parser = PARSER;
                if (parser == null) {
                    synchronized (CedOps.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<CedOps>(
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


    // @@protoc_insertion_point(class_scope:telneNia.CedOps)
    private static final CedOps DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new CedOps();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                CedOps.class, DEFAULT_INSTANCE);
    }

    public static CedOps getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<CedOps> PARSER;

    public static com.google.protobuf.Parser<CedOps> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
