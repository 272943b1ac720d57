package jalroTor;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared by the response and its Builder. The Builder's getSecondList cannot be modified, and
 * getSecond needs an index below getSecondCount.
 */
public interface TransformWithMultipleResponseOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
   */
  boolean hasFirst();
  /**
   * <code>.jalroTor.IdxCedOpsPair first = 1;</code>
   */
  IdxCedOpsPair getFirst();

  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  java.util.List<IdxCedOpsPair> 
      getSecondList();
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  IdxCedOpsPair getSecond(int index);
  /**
   * <code>repeated .jalroTor.IdxCedOpsPair second = 2;</code>
   */
  int getSecondCount();
}
