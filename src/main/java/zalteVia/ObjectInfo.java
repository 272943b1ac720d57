package zalteVia;

import com.google.protobuf.ByteString;

/**
 * <pre>
 * ObjectInfo
 * </pre>
 *
 * Protobuf type {@code ObjectInfo}
 */
public  final class ObjectInfo extends
    com.google.protobuf.GeneratedMessageLite<
        ObjectInfo, ObjectInfo.Builder> implements
    ObjectInfoOrBuilder {
  private ObjectInfo() {
    objId_ = "";
    downloadSignedUrl_ = "";
  }
  public static final int OBJ_ID_FIELD_NUMBER = 1;
  private String objId_;
  /**
   * <pre>
   * 物件id    
   * </pre>
   *
   * <code>string obj_id = 1;</code>
   */
  @Override
  public String getObjId() {
    return objId_;
  }
  /**
   * <pre>
   * 物件id    
   * </pre>
   *
   * <code>string obj_id = 1;</code>
   */
  @Override
  public ByteString
      getObjIdBytes() {
    return ByteString.copyFromUtf8(objId_);
  }
  /**
   * <pre>
   * 物件id    
   * </pre>
   *
   * <code>string obj_id = 1;</code>
   */
  private void setObjId(
      String value) {
    value.getClass();

    objId_ = value;
  }
  /**
   * <pre>
   * 物件id    
   * </pre>
   *
   * <code>string obj_id = 1;</code>
   */
  private void clearObjId() {

    objId_ = getDefaultInstance().getObjId();
  }
  /**
   * <pre>
   * 物件id    
   * </pre>
   *
   * <code>string obj_id = 1;</code>
   */
  private void setObjIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    objId_ = value.toStringUtf8();

  }

  public static final int BINARY_INFO_FIELD_NUMBER = 2;
  private BinaryInfo binaryInfo_;
  /**
   * <pre>
   * binary info
   * </pre>
   *
   * <code>.BinaryInfo binary_info = 2;</code>
   */
  @Override
  public boolean hasBinaryInfo() {
    return binaryInfo_ != null;
  }
  /**
   * <pre>
   * binary info
   * </pre>
   *
   * <code>.BinaryInfo binary_info = 2;</code>
   */
  @Override
  public BinaryInfo getBinaryInfo() {
    return binaryInfo_ == null ? BinaryInfo.getDefaultInstance() : binaryInfo_;
  }
  /**
   * <pre>
   * binary info
   * </pre>
   *
   * <code>.BinaryInfo binary_info = 2;</code>
   */
  private void setBinaryInfo(BinaryInfo value) {
    value.getClass();
  binaryInfo_ = value;
    
  }
  /**
   * <pre>
   * binary info
   * </pre>
   *
   * <code>.BinaryInfo binary_info = 2;</code>
   */
  private void mergeBinaryInfo(BinaryInfo value) {
    value.getClass();
  if (binaryInfo_ != null &&
        binaryInfo_ != BinaryInfo.getDefaultInstance()) {
      binaryInfo_ =
        BinaryInfo.newBuilder(binaryInfo_).mergeFrom(value).buildPartial();
    } else {
      binaryInfo_ = value;
    }
    
  }
  /**
   * <pre>
   * binary info
   * </pre>
   *
   * <code>.BinaryInfo binary_info = 2;</code>
   */
  private void clearBinaryInfo() {  binaryInfo_ = null;
    
  }

  public static final int DOWNLOAD_SIGNED_URL_FIELD_NUMBER = 3;
  private String downloadSignedUrl_;
  /**
   * <pre>
   * 下載bp url
   * </pre>
   *
   * <code>string download_signed_url = 3;</code>
   */
  @Override
  public String getDownloadSignedUrl() {
    return downloadSignedUrl_;
  }
  /**
   * <pre>
   * 下載bp url
   * </pre>
   *
   * <code>string download_signed_url = 3;</code>
   */
  @Override
  public ByteString
      getDownloadSignedUrlBytes() {
    return ByteString.copyFromUtf8(downloadSignedUrl_);
  }
  /**
   * <pre>
   * 下載bp url
   * </pre>
   *
   * <code>string download_signed_url = 3;</code>
   */
  private void setDownloadSignedUrl(
      String value) {
    value.getClass();

    downloadSignedUrl_ = value;
  }
  /**
   * <pre>
   * 下載bp url
   * </pre>
   *
   * <code>string download_signed_url = 3;</code>
   */
  private void clearDownloadSignedUrl() {

    downloadSignedUrl_ = getDefaultInstance().getDownloadSignedUrl();
  }
  /**
   * <pre>
   * 下載bp url
   * </pre>
   *
   * <code>string download_signed_url = 3;</code>
   */
  private void setDownloadSignedUrlBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    downloadSignedUrl_ = value.toStringUtf8();

  }

  public static ObjectInfo parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ObjectInfo parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ObjectInfo parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ObjectInfo parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ObjectInfo parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ObjectInfo parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ObjectInfo parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ObjectInfo parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ObjectInfo parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ObjectInfo parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ObjectInfo parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ObjectInfo parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ObjectInfo prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * <pre>
   * ObjectInfo
   * </pre>
   *
   * Protobuf type {@code ObjectInfo}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        ObjectInfo, Builder> implements
      ObjectInfoOrBuilder {
    // Construct using ObjectInfo.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * 物件id    
     * </pre>
     *
     * <code>string obj_id = 1;</code>
     */
    @Override
    public String getObjId() {
      return instance.getObjId();
    }
    /**
     * <pre>
     * 物件id    
     * </pre>
     *
     * <code>string obj_id = 1;</code>
     */
    @Override
    public ByteString
        getObjIdBytes() {
      return instance.getObjIdBytes();
    }
    /**
     * <pre>
     * 物件id    
     * </pre>
     *
     * <code>string obj_id = 1;</code>
     */
    public Builder setObjId(
        String value) {
      copyOnWrite();
      instance.setObjId(value);
      return this;
    }
    /**
     * <pre>
     * 物件id    
     * </pre>
     *
     * <code>string obj_id = 1;</code>
     */
    public Builder clearObjId() {
      copyOnWrite();
      instance.clearObjId();
      return this;
    }
    /**
     * <pre>
     * 物件id    
     * </pre>
     *
     * <code>string obj_id = 1;</code>
     */
    public Builder setObjIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setObjIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * binary info
     * </pre>
     *
     * <code>.BinaryInfo binary_info = 2;</code>
     */
    @Override
    public boolean hasBinaryInfo() {
      return instance.hasBinaryInfo();
    }
    /**
     * <pre>
     * binary info
     * </pre>
     *
     * <code>.BinaryInfo binary_info = 2;</code>
     */
    @Override
    public BinaryInfo getBinaryInfo() {
      return instance.getBinaryInfo();
    }
    /**
     * <pre>
     * binary info
     * </pre>
     *
     * <code>.BinaryInfo binary_info = 2;</code>
     */
    public Builder setBinaryInfo(BinaryInfo value) {
      copyOnWrite();
      instance.setBinaryInfo(value);
      return this;
      }
    /**
     * <pre>
     * binary info
     * </pre>
     *
     * <code>.BinaryInfo binary_info = 2;</code>
     */
    public Builder setBinaryInfo(
        BinaryInfo.Builder builderForValue) {
      copyOnWrite();
      instance.setBinaryInfo(builderForValue.build());
      return this;
    }
    /**
     * <pre>
     * binary info
     * </pre>
     *
     * <code>.BinaryInfo binary_info = 2;</code>
     */
    public Builder mergeBinaryInfo(BinaryInfo value) {
      copyOnWrite();
      instance.mergeBinaryInfo(value);
      return this;
    }
    /**
     * <pre>
     * binary info
     * </pre>
     *
     * <code>.BinaryInfo binary_info = 2;</code>
     */
    public Builder clearBinaryInfo() {  copyOnWrite();
      instance.clearBinaryInfo();
      return this;
    }

    /**
     * <pre>
     * 下載bp url
     * </pre>
     *
     * <code>string download_signed_url = 3;</code>
     */
    @Override
    public String getDownloadSignedUrl() {
      return instance.getDownloadSignedUrl();
    }
    /**
     * <pre>
     * 下載bp url
     * </pre>
     *
     * <code>string download_signed_url = 3;</code>
     */
    @Override
    public ByteString
        getDownloadSignedUrlBytes() {
      return instance.getDownloadSignedUrlBytes();
    }
    /**
     * <pre>
     * 下載bp url
     * </pre>
     *
     * <code>string download_signed_url = 3;</code>
     */
    public Builder setDownloadSignedUrl(
        String value) {
      copyOnWrite();
      instance.setDownloadSignedUrl(value);
      return this;
    }
    /**
     * <pre>
     * 下載bp url
     * </pre>
     *
     * <code>string download_signed_url = 3;</code>
     */
    public Builder clearDownloadSignedUrl() {
      copyOnWrite();
      instance.clearDownloadSignedUrl();
      return this;
    }
    /**
     * <pre>
     * 下載bp url
     * </pre>
     *
     * <code>string download_signed_url = 3;</code>
     */
    public Builder setDownloadSignedUrlBytes(
        ByteString value) {
      copyOnWrite();
      instance.setDownloadSignedUrlBytes(value);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ObjectInfo();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "objId_",
            "binaryInfo_",
            "downloadSignedUrl_",
          };
          String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002" +
              "\t\u0003\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ObjectInfo> parser = PARSER;
        if (parser == null) {
          synchronized (ObjectInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ObjectInfo>(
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


  private static final ObjectInfo DEFAULT_INSTANCE;
  static {
    ObjectInfo defaultInstance = new ObjectInfo();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      ObjectInfo.class, defaultInstance);
  }

  public static ObjectInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ObjectInfo> PARSER;

  public static com.google.protobuf.Parser<ObjectInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
