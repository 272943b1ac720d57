package belveTor;

/**
 * Protobuf type {@code belveTor.GetChangesRequest}
 */
public final class GetChangesRequest extends
    com.google.protobuf.GeneratedMessageLite<
        GetChangesRequest, GetChangesRequest.Builder> implements
    GetChangesRequestOrBuilder {
  private GetChangesRequest() {
    cid_ = "";
  }
  public static final int CID_FIELD_NUMBER = 1;
  private java.lang.String cid_;
  /**
   * <code>string cid = 1;</code>
   * @return The cid.
   */
  @java.lang.Override
  public java.lang.String getCid() {
    return cid_;
  }
  /**
   * <code>string cid = 1;</code>
   * @return The bytes for cid.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getCidBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(cid_);
  }
  /**
   * <code>string cid = 1;</code>
   * @param value The cid to set.
   */
  private void setCid(
      java.lang.String value) {
    value.getClass();
  
    cid_ = value;
  }
  /**
   * <code>string cid = 1;</code>
   */
  private void clearCid() {
    
    cid_ = getDefaultInstance().getCid();
  }
  /**
   * <code>string cid = 1;</code>
   * @param value The bytes for cid to set.
   */
  private void setCidBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    cid_ = value.toStringUtf8();
    
  }

  public static final int START_CHECKPOINT_FIELD_NUMBER = 2;
  private long startCheckpoint_;
  /**
   * <code>int64 startCheckpoint = 2;</code>
   * @return The startCheckpoint.
   */
  @java.lang.Override
  public long getStartCheckpoint() {
    return startCheckpoint_;
  }
  /**
   * <code>int64 startCheckpoint = 2;</code>
   * @param value The startCheckpoint to set.
   */
  private void setStartCheckpoint(long value) {

    startCheckpoint_ = value;
  }
  /**
   * <code>int64 startCheckpoint = 2;</code>
   */
  private void clearStartCheckpoint() {

    startCheckpoint_ = 0L;
  }

  public static final int END_CHECKPOINT_FIELD_NUMBER = 3;
  private long endCheckpoint_;
  /**
   * <code>int64 endCheckpoint = 3;</code>
   * @return The endCheckpoint.
   */
  @java.lang.Override
  public long getEndCheckpoint() {
    return endCheckpoint_;
  }
  /**
   * <code>int64 endCheckpoint = 3;</code>
   * @param value The endCheckpoint to set.
   */
  private void setEndCheckpoint(long value) {

    endCheckpoint_ = value;
  }
  /**
   * <code>int64 endCheckpoint = 3;</code>
   */
  private void clearEndCheckpoint() {

    endCheckpoint_ = 0L;
  }

  public static belveTor.GetChangesRequest parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static belveTor.GetChangesRequest parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static belveTor.GetChangesRequest parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static belveTor.GetChangesRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static belveTor.GetChangesRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static belveTor.GetChangesRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static belveTor.GetChangesRequest parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static belveTor.GetChangesRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static belveTor.GetChangesRequest parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static belveTor.GetChangesRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static belveTor.GetChangesRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static belveTor.GetChangesRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(belveTor.GetChangesRequest prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code belveTor.GetChangesRequest}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        belveTor.GetChangesRequest, Builder> implements
      belveTor.GetChangesRequestOrBuilder {
    // Construct using belveTor.GetChangesRequest.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string cid = 1;</code>
     * @return The cid.
     */
    @java.lang.Override
    public java.lang.String getCid() {
      return instance.getCid();
    }
    /**
     * <code>string cid = 1;</code>
     * @return The bytes for cid.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCidBytes() {
      return instance.getCidBytes();
    }
    /**
     * <code>string cid = 1;</code>
     * @param value The cid to set.
     * @return This builder for chaining.
     */
    public Builder setCid(
        java.lang.String value) {
      copyOnWrite();
      instance.setCid(value);
      return this;
    }
    /**
     * <code>string cid = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearCid() {
      copyOnWrite();
      instance.clearCid();
      return this;
    }
    /**
     * <code>string cid = 1;</code>
     * @param value The bytes for cid to set.
     * @return This builder for chaining.
     */
    public Builder setCidBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setCidBytes(value);
      return this;
    }

    /**
     * <code>int64 startCheckpoint = 2;</code>
     * @return The startCheckpoint.
     */
    @java.lang.Override
    public long getStartCheckpoint() {
      return instance.getStartCheckpoint();
    }
    /**
     * <code>int64 startCheckpoint = 2;</code>
     * @param value The startCheckpoint to set.
     * @return This builder for chaining.
     */
    public Builder setStartCheckpoint(long value) {
      copyOnWrite();
      instance.setStartCheckpoint(value);
      return this;
    }
    /**
     * <code>int64 startCheckpoint = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearStartCheckpoint() {
      copyOnWrite();
      instance.clearStartCheckpoint();
      return this;
    }

    /**
     * <code>int64 endCheckpoint = 3;</code>
     * @return The endCheckpoint.
     */
    @java.lang.Override
    public long getEndCheckpoint() {
      return instance.getEndCheckpoint();
    }
    /**
     * <code>int64 endCheckpoint = 3;</code>
     * @param value The endCheckpoint to set.
     * @return This builder for chaining.
     */
    public Builder setEndCheckpoint(long value) {
      copyOnWrite();
      instance.setEndCheckpoint(value);
      return this;
    }
    /**
     * <code>int64 endCheckpoint = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearEndCheckpoint() {
      copyOnWrite();
      instance.clearEndCheckpoint();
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
        return new belveTor.GetChangesRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "cid_",
            "startCheckpoint_",
            "endCheckpoint_",
          };
          java.lang.String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002" +
              "\u0002\u0003\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<belveTor.GetChangesRequest> parser = PARSER;
        if (parser == null) {
          synchronized (belveTor.GetChangesRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<belveTor.GetChangesRequest>(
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


  private static final belveTor.GetChangesRequest DEFAULT_INSTANCE;
  static {
    GetChangesRequest defaultInstance = new GetChangesRequest();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      GetChangesRequest.class, defaultInstance);
  }

  public static belveTor.GetChangesRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<GetChangesRequest> PARSER;

  public static com.google.protobuf.Parser<GetChangesRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
