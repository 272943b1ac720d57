package zalteVia;

/**
 * Read-only view shared by the message and its Builder, so code can read fields from either.
 * getResponseResult returns the default instance rather than null when unset; only
 * hasResponseResult tells an unset field from an empty one.
 */
public interface ResetWorkspaceResponseOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>ResponseResult response_result = 1;</code>
     *
     * @return Whether the responseResult field is set.
     */
    boolean hasResponseResult();

    /**
     * <code>ResponseResult response_result = 1;</code>
     *
     * @return The responseResult.
     */
    zalteVia.ResponseResult getResponseResult();

    /**
     * <code>string workspace_id = 2;</code>
     *
     * @return The workspaceId.
     */
    java.lang.String getWorkspaceId();

    /**
     * <code>string workspace_id = 2;</code>
     *
     * @return The bytes for workspaceId.
     */
    com.google.protobuf.ByteString
    getWorkspaceIdBytes();

    /**
     * <code>int64 workspace_version = 3;</code>
     *
     * @return The workspaceVersion.
     */
    long getWorkspaceVersion();

    /**
     * <code>int64 latest_snapshot_checkpoint = 4;</code>
     *
     * @return The latestSnapshotCheckpoint.
     */
    long getLatestSnapshotCheckpoint();

    /**
     * <code>bool is_blocked = 5;</code>
     *
     * @return The isBlocked.
     */
    boolean getIsBlocked();
}
