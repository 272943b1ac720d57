package zalteVia;

/**
 * Only the message fields responseResult, eventInfo, checkpointCoeditopPair and policyInfo have a
 * has method. For workspaceVersion, sessionValidTime, connectedDeviceCnt and workspaceBlocked, an
 * unset value cannot be told from zero or false. Use getServerCmdValue to read the raw number,
 * because ServerCmd.getNumber throws for UNRECOGNIZED. getDeviceInfo expects an index below
 * getDeviceInfoCount().
 */
public interface ServerMsgOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   * 채널 ID
   * </pre>
   *
   * @return The channelId.
   */
  String getChannelId();
  /**
   * <pre>
   * 채널 ID
   * </pre>
   *
   * @return The bytes for channelId.
   */
  com.google.protobuf.ByteString
      getChannelIdBytes();

  /**
   * <pre>
   * 디바이스 ID
   * </pre>
   *
   * @return The dvcId.
   */
  String getDvcId();
  /**
   * <pre>
   * 디바이스 ID
   * </pre>
   *
   * @return The bytes for dvcId.
   */
  com.google.protobuf.ByteString
      getDvcIdBytes();

  /**
   * <pre>
   * 서버 명령
   * </pre>
   *
   * @return The enum numeric value on the wire for serverCmd.
   */
  int getServerCmdValue();
  /**
   * <pre>
   * 서버 명령
   * </pre>
   *
   * @return The serverCmd.
   */
  ServerCmd getServerCmd();

  /**
   * <pre>
   * 응답 메시지
   * </pre>
   *
   * @return Whether the responseResult field is set.
   */
  boolean hasResponseResult();
  /**
   * <pre>
   * 응답 메시지
   * </pre>
   *
   * @return The responseResult.
   */
  ResponseResult getResponseResult();

  /**
   * <pre>
   * 워크스페이스 버전
   * </pre>
   *
   * @return The workspaceVersion.
   */
  long getWorkspaceVersion();

  /**
   * <pre>
   * 이벤트 정보
   * </pre>
   *
   * @return Whether the eventInfo field is set.
   */
  boolean hasEventInfo();
  /**
   * <pre>
   * 이벤트 정보
   * </pre>
   *
   * @return The eventInfo.
   */
  EventInfo getEventInfo();

  /**
   * <pre>
   * 디바이스 정보 목록
   * </pre>
   */
  java.util.List<DeviceInfo> 
      getDeviceInfoList();
  /**
   * <pre>
   * 디바이스 정보 목록
   * </pre>
   */
  DeviceInfo getDeviceInfo(int index);
  /**
   * <pre>
   * 디바이스 정보 목록
   * </pre>
   */
  int getDeviceInfoCount();

  /**
   * <pre>
   * 세션 유효 시간
   * </pre>
   *
   * @return The sessionValidTime.
   */
  long getSessionValidTime();

  /**
   * <pre>
   * 접속 단말기 수
   * </pre>
   *
   * @return The connectedDeviceCnt.
   */
  long getConnectedDeviceCnt();

  /**
   * <pre>
   * 체크 포인트 및 코에디트 연산 페어
   * </pre>
   *
   * @return Whether the checkpointCoeditopPair field is set.
   */
  boolean hasCheckpointCoeditopPair();
  /**
   * <pre>
   * 체크 포인트 및 코에디트 연산 페어
   * </pre>
   *
   * @return The checkpointCoeditopPair.
   */
  CheckPointCoeditOpPair getCheckpointCoeditopPair();

  /**
   * <pre>
   * 정책 정보
   * </pre>
   *
   * @return Whether the policyInfo field is set.
   */
  boolean hasPolicyInfo();
  /**
   * <pre>
   * 정책 정보
   * </pre>
   *
   * @return The policyInfo.
   */
  PolicyInfo getPolicyInfo();

  /**
   * <pre>
   * 워크스페이스 블럭 상태
   * </pre>
   *
   * @return The workspaceBlocked.
   */
  boolean getWorkspaceBlocked();
}
