package zalteVia;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared by ResetWorkspaceRequest and its Builder; an unset version reads as 0.
 */
public interface ResetWorkspaceRequestOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>int64 workspace_version = 1;</code>
     *
     * @return The workspaceVersion.
     */
    long getWorkspaceVersion();
}
