package belveTor;

/**
 * Read-only view shared by GetChangesRequest and its Builder; unset fields read as an empty cid
 * and zero checkpoints.
 */
public interface GetChangesRequestOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string cid = 1;</code>
   * @return The cid.
   */
  java.lang.String getCid();
  /**
   * <code>string cid = 1;</code>
   * @return The bytes for cid.
   */
  com.google.protobuf.ByteString
      getCidBytes();

  /**
   * <code>int64 startCheckpoint = 2;</code>
   * @return The startCheckpoint.
   */
  long getStartCheckpoint();

  /**
   * <code>int64 endCheckpoint = 3;</code>
   * @return The endCheckpoint.
   */
  long getEndCheckpoint();
}
