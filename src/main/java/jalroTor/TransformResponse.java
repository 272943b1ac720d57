package jalroTor;

/**
 * Protobuf type {@code jalroTor.TransformResponse}
 */
public final class TransformResponse extends
    com.google.protobuf.GeneratedMessageLite<
        TransformResponse, TransformResponse.Builder> implements
    TransformResponseOrBuilder {
  private TransformResponse() {
  }
  public static final int FIRST_TRANSFORMED_FIELD_NUMBER = 1;
  private jalroTor.IdxCedOpsPair firstTransformed_;
  /**
   * <code>.jalroTor.IdxCedOpsPair first_transformed = 1;</code>
   */
  @java.lang.Override
  public boolean hasFirstTransformed() {
    return firstTransformed_ != null;
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair first_transformed = 1;</code>
   */
  @java.lang.Override
  public jalroTor.IdxCedOpsPair getFirstTransformed() {
    return firstTransformed_ == null ? jalroTor.IdxCedOpsPair.getDefaultInstance() : firstTransformed_;
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair first_transformed = 1;</code>
   */
  private void setFirstTransformed(jalroTor.IdxCedOpsPair value) {
    value.getClass();
    firstTransformed_ = value;
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair first_transformed = 1;</code>
   */
  private void mergeFirstTransformed(jalroTor.IdxCedOpsPair value) {
    value.getClass();
    if (firstTransformed_ != null &&
        firstTransformed_ != jalroTor.IdxCedOpsPair.getDefaultInstance()) {
      firstTransformed_ =
        jalroTor.IdxCedOpsPair.newBuilder(firstTransformed_).mergeFrom(value).buildPartial();
    } else {
      firstTransformed_ = value;
    }
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair first_transformed = 1;</code>
   */
  private void clearFirstTransformed() {  firstTransformed_ = null;
    
  }

  public static final int SECOND_TRANSFORMED_FIELD_NUMBER = 2;
  private jalroTor.IdxCedOpsPair secondTransformed_;
  /**
   * <code>.jalroTor.IdxCedOpsPair second_transformed = 2;</code>
   */
  @java.lang.Override
  public boolean hasSecondTransformed() {
    return secondTransformed_ != null;
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair second_transformed = 2;</code>
   */
  @java.lang.Override
  public jalroTor.IdxCedOpsPair getSecondTransformed() {
    return secondTransformed_ == null ? jalroTor.IdxCedOpsPair.getDefaultInstance() : secondTransformed_;
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair second_transformed = 2;</code>
   */
  private void setSecondTransformed(jalroTor.IdxCedOpsPair value) {
    value.getClass();
    secondTransformed_ = value;
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair second_transformed = 2;</code>
   */
  private void mergeSecondTransformed(jalroTor.IdxCedOpsPair value) {
    value.getClass();
    if (secondTransformed_ != null &&
        secondTransformed_ != jalroTor.IdxCedOpsPair.getDefaultInstance()) {
      secondTransformed_ =
        jalroTor.IdxCedOpsPair.newBuilder(secondTransformed_).mergeFrom(value).buildPartial();
    } else {
      secondTransformed_ = value;
    }
  }
  /**
   * <code>.jalroTor.IdxCedOpsPair second_transformed = 2;</code>
   */
  private void clearSecondTransformed() {  secondTransformed_ = null;
    
  }

  public static jalroTor.TransformResponse parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static jalroTor.TransformResponse parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static jalroTor.TransformResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static jalroTor.TransformResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static jalroTor.TransformResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static jalroTor.TransformResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static jalroTor.TransformResponse parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static jalroTor.TransformResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static jalroTor.TransformResponse parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static jalroTor.TransformResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static jalroTor.TransformResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static jalroTor.TransformResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(jalroTor.TransformResponse prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code jalroTor.TransformResponse}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        jalroTor.TransformResponse, Builder> implements
      jalroTor.TransformResponseOrBuilder {
    // Construct using jalroTor.TransformResponse.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.jalroTor.IdxCedOpsPair first_transformed = 1;</code>
     */
    @java.lang.Override
    public boolean hasFirstTransformed() {
      return instance.hasFirstTransformed();
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair first_transformed = 1;</code>
     */
    @java.lang.Override
    public jalroTor.IdxCedOpsPair getFirstTransformed() {
      return instance.getFirstTransformed();
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair first_transformed = 1;</code>
     */
    public Builder setFirstTransformed(jalroTor.IdxCedOpsPair value) {
      copyOnWrite();
      instance.setFirstTransformed(value);
      return this;
      }
    /**
     * <code>.jalroTor.IdxCedOpsPair first_transformed = 1;</code>
     */
    public Builder setFirstTransformed(
        jalroTor.IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.setFirstTransformed(builderForValue.build());
      return this;
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair first_transformed = 1;</code>
     */
    public Builder mergeFirstTransformed(jalroTor.IdxCedOpsPair value) {
      copyOnWrite();
      instance.mergeFirstTransformed(value);
      return this;
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair first_transformed = 1;</code>
     */
    public Builder clearFirstTransformed() { copyOnWrite();
      instance.clearFirstTransformed();
      return this;
    }

    /**
     * <code>.jalroTor.IdxCedOpsPair second_transformed = 2;</code>
     */
    @java.lang.Override
    public boolean hasSecondTransformed() {
      return instance.hasSecondTransformed();
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair second_transformed = 2;</code>
     */
    @java.lang.Override
    public jalroTor.IdxCedOpsPair getSecondTransformed() {
      return instance.getSecondTransformed();
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair second_transformed = 2;</code>
     */
    public Builder setSecondTransformed(jalroTor.IdxCedOpsPair value) {
      copyOnWrite();
      instance.setSecondTransformed(value);
      return this;
      }
    /**
     * <code>.jalroTor.IdxCedOpsPair second_transformed = 2;</code>
     */
    public Builder setSecondTransformed(
        jalroTor.IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.setSecondTransformed(builderForValue.build());
      return this;
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair second_transformed = 2;</code>
     */
    public Builder mergeSecondTransformed(jalroTor.IdxCedOpsPair value) {
      copyOnWrite();
      instance.mergeSecondTransformed(value);
      return this;
    }
    /**
     * <code>.jalroTor.IdxCedOpsPair second_transformed = 2;</code>
     */
    public Builder clearSecondTransformed() { copyOnWrite();
      instance.clearSecondTransformed();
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
        return new jalroTor.TransformResponse();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "firstTransformed_",
            "secondTransformed_",
          };
          java.lang.String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<jalroTor.TransformResponse> parser = PARSER;
        if (parser == null) {
          synchronized (jalroTor.TransformResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<jalroTor.TransformResponse>(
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


  private static final jalroTor.TransformResponse DEFAULT_INSTANCE;
  static {
    TransformResponse defaultInstance = new TransformResponse();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      TransformResponse.class, defaultInstance);
  }

  public static jalroTor.TransformResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<TransformResponse> PARSER;

  public static com.google.protobuf.Parser<TransformResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
