package belveTor;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class WorkspaceRequest extends
                                    GeneratedMessageLite<WorkspaceRequest, WorkspaceRequest.Builder>
                                    implements
                                    WorkspaceRequestOrBuilder {
  private WorkspaceRequest() {
    ownerId_ = "";
    uuid_ = "";
    cid_ = "";
  }
  public static final int OWNER_ID_FIELD_NUMBER = 1;
  private String ownerId_;
  @Override
  public String getOwnerId() {
    return ownerId_;
  }
  @Override
  public ByteString
      getOwnerIdBytes() {
    return ByteString.copyFromUtf8(ownerId_);
  }
  private void setOwnerId(
      String value) {
    value.getClass();
  
    ownerId_ = value;
  }
  private void setOwnerIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    ownerId_ = value.toStringUtf8();
  }
  private void clearOwnerId() {
    
    ownerId_ = getDefaultInstance().getOwnerId();
  }

  public static final int UUID_FIELD_NUMBER = 2;
  private String uuid_;
  @Override
  public String getUuid() {
    return uuid_;
  }
  @Override
  public ByteString
      getUuidBytes() {
    return ByteString.copyFromUtf8(uuid_);
  }
  private void setUuid(
      String value) {
    value.getClass();
  
    uuid_ = value;
  }
  private void setUuidBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    uuid_ = value.toStringUtf8();
  }
  private void clearUuid() {
    
    uuid_ = getDefaultInstance().getUuid();
  }

  public static final int CID_FIELD_NUMBER = 3;
  private String cid_;
  @Override
  public String getCid() {
    return cid_;
  }
  @Override
  public ByteString
      getCidBytes() {
    return ByteString.copyFromUtf8(cid_);
  }
  private void setCid(
      String value) {
    value.getClass();
  
    cid_ = value;
  }
  private void setCidBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    cid_ = value.toStringUtf8();
  }
  private void clearCid() {
    
    cid_ = getDefaultInstance().getCid();
  }

  public static WorkspaceRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WorkspaceRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WorkspaceRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WorkspaceRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WorkspaceRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WorkspaceRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WorkspaceRequest parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static WorkspaceRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static WorkspaceRequest parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static WorkspaceRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static WorkspaceRequest parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static WorkspaceRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(WorkspaceRequest prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        WorkspaceRequest, Builder> implements
      WorkspaceRequestOrBuilder {
    // Construct using belveTor.WorkspaceRequest.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @Override
    public String getOwnerId() {
      return instance.getOwnerId();
    }
    @Override
    public ByteString
        getOwnerIdBytes() {
      return instance.getOwnerIdBytes();
    }
    public Builder setOwnerId(
        String value) {
      copyOnWrite();
      instance.setOwnerId(value);
      return this;
    }
    public Builder setOwnerIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setOwnerIdBytes(value);
      return this;
    }
    public Builder clearOwnerId() {
      copyOnWrite();
      instance.clearOwnerId();
      return this;
    }

    @Override
    public String getUuid() {
      return instance.getUuid();
    }
    @Override
    public ByteString
        getUuidBytes() {
      return instance.getUuidBytes();
    }
    public Builder setUuid(
        String value) {
      copyOnWrite();
      instance.setUuid(value);
      return this;
    }
    public Builder setUuidBytes(
        ByteString value) {
      copyOnWrite();
      instance.setUuidBytes(value);
      return this;
    }
    public Builder clearUuid() {
      copyOnWrite();
      instance.clearUuid();
      return this;
    }

    @Override
    public String getCid() {
      return instance.getCid();
    }
    @Override
    public ByteString
        getCidBytes() {
      return instance.getCidBytes();
    }
    public Builder setCid(
        String value) {
      copyOnWrite();
      instance.setCid(value);
      return this;
    }
    public Builder setCidBytes(
        ByteString value) {
      copyOnWrite();
      instance.setCidBytes(value);
      return this;
    }
    public Builder clearCid() {
      copyOnWrite();
      instance.clearCid();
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
        return new WorkspaceRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "ownerId_",
            "uuid_",
            "cid_",
          };
          String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208" +
              "\u0003\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<WorkspaceRequest> parser = PARSER;
        if (parser == null) {
          synchronized (WorkspaceRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<WorkspaceRequest>(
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

  private static final WorkspaceRequest DEFAULT_INSTANCE;
  static {
    WorkspaceRequest defaultInstance = new WorkspaceRequest();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      WorkspaceRequest.class, defaultInstance);
  }

  public static WorkspaceRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<WorkspaceRequest> PARSER;

  public static Parser<WorkspaceRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
