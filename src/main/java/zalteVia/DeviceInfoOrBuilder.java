package zalteVia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface DeviceInfoOrBuilder extends
    MessageLiteOrBuilder {

  String getDvcId();
  ByteString
      getDvcIdBytes();

  /**
   * <pre>
   * 使用者id
   * </pre>
   */
  String getUid();
  /**
   * <pre>
   * 使用者id
   * </pre>
   */
  ByteString
      getUidBytes();

  /**
   * Both getters read the same field: one as the raw number, the other as DeviceInfoChangeType.
   */
  int getDeviceInfoChangeTypeValue();
  DeviceInfoChangeType getDeviceInfoChangeType();

  /**
   * <pre>
   * 設備權限
   * </pre>
   */
  int getPermissionTypeValue();
  /**
   * <pre>
   * 設備權限
   * </pre>
   */
  PermissionType getPermissionType();
}
