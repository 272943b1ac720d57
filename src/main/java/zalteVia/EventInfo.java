package zalteVia;

/**
 * <pre>
 * EventInfo for file event
 * </pre>
 *
 * Protobuf type {@code EventInfo}
 */
public  final class EventInfo extends
    com.google.protobuf.GeneratedMessageLite<
        EventInfo, EventInfo.Builder> implements
    EventInfoOrBuilder {
  private EventInfo() {
  }
  public static final int EVENT_TYPE_FIELD_NUMBER = 1;
  private int eventType_;
  /**
   * <pre>
   * 檔案事件
   * </pre>
   *
   * <code>.EventType event_type = 1;</code>
   */
  @Override
  public int getEventTypeValue() {
    return eventType_;
  }
  /**
   * <pre>
   * 檔案事件
   * </pre>
   *
   * <code>.EventType event_type = 1;</code>
   */
  @Override
  public EventType getEventType() {
    EventType result = EventType.forNumber(eventType_);
    return result == null ? EventType.UNRECOGNIZED : result;
  }
  /**
   * <pre>
   * 檔案事件
   * </pre>
   *
   * <code>.EventType event_type = 1;</code>
   */
  private void setEventType(EventType value) {
    eventType_ = value.getNumber();
    
  }
  /**
   * <pre>
   * 檔案事件
   * </pre>
   *
   * <code>.EventType event_type = 1;</code>
   */
  private void setEventTypeValue(int value) {
    eventType_ = value;
  }
  /**
   * <pre>
   * 檔案事件
   * </pre>
   *
   * <code>.EventType event_type = 1;</code>
   */
  private void clearEventType() {
    
    eventType_ = 0;
  }

  public static final int WRITABLE_FIELD_NUMBER = 2;
  private boolean writable_;
  /**
   * <pre>
   * 是否可寫
   * </pre>
   *
   * <code>bool writable = 2;</code>
   */
  @Override
  public boolean getWritable() {
    return writable_;
  }
  /**
   * <pre>
   * 是否可寫
   * </pre>
   *
   * <code>bool writable = 2;</code>
   */
  private void setWritable(boolean value) {
    
    writable_ = value;
  }
  /**
   * <pre>
   * 是否可寫
   * </pre>
   *
   * <code>bool writable = 2;</code>
   */
  private void clearWritable() {

    writable_ = false;
  }

  public static EventInfo parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static EventInfo parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EventInfo parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static EventInfo parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EventInfo parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static EventInfo parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EventInfo parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static EventInfo parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static EventInfo parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input);
  }
  public static EventInfo parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static EventInfo parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static EventInfo parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(EventInfo prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * <pre>
   * EventInfo for file event
   * </pre>
   *
   * Protobuf type {@code EventInfo}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        EventInfo, Builder> implements
      EventInfoOrBuilder {
    // Construct using EventInfo.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * 檔案事件
     * </pre>
     *
     * <code>.EventType event_type = 1;</code>
     */
    @Override
    public int getEventTypeValue() {
      return instance.getEventTypeValue();
    }
    /**
     * <pre>
     * 檔案事件
     * </pre>
     *
     * <code>.EventType event_type = 1;</code>
     */
    public Builder setEventTypeValue(int value) {
      copyOnWrite();
      instance.setEventTypeValue(value);
      return this;
    }
    /**
     * <pre>
     * 檔案事件
     * </pre>
     *
     * <code>.EventType event_type = 1;</code>
     */
    @Override
    public EventType getEventType() {
      return instance.getEventType();
    }
    /**
     * <pre>
     * 檔案事件
     * </pre>
     *
     * <code>.EventType event_type = 1;</code>
     */
    public Builder setEventType(EventType value) {
      copyOnWrite();
      instance.setEventType(value);
      return this;
    }
    /**
     * <pre>
     * 檔案事件
     * </pre>
     *
     * <code>.EventType event_type = 1;</code>
     */
    public Builder clearEventType() {
      copyOnWrite();
      instance.clearEventType();
      return this;
    }

    /**
     * <pre>
     * 是否可寫
     * </pre>
     *
     * <code>bool writable = 2;</code>
     */
    @Override
    public boolean getWritable() {
      return instance.getWritable();
    }
    /**
     * <pre>
     * 是否可寫
     * </pre>
     *
     * <code>bool writable = 2;</code>
     */
    public Builder setWritable(boolean value) {
      copyOnWrite();
      instance.setWritable(value);
      return this;
    }
    /**
     * <pre>
     * 是否可寫
     * </pre>
     *
     * <code>bool writable = 2;</code>
     */
    public Builder clearWritable() {
      copyOnWrite();
      instance.clearWritable();
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new EventInfo();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "eventType_",
            "writable_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\f\u0002\u0007";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<EventInfo> parser = PARSER;
        if (parser == null) {
          synchronized (EventInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<EventInfo>(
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


  private static final EventInfo DEFAULT_INSTANCE;
  static {
    EventInfo defaultInstance = new EventInfo();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      EventInfo.class, defaultInstance);
  }

  public static EventInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<EventInfo> PARSER;

  public static com.google.protobuf.Parser<EventInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
