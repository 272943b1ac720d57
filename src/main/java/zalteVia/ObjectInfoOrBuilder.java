package zalteVia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared by ObjectInfo and its Builder. In ObjectInfo, getBinaryInfo never returns null: when
 * hasBinaryInfo is false it gives BinaryInfo's default instance. The strings start empty.
 */
public interface ObjectInfoOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <pre>
   * 物件id    
   * </pre>
   *
   * <code>string obj_id = 1;</code>
   */
  String getObjId();
  /**
   * <pre>
   * 物件id    
   * </pre>
   *
   * <code>string obj_id = 1;</code>
   */
  ByteString
      getObjIdBytes();

  /**
   * <pre>
   * binary info
   * </pre>
   *
   * <code>.BinaryInfo binary_info = 2;</code>
   */
  boolean hasBinaryInfo();
  /**
   * <pre>
   * binary info
   * </pre>
   *
   * <code>.BinaryInfo binary_info = 2;</code>
   */
  BinaryInfo getBinaryInfo();

  /**
   * <pre>
   * 下載bp url
   * </pre>
   *
   * <code>string download_signed_url = 3;</code>
   */
  String getDownloadSignedUrl();
  /**
   * <pre>
   * 下載bp url
   * </pre>
   *
   * <code>string download_signed_url = 3;</code>
   */
  ByteString
      getDownloadSignedUrlBytes();
}
