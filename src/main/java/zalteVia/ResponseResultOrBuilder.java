package zalteVia;

/**
 * Both ResponseResult and its Builder implement this, so reading code can accept either, and
 * Builder getters read its current instance. Each string getter and its Bytes variant give the
 * same text, the latter as UTF-8. Unset strings read as empty.
 */
public interface ResponseResultOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   * 응답메시지 코드
   * </pre>
   *
   * <code>int32 code = 1;</code>
   * @return The code.
   */
  int getCode();

  /**
   * <pre>
   * 응답메시지 코드
   * </pre>
   *
   * <code>int32 rcode = 2;</code>
   * @return The rcode.
   */
  int getRcode();

  /**
   * <pre>
   * 응답 코드
   * </pre>
   *
   * <code>int32 lcode = 3;</code>
   * @return The lcode.
   */
  int getLcode();

  /**
   * <pre>
   * 응답메시지
   * </pre>
   *
   * <code>string rmsg = 4;</code>
   * @return The rmsg.
   */
  String getRmsg();
  /**
   * <pre>
   * 응답메시지
   * </pre>
   *
   * <code>string rmsg = 4;</code>
   * @return The bytes for rmsg.
   */
  com.google.protobuf.ByteString
      getRmsgBytes();

  /**
   * <pre>
   * 응답 메시지
   * </pre>
   *
   * <code>string lmsg = 5;</code>
   * @return The lmsg.
   */
  String getLmsg();
  /**
   * <pre>
   * 응답 메시지
   * </pre>
   *
   * <code>string lmsg = 5;</code>
   * @return The bytes for lmsg.
   */
  com.google.protobuf.ByteString
      getLmsgBytes();

  /**
   * <pre>
   * 요청 고유 번호
   * </pre>
   *
   * <code>string request_id = 6;</code>
   * @return The requestId.
   */
  String getRequestId();
  /**
   * <pre>
   * 요청 고유 번호
   * </pre>
   *
   * <code>string request_id = 6;</code>
   * @return The bytes for requestId.
   */
  com.google.protobuf.ByteString
      getRequestIdBytes();
}
