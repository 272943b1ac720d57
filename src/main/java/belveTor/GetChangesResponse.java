package belveTor;

/**
 * Protobuf type {@code belveTor.GetChangesResponse}
 */
public final class GetChangesResponse extends
    com.google.protobuf.GeneratedMessageLite<
        GetChangesResponse, GetChangesResponse.Builder> implements
    GetChangesResponseOrBuilder {
  private GetChangesResponse() {
    checkpointCoeditopPair_ = emptyProtobufList();
  }
  public static final int RESPONSE_RESULT_FIELD_NUMBER = 1;
  private zalteVia.ResponseResult responseResult_;
  /**
   * <code>.zalteVia.ResponseResult response_result = 1;</code>
   */
  @java.lang.Override
  public boolean hasResponseResult() {
    return responseResult_ != null;
  }
  /**
   * <code>.zalteVia.ResponseResult response_result = 1;</code>
   * @return The responseResult.
   */
  @java.lang.Override
  public zalteVia.ResponseResult getResponseResult() {
    return responseResult_ == null ? zalteVia.ResponseResult.getDefaultInstance() : responseResult_;
  }
  /**
   * <code>.zalteVia.ResponseResult response_result = 1;</code>
   */
  private void setResponseResult(zalteVia.ResponseResult value) {
    value.getClass();
  responseResult_ = value;
    
  }
  /**
   * <code>.zalteVia.ResponseResult response_result = 1;</code>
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
   * <code>.zalteVia.ResponseResult response_result = 1;</code>
   */
  private void clearResponseResult() {  responseResult_ = null;
    
  }

  public static final int CHECKPOINT_COEDITOP_PAIR_FIELD_NUMBER = 2;
  private com.google.protobuf.Internal.ProtobufList<zalteVia.CheckPointCoeditOpPair> checkpointCoeditopPair_;
  /**
   * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
   */
  @java.lang.Override
  public java.util.List<zalteVia.CheckPointCoeditOpPair> getCheckpointCoeditopPairList() {
    return checkpointCoeditopPair_;
  }
  /**
   * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
   */
  public java.util.List<? extends zalteVia.CheckPointCoeditOpPairOrBuilder> 
      getCheckpointCoeditopPairOrBuilderList() {
    return checkpointCoeditopPair_;
  }
  /**
   * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
   */
  @java.lang.Override
  public int getCheckpointCoeditopPairCount() {
    return checkpointCoeditopPair_.size();
  }
  /**
   * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
   */
  @java.lang.Override
  public zalteVia.CheckPointCoeditOpPair getCheckpointCoeditopPair(int index) {
    return checkpointCoeditopPair_.get(index);
  }
  /**
   * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
   */
  public zalteVia.CheckPointCoeditOpPairOrBuilder getCheckpointCoeditopPairOrBuilder(
      int index) {
    return checkpointCoeditopPair_.get(index);
  }
  private void ensureCheckpointCoeditopPairIsMutable() {
    com.google.protobuf.Internal.ProtobufList<zalteVia.CheckPointCoeditOpPair> tmp = checkpointCoeditopPair_;
    if (!tmp.isModifiable()) {
      checkpointCoeditopPair_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
    }
  }

  /**
   * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
   */
  private void setCheckpointCoeditopPair(
      int index, zalteVia.CheckPointCoeditOpPair value) {
    value.getClass();
  ensureCheckpointCoeditopPairIsMutable();
    checkpointCoeditopPair_.set(index, value);
  }
  /**
   * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
   */
  private void addCheckpointCoeditopPair(zalteVia.CheckPointCoeditOpPair value) {
    value.getClass();
  ensureCheckpointCoeditopPairIsMutable();
    checkpointCoeditopPair_.add(value);
  }
  /**
   * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
   */
  private void addCheckpointCoeditopPair(
      int index, zalteVia.CheckPointCoeditOpPair value) {
    value.getClass();
  ensureCheckpointCoeditopPairIsMutable();
    checkpointCoeditopPair_.add(index, value);
  }
  /**
   * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
   */
  private void addAllCheckpointCoeditopPair(
      java.lang.Iterable<? extends zalteVia.CheckPointCoeditOpPair> values) {
    ensureCheckpointCoeditopPairIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, checkpointCoeditopPair_);
  }
  /**
   * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
   */
  private void clearCheckpointCoeditopPair() {
    checkpointCoeditopPair_ = emptyProtobufList();
  }
  /**
   * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
   */
  private void removeCheckpointCoeditopPair(int index) {
    ensureCheckpointCoeditopPairIsMutable();
    checkpointCoeditopPair_.remove(index);
  }

  public static belveTor.GetChangesResponse parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static belveTor.GetChangesResponse parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static belveTor.GetChangesResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static belveTor.GetChangesResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static belveTor.GetChangesResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static belveTor.GetChangesResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static belveTor.GetChangesResponse parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static belveTor.GetChangesResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static belveTor.GetChangesResponse parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static belveTor.GetChangesResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static belveTor.GetChangesResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static belveTor.GetChangesResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(belveTor.GetChangesResponse prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code belveTor.GetChangesResponse}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        belveTor.GetChangesResponse, Builder> implements
      belveTor.GetChangesResponseOrBuilder {
    // Construct using belveTor.GetChangesResponse.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    @java.lang.Override
    public boolean hasResponseResult() {
      return instance.hasResponseResult();
    }
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     * @return The responseResult.
     */
    @java.lang.Override
    public zalteVia.ResponseResult getResponseResult() {
      return instance.getResponseResult();
    }
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    public Builder setResponseResult(zalteVia.ResponseResult value) {
      copyOnWrite();
      instance.setResponseResult(value);
      return this;
      }
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    public Builder setResponseResult(
        zalteVia.ResponseResult.Builder builderForValue) {
      copyOnWrite();
      instance.setResponseResult(builderForValue.build());
      return this;
    }
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    public Builder mergeResponseResult(zalteVia.ResponseResult value) {
      copyOnWrite();
      instance.mergeResponseResult(value);
      return this;
    }
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    public Builder clearResponseResult() {  copyOnWrite();
      instance.clearResponseResult();
      return this;
    }

    /**
     * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
     */
    @java.lang.Override
    public java.util.List<zalteVia.CheckPointCoeditOpPair> getCheckpointCoeditopPairList() {
      return java.util.Collections.unmodifiableList(
          instance.getCheckpointCoeditopPairList());
    }
    /**
     * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
     */
    @java.lang.Override
    public int getCheckpointCoeditopPairCount() {
      return instance.getCheckpointCoeditopPairCount();
    }/**
     * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
     */
    @java.lang.Override
    public zalteVia.CheckPointCoeditOpPair getCheckpointCoeditopPair(int index) {
      return instance.getCheckpointCoeditopPair(index);
    }
    /**
     * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
     */
    public Builder setCheckpointCoeditopPair(
        int index, zalteVia.CheckPointCoeditOpPair value) {
      copyOnWrite();
      instance.setCheckpointCoeditopPair(index, value);
      return this;
    }
    /**
     * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
     */
    public Builder setCheckpointCoeditopPair(
        int index, zalteVia.CheckPointCoeditOpPair.Builder builderForValue) {
      copyOnWrite();
      instance.setCheckpointCoeditopPair(index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
     */
    public Builder addCheckpointCoeditopPair(zalteVia.CheckPointCoeditOpPair value) {
      copyOnWrite();
      instance.addCheckpointCoeditopPair(value);
      return this;
    }
    /**
     * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
     */
    public Builder addCheckpointCoeditopPair(
        int index, zalteVia.CheckPointCoeditOpPair value) {
      copyOnWrite();
      instance.addCheckpointCoeditopPair(index, value);
      return this;
    }
    /**
     * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
     */
    public Builder addCheckpointCoeditopPair(
        zalteVia.CheckPointCoeditOpPair.Builder builderForValue) {
      copyOnWrite();
      instance.addCheckpointCoeditopPair(builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
     */
    public Builder addCheckpointCoeditopPair(
        int index, zalteVia.CheckPointCoeditOpPair.Builder builderForValue) {
      copyOnWrite();
      instance.addCheckpointCoeditopPair(index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
     */
    public Builder addAllCheckpointCoeditopPair(
        java.lang.Iterable<? extends zalteVia.CheckPointCoeditOpPair> values) {
      copyOnWrite();
      instance.addAllCheckpointCoeditopPair(values);
      return this;
    }
    /**
     * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
     */
    public Builder clearCheckpointCoeditopPair() {
      copyOnWrite();
      instance.clearCheckpointCoeditopPair();
      return this;
    }
    /**
     * <code>repeated .zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 2;</code>
     */
    public Builder removeCheckpointCoeditopPair(int index) {
      copyOnWrite();
      instance.removeCheckpointCoeditopPair(index);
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
        return new belveTor.GetChangesResponse();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "responseResult_",
            "checkpointCoeditopPair_",
            zalteVia.CheckPointCoeditOpPair.class,
          };
          java.lang.String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\t\u0002\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<belveTor.GetChangesResponse> parser = PARSER;
        if (parser == null) {
          synchronized (belveTor.GetChangesResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<belveTor.GetChangesResponse>(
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


  private static final belveTor.GetChangesResponse DEFAULT_INSTANCE;
  static {
    GetChangesResponse defaultInstance = new GetChangesResponse();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      GetChangesResponse.class, defaultInstance);
  }

  public static belveTor.GetChangesResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<GetChangesResponse> PARSER;

  public static com.google.protobuf.Parser<GetChangesResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
