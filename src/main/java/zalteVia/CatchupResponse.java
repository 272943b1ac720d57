package zalteVia;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class CatchupResponse extends
        GeneratedMessageLite<CatchupResponse, CatchupResponse.Builder> implements
        CatchupResponseOrBuilder {

    private static final CatchupResponse DEFAULT_INSTANCE;
    public static final int CHECKPOINT_COEDITOP_PAIR_FIELD_NUMBER = 2;
    public static final int RESPONSE_RESULT_FIELD_NUMBER = 1;
    private static volatile Parser<CatchupResponse> PARSER;
    private Internal.ProtobufList<CheckPointCoeditOpPair> checkpointCoeditopPair_ = GeneratedMessageLite.emptyProtobufList();
    private ResponseResult responseResult_;

    private CatchupResponse() {
    }

    private void addAllCheckpointCoeditopPair(Iterable<? extends CheckPointCoeditOpPair> iterable) {
        ensureCheckpointCoeditopPairIsMutable();
        AbstractMessageLite.addAll(iterable, this.checkpointCoeditopPair_);
    }

    private void addCheckpointCoeditopPair(int i, CheckPointCoeditOpPair checkPointCoeditOpPair) {
        checkPointCoeditOpPair.getClass();
        ensureCheckpointCoeditopPairIsMutable();
        this.checkpointCoeditopPair_.add(i, checkPointCoeditOpPair);
    }

    private void addCheckpointCoeditopPair(CheckPointCoeditOpPair checkPointCoeditOpPair) {
        checkPointCoeditOpPair.getClass();
        ensureCheckpointCoeditopPairIsMutable();
        this.checkpointCoeditopPair_.add(checkPointCoeditOpPair);
    }

    private void clearCheckpointCoeditopPair() {
        this.checkpointCoeditopPair_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearResponseResult() {
        this.responseResult_ = null;
    }

    private void ensureCheckpointCoeditopPairIsMutable() {
        Internal.ProtobufList<CheckPointCoeditOpPair> protobufList = this.checkpointCoeditopPair_;
        if (!protobufList.isModifiable()) {
            this.checkpointCoeditopPair_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    public static CatchupResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeResponseResult(ResponseResult responseResult) {
        responseResult.getClass();
        ResponseResult responseResult2 = this.responseResult_;
        if (responseResult2 == null || responseResult2 == ResponseResult.getDefaultInstance()) {
            this.responseResult_ = responseResult;
        } else {
            this.responseResult_ = ResponseResult.newBuilder(this.responseResult_).mergeFrom(responseResult).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(CatchupResponse catchupResponse) {
        return DEFAULT_INSTANCE.createBuilder(catchupResponse);
    }

    public static CatchupResponse parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static CatchupResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static CatchupResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static CatchupResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static CatchupResponse parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static CatchupResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static CatchupResponse parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static CatchupResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static CatchupResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static CatchupResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static CatchupResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static CatchupResponse parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static Parser<CatchupResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeCheckpointCoeditopPair(int i) {
        ensureCheckpointCoeditopPairIsMutable();
        this.checkpointCoeditopPair_.remove(i);
    }

    private void setCheckpointCoeditopPair(int i, CheckPointCoeditOpPair checkPointCoeditOpPair) {
        checkPointCoeditOpPair.getClass();
        ensureCheckpointCoeditopPairIsMutable();
        this.checkpointCoeditopPair_.set(i, checkPointCoeditOpPair);
    }

    private void setResponseResult(ResponseResult responseResult) {
        responseResult.getClass();
        this.responseResult_ = responseResult;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new CatchupResponse();
            case NEW_BUILDER:
                return new Builder(0);
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"responseResult_", "checkpointCoeditopPair_", CheckPointCoeditOpPair.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0002\0\0\u0001\u0002\u0002\0\u0001\0\u0001\t\u0002\u001b", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<CatchupResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (CatchupResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public CheckPointCoeditOpPair getCheckpointCoeditopPair(int i) {
        return (CheckPointCoeditOpPair) this.checkpointCoeditopPair_.get(i);
    }

    @Override
    public int getCheckpointCoeditopPairCount() {
        return this.checkpointCoeditopPair_.size();
    }

    @Override
    public List<CheckPointCoeditOpPair> getCheckpointCoeditopPairList() {
        return this.checkpointCoeditopPair_;
    }

    public CheckPointCoeditOpPairOrBuilder getCheckpointCoeditopPairOrBuilder(int i) {
        return this.checkpointCoeditopPair_.get(i);
    }

    public List<? extends CheckPointCoeditOpPairOrBuilder> getCheckpointCoeditopPairOrBuilderList() {
        return this.checkpointCoeditopPair_;
    }

    @Override
    public ResponseResult getResponseResult() {
        ResponseResult responseResult2 = this.responseResult_;
        return responseResult2 == null ? ResponseResult.getDefaultInstance() : responseResult2;
    }

    @Override
    public boolean hasResponseResult() {
        return this.responseResult_ != null;
    }

    static {
        CatchupResponse catchupResponse = new CatchupResponse();
        DEFAULT_INSTANCE = catchupResponse;
        GeneratedMessageLite.registerDefaultInstance(CatchupResponse.class, catchupResponse);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<CatchupResponse, Builder> implements CatchupResponseOrBuilder {
        private Builder() {
            super(CatchupResponse.DEFAULT_INSTANCE);
        }

        public Builder addAllCheckpointCoeditopPair(Iterable<? extends CheckPointCoeditOpPair> iterable) {
            copyOnWrite();
            ((CatchupResponse) this.instance).addAllCheckpointCoeditopPair(iterable);
            return this;
        }

        public Builder addCheckpointCoeditopPair(int i, CheckPointCoeditOpPair checkPointCoeditOpPair) {
            copyOnWrite();
            ((CatchupResponse) this.instance).addCheckpointCoeditopPair(i, checkPointCoeditOpPair);
            return this;
        }

        public Builder addCheckpointCoeditopPair(CheckPointCoeditOpPair checkPointCoeditOpPair) {
            copyOnWrite();
            ((CatchupResponse) this.instance).addCheckpointCoeditopPair(checkPointCoeditOpPair);
            return this;
        }

        public Builder clearCheckpointCoeditopPair() {
            copyOnWrite();
            ((CatchupResponse) this.instance).clearCheckpointCoeditopPair();
            return this;
        }

        public Builder clearResponseResult() {
            copyOnWrite();
            ((CatchupResponse) this.instance).clearResponseResult();
            return this;
        }

        @Override
        public CheckPointCoeditOpPair getCheckpointCoeditopPair(int i) {
            return ((CatchupResponse) this.instance).getCheckpointCoeditopPair(i);
        }

        @Override
        public int getCheckpointCoeditopPairCount() {
            return ((CatchupResponse) this.instance).getCheckpointCoeditopPairCount();
        }

        @Override
        public List<CheckPointCoeditOpPair> getCheckpointCoeditopPairList() {
            return Collections.unmodifiableList(((CatchupResponse) this.instance).getCheckpointCoeditopPairList());
        }

        @Override
        public ResponseResult getResponseResult() {
            return ((CatchupResponse) this.instance).getResponseResult();
        }

        @Override
        public boolean hasResponseResult() {
            return ((CatchupResponse) this.instance).hasResponseResult();
        }

        public Builder mergeResponseResult(ResponseResult responseResult) {
            copyOnWrite();
            ((CatchupResponse) this.instance).mergeResponseResult(responseResult);
            return this;
        }

        public Builder removeCheckpointCoeditopPair(int i) {
            copyOnWrite();
            ((CatchupResponse) this.instance).removeCheckpointCoeditopPair(i);
            return this;
        }

        public Builder setCheckpointCoeditopPair(int i, CheckPointCoeditOpPair checkPointCoeditOpPair) {
            copyOnWrite();
            ((CatchupResponse) this.instance).setCheckpointCoeditopPair(i, checkPointCoeditOpPair);
            return this;
        }

        public Builder setResponseResult(ResponseResult responseResult) {
            copyOnWrite();
            ((CatchupResponse) this.instance).setResponseResult(responseResult);
            return this;
        }

        public Builder(int i) {
            this();
        }

        public Builder addCheckpointCoeditopPair(int i, CheckPointCoeditOpPair.Builder builder) {
            copyOnWrite();
            ((CatchupResponse) this.instance).addCheckpointCoeditopPair(i, (CheckPointCoeditOpPair) builder.build());
            return this;
        }

        public Builder setCheckpointCoeditopPair(int i, CheckPointCoeditOpPair.Builder builder) {
            copyOnWrite();
            ((CatchupResponse) this.instance).setCheckpointCoeditopPair(i, (CheckPointCoeditOpPair) builder.build());
            return this;
        }

        public Builder addCheckpointCoeditopPair(CheckPointCoeditOpPair.Builder builder) {
            copyOnWrite();
            ((CatchupResponse) this.instance).addCheckpointCoeditopPair((CheckPointCoeditOpPair) builder.build());
            return this;
        }

        public Builder setResponseResult(ResponseResult.Builder builder) {
            copyOnWrite();
            ((CatchupResponse) this.instance).setResponseResult((ResponseResult) builder.build());
            return this;
        }
    }
}
