package elriRel;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class DeleteResponse extends
      GeneratedMessageLite<DeleteResponse, DeleteResponse.Builder> implements
      DeleteResponseOrBuilder {

    private DeleteResponse() {}

    public static final int RESPONSE_RESULT_FIELD_NUMBER = 1;
    private ResponseResult responseResult_;

    public boolean hasResponseResult() {
      return responseResult_ != null;
    }

    public ResponseResult getResponseResult() {
      return responseResult_ == null ? ResponseResult.getDefaultInstance() : responseResult_;
    }

    private void setResponseResult(ResponseResult value) {
      value.getClass();
      responseResult_ = value;
    }

    private void mergeResponseResult(ResponseResult value) {
      value.getClass();
      if (responseResult_ != null
          && responseResult_ != ResponseResult.getDefaultInstance()) {
        responseResult_ =
          ResponseResult.newBuilder(responseResult_).mergeFrom(value).buildPartial();
      } else {
        responseResult_ = value;
      }
    }

    private void clearResponseResult() {  responseResult_ = null;
    }

    public static DeleteResponse parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeleteResponse parseFrom(ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
          extensionRegistry);
    }

    public static DeleteResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeleteResponse parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
          extensionRegistry);
    }

    public static DeleteResponse parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeleteResponse parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input,
          extensionRegistry);
    }

    public static DeleteResponse parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DeleteResponse parseDelimitedFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input,
          extensionRegistry);
    }

    public static DeleteResponse parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeleteResponse parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
          extensionRegistry);
    }

    public static DeleteResponse parseFrom(CodedInputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeleteResponse parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input,
          extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(DeleteResponse prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          DeleteResponse, Builder> implements
        DeleteResponseOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public boolean hasResponseResult() {
        return instance.hasResponseResult();
      }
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
    }


  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(MethodToInvoke method, Object arg0,
      Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DeleteResponse();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "responseResult_",
          };
          String info =
            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000"
            + "\u0001\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<DeleteResponse> parser = PARSER;
        if (parser == null) {
          synchronized (DeleteResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<DeleteResponse>(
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


  private static final DeleteResponse DEFAULT_INSTANCE;
  static {
    DeleteResponse defaultInstance = new DeleteResponse();
    GeneratedMessageLite.registerDefaultInstance(
      DeleteResponse.class, defaultInstance);
    DEFAULT_INSTANCE = defaultInstance;
  }

  public static DeleteResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<DeleteResponse> PARSER;

  public static Parser<DeleteResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
