package milaRo;

/**
 * Read-only view shared by ResponseResult and its Builder. It has no has-methods, so an unset code
 * reads 0 and an unset message reads empty, the same as explicit defaults.
 */
public interface ResponseResultOrBuilder extends
    // @@protoc_insertion_point(interface_extends:milaRo.ResponseResult)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>int32 code = 1;</code>
   */
  int getCode();

  /**
   * <code>int32 rcode = 2;</code>
   */
  int getRcode();

  /**
   * <code>int32 lcode = 3;</code>
   */
  int getLcode();

  /**
   * <code>string rmsg = 4;</code>
   */
  java.lang.String getRmsg();
  /**
   * <code>string rmsg = 4;</code>
   */
  com.google.protobuf.ByteString
      getRmsgBytes();

  /**
   * <code>string lmsg = 5;</code>
   */
  java.lang.String getLmsg();
  /**
   * <code>string lmsg = 5;</code>
   */
  com.google.protobuf.ByteString
      getLmsgBytes();
}
