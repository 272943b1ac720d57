package milaRo;

/**
 * Shared by the message and its builder. When unset, getResponseResult and getBinaryInfo return
 * the default instance rather than null, so check hasResponseResult and hasBinaryInfo first.
 * downloadSignedUrl has no presence check, so unset reads as empty.
 */
public interface SignedDownloadUrlResponseOrBuilder extends
    // @@protoc_insertion_point(interface_extends:milaRo.SignedDownloadUrlResponse)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>.milaRo.ResponseResult responseResult = 1;</code>
   */
  boolean hasResponseResult();
  /**
   * <code>.milaRo.ResponseResult responseResult = 1;</code>
   */
  milaRo.ResponseResult getResponseResult();

  /**
   * <code>.milaRo.BinaryInfo binaryInfo = 2;</code>
   */
  boolean hasBinaryInfo();
  /**
   * <code>.milaRo.BinaryInfo binaryInfo = 2;</code>
   */
  milaRo.BinaryInfo getBinaryInfo();

  /**
   * <pre>
   *  signed url 문자열
   * </pre>
   *
   * <code>string downloadSignedUrl = 3;</code>
   */
  java.lang.String getDownloadSignedUrl();
  /**
   * <pre>
   *  signed url 문자열
   * </pre>
   *
   * <code>string downloadSignedUrl = 3;</code>
   */
  com.google.protobuf.ByteString
      getDownloadSignedUrlBytes();
}
