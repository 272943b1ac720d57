package zalteVia;

import telneNia.TelneNia;
import telneNia.TelneNiaOrBuilder;

public final class CheckPointCoeditOpPair extends
    com.google.protobuf.GeneratedMessageLite<
        CheckPointCoeditOpPair, CheckPointCoeditOpPair.Builder> implements
    CheckPointCoeditOpPairOrBuilder {
  private CheckPointCoeditOpPair() {
    telneNia_ = emptyProtobufList();
    objectInfo_ = emptyProtobufList();
    extraData_ = "";
  }
  public static final int CHECKPOINT_FIELD_NUMBER = 1;
  private long checkpoint_;
  /**
   * <code>int64 checkpoint = 1;</code>
   * @return The checkpoint.
   */
  @Override
  public long getCheckpoint() {
    return checkpoint_;
  }
  /**
   * <code>int64 checkpoint = 1;</code>
   * @param value The checkpoint to set.
   */
  private void setCheckpoint(long value) {
    
    checkpoint_ = value;
  }
  /**
   * <code>int64 checkpoint = 1;</code>
   */
  private void clearCheckpoint() {
    
    checkpoint_ = 0L;
  }

  public static final int COEDIT_OPERATION_FIELD_NUMBER = 2;
  private com.google.protobuf.Internal.ProtobufList<TelneNia> telneNia_;
  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  @Override
  public java.util.List<TelneNia> getTelneNiaList() {
    return telneNia_;
  }
  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  public java.util.List<? extends TelneNiaOrBuilder> 
      getTelneNiaOrBuilderList() {
    return telneNia_;
  }
  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  @Override
  public int getTelneNiaCount() {
    return telneNia_.size();
  }
  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  @Override
  public TelneNia getTelneNia(int index) {
    return telneNia_.get(index);
  }
  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  public TelneNiaOrBuilder getTelneNiaOrBuilder(
      int index) {
    return telneNia_.get(index);
  }
  private void ensureTelneNiaIsMutable() {
    com.google.protobuf.Internal.ProtobufList<TelneNia> tmp = telneNia_;
    if (!tmp.isModifiable()) {
      telneNia_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
    }
  }

  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  private void setTelneNia(
      int index, TelneNia value) {
    value.getClass();
  ensureTelneNiaIsMutable();
    telneNia_.set(index, value);
  }
  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  private void addTelneNia(TelneNia value) {
    value.getClass();
  ensureTelneNiaIsMutable();
    telneNia_.add(value);
  }
  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  private void addTelneNia(
      int index, TelneNia value) {
    value.getClass();
  ensureTelneNiaIsMutable();
    telneNia_.add(index, value);
  }
  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  private void addAllTelneNia(
      Iterable<? extends TelneNia> values) {
    ensureTelneNiaIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, telneNia_);
  }
  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  private void clearTelneNia() {
    telneNia_ = emptyProtobufList();
  }
  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  private void removeTelneNia(int index) {
    ensureTelneNiaIsMutable();
    telneNia_.remove(index);
  }

  public static final int OBJECT_INFO_FIELD_NUMBER = 3;
  private com.google.protobuf.Internal.ProtobufList<ObjectInfo> objectInfo_;
  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  @Override
  public java.util.List<ObjectInfo> getObjectInfoList() {
    return objectInfo_;
  }
  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  public java.util.List<? extends ObjectInfoOrBuilder> 
      getObjectInfoOrBuilderList() {
    return objectInfo_;
  }
  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  @Override
  public int getObjectInfoCount() {
    return objectInfo_.size();
  }
  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  @Override
  public ObjectInfo getObjectInfo(int index) {
    return objectInfo_.get(index);
  }
  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  public ObjectInfoOrBuilder getObjectInfoOrBuilder(
      int index) {
    return objectInfo_.get(index);
  }
  private void ensureObjectInfoIsMutable() {
    com.google.protobuf.Internal.ProtobufList<ObjectInfo> tmp = objectInfo_;
    if (!tmp.isModifiable()) {
      objectInfo_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
    }
  }

  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  private void setObjectInfo(
      int index, ObjectInfo value) {
    value.getClass();
  ensureObjectInfoIsMutable();
    objectInfo_.set(index, value);
  }
  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  private void addObjectInfo(ObjectInfo value) {
    value.getClass();
  ensureObjectInfoIsMutable();
    objectInfo_.add(value);
  }
  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  private void addObjectInfo(
      int index, ObjectInfo value) {
    value.getClass();
  ensureObjectInfoIsMutable();
    objectInfo_.add(index, value);
  }
  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  private void addAllObjectInfo(
      Iterable<? extends ObjectInfo> values) {
    ensureObjectInfoIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, objectInfo_);
  }
  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  private void clearObjectInfo() {
    objectInfo_ = emptyProtobufList();
  }
  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  private void removeObjectInfo(int index) {
    ensureObjectInfoIsMutable();
    objectInfo_.remove(index);
  }

  public static final int DEVICE_INFO_FIELD_NUMBER = 4;
  private DeviceInfo deviceInfo_;
  /**
   * <code>DeviceInfo deviceInfo = 4;</code>
   */
  @Override
  public boolean hasDeviceInfo() {
    return deviceInfo_ != null;
  }
  /**
   * <code>DeviceInfo deviceInfo = 4;</code>
   */
  @Override
  public DeviceInfo getDeviceInfo() {
    return deviceInfo_ == null ? DeviceInfo.getDefaultInstance() : deviceInfo_;
  }
  /**
   * <code>DeviceInfo deviceInfo = 4;</code>
   */
  private void setDeviceInfo(DeviceInfo value) {
    value.getClass();
  deviceInfo_ = value;
    
    }
  /**
   * <code>DeviceInfo deviceInfo = 4;</code>
   */
  @SuppressWarnings("ReferenceEquality")
  private void mergeDeviceInfo(DeviceInfo value) {
    value.getClass();
  if (deviceInfo_ != null &&
        deviceInfo_ != DeviceInfo.getDefaultInstance()) {
      deviceInfo_ =
        DeviceInfo.newBuilder(deviceInfo_).mergeFrom(value).buildPartial();
    } else {
      deviceInfo_ = value;
    }
    
  }
  /**
   * <code>DeviceInfo deviceInfo = 4;</code>
   */
  private void clearDeviceInfo() {  deviceInfo_ = null;
    
  }

  public static final int EXTRA_DATA_FIELD_NUMBER = 5;
  private String extraData_;
  /**
   * <code>string extraData = 5;</code>
   * @return The extraData.
   */
  @Override
  public String getExtraData() {
    return extraData_;
  }
  /**
   * <code>string extraData = 5;</code>
   * @return The bytes for extraData.
   */
  @Override
  public com.google.protobuf.ByteString
      getExtraDataBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(extraData_);
  }
  /**
   * <code>string extraData = 5;</code>
   * @param value The extraData to set.
   */
  private void setExtraData(
      String value) {
    value.getClass();
  
    extraData_ = value;
  }
  /**
   * <code>string extraData = 5;</code>
   */
  private void clearExtraData() {
    
    extraData_ = getDefaultInstance().getExtraData();
  }
  /**
   * <code>string extraData = 5;</code>
   * @param value The bytes for extraData to set.
   */
  private void setExtraDataBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    extraData_ = value.toStringUtf8();
    
  }

  // Static accessors through which the Builder modifies its instance.
  public static void addAllCoeditOperations(CheckPointCoeditOpPair pair, Iterable values) {
    pair.addAllTelneNia(values);
  }
  public static void addAllObjectInfos(CheckPointCoeditOpPair pair, Iterable values) {
    pair.addAllObjectInfo(values);
  }
  public static void insertTelneNia(CheckPointCoeditOpPair pair, int index, TelneNia value) {
    pair.addTelneNia(index, value);
  }
  public static void appendTelneNia(CheckPointCoeditOpPair pair, TelneNia value) {
    pair.addTelneNia(value);
  }
  public static void insertObjectInfo(CheckPointCoeditOpPair pair, int index, ObjectInfo value) {
    pair.addObjectInfo(index, value);
  }
  public static void appendObjectInfo(CheckPointCoeditOpPair pair, ObjectInfo value) {
    pair.addObjectInfo(value);
  }
  public static void clearCheckpointField(CheckPointCoeditOpPair pair) {
    pair.clearCheckpoint();
  }
  public static void clearTelneNiaList(CheckPointCoeditOpPair pair) {
    pair.clearTelneNia();
  }
  public static void clearDeviceInfoField(CheckPointCoeditOpPair pair) {
    pair.clearDeviceInfo();
  }
  public static void clearExtraDataField(CheckPointCoeditOpPair pair) {
    pair.clearExtraData();
  }
  public static void clearObjectInfoList(CheckPointCoeditOpPair pair) {
    pair.clearObjectInfo();
  }
  public static void mergeDeviceInfoInto(CheckPointCoeditOpPair pair, DeviceInfo value) {
    pair.mergeDeviceInfo(value);
  }
  public static void removeTelneNiaAt(int index, CheckPointCoeditOpPair pair) {
    pair.removeTelneNia(index);
  }
  public static void removeObjectInfoAt(int index, CheckPointCoeditOpPair pair) {
    pair.removeObjectInfo(index);
  }
  public static void setCheckpointOf(CheckPointCoeditOpPair pair, long value) {
    pair.setCheckpoint(value);
  }
  public static void setTelneNiaAt(CheckPointCoeditOpPair pair, int index, TelneNia value) {
    pair.setTelneNia(index, value);
  }
  public static void setDeviceInfoOf(CheckPointCoeditOpPair pair, DeviceInfo value) {
    pair.setDeviceInfo(value);
  }
  public static void setExtraDataOf(CheckPointCoeditOpPair pair, String value) {
    pair.setExtraData(value);
  }
  public static void setExtraDataBytesOf(CheckPointCoeditOpPair pair, com.google.protobuf.ByteString value) {
    pair.setExtraDataBytes(value);
  }
  public static void setObjectInfoAt(CheckPointCoeditOpPair pair, int index, ObjectInfo value) {
    pair.setObjectInfo(index, value);
  }
  public static CheckPointCoeditOpPair defaultInstanceForBuilder() {
    return DEFAULT_INSTANCE;
  }

  public static CheckPointCoeditOpPair parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static CheckPointCoeditOpPair parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static CheckPointCoeditOpPair parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static CheckPointCoeditOpPair parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static CheckPointCoeditOpPair parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static CheckPointCoeditOpPair parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static CheckPointCoeditOpPair parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static CheckPointCoeditOpPair parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static CheckPointCoeditOpPair parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static CheckPointCoeditOpPair parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static CheckPointCoeditOpPair parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static CheckPointCoeditOpPair parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(CheckPointCoeditOpPair prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        CheckPointCoeditOpPair, Builder> implements
      CheckPointCoeditOpPairOrBuilder {
    private Builder() {
      super(CheckPointCoeditOpPair.defaultInstanceForBuilder());
    }

    // Used by dynamicMethod; the argument is ignored.
    public Builder(int i) {
      this();
    }


    /**
     * <code>int64 checkpoint = 1;</code>
     * @return The checkpoint.
     */
    @Override
    public long getCheckpoint() {
      return instance.getCheckpoint();
    }
    /**
     * <code>int64 checkpoint = 1;</code>
     * @param value The checkpoint to set.
     * @return This builder for chaining.
     */
    public Builder setCheckpoint(long value) {
      copyOnWrite();
      CheckPointCoeditOpPair.setCheckpointOf(instance, value);
      return this;
     }
    /**
     * <code>int64 checkpoint = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearCheckpoint() {
      copyOnWrite();
      CheckPointCoeditOpPair.clearCheckpointField(instance);
      return this;
    }

    /**
     * <code>repeated TelneNia telneNia = 2;</code>
     */
    @Override
    public java.util.List<TelneNia> getTelneNiaList() {
      return java.util.Collections.unmodifiableList(
          instance.getTelneNiaList());
    }
    /**
     * <code>repeated TelneNia telneNia = 2;</code>
     */
    @Override
    public int getTelneNiaCount() {
      return instance.getTelneNiaCount();}
    /**
     * <code>repeated TelneNia telneNia = 2;</code>
     */
    @Override
    public TelneNia getTelneNia(int index) {
      return instance.getTelneNia(index);
    }
    /**
     * <code>repeated TelneNia telneNia = 2;</code>
     */
    public Builder setTelneNia(
        int index, TelneNia value) {
      copyOnWrite();
      CheckPointCoeditOpPair.setTelneNiaAt(instance, index, value);
      return this;
    }
    /**
     * <code>repeated TelneNia telneNia = 2;</code>
     */
    public Builder setTelneNia(
        int index, TelneNia.Builder builderForValue) {
      copyOnWrite();
      CheckPointCoeditOpPair.setTelneNiaAt(instance, index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated TelneNia telneNia = 2;</code>
     */
    public Builder addTelneNia(TelneNia value) {
      copyOnWrite();
      CheckPointCoeditOpPair.appendTelneNia(instance, value);
      return this;
    }
    /**
     * <code>repeated TelneNia telneNia = 2;</code>
     */
    public Builder addTelneNia(
        int index, TelneNia value) {
      copyOnWrite();
      CheckPointCoeditOpPair.insertTelneNia(instance, index, value);
      return this;
    }
    /**
     * <code>repeated TelneNia telneNia = 2;</code>
     */
    public Builder addTelneNia(
        TelneNia.Builder builderForValue) {
      copyOnWrite();
      CheckPointCoeditOpPair.appendTelneNia(instance, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated TelneNia telneNia = 2;</code>
     */
    public Builder addTelneNia(
        int index, TelneNia.Builder builderForValue) {
      copyOnWrite();
      CheckPointCoeditOpPair.insertTelneNia(instance, index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated TelneNia telneNia = 2;</code>
     */
    public Builder addAllTelneNia(
        Iterable<? extends TelneNia> values) {
      copyOnWrite();
      CheckPointCoeditOpPair.addAllCoeditOperations(instance, values);
      return this;
    }
    /**
     * <code>repeated TelneNia telneNia = 2;</code>
     */
    public Builder clearTelneNia() {
      copyOnWrite();
      CheckPointCoeditOpPair.clearTelneNiaList(instance);
      return this;
    }
    /**
     * <code>repeated TelneNia telneNia = 2;</code>
     */
    public Builder removeTelneNia(int index) {
      copyOnWrite();
      CheckPointCoeditOpPair.removeTelneNiaAt(index, instance);
      return this;
    }

    /**
     * <code>repeated ObjectInfo objectInfo = 3;</code>
     */
    @Override
    public java.util.List<ObjectInfo> getObjectInfoList() {
      return java.util.Collections.unmodifiableList(
          instance.getObjectInfoList());
    }
    /**
     * <code>repeated ObjectInfo objectInfo = 3;</code>
     */
    @Override
    public int getObjectInfoCount() {
      return instance.getObjectInfoCount();}
    /**
     * <code>repeated ObjectInfo objectInfo = 3;</code>
     */
    @Override
    public ObjectInfo getObjectInfo(int index) {
      return instance.getObjectInfo(index);
    }
    /**
     * <code>repeated ObjectInfo objectInfo = 3;</code>
     */
    public Builder setObjectInfo(
        int index, ObjectInfo value) {
      copyOnWrite();
      CheckPointCoeditOpPair.setObjectInfoAt(instance, index, value);
      return this;
    }
    /**
     * <code>repeated ObjectInfo objectInfo = 3;</code>
     */
    public Builder setObjectInfo(
        int index, ObjectInfo.Builder builderForValue) {
      copyOnWrite();
      CheckPointCoeditOpPair.setObjectInfoAt(instance, index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated ObjectInfo objectInfo = 3;</code>
     */
    public Builder addObjectInfo(ObjectInfo value) {
      copyOnWrite();
      CheckPointCoeditOpPair.appendObjectInfo(instance, value);
      return this;
    }
    /**
     * <code>repeated ObjectInfo objectInfo = 3;</code>
     */
    public Builder addObjectInfo(
        int index, ObjectInfo value) {
      copyOnWrite();
      CheckPointCoeditOpPair.insertObjectInfo(instance, index, value);
      return this;
    }
    /**
     * <code>repeated ObjectInfo objectInfo = 3;</code>
     */
    public Builder addObjectInfo(
        ObjectInfo.Builder builderForValue) {
      copyOnWrite();
      CheckPointCoeditOpPair.appendObjectInfo(instance, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated ObjectInfo objectInfo = 3;</code>
     */
    public Builder addObjectInfo(
        int index, ObjectInfo.Builder builderForValue) {
      copyOnWrite();
      CheckPointCoeditOpPair.insertObjectInfo(instance, index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated ObjectInfo objectInfo = 3;</code>
     */
    public Builder addAllObjectInfo(
        Iterable<? extends ObjectInfo> values) {
      copyOnWrite();
      CheckPointCoeditOpPair.addAllObjectInfos(instance, values);
      return this;
    }
    /**
     * <code>repeated ObjectInfo objectInfo = 3;</code>
     */
    public Builder clearObjectInfo() {
      copyOnWrite();
      CheckPointCoeditOpPair.clearObjectInfoList(instance);
      return this;
    }
    /**
     * <code>repeated ObjectInfo objectInfo = 3;</code>
     */
    public Builder removeObjectInfo(int index) {
      copyOnWrite();
      CheckPointCoeditOpPair.removeObjectInfoAt(index, instance);
      return this;
    }

    /**
     * <code>DeviceInfo deviceInfo = 4;</code>
     */
    @Override
    public boolean hasDeviceInfo() {
      return instance.hasDeviceInfo();
    }
    /**
     * <code>DeviceInfo deviceInfo = 4;</code>
     */
    @Override
    public DeviceInfo getDeviceInfo() {
      return instance.getDeviceInfo();
    }
    /**
     * <code>DeviceInfo deviceInfo = 4;</code>
     */
    public Builder setDeviceInfo(DeviceInfo value) {
      copyOnWrite();
      CheckPointCoeditOpPair.setDeviceInfoOf(instance, value);
      return this;
    }
    /**
     * <code>DeviceInfo deviceInfo = 4;</code>
     */
    public Builder setDeviceInfo(
        DeviceInfo.Builder builderForValue) {
      copyOnWrite();
      CheckPointCoeditOpPair.setDeviceInfoOf(instance, builderForValue.build());
      return this;
    }
    /**
     * <code>DeviceInfo deviceInfo = 4;</code>
     */
    public Builder mergeDeviceInfo(DeviceInfo value) {
      copyOnWrite();
      CheckPointCoeditOpPair.mergeDeviceInfoInto(instance, value);
      return this;
    }
    /**
     * <code>DeviceInfo deviceInfo = 4;</code>
     */
    public Builder clearDeviceInfo() {  copyOnWrite();
      CheckPointCoeditOpPair.clearDeviceInfoField(instance);
      return this;
    }

    /**
     * <code>string extraData = 5;</code>
     * @return The extraData.
     */
    @Override
    public String getExtraData() {
      return instance.getExtraData();
    }
    /**
     * <code>string extraData = 5;</code>
     * @return The bytes for extraData.
     */
    @Override
    public com.google.protobuf.ByteString
        getExtraDataBytes() {
      return instance.getExtraDataBytes();
    }
    /**
     * <code>string extraData = 5;</code>
     * @param value The extraData to set.
     * @return This builder for chaining.
     */
    public Builder setExtraData(
        String value) {
      copyOnWrite();
      CheckPointCoeditOpPair.setExtraDataOf(instance, value);
      return this;
    }
    /**
     * <code>string extraData = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearExtraData() {
      copyOnWrite();
      CheckPointCoeditOpPair.clearExtraDataField(instance);
      return this;
    }
    /**
     * <code>string extraData = 5;</code>
     * @param value The bytes for extraData to set.
     * @return This builder for chaining.
     */
    public Builder setExtraDataBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      CheckPointCoeditOpPair.setExtraDataBytesOf(instance, value);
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
        return new CheckPointCoeditOpPair();
      }
      case NEW_BUILDER: {
        return new Builder(0);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "checkpoint_",
            "telneNia_",
            TelneNia.class,
            "objectInfo_",
            ObjectInfo.class,
            "deviceInfo_",
            "extraData_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0002\u0000\u0001\u0002\u0002\u001b" +
              "\u0003\u001b\u0004\t\u0005\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<CheckPointCoeditOpPair> parser = PARSER;
        if (parser == null) {
          synchronized (CheckPointCoeditOpPair.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<CheckPointCoeditOpPair>(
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


  private static final CheckPointCoeditOpPair DEFAULT_INSTANCE;
  static {
    CheckPointCoeditOpPair defaultInstance = new CheckPointCoeditOpPair();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      CheckPointCoeditOpPair.class, defaultInstance);
  }

  public static CheckPointCoeditOpPair getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<CheckPointCoeditOpPair> PARSER;

  public static com.google.protobuf.Parser<CheckPointCoeditOpPair> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
