package milaRo;

/**
 * <pre>
 * 
 * 서버가 응답하는 메시지
 * 
 * 
 * Protobuf type {@code milaRo.SignedDownloadUrlResponse}
 * </pre>
 */
public final class SignedDownloadUrlResponse extends
    com.google.protobuf.GeneratedMessageLite<
        SignedDownloadUrlResponse, SignedDownloadUrlResponse.Builder> implements
    // @@protoc_insertion_point(message_implements:milaRo.SignedDownloadUrlResponse)
    SignedDownloadUrlResponseOrBuilder {
  private SignedDownloadUrlResponse() {
    downloadSignedUrl_ = "";
  }
  public static final int RESPONSE_RESULT_FIELD_NUMBER = 1;
  private milaRo.ResponseResult responseResult_;
  /**
   * <code>.milaRo.ResponseResult responseResult = 1;</code>
   */
  @java.lang.Override
  public boolean hasResponseResult() {
    return responseResult_ != null;
  }
  /**
   * <code>.milaRo.ResponseResult responseResult = 1;</code>
   */
  @java.lang.Override
  public milaRo.ResponseResult getResponseResult() {
    return responseResult_ == null ? milaRo.ResponseResult.getDefaultInstance() : responseResult_;
  }
  /**
   * <code>.milaRo.ResponseResult responseResult = 1;</code>
   */
  private void setResponseResult(milaRo.ResponseResult value) {
    value.getClass();
  responseResult_ = value;
    
    }
  /**
   * <code>.milaRo.ResponseResult responseResult = 1;</code>
   */
  private void clearResponseResult() {  responseResult_ = null;
    
  }

  /**
   * <code>.milaRo.ResponseResult responseResult = 1;</code>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality"})
  private void mergeResponseResult(milaRo.ResponseResult value) {
    value.getClass();
  if (responseResult_ != null &&
        responseResult_ != milaRo.ResponseResult.getDefaultInstance()) {
      responseResult_ =
        milaRo.ResponseResult.newBuilder(responseResult_).mergeFrom(value).buildPartial();
    } else {
      responseResult_ = value;
    }
    
  }

  public static final int BINARY_INFO_FIELD_NUMBER = 2;
  private milaRo.BinaryInfo binaryInfo_;
  /**
   * <code>.milaRo.BinaryInfo binaryInfo = 2;</code>
   */
  @java.lang.Override
  public boolean hasBinaryInfo() {
    return binaryInfo_ != null;
  }
  /**
   * <code>.milaRo.BinaryInfo binaryInfo = 2;</code>
   */
  @java.lang.Override
  public milaRo.BinaryInfo getBinaryInfo() {
    return binaryInfo_ == null ? milaRo.BinaryInfo.getDefaultInstance() : binaryInfo_;
  }
  /**
   * <code>.milaRo.BinaryInfo binaryInfo = 2;</code>
   */
  private void setBinaryInfo(milaRo.BinaryInfo value) {
    value.getClass();
  binaryInfo_ = value;
    
    }
  /**
   * <code>.milaRo.BinaryInfo binaryInfo = 2;</code>
   */
  private void clearBinaryInfo() {  binaryInfo_ = null;
    
  }

  /**
   * <code>.milaRo.BinaryInfo binaryInfo = 2;</code>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality"})
  private void mergeBinaryInfo(milaRo.BinaryInfo value) {
    value.getClass();
  if (binaryInfo_ != null &&
        binaryInfo_ != milaRo.BinaryInfo.getDefaultInstance()) {
      binaryInfo_ =
        milaRo.BinaryInfo.newBuilder(binaryInfo_).mergeFrom(value).buildPartial();
    } else {
      binaryInfo_ = value;
    }
    
  }

  public static final int DOWNLOAD_SIGNED_URL_FIELD_NUMBER = 3;
  private java.lang.String downloadSignedUrl_;
  /**
   * <pre>
   *  signed url 문자열
   * </pre>
   *
   * <code>string downloadSignedUrl = 3;</code>
   */
  @java.lang.Override
  public java.lang.String getDownloadSignedUrl() {
    return downloadSignedUrl_;
  }
  /**
   * <pre>
   *  signed url 문자열
   * </pre>
   *
   * <code>string downloadSignedUrl = 3;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getDownloadSignedUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(downloadSignedUrl_);
  }
  /**
   * <pre>
   *  signed url 문자열
   * </pre>
   *
   * <code>string downloadSignedUrl = 3;</code>
   */
  private void setDownloadSignedUrl(
      java.lang.String value) {
    value.getClass();
  downloadSignedUrl_ = value;
  }
  /**
   * <pre>
   *  signed url 문자열
   * </pre>
   *
   * <code>string downloadSignedUrl = 3;</code>
   */
  private void clearDownloadSignedUrl() {

    downloadSignedUrl_ = getDefaultInstance().getDownloadSignedUrl();
  }
  /**
   * <pre>
   *  signed url 문자열
   * </pre>
   *
   * <code>string downloadSignedUrl = 3;</code>
   */
  private void setDownloadSignedUrlBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    downloadSignedUrl_ = value.toStringUtf8();
  }

  public static milaRo.SignedDownloadUrlResponse parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static milaRo.SignedDownloadUrlResponse parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static milaRo.SignedDownloadUrlResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static milaRo.SignedDownloadUrlResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static milaRo.SignedDownloadUrlResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static milaRo.SignedDownloadUrlResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static milaRo.SignedDownloadUrlResponse parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static milaRo.SignedDownloadUrlResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static milaRo.SignedDownloadUrlResponse parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static milaRo.SignedDownloadUrlResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static milaRo.SignedDownloadUrlResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static milaRo.SignedDownloadUrlResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(milaRo.SignedDownloadUrlResponse prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * <pre>
   * 
   * 서버가 응답하는 메시지
   * 
   * 
   * Protobuf type {@code milaRo.SignedDownloadUrlResponse}
   * </pre>
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        milaRo.SignedDownloadUrlResponse, Builder> implements
      // @@protoc_insertion_point(builder_implements:milaRo.SignedDownloadUrlResponse)
      milaRo.SignedDownloadUrlResponseOrBuilder {
    // Construct using milaRo.SignedDownloadUrlResponse.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.milaRo.ResponseResult responseResult = 1;</code>
     */
    @java.lang.Override
    public boolean hasResponseResult() {
      return instance.hasResponseResult();
    }
    /**
     * <code>.milaRo.ResponseResult responseResult = 1;</code>
     */
    @java.lang.Override
    public milaRo.ResponseResult getResponseResult() {
      return instance.getResponseResult();
    }
    /**
     * <code>.milaRo.ResponseResult responseResult = 1;</code>
     */
    public Builder setResponseResult(milaRo.ResponseResult value) {
      copyOnWrite();
      instance.setResponseResult(value);
      return this;
      }
    /**
     * <code>.milaRo.ResponseResult responseResult = 1;</code>
     */
    public Builder setResponseResult(
        milaRo.ResponseResult.Builder builderForValue) {
      copyOnWrite();
      instance.setResponseResult(builderForValue.build());
      return this;
    }
    /**
     * <code>.milaRo.ResponseResult responseResult = 1;</code>
     */
    public Builder mergeResponseResult(milaRo.ResponseResult value) {
      copyOnWrite();
      instance.mergeResponseResult(value);
      return this;
    }
    /**
     * <code>.milaRo.ResponseResult responseResult = 1;</code>
     */
    public Builder clearResponseResult() {  copyOnWrite();
      instance.clearResponseResult();
      return this;
    }

    /**
     * <code>.milaRo.BinaryInfo binaryInfo = 2;</code>
     */
    @java.lang.Override
    public boolean hasBinaryInfo() {
      return instance.hasBinaryInfo();
    }
    /**
     * <code>.milaRo.BinaryInfo binaryInfo = 2;</code>
     */
    @java.lang.Override
    public milaRo.BinaryInfo getBinaryInfo() {
      return instance.getBinaryInfo();
    }
    /**
     * <code>.milaRo.BinaryInfo binaryInfo = 2;</code>
     */
    public Builder setBinaryInfo(milaRo.BinaryInfo value) {
      copyOnWrite();
      instance.setBinaryInfo(value);
      return this;
      }
    /**
     * <code>.milaRo.BinaryInfo binaryInfo = 2;</code>
     */
    public Builder setBinaryInfo(
        milaRo.BinaryInfo.Builder builderForValue) {
      copyOnWrite();
      instance.setBinaryInfo(builderForValue.build());
      return this;
    }
    /**
     * <code>.milaRo.BinaryInfo binaryInfo = 2;</code>
     */
    public Builder mergeBinaryInfo(milaRo.BinaryInfo value) {
      copyOnWrite();
      instance.mergeBinaryInfo(value);
      return this;
    }
    /**
     * <code>.milaRo.BinaryInfo binaryInfo = 2;</code>
     */
    public Builder clearBinaryInfo() {  copyOnWrite();
      instance.clearBinaryInfo();
      return this;
    }

    /**
     * <pre>
     *  signed url 문자열
     * </pre>
     *
     * <code>string downloadSignedUrl = 3;</code>
     */
    @java.lang.Override
    public java.lang.String getDownloadSignedUrl() {
      return instance.getDownloadSignedUrl();
    }
    /**
     * <pre>
     *  signed url 문자열
     * </pre>
     *
     * <code>string downloadSignedUrl = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDownloadSignedUrlBytes() {
      return instance.getDownloadSignedUrlBytes();
    }
    /**
     * <pre>
     *  signed url 문자열
     * </pre>
     *
     * <code>string downloadSignedUrl = 3;</code>
     */
    public Builder setDownloadSignedUrl(
        java.lang.String value) {
      copyOnWrite();
      instance.setDownloadSignedUrl(value);
      return this;
    }
    /**
     * <pre>
     *  signed url 문자열
     * </pre>
     *
     * <code>string downloadSignedUrl = 3;</code>
     */
    public Builder clearDownloadSignedUrl() {
      copyOnWrite();
      instance.clearDownloadSignedUrl();
      return this;
    }
    /**
     * <pre>
     *  signed url 문자열
     * </pre>
     *
     * <code>string downloadSignedUrl = 3;</code>
     */
    public Builder setDownloadSignedUrlBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setDownloadSignedUrlBytes(value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:milaRo.SignedDownloadUrlResponse)
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new milaRo.SignedDownloadUrlResponse();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "responseResult_",
            "binaryInfo_",
            "downloadSignedUrl_",
          };
          java.lang.String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\t\u0002\t\u0003" +
              "\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<milaRo.SignedDownloadUrlResponse> parser = PARSER;
        if (parser == null) {
          synchronized (milaRo.SignedDownloadUrlResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<milaRo.SignedDownloadUrlResponse>(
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


  // @@protoc_insertion_point(class_scope:milaRo.SignedDownloadUrlResponse)
  private static final milaRo.SignedDownloadUrlResponse DEFAULT_INSTANCE;
  static {
    // New instances are implicitly initialized to their default values, so we need to do nothing.
    SignedDownloadUrlResponse defaultInstance = new SignedDownloadUrlResponse();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        SignedDownloadUrlResponse.class, defaultInstance);
  }

  public static milaRo.SignedDownloadUrlResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<SignedDownloadUrlResponse> PARSER;

  public static com.google.protobuf.Parser<SignedDownloadUrlResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
