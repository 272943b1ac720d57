package milaRo;

/**
 * Protobuf type {@code milaRo.ResponseResult}
 */
public final class ResponseResult extends
    com.google.protobuf.GeneratedMessageLite<
        ResponseResult, ResponseResult.Builder> implements
    // @@protoc_insertion_point(message_implements:milaRo.ResponseResult)
    ResponseResultOrBuilder {
  private ResponseResult() {
    rmsg_ = "";
    lmsg_ = "";
  }
  public static final int CODE_FIELD_NUMBER = 1;
  private int code_;
  /**
   * <code>int32 code = 1;</code>
   */
  @java.lang.Override
  public int getCode() {
    return code_;
  }
  /**
   * <code>int32 code = 1;</code>
   */
  private void setCode(int value) {
    
    code_ = value;
  }
  /**
   * <code>int32 code = 1;</code>
   */
  private void clearCode() {
    
    code_ = 0;
  }

  public static final int RCODE_FIELD_NUMBER = 2;
  private int rcode_;
  /**
   * <code>int32 rcode = 2;</code>
   */
  @java.lang.Override
  public int getRcode() {
    return rcode_;
  }
  /**
   * <code>int32 rcode = 2;</code>
   */
  private void setRcode(int value) {
    
    rcode_ = value;
  }
  /**
   * <code>int32 rcode = 2;</code>
   */
  private void clearRcode() {
    
    rcode_ = 0;
  }

  public static final int LCODE_FIELD_NUMBER = 3;
  private int lcode_;
  /**
   * <code>int32 lcode = 3;</code>
   */
  @java.lang.Override
  public int getLcode() {
    return lcode_;
  }
  /**
   * <code>int32 lcode = 3;</code>
   */
  private void setLcode(int value) {
    
    lcode_ = value;
  }
  /**
   * <code>int32 lcode = 3;</code>
   */
  private void clearLcode() {
    
    lcode_ = 0;
  }

  public static final int RMSG_FIELD_NUMBER = 4;
  private java.lang.String rmsg_;
  /**
   * <code>string rmsg = 4;</code>
   */
  @java.lang.Override
  public java.lang.String getRmsg() {
    return rmsg_;
  }
  /**
   * <code>string rmsg = 4;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getRmsgBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(rmsg_);
  }
  /**
   * <code>string rmsg = 4;</code>
   */
  private void setRmsg(
      java.lang.String value) {
    value.getClass();
  rmsg_ = value;
    
  }
  /**
   * <code>string rmsg = 4;</code>
   */
  private void clearRmsg() {
    
    rmsg_ = getDefaultInstance().getRmsg();
  }
  /**
   * <code>string rmsg = 4;</code>
   */
  private void setRmsgBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    rmsg_ = value.toStringUtf8();
    
  }

  public static final int LMSG_FIELD_NUMBER = 5;
  private java.lang.String lmsg_;
  /**
   * <code>string lmsg = 5;</code>
   */
  @java.lang.Override
  public java.lang.String getLmsg() {
    return lmsg_;
  }
  /**
   * <code>string lmsg = 5;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getLmsgBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(lmsg_);
  }
  /**
   * <code>string lmsg = 5;</code>
   */
  private void setLmsg(
      java.lang.String value) {
    value.getClass();
  lmsg_ = value;
    
  }
  /**
   * <code>string lmsg = 5;</code>
   */
  private void clearLmsg() {
    
    lmsg_ = getDefaultInstance().getLmsg();
  }
  /**
   * <code>string lmsg = 5;</code>
   */
  private void setLmsgBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    lmsg_ = value.toStringUtf8();
    
  }

  public static ResponseResult parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ResponseResult parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ResponseResult parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ResponseResult parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ResponseResult parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ResponseResult parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ResponseResult parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ResponseResult parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ResponseResult parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ResponseResult parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ResponseResult parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ResponseResult parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ResponseResult prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code milaRo.ResponseResult}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        ResponseResult, Builder> implements
      // @@protoc_insertion_point(builder_implements:milaRo.ResponseResult)
      ResponseResultOrBuilder {
    // Construct using milaRo.ResponseResult.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>int32 code = 1;</code>
     */
    @java.lang.Override
    public int getCode() {
      return instance.getCode();
    }
    /**
     * <code>int32 code = 1;</code>
     */
    public Builder setCode(int value) {
      copyOnWrite();
      instance.setCode(value);
      return this;
    }
    /**
     * <code>int32 code = 1;</code>
     */
    public Builder clearCode() {  copyOnWrite();
      instance.clearCode();
      return this;
    }

    /**
     * <code>int32 rcode = 2;</code>
     */
    @java.lang.Override
    public int getRcode() {
      return instance.getRcode();
    }
    /**
     * <code>int32 rcode = 2;</code>
     */
    public Builder setRcode(int value) {
      copyOnWrite();
      instance.setRcode(value);
      return this;
    }
    /**
     * <code>int32 rcode = 2;</code>
     */
    public Builder clearRcode() {  copyOnWrite();
      instance.clearRcode();
      return this;
    }

    /**
     * <code>int32 lcode = 3;</code>
     */
    @java.lang.Override
    public int getLcode() {
      return instance.getLcode();
    }
    /**
     * <code>int32 lcode = 3;</code>
     */
    public Builder setLcode(int value) {
      copyOnWrite();
      instance.setLcode(value);
      return this;
    }
    /**
     * <code>int32 lcode = 3;</code>
     */
    public Builder clearLcode() {  copyOnWrite();
      instance.clearLcode();
      return this;
    }

    /**
     * <code>string rmsg = 4;</code>
     */
    @java.lang.Override
    public java.lang.String getRmsg() {
      return instance.getRmsg();
    }
    /**
     * <code>string rmsg = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getRmsgBytes() {
      return instance.getRmsgBytes();
    }
    /**
     * <code>string rmsg = 4;</code>
     */
    public Builder setRmsg(
        java.lang.String value) {
      copyOnWrite();
      instance.setRmsg(value);
      return this;
    }
    /**
     * <code>string rmsg = 4;</code>
     */
    public Builder clearRmsg() {  copyOnWrite();
      instance.clearRmsg();
      return this;
    }
    /**
     * <code>string rmsg = 4;</code>
     */
    public Builder setRmsgBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setRmsgBytes(value);
      return this;
    }

    /**
     * <code>string lmsg = 5;</code>
     */
    @java.lang.Override
    public java.lang.String getLmsg() {
      return instance.getLmsg();
    }
    /**
     * <code>string lmsg = 5;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getLmsgBytes() {
      return instance.getLmsgBytes();
    }
    /**
     * <code>string lmsg = 5;</code>
     */
    public Builder setLmsg(
        java.lang.String value) {
      copyOnWrite();
      instance.setLmsg(value);
      return this;
    }
    /**
     * <code>string lmsg = 5;</code>
     */
    public Builder clearLmsg() {  copyOnWrite();
      instance.clearLmsg();
      return this;
    }
    /**
     * <code>string lmsg = 5;</code>
     */
    public Builder setLmsgBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setLmsgBytes(value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:milaRo.ResponseResult)
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ResponseResult();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "code_",
            "rcode_",
            "lcode_",
            "rmsg_",
            "lmsg_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0004\u0002\u0004" +
              "\u0003\u0004\u0004\u0208\u0005\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ResponseResult> parser = PARSER;
        if (parser == null) {
          synchronized (ResponseResult.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ResponseResult>(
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


  // @@protoc_insertion_point(class_scope:milaRo.ResponseResult)
  private static final ResponseResult DEFAULT_INSTANCE;
  static {
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = new ResponseResult();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      ResponseResult.class, DEFAULT_INSTANCE);
  }

  public static ResponseResult getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ResponseResult> PARSER;

  public static com.google.protobuf.Parser<ResponseResult> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
