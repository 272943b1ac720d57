package jalroTor;

/**
 * Protobuf type {@code jalroTor.TransformWithMultipleRequest}
 */
public final class TransformWithMultipleRequest extends
    com.google.protobuf.GeneratedMessageLite<
        TransformWithMultipleRequest, TransformWithMultipleRequest.Builder> implements
    TransformWithMultipleRequestOrBuilder {
  private TransformWithMultipleRequest() {
    second_ = emptyProtobufList();
  }
  public static final int FIRST_FIELD_NUMBER = 1;
  private jalroTor.IdxCedOpsPair first_;
  /**
   * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
   */
  @java.lang.Override
  public boolean hasFirst() {
    return first_ != null;
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
   */
  @java.lang.Override
  public jalroTor.IdxCedOpsPair getFirst() {
    return first_ == null ? jalroTor.IdxCedOpsPair.getDefaultInstance() : first_;
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
   */
  private void setFirst(jalroTor.IdxCedOpsPair value) {
    value.getClass();
    first_ = value;
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
   */
  private void mergeFirst(jalroTor.IdxCedOpsPair value) {
    value.getClass();
    if (first_ != null &&
        first_ != jalroTor.IdxCedOpsPair.getDefaultInstance()) {
      first_ =
        jalroTor.IdxCedOpsPair.newBuilder(first_).mergeFrom(value).buildPartial();
    } else {
      first_ = value;
    }
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
   */
  private void clearFirst() {  first_ = null;
    
  }

  public static final int SECOND_FIELD_NUMBER = 2;
  private com.google.protobuf.Internal.ProtobufList<jalroTor.IdxCedOpsPair> second_;
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  @java.lang.Override
  public java.util.List<jalroTor.IdxCedOpsPair> getSecondList() {
    return second_;
  }
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  public java.util.List<? extends IdxCedOpsPairOrBuilder>
      getSecondOrBuilderList() {
    return second_;
  }
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  @java.lang.Override
  public int getSecondCount() {
    return second_.size();
  }
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  @java.lang.Override
  public jalroTor.IdxCedOpsPair getSecond(int index) {
    return second_.get(index);
  }
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  public IdxCedOpsPairOrBuilder getSecondOrBuilder(
      int index) {
    return second_.get(index);
  }
  private void ensureSecondIsMutable() {
    com.google.protobuf.Internal.ProtobufList<jalroTor.IdxCedOpsPair> tmp = second_;
    if (!tmp.isModifiable()) {
      second_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
    }
  }

  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  private void setSecond(
      int index, jalroTor.IdxCedOpsPair value) {
    value.getClass();
  ensureSecondIsMutable();
    second_.set(index, value);
  }
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  private void addSecond(jalroTor.IdxCedOpsPair value) {
    value.getClass();
  ensureSecondIsMutable();
    second_.add(value);
  }
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  private void addSecond(
      int index, jalroTor.IdxCedOpsPair value) {
    value.getClass();
  ensureSecondIsMutable();
    second_.add(index, value);
  }
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  private void addAllSecond(
      java.lang.Iterable<? extends jalroTor.IdxCedOpsPair> values) {
    ensureSecondIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, second_);
  }
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  private void clearSecond() {
    second_ = emptyProtobufList();
  }
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  private void removeSecond(int index) {
    ensureSecondIsMutable();
    second_.remove(index);
  }

  public static jalroTor.TransformWithMultipleRequest parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static jalroTor.TransformWithMultipleRequest parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static jalroTor.TransformWithMultipleRequest parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static jalroTor.TransformWithMultipleRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static jalroTor.TransformWithMultipleRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static jalroTor.TransformWithMultipleRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static jalroTor.TransformWithMultipleRequest parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static jalroTor.TransformWithMultipleRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static jalroTor.TransformWithMultipleRequest parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static jalroTor.TransformWithMultipleRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static jalroTor.TransformWithMultipleRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static jalroTor.TransformWithMultipleRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(jalroTor.TransformWithMultipleRequest prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code jalroTor.TransformWithMultipleRequest}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        jalroTor.TransformWithMultipleRequest, Builder> implements
      jalroTor.TransformWithMultipleRequestOrBuilder {
    // Construct using jalroTor.TransformWithMultipleRequest.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
     */
    @java.lang.Override
    public boolean hasFirst() {
      return instance.hasFirst();
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
     */
    @java.lang.Override
    public jalroTor.IdxCedOpsPair getFirst() {
      return instance.getFirst();
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
     */
    public Builder setFirst(jalroTor.IdxCedOpsPair value) {
      copyOnWrite();
      instance.setFirst(value);
      return this;
      }
    /**
     * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
     */
    public Builder setFirst(
        jalroTor.IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.setFirst(builderForValue.build());
      return this;
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
     */
    public Builder mergeFirst(jalroTor.IdxCedOpsPair value) {
      copyOnWrite();
      instance.mergeFirst(value);
      return this;
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
     */
    public Builder clearFirst() { copyOnWrite();
      instance.clearFirst();
      return this;
    }

    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    @java.lang.Override
    public java.util.List<jalroTor.IdxCedOpsPair> getSecondList() {
      return java.util.Collections.unmodifiableList(
          instance.getSecondList());
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    @java.lang.Override
    public int getSecondCount() {
      return instance.getSecondCount();
    }/**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    @java.lang.Override
    public jalroTor.IdxCedOpsPair getSecond(int index) {
      return instance.getSecond(index);
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder setSecond(
        int index, jalroTor.IdxCedOpsPair value) {
      copyOnWrite();
      instance.setSecond(index, value);
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder setSecond(
        int index, jalroTor.IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.setSecond(index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder addSecond(jalroTor.IdxCedOpsPair value) {
      copyOnWrite();
      instance.addSecond(value);
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder addSecond(
        int index, jalroTor.IdxCedOpsPair value) {
      copyOnWrite();
      instance.addSecond(index, value);
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder addSecond(
        jalroTor.IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.addSecond(builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder addSecond(
        int index, jalroTor.IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.addSecond(index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder addAllSecond(
        java.lang.Iterable<? extends jalroTor.IdxCedOpsPair> values) {
      copyOnWrite();
      instance.addAllSecond(values);
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder clearSecond() {
      copyOnWrite();
      instance.clearSecond();
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder removeSecond(int index) {
      copyOnWrite();
      instance.removeSecond(index);
      return this;
    }

  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new jalroTor.TransformWithMultipleRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "first_",
            "second_",
            jalroTor.IdxCedOpsPair.class,
          };
          java.lang.String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\t\u0002\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<jalroTor.TransformWithMultipleRequest> parser = PARSER;
        if (parser == null) {
          synchronized (jalroTor.TransformWithMultipleRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<jalroTor.TransformWithMultipleRequest>(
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


  private static final jalroTor.TransformWithMultipleRequest DEFAULT_INSTANCE;
  static {
    TransformWithMultipleRequest defaultInstance = new TransformWithMultipleRequest();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      TransformWithMultipleRequest.class, defaultInstance);
  }

  public static jalroTor.TransformWithMultipleRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<TransformWithMultipleRequest> PARSER;

  public static com.google.protobuf.Parser<TransformWithMultipleRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
