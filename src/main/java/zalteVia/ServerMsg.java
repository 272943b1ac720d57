package zalteVia;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code zalteVia.ServerMsg}
 */
public final class ServerMsg extends
        GeneratedMessageLite<ServerMsg, ServerMsg.Builder> implements
        // @@protoc_insertion_point(message_implements:zalteVia.ServerMsg)
        ServerMsgOrBuilder {
  private ServerMsg() {
    channelId_ = "";
    deviceInfo_ = emptyProtobufList();
    dvcId_ = "";
  }
  public static final int RESPONSE_RESULT_FIELD_NUMBER = 1;
  private ResponseResult responseResult_;
  /**
   * <code>.zalteVia.ResponseResult response_result = 1;</code>
   */
  @Override
  public boolean hasResponseResult() {
    return responseResult_ != null;
  }
  /**
   * <code>.zalteVia.ResponseResult response_result = 1;</code>
   */
  @Override
  public ResponseResult getResponseResult() {
    return responseResult_ == null ? ResponseResult.getDefaultInstance() : responseResult_;
  }
  /**
   * <code>.zalteVia.ResponseResult response_result = 1;</code>
   */
  private void setResponseResult(ResponseResult value) {
    value.getClass();
  responseResult_ = value;

  }
  public static void applyResponseResult(ServerMsg instance, ResponseResult value) {
    instance.setResponseResult(value);
  }

  /**
   * <code>.zalteVia.ResponseResult response_result = 1;</code>
   */
  @SuppressWarnings("ReferenceEquality")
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
  public static void applyMergeResponseResult(ServerMsg instance, ResponseResult value) {
    instance.mergeResponseResult(value);
  }

  /**
   * <code>.zalteVia.ResponseResult response_result = 1;</code>
   */
  private void clearResponseResult() {  responseResult_ = null;

  }
  public static void applyClearResponseResult(ServerMsg instance) {
    instance.clearResponseResult();
  }

  public static final int CHANNEL_ID_FIELD_NUMBER = 2;
  private String channelId_;
  /**
   * <code>string channel_id = 2;</code>
   * @return The channelId.
   */
  @Override
  public String getChannelId() {
    return channelId_;
  }
  /**
   * <code>string channel_id = 2;</code>
   * @return The bytes for channelId.
   */
  @Override
  public ByteString getChannelIdBytes() {
    return ByteString.copyFromUtf8(channelId_);
  }
  /**
   * <code>string channel_id = 2;</code>
   * @param value The channelId to set.
   */
  private void setChannelId(
      String value) {
      value.getClass();
    channelId_ = value;
  }
  public static void applyChannelId(ServerMsg instance, String value) {
    instance.setChannelId(value);
  }

  /**
   * <code>string channel_id = 2;</code>
   */
  private void clearChannelId() {
    
    channelId_ = getDefaultInstance().getChannelId();
  }
  public static void applyClearChannelId(ServerMsg instance) {
    instance.clearChannelId();
  }

  /**
   * <code>string channel_id = 2;</code>
   * @param value The bytes for channelId to set.
   */
  private void setChannelIdBytes(
      ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    channelId_ = value.toStringUtf8();
  }
  public static void applyChannelIdBytes(ServerMsg instance, ByteString value) {
    instance.setChannelIdBytes(value);
  }

  public static final int SERVER_CMD_FIELD_NUMBER = 3;
  private int serverCmd_;
  /**
   * <code>.zalteVia.ServerCmd server_cmd = 3;</code>
   * @return The enum numeric value on the wire for serverCmd.
   */
  @Override
  public int getServerCmdValue() {
    return serverCmd_;
  }
  /**
   * <code>.zalteVia.ServerCmd server_cmd = 3;</code>
   * @param value The enum numeric value on the wire for serverCmd to set.
   */
  private void setServerCmdValue(int value) {
      serverCmd_ = value;
  }
  public static void applyServerCmdValue(ServerMsg instance, int value) {
    instance.setServerCmdValue(value);
  }

  /**
   * <code>.zalteVia.ServerCmd server_cmd = 3;</code>
   * @return The serverCmd.
   */
  @Override
  public ServerCmd getServerCmd() {
    ServerCmd result = ServerCmd.forNumber(serverCmd_);
    return result == null ? ServerCmd.UNRECOGNIZED : result;
  }
  /**
   * <code>.zalteVia.ServerCmd server_cmd = 3;</code>
   * @param value The serverCmd to set.
   */
  private void setServerCmd(ServerCmd value) {
    serverCmd_ = value.getNumber();

  }
  public static void applyServerCmd(ServerMsg instance, ServerCmd value) {
    instance.setServerCmd(value);
  }

  public static final int CHECKPOINT_COEDITOP_PAIR_FIELD_NUMBER = 4;
  private CheckPointCoeditOpPair checkpointCoeditopPair_;
  /**
   * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 4;</code>
   */
  @Override
  public boolean hasCheckpointCoeditopPair() {
    return checkpointCoeditopPair_ != null;
  }
  /**
   * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 4;</code>
   */
  @Override
  public CheckPointCoeditOpPair getCheckpointCoeditopPair() {
    return checkpointCoeditopPair_ == null ? CheckPointCoeditOpPair.getDefaultInstance() : checkpointCoeditopPair_;
  }
  /**
   * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 4;</code>
   */
  private void setCheckpointCoeditopPair(CheckPointCoeditOpPair value) {
    value.getClass();
  checkpointCoeditopPair_ = value;

  }
  public static void applyCheckpointCoeditopPair(ServerMsg instance, CheckPointCoeditOpPair value) {
    instance.setCheckpointCoeditopPair(value);
  }

  /**
   * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 4;</code>
   */
  @SuppressWarnings("ReferenceEquality")
  private void mergeCheckpointCoeditopPair(CheckPointCoeditOpPair value) {
    value.getClass();
  if (checkpointCoeditopPair_ != null &&
        checkpointCoeditopPair_ != CheckPointCoeditOpPair.getDefaultInstance()) {
      checkpointCoeditopPair_ =
        CheckPointCoeditOpPair.newBuilder(checkpointCoeditopPair_).mergeFrom(value).buildPartial();
    } else {
      checkpointCoeditopPair_ = value;
    }

  }
  public static void applyMergeCheckpointCoeditopPair(ServerMsg instance, CheckPointCoeditOpPair value) {
    instance.mergeCheckpointCoeditopPair(value);
  }

  /**
   * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 4;</code>
   */
  private void clearCheckpointCoeditopPair() {  checkpointCoeditopPair_ = null;

  }
  public static void applyClearCheckpointCoeditopPair(ServerMsg instance) {
    instance.clearCheckpointCoeditopPair();
  }

  public static final int SESSION_VALID_TIME_FIELD_NUMBER = 5;
  private long sessionValidTime_;
  /**
   * <code>int64 session_valid_time = 5;</code>
   * @return The sessionValidTime.
   */
  @Override
  public long getSessionValidTime() {
    return sessionValidTime_;
  }
  /**
   * <code>int64 session_valid_time = 5;</code>
   * @param value The sessionValidTime to set.
   */
  private void setSessionValidTime(long value) {

    sessionValidTime_ = value;
  }
  public static void applySessionValidTime(ServerMsg instance, long value) {
    instance.setSessionValidTime(value);
  }

  /**
   * <code>int64 session_valid_time = 5;</code>
   */
  private void clearSessionValidTime() {

    sessionValidTime_ = 0L;
  }
  public static void applyClearSessionValidTime(ServerMsg instance) {
    instance.clearSessionValidTime();
  }

  public static final int EVENT_INFO_FIELD_NUMBER = 6;
  private EventInfo eventInfo_;
  /**
   * <code>.zalteVia.EventInfo event_info = 6;</code>
   */
  @Override
  public boolean hasEventInfo() {
    return eventInfo_ != null;
  }
  /**
   * <code>.zalteVia.EventInfo event_info = 6;</code>
   */
  @Override
  public EventInfo getEventInfo() {
    return eventInfo_ == null ? EventInfo.getDefaultInstance() : eventInfo_;
  }
  /**
   * <code>.zalteVia.EventInfo event_info = 6;</code>
   */
  private void setEventInfo(EventInfo value) {
    value.getClass();
  eventInfo_ = value;

  }
  public static void applyEventInfo(ServerMsg instance, EventInfo value) {
    instance.setEventInfo(value);
  }

  /**
   * <code>.zalteVia.EventInfo event_info = 6;</code>
   */
  @SuppressWarnings("ReferenceEquality")
  private void mergeEventInfo(EventInfo value) {
    value.getClass();
  if (eventInfo_ != null &&
        eventInfo_ != EventInfo.getDefaultInstance()) {
      eventInfo_ =
        EventInfo.newBuilder(eventInfo_).mergeFrom(value).buildPartial();
    } else {
      eventInfo_ = value;
    }

  }
  public static void applyMergeEventInfo(ServerMsg instance, EventInfo value) {
    instance.mergeEventInfo(value);
  }

  /**
   * <code>.zalteVia.EventInfo event_info = 6;</code>
   */
  private void clearEventInfo() {  eventInfo_ = null;

  }
  public static void applyClearEventInfo(ServerMsg instance) {
    instance.clearEventInfo();
  }

  public static final int DEVICE_INFO_FIELD_NUMBER = 7;
  private Internal.ProtobufList<DeviceInfo> deviceInfo_;
  /**
   * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
   */
  @Override
  public List<DeviceInfo> getDeviceInfoList() {
    return deviceInfo_;
  }
  /**
   * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
   */
  public List<? extends DeviceInfoOrBuilder>
      getDeviceInfoOrBuilderList() {
    return deviceInfo_;
  }
  /**
   * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
   */
  @Override
  public int getDeviceInfoCount() {
    return deviceInfo_.size();
  }
  /**
   * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
   */
  @Override
  public DeviceInfo getDeviceInfo(int index) {
    return deviceInfo_.get(index);
  }
  /**
   * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
   */
  public DeviceInfoOrBuilder getDeviceInfoOrBuilder(
      int index) {
    return deviceInfo_.get(index);
  }
  private void ensureDeviceInfoIsMutable() {
    Internal.ProtobufList<DeviceInfo> tmp = deviceInfo_;
    if (!tmp.isModifiable()) {
      deviceInfo_ =
          GeneratedMessageLite.mutableCopy(tmp);
    }
  }

  /**
   * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
   */
  private void setDeviceInfo(
      int index, DeviceInfo value) {
    value.getClass();
  ensureDeviceInfoIsMutable();
    deviceInfo_.set(index, value);
  }
  public static void applyDeviceInfo(ServerMsg instance, int index, DeviceInfo value) {
    instance.setDeviceInfo(index, value);
  }

  /**
   * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
   */
  private void addDeviceInfo(DeviceInfo value) {
    value.getClass();
  ensureDeviceInfoIsMutable();
    deviceInfo_.add(value);
  }
  public static void applyAddDeviceInfo(ServerMsg instance, DeviceInfo value) {
    instance.addDeviceInfo(value);
  }

  /**
   * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
   */
  private void addDeviceInfo(
      int index, DeviceInfo value) {
    value.getClass();
  ensureDeviceInfoIsMutable();
    deviceInfo_.add(index, value);
  }
  public static void applyAddDeviceInfoAt(ServerMsg instance, int index, DeviceInfo value) {
    instance.addDeviceInfo(index, value);
  }

  /**
   * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
   */
  private void addAllDeviceInfo(
      Iterable<? extends DeviceInfo> values) {
    ensureDeviceInfoIsMutable();
    AbstractMessageLite.addAll(
        values, deviceInfo_);
  }
  public static void applyAddAllDeviceInfo(ServerMsg instance, Iterable<? extends DeviceInfo> value) {
    instance.addAllDeviceInfo(value);
  }

  /**
   * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
   */
  private void clearDeviceInfo() {
    deviceInfo_ = emptyProtobufList();
  }
  public static void applyClearDeviceInfo(ServerMsg instance) {
    instance.clearDeviceInfo();
  }

  /**
   * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
   */
  private void removeDeviceInfo(int index) {
    ensureDeviceInfoIsMutable();
    deviceInfo_.remove(index);
  }
  public static void applyRemoveDeviceInfo(ServerMsg instance, int index) {
    instance.removeDeviceInfo(index);
  }

  public static final int CONNECTED_DEVICE_CNT_FIELD_NUMBER = 8;
  private long connectedDeviceCnt_;
  /**
   * <code>int64 connected_device_cnt = 8;</code>
   * @return The connectedDeviceCnt.
   */
  @Override
  public long getConnectedDeviceCnt() {
    return connectedDeviceCnt_;
  }
  /**
   * <code>int64 connected_device_cnt = 8;</code>
   * @param value The connectedDeviceCnt to set.
   */
  private void setConnectedDeviceCnt(long value) {

    connectedDeviceCnt_ = value;
  }
  public static void applyConnectedDeviceCnt(ServerMsg instance, long value) {
    instance.setConnectedDeviceCnt(value);
  }

  /**
   * <code>int64 connected_device_cnt = 8;</code>
   */
  private void clearConnectedDeviceCnt() {

    connectedDeviceCnt_ = 0L;
  }
  public static void applyClearConnectedDeviceCnt(ServerMsg instance) {
    instance.clearConnectedDeviceCnt();
  }

  public static final int WORKSPACE_BLOCKED_FIELD_NUMBER = 9;
  private boolean workspaceBlocked_;
  /**
   * <code>bool workspace_blocked = 9;</code>
   * @return The workspaceBlocked.
   */
  @Override
  public boolean getWorkspaceBlocked() {
    return workspaceBlocked_;
  }
  /**
   * <code>bool workspace_blocked = 9;</code>
   * @param value The workspaceBlocked to set.
   */
  private void setWorkspaceBlocked(boolean value) {

    workspaceBlocked_ = value;
  }
  public static void applyWorkspaceBlocked(ServerMsg instance, boolean value) {
    instance.setWorkspaceBlocked(value);
  }

  /**
   * <code>bool workspace_blocked = 9;</code>
   */
  private void clearWorkspaceBlocked() {

    workspaceBlocked_ = false;
  }
  public static void applyClearWorkspaceBlocked(ServerMsg instance) {
    instance.clearWorkspaceBlocked();
  }

  public static final int WORKSPACE_VERSION_FIELD_NUMBER = 10;
  private long workspaceVersion_;
  /**
   * <code>int64 workspace_version = 10;</code>
   * @return The workspaceVersion.
   */
  @Override
  public long getWorkspaceVersion() {
    return workspaceVersion_;
  }
  /**
   * <code>int64 workspace_version = 10;</code>
   * @param value The workspaceVersion to set.
   */
  private void setWorkspaceVersion(long value) {

    workspaceVersion_ = value;
  }
  public static void applyWorkspaceVersion(ServerMsg instance, long value) {
    instance.setWorkspaceVersion(value);
  }

  /**
   * <code>int64 workspace_version = 10;</code>
   */
  private void clearWorkspaceVersion() {

    workspaceVersion_ = 0L;
  }
  public static void applyClearWorkspaceVersion(ServerMsg instance) {
    instance.clearWorkspaceVersion();
  }

  public static final int POLICY_INFO_FIELD_NUMBER = 11;
  private PolicyInfo policyInfo_;
  /**
   * <code>.zalteVia.PolicyInfo policy_info = 11;</code>
   */
  @Override
  public boolean hasPolicyInfo() {
    return policyInfo_ != null;
  }
  /**
   * <code>.zalteVia.PolicyInfo policy_info = 11;</code>
   */
  @Override
  public PolicyInfo getPolicyInfo() {
    return policyInfo_ == null ? PolicyInfo.getDefaultInstance() : policyInfo_;
  }
  /**
   * <code>.zalteVia.PolicyInfo policy_info = 11;</code>
   */
  private void setPolicyInfo(PolicyInfo value) {
    value.getClass();
  policyInfo_ = value;

  }
  public static void applyPolicyInfo(ServerMsg instance, PolicyInfo value) {
    instance.setPolicyInfo(value);
  }

  /**
   * <code>.zalteVia.PolicyInfo policy_info = 11;</code>
   */
  @SuppressWarnings("ReferenceEquality")
  private void mergePolicyInfo(PolicyInfo value) {
    value.getClass();
  if (policyInfo_ != null &&
        policyInfo_ != PolicyInfo.getDefaultInstance()) {
      policyInfo_ =
        PolicyInfo.newBuilder(policyInfo_).mergeFrom(value).buildPartial();
    } else {
      policyInfo_ = value;
    }

  }
  public static void applyMergePolicyInfo(ServerMsg instance, PolicyInfo value) {
    instance.mergePolicyInfo(value);
  }

  /**
   * <code>.zalteVia.PolicyInfo policy_info = 11;</code>
   */
  private void clearPolicyInfo() {  policyInfo_ = null;

  }
  public static void applyClearPolicyInfo(ServerMsg instance) {
    instance.clearPolicyInfo();
  }

  public static final int DVC_ID_FIELD_NUMBER = 12;
  private String dvcId_;
  /**
   * <code>string dvc_id = 12;</code>
   * @return The dvcId.
   */
  @Override
  public String getDvcId() {
    return dvcId_;
  }
  /**
   * <code>string dvc_id = 12;</code>
   * @return The bytes for dvcId.
   */
  @Override
  public ByteString getDvcIdBytes() {
    return ByteString.copyFromUtf8(dvcId_);
  }
  /**
   * <code>string dvc_id = 12;</code>
   * @param value The dvcId to set.
   */
  private void setDvcId(
      String value) {
      value.getClass();
    dvcId_ = value;
  }
  public static void applyDvcId(ServerMsg instance, String value) {
    instance.setDvcId(value);
  }

  /**
   * <code>string dvc_id = 12;</code>
   */
  private void clearDvcId() {
    
    dvcId_ = getDefaultInstance().getDvcId();
  }
  public static void applyClearDvcId(ServerMsg instance) {
    instance.clearDvcId();
  }

  /**
   * <code>string dvc_id = 12;</code>
   * @param value The bytes for dvcId to set.
   */
  private void setDvcIdBytes(
      ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    dvcId_ = value.toStringUtf8();
  }
  public static void applyDvcIdBytes(ServerMsg instance, ByteString value) {
    instance.setDvcIdBytes(value);
  }

  public static ServerMsg parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ServerMsg parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ServerMsg parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ServerMsg parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ServerMsg parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ServerMsg parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ServerMsg parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ServerMsg parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ServerMsg parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ServerMsg parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ServerMsg parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ServerMsg parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ServerMsg prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code zalteVia.ServerMsg}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ServerMsg, Builder> implements
      // @@protoc_insertion_point(builder_implements:zalteVia.ServerMsg)
      ServerMsgOrBuilder {
    // Construct using zalteVia.ServerMsg.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder(int i) {
      this();
    }


    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    @Override
    public boolean hasResponseResult() {
      return instance.hasResponseResult();
    }
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    @Override
    public ResponseResult getResponseResult() {
      return instance.getResponseResult();
    }
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    public Builder setResponseResult(ResponseResult value) {
      copyOnWrite();
      applyResponseResult(instance, value);
      return this;
    }
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    public Builder setResponseResult(
        ResponseResult.Builder builderForValue) {
      copyOnWrite();
      applyResponseResult(instance, builderForValue.build());
      return this;
    }
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    public Builder mergeResponseResult(ResponseResult value) {
      copyOnWrite();
      applyMergeResponseResult(instance, value);
      return this;
    }
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    public Builder clearResponseResult() { copyOnWrite();
      applyClearResponseResult(instance);
      return this;
    }

    /**
     * <code>string channel_id = 2;</code>
     * @return The channelId.
     */
    @Override
    public String getChannelId() {
      return instance.getChannelId();
    }
    /**
     * <code>string channel_id = 2;</code>
     * @return The bytes for channelId.
     */
    @Override
    public ByteString getChannelIdBytes() {
      return instance.getChannelIdBytes();
    }
    /**
     * <code>string channel_id = 2;</code>
     * @param value The channelId to set.
     * @return This builder for chaining.
     */
    public Builder setChannelId(
        String value) {
      copyOnWrite();
      applyChannelId(instance, value);
      return this;
    }
    /**
     * <code>string channel_id = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearChannelId() { copyOnWrite();
      applyClearChannelId(instance);
      return this;
    }
    /**
     * <code>string channel_id = 2;</code>
     * @param value The bytes for channelId to set.
     * @return This builder for chaining.
     */
    public Builder setChannelIdBytes(
        ByteString value) {
      copyOnWrite();
      applyChannelIdBytes(instance, value);
      return this;
    }

    /**
     * <code>.zalteVia.ServerCmd server_cmd = 3;</code>
     * @return The enum numeric value on the wire for serverCmd.
     */
    @Override
    public int getServerCmdValue() {
      return instance.getServerCmdValue();
    }
    /**
     * <code>.zalteVia.ServerCmd server_cmd = 3;</code>
     * @param value The enum numeric value on the wire for serverCmd to set.
     * @return This builder for chaining.
     */
    public Builder setServerCmdValue(int value) {
      copyOnWrite();
      applyServerCmdValue(instance, value);
      return this;
    }
    /**
     * <code>.zalteVia.ServerCmd server_cmd = 3;</code>
     * @return The serverCmd.
     */
    @Override
    public ServerCmd getServerCmd() {
      return instance.getServerCmd();
    }
    /**
     * <code>.zalteVia.ServerCmd server_cmd = 3;</code>
     * @param value The serverCmd to set.
     * @return This builder for chaining.
     */
    public Builder setServerCmd(ServerCmd value) {
      copyOnWrite();
      applyServerCmd(instance, value);
      return this;
    }

    /**
     * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 4;</code>
     */
    @Override
    public boolean hasCheckpointCoeditopPair() {
      return instance.hasCheckpointCoeditopPair();
    }
    /**
     * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 4;</code>
     */
    @Override
    public CheckPointCoeditOpPair getCheckpointCoeditopPair() {
      return instance.getCheckpointCoeditopPair();
    }
    /**
     * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 4;</code>
     */
    public Builder setCheckpointCoeditopPair(CheckPointCoeditOpPair value) {
      copyOnWrite();
      applyCheckpointCoeditopPair(instance, value);
      return this;
    }
    /**
     * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 4;</code>
     */
    public Builder setCheckpointCoeditopPair(
        CheckPointCoeditOpPair.Builder builderForValue) {
      copyOnWrite();
      applyCheckpointCoeditopPair(instance, builderForValue.build());
      return this;
    }
    /**
     * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 4;</code>
     */
    public Builder mergeCheckpointCoeditopPair(CheckPointCoeditOpPair value) {
      copyOnWrite();
      applyMergeCheckpointCoeditopPair(instance, value);
      return this;
    }
    /**
     * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 4;</code>
     */
    public Builder clearCheckpointCoeditopPair() { copyOnWrite();
      applyClearCheckpointCoeditopPair(instance);
      return this;
    }

    /**
     * <code>int64 session_valid_time = 5;</code>
     * @return The sessionValidTime.
     */
    @Override
    public long getSessionValidTime() {
      return instance.getSessionValidTime();
    }
    /**
     * <code>int64 session_valid_time = 5;</code>
     * @param value The sessionValidTime to set.
     * @return This builder for chaining.
     */
    public Builder setSessionValidTime(long value) {
      copyOnWrite();
      applySessionValidTime(instance, value);
      return this;
    }
    /**
     * <code>int64 session_valid_time = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearSessionValidTime() { copyOnWrite();
      applyClearSessionValidTime(instance);
      return this;
    }

    /**
     * <code>.zalteVia.EventInfo event_info = 6;</code>
     */
    @Override
    public boolean hasEventInfo() {
      return instance.hasEventInfo();
    }
    /**
     * <code>.zalteVia.EventInfo event_info = 6;</code>
     */
    @Override
    public EventInfo getEventInfo() {
      return instance.getEventInfo();
    }
    /**
     * <code>.zalteVia.EventInfo event_info = 6;</code>
     */
    public Builder setEventInfo(EventInfo value) {
      copyOnWrite();
      applyEventInfo(instance, value);
      return this;
    }
    /**
     * <code>.zalteVia.EventInfo event_info = 6;</code>
     */
    public Builder setEventInfo(
        EventInfo.Builder builderForValue) {
      copyOnWrite();
      applyEventInfo(instance, builderForValue.build());
      return this;
    }
    /**
     * <code>.zalteVia.EventInfo event_info = 6;</code>
     */
    public Builder mergeEventInfo(EventInfo value) {
      copyOnWrite();
      applyMergeEventInfo(instance, value);
      return this;
    }
    /**
     * <code>.zalteVia.EventInfo event_info = 6;</code>
     */
    public Builder clearEventInfo() { copyOnWrite();
      applyClearEventInfo(instance);
      return this;
    }

    /**
     * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
     */
    @Override
    public List<DeviceInfo> getDeviceInfoList() {
      return Collections.unmodifiableList(
          instance.getDeviceInfoList());
    }
    /**
     * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
     */
    @Override
    public int getDeviceInfoCount() {
      return instance.getDeviceInfoCount();
    }/**
     * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
     */
    @Override
    public DeviceInfo getDeviceInfo(int index) {
      return instance.getDeviceInfo(index);
    }
    /**
     * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
     */
    public Builder setDeviceInfo(
        int index, DeviceInfo value) {
      copyOnWrite();
      applyDeviceInfo(instance, index, value);
      return this;
    }
    /**
     * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
     */
    public Builder setDeviceInfo(
        int index, DeviceInfo.Builder builderForValue) {
      copyOnWrite();
      applyDeviceInfo(instance, index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
     */
    public Builder addDeviceInfo(DeviceInfo value) {
      copyOnWrite();
      applyAddDeviceInfo(instance, value);
      return this;
    }
    /**
     * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
     */
    public Builder addDeviceInfo(
        int index, DeviceInfo value) {
      copyOnWrite();
      applyAddDeviceInfoAt(instance, index, value);
      return this;
    }
    /**
     * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
     */
    public Builder addDeviceInfo(
        DeviceInfo.Builder builderForValue) {
      copyOnWrite();
      applyAddDeviceInfo(instance, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
     */
    public Builder addDeviceInfo(
        int index, DeviceInfo.Builder builderForValue) {
      copyOnWrite();
      applyAddDeviceInfoAt(instance, index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
     */
    public Builder addAllDeviceInfo(
        Iterable<? extends DeviceInfo> values) {
      copyOnWrite();
      applyAddAllDeviceInfo(instance, values);
      return this;
    }
    /**
     * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
     */
    public Builder clearDeviceInfo() { copyOnWrite();
      applyClearDeviceInfo(instance);
      return this;
    }
    /**
     * <code>repeated .zalteVia.DeviceInfo device_info = 7;</code>
     */
    public Builder removeDeviceInfo(int index) {
      copyOnWrite();
      applyRemoveDeviceInfo(instance, index);
      return this;
    }

    /**
     * <code>int64 connected_device_cnt = 8;</code>
     * @return The connectedDeviceCnt.
     */
    @Override
    public long getConnectedDeviceCnt() {
      return instance.getConnectedDeviceCnt();
    }
    /**
     * <code>int64 connected_device_cnt = 8;</code>
     * @param value The connectedDeviceCnt to set.
     * @return This builder for chaining.
     */
    public Builder setConnectedDeviceCnt(long value) {
      copyOnWrite();
      applyConnectedDeviceCnt(instance, value);
      return this;
    }
    /**
     * <code>int64 connected_device_cnt = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearConnectedDeviceCnt() { copyOnWrite();
      applyClearConnectedDeviceCnt(instance);
      return this;
    }

    /**
     * <code>bool workspace_blocked = 9;</code>
     * @return The workspaceBlocked.
     */
    @Override
    public boolean getWorkspaceBlocked() {
      return instance.getWorkspaceBlocked();
    }
    /**
     * <code>bool workspace_blocked = 9;</code>
     * @param value The workspaceBlocked to set.
     * @return This builder for chaining.
     */
    public Builder setWorkspaceBlocked(boolean value) {
      copyOnWrite();
      applyWorkspaceBlocked(instance, value);
      return this;
    }
    /**
     * <code>bool workspace_blocked = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearWorkspaceBlocked() { copyOnWrite();
      applyClearWorkspaceBlocked(instance);
      return this;
    }

    /**
     * <code>int64 workspace_version = 10;</code>
     * @return The workspaceVersion.
     */
    @Override
    public long getWorkspaceVersion() {
      return instance.getWorkspaceVersion();
    }
    /**
     * <code>int64 workspace_version = 10;</code>
     * @param value The workspaceVersion to set.
     * @return This builder for chaining.
     */
    public Builder setWorkspaceVersion(long value) {
      copyOnWrite();
      applyWorkspaceVersion(instance, value);
      return this;
    }
    /**
     * <code>int64 workspace_version = 10;</code>
     * @return This builder for chaining.
     */
    public Builder clearWorkspaceVersion() { copyOnWrite();
      applyClearWorkspaceVersion(instance);
      return this;
    }

    /**
     * <code>.zalteVia.PolicyInfo policy_info = 11;</code>
     */
    @Override
    public boolean hasPolicyInfo() {
      return instance.hasPolicyInfo();
    }/**
     * <code>.zalteVia.PolicyInfo policy_info = 11;</code>
     */
    @Override
    public PolicyInfo getPolicyInfo() {
      return instance.getPolicyInfo();
    }
    /**
     * <code>.zalteVia.PolicyInfo policy_info = 11;</code>
     */
    public Builder setPolicyInfo(PolicyInfo value) {
      copyOnWrite();
      applyPolicyInfo(instance, value);
      return this;
    }
    /**
     * <code>.zalteVia.PolicyInfo policy_info = 11;</code>
     */
    public Builder setPolicyInfo(
        PolicyInfo.Builder builderForValue) {
      copyOnWrite();
      applyPolicyInfo(instance, builderForValue.build());
      return this;
    }
    /**
     * <code>.zalteVia.PolicyInfo policy_info = 11;</code>
     */
    public Builder mergePolicyInfo(PolicyInfo value) {
      copyOnWrite();
      applyMergePolicyInfo(instance, value);
      return this;
    }
    /**
     * <code>.zalteVia.PolicyInfo policy_info = 11;</code>
     */
    public Builder clearPolicyInfo() { copyOnWrite();
      applyClearPolicyInfo(instance);
      return this;
    }

    /**
     * <code>string dvc_id = 12;</code>
     * @return The dvcId.
     */
    @Override
    public String getDvcId() {
      return instance.getDvcId();
    }
    /**
     * <code>string dvc_id = 12;</code>
     * @return The bytes for dvcId.
     */
    @Override
    public ByteString getDvcIdBytes() {
      return instance.getDvcIdBytes();
    }
    /**
     * <code>string dvc_id = 12;</code>
     * @param value The dvcId to set.
     * @return This builder for chaining.
     */
    public Builder setDvcId(
        String value) {
      copyOnWrite();
      applyDvcId(instance, value);
      return this;
    }
    /**
     * <code>string dvc_id = 12;</code>
     * @return This builder for chaining.
     */
    public Builder clearDvcId() { copyOnWrite();
      applyClearDvcId(instance);
      return this;
    }
    /**
     * <code>string dvc_id = 12;</code>
     * @param value The bytes for dvcId to set.
     * @return This builder for chaining.
     */
    public Builder setDvcIdBytes(
        ByteString value) {
      copyOnWrite();
      applyDvcIdBytes(instance, value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:zalteVia.ServerMsg)
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ServerMsg();
      }
      case NEW_BUILDER: {
        return new Builder(0);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "responseResult_",
            "channelId_",
            "serverCmd_",
            "checkpointCoeditopPair_",
            "sessionValidTime_",
            "eventInfo_",
            "deviceInfo_",
            DeviceInfo.class,
            "connectedDeviceCnt_",
            "workspaceBlocked_",
            "workspaceVersion_",
            "policyInfo_",
            "dvcId_",
          };
          String info =
              "\u0000\f\u0000\u0000\u0001\f\f\u0000\u0001\u0000\u0001\t\u0002\u0208\u0003\f\u0004\t\u0005\u0002" +
              "\u0006\t\u0007\u001b\b\u0002\t\u0007\n\u0002\u000b\t\f\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ServerMsg> parser = PARSER;
        if (parser == null) {
          synchronized (ServerMsg.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ServerMsg>(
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


  // @@protoc_insertion_point(class_scope:zalteVia.ServerMsg)
  private static final ServerMsg DEFAULT_INSTANCE;
  static {
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = new ServerMsg();
    GeneratedMessageLite.registerDefaultInstance(
      ServerMsg.class, DEFAULT_INSTANCE);
  }

  public static ServerMsg getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  // Default instance handed to a new Builder
  public static ServerMsg defaultInstanceForBuilder() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ServerMsg> PARSER;

  public static Parser<ServerMsg> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
