package milaRo;

/**
 * 
 * 클라이언트가 오브젝트를 요청하면
 * 서버에서는 바로 전송하지 않고,
 * 다운로드 Signed URL로 전송함
 * 
 * 
 * Protobuf type {@code milaRo.SignedDownloadUrlRequest}
 */
public final class SignedDownloadUrlRequest extends
    com.google.protobuf.GeneratedMessageLite<
        SignedDownloadUrlRequest, SignedDownloadUrlRequest.Builder> implements
    // @@protoc_insertion_point(message_implements:milaRo.SignedDownloadUrlRequest)
    SignedDownloadUrlRequestOrBuilder {
  private SignedDownloadUrlRequest() {
    objId_ = "";
  }
  public static final int OBJ_ID_FIELD_NUMBER = 1;
  private java.lang.String objId_;
  /**
   * <pre>
   * 원하는 파일의 오브젝트 ID
   * </pre>
   *
   * <code>string objId = 1;</code>
   */
  public java.lang.String getObjId() {
    return objId_;
  }
  /**
   * <pre>
   * 원하는 파일의 오브젝트 ID
   * </pre>
   *
   * <code>string objId = 1;</code>
   */
  public com.google.protobuf.ByteString
      getObjIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(objId_);
  }
  /**
   * <pre>
   * 원하는 파일의 오브젝트 ID
   * </pre>
   *
   * <code>string objId = 1;</code>
   */
  private void setObjId(
      java.lang.String value) {
    value.getClass();
  objId_ = value;
  }
  /**
   * <pre>
   * 원하는 파일의 오브젝트 ID
   * </pre>
   *
   * <code>string objId = 1;</code>
   */
  private void clearObjId() {

    objId_ = getDefaultInstance().getObjId();
  }
  /**
   * <pre>
   * 원하는 파일의 오브젝트 ID
   * </pre>
   *
   * <code>string objId = 1;</code>
   */
  private void setObjIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    objId_ = value.toStringUtf8();
  }

  public static milaRo.SignedDownloadUrlRequest parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static milaRo.SignedDownloadUrlRequest parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static milaRo.SignedDownloadUrlRequest parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static milaRo.SignedDownloadUrlRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static milaRo.SignedDownloadUrlRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static milaRo.SignedDownloadUrlRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static milaRo.SignedDownloadUrlRequest parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static milaRo.SignedDownloadUrlRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static milaRo.SignedDownloadUrlRequest parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static milaRo.SignedDownloadUrlRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static milaRo.SignedDownloadUrlRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static milaRo.SignedDownloadUrlRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(milaRo.SignedDownloadUrlRequest prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * <pre>
   * 
   * 클라이언트가 오브젝트를 요청하면
   * 서버에서는 바로 전송하지 않고,
   * 다운로드 Signed URL로 전송함
   * 
   * 
   * Protobuf type {@code milaRo.SignedDownloadUrlRequest}
   * </pre>
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        milaRo.SignedDownloadUrlRequest, Builder> implements
      // @@protoc_insertion_point(builder_implements:milaRo.SignedDownloadUrlRequest)
      milaRo.SignedDownloadUrlRequestOrBuilder {
    // Construct using milaRo.SignedDownloadUrlRequest.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * 원하는 파일의 오브젝트 ID
     * </pre>
     *
     * <code>string objId = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getObjId() {
      return instance.getObjId();
    }
    /**
     * <pre>
     * 원하는 파일의 오브젝트 ID
     * </pre>
     *
     * <code>string objId = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getObjIdBytes() {
      return instance.getObjIdBytes();
    }
    /**
     * <pre>
     * 원하는 파일의 오브젝트 ID
     * </pre>
     *
     * <code>string objId = 1;</code>
     */
    public Builder setObjId(
        java.lang.String value) {
      copyOnWrite();
      instance.setObjId(value);
      return this;
    }
    /**
     * <pre>
     * 원하는 파일의 오브젝트 ID
     * </pre>
     *
     * <code>string objId = 1;</code>
     */
    public Builder clearObjId() {
      copyOnWrite();
      instance.clearObjId();
      return this;
    }
    /**
     * <pre>
     * 원하는 파일의 오브젝트 ID
     * </pre>
     *
     * <code>string objId = 1;</code>
     */
    public Builder setObjIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setObjIdBytes(value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:milaRo.SignedDownloadUrlRequest)
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new milaRo.SignedDownloadUrlRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "objId_",
          };
          java.lang.String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<milaRo.SignedDownloadUrlRequest> parser = PARSER;
        if (parser == null) {
          synchronized (milaRo.SignedDownloadUrlRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<milaRo.SignedDownloadUrlRequest>(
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


  // @@protoc_insertion_point(class_scope:milaRo.SignedDownloadUrlRequest)
  private static final milaRo.SignedDownloadUrlRequest DEFAULT_INSTANCE;
  static {
    // New instances are implicitly initialized to their default values, so we need to do nothing.
    SignedDownloadUrlRequest defaultInstance = new SignedDownloadUrlRequest();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        SignedDownloadUrlRequest.class, defaultInstance);
  }

  public static milaRo.SignedDownloadUrlRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<SignedDownloadUrlRequest> PARSER;

  public static com.google.protobuf.Parser<SignedDownloadUrlRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
