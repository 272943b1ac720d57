/*
 * Read accessors implemented by both MultipleTransformRequest and its Builder.
 */
package jalroTor;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public abstract interface MultipleTransformRequestOrBuilder extends MessageLiteOrBuilder {

  List<IdxCedOpsPair> 
      getFirstList();
  IdxCedOpsPair getFirst(int index);
  int getFirstCount();

  boolean hasSecond();
  /**
   * When unset, implementations return IdxCedOpsPair's default instance rather than null.
   */
  IdxCedOpsPair getSecond();
}
