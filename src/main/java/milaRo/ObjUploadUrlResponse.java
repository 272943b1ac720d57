package milaRo;

/**
 * Response object for upload URL generation.
 * 
 * Protobuf type {@code milaRo.ObjUploadUrlResponse}
 */
public final class ObjUploadUrlResponse extends
    com.google.protobuf.GeneratedMessageLite<
        ObjUploadUrlResponse, ObjUploadUrlResponse.Builder> implements
    // @@protoc_insertion_point(message_implements:milaRo.ObjUploadUrlResponse)
    ObjUploadUrlResponseOrBuilder {
  private ObjUploadUrlResponse() {
    objId_ = "";
    uploadSignedUrl_ = "";
  }
  public static final int RESPONSE_RESULT_FIELD_NUMBER = 1;
  private ResponseResult responseResult_;
  /**
   * <code>.milaRo.ResponseResult response_result = 1;</code>
   */
  @java.lang.Override
  public boolean hasResponseResult() {
    return responseResult_ != null;
  }
  /**
   * <code>.milaRo.ResponseResult response_result = 1;</code>
   */
  @java.lang.Override
  public ResponseResult getResponseResult() {
    return responseResult_ == null ? ResponseResult.getDefaultInstance() : responseResult_;
  }
  /**
   * <code>.milaRo.ResponseResult response_result = 1;</code>
   */
  private void setResponseResult(ResponseResult value) {
    value.getClass();
  responseResult_ = value;
    
  }
  /**
   * <code>.milaRo.ResponseResult response_result = 1;</code>
   */
  private void mergeResponseResult(ResponseResult value) {
    value.getClass();
  if (responseResult_ != null &&
        responseResult_ != ResponseResult.getDefaultInstance()) {
      responseResult_ =
        ResponseResult.newBuilder(responseResult_).mergeFrom(value).buildPartial();
    } else {
      responseResult_ = value;
    }
    
  }
  /**
   * <code>.milaRo.ResponseResult response_result = 1;</code>
   */
  private void clearResponseResult() {  responseResult_ = null;
    
  }

  public static final int OBJ_ID_FIELD_NUMBER = 2;
  private java.lang.String objId_;
  /**
   * <pre>
   * generated objectId
   * </pre>
   *
   * <code>string obj_id = 2;</code>
   */
  @java.lang.Override
  public java.lang.String getObjId() {
    return objId_;
  }
  /**
   * <pre>
   * generated objectId
   * </pre>
   *
   * <code>string obj_id = 2;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getObjIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(objId_);
  }
  /**
   * <pre>
   * generated objectId
   * </pre>
   *
   * <code>string obj_id = 2;</code>
   */
  private void setObjId(
      java.lang.String value) {
    value.getClass();
  objId_ = value;
    
  }
  /**
   * <pre>
   * generated objectId
   * </pre>
   *
   * <code>string obj_id = 2;</code>
   */
  private void clearObjId() {
    
    objId_ = getDefaultInstance().getObjId();
  }
  /**
   * <pre>
   * generated objectId
   * </pre>
   *
   * <code>string obj_id = 2;</code>
   */
  private void setObjIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    objId_ = value.toStringUtf8();
    
  }

  public static final int UPLOAD_SIGNED_URL_FIELD_NUMBER = 3;
  private java.lang.String uploadSignedUrl_;
  /**
   * <pre>
   * url for uploading the obj file.
   * </pre>
   *
   * <code>string upload_signed_url = 3;</code>
   */
  @java.lang.Override
  public java.lang.String getUploadSignedUrl() {
    return uploadSignedUrl_;
  }
  /**
   * <pre>
   * url for uploading the obj file.
   * </pre>
   *
   * <code>string upload_signed_url = 3;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getUploadSignedUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(uploadSignedUrl_);
  }
  /**
   * <pre>
   * url for uploading the obj file.
   * </pre>
   *
   * <code>string upload_signed_url = 3;</code>
   */
  private void setUploadSignedUrl(
      java.lang.String value) {
    value.getClass();
  uploadSignedUrl_ = value;
    
  }
  /**
   * <pre>
   * url for uploading the obj file.
   * </pre>
   *
   * <code>string upload_signed_url = 3;</code>
   */
  private void clearUploadSignedUrl() {
    
    uploadSignedUrl_ = getDefaultInstance().getUploadSignedUrl();
  }
  /**
   * <pre>
   * url for uploading the obj file.
   * </pre>
   *
   * <code>string upload_signed_url = 3;</code>
   */
  private void setUploadSignedUrlBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    uploadSignedUrl_ = value.toStringUtf8();
    
  }

  public static ObjUploadUrlResponse parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ObjUploadUrlResponse parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ObjUploadUrlResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ObjUploadUrlResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ObjUploadUrlResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ObjUploadUrlResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ObjUploadUrlResponse parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ObjUploadUrlResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ObjUploadUrlResponse parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ObjUploadUrlResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ObjUploadUrlResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ObjUploadUrlResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ObjUploadUrlResponse prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Response object for upload URL generation.
   * 
   * Protobuf type {@code milaRo.ObjUploadUrlResponse}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        ObjUploadUrlResponse, Builder> implements
      // @@protoc_insertion_point(builder_implements:milaRo.ObjUploadUrlResponse)
      ObjUploadUrlResponseOrBuilder {
    // Construct using milaRo.ObjUploadUrlResponse.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.milaRo.ResponseResult response_result = 1;</code>
     */
    @java.lang.Override
    public boolean hasResponseResult() {
      return instance.hasResponseResult();
    }
    /**
     * <code>.milaRo.ResponseResult response_result = 1;</code>
     */
    @java.lang.Override
    public ResponseResult getResponseResult() {
      return instance.getResponseResult();
    }
    /**
     * <code>.milaRo.ResponseResult response_result = 1;</code>
     */
    public Builder setResponseResult(ResponseResult value) {
      copyOnWrite();
      instance.setResponseResult(value);
      return this;
      }
    /**
     * <code>.milaRo.ResponseResult response_result = 1;</code>
     */
    public Builder setResponseResult(
        ResponseResult.Builder builderForValue) {
      copyOnWrite();
      instance.setResponseResult(builderForValue.build());
      return this;
    }
    /**
     * <code>.milaRo.ResponseResult response_result = 1;</code>
     */
    public Builder mergeResponseResult(ResponseResult value) {
      copyOnWrite();
      instance.mergeResponseResult(value);
      return this;
    }
    /**
     * <code>.milaRo.ResponseResult response_result = 1;</code>
     */
    public Builder clearResponseResult() {  copyOnWrite();
      instance.clearResponseResult();
      return this;
    }

    /**
     * <pre>
     * generated objectId
     * </pre>
     *
     * <code>string obj_id = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getObjId() {
      return instance.getObjId();
    }
    /**
     * <pre>
     * generated objectId
     * </pre>
     *
     * <code>string obj_id = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getObjIdBytes() {
      return instance.getObjIdBytes();
    }
    /**
     * <pre>
     * generated objectId
     * </pre>
     *
     * <code>string obj_id = 2;</code>
     */
    public Builder setObjId(
        java.lang.String value) {
      copyOnWrite();
      instance.setObjId(value);
      return this;
    }
    /**
     * <pre>
     * generated objectId
     * </pre>
     *
     * <code>string obj_id = 2;</code>
     */
    public Builder clearObjId() {  copyOnWrite();
      instance.clearObjId();
      return this;
    }
    /**
     * <pre>
     * generated objectId
     * </pre>
     *
     * <code>string obj_id = 2;</code>
     */
    public Builder setObjIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setObjIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * url for uploading the obj file.
     * </pre>
     *
     * <code>string upload_signed_url = 3;</code>
     */
    @java.lang.Override
    public java.lang.String getUploadSignedUrl() {
      return instance.getUploadSignedUrl();
    }
    /**
     * <pre>
     * url for uploading the obj file.
     * </pre>
     *
     * <code>string upload_signed_url = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getUploadSignedUrlBytes() {
      return instance.getUploadSignedUrlBytes();
    }
    /**
     * <pre>
     * url for uploading the obj file.
     * </pre>
     *
     * <code>string upload_signed_url = 3;</code>
     */
    public Builder setUploadSignedUrl(
        java.lang.String value) {
      copyOnWrite();
      instance.setUploadSignedUrl(value);
      return this;
    }
    /**
     * <pre>
     * url for uploading the obj file.
     * </pre>
     *
     * <code>string upload_signed_url = 3;</code>
     */
    public Builder clearUploadSignedUrl() {  copyOnWrite();
      instance.clearUploadSignedUrl();
      return this;
    }
    /**
     * <pre>
     * url for uploading the obj file.
     * </pre>
     *
     * <code>string upload_signed_url = 3;</code>
     */
    public Builder setUploadSignedUrlBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUploadSignedUrlBytes(value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:milaRo.ObjUploadUrlResponse)
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ObjUploadUrlResponse();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "responseResult_",
            "objId_",
            "uploadSignedUrl_",
          };
          String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\t\u0002\u0208" +
              "\u0003\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ObjUploadUrlResponse> parser = PARSER;
        if (parser == null) {
          synchronized (ObjUploadUrlResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ObjUploadUrlResponse>(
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


  // @@protoc_insertion_point(class_scope:milaRo.ObjUploadUrlResponse)
  private static final ObjUploadUrlResponse DEFAULT_INSTANCE;
  static {
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = new ObjUploadUrlResponse();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      ObjUploadUrlResponse.class, DEFAULT_INSTANCE);
  }

  public static ObjUploadUrlResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ObjUploadUrlResponse> PARSER;

  public static com.google.protobuf.Parser<ObjUploadUrlResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
