/*
 * Maps the wire numbers 0, 1 and 2 to the device connect, disconnect and permission-change
 * constants, with UNRECOGNIZED (-1) standing in for any other number. forNumber is the single
 * lookup: valueOf, the value map and the verifier all delegate to it, so adding a constant means
 * adding a case there too.
 */
package zalteVia;

/**
 * Protobuf enum {@code DeviceInfoChangeType}
 */
public enum DeviceInfoChangeType
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * DEVICE_CONNECT = 0;
   */
  DEVICE_CONNECT(0),
  /**
   * DEVICE_DISCONNECT = 1;
   */
  DEVICE_DISCONNECT(1),
  /**
   * DEVICE_PERMISSION_CHANGE = 2;
   */
  DEVICE_PERMISSION_CHANGE(2),
  /**
   * Holds -1 only as a marker; getNumber throws for it, so it cannot be turned back into a number.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * DEVICE_CONNECT = 0;
   */
  public static final int DEVICE_CONNECT_VALUE = 0;
  /**
   * DEVICE_DISCONNECT = 1;
   */
  public static final int DEVICE_DISCONNECT_VALUE = 1;
  /**
   * DEVICE_PERMISSION_CHANGE = 2;
   */
  public static final int DEVICE_PERMISSION_CHANGE_VALUE = 2;


  @Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static DeviceInfoChangeType valueOf(int value) {
    return forNumber(value);
  }

  public static DeviceInfoChangeType forNumber(int value) {
    switch (value) {
      case 0: return DEVICE_CONNECT;
      case 1: return DEVICE_DISCONNECT;
      case 2: return DEVICE_PERMISSION_CHANGE;
      // Numbers outside 0 to 2 give null, not UNRECOGNIZED; for example, forNumber(5) is null, and
      // callers must handle that themselves.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<DeviceInfoChangeType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      DeviceInfoChangeType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<DeviceInfoChangeType>() {
          @Override
          public DeviceInfoChangeType findValueByNumber(int number) {
            return DeviceInfoChangeType.forNumber(number);
          }
        };

  public static com.google.protobuf.Internal.EnumVerifier 
      internalGetVerifier() {
    return DeviceInfoChangeTypeVerifier.INSTANCE;
  }

  public static final class DeviceInfoChangeTypeVerifier implements 
       com.google.protobuf.Internal.EnumVerifier { 
          static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new DeviceInfoChangeTypeVerifier();
          private DeviceInfoChangeTypeVerifier() {}
          @Override
          public boolean isInRange(int number) {
            // A number is in range only when forNumber finds a constant, so both -1 and 3 fail.
            return DeviceInfoChangeType.forNumber(number) != null;
          }
        };


  private final int value;

  private DeviceInfoChangeType(int value) {
    this.value = value;
  }
}
