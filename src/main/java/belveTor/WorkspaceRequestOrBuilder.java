package belveTor;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by WorkspaceRequest and its Builder. Unset strings read as "", never null, so empty
 * and unset look the same.
 */
public interface WorkspaceRequestOrBuilder extends
                                           MessageLiteOrBuilder {

  /**
   * <code>optional string owner_id = 1;</code>
   */
  String getOwnerId();
  /**
   * <code>optional string owner_id = 1;</code>
   */
  ByteString
      getOwnerIdBytes();

  /**
   * <code>optional string uuid = 2;</code>
   */
  String getUuid();
  /**
   * <code>optional string uuid = 2;</code>
   */
  ByteString
      getUuidBytes();

  /**
   * <code>optional string cid = 3;</code>
   */
  String getCid();
  /**
   * <code>optional string cid = 3;</code>
   */
  ByteString
      getCidBytes();
}
