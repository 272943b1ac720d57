package belveTor;

import zalteVia.ResponseResult;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by WorkspaceResponse and its Builder. getResponseResult returns the default instance
 * when unset, never null; use hasResponseResult to tell them apart.
 */
public interface WorkspaceResponseOrBuilder extends
                                            MessageLiteOrBuilder {

  /**
   * <code>optional .zalteVia.ResponseResult response_result = 1;</code>
   */
  boolean hasResponseResult();

  /**
   * <code>optional .zalteVia.ResponseResult response_result = 1;</code>
   */
  ResponseResult getResponseResult();

  /**
   * <code>optional string workspace_id = 2;</code>
   */
  String getWorkspaceId();
  /**
   * <code>optional string workspace_id = 2;</code>
   */
  ByteString
      getWorkspaceIdBytes();
}
