package milaRo;

/**
 * Read-only view shared by Binary and its Builder.
 */
public interface BinaryOrBuilder extends
    // @@protoc_insertion_point(interface_extends:milaRo.Binary)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>bytes chunk = 1;</code>
   */
  com.google.protobuf.ByteString getChunk();

  /**
   * <code>int32 read_size = 2;</code>
   */
  int getReadSize();
}
