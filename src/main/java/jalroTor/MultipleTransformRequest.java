package jalroTor;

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

public final class MultipleTransformRequest extends GeneratedMessageLite<MultipleTransformRequest, MultipleTransformRequest.Builder> implements MultipleTransformRequestOrBuilder {
  private MultipleTransformRequest() {
  }
  public static final int FIRST_FIELD_NUMBER = 1;
  private Internal.ProtobufList<IdxCedOpsPair> first_ = emptyProtobufList();
  public List<IdxCedOpsPair> getFirstList() {
    return first_;
  }
  public List<? extends IdxCedOpsPairOrBuilder>
      getFirstOrBuilderList() {
    return first_;
  }
  public int getFirstCount() {
    return first_.size();
  }
  public IdxCedOpsPair getFirst(int index) {
    return first_.get(index);
  }
  public IdxCedOpsPairOrBuilder getFirstOrBuilder(
      int index) {
    return first_.get(index);
  }
  private void ensureFirstIsMutable() {
    Internal.ProtobufList<IdxCedOpsPair> tmp = first_;
    if (!tmp.isModifiable()) {
      first_ =
          GeneratedMessageLite.mutableCopy(tmp);
    }
  }
  private void setFirst(
      int index, IdxCedOpsPair value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureFirstIsMutable();
    first_.set(index, value);
  }
  private void addFirst(IdxCedOpsPair value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureFirstIsMutable();
    first_.add(value);
  }
  private void addFirst(
      int index, IdxCedOpsPair value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureFirstIsMutable();
    first_.add(index, value);
  }
  private void addAllFirst(
      Iterable<? extends IdxCedOpsPair> values) {
    ensureFirstIsMutable();
    AbstractMessageLite.addAll(
        values, first_);
  }
  private void clearFirst() {  first_ = emptyProtobufList();
  }
  private void removeFirst(int index) {
    ensureFirstIsMutable();
    first_.remove(index);
  }

  public static final int SECOND_FIELD_NUMBER = 2;
  private IdxCedOpsPair second_;
  public boolean hasSecond() {
    return second_ != null;
  }
  public IdxCedOpsPair getSecond() {
    return second_ == null ? IdxCedOpsPair.getDefaultInstance() : second_;
  }
  private void setSecond(IdxCedOpsPair value) {
    if (value == null) {
      throw new NullPointerException();
    }
    second_ = value;
    
  }
  private void mergeSecond(IdxCedOpsPair value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (second_ != null &&
        second_ != IdxCedOpsPair.getDefaultInstance()) {
      second_ =
        IdxCedOpsPair.newBuilder(second_).mergeFrom(value).buildPartial();
    } else {
      second_ = value;
    }
    
  }
  private void clearSecond() {  second_ = null;
    
  }

  public static MultipleTransformRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static MultipleTransformRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static MultipleTransformRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static MultipleTransformRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static MultipleTransformRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static MultipleTransformRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static MultipleTransformRequest parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static MultipleTransformRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static MultipleTransformRequest parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static MultipleTransformRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static MultipleTransformRequest parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static MultipleTransformRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(MultipleTransformRequest prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        MultipleTransformRequest, Builder> implements
      MultipleTransformRequestOrBuilder {
    // Construct using MultipleTransformRequest.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public List<IdxCedOpsPair> getFirstList() {
      return Collections.unmodifiableList(
          instance.getFirstList());
    }
    public int getFirstCount() {
      return instance.getFirstCount();
    }
    public IdxCedOpsPair getFirst(int index) {
      return instance.getFirst(index);
    }
    public Builder setFirst(
        int index, IdxCedOpsPair value) {
      copyOnWrite();
      instance.setFirst(index, value);
      return this;
    }
    public Builder setFirst(
        int index, IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.setFirst(index,
          builderForValue.build());
      return this;
    }
    public Builder addFirst(IdxCedOpsPair value) {
      copyOnWrite();
      instance.addFirst(value);
      return this;
    }
    public Builder addFirst(
        int index, IdxCedOpsPair value) {
      copyOnWrite();
      instance.addFirst(index, value);
      return this;
    }
    public Builder addFirst(
        IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.addFirst(builderForValue.build());
      return this;
    }
    public Builder addFirst(
        int index, IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.addFirst(index,
          builderForValue.build());
      return this;
    }
    public Builder addAllFirst(
        Iterable<? extends IdxCedOpsPair> values) {
      copyOnWrite();
      instance.addAllFirst(values);
      return this;
    }
    public Builder clearFirst() { copyOnWrite();
      instance.clearFirst();
      return this;
    }
    public Builder removeFirst(int index) { copyOnWrite();
      instance.removeFirst(index);
      return this;
    }

    public boolean hasSecond() {
      return instance.hasSecond();
    }
    public IdxCedOpsPair getSecond() {
      return instance.getSecond();
    }
    public Builder setSecond(IdxCedOpsPair value) {
      copyOnWrite();
      instance.setSecond(value);
      return this;
    }
    public Builder setSecond(
        IdxCedOpsPair.Builder builderForValue) {
      copyOnWrite();
      instance.setSecond(builderForValue.build());
      return this;
    }
    public Builder mergeSecond(IdxCedOpsPair value) {
      copyOnWrite();
      instance.mergeSecond(value);
      return this;
    }
    public Builder clearSecond() { copyOnWrite();
      instance.clearSecond();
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
        return new MultipleTransformRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "first_",
            IdxCedOpsPair.class,
            "second_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u001b\u0002" +
              "\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<MultipleTransformRequest> parser = PARSER;
        if (parser == null) {
          synchronized (MultipleTransformRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<MultipleTransformRequest>(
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


  private static final MultipleTransformRequest DEFAULT_INSTANCE;
  static {
    MultipleTransformRequest defaultInstance = new MultipleTransformRequest();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      MultipleTransformRequest.class, defaultInstance);
  }

  public static MultipleTransformRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<MultipleTransformRequest> PARSER;

  public static Parser<MultipleTransformRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
