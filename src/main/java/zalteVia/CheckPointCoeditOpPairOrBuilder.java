package zalteVia;

import telneNia.TelneNia;

/**
 * Read-only view shared by the message and its Builder. getDeviceInfo never returns null: when
 * unset it yields the default instance, so only hasDeviceInfo tells unset from default.
 * getExtraDataBytes re-encodes the string as UTF-8 on each call.
 */
public interface CheckPointCoeditOpPairOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>int64 checkpoint = 1;</code>
   * @return The checkpoint.
   */
  long getCheckpoint();

  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  java.util.List<TelneNia> 
      getTelneNiaList();
  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  TelneNia getTelneNia(int index);
  /**
   * <code>repeated TelneNia telneNia = 2;</code>
   */
  int getTelneNiaCount();

  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  java.util.List<ObjectInfo> 
      getObjectInfoList();
  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  ObjectInfo getObjectInfo(int index);
  /**
   * <code>repeated ObjectInfo objectInfo = 3;</code>
   */
  int getObjectInfoCount();

  /**
   * <code>DeviceInfo deviceInfo = 4;</code>
   */
  boolean hasDeviceInfo();
  /**
   * <code>DeviceInfo deviceInfo = 4;</code>
   */
  DeviceInfo getDeviceInfo();

  /**
   * <code>string extraData = 5;</code>
   * @return The extraData.
   */
  String getExtraData();
  /**
   * <code>string extraData = 5;</code>
   * @return The bytes for extraData.
   */
  com.google.protobuf.ByteString
      getExtraDataBytes();
}
