package elriRel;

/**
 * Read-only view shared by ResponseResult and its Builder, so code can read code, rcode, lcode,
 * rmsg and lmsg from either one. Unset strings read as empty, unset ints as zero.
 */
public interface ResponseResultOrBuilder extends
    // @@protoc_insertion_point(interface_extends:elriRel.ResponseResult)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>int32 code = 1;</code>
   * @return The code.
   */
  int getCode();

  /**
   * <code>int32 rcode = 2;</code>
   * @return The rcode.
   */
  int getRcode();

  /**
   * <code>int32 lcode = 3;</code>
   * @return The lcode.
   */
  int getLcode();

  /**
   * <code>string rmsg = 4;</code>
   * @return The rmsg.
   */
  java.lang.String getRmsg();
  /**
   * <code>string rmsg = 4;</code>
   * @return The bytes for rmsg.
   */
  com.google.protobuf.ByteString
      getRmsgBytes();

  /**
   * <code>string lmsg = 5;</code>
   * @return The lmsg.
   */
  java.lang.String getLmsg();
  /**
   * <code>string lmsg = 5;</code>
   * @return The bytes for lmsg.
   */
  com.google.protobuf.ByteString
      getLmsgBytes();
}
