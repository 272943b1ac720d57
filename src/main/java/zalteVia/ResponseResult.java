package zalteVia;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;

/**
 * 코에디트 프로토콜 버퍼 메시지에 대한응답 메시지(코드, 메시지) 이다.
 *
 */
public final class ResponseResult extends
    GeneratedMessageLite<ResponseResult, ResponseResult.Builder> implements
    ResponseResultOrBuilder {
  private ResponseResult() {
    rmsg_ = "";
    lmsg_ = "";
    requestId_ = "";
  }
  public static final int CODE_FIELD_NUMBER = 1;
  private int code_;
  /**
   * <pre>
   * 응답메시지 코드
   * </pre>
   *
   * <code>int32 code = 1;</code>
   * @return The code.
   */
  @java.lang.Override
  public int getCode() {
    return code_;
  }
  /**
   * <pre>
   * 응답메시지 코드
   * </pre>
   *
   * <code>int32 code = 1;</code>
   * @param value The code to set.
   */
  private void setCode(int value) {
    
    code_ = value;
  }
  /**
   * <pre>
   * 응답메시지 코드
   * </pre>
   *
   * <code>int32 code = 1;</code>
   */
  private void clearCode() {
    
    code_ = 0;
  }

  public static final int RCODE_FIELD_NUMBER = 2;
  private int rcode_;
  /**
   * <pre>
   * 응답메시지 코드
   * </pre>
   *
   * <code>int32 rcode = 2;</code>
   * @return The rcode.
   */
  @java.lang.Override
  public int getRcode() {
    return rcode_;
  }
  /**
   * <pre>
   * 응답메시지 코드
   * </pre>
   *
   * <code>int32 rcode = 2;</code>
   * @param value The rcode to set.
   */
  private void setRcode(int value) {
    
    rcode_ = value;
  }
  /**
   * <pre>
   * 응답메시지 코드
   * </pre>
   *
   * <code>int32 rcode = 2;</code>
   */
  private void clearRcode() {
    
    rcode_ = 0;
  }

  public static final int LCODE_FIELD_NUMBER = 3;
  private int lcode_;
  /**
   * <pre>
   * 응답 코드
   * </pre>
   *
   * <code>int32 lcode = 3;</code>
   * @return The lcode.
   */
  @java.lang.Override
  public int getLcode() {
    return lcode_;
  }
  /**
   * <pre>
   * 응답 코드
   * </pre>
   *
   * <code>int32 lcode = 3;</code>
   * @param value The lcode to set.
   */
  private void setLcode(int value) {
    
    lcode_ = value;
  }
  /**
   * <pre>
   * 응답 코드
   * </pre>
   *
   * <code>int32 lcode = 3;</code>
   */
  private void clearLcode() {
    
    lcode_ = 0;
  }

  public static final int RMSG_FIELD_NUMBER = 4;
  private String rmsg_;
  /**
   * <pre>
   * 응답메시지
   * </pre>
   *
   * <code>string rmsg = 4;</code>
   * @return The rmsg.
   */
  @java.lang.Override
  public String getRmsg() {
    return rmsg_;
  }
  /**
   * <pre>
   * 응답메시지
   * </pre>
   *
   * <code>string rmsg = 4;</code>
   * @return The bytes for rmsg.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getRmsgBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(rmsg_);
  }
  /**
   * <pre>
   * 응답메시지
   * </pre>
   *
   * <code>string rmsg = 4;</code>
   * @param value The rmsg to set.
   */
  private void setRmsg(
      String value) {
    value.getClass();
  
    rmsg_ = value;
  }
  /**
   * <pre>
   * 응답메시지
   * </pre>
   *
   * <code>string rmsg = 4;</code>
   */
  private void clearRmsg() {
    
    rmsg_ = getDefaultInstance().getRmsg();
  }
  /**
   * <pre>
   * 응답메시지
   * </pre>
   *
   * <code>string rmsg = 4;</code>
   * @param value The bytes for rmsg to set.
   */
  private void setRmsgBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    rmsg_ = value.toStringUtf8();
    
  }

  public static final int LMSG_FIELD_NUMBER = 5;
  private String lmsg_;
  /**
   * <pre>
   * 응답 메시지
   * </pre>
   *
   * <code>string lmsg = 5;</code>
   * @return The lmsg.
   */
  @java.lang.Override
  public String getLmsg() {
    return lmsg_;
  }
  /**
   * <pre>
   * 응답 메시지
   * </pre>
   *
   * <code>string lmsg = 5;</code>
   * @return The bytes for lmsg.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getLmsgBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(lmsg_);
  }
  /**
   * <pre>
   * 응답 메시지
   * </pre>
   *
   * <code>string lmsg = 5;</code>
   * @param value The lmsg to set.
   */
  private void setLmsg(
      String value) {
    value.getClass();
  
    lmsg_ = value;
  }
  /**
   * <pre>
   * 응답 메시지
   * </pre>
   *
   * <code>string lmsg = 5;</code>
   */
  private void clearLmsg() {
    
    lmsg_ = getDefaultInstance().getLmsg();
  }
  /**
   * <pre>
   * 응답 메시지
   * </pre>
   *
   * <code>string lmsg = 5;</code>
   * @param value The bytes for lmsg to set.
   */
  private void setLmsgBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    lmsg_ = value.toStringUtf8();
    
  }

  public static final int REQUEST_ID_FIELD_NUMBER = 6;
  private String requestId_;
  /**
   * <pre>
   * 요청 고유 번호
   * </pre>
   *
   * <code>string request_id = 6;</code>
   * @return The requestId.
   */
  @java.lang.Override
  public String getRequestId() {
    return requestId_;
  }
  /**
   * <pre>
   * 요청 고유 번호
   * </pre>
   *
   * <code>string request_id = 6;</code>
   * @return The bytes for requestId.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getRequestIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(requestId_);
  }
  /**
   * <pre>
   * 요청 고유 번호
   * </pre>
   *
   * <code>string request_id = 6;</code>
   * @param value The requestId to set.
   */
  private void setRequestId(
      String value) {
    value.getClass();
  
    requestId_ = value;
  }
  /**
   * <pre>
   * 요청 고유 번호
   * </pre>
   *
   * <code>string request_id = 6;</code>
   */
  private void clearRequestId() {
    
    requestId_ = getDefaultInstance().getRequestId();
  }
  /**
   * <pre>
   * 요청 고유 번호
   * </pre>
   *
   * <code>string request_id = 6;</code>
   * @param value The bytes for requestId to set.
   */
  private void setRequestIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    requestId_ = value.toStringUtf8();
    
  }

  public static ResponseResult parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ResponseResult parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ResponseResult parseFrom(
      com.google.protobuf.ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ResponseResult parseFrom(
      com.google.protobuf.ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ResponseResult parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ResponseResult parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ResponseResult parseFrom(java.io.InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ResponseResult parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ResponseResult parseDelimitedFrom(java.io.InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ResponseResult parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ResponseResult parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ResponseResult parseFrom(
      com.google.protobuf.CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ResponseResult prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * <pre>
   * 코에디트 프로토콜 버퍼 메시지에 대한응답 메시지(코드, 메시지) 이다.
   * </pre>
   *
   * Protobuf type {@code zalteVia.ResponseResult}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
          ResponseResult, Builder> implements
      ResponseResultOrBuilder {
    // Construct using zalteVia.ResponseResult.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * 응답메시지 코드
     * </pre>
     *
     * <code>int32 code = 1;</code>
     * @return The code.
     */
    @java.lang.Override
    public int getCode() {
      return instance.getCode();
    }
    /**
     * <pre>
     * 응답메시지 코드
     * </pre>
     *
     * <code>int32 code = 1;</code>
     * @param value The code to set.
     * @return This builder for chaining.
     */
    public Builder setCode(int value) {
      copyOnWrite();
      instance.setCode(value);
      return this;
    }
    /**
     * <pre>
     * 응답메시지 코드
     * </pre>
     *
     * <code>int32 code = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearCode() {
      copyOnWrite();
      instance.clearCode();
      return this;
    }

    /**
     * <pre>
     * 응답메시지 코드
     * </pre>
     *
     * <code>int32 rcode = 2;</code>
     * @return The rcode.
     */
    @java.lang.Override
    public int getRcode() {
      return instance.getRcode();
    }
    /**
     * <pre>
     * 응답메시지 코드
     * </pre>
     *
     * <code>int32 rcode = 2;</code>
     * @param value The rcode to set.
     * @return This builder for chaining.
     */
    public Builder setRcode(int value) {
      copyOnWrite();
      instance.setRcode(value);
      return this;
    }
    /**
     * <pre>
     * 응답메시지 코드
     * </pre>
     *
     * <code>int32 rcode = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearRcode() {
      copyOnWrite();
      instance.clearRcode();
      return this;
    }

    /**
     * <pre>
     * 응답 코드
     * </pre>
     *
     * <code>int32 lcode = 3;</code>
     * @return The lcode.
     */
    @java.lang.Override
    public int getLcode() {
      return instance.getLcode();
    }
    /**
     * <pre>
     * 응답 코드
     * </pre>
     *
     * <code>int32 lcode = 3;</code>
     * @param value The lcode to set.
     * @return This builder for chaining.
     */
    public Builder setLcode(int value) {
      copyOnWrite();
      instance.setLcode(value);
      return this;
    }
    /**
     * <pre>
     * 응답 코드
     * </pre>
     *
     * <code>int32 lcode = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearLcode() {
      copyOnWrite();
      instance.clearLcode();
      return this;
    }

    /**
     * <pre>
     * 응답메시지
     * </pre>
     *
     * <code>string rmsg = 4;</code>
     * @return The rmsg.
     */
    @java.lang.Override
    public String getRmsg() {
      return instance.getRmsg();
    }
    /**
     * <pre>
     * 응답메시지
     * </pre>
     *
     * <code>string rmsg = 4;</code>
     * @return The bytes for rmsg.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getRmsgBytes() {
      return instance.getRmsgBytes();
    }
    /**
     * <pre>
     * 응답메시지
     * </pre>
     *
     * <code>string rmsg = 4;</code>
     * @param value The rmsg to set.
     * @return This builder for chaining.
     */
    public Builder setRmsg(
        String value) {
      copyOnWrite();
      instance.setRmsg(value);
      return this;
    }
    /**
     * <pre>
     * 응답메시지
     * </pre>
     *
     * <code>string rmsg = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearRmsg() {
      copyOnWrite();
      instance.clearRmsg();
      return this;
    }
    /**
     * <pre>
     * 응답메시지
     * </pre>
     *
     * <code>string rmsg = 4;</code>
     * @param value The bytes for rmsg to set.
     * @return This builder for chaining.
     */
    public Builder setRmsgBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setRmsgBytes(value);
      return this;
    }

    /**
     * <pre>
     * 응답 메시지
     * </pre>
     *
     * <code>string lmsg = 5;</code>
     * @return The lmsg.
     */
    @java.lang.Override
    public String getLmsg() {
      return instance.getLmsg();
    }
    /**
     * <pre>
     * 응답 메시지
     * </pre>
     *
     * <code>string lmsg = 5;</code>
     * @return The bytes for lmsg.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getLmsgBytes() {
      return instance.getLmsgBytes();
    }
    /**
     * <pre>
     * 응답 메시지
     * </pre>
     *
     * <code>string lmsg = 5;</code>
     * @param value The lmsg to set.
     * @return This builder for chaining.
     */
    public Builder setLmsg(
        String value) {
      copyOnWrite();
      instance.setLmsg(value);
      return this;
    }
    /**
     * <pre>
     * 응답 메시지
     * </pre>
     *
     * <code>string lmsg = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearLmsg() {
      copyOnWrite();
      instance.clearLmsg();
      return this;
    }
    /**
     * <pre>
     * 응답 메시지
     * </pre>
     *
     * <code>string lmsg = 5;</code>
     * @param value The bytes for lmsg to set.
     * @return This builder for chaining.
     */
    public Builder setLmsgBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setLmsgBytes(value);
      return this;
    }

    /**
     * <pre>
     * 요청 고유 번호
     * </pre>
     *
     * <code>string request_id = 6;</code>
     * @return The requestId.
     */
    @java.lang.Override
    public String getRequestId() {
      return instance.getRequestId();
    }
    /**
     * <pre>
     * 요청 고유 번호
     * </pre>
     *
     * <code>string request_id = 6;</code>
     * @return The bytes for requestId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getRequestIdBytes() {
      return instance.getRequestIdBytes();
    }
    /**
     * <pre>
     * 요청 고유 번호
     * </pre>
     *
     * <code>string request_id = 6;</code>
     * @param value The requestId to set.
     * @return This builder for chaining.
     */
    public Builder setRequestId(
        String value) {
      copyOnWrite();
      instance.setRequestId(value);
      return this;
    }
    /**
     * <pre>
     * 요청 고유 번호
     * </pre>
     *
     * <code>string request_id = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearRequestId() {
      copyOnWrite();
      instance.clearRequestId();
      return this;
    }
    /**
     * <pre>
     * 요청 고유 번호
     * </pre>
     *
     * <code>string request_id = 6;</code>
     * @param value The bytes for requestId to set.
     * @return This builder for chaining.
     */
    public Builder setRequestIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setRequestIdBytes(value);
      return this;
    }

  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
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
            "requestId_",
          };
          String info =
              "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0004\u0002\u0004" +
              "\u0003\u0004\u0004\u0208\u0005\u0208\u0006\u0208";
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


  private static final ResponseResult DEFAULT_INSTANCE;
  static {
    ResponseResult defaultInstance = new ResponseResult();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ResponseResult.class, defaultInstance);
  }

  public static ResponseResult getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ResponseResult> PARSER;

  public static com.google.protobuf.Parser<ResponseResult> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
