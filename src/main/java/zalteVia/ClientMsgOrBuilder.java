package zalteVia;

/**
 * ClientMsg and its Builder both implement this; getClientCmd gives UNRECOGNIZED for numbers
 * ClientCmd does not list.
 */
public interface ClientMsgOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   * 채널 ID
   * </pre>
   *
   * <code>string channel_id = 1;</code>
   */
  java.lang.String getChannelId();
  /**
   * <pre>
   * 채널 ID
   * </pre>
   *
   * <code>string channel_id = 1;</code>
   */
  com.google.protobuf.ByteString
      getChannelIdBytes();

  /**
   * <code>.zalteVia.ClientCmd client_cmd = 2;</code>
   */
  int getClientCmdValue();
  /**
   * <code>.zalteVia.ClientCmd client_cmd = 2;</code>
   */
  zalteVia.ClientCmd getClientCmd();
}
