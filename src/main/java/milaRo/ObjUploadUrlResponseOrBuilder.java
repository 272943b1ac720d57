package milaRo;

/**
 * Read-only view shared by the message and its Builder. An unset response_result reads as the
 * default instance, never null, so use hasResponseResult to tell it apart. Unset strings read as
 * empty.
 */
public interface ObjUploadUrlResponseOrBuilder extends
    // @@protoc_insertion_point(interface_extends:milaRo.ObjUploadUrlResponse)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>.milaRo.ResponseResult response_result = 1;</code>
   */
  boolean hasResponseResult();
  /**
   * <code>.milaRo.ResponseResult response_result = 1;</code>
   */
  ResponseResult getResponseResult();

  /**
   * <pre>
   * generated objectId
   * </pre>
   *
   * <code>string obj_id = 2;</code>
   */
  java.lang.String getObjId();
  /**
   * <pre>
   * generated objectId
   * </pre>
   *
   * <code>string obj_id = 2;</code>
   */
  com.google.protobuf.ByteString
      getObjIdBytes();

  /**
   * <pre>
   * url for uploading the obj file.
   * </pre>
   *
   * <code>string upload_signed_url = 3;</code>
   */
  java.lang.String getUploadSignedUrl();
  /**
   * <pre>
   * url for uploading the obj file.
   * </pre>
   *
   * <code>string upload_signed_url = 3;</code>
   */
  com.google.protobuf.ByteString
      getUploadSignedUrlBytes();
}
