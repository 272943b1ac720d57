package milaRo;

import com.google.protobuf.GeneratedMessageLite;

public final class Binary extends
    com.google.protobuf.GeneratedMessageLite<
        Binary, Binary.Builder> implements
    BinaryOrBuilder {
  private Binary() {
    chunk_ = com.google.protobuf.ByteString.EMPTY;
  }
  public static final int CHUNK_FIELD_NUMBER = 1;
  private com.google.protobuf.ByteString chunk_;
  /**
   * <code>bytes chunk = 1;</code>
   * @return The chunk.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getChunk() {
    return chunk_;
  }
  /**
   * <code>bytes chunk = 1;</code>
   */
  private void clearChunk() {

    chunk_ = getDefaultInstance().getChunk();
  }
  /**
   * <code>bytes chunk = 1;</code>
   * @param value The chunk to set.
   */
  private void setChunk(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }

    chunk_ = value;
  }

  public static final int READ_SIZE_FIELD_NUMBER = 2;
  private int readSize_;
  /**
   * <code>int32 read_size = 2;</code>
   * @return The readSize.
   */
  @java.lang.Override
  public int getReadSize() {
    return readSize_;
  }
  /**
   * <code>int32 read_size = 2;</code>
   */
  private void clearReadSize() {

    readSize_ = 0;
  }
  /**
   * <code>int32 read_size = 2;</code>
   * @param value The readSize to set.
   */
  private void setReadSize(int value) {

    readSize_ = value;
  }

  public static Binary parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Binary parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Binary parseFrom(com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Binary parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Binary parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Binary parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Binary parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Binary parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Binary parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Binary parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Binary parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Binary parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Binary prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Builder for {@code Binary}.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Binary, Builder> implements
      BinaryOrBuilder {
    // Construct using milaRo.Binary.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>bytes chunk = 1;</code>
     * @return The chunk.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getChunk() {
      return instance.getChunk();
    }
    /**
     * <code>bytes chunk = 1;</code>
     * @param value The chunk to set.
     * @return This builder for chaining.
     */
    public Builder setChunk(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setChunk(value);
      return this;
    }
    /**
     * <code>bytes chunk = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearChunk() {
      copyOnWrite();
      instance.clearChunk();
      return this;
    }

    /**
     * <code>int32 read_size = 2;</code>
     * @return The readSize.
     */
    @java.lang.Override
    public int getReadSize() {
      return instance.getReadSize();
    }
    /**
     * <code>int32 read_size = 2;</code>
     * @param value The readSize to set.
     * @return This builder for chaining.
     */
    public Builder setReadSize(int value) {
      copyOnWrite();
      instance.setReadSize(value);
      return this;
    }
    /**
     * <code>int32 read_size = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearReadSize() {
      copyOnWrite();
      instance.clearReadSize();
      return this;
    }
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"dynamic", "unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Binary();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "chunk_",
            "readSize_",
          };
          java.lang.String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Binary> parser = PARSER;
        if (parser == null) {
          synchronized (Binary.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser =
                      new DefaultInstanceBasedParser<Binary>(
                          DEFAULT_INSTANCE);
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


  private static final Binary DEFAULT_INSTANCE;
  static {
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = new Binary();
    GeneratedMessageLite.registerDefaultInstance(
      Binary.class, DEFAULT_INSTANCE);
  }

  public static Binary getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Binary> PARSER;

  public static com.google.protobuf.Parser<Binary> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
