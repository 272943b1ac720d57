/*
 * Read-only workspace ID accessors that both DeleteRequest and its Builder implement.
 */
package elriRel;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface DeleteRequestOrBuilder extends MessageLiteOrBuilder {

  String getWorkspaceId();
  ByteString getWorkspaceIdBytes();
}
