package zalteVia;

/**
 * Protobuf type {@code zalteVia.ClientMsg}
 */
public  final class ClientMsg extends
    com.google.protobuf.GeneratedMessageLite<
        ClientMsg, ClientMsg.Builder> implements
    ClientMsgOrBuilder {
  private ClientMsg() {
    channelId_ = "";
  }
  public static final int CHANNEL_ID_FIELD_NUMBER = 1;
  private java.lang.String channelId_;
  /**
   * <pre>
   * 채널 ID
   * </pre>
   *
   * <code>string channel_id = 1;</code>
   */
  public java.lang.String getChannelId() {
    return channelId_;
  }
  /**
   * <pre>
   * 채널 ID
   * </pre>
   *
   * <code>string channel_id = 1;</code>
   */
  public com.google.protobuf.ByteString
      getChannelIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(channelId_);
  }
  /**
   * <pre>
   * 채널 ID
   * </pre>
   *
   * <code>string channel_id = 1;</code>
   */
  private void setChannelId(
      java.lang.String value) {
    if (value == null) { throw new NullPointerException(); }
    
    channelId_ = value;
  }
  /**
   * <pre>
   * 채널 ID
   * </pre>
   *
   * <code>string channel_id = 1;</code>
   */
  private void clearChannelId() {
    
    channelId_ = getDefaultInstance().getChannelId();
  }
  /**
   * <pre>
   * 채널 ID
   * </pre>
   *
   * <code>string channel_id = 1;</code>
   */
  private void setChannelIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) { throw new NullPointerException(); }
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    channelId_ = value.toStringUtf8();
  }

  public static final int CLIENT_CMD_FIELD_NUMBER = 2;
  private int clientCmd_;
  /**
   * <code>.zalteVia.ClientCmd client_cmd = 2;</code>
   */
  public int getClientCmdValue() {
    return clientCmd_;
  }
  /**
   * <code>.zalteVia.ClientCmd client_cmd = 2;</code>
   */
  public zalteVia.ClientCmd getClientCmd() {
    zalteVia.ClientCmd result = zalteVia.ClientCmd.forNumber(clientCmd_);
    return result == null ? zalteVia.ClientCmd.UNRECOGNIZED : result;
  }
  /**
   * <code>.zalteVia.ClientCmd client_cmd = 2;</code>
   */
  private void setClientCmdValue(int value) {
      clientCmd_ = value;
  }
  /**
   * <code>.zalteVia.ClientCmd client_cmd = 2;</code>
   */
  private void setClientCmd(zalteVia.ClientCmd value) {
    clientCmd_ = value.getNumber();
    
  }
  /**
   * <code>.zalteVia.ClientCmd client_cmd = 2;</code>
   */
  private void clearClientCmd() {
    
    clientCmd_ = 0;
  }

  public static zalteVia.ClientMsg parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static zalteVia.ClientMsg parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static zalteVia.ClientMsg parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static zalteVia.ClientMsg parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static zalteVia.ClientMsg parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static zalteVia.ClientMsg parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static zalteVia.ClientMsg parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static zalteVia.ClientMsg parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static zalteVia.ClientMsg parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static zalteVia.ClientMsg parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static zalteVia.ClientMsg parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static zalteVia.ClientMsg parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(zalteVia.ClientMsg prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code zalteVia.ClientMsg}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        zalteVia.ClientMsg, Builder> implements
      zalteVia.ClientMsgOrBuilder {
    // Construct using zalteVia.ClientMsg.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * 채널 ID
     * </pre>
     *
     * <code>string channel_id = 1;</code>
     */
    public java.lang.String getChannelId() {
      return instance.getChannelId();
    }
    /**
     * <pre>
     * 채널 ID
     * </pre>
     *
     * <code>string channel_id = 1;</code>
     */
    public com.google.protobuf.ByteString
        getChannelIdBytes() {
      return instance.getChannelIdBytes();
    }
    /**
     * <pre>
     * 채널 ID
     * </pre>
     *
     * <code>string channel_id = 1;</code>
     */
    public Builder setChannelId(
        java.lang.String value) {
      copyOnWrite();
      instance.setChannelId(value);
      return this;
    }
    /**
     * <pre>
     * 채널 ID
     * </pre>
     *
     * <code>string channel_id = 1;</code>
     */
    public Builder clearChannelId() {
      copyOnWrite();
      instance.clearChannelId();
      return this;
    }
    /**
     * <pre>
     * 채널 ID
     * </pre>
     *
     * <code>string channel_id = 1;</code>
     */
    public Builder setChannelIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setChannelIdBytes(value);
      return this;
    }

    /**
     * <code>.zalteVia.ClientCmd client_cmd = 2;</code>
     */
    public int getClientCmdValue() {
      return instance.getClientCmdValue();
    }
    /**
     * <code>.zalteVia.ClientCmd client_cmd = 2;</code>
     */
    public Builder setClientCmdValue(int value) {
      copyOnWrite();
      instance.setClientCmdValue(value);
      return this;
    }
    /**
     * <code>.zalteVia.ClientCmd client_cmd = 2;</code>
     */
    public zalteVia.ClientCmd getClientCmd() {
      return instance.getClientCmd();
    }
    /**
     * <code>.zalteVia.ClientCmd client_cmd = 2;</code>
     */
    public Builder setClientCmd(zalteVia.ClientCmd value) {
      copyOnWrite();
      instance.setClientCmd(value);
      return this;
    }
    /**
     * <code>.zalteVia.ClientCmd client_cmd = 2;</code>
     */
    public Builder clearClientCmd() {
      copyOnWrite();
      instance.clearClientCmd();
      return this;
    }
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new zalteVia.ClientMsg();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "channelId_",
            "clientCmd_",
          };
          java.lang.String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002" +
              "\f";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<zalteVia.ClientMsg> parser = PARSER;
        if (parser == null) {
          synchronized (zalteVia.ClientMsg.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<zalteVia.ClientMsg>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final zalteVia.ClientMsg DEFAULT_INSTANCE;
  static {
    ClientMsg defaultInstance = new ClientMsg();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      ClientMsg.class, defaultInstance);
  }

  public static zalteVia.ClientMsg getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ClientMsg> PARSER;

  public static com.google.protobuf.Parser<ClientMsg> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
