package zalteVia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view shared by BinaryInfo and its Builder; the Bytes getters return the UTF-8 encoding of
 * the same string field.
 */
public interface BinaryInfoOrBuilder extends MessageLiteOrBuilder {

  /**
   * <code>string hash = 1;</code>
   * @return The hash.
   */
  String getHash();
  /**
   * <code>string hash = 1;</code>
   * @return The bytes for hash.
   */
  ByteString getHashBytes();

  /**
   * <code>int64 size = 2;</code>
   * @return The size.
   */
  long getSize();

  /**
   * <code>string mimetype = 3;</code>
   * @return The mimetype.
   */
  String getMimetype();
  /**
   * <code>string mimetype = 3;</code>
   * @return The bytes for mimetype.
   */
  ByteString getMimetypeBytes();
}
