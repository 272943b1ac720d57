/*
 * Maps the client commands to the wire integers 0 to 4 in both directions for protobuf lite
 * messages. forNumber turns an int into a constant or null, and both the shared value map and the
 * verifier route through it. UNRECOGNIZED has no wire number of its own and refuses getNumber.
 */
package zalteVia;

public enum ClientCmd implements com.google.protobuf.Internal.EnumLite {
  CONNECT(0),
  DISCONNECT(1),
  SUBMIT(2),
  REFRESH(3),
  GET_DEVICE_LIST(4),
  UNRECOGNIZED(-1),
  ;

  public static final int CONNECT_VALUE = 0;
  public static final int DISCONNECT_VALUE = 1;
  public static final int SUBMIT_VALUE = 2;
  public static final int REFRESH_VALUE = 3;
  public static final int GET_DEVICE_LIST_VALUE = 4;


  public final int getNumber() {
    // UNRECOGNIZED holds -1 with no real wire meaning, so asking for its number throws instead of
    // returning -1.
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static ClientCmd valueOf(int value) {
    return forNumber(value);
  }

  public static ClientCmd forNumber(int value) {
    switch (value) {
      case 0: return CONNECT;
      case 1: return DISCONNECT;
      case 2: return SUBMIT;
      case 3: return REFRESH;
      case 4: return GET_DEVICE_LIST;
      // Any other number, including -1, gives null, so forNumber(5) returns null rather than
      // UNRECOGNIZED.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<ClientCmd>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * One shared map is handed out by internalGetValueMap, and each of its lookups just delegates to
   * forNumber.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      ClientCmd> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<ClientCmd>() {
          public ClientCmd findValueByNumber(int number) {
            return ClientCmd.forNumber(number);
          }
        };

  public static com.google.protobuf.Internal.EnumVerifier 
      internalGetVerifier() {
    return ClientCmdVerifier.INSTANCE;
  }

  public static final class ClientCmdVerifier implements 
       com.google.protobuf.Internal.EnumVerifier { 
          static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new ClientCmdVerifier();
          private ClientCmdVerifier() {}
          @Override
          public boolean isInRange(int number) {
            // Accepts only 0 to 4; -1 is rejected because forNumber has no case for it.
            return ClientCmd.forNumber(number) != null;
          }
        };

  private final int value;

  private ClientCmd(int value) {
    this.value = value;
  }
}
