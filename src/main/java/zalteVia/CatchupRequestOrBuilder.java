package zalteVia;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view shared by CatchupRequest and its Builder. getCatchupTypeValue returns the raw wire
 * number, while getCatchupType maps unknown numbers to UNRECOGNIZED.
 */
public interface CatchupRequestOrBuilder extends MessageLiteOrBuilder {

  /**
   * <code>int64 start_checkpoint = 1;</code>
   * @return The startCheckpoint.
   */
  long getStartCheckpoint();

  /**
   * <code>int64 end_checkpoint = 2;</code>
   * @return The endCheckpoint.
   */
  long getEndCheckpoint();

  /**
   * <code>CatchupType catchup_type = 3;</code>
   * @return The enum numeric value on the wire for catchupType.
   */
  int getCatchupTypeValue();
  /**
   * <code>CatchupType catchup_type = 3;</code>
   * @return The catchupType.
   */
  CatchupType getCatchupType();

  /**
   * <code>int64 workspace_version = 4;</code>
   * @return The workspaceVersion.
   */
  long getWorkspaceVersion();
}
