package jalroTor;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf type {@code jalroTor.TransformWithMultipleResponse}
 */
public final class TransformWithMultipleResponse extends
    com.google.protobuf.GeneratedMessageLite<
        TransformWithMultipleResponse, TransformWithMultipleResponse.Builder> implements
    TransformWithMultipleResponseOrBuilder {
  private TransformWithMultipleResponse() {
    second_ = emptyProtobufList();
  }
  public static final int FIRST_FIELD_NUMBER = 1;
  private IdxCedOpsPair first_;
  /**
   * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
   */
  public boolean hasFirst() {
    return first_ != null;
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
   */
  public IdxCedOpsPair getFirst() {
    return first_ == null ? IdxCedOpsPair.getDefaultInstance() : first_;
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
   */
  private void setFirst(IdxCedOpsPair value) {
    value.getClass();
  first_ = value;
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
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
   * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
   */
  private void clearFirst() {  first_ = null;
  }

  public static final int SECOND_FIELD_NUMBER = 2;
  private com.google.protobuf.Internal.ProtobufList<IdxCedOpsPair> second_;
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  public java.util.List<IdxCedOpsPair> getSecondList() {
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
  public int getSecondCount() {
    return second_.size();
  }
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  public IdxCedOpsPair getSecond(int index) {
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
    com.google.protobuf.Internal.ProtobufList<IdxCedOpsPair> tmp = second_;
    if (!tmp.isModifiable()) {
      second_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  private void setSecond(
      int index, IdxCedOpsPair value) {
    value.getClass();
  ensureSecondIsMutable();
    second_.set(index, value);
  }

  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  private void addSecond(IdxCedOpsPair value) {
    value.getClass();
  ensureSecondIsMutable();
    second_.add(value);
  }

  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  private void addSecond(
      int index, IdxCedOpsPair value) {
    value.getClass();
  ensureSecondIsMutable();
    second_.add(index, value);
  }

  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  private void addAllSecond(
      Iterable<? extends IdxCedOpsPair> values) {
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

  public static TransformWithMultipleResponse parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static TransformWithMultipleResponse parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static TransformWithMultipleResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static TransformWithMultipleResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static TransformWithMultipleResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static TransformWithMultipleResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static TransformWithMultipleResponse parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static TransformWithMultipleResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static TransformWithMultipleResponse parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static TransformWithMultipleResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static TransformWithMultipleResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static TransformWithMultipleResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(TransformWithMultipleResponse prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code jalroTor.TransformWithMultipleResponse}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        TransformWithMultipleResponse, Builder> implements
      TransformWithMultipleResponseOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
     */
    @Override
    public boolean hasFirst() {
      return instance.hasFirst();
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
     */
    @Override
    public IdxCedOpsPair getFirst() {
      return instance.getFirst();
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
     */
    public Builder setFirst(IdxCedOpsPair value) {
      copyOnWrite();
      instance.setFirst(value);
      return this;
      }
    /**
     * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
     */
    public Builder setFirst(
        IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.setFirst(builderForValue.build());
      return this;
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
     */
    public Builder mergeFirst(IdxCedOpsPair value) {
      copyOnWrite();
      instance.mergeFirst(value);
      return this;
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
     */
    public Builder clearFirst() {
      copyOnWrite();
      instance.clearFirst();
      return this;
    }

    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    @Override
    public java.util.List<IdxCedOpsPair> getSecondList() {
      return java.util.Collections.unmodifiableList(
          instance.getSecondList());
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    @Override
    public int getSecondCount() {
      return instance.getSecondCount();
    }/**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    @Override
    public IdxCedOpsPair getSecond(int index) {
      return instance.getSecond(index);
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder setSecond(
        int index, IdxCedOpsPair value) {
      copyOnWrite();
      instance.setSecond(index, value);
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder setSecond(
        int index, IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.setSecond(index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder addSecond(IdxCedOpsPair value) {
      copyOnWrite();
      instance.addSecond(value);
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder addSecond(
        int index, IdxCedOpsPair value) {
      copyOnWrite();
      instance.addSecond(index, value);
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder addSecond(
        IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.addSecond(builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder addSecond(
        int index, IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.addSecond(index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
     */
    public Builder addAllSecond(
        Iterable<? extends IdxCedOpsPair> values) {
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
  @SuppressWarnings("unchecked")
  @Override
  public final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new TransformWithMultipleResponse();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "first_",
            "second_",
            IdxCedOpsPair.class,
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\t\u0002\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<TransformWithMultipleResponse> parser = PARSER;
        if (parser == null) {
          synchronized (TransformWithMultipleResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<TransformWithMultipleResponse>(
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


  private static final TransformWithMultipleResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new TransformWithMultipleResponse();
    GeneratedMessageLite.registerDefaultInstance(
      TransformWithMultipleResponse.class, DEFAULT_INSTANCE);
  }

  public static TransformWithMultipleResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<TransformWithMultipleResponse> PARSER;

  public static com.google.protobuf.Parser<TransformWithMultipleResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
