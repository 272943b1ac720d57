package milaRo;

/**
 * Shared by the message and its builder; an unset objId reads as an empty string.
 */
public interface SignedDownloadUrlRequestOrBuilder extends
    // @@protoc_insertion_point(interface_extends:milaRo.SignedDownloadUrlRequest)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   * 원하는 파일의 오브젝트 ID
   * </pre>
   *
   * <code>string objId = 1;</code>
   */
  java.lang.String getObjId();
  /**
   * <pre>
   * 원하는 파일의 오브젝트 ID
   * </pre>
   *
   * <code>string objId = 1;</code>
   */
  com.google.protobuf.ByteString
      getObjIdBytes();
}
