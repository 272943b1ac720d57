package jalroTor;

import telneNia.CedOps;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IdxCedOpsPair extends GeneratedMessageLite<IdxCedOpsPair, IdxCedOpsPair.Builder> implements IdxCedOpsPairOrBuilder {
  private IdxCedOpsPair() {
  }
  public static final int IDX_FIELD_NUMBER = 1;
  private long idx_;
  public long getIdx() {
    return idx_;
  }
  private void setIdx(long value) {
    
    idx_ = value;
  }
  private void clearIdx() {
    
    idx_ = 0L;
  }

  public static final int CEDOPS_FIELD_NUMBER = 2;
  private CedOps cedOps_;
  public boolean hasCedOps() {
    return cedOps_ != null;
  }
  public CedOps getCedOps() {
    return cedOps_ == null ? CedOps.getDefaultInstance() : cedOps_;
  }
  private void setCedOps(CedOps value) {
    if (value == null) {
      throw new NullPointerException();
    }
    cedOps_ = value;
    
  }
  private void mergeCedOps(CedOps value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (cedOps_ != null &&
        cedOps_ != CedOps.getDefaultInstance()) {
      cedOps_ =
        CedOps.newBuilder(cedOps_).mergeFrom(value).buildPartial();
    } else {
      cedOps_ = value;
    }
    
  }
  private void clearCedOps() {  cedOps_ = null;
    
  }

  public static IdxCedOpsPair parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static IdxCedOpsPair parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IdxCedOpsPair parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static IdxCedOpsPair parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IdxCedOpsPair parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static IdxCedOpsPair parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IdxCedOpsPair parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static IdxCedOpsPair parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static IdxCedOpsPair parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static IdxCedOpsPair parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static IdxCedOpsPair parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static IdxCedOpsPair parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(IdxCedOpsPair prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        IdxCedOpsPair, Builder> implements
      IdxCedOpsPairOrBuilder {
    // Construct using IdxCedOpsPair.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public long getIdx() {
      return instance.getIdx();
    }
    public Builder setIdx(long value) {
      copyOnWrite();
      instance.setIdx(value);
      return this;
    }
    public Builder clearIdx() {
      copyOnWrite();
      instance.clearIdx();
      return this;
    }

    public boolean hasCedOps() {
      return instance.hasCedOps();
    }
    public CedOps getCedOps() {
      return instance.getCedOps();
    }
    public Builder setCedOps(CedOps value) {
      copyOnWrite();
      instance.setCedOps(value);
      return this;
    }
    public Builder setCedOps(
        CedOps.Builder builderForValue) {
      copyOnWrite();
      instance.setCedOps(builderForValue.build());
      return this;
    }
    public Builder mergeCedOps(CedOps value) {
      copyOnWrite();
      instance.mergeCedOps(value);
      return this;
    }
    public Builder clearCedOps() { copyOnWrite();
      instance.clearCedOps();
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
        return new IdxCedOpsPair();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "idx_",
            "cedOps_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0002\u0002" +
              "\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<IdxCedOpsPair> parser = PARSER;
        if (parser == null) {
          synchronized (IdxCedOpsPair.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<IdxCedOpsPair>(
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


  private static final IdxCedOpsPair DEFAULT_INSTANCE;
  static {
    IdxCedOpsPair defaultInstance = new IdxCedOpsPair();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      IdxCedOpsPair.class, defaultInstance);
  }

  public static IdxCedOpsPair getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<IdxCedOpsPair> PARSER;

  public static Parser<IdxCedOpsPair> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
