package zalteVia;

/**
 * <pre>
 * 서버 명령
 * </pre>
 *
 * Protobuf enum {@code zalteVia.ServerCmd}
 */
public enum ServerCmd
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <pre>
   * 응답
   * </pre>
   *
   * <code>RESPONSE = 0;</code>
   */
  RESPONSE(0),
  /**
   * <pre>
   * 알림 수신
   * </pre>
   *
   * <code>NOTIFY = 1;</code>
   */
  NOTIFY(1),
  /**
   * <pre>
   * Health Check
   * </pre>
   *
   * <code>HEALTH_CHECK = 2;</code>
   */
  HEALTH_CHECK(2),
  /**
   * <pre>
   * 이벤트에 의한 디바이스 커넥션 종료
   * </pre>
   *
   * <code>DISCONNECT_BY_EVENT = 3;</code>
   */
  DISCONNECT_BY_EVENT(3),
  /**
   * <code>RESPOND_DEVICE_LIST = 4;</code>
   */
  RESPOND_DEVICE_LIST(4),
  /**
   * <pre>
   * 워크스페이스 블럭상태 변경
   * </pre>
   *
   * <code>WORKSPACE_BLOCK_STATE_CHANGE = 5;</code>
   */
  WORKSPACE_BLOCK_STATE_CHANGE(5),
  /**
   * forNumber never returns UNRECOGNIZED, and it has no _VALUE constant. Its -1 is never reported,
   * because getNumber throws for it.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <pre>
   * 응답
   * </pre>
   *
   * <code>RESPONSE = 0;</code>
   */
  public static final int RESPONSE_VALUE = 0;
  /**
   * <pre>
   * 알림 수신
   * </pre>
   *
   * <code>NOTIFY = 1;</code>
   */
  public static final int NOTIFY_VALUE = 1;
  /**
   * <pre>
   * Health Check
   * </pre>
   *
   * <code>HEALTH_CHECK = 2;</code>
   */
  public static final int HEALTH_CHECK_VALUE = 2;
  /**
   * <pre>
   * 이벤트에 의한 디바이스 커넥션 종료
   * </pre>
   *
   * <code>DISCONNECT_BY_EVENT = 3;</code>
   */
  public static final int DISCONNECT_BY_EVENT_VALUE = 3;
  /**
   * <code>RESPOND_DEVICE_LIST = 4;</code>
   */
  public static final int RESPOND_DEVICE_LIST_VALUE = 4;
  /**
   * <pre>
   * 워크스페이스 블럭상태 변경
   * </pre>
   *
   * <code>WORKSPACE_BLOCK_STATE_CHANGE = 5;</code>
   */
  public static final int WORKSPACE_BLOCK_STATE_CHANGE_VALUE = 5;


  @java.lang.Override
  public final int getNumber() {
    // UNRECOGNIZED has no wire number of its own, so asking for one throws. Check for UNRECOGNIZED
    // before calling getNumber.
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @param value The number of the enum to look for.
   * @return The enum associated with the given number.
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static ServerCmd valueOf(int value) {
    // Gives the same result as forNumber, including null for unknown numbers.
    return forNumber(value);
  }

  public static ServerCmd forNumber(int value) {
    switch (value) {
      case 0: return RESPONSE;
      case 1: return NOTIFY;
      case 2: return HEALTH_CHECK;
      case 3: return DISCONNECT_BY_EVENT;
      case 4: return RESPOND_DEVICE_LIST;
      case 5: return WORKSPACE_BLOCK_STATE_CHANGE;
      // Any number outside 0 to 5 gives null, never UNRECOGNIZED, so callers must handle null. A
      // new constant needs its own case here as well.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<ServerCmd>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      ServerCmd> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<ServerCmd>() {
          @java.lang.Override
          public ServerCmd findValueByNumber(int number) {
            // Lookups by number go through forNumber, so unknown numbers give null here too.
            return ServerCmd.forNumber(number);
          }
        };

  public static com.google.protobuf.Internal.EnumVerifier 
      internalGetVerifier() {
    return ServerCmdVerifier.INSTANCE;
  }

  public static final class ServerCmdVerifier implements 
       com.google.protobuf.Internal.EnumVerifier { 
          static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new ServerCmdVerifier();
          private ServerCmdVerifier() {}
          @java.lang.Override
          public boolean isInRange(int number) {
            // True for exactly the numbers 0 to 5, the numbers for which forNumber finds a
            // constant.
            return ServerCmd.forNumber(number) != null;
          }
        }

  private final int value;

  private ServerCmd(int value) {
    this.value = value;
  }

}
