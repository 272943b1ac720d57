package jalroTor;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view of one pair in first and a list in second. Use hasFirst to tell an unset first apart,
 * since getFirst returns a default instance.
 */
public interface TransformWithMultipleRequestOrBuilder extends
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
