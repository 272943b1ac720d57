package belveTor;

import zalteVia.ResponseResult;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class WorkspaceResponse extends
                                     GeneratedMessageLite<WorkspaceResponse, WorkspaceResponse.Builder>
                                     implements
                                     WorkspaceResponseOrBuilder {
  private WorkspaceResponse() {
    workspaceId_ = "";
  }
  public static final int RESPONSE_RESULT_FIELD_NUMBER = 1;
  private ResponseResult responseResult_;
  @Override
  public boolean hasResponseResult() {
    return responseResult_ != null;
  }
  @Override
  public ResponseResult getResponseResult() {
    return responseResult_ == null ? ResponseResult.getDefaultInstance() : responseResult_;
  }
  private void setResponseResult(ResponseResult value) {
    value.getClass();
  responseResult_ = value;
    
    }
  private void mergeResponseResult(ResponseResult value) {
    value.getClass();
  if (responseResult_ != null &&
        responseResult_ != ResponseResult.getDefaultInstance()) {
      responseResult_ =
        ResponseResult.newBuilder(responseResult_).mergeFrom(value).buildPartial();
    } else {
      responseResult_ = value;
    }
    
  }
  private void clearResponseResult() {  responseResult_ = null;
    
  }

  public static final int WORKSPACE_ID_FIELD_NUMBER = 2;
  private String workspaceId_;
  @Override
  public String getWorkspaceId() {
    return workspaceId_;
  }
  @Override
  public ByteString
      getWorkspaceIdBytes() {
    return ByteString.copyFromUtf8(workspaceId_);
  }
  private void setWorkspaceId(
      String value) {
    value.getClass();
  
    workspaceId_ = value;
  }
  private void setWorkspaceIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    workspaceId_ = value.toStringUtf8();
  }
  private void clearWorkspaceId() {
    
    workspaceId_ = getDefaultInstance().getWorkspaceId();
  }

  public static WorkspaceResponse parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WorkspaceResponse parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WorkspaceResponse parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WorkspaceResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WorkspaceResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static WorkspaceResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WorkspaceResponse parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static WorkspaceResponse parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static WorkspaceResponse parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static WorkspaceResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static WorkspaceResponse parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static WorkspaceResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(WorkspaceResponse prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        WorkspaceResponse, Builder> implements
      WorkspaceResponseOrBuilder {
    // Construct using belveTor.WorkspaceResponse.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @Override
    public boolean hasResponseResult() {
      return instance.hasResponseResult();
    }
    @Override
    public ResponseResult getResponseResult() {
      return instance.getResponseResult();
    }
    public Builder setResponseResult(ResponseResult value) {
      copyOnWrite();
      instance.setResponseResult(value);
      return this;
    }
    public Builder setResponseResult(
        ResponseResult.Builder builderForValue) {
      copyOnWrite();
      instance.setResponseResult(builderForValue.build());
      return this;
    }
    public Builder mergeResponseResult(ResponseResult value) {
      copyOnWrite();
      instance.mergeResponseResult(value);
      return this;
    }
    public Builder clearResponseResult() {  copyOnWrite();
      instance.clearResponseResult();
      return this;
    }

    @Override
    public String getWorkspaceId() {
      return instance.getWorkspaceId();
    }
    @Override
    public ByteString
        getWorkspaceIdBytes() {
      return instance.getWorkspaceIdBytes();
    }
    public Builder setWorkspaceId(
        String value) {
      copyOnWrite();
      instance.setWorkspaceId(value);
      return this;
    }
    public Builder setWorkspaceIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setWorkspaceIdBytes(value);
      return this;
    }
    public Builder clearWorkspaceId() {
      copyOnWrite();
      instance.clearWorkspaceId();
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
        return new WorkspaceResponse();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "responseResult_",
            "workspaceId_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<WorkspaceResponse> parser = PARSER;
        if (parser == null) {
          synchronized (WorkspaceResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<WorkspaceResponse>(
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

  private static final WorkspaceResponse DEFAULT_INSTANCE;
  static {
    WorkspaceResponse defaultInstance = new WorkspaceResponse();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      WorkspaceResponse.class, defaultInstance);
  }

  public static WorkspaceResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<WorkspaceResponse> PARSER;

  public static Parser<WorkspaceResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
