package zalteVia;

/**
 * 장치 정보를 다루기 위한 메시지
 * 
 *
 * Protobuf type {@code zalteVia.DeviceInfo}
 */
public  final class DeviceInfo extends
    com.google.protobuf.GeneratedMessageLite<
        DeviceInfo, DeviceInfo.Builder> implements
    DeviceInfoOrBuilder {
  private DeviceInfo() {
    dvcId_ = "";
    uid_ = "";
  }
  public static final int DVC_ID_FIELD_NUMBER = 1;
  private java.lang.String dvcId_;
  /**
   * <pre>
   * 장치 ID
   * </pre>
   *
   * <code>string dvc_id = 1;</code>
   */
  public java.lang.String getDvcId() {
    return dvcId_;
  }
  /**
   * <pre>
   * 장치 ID
   * </pre>
   *
   * <code>string dvc_id = 1;</code>
   */
  public com.google.protobuf.ByteString
      getDvcIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(dvcId_);
  }
  /**
   * <pre>
   * 장치 ID
   * </pre>
   *
   * <code>string dvc_id = 1;</code>
   */
  private void setDvcId(
      java.lang.String value) {
    if (value == null) { throw new NullPointerException(); }
    
    dvcId_ = value;
  }
  /**
   * <pre>
   * 장치 ID
   * </pre>
   *
   * <code>string dvc_id = 1;</code>
   */
  private void clearDvcId() {
    
    dvcId_ = getDefaultInstance().getDvcId();
  }
  /**
   * <pre>
   * 장치 ID
   * </pre>
   *
   * <code>string dvc_id = 1;</code>
   */
  private void setDvcIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) { throw new NullPointerException(); }
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    dvcId_ = value.toStringUtf8();
  }

  public static final int UID_FIELD_NUMBER = 2;
  private java.lang.String uid_;
  /**
   * <pre>
   * 유저 ID
   * </pre>
   *
   * <code>string uid = 2;</code>
   */
  public java.lang.String getUid() {
    return uid_;
  }
  /**
   * <pre>
   * 유저 ID
   * </pre>
   *
   * <code>string uid = 2;</code>
   */
  public com.google.protobuf.ByteString
      getUidBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(uid_);
  }
  /**
   * <pre>
   * 유저 ID
   * </pre>
   *
   * <code>string uid = 2;</code>
   */
  private void setUid(
      java.lang.String value) {
    if (value == null) { throw new NullPointerException(); }
    
    uid_ = value;
  }
  /**
   * <pre>
   * 유저 ID
   * </pre>
   *
   * <code>string uid = 2;</code>
   */
  private void clearUid() {
    
    uid_ = getDefaultInstance().getUid();
  }
  /**
   * <pre>
   * 유저 ID
   * </pre>
   *
   * <code>string uid = 2;</code>
   */
  private void setUidBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) { throw new NullPointerException(); }
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    uid_ = value.toStringUtf8();
  }

  public static final int DEVICE_INFO_CHANGE_TYPE_FIELD_NUMBER = 3;
  private int deviceInfoChangeType_;
  /**
   * <code>.zalteVia.DeviceInfoChangeType device_info_change_type = 3;</code>
   */
  public int getDeviceInfoChangeTypeValue() {
    return deviceInfoChangeType_;
  }
  /**
   * <code>.zalteVia.DeviceInfoChangeType device_info_change_type = 3;</code>
   */
  public zalteVia.DeviceInfoChangeType getDeviceInfoChangeType() {
    zalteVia.DeviceInfoChangeType result = zalteVia.DeviceInfoChangeType.forNumber(deviceInfoChangeType_);
    return result == null ? zalteVia.DeviceInfoChangeType.UNRECOGNIZED : result;
  }
  /**
   * <code>.zalteVia.DeviceInfoChangeType device_info_change_type = 3;</code>
   */
  private void setDeviceInfoChangeTypeValue(int value) {
      deviceInfoChangeType_ = value;
  }
  /**
   * <code>.zalteVia.DeviceInfoChangeType device_info_change_type = 3;</code>
   */
  private void setDeviceInfoChangeType(zalteVia.DeviceInfoChangeType value) {
    deviceInfoChangeType_ = value.getNumber();
    
  }
  /**
   * <code>.zalteVia.DeviceInfoChangeType device_info_change_type = 3;</code>
   */
  private void clearDeviceInfoChangeType() {
    
    deviceInfoChangeType_ = 0;
  }

  public static final int PERMISSION_TYPE_FIELD_NUMBER = 4;
  private int permissionType_;
  /**
   * <code>.zalteVia.PermissionType permission_type = 4;</code>
   */
  public int getPermissionTypeValue() {
    return permissionType_;
  }
  /**
   * <code>.zalteVia.PermissionType permission_type = 4;</code>
   */
  public zalteVia.PermissionType getPermissionType() {
    zalteVia.PermissionType result = zalteVia.PermissionType.forNumber(permissionType_);
    return result == null ? zalteVia.PermissionType.UNRECOGNIZED : result;
  }
  /**
   * <code>.zalteVia.PermissionType permission_type = 4;</code>
   */
  private void setPermissionTypeValue(int value) {
      permissionType_ = value;
  }
  /**
   * <code>.zalteVia.PermissionType permission_type = 4;</code>
   */
  private void setPermissionType(zalteVia.PermissionType value) {
    permissionType_ = value.getNumber();
    
  }
  /**
   * <code>.zalteVia.PermissionType permission_type = 4;</code>
   */
  private void clearPermissionType() {
    
    permissionType_ = 0;
  }

  public static zalteVia.DeviceInfo parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static zalteVia.DeviceInfo parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static zalteVia.DeviceInfo parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static zalteVia.DeviceInfo parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static zalteVia.DeviceInfo parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static zalteVia.DeviceInfo parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static zalteVia.DeviceInfo parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static zalteVia.DeviceInfo parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static zalteVia.DeviceInfo parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static zalteVia.DeviceInfo parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static zalteVia.DeviceInfo parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static zalteVia.DeviceInfo parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(zalteVia.DeviceInfo prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * <pre>
   * 장치 정보를 다루기 위한 메시지
   * </pre>
   *
   * Protobuf type {@code zalteVia.DeviceInfo}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        zalteVia.DeviceInfo, Builder> implements
      zalteVia.DeviceInfoOrBuilder {
    // Construct using zalteVia.DeviceInfo.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * 장치 ID
     * </pre>
     *
     * <code>string dvc_id = 1;</code>
     */
    public java.lang.String getDvcId() {
      return instance.getDvcId();
    }
    /**
     * <pre>
     * 장치 ID
     * </pre>
     *
     * <code>string dvc_id = 1;</code>
     */
    public com.google.protobuf.ByteString
        getDvcIdBytes() {
      return instance.getDvcIdBytes();
    }
    /**
     * <pre>
     * 장치 ID
     * </pre>
     *
     * <code>string dvc_id = 1;</code>
     */
    public Builder setDvcId(
        java.lang.String value) {
      copyOnWrite();
      instance.setDvcId(value);
      return this;
    }
    /**
     * <pre>
     * 장치 ID
     * </pre>
     *
     * <code>string dvc_id = 1;</code>
     */
    public Builder clearDvcId() {
      copyOnWrite();
      instance.clearDvcId();
      return this;
    }
    /**
     * <pre>
     * 장치 ID
     * </pre>
     *
     * <code>string dvc_id = 1;</code>
     */
    public Builder setDvcIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setDvcIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * 유저 ID
     * </pre>
     *
     * <code>string uid = 2;</code>
     */
    public java.lang.String getUid() {
      return instance.getUid();
    }
    /**
     * <pre>
     * 유저 ID
     * </pre>
     *
     * <code>string uid = 2;</code>
     */
    public com.google.protobuf.ByteString
        getUidBytes() {
      return instance.getUidBytes();
    }
    /**
     * <pre>
     * 유저 ID
     * </pre>
     *
     * <code>string uid = 2;</code>
     */
    public Builder setUid(
        java.lang.String value) {
      copyOnWrite();
      instance.setUid(value);
      return this;
    }
    /**
     * <pre>
     * 유저 ID
     * </pre>
     *
     * <code>string uid = 2;</code>
     */
    public Builder clearUid() {
      copyOnWrite();
      instance.clearUid();
      return this;
    }
    /**
     * <pre>
     * 유저 ID
     * </pre>
     *
     * <code>string uid = 2;</code>
     */
    public Builder setUidBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUidBytes(value);
      return this;
    }

    /**
     * <code>.zalteVia.DeviceInfoChangeType device_info_change_type = 3;</code>
     */
    public int getDeviceInfoChangeTypeValue() {
      return instance.getDeviceInfoChangeTypeValue();
    }
    /**
     * <code>.zalteVia.DeviceInfoChangeType device_info_change_type = 3;</code>
     */
    public Builder setDeviceInfoChangeTypeValue(int value) {
      copyOnWrite();
      instance.setDeviceInfoChangeTypeValue(value);
      return this;
    }
    /**
     * <code>.zalteVia.DeviceInfoChangeType device_info_change_type = 3;</code>
     */
    public zalteVia.DeviceInfoChangeType getDeviceInfoChangeType() {
      return instance.getDeviceInfoChangeType();
    }
    /**
     * <code>.zalteVia.DeviceInfoChangeType device_info_change_type = 3;</code>
     */
    public Builder setDeviceInfoChangeType(zalteVia.DeviceInfoChangeType value) {
      copyOnWrite();
      instance.setDeviceInfoChangeType(value);
      return this;
    }
    /**
     * <code>.zalteVia.DeviceInfoChangeType device_info_change_type = 3;</code>
     */
    public Builder clearDeviceInfoChangeType() {
      copyOnWrite();
      instance.clearDeviceInfoChangeType();
      return this;
    }

    /**
     * <code>.zalteVia.PermissionType permission_type = 4;</code>
     */
    public int getPermissionTypeValue() {
      return instance.getPermissionTypeValue();
    }
    /**
     * <code>.zalteVia.PermissionType permission_type = 4;</code>
     */
    public Builder setPermissionTypeValue(int value) {
      copyOnWrite();
      instance.setPermissionTypeValue(value);
      return this;
    }
    /**
     * <code>.zalteVia.PermissionType permission_type = 4;</code>
     */
    public zalteVia.PermissionType getPermissionType() {
      return instance.getPermissionType();
    }
    /**
     * <code>.zalteVia.PermissionType permission_type = 4;</code>
     */
    public Builder setPermissionType(zalteVia.PermissionType value) {
      copyOnWrite();
      instance.setPermissionType(value);
      return this;
    }
    /**
     * <code>.zalteVia.PermissionType permission_type = 4;</code>
     */
    public Builder clearPermissionType() {
      copyOnWrite();
      instance.clearPermissionType();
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
        return new zalteVia.DeviceInfo();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "dvcId_",
            "uid_",
            "deviceInfoChangeType_",
            "permissionType_",
          };
          java.lang.String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002" +
              "\u0208\u0003\f\u0004\f";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<zalteVia.DeviceInfo> parser = PARSER;
        if (parser == null) {
          synchronized (zalteVia.DeviceInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<zalteVia.DeviceInfo>(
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


  private static final zalteVia.DeviceInfo DEFAULT_INSTANCE;
  static {
    DeviceInfo defaultInstance = new DeviceInfo();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      DeviceInfo.class, defaultInstance);
  }

  public static zalteVia.DeviceInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<DeviceInfo> PARSER;

  public static com.google.protobuf.Parser<DeviceInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
