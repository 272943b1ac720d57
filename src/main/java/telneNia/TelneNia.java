package telneNia;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class TelneNia extends GeneratedMessageLite<TelneNia, TelneNia.Builder> implements TelneNiaOrBuilder {
   public static final int CHANGE_TYPE_FIELD_NUMBER = 1;
   public static final int INDEX_FIELD_NUMBER = 2;
   public static final int SIZE_FIELD_NUMBER = 3;
   public static final int INSERT_CHARACTERS_FIELD_NUMBER = 4;
   public static final int DELETE_CHARACTERS_FIELD_NUMBER = 5;
   public static final int INSERT_ELEMENTS_FIELD_NUMBER = 6;
   public static final int DELETE_ELEMENTS_FIELD_NUMBER = 7;
   public static final int UPDATE_ATTRIBUTES_FIELD_NUMBER = 8;
   public static final int REPLACE_ATTRIBUTES_FIELD_NUMBER = 9;
   public static final int SET_ANNOTATIONS_FIELD_NUMBER = 10;
   public static final int INSERT_OBJECT_SPAN_FIELD_NUMBER = 11;
   public static final int DELETE_OBJECT_SPAN_FIELD_NUMBER = 12;
   private int changeType_;
   private int index_;
   private int size_;
   private String insertCharacters_ = "";
   private String deleteCharacters_ = "";
   private TelneNia.Elements insertElements_;
   private TelneNia.Elements deleteElements_;
   private TelneNia.UpdateAttributes updateAttributes_;
   private TelneNia.ReplaceAttributes replaceAttributes_;
   private TelneNia.SetAnnotations setAnnotations_;
   private TelneNia.ObjectSpan insertObjectSpan_;
   private TelneNia.ObjectSpan deleteObjectSpan_;
   private static final TelneNia DEFAULT_INSTANCE;
   private static volatile Parser<TelneNia> PARSER;

   private TelneNia() {
   }

   public ChangeType getChangeType() {
      ChangeType result = ChangeType.forNumber(this.changeType_);
      return result == null ? ChangeType.UNRECOGNIZED : result;
   }

   public int getChangeTypeValue() {
      return this.changeType_;
   }

   private void setChangeType(ChangeType value) {
      this.changeType_ = value.getNumber();
   }

   private void setChangeTypeValue(int value) {
      this.changeType_ = value;
   }

   private void clearChangeType() {
      this.changeType_ = 0;
   }

   public int getIndex() {
      return this.index_;
   }

   private void setIndex(int value) {
      this.index_ = value;
   }

   private void clearIndex() {
      this.index_ = 0;
   }

   public int getSize() {
      return this.size_;
   }

   private void setSize(int value) {
      this.size_ = value;
   }

   private void clearSize() {
      this.size_ = 0;
   }

   public String getInsertCharacters() {
      return this.insertCharacters_;
   }

   public ByteString getInsertCharactersBytes() {
      return ByteString.copyFromUtf8(this.insertCharacters_);
   }

   private void setInsertCharacters(String value) {
      Objects.requireNonNull(value);
      this.insertCharacters_ = value;
   }

   private void clearInsertCharacters() {
      this.insertCharacters_ = getDefaultInstance().getInsertCharacters();
   }

   private void setInsertCharactersBytes(ByteString value) {
      checkByteStringIsUtf8(value);
      this.insertCharacters_ = value.toStringUtf8();
   }

   public String getDeleteCharacters() {
      return this.deleteCharacters_;
   }

   public ByteString getDeleteCharactersBytes() {
      return ByteString.copyFromUtf8(this.deleteCharacters_);
   }

   private void setDeleteCharacters(String value) {
      Objects.requireNonNull(value);
      this.deleteCharacters_ = value;
   }

   private void clearDeleteCharacters() {
      this.deleteCharacters_ = getDefaultInstance().getDeleteCharacters();
   }

   private void setDeleteCharactersBytes(ByteString value) {
      checkByteStringIsUtf8(value);
      this.deleteCharacters_ = value.toStringUtf8();
   }

   public boolean hasInsertElements() {
      return this.insertElements_ != null;
   }

   public TelneNia.Elements getInsertElements() {
      return this.insertElements_ == null ? TelneNia.Elements.getDefaultInstance() : this.insertElements_;
   }

   private void setInsertElements(TelneNia.Elements value) {
      Objects.requireNonNull(value);
      this.insertElements_ = value;
   }

   private void mergeInsertElements(TelneNia.Elements value) {
      Objects.requireNonNull(value);
      if (this.insertElements_ != null && this.insertElements_ != TelneNia.Elements.getDefaultInstance()) {
         this.insertElements_ = TelneNia.Elements.newBuilder(this.insertElements_).mergeFrom(value).buildPartial();
      } else {
         this.insertElements_ = value;
      }

   }

   private void clearInsertElements() {
      this.insertElements_ = null;
   }

   public boolean hasDeleteElements() {
      return this.deleteElements_ != null;
   }

   public TelneNia.Elements getDeleteElements() {
      return this.deleteElements_ == null ? TelneNia.Elements.getDefaultInstance() : this.deleteElements_;
   }

   private void setDeleteElements(TelneNia.Elements value) {
      Objects.requireNonNull(value);
      this.deleteElements_ = value;
   }

   private void mergeDeleteElements(TelneNia.Elements value) {
      Objects.requireNonNull(value);
      if (this.deleteElements_ != null && this.deleteElements_ != TelneNia.Elements.getDefaultInstance()) {
         this.deleteElements_ = TelneNia.Elements.newBuilder(this.deleteElements_).mergeFrom(value).buildPartial();
      } else {
         this.deleteElements_ = value;
      }

   }

   private void clearDeleteElements() {
      this.deleteElements_ = null;
   }

   public boolean hasUpdateAttributes() {
      return this.updateAttributes_ != null;
   }

   public TelneNia.UpdateAttributes getUpdateAttributes() {
      return this.updateAttributes_ == null ? TelneNia.UpdateAttributes.getDefaultInstance() : this.updateAttributes_;
   }

   private void setUpdateAttributes(TelneNia.UpdateAttributes value) {
      Objects.requireNonNull(value);
      this.updateAttributes_ = value;
   }

   private void mergeUpdateAttributes(TelneNia.UpdateAttributes value) {
      Objects.requireNonNull(value);
      if (this.updateAttributes_ != null && this.updateAttributes_ != TelneNia.UpdateAttributes.getDefaultInstance()) {
         this.updateAttributes_ = TelneNia.UpdateAttributes.newBuilder(this.updateAttributes_).mergeFrom(value).buildPartial();
      } else {
         this.updateAttributes_ = value;
      }

   }

   private void clearUpdateAttributes() {
      this.updateAttributes_ = null;
   }

   public boolean hasReplaceAttributes() {
      return this.replaceAttributes_ != null;
   }

   public TelneNia.ReplaceAttributes getReplaceAttributes() {
      return this.replaceAttributes_ == null ? TelneNia.ReplaceAttributes.getDefaultInstance() : this.replaceAttributes_;
   }

   private void setReplaceAttributes(TelneNia.ReplaceAttributes value) {
      Objects.requireNonNull(value);
      this.replaceAttributes_ = value;
   }

   private void mergeReplaceAttributes(TelneNia.ReplaceAttributes value) {
      Objects.requireNonNull(value);
      if (this.replaceAttributes_ != null && this.replaceAttributes_ != TelneNia.ReplaceAttributes.getDefaultInstance()) {
         this.replaceAttributes_ = TelneNia.ReplaceAttributes.newBuilder(this.replaceAttributes_).mergeFrom(value).buildPartial();
      } else {
         this.replaceAttributes_ = value;
      }

   }

   private void clearReplaceAttributes() {
      this.replaceAttributes_ = null;
   }

   public boolean hasSetAnnotations() {
      return this.setAnnotations_ != null;
   }

   public TelneNia.SetAnnotations getSetAnnotations() {
      return this.setAnnotations_ == null ? TelneNia.SetAnnotations.getDefaultInstance() : this.setAnnotations_;
   }

   private void setSetAnnotations(TelneNia.SetAnnotations value) {
      Objects.requireNonNull(value);
      this.setAnnotations_ = value;
   }

   private void mergeSetAnnotations(TelneNia.SetAnnotations value) {
      Objects.requireNonNull(value);
      if (this.setAnnotations_ != null && this.setAnnotations_ != TelneNia.SetAnnotations.getDefaultInstance()) {
         this.setAnnotations_ = TelneNia.SetAnnotations.newBuilder(this.setAnnotations_).mergeFrom(value).buildPartial();
      } else {
         this.setAnnotations_ = value;
      }

   }

   private void clearSetAnnotations() {
      this.setAnnotations_ = null;
   }

   public boolean hasInsertObjectSpan() {
      return this.insertObjectSpan_ != null;
   }

   public TelneNia.ObjectSpan getInsertObjectSpan() {
      return this.insertObjectSpan_ == null ? TelneNia.ObjectSpan.getDefaultInstance() : this.insertObjectSpan_;
   }

   private void setInsertObjectSpan(TelneNia.ObjectSpan value) {
      Objects.requireNonNull(value);
      this.insertObjectSpan_ = value;
   }

   private void mergeInsertObjectSpan(TelneNia.ObjectSpan value) {
      Objects.requireNonNull(value);
      if (this.insertObjectSpan_ != null && this.insertObjectSpan_ != TelneNia.ObjectSpan.getDefaultInstance()) {
         this.insertObjectSpan_ = TelneNia.ObjectSpan.newBuilder(this.insertObjectSpan_).mergeFrom(value).buildPartial();
      } else {
         this.insertObjectSpan_ = value;
      }

   }

   private void clearInsertObjectSpan() {
      this.insertObjectSpan_ = null;
   }

   public boolean hasDeleteObjectSpan() {
      return this.deleteObjectSpan_ != null;
   }

   public TelneNia.ObjectSpan getDeleteObjectSpan() {
      return this.deleteObjectSpan_ == null ? TelneNia.ObjectSpan.getDefaultInstance() : this.deleteObjectSpan_;
   }

   private void setDeleteObjectSpan(TelneNia.ObjectSpan value) {
      Objects.requireNonNull(value);
      this.deleteObjectSpan_ = value;
   }

   private void mergeDeleteObjectSpan(TelneNia.ObjectSpan value) {
      Objects.requireNonNull(value);
      if (this.deleteObjectSpan_ != null && this.deleteObjectSpan_ != TelneNia.ObjectSpan.getDefaultInstance()) {
         this.deleteObjectSpan_ = TelneNia.ObjectSpan.newBuilder(this.deleteObjectSpan_).mergeFrom(value).buildPartial();
      } else {
         this.deleteObjectSpan_ = value;
      }

   }

   private void clearDeleteObjectSpan() {
      this.deleteObjectSpan_ = null;
   }

   public static TelneNia parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static TelneNia parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static TelneNia parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static TelneNia parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static TelneNia parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static TelneNia parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static TelneNia parseFrom(InputStream input) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static TelneNia parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static TelneNia parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static TelneNia parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static TelneNia parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static TelneNia parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static TelneNia.Builder newBuilder() {
      return (TelneNia.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static TelneNia.Builder newBuilder(TelneNia prototype) {
      return (TelneNia.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static TelneNia getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static TelneNia defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<TelneNia> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   // Protobuf-lite dispatch: instance creation, schema info and the lazily created parser.
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new TelneNia();
         case NEW_BUILDER:
            return new TelneNia.Builder(0);
         case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[]{"changeType_", "index_", "size_", "insertCharacters_", "deleteCharacters_", "insertElements_", "deleteElements_", "updateAttributes_", "replaceAttributes_", "setAnnotations_", "insertObjectSpan_", "deleteObjectSpan_"};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\f\0\0\u0001\f\f\0\0\0\u0001\f\u0002\u0004\u0003\u0004\u0004\u0208\u0005\u0208\u0006\t\u0007\t\b\t\t\t\n\t\u000b\t\f\t", objects);
         }
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER: {
            Parser<TelneNia> parser = PARSER;
            if (parser == null) {
               synchronized (TelneNia.class) {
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

   // Static entry points used by the builder to mutate the private state.
   public static void setChangeType(TelneNia operation, ChangeType value) {
      operation.setChangeType(value);
   }

   public static void setChangeTypeValue(int value, TelneNia operation) {
      operation.setChangeTypeValue(value);
   }

   public static void clearChangeType(TelneNia operation) {
      operation.clearChangeType();
   }

   public static void setIndex(int value, TelneNia operation) {
      operation.setIndex(value);
   }

   public static void clearIndex(TelneNia operation) {
      operation.clearIndex();
   }

   public static void setSize(int value, TelneNia operation) {
      operation.setSize(value);
   }

   public static void clearSize(TelneNia operation) {
      operation.clearSize();
   }

   public static void setInsertCharacters(TelneNia operation, String value) {
      operation.setInsertCharacters(value);
   }

   public static void setInsertCharactersBytes(TelneNia operation, ByteString value) {
      operation.setInsertCharactersBytes(value);
   }

   public static void clearInsertCharacters(TelneNia operation) {
      operation.clearInsertCharacters();
   }

   public static void setDeleteCharacters(TelneNia operation, String value) {
      operation.setDeleteCharacters(value);
   }

   public static void setDeleteCharactersBytes(TelneNia operation, ByteString value) {
      operation.setDeleteCharactersBytes(value);
   }

   public static void clearDeleteCharacters(TelneNia operation) {
      operation.clearDeleteCharacters();
   }

   public static void setInsertElements(TelneNia operation, TelneNia.Elements value) {
      operation.setInsertElements(value);
   }

   public static void mergeInsertElements(TelneNia operation, TelneNia.Elements value) {
      operation.mergeInsertElements(value);
   }

   public static void clearInsertElements(TelneNia operation) {
      operation.clearInsertElements();
   }

   public static void setDeleteElements(TelneNia operation, TelneNia.Elements value) {
      operation.setDeleteElements(value);
   }

   public static void mergeDeleteElements(TelneNia operation, TelneNia.Elements value) {
      operation.mergeDeleteElements(value);
   }

   public static void clearDeleteElements(TelneNia operation) {
      operation.clearDeleteElements();
   }

   public static void setUpdateAttributes(TelneNia operation, TelneNia.UpdateAttributes value) {
      operation.setUpdateAttributes(value);
   }

   public static void mergeUpdateAttributes(TelneNia operation, TelneNia.UpdateAttributes value) {
      operation.mergeUpdateAttributes(value);
   }

   public static void clearUpdateAttributes(TelneNia operation) {
      operation.clearUpdateAttributes();
   }

   public static void setReplaceAttributes(TelneNia operation, TelneNia.ReplaceAttributes value) {
      operation.setReplaceAttributes(value);
   }

   public static void mergeReplaceAttributes(TelneNia operation, TelneNia.ReplaceAttributes value) {
      operation.mergeReplaceAttributes(value);
   }

   public static void clearReplaceAttributes(TelneNia operation) {
      operation.clearReplaceAttributes();
   }

   public static void setSetAnnotations(TelneNia operation, TelneNia.SetAnnotations value) {
      operation.setSetAnnotations(value);
   }

   public static void mergeSetAnnotations(TelneNia operation, TelneNia.SetAnnotations value) {
      operation.mergeSetAnnotations(value);
   }

   public static void clearSetAnnotations(TelneNia operation) {
      operation.clearSetAnnotations();
   }

   public static void setInsertObjectSpan(TelneNia operation, TelneNia.ObjectSpan value) {
      operation.setInsertObjectSpan(value);
   }

   public static void mergeInsertObjectSpan(TelneNia operation, TelneNia.ObjectSpan value) {
      operation.mergeInsertObjectSpan(value);
   }

   public static void clearInsertObjectSpan(TelneNia operation) {
      operation.clearInsertObjectSpan();
   }

   public static void setDeleteObjectSpan(TelneNia operation, TelneNia.ObjectSpan value) {
      operation.setDeleteObjectSpan(value);
   }

   public static void mergeDeleteObjectSpan(TelneNia operation, TelneNia.ObjectSpan value) {
      operation.mergeDeleteObjectSpan(value);
   }

   public static void clearDeleteObjectSpan(TelneNia operation) {
      operation.clearDeleteObjectSpan();
   }

   static {
      DEFAULT_INSTANCE = new TelneNia();
      GeneratedMessageLite.registerDefaultInstance(TelneNia.class, DEFAULT_INSTANCE);
   }

   public static final class ObjectSpan extends GeneratedMessageLite<TelneNia.ObjectSpan, TelneNia.ObjectSpan.Builder> implements TelneNia.ObjectSpanOrBuilder {
      public static final int OBJECT_SPAN_FIELD_NUMBER = 1;
      private TelneNia.KeyValuePair objectSpan_;
      private static final TelneNia.ObjectSpan DEFAULT_INSTANCE;
      private static volatile Parser<TelneNia.ObjectSpan> PARSER;

      private ObjectSpan() {
      }

      public boolean hasObjectSpan() {
         return this.objectSpan_ != null;
      }

      public TelneNia.KeyValuePair getObjectSpan() {
         return this.objectSpan_ == null ? TelneNia.KeyValuePair.getDefaultInstance() : this.objectSpan_;
      }

      private void setObjectSpan(TelneNia.KeyValuePair value) {
         Objects.requireNonNull(value);
         this.objectSpan_ = value;
      }

      private void mergeObjectSpan(TelneNia.KeyValuePair value) {
         Objects.requireNonNull(value);
         if (this.objectSpan_ != null && this.objectSpan_ != TelneNia.KeyValuePair.getDefaultInstance()) {
            this.objectSpan_ = TelneNia.KeyValuePair.newBuilder(this.objectSpan_).mergeFrom(value).buildPartial();
         } else {
            this.objectSpan_ = value;
         }

      }

      private void clearObjectSpan() {
         this.objectSpan_ = null;
      }

      public static TelneNia.ObjectSpan parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.ObjectSpan parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.ObjectSpan parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.ObjectSpan parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.ObjectSpan parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.ObjectSpan parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.ObjectSpan parseFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.ObjectSpan parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.ObjectSpan parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.ObjectSpan parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.ObjectSpan parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.ObjectSpan parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.ObjectSpan.Builder newBuilder() {
         return (TelneNia.ObjectSpan.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static TelneNia.ObjectSpan.Builder newBuilder(TelneNia.ObjectSpan prototype) {
         return (TelneNia.ObjectSpan.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static TelneNia.ObjectSpan getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static TelneNia.ObjectSpan defaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<TelneNia.ObjectSpan> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch (method) {
            case NEW_MUTABLE_INSTANCE:
               return new TelneNia.ObjectSpan();
            case NEW_BUILDER:
               return new TelneNia.ObjectSpan.Builder(0);
            case BUILD_MESSAGE_INFO: {
               Object[] objects = new Object[]{"objectSpan_"};
               return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\t", objects);
            }
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER: {
               Parser<TelneNia.ObjectSpan> parser = PARSER;
               if (parser == null) {
                  synchronized (TelneNia.ObjectSpan.class) {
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

      public static void clearObjectSpan(TelneNia.ObjectSpan span) {
         span.clearObjectSpan();
      }

      public static void mergeObjectSpan(TelneNia.ObjectSpan span, TelneNia.KeyValuePair value) {
         span.mergeObjectSpan(value);
      }

      public static void setObjectSpan(TelneNia.ObjectSpan span, TelneNia.KeyValuePair value) {
         span.setObjectSpan(value);
      }

      static {
         DEFAULT_INSTANCE = new TelneNia.ObjectSpan();
         GeneratedMessageLite.registerDefaultInstance(TelneNia.ObjectSpan.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends GeneratedMessageLite.Builder<TelneNia.ObjectSpan, TelneNia.ObjectSpan.Builder> implements TelneNia.ObjectSpanOrBuilder {
         private Builder() {
            super(TelneNia.ObjectSpan.defaultInstance());
         }

         public Builder(int i) {
            this();
         }

         public boolean hasObjectSpan() {
            return this.instance.hasObjectSpan();
         }

         public TelneNia.KeyValuePair getObjectSpan() {
            return this.instance.getObjectSpan();
         }

         public TelneNia.ObjectSpan.Builder setObjectSpan(TelneNia.KeyValuePair value) {
            this.copyOnWrite();
            TelneNia.ObjectSpan.setObjectSpan(this.instance, value);
            return this;
         }

         public TelneNia.ObjectSpan.Builder setObjectSpan(TelneNia.KeyValuePair.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.ObjectSpan.setObjectSpan(this.instance, builderForValue.build());
            return this;
         }

         public TelneNia.ObjectSpan.Builder mergeObjectSpan(TelneNia.KeyValuePair value) {
            this.copyOnWrite();
            TelneNia.ObjectSpan.mergeObjectSpan(this.instance, value);
            return this;
         }

         public TelneNia.ObjectSpan.Builder clearObjectSpan() {
            this.copyOnWrite();
            TelneNia.ObjectSpan.clearObjectSpan(this.instance);
            return this;
         }
      }
   }

   public interface ObjectSpanOrBuilder extends MessageLiteOrBuilder {
      boolean hasObjectSpan();

      TelneNia.KeyValuePair getObjectSpan();
   }

   public static final class SetAnnotations extends GeneratedMessageLite<TelneNia.SetAnnotations, TelneNia.SetAnnotations.Builder> implements TelneNia.SetAnnotationsOrBuilder {
      public static final int END_INDEX_FIELD_NUMBER = 1;
      public static final int ANNOTATION_FIELD_NUMBER = 2;
      private int endIndex_;
      private Internal.ProtobufList<TelneNia.KeyValueUpdate> annotation_;
      private static final TelneNia.SetAnnotations DEFAULT_INSTANCE;
      private static volatile Parser<TelneNia.SetAnnotations> PARSER;

      private SetAnnotations() {
         this.annotation_ = GeneratedMessageLite.emptyProtobufList();
      }

      public int getEndIndex() {
         return this.endIndex_;
      }

      private void setEndIndex(int value) {
         this.endIndex_ = value;
      }

      private void clearEndIndex() {
         this.endIndex_ = 0;
      }

      public List<TelneNia.KeyValueUpdate> getAnnotationList() {
         return this.annotation_;
      }

      public List<? extends TelneNia.KeyValueUpdateOrBuilder> getAnnotationOrBuilderList() {
         return this.annotation_;
      }

      public int getAnnotationCount() {
         return this.annotation_.size();
      }

      public TelneNia.KeyValueUpdate getAnnotation(int index) {
         return this.annotation_.get(index);
      }

      public TelneNia.KeyValueUpdateOrBuilder getAnnotationOrBuilder(int index) {
         return this.annotation_.get(index);
      }

      private void ensureAnnotationIsMutable() {
         Internal.ProtobufList<TelneNia.KeyValueUpdate> tmp = this.annotation_;
         if (!tmp.isModifiable()) {
            this.annotation_ = GeneratedMessageLite.mutableCopy(tmp);
         }

      }

      private void setAnnotation(int index, TelneNia.KeyValueUpdate value) {
         Objects.requireNonNull(value);
         this.ensureAnnotationIsMutable();
         this.annotation_.set(index, value);
      }

      private void addAnnotation(TelneNia.KeyValueUpdate value) {
         Objects.requireNonNull(value);
         this.ensureAnnotationIsMutable();
         this.annotation_.add(value);
      }

      private void addAnnotation(int index, TelneNia.KeyValueUpdate value) {
         Objects.requireNonNull(value);
         this.ensureAnnotationIsMutable();
         this.annotation_.add(index, value);
      }

      private void addAllAnnotation(Iterable<? extends TelneNia.KeyValueUpdate> values) {
         this.ensureAnnotationIsMutable();
         AbstractMessageLite.addAll(values, this.annotation_);
      }

      private void removeAnnotation(int index) {
         this.ensureAnnotationIsMutable();
         this.annotation_.remove(index);
      }

      private void clearAnnotation() {
         this.annotation_ = GeneratedMessageLite.emptyProtobufList();
      }

      public static TelneNia.SetAnnotations parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.SetAnnotations parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.SetAnnotations parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.SetAnnotations parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.SetAnnotations parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.SetAnnotations parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.SetAnnotations parseFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.SetAnnotations parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.SetAnnotations parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.SetAnnotations parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.SetAnnotations parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.SetAnnotations parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.SetAnnotations.Builder newBuilder() {
         return (TelneNia.SetAnnotations.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static TelneNia.SetAnnotations.Builder newBuilder(TelneNia.SetAnnotations prototype) {
         return (TelneNia.SetAnnotations.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static TelneNia.SetAnnotations getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static TelneNia.SetAnnotations defaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<TelneNia.SetAnnotations> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch (method) {
            case NEW_MUTABLE_INSTANCE:
               return new TelneNia.SetAnnotations();
            case NEW_BUILDER:
               return new TelneNia.SetAnnotations.Builder(0);
            case BUILD_MESSAGE_INFO: {
               Object[] objects = new Object[]{"endIndex_", "annotation_", TelneNia.KeyValueUpdate.class};
               return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\u0001\0\u0001\u0004\u0002\u001b", objects);
            }
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER: {
               Parser<TelneNia.SetAnnotations> parser = PARSER;
               if (parser == null) {
                  synchronized (TelneNia.SetAnnotations.class) {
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

      public static void setEndIndex(TelneNia.SetAnnotations annotations, int value) {
         annotations.setEndIndex(value);
      }

      public static void clearEndIndex(TelneNia.SetAnnotations annotations) {
         annotations.clearEndIndex();
      }

      public static void setAnnotation(TelneNia.SetAnnotations annotations, int index, TelneNia.KeyValueUpdate value) {
         annotations.setAnnotation(index, value);
      }

      public static void addAnnotation(TelneNia.SetAnnotations annotations, TelneNia.KeyValueUpdate value) {
         annotations.addAnnotation(value);
      }

      public static void addAnnotation(TelneNia.SetAnnotations annotations, int index, TelneNia.KeyValueUpdate value) {
         annotations.addAnnotation(index, value);
      }

      public static void addAllAnnotation(TelneNia.SetAnnotations annotations, Iterable values) {
         annotations.addAllAnnotation(values);
      }

      public static void removeAnnotation(TelneNia.SetAnnotations annotations, int index) {
         annotations.removeAnnotation(index);
      }

      public static void clearAnnotation(TelneNia.SetAnnotations annotations) {
         annotations.clearAnnotation();
      }

      static {
         DEFAULT_INSTANCE = new TelneNia.SetAnnotations();
         GeneratedMessageLite.registerDefaultInstance(TelneNia.SetAnnotations.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends GeneratedMessageLite.Builder<TelneNia.SetAnnotations, TelneNia.SetAnnotations.Builder> implements TelneNia.SetAnnotationsOrBuilder {
         private Builder() {
            super(TelneNia.SetAnnotations.defaultInstance());
         }

         public Builder(int i) {
            this();
         }

         public int getEndIndex() {
            return this.instance.getEndIndex();
         }

         public TelneNia.SetAnnotations.Builder setEndIndex(int value) {
            this.copyOnWrite();
            TelneNia.SetAnnotations.setEndIndex(this.instance, value);
            return this;
         }

         public TelneNia.SetAnnotations.Builder clearEndIndex() {
            this.copyOnWrite();
            TelneNia.SetAnnotations.clearEndIndex(this.instance);
            return this;
         }

         public List<TelneNia.KeyValueUpdate> getAnnotationList() {
            return Collections.unmodifiableList(((TelneNia.SetAnnotations)this.instance).getAnnotationList());
         }

         public int getAnnotationCount() {
            return this.instance.getAnnotationCount();
         }

         public TelneNia.KeyValueUpdate getAnnotation(int index) {
            return this.instance.getAnnotation(index);
         }

         public TelneNia.SetAnnotations.Builder setAnnotation(int index, TelneNia.KeyValueUpdate value) {
            this.copyOnWrite();
            TelneNia.SetAnnotations.setAnnotation(this.instance, index, value);
            return this;
         }

         public TelneNia.SetAnnotations.Builder setAnnotation(int index, TelneNia.KeyValueUpdate.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.SetAnnotations.setAnnotation(this.instance, index, builderForValue.build());
            return this;
         }

         public TelneNia.SetAnnotations.Builder addAnnotation(TelneNia.KeyValueUpdate value) {
            this.copyOnWrite();
            TelneNia.SetAnnotations.addAnnotation(this.instance, value);
            return this;
         }

         public TelneNia.SetAnnotations.Builder addAnnotation(int index, TelneNia.KeyValueUpdate value) {
            this.copyOnWrite();
            TelneNia.SetAnnotations.addAnnotation(this.instance, index, value);
            return this;
         }

         public TelneNia.SetAnnotations.Builder addAnnotation(TelneNia.KeyValueUpdate.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.SetAnnotations.addAnnotation(this.instance, builderForValue.build());
            return this;
         }

         public TelneNia.SetAnnotations.Builder addAnnotation(int index, TelneNia.KeyValueUpdate.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.SetAnnotations.addAnnotation(this.instance, index, builderForValue.build());
            return this;
         }

         public TelneNia.SetAnnotations.Builder addAllAnnotation(Iterable<? extends TelneNia.KeyValueUpdate> values) {
            this.copyOnWrite();
            TelneNia.SetAnnotations.addAllAnnotation(this.instance, values);
            return this;
         }

         public TelneNia.SetAnnotations.Builder removeAnnotation(int index) {
            this.copyOnWrite();
            TelneNia.SetAnnotations.removeAnnotation(this.instance, index);
            return this;
         }

         public TelneNia.SetAnnotations.Builder clearAnnotation() {
            this.copyOnWrite();
            TelneNia.SetAnnotations.clearAnnotation(this.instance);
            return this;
         }
      }
   }

   public interface SetAnnotationsOrBuilder extends MessageLiteOrBuilder {
      int getEndIndex();

      List<TelneNia.KeyValueUpdate> getAnnotationList();

      TelneNia.KeyValueUpdate getAnnotation(int index);

      int getAnnotationCount();
   }

   public static final class ReplaceAttributes extends GeneratedMessageLite<TelneNia.ReplaceAttributes, TelneNia.ReplaceAttributes.Builder> implements TelneNia.ReplaceAttributesOrBuilder {
      public static final int OLD_ATTRIBUTE_FIELD_NUMBER = 1;
      public static final int NEW_ATTRIBUTE_FIELD_NUMBER = 2;
      private Internal.ProtobufList<TelneNia.KeyValuePair> oldAttribute_;
      private Internal.ProtobufList<TelneNia.KeyValuePair> newAttribute_;
      private static final TelneNia.ReplaceAttributes DEFAULT_INSTANCE;
      private static volatile Parser<TelneNia.ReplaceAttributes> PARSER;

      private ReplaceAttributes() {
         this.oldAttribute_ = GeneratedMessageLite.emptyProtobufList();
         this.newAttribute_ = GeneratedMessageLite.emptyProtobufList();
      }

      public List<TelneNia.KeyValuePair> getOldAttributeList() {
         return this.oldAttribute_;
      }

      public List<? extends TelneNia.KeyValuePairOrBuilder> getOldAttributeOrBuilderList() {
         return this.oldAttribute_;
      }

      public int getOldAttributeCount() {
         return this.oldAttribute_.size();
      }

      public TelneNia.KeyValuePair getOldAttribute(int index) {
         return this.oldAttribute_.get(index);
      }

      public TelneNia.KeyValuePairOrBuilder getOldAttributeOrBuilder(int index) {
         return this.oldAttribute_.get(index);
      }

      private void ensureOldAttributeIsMutable() {
         Internal.ProtobufList<TelneNia.KeyValuePair> tmp = this.oldAttribute_;
         if (!tmp.isModifiable()) {
            this.oldAttribute_ = GeneratedMessageLite.mutableCopy(tmp);
         }

      }

      private void setOldAttribute(int index, TelneNia.KeyValuePair value) {
         Objects.requireNonNull(value);
         this.ensureOldAttributeIsMutable();
         this.oldAttribute_.set(index, value);
      }

      private void addOldAttribute(TelneNia.KeyValuePair value) {
         Objects.requireNonNull(value);
         this.ensureOldAttributeIsMutable();
         this.oldAttribute_.add(value);
      }

      private void addOldAttribute(int index, TelneNia.KeyValuePair value) {
         Objects.requireNonNull(value);
         this.ensureOldAttributeIsMutable();
         this.oldAttribute_.add(index, value);
      }

      private void addAllOldAttribute(Iterable<? extends TelneNia.KeyValuePair> values) {
         this.ensureOldAttributeIsMutable();
         AbstractMessageLite.addAll(values, this.oldAttribute_);
      }

      private void removeOldAttribute(int index) {
         this.ensureOldAttributeIsMutable();
         this.oldAttribute_.remove(index);
      }

      private void clearOldAttribute() {
         this.oldAttribute_ = GeneratedMessageLite.emptyProtobufList();
      }

      public List<TelneNia.KeyValuePair> getNewAttributeList() {
         return this.newAttribute_;
      }

      public List<? extends TelneNia.KeyValuePairOrBuilder> getNewAttributeOrBuilderList() {
         return this.newAttribute_;
      }

      public int getNewAttributeCount() {
         return this.newAttribute_.size();
      }

      public TelneNia.KeyValuePair getNewAttribute(int index) {
         return this.newAttribute_.get(index);
      }

      public TelneNia.KeyValuePairOrBuilder getNewAttributeOrBuilder(int index) {
         return this.newAttribute_.get(index);
      }

      private void ensureNewAttributeIsMutable() {
         Internal.ProtobufList<TelneNia.KeyValuePair> tmp = this.newAttribute_;
         if (!tmp.isModifiable()) {
            this.newAttribute_ = GeneratedMessageLite.mutableCopy(tmp);
         }

      }

      private void setNewAttribute(int index, TelneNia.KeyValuePair value) {
         Objects.requireNonNull(value);
         this.ensureNewAttributeIsMutable();
         this.newAttribute_.set(index, value);
      }

      private void addNewAttribute(TelneNia.KeyValuePair value) {
         Objects.requireNonNull(value);
         this.ensureNewAttributeIsMutable();
         this.newAttribute_.add(value);
      }

      private void addNewAttribute(int index, TelneNia.KeyValuePair value) {
         Objects.requireNonNull(value);
         this.ensureNewAttributeIsMutable();
         this.newAttribute_.add(index, value);
      }

      private void addAllNewAttribute(Iterable<? extends TelneNia.KeyValuePair> values) {
         this.ensureNewAttributeIsMutable();
         AbstractMessageLite.addAll(values, this.newAttribute_);
      }

      private void removeNewAttribute(int index) {
         this.ensureNewAttributeIsMutable();
         this.newAttribute_.remove(index);
      }

      private void clearNewAttribute() {
         this.newAttribute_ = GeneratedMessageLite.emptyProtobufList();
      }

      public static TelneNia.ReplaceAttributes parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.ReplaceAttributes parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.ReplaceAttributes parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.ReplaceAttributes parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.ReplaceAttributes parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.ReplaceAttributes parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.ReplaceAttributes parseFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.ReplaceAttributes parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.ReplaceAttributes parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.ReplaceAttributes parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.ReplaceAttributes parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.ReplaceAttributes parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.ReplaceAttributes.Builder newBuilder() {
         return (TelneNia.ReplaceAttributes.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static TelneNia.ReplaceAttributes.Builder newBuilder(TelneNia.ReplaceAttributes prototype) {
         return (TelneNia.ReplaceAttributes.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static TelneNia.ReplaceAttributes getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static TelneNia.ReplaceAttributes defaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<TelneNia.ReplaceAttributes> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch (method) {
            case NEW_MUTABLE_INSTANCE:
               return new TelneNia.ReplaceAttributes();
            case NEW_BUILDER:
               return new TelneNia.ReplaceAttributes.Builder(0);
            case BUILD_MESSAGE_INFO: {
               Object[] objects = new Object[]{"oldAttribute_", TelneNia.KeyValuePair.class, "newAttribute_", TelneNia.KeyValuePair.class};
               return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\u0002\0\u0001\u001b\u0002\u001b", objects);
            }
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER: {
               Parser<TelneNia.ReplaceAttributes> parser = PARSER;
               if (parser == null) {
                  synchronized (TelneNia.ReplaceAttributes.class) {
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

      public static void setOldAttribute(TelneNia.ReplaceAttributes attributes, int index, TelneNia.KeyValuePair value) {
         attributes.setOldAttribute(index, value);
      }

      public static void addOldAttribute(TelneNia.ReplaceAttributes attributes, TelneNia.KeyValuePair value) {
         attributes.addOldAttribute(value);
      }

      public static void addOldAttribute(TelneNia.ReplaceAttributes attributes, int index, TelneNia.KeyValuePair value) {
         attributes.addOldAttribute(index, value);
      }

      public static void addAllOldAttribute(TelneNia.ReplaceAttributes attributes, Iterable values) {
         attributes.addAllOldAttribute(values);
      }

      public static void removeOldAttribute(TelneNia.ReplaceAttributes attributes, int index) {
         attributes.removeOldAttribute(index);
      }

      public static void clearOldAttribute(TelneNia.ReplaceAttributes attributes) {
         attributes.clearOldAttribute();
      }

      public static void setNewAttribute(TelneNia.ReplaceAttributes attributes, int index, TelneNia.KeyValuePair value) {
         attributes.setNewAttribute(index, value);
      }

      public static void addNewAttribute(TelneNia.ReplaceAttributes attributes, TelneNia.KeyValuePair value) {
         attributes.addNewAttribute(value);
      }

      public static void addNewAttribute(TelneNia.ReplaceAttributes attributes, int index, TelneNia.KeyValuePair value) {
         attributes.addNewAttribute(index, value);
      }

      public static void addAllNewAttribute(TelneNia.ReplaceAttributes attributes, Iterable values) {
         attributes.addAllNewAttribute(values);
      }

      public static void removeNewAttribute(TelneNia.ReplaceAttributes attributes, int index) {
         attributes.removeNewAttribute(index);
      }

      public static void clearNewAttribute(TelneNia.ReplaceAttributes attributes) {
         attributes.clearNewAttribute();
      }

      static {
         DEFAULT_INSTANCE = new TelneNia.ReplaceAttributes();
         GeneratedMessageLite.registerDefaultInstance(TelneNia.ReplaceAttributes.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends GeneratedMessageLite.Builder<TelneNia.ReplaceAttributes, TelneNia.ReplaceAttributes.Builder> implements TelneNia.ReplaceAttributesOrBuilder {
         private Builder() {
            super(TelneNia.ReplaceAttributes.defaultInstance());
         }

         public Builder(int i) {
            this();
         }

         public List<TelneNia.KeyValuePair> getOldAttributeList() {
            return Collections.unmodifiableList(((TelneNia.ReplaceAttributes)this.instance).getOldAttributeList());
         }

         public int getOldAttributeCount() {
            return this.instance.getOldAttributeCount();
         }

         public TelneNia.KeyValuePair getOldAttribute(int index) {
            return this.instance.getOldAttribute(index);
         }

         public TelneNia.ReplaceAttributes.Builder setOldAttribute(int index, TelneNia.KeyValuePair value) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.setOldAttribute(this.instance, index, value);
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder setOldAttribute(int index, TelneNia.KeyValuePair.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.setOldAttribute(this.instance, index, builderForValue.build());
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder addOldAttribute(TelneNia.KeyValuePair value) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.addOldAttribute(this.instance, value);
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder addOldAttribute(int index, TelneNia.KeyValuePair value) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.addOldAttribute(this.instance, index, value);
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder addOldAttribute(TelneNia.KeyValuePair.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.addOldAttribute(this.instance, builderForValue.build());
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder addOldAttribute(int index, TelneNia.KeyValuePair.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.addOldAttribute(this.instance, index, builderForValue.build());
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder addAllOldAttribute(Iterable<? extends TelneNia.KeyValuePair> values) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.addAllOldAttribute(this.instance, values);
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder removeOldAttribute(int index) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.removeOldAttribute(this.instance, index);
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder clearOldAttribute() {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.clearOldAttribute(this.instance);
            return this;
         }

         public List<TelneNia.KeyValuePair> getNewAttributeList() {
            return Collections.unmodifiableList(((TelneNia.ReplaceAttributes)this.instance).getNewAttributeList());
         }

         public int getNewAttributeCount() {
            return this.instance.getNewAttributeCount();
         }

         public TelneNia.KeyValuePair getNewAttribute(int index) {
            return this.instance.getNewAttribute(index);
         }

         public TelneNia.ReplaceAttributes.Builder setNewAttribute(int index, TelneNia.KeyValuePair value) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.setNewAttribute(this.instance, index, value);
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder setNewAttribute(int index, TelneNia.KeyValuePair.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.setNewAttribute(this.instance, index, builderForValue.build());
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder addNewAttribute(TelneNia.KeyValuePair value) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.addNewAttribute(this.instance, value);
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder addNewAttribute(int index, TelneNia.KeyValuePair value) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.addNewAttribute(this.instance, index, value);
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder addNewAttribute(TelneNia.KeyValuePair.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.addNewAttribute(this.instance, builderForValue.build());
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder addNewAttribute(int index, TelneNia.KeyValuePair.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.addNewAttribute(this.instance, index, builderForValue.build());
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder addAllNewAttribute(Iterable<? extends TelneNia.KeyValuePair> values) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.addAllNewAttribute(this.instance, values);
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder removeNewAttribute(int index) {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.removeNewAttribute(this.instance, index);
            return this;
         }

         public TelneNia.ReplaceAttributes.Builder clearNewAttribute() {
            this.copyOnWrite();
            TelneNia.ReplaceAttributes.clearNewAttribute(this.instance);
            return this;
         }
      }
   }

   public interface ReplaceAttributesOrBuilder extends MessageLiteOrBuilder {
      List<TelneNia.KeyValuePair> getOldAttributeList();

      TelneNia.KeyValuePair getOldAttribute(int index);

      int getOldAttributeCount();

      List<TelneNia.KeyValuePair> getNewAttributeList();

      TelneNia.KeyValuePair getNewAttribute(int index);

      int getNewAttributeCount();
   }

   public static final class UpdateAttributes extends GeneratedMessageLite<TelneNia.UpdateAttributes, TelneNia.UpdateAttributes.Builder> implements TelneNia.UpdateAttributesOrBuilder {
      public static final int CHANGE_FIELD_NUMBER = 1;
      private Internal.ProtobufList<TelneNia.KeyValueUpdate> change_;
      private static final TelneNia.UpdateAttributes DEFAULT_INSTANCE;
      private static volatile Parser<TelneNia.UpdateAttributes> PARSER;

      private UpdateAttributes() {
         this.change_ = GeneratedMessageLite.emptyProtobufList();
      }

      public List<TelneNia.KeyValueUpdate> getChangeList() {
         return this.change_;
      }

      public List<? extends TelneNia.KeyValueUpdateOrBuilder> getChangeOrBuilderList() {
         return this.change_;
      }

      public int getChangeCount() {
         return this.change_.size();
      }

      public TelneNia.KeyValueUpdate getChange(int index) {
         return this.change_.get(index);
      }

      public TelneNia.KeyValueUpdateOrBuilder getChangeOrBuilder(int index) {
         return this.change_.get(index);
      }

      private void ensureChangeIsMutable() {
         Internal.ProtobufList<TelneNia.KeyValueUpdate> tmp = this.change_;
         if (!tmp.isModifiable()) {
            this.change_ = GeneratedMessageLite.mutableCopy(tmp);
         }

      }

      private void setChange(int index, TelneNia.KeyValueUpdate value) {
         Objects.requireNonNull(value);
         this.ensureChangeIsMutable();
         this.change_.set(index, value);
      }

      private void addChange(TelneNia.KeyValueUpdate value) {
         Objects.requireNonNull(value);
         this.ensureChangeIsMutable();
         this.change_.add(value);
      }

      private void addChange(int index, TelneNia.KeyValueUpdate value) {
         Objects.requireNonNull(value);
         this.ensureChangeIsMutable();
         this.change_.add(index, value);
      }

      private void addAllChange(Iterable<? extends TelneNia.KeyValueUpdate> values) {
         this.ensureChangeIsMutable();
         AbstractMessageLite.addAll(values, this.change_);
      }

      private void removeChange(int index) {
         this.ensureChangeIsMutable();
         this.change_.remove(index);
      }

      private void clearChange() {
         this.change_ = GeneratedMessageLite.emptyProtobufList();
      }

      public static TelneNia.UpdateAttributes parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.UpdateAttributes parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.UpdateAttributes parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.UpdateAttributes parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.UpdateAttributes parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.UpdateAttributes parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.UpdateAttributes parseFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.UpdateAttributes parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.UpdateAttributes parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.UpdateAttributes parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.UpdateAttributes parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.UpdateAttributes parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.UpdateAttributes.Builder newBuilder() {
         return (TelneNia.UpdateAttributes.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static TelneNia.UpdateAttributes.Builder newBuilder(TelneNia.UpdateAttributes prototype) {
         return (TelneNia.UpdateAttributes.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static TelneNia.UpdateAttributes getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static TelneNia.UpdateAttributes defaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<TelneNia.UpdateAttributes> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch (method) {
            case NEW_MUTABLE_INSTANCE:
               return new TelneNia.UpdateAttributes();
            case NEW_BUILDER:
               return new TelneNia.UpdateAttributes.Builder(0);
            case BUILD_MESSAGE_INFO: {
               Object[] objects = new Object[]{"change_", TelneNia.KeyValueUpdate.class};
               return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u001b", objects);
            }
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER: {
               Parser<TelneNia.UpdateAttributes> parser = PARSER;
               if (parser == null) {
                  synchronized (TelneNia.UpdateAttributes.class) {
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

      public static void setChange(TelneNia.UpdateAttributes attributes, int index, TelneNia.KeyValueUpdate value) {
         attributes.setChange(index, value);
      }

      public static void addChange(TelneNia.UpdateAttributes attributes, TelneNia.KeyValueUpdate value) {
         attributes.addChange(value);
      }

      public static void addChange(TelneNia.UpdateAttributes attributes, int index, TelneNia.KeyValueUpdate value) {
         attributes.addChange(index, value);
      }

      public static void addAllChange(TelneNia.UpdateAttributes attributes, Iterable values) {
         attributes.addAllChange(values);
      }

      public static void removeChange(TelneNia.UpdateAttributes attributes, int index) {
         attributes.removeChange(index);
      }

      public static void clearChange(TelneNia.UpdateAttributes attributes) {
         attributes.clearChange();
      }

      static {
         DEFAULT_INSTANCE = new TelneNia.UpdateAttributes();
         GeneratedMessageLite.registerDefaultInstance(TelneNia.UpdateAttributes.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends GeneratedMessageLite.Builder<TelneNia.UpdateAttributes, TelneNia.UpdateAttributes.Builder> implements TelneNia.UpdateAttributesOrBuilder {
         private Builder() {
            super(TelneNia.UpdateAttributes.defaultInstance());
         }

         public Builder(int i) {
            this();
         }

         public List<TelneNia.KeyValueUpdate> getChangeList() {
            return Collections.unmodifiableList(((TelneNia.UpdateAttributes)this.instance).getChangeList());
         }

         public int getChangeCount() {
            return this.instance.getChangeCount();
         }

         public TelneNia.KeyValueUpdate getChange(int index) {
            return this.instance.getChange(index);
         }

         public TelneNia.UpdateAttributes.Builder setChange(int index, TelneNia.KeyValueUpdate value) {
            this.copyOnWrite();
            TelneNia.UpdateAttributes.setChange(this.instance, index, value);
            return this;
         }

         public TelneNia.UpdateAttributes.Builder setChange(int index, TelneNia.KeyValueUpdate.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.UpdateAttributes.setChange(this.instance, index, builderForValue.build());
            return this;
         }

         public TelneNia.UpdateAttributes.Builder addChange(TelneNia.KeyValueUpdate value) {
            this.copyOnWrite();
            TelneNia.UpdateAttributes.addChange(this.instance, value);
            return this;
         }

         public TelneNia.UpdateAttributes.Builder addChange(int index, TelneNia.KeyValueUpdate value) {
            this.copyOnWrite();
            TelneNia.UpdateAttributes.addChange(this.instance, index, value);
            return this;
         }

         public TelneNia.UpdateAttributes.Builder addChange(TelneNia.KeyValueUpdate.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.UpdateAttributes.addChange(this.instance, builderForValue.build());
            return this;
         }

         public TelneNia.UpdateAttributes.Builder addChange(int index, TelneNia.KeyValueUpdate.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.UpdateAttributes.addChange(this.instance, index, builderForValue.build());
            return this;
         }

         public TelneNia.UpdateAttributes.Builder addAllChange(Iterable<? extends TelneNia.KeyValueUpdate> values) {
            this.copyOnWrite();
            TelneNia.UpdateAttributes.addAllChange(this.instance, values);
            return this;
         }

         public TelneNia.UpdateAttributes.Builder removeChange(int index) {
            this.copyOnWrite();
            TelneNia.UpdateAttributes.removeChange(this.instance, index);
            return this;
         }

         public TelneNia.UpdateAttributes.Builder clearChange() {
            this.copyOnWrite();
            TelneNia.UpdateAttributes.clearChange(this.instance);
            return this;
         }
      }
   }

   public interface UpdateAttributesOrBuilder extends MessageLiteOrBuilder {
      List<TelneNia.KeyValueUpdate> getChangeList();

      TelneNia.KeyValueUpdate getChange(int index);

      int getChangeCount();
   }

   public static final class Elements extends GeneratedMessageLite<TelneNia.Elements, TelneNia.Elements.Builder> implements TelneNia.ElementsOrBuilder {
      public static final int ELEMENT_FIELD_NUMBER = 1;
      private Internal.ProtobufList<TelneNia.Element> element_;
      private static final TelneNia.Elements DEFAULT_INSTANCE;
      private static volatile Parser<TelneNia.Elements> PARSER;

      private Elements() {
         this.element_ = GeneratedMessageLite.emptyProtobufList();
      }

      public List<TelneNia.Element> getElementList() {
         return this.element_;
      }

      public List<? extends TelneNia.ElementOrBuilder> getElementOrBuilderList() {
         return this.element_;
      }

      public int getElementCount() {
         return this.element_.size();
      }

      public TelneNia.Element getElement(int index) {
         return this.element_.get(index);
      }

      public TelneNia.ElementOrBuilder getElementOrBuilder(int index) {
         return this.element_.get(index);
      }

      private void ensureElementIsMutable() {
         Internal.ProtobufList<TelneNia.Element> tmp = this.element_;
         if (!tmp.isModifiable()) {
            this.element_ = GeneratedMessageLite.mutableCopy(tmp);
         }

      }

      private void setElement(int index, TelneNia.Element value) {
         Objects.requireNonNull(value);
         this.ensureElementIsMutable();
         this.element_.set(index, value);
      }

      private void addElement(TelneNia.Element value) {
         Objects.requireNonNull(value);
         this.ensureElementIsMutable();
         this.element_.add(value);
      }

      private void addElement(int index, TelneNia.Element value) {
         Objects.requireNonNull(value);
         this.ensureElementIsMutable();
         this.element_.add(index, value);
      }

      private void addAllElement(Iterable<? extends TelneNia.Element> values) {
         this.ensureElementIsMutable();
         AbstractMessageLite.addAll(values, this.element_);
      }

      private void removeElement(int index) {
         this.ensureElementIsMutable();
         this.element_.remove(index);
      }

      private void clearElement() {
         this.element_ = GeneratedMessageLite.emptyProtobufList();
      }

      public static TelneNia.Elements parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.Elements parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.Elements parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.Elements parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.Elements parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.Elements parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.Elements parseFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.Elements parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.Elements parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.Elements parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.Elements parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.Elements parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.Elements.Builder newBuilder() {
         return (TelneNia.Elements.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static TelneNia.Elements.Builder newBuilder(TelneNia.Elements prototype) {
         return (TelneNia.Elements.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static TelneNia.Elements getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static TelneNia.Elements defaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<TelneNia.Elements> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch (method) {
            case NEW_MUTABLE_INSTANCE:
               return new TelneNia.Elements();
            case NEW_BUILDER:
               return new TelneNia.Elements.Builder(0);
            case BUILD_MESSAGE_INFO: {
               Object[] objects = new Object[]{"element_", TelneNia.Element.class};
               return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u001b", objects);
            }
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER: {
               Parser<TelneNia.Elements> parser = PARSER;
               if (parser == null) {
                  synchronized (TelneNia.Elements.class) {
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

      public static void setElement(TelneNia.Elements elements, int index, TelneNia.Element value) {
         elements.setElement(index, value);
      }

      public static void addElement(TelneNia.Elements elements, TelneNia.Element value) {
         elements.addElement(value);
      }

      public static void addElement(TelneNia.Elements elements, int index, TelneNia.Element value) {
         elements.addElement(index, value);
      }

      public static void addAllElement(TelneNia.Elements elements, Iterable values) {
         elements.addAllElement(values);
      }

      public static void removeElement(TelneNia.Elements elements, int index) {
         elements.removeElement(index);
      }

      public static void clearElement(TelneNia.Elements elements) {
         elements.clearElement();
      }

      static {
         DEFAULT_INSTANCE = new TelneNia.Elements();
         GeneratedMessageLite.registerDefaultInstance(TelneNia.Elements.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends GeneratedMessageLite.Builder<TelneNia.Elements, TelneNia.Elements.Builder> implements TelneNia.ElementsOrBuilder {
         private Builder() {
            super(TelneNia.Elements.defaultInstance());
         }

         public Builder(int i) {
            this();
         }

         public List<TelneNia.Element> getElementList() {
            return Collections.unmodifiableList(((TelneNia.Elements)this.instance).getElementList());
         }

         public int getElementCount() {
            return this.instance.getElementCount();
         }

         public TelneNia.Element getElement(int index) {
            return this.instance.getElement(index);
         }

         public TelneNia.Elements.Builder setElement(int index, TelneNia.Element value) {
            this.copyOnWrite();
            TelneNia.Elements.setElement(this.instance, index, value);
            return this;
         }

         public TelneNia.Elements.Builder setElement(int index, TelneNia.Element.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.Elements.setElement(this.instance, index, builderForValue.build());
            return this;
         }

         public TelneNia.Elements.Builder addElement(TelneNia.Element value) {
            this.copyOnWrite();
            TelneNia.Elements.addElement(this.instance, value);
            return this;
         }

         public TelneNia.Elements.Builder addElement(int index, TelneNia.Element value) {
            this.copyOnWrite();
            TelneNia.Elements.addElement(this.instance, index, value);
            return this;
         }

         public TelneNia.Elements.Builder addElement(TelneNia.Element.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.Elements.addElement(this.instance, builderForValue.build());
            return this;
         }

         public TelneNia.Elements.Builder addElement(int index, TelneNia.Element.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.Elements.addElement(this.instance, index, builderForValue.build());
            return this;
         }

         public TelneNia.Elements.Builder addAllElement(Iterable<? extends TelneNia.Element> values) {
            this.copyOnWrite();
            TelneNia.Elements.addAllElement(this.instance, values);
            return this;
         }

         public TelneNia.Elements.Builder removeElement(int index) {
            this.copyOnWrite();
            TelneNia.Elements.removeElement(this.instance, index);
            return this;
         }

         public TelneNia.Elements.Builder clearElement() {
            this.copyOnWrite();
            TelneNia.Elements.clearElement(this.instance);
            return this;
         }
      }
   }

   public interface ElementsOrBuilder extends MessageLiteOrBuilder {
      List<TelneNia.Element> getElementList();

      TelneNia.Element getElement(int index);

      int getElementCount();
   }

   public static final class Element extends GeneratedMessageLite<TelneNia.Element, TelneNia.Element.Builder> implements TelneNia.ElementOrBuilder {
      public static final int ELEMENT_END_FIELD_NUMBER = 1;
      public static final int TAG_NAME_FIELD_NUMBER = 2;
      public static final int ATTRIBUTE_FIELD_NUMBER = 3;
      private boolean elementEnd_;
      private String tagName_ = "";
      private Internal.ProtobufList<TelneNia.KeyValuePair> attribute_;
      private static final TelneNia.Element DEFAULT_INSTANCE;
      private static volatile Parser<TelneNia.Element> PARSER;

      private Element() {
         this.attribute_ = GeneratedMessageLite.emptyProtobufList();
      }

      public boolean getElementEnd() {
         return this.elementEnd_;
      }

      private void setElementEnd(boolean value) {
         this.elementEnd_ = value;
      }

      private void clearElementEnd() {
         this.elementEnd_ = false;
      }

      public String getTagName() {
         return this.tagName_;
      }

      public ByteString getTagNameBytes() {
         return ByteString.copyFromUtf8(this.tagName_);
      }

      private void setTagName(String value) {
         Objects.requireNonNull(value);
         this.tagName_ = value;
      }

      private void clearTagName() {
         this.tagName_ = getDefaultInstance().getTagName();
      }

      private void setTagNameBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.tagName_ = value.toStringUtf8();
      }

      public List<TelneNia.KeyValuePair> getAttributeList() {
         return this.attribute_;
      }

      public List<? extends TelneNia.KeyValuePairOrBuilder> getAttributeOrBuilderList() {
         return this.attribute_;
      }

      public int getAttributeCount() {
         return this.attribute_.size();
      }

      public TelneNia.KeyValuePair getAttribute(int index) {
         return this.attribute_.get(index);
      }

      public TelneNia.KeyValuePairOrBuilder getAttributeOrBuilder(int index) {
         return this.attribute_.get(index);
      }

      private void ensureAttributeIsMutable() {
         Internal.ProtobufList<TelneNia.KeyValuePair> tmp = this.attribute_;
         if (!tmp.isModifiable()) {
            this.attribute_ = GeneratedMessageLite.mutableCopy(tmp);
         }

      }

      private void setAttribute(int index, TelneNia.KeyValuePair value) {
         Objects.requireNonNull(value);
         this.ensureAttributeIsMutable();
         this.attribute_.set(index, value);
      }

      private void addAttribute(TelneNia.KeyValuePair value) {
         Objects.requireNonNull(value);
         this.ensureAttributeIsMutable();
         this.attribute_.add(value);
      }

      private void addAttribute(int index, TelneNia.KeyValuePair value) {
         Objects.requireNonNull(value);
         this.ensureAttributeIsMutable();
         this.attribute_.add(index, value);
      }

      private void addAllAttribute(Iterable<? extends TelneNia.KeyValuePair> values) {
         this.ensureAttributeIsMutable();
         AbstractMessageLite.addAll(values, this.attribute_);
      }

      private void removeAttribute(int index) {
         this.ensureAttributeIsMutable();
         this.attribute_.remove(index);
      }

      private void clearAttribute() {
         this.attribute_ = GeneratedMessageLite.emptyProtobufList();
      }

      public static TelneNia.Element parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.Element parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.Element parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.Element parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.Element parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.Element parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.Element parseFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.Element parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.Element parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.Element parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.Element parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.Element parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.Element.Builder newBuilder() {
         return (TelneNia.Element.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static TelneNia.Element.Builder newBuilder(TelneNia.Element prototype) {
         return (TelneNia.Element.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static TelneNia.Element getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static TelneNia.Element defaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<TelneNia.Element> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch (method) {
            case NEW_MUTABLE_INSTANCE:
               return new TelneNia.Element();
            case NEW_BUILDER:
               return new TelneNia.Element.Builder(0);
            case BUILD_MESSAGE_INFO: {
               Object[] objects = new Object[]{"elementEnd_", "tagName_", "attribute_", TelneNia.KeyValuePair.class};
               return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\0\u0001\u0003\u0003\0\u0001\0\u0001\u0007\u0002\u0208\u0003\u001b", objects);
            }
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER: {
               Parser<TelneNia.Element> parser = PARSER;
               if (parser == null) {
                  synchronized (TelneNia.Element.class) {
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

      public static void setElementEnd(TelneNia.Element element, boolean value) {
         element.setElementEnd(value);
      }

      public static void clearElementEnd(TelneNia.Element element) {
         element.clearElementEnd();
      }

      public static void setTagName(TelneNia.Element element, String value) {
         element.setTagName(value);
      }

      public static void setTagNameBytes(TelneNia.Element element, ByteString value) {
         element.setTagNameBytes(value);
      }

      public static void clearTagName(TelneNia.Element element) {
         element.clearTagName();
      }

      public static void setAttribute(TelneNia.Element element, int index, TelneNia.KeyValuePair value) {
         element.setAttribute(index, value);
      }

      public static void addAttribute(TelneNia.Element element, TelneNia.KeyValuePair value) {
         element.addAttribute(value);
      }

      public static void addAttribute(TelneNia.Element element, int index, TelneNia.KeyValuePair value) {
         element.addAttribute(index, value);
      }

      public static void addAllAttribute(TelneNia.Element element, Iterable values) {
         element.addAllAttribute(values);
      }

      public static void removeAttribute(int index, TelneNia.Element element) {
         element.removeAttribute(index);
      }

      public static void clearAttribute(TelneNia.Element element) {
         element.clearAttribute();
      }

      static {
         DEFAULT_INSTANCE = new TelneNia.Element();
         GeneratedMessageLite.registerDefaultInstance(TelneNia.Element.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends GeneratedMessageLite.Builder<TelneNia.Element, TelneNia.Element.Builder> implements TelneNia.ElementOrBuilder {
         private Builder() {
            super(TelneNia.Element.defaultInstance());
         }

         public Builder(int i) {
            this();
         }

         public boolean getElementEnd() {
            return this.instance.getElementEnd();
         }

         public TelneNia.Element.Builder setElementEnd(boolean value) {
            this.copyOnWrite();
            TelneNia.Element.setElementEnd(this.instance, value);
            return this;
         }

         public TelneNia.Element.Builder clearElementEnd() {
            this.copyOnWrite();
            TelneNia.Element.clearElementEnd(this.instance);
            return this;
         }

         public String getTagName() {
            return this.instance.getTagName();
         }

         public ByteString getTagNameBytes() {
            return this.instance.getTagNameBytes();
         }

         public TelneNia.Element.Builder setTagName(String value) {
            this.copyOnWrite();
            TelneNia.Element.setTagName(this.instance, value);
            return this;
         }

         public TelneNia.Element.Builder clearTagName() {
            this.copyOnWrite();
            TelneNia.Element.clearTagName(this.instance);
            return this;
         }

         public TelneNia.Element.Builder setTagNameBytes(ByteString value) {
            this.copyOnWrite();
            TelneNia.Element.setTagNameBytes(this.instance, value);
            return this;
         }

         public List<TelneNia.KeyValuePair> getAttributeList() {
            return Collections.unmodifiableList(((TelneNia.Element)this.instance).getAttributeList());
         }

         public int getAttributeCount() {
            return this.instance.getAttributeCount();
         }

         public TelneNia.KeyValuePair getAttribute(int index) {
            return this.instance.getAttribute(index);
         }

         public TelneNia.Element.Builder setAttribute(int index, TelneNia.KeyValuePair value) {
            this.copyOnWrite();
            TelneNia.Element.setAttribute(this.instance, index, value);
            return this;
         }

         public TelneNia.Element.Builder setAttribute(int index, TelneNia.KeyValuePair.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.Element.setAttribute(this.instance, index, builderForValue.build());
            return this;
         }

         public TelneNia.Element.Builder addAttribute(TelneNia.KeyValuePair value) {
            this.copyOnWrite();
            TelneNia.Element.addAttribute(this.instance, value);
            return this;
         }

         public TelneNia.Element.Builder addAttribute(int index, TelneNia.KeyValuePair value) {
            this.copyOnWrite();
            TelneNia.Element.addAttribute(this.instance, index, value);
            return this;
         }

         public TelneNia.Element.Builder addAttribute(TelneNia.KeyValuePair.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.Element.addAttribute(this.instance, builderForValue.build());
            return this;
         }

         public TelneNia.Element.Builder addAttribute(int index, TelneNia.KeyValuePair.Builder builderForValue) {
            this.copyOnWrite();
            TelneNia.Element.addAttribute(this.instance, index, builderForValue.build());
            return this;
         }

         public TelneNia.Element.Builder addAllAttribute(Iterable<? extends TelneNia.KeyValuePair> values) {
            this.copyOnWrite();
            TelneNia.Element.addAllAttribute(this.instance, values);
            return this;
         }

         public TelneNia.Element.Builder removeAttribute(int index) {
            this.copyOnWrite();
            TelneNia.Element.removeAttribute(index, this.instance);
            return this;
         }

         public TelneNia.Element.Builder clearAttribute() {
            this.copyOnWrite();
            TelneNia.Element.clearAttribute(this.instance);
            return this;
         }
      }
   }

   public interface ElementOrBuilder extends MessageLiteOrBuilder {
      boolean getElementEnd();

      String getTagName();

      ByteString getTagNameBytes();

      List<TelneNia.KeyValuePair> getAttributeList();

      TelneNia.KeyValuePair getAttribute(int index);

      int getAttributeCount();
   }

   public static final class KeyValueUpdate extends GeneratedMessageLite<TelneNia.KeyValueUpdate, TelneNia.KeyValueUpdate.Builder> implements TelneNia.KeyValueUpdateOrBuilder {
      public static final int KEY_FIELD_NUMBER = 1;
      public static final int OLD_VALUE_FIELD_NUMBER = 2;
      public static final int NEW_VALUE_FIELD_NUMBER = 3;
      private String key_ = "";
      private String oldValue_ = "";
      private String newValue_ = "";
      private static final TelneNia.KeyValueUpdate DEFAULT_INSTANCE;
      private static volatile Parser<TelneNia.KeyValueUpdate> PARSER;

      private KeyValueUpdate() {
      }

      public String getKey() {
         return this.key_;
      }

      public ByteString getKeyBytes() {
         return ByteString.copyFromUtf8(this.key_);
      }

      private void setKey(String value) {
         Objects.requireNonNull(value);
         this.key_ = value;
      }

      private void clearKey() {
         this.key_ = getDefaultInstance().getKey();
      }

      private void setKeyBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.key_ = value.toStringUtf8();
      }

      public String getOldValue() {
         return this.oldValue_;
      }

      public ByteString getOldValueBytes() {
         return ByteString.copyFromUtf8(this.oldValue_);
      }

      private void setOldValue(String value) {
         Objects.requireNonNull(value);
         this.oldValue_ = value;
      }

      private void clearOldValue() {
         this.oldValue_ = getDefaultInstance().getOldValue();
      }

      private void setOldValueBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.oldValue_ = value.toStringUtf8();
      }

      public String getNewValue() {
         return this.newValue_;
      }

      public ByteString getNewValueBytes() {
         return ByteString.copyFromUtf8(this.newValue_);
      }

      private void setNewValue(String value) {
         Objects.requireNonNull(value);
         this.newValue_ = value;
      }

      private void clearNewValue() {
         this.newValue_ = getDefaultInstance().getNewValue();
      }

      private void setNewValueBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.newValue_ = value.toStringUtf8();
      }

      public static TelneNia.KeyValueUpdate parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.KeyValueUpdate parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.KeyValueUpdate parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.KeyValueUpdate parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.KeyValueUpdate parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.KeyValueUpdate parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.KeyValueUpdate parseFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.KeyValueUpdate parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.KeyValueUpdate parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.KeyValueUpdate parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.KeyValueUpdate parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.KeyValueUpdate parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.KeyValueUpdate.Builder newBuilder() {
         return (TelneNia.KeyValueUpdate.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static TelneNia.KeyValueUpdate.Builder newBuilder(TelneNia.KeyValueUpdate prototype) {
         return (TelneNia.KeyValueUpdate.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static TelneNia.KeyValueUpdate getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static TelneNia.KeyValueUpdate defaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<TelneNia.KeyValueUpdate> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch (method) {
            case NEW_MUTABLE_INSTANCE:
               return new TelneNia.KeyValueUpdate();
            case NEW_BUILDER:
               return new TelneNia.KeyValueUpdate.Builder(0);
            case BUILD_MESSAGE_INFO: {
               Object[] objects = new Object[]{"key_", "oldValue_", "newValue_"};
               return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208", objects);
            }
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER: {
               Parser<TelneNia.KeyValueUpdate> parser = PARSER;
               if (parser == null) {
                  synchronized (TelneNia.KeyValueUpdate.class) {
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

      public static void clearKey(TelneNia.KeyValueUpdate update) {
         update.clearKey();
      }

      public static void clearNewValue(TelneNia.KeyValueUpdate update) {
         update.clearNewValue();
      }

      public static void clearOldValue(TelneNia.KeyValueUpdate update) {
         update.clearOldValue();
      }

      public static void setKey(TelneNia.KeyValueUpdate update, String value) {
         update.setKey(value);
      }

      public static void setKeyBytes(TelneNia.KeyValueUpdate update, ByteString value) {
         update.setKeyBytes(value);
      }

      public static void setNewValue(TelneNia.KeyValueUpdate update, String value) {
         update.setNewValue(value);
      }

      public static void setNewValueBytes(TelneNia.KeyValueUpdate update, ByteString value) {
         update.setNewValueBytes(value);
      }

      public static void setOldValue(TelneNia.KeyValueUpdate update, String value) {
         update.setOldValue(value);
      }

      public static void setOldValueBytes(TelneNia.KeyValueUpdate update, ByteString value) {
         update.setOldValueBytes(value);
      }

      static {
         DEFAULT_INSTANCE = new TelneNia.KeyValueUpdate();
         GeneratedMessageLite.registerDefaultInstance(TelneNia.KeyValueUpdate.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends GeneratedMessageLite.Builder<TelneNia.KeyValueUpdate, TelneNia.KeyValueUpdate.Builder> implements TelneNia.KeyValueUpdateOrBuilder {
         private Builder() {
            super(TelneNia.KeyValueUpdate.defaultInstance());
         }

         public Builder(int i) {
            this();
         }

         public TelneNia.KeyValueUpdate.Builder clearKey() {
            this.copyOnWrite();
            TelneNia.KeyValueUpdate.clearKey(this.instance);
            return this;
         }

         public TelneNia.KeyValueUpdate.Builder clearNewValue() {
            this.copyOnWrite();
            TelneNia.KeyValueUpdate.clearNewValue(this.instance);
            return this;
         }

         public TelneNia.KeyValueUpdate.Builder clearOldValue() {
            this.copyOnWrite();
            TelneNia.KeyValueUpdate.clearOldValue(this.instance);
            return this;
         }

         public String getKey() {
            return this.instance.getKey();
         }

         public ByteString getKeyBytes() {
            return this.instance.getKeyBytes();
         }

         public String getNewValue() {
            return this.instance.getNewValue();
         }

         public ByteString getNewValueBytes() {
            return this.instance.getNewValueBytes();
         }

         public String getOldValue() {
            return this.instance.getOldValue();
         }

         public ByteString getOldValueBytes() {
            return this.instance.getOldValueBytes();
         }

         public TelneNia.KeyValueUpdate.Builder setKey(String value) {
            this.copyOnWrite();
            TelneNia.KeyValueUpdate.setKey(this.instance, value);
            return this;
         }

         public TelneNia.KeyValueUpdate.Builder setKeyBytes(ByteString value) {
            this.copyOnWrite();
            TelneNia.KeyValueUpdate.setKeyBytes(this.instance, value);
            return this;
         }

         public TelneNia.KeyValueUpdate.Builder setNewValue(String value) {
            this.copyOnWrite();
            TelneNia.KeyValueUpdate.setNewValue(this.instance, value);
            return this;
         }

         public TelneNia.KeyValueUpdate.Builder setNewValueBytes(ByteString value) {
            this.copyOnWrite();
            TelneNia.KeyValueUpdate.setNewValueBytes(this.instance, value);
            return this;
         }

         public TelneNia.KeyValueUpdate.Builder setOldValue(String value) {
            this.copyOnWrite();
            TelneNia.KeyValueUpdate.setOldValue(this.instance, value);
            return this;
         }

         public TelneNia.KeyValueUpdate.Builder setOldValueBytes(ByteString value) {
            this.copyOnWrite();
            TelneNia.KeyValueUpdate.setOldValueBytes(this.instance, value);
            return this;
         }
      }
   }

   public interface KeyValueUpdateOrBuilder extends MessageLiteOrBuilder {
      String getKey();

      ByteString getKeyBytes();

      String getNewValue();

      ByteString getNewValueBytes();

      String getOldValue();

      ByteString getOldValueBytes();
   }

   public static final class KeyValuePair extends GeneratedMessageLite<TelneNia.KeyValuePair, TelneNia.KeyValuePair.Builder> implements TelneNia.KeyValuePairOrBuilder {
      public static final int KEY_FIELD_NUMBER = 1;
      public static final int VALUE_FIELD_NUMBER = 2;
      private String key_ = "";
      private String value_ = "";
      private static final TelneNia.KeyValuePair DEFAULT_INSTANCE;
      private static volatile Parser<TelneNia.KeyValuePair> PARSER;

      private KeyValuePair() {
      }

      public String getKey() {
         return this.key_;
      }

      public ByteString getKeyBytes() {
         return ByteString.copyFromUtf8(this.key_);
      }

      private void setKey(String value) {
         Objects.requireNonNull(value);
         this.key_ = value;
      }

      private void clearKey() {
         this.key_ = getDefaultInstance().getKey();
      }

      private void setKeyBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.key_ = value.toStringUtf8();
      }

      public String getValue() {
         return this.value_;
      }

      public ByteString getValueBytes() {
         return ByteString.copyFromUtf8(this.value_);
      }

      private void setValue(String value) {
         Objects.requireNonNull(value);
         this.value_ = value;
      }

      private void clearValue() {
         this.value_ = getDefaultInstance().getValue();
      }

      private void setValueBytes(ByteString value) {
         checkByteStringIsUtf8(value);
         this.value_ = value.toStringUtf8();
      }

      public static TelneNia.KeyValuePair parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.KeyValuePair parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.KeyValuePair parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.KeyValuePair parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.KeyValuePair parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static TelneNia.KeyValuePair parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static TelneNia.KeyValuePair parseFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.KeyValuePair parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.KeyValuePair parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.KeyValuePair parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.KeyValuePair parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static TelneNia.KeyValuePair parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static TelneNia.KeyValuePair.Builder newBuilder() {
         return (TelneNia.KeyValuePair.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static TelneNia.KeyValuePair.Builder newBuilder(TelneNia.KeyValuePair prototype) {
         return (TelneNia.KeyValuePair.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static TelneNia.KeyValuePair getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static TelneNia.KeyValuePair defaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<TelneNia.KeyValuePair> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch (method) {
            case NEW_MUTABLE_INSTANCE:
               return new TelneNia.KeyValuePair();
            case NEW_BUILDER:
               return new TelneNia.KeyValuePair.Builder(0);
            case BUILD_MESSAGE_INFO: {
               Object[] objects = new Object[]{"key_", "value_"};
               return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0208\u0002\u0208", objects);
            }
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER: {
               Parser<TelneNia.KeyValuePair> parser = PARSER;
               if (parser == null) {
                  synchronized (TelneNia.KeyValuePair.class) {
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

      public static void clearKey(TelneNia.KeyValuePair pair) {
         pair.clearKey();
      }

      public static void clearValue(TelneNia.KeyValuePair pair) {
         pair.clearValue();
      }

      public static void setKey(TelneNia.KeyValuePair pair, String value) {
         pair.setKey(value);
      }

      public static void setKeyBytes(TelneNia.KeyValuePair pair, ByteString value) {
         pair.setKeyBytes(value);
      }

      public static void setValue(TelneNia.KeyValuePair pair, String value) {
         pair.setValue(value);
      }

      public static void setValueBytes(TelneNia.KeyValuePair pair, ByteString value) {
         pair.setValueBytes(value);
      }

      static {
         DEFAULT_INSTANCE = new TelneNia.KeyValuePair();
         GeneratedMessageLite.registerDefaultInstance(TelneNia.KeyValuePair.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends GeneratedMessageLite.Builder<TelneNia.KeyValuePair, TelneNia.KeyValuePair.Builder> implements TelneNia.KeyValuePairOrBuilder {
         private Builder() {
            super(TelneNia.KeyValuePair.defaultInstance());
         }

         public Builder(int i) {
            this();
         }

         public TelneNia.KeyValuePair.Builder clearKey() {
            this.copyOnWrite();
            TelneNia.KeyValuePair.clearKey(this.instance);
            return this;
         }

         public TelneNia.KeyValuePair.Builder clearValue() {
            this.copyOnWrite();
            TelneNia.KeyValuePair.clearValue(this.instance);
            return this;
         }

         public String getKey() {
            return this.instance.getKey();
         }

         public ByteString getKeyBytes() {
            return this.instance.getKeyBytes();
         }

         public String getValue() {
            return this.instance.getValue();
         }

         public ByteString getValueBytes() {
            return this.instance.getValueBytes();
         }

         public TelneNia.KeyValuePair.Builder setKey(String value) {
            this.copyOnWrite();
            TelneNia.KeyValuePair.setKey(this.instance, value);
            return this;
         }

         public TelneNia.KeyValuePair.Builder setKeyBytes(ByteString value) {
            this.copyOnWrite();
            TelneNia.KeyValuePair.setKeyBytes(this.instance, value);
            return this;
         }

         public TelneNia.KeyValuePair.Builder setValue(String value) {
            this.copyOnWrite();
            TelneNia.KeyValuePair.setValue(this.instance, value);
            return this;
         }

         public TelneNia.KeyValuePair.Builder setValueBytes(ByteString value) {
            this.copyOnWrite();
            TelneNia.KeyValuePair.setValueBytes(this.instance, value);
            return this;
         }
      }
   }

   public interface KeyValuePairOrBuilder extends MessageLiteOrBuilder {
      String getKey();

      ByteString getKeyBytes();

      String getValue();

      ByteString getValueBytes();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<TelneNia, TelneNia.Builder> implements TelneNiaOrBuilder {
      private Builder() {
         super(TelneNia.defaultInstance());
      }

      public Builder(int i) {
         this();
      }

      public ChangeType getChangeType() {
         return this.instance.getChangeType();
      }

      public int getChangeTypeValue() {
         return this.instance.getChangeTypeValue();
      }

      public TelneNia.Builder setChangeType(ChangeType value) {
         this.copyOnWrite();
         TelneNia.setChangeType(this.instance, value);
         return this;
      }

      public TelneNia.Builder setChangeTypeValue(int value) {
         this.copyOnWrite();
         TelneNia.setChangeTypeValue(value, this.instance);
         return this;
      }

      public TelneNia.Builder clearChangeType() {
         this.copyOnWrite();
         TelneNia.clearChangeType(this.instance);
         return this;
      }

      public int getIndex() {
         return this.instance.getIndex();
      }

      public TelneNia.Builder setIndex(int value) {
         this.copyOnWrite();
         TelneNia.setIndex(value, this.instance);
         return this;
      }

      public TelneNia.Builder clearIndex() {
         this.copyOnWrite();
         TelneNia.clearIndex(this.instance);
         return this;
      }

      public int getSize() {
         return this.instance.getSize();
      }

      public TelneNia.Builder setSize(int value) {
         this.copyOnWrite();
         TelneNia.setSize(value, this.instance);
         return this;
      }

      public TelneNia.Builder clearSize() {
         this.copyOnWrite();
         TelneNia.clearSize(this.instance);
         return this;
      }

      public String getInsertCharacters() {
         return this.instance.getInsertCharacters();
      }

      public ByteString getInsertCharactersBytes() {
         return this.instance.getInsertCharactersBytes();
      }

      public TelneNia.Builder setInsertCharacters(String value) {
         this.copyOnWrite();
         TelneNia.setInsertCharacters(this.instance, value);
         return this;
      }

      public TelneNia.Builder clearInsertCharacters() {
         this.copyOnWrite();
         TelneNia.clearInsertCharacters(this.instance);
         return this;
      }

      public TelneNia.Builder setInsertCharactersBytes(ByteString value) {
         this.copyOnWrite();
         TelneNia.setInsertCharactersBytes(this.instance, value);
         return this;
      }

      public String getDeleteCharacters() {
         return this.instance.getDeleteCharacters();
      }

      public ByteString getDeleteCharactersBytes() {
         return this.instance.getDeleteCharactersBytes();
      }

      public TelneNia.Builder setDeleteCharacters(String value) {
         this.copyOnWrite();
         TelneNia.setDeleteCharacters(this.instance, value);
         return this;
      }

      public TelneNia.Builder clearDeleteCharacters() {
         this.copyOnWrite();
         TelneNia.clearDeleteCharacters(this.instance);
         return this;
      }

      public TelneNia.Builder setDeleteCharactersBytes(ByteString value) {
         this.copyOnWrite();
         TelneNia.setDeleteCharactersBytes(this.instance, value);
         return this;
      }

      public boolean hasInsertElements() {
         return this.instance.hasInsertElements();
      }

      public TelneNia.Elements getInsertElements() {
         return this.instance.getInsertElements();
      }

      public TelneNia.Builder setInsertElements(TelneNia.Elements value) {
         this.copyOnWrite();
         TelneNia.setInsertElements(this.instance, value);
         return this;
      }

      public TelneNia.Builder setInsertElements(TelneNia.Elements.Builder builderForValue) {
         this.copyOnWrite();
         TelneNia.setInsertElements(this.instance, builderForValue.build());
         return this;
      }

      public TelneNia.Builder mergeInsertElements(TelneNia.Elements value) {
         this.copyOnWrite();
         TelneNia.mergeInsertElements(this.instance, value);
         return this;
      }

      public TelneNia.Builder clearInsertElements() {
         this.copyOnWrite();
         TelneNia.clearInsertElements(this.instance);
         return this;
      }

      public boolean hasDeleteElements() {
         return this.instance.hasDeleteElements();
      }

      public TelneNia.Elements getDeleteElements() {
         return this.instance.getDeleteElements();
      }

      public TelneNia.Builder setDeleteElements(TelneNia.Elements value) {
         this.copyOnWrite();
         TelneNia.setDeleteElements(this.instance, value);
         return this;
      }

      public TelneNia.Builder setDeleteElements(TelneNia.Elements.Builder builderForValue) {
         this.copyOnWrite();
         TelneNia.setDeleteElements(this.instance, builderForValue.build());
         return this;
      }

      public TelneNia.Builder mergeDeleteElements(TelneNia.Elements value) {
         this.copyOnWrite();
         TelneNia.mergeDeleteElements(this.instance, value);
         return this;
      }

      public TelneNia.Builder clearDeleteElements() {
         this.copyOnWrite();
         TelneNia.clearDeleteElements(this.instance);
         return this;
      }

      public boolean hasUpdateAttributes() {
         return this.instance.hasUpdateAttributes();
      }

      public TelneNia.UpdateAttributes getUpdateAttributes() {
         return this.instance.getUpdateAttributes();
      }

      public TelneNia.Builder setUpdateAttributes(TelneNia.UpdateAttributes value) {
         this.copyOnWrite();
         TelneNia.setUpdateAttributes(this.instance, value);
         return this;
      }

      public TelneNia.Builder setUpdateAttributes(TelneNia.UpdateAttributes.Builder builderForValue) {
         this.copyOnWrite();
         TelneNia.setUpdateAttributes(this.instance, builderForValue.build());
         return this;
      }

      public TelneNia.Builder mergeUpdateAttributes(TelneNia.UpdateAttributes value) {
         this.copyOnWrite();
         TelneNia.mergeUpdateAttributes(this.instance, value);
         return this;
      }

      public TelneNia.Builder clearUpdateAttributes() {
         this.copyOnWrite();
         TelneNia.clearUpdateAttributes(this.instance);
         return this;
      }

      public boolean hasReplaceAttributes() {
         return this.instance.hasReplaceAttributes();
      }

      public TelneNia.ReplaceAttributes getReplaceAttributes() {
         return this.instance.getReplaceAttributes();
      }

      public TelneNia.Builder setReplaceAttributes(TelneNia.ReplaceAttributes value) {
         this.copyOnWrite();
         TelneNia.setReplaceAttributes(this.instance, value);
         return this;
      }

      public TelneNia.Builder setReplaceAttributes(TelneNia.ReplaceAttributes.Builder builderForValue) {
         this.copyOnWrite();
         TelneNia.setReplaceAttributes(this.instance, builderForValue.build());
         return this;
      }

      public TelneNia.Builder mergeReplaceAttributes(TelneNia.ReplaceAttributes value) {
         this.copyOnWrite();
         TelneNia.mergeReplaceAttributes(this.instance, value);
         return this;
      }

      public TelneNia.Builder clearReplaceAttributes() {
         this.copyOnWrite();
         TelneNia.clearReplaceAttributes(this.instance);
         return this;
      }

      public boolean hasSetAnnotations() {
         return this.instance.hasSetAnnotations();
      }

      public TelneNia.SetAnnotations getSetAnnotations() {
         return this.instance.getSetAnnotations();
      }

      public TelneNia.Builder setSetAnnotations(TelneNia.SetAnnotations value) {
         this.copyOnWrite();
         TelneNia.setSetAnnotations(this.instance, value);
         return this;
      }

      public TelneNia.Builder setSetAnnotations(TelneNia.SetAnnotations.Builder builderForValue) {
         this.copyOnWrite();
         TelneNia.setSetAnnotations(this.instance, builderForValue.build());
         return this;
      }

      public TelneNia.Builder mergeSetAnnotations(TelneNia.SetAnnotations value) {
         this.copyOnWrite();
         TelneNia.mergeSetAnnotations(this.instance, value);
         return this;
      }

      public TelneNia.Builder clearSetAnnotations() {
         this.copyOnWrite();
         TelneNia.clearSetAnnotations(this.instance);
         return this;
      }

      public boolean hasInsertObjectSpan() {
         return this.instance.hasInsertObjectSpan();
      }

      public TelneNia.ObjectSpan getInsertObjectSpan() {
         return this.instance.getInsertObjectSpan();
      }

      public TelneNia.Builder setInsertObjectSpan(TelneNia.ObjectSpan value) {
         this.copyOnWrite();
         TelneNia.setInsertObjectSpan(this.instance, value);
         return this;
      }

      public TelneNia.Builder setInsertObjectSpan(TelneNia.ObjectSpan.Builder builderForValue) {
         this.copyOnWrite();
         TelneNia.setInsertObjectSpan(this.instance, builderForValue.build());
         return this;
      }

      public TelneNia.Builder mergeInsertObjectSpan(TelneNia.ObjectSpan value) {
         this.copyOnWrite();
         TelneNia.mergeInsertObjectSpan(this.instance, value);
         return this;
      }

      public TelneNia.Builder clearInsertObjectSpan() {
         this.copyOnWrite();
         TelneNia.clearInsertObjectSpan(this.instance);
         return this;
      }

      public boolean hasDeleteObjectSpan() {
         return this.instance.hasDeleteObjectSpan();
      }

      public TelneNia.ObjectSpan getDeleteObjectSpan() {
         return this.instance.getDeleteObjectSpan();
      }

      public TelneNia.Builder setDeleteObjectSpan(TelneNia.ObjectSpan value) {
         this.copyOnWrite();
         TelneNia.setDeleteObjectSpan(this.instance, value);
         return this;
      }

      public TelneNia.Builder setDeleteObjectSpan(TelneNia.ObjectSpan.Builder builderForValue) {
         this.copyOnWrite();
         TelneNia.setDeleteObjectSpan(this.instance, builderForValue.build());
         return this;
      }

      public TelneNia.Builder mergeDeleteObjectSpan(TelneNia.ObjectSpan value) {
         this.copyOnWrite();
         TelneNia.mergeDeleteObjectSpan(this.instance, value);
         return this;
      }

      public TelneNia.Builder clearDeleteObjectSpan() {
         this.copyOnWrite();
         TelneNia.clearDeleteObjectSpan(this.instance);
         return this;
      }
   }
}
