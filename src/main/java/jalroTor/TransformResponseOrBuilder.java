package jalroTor;

/**
 * Read-only view shared by the message and its Builder; getters return the default pair when
 * unset, so check has* first.
 */
public interface TransformResponseOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>.jalroTor.IdxCedOpsPair first_transformed = 1;</code>
   */
  boolean hasFirstTransformed();
  /**
   * <code>.jalroTor.IdxCedOpsPair first_transformed = 1;</code>
   */
  jalroTor.IdxCedOpsPair getFirstTransformed();

  /**
   * <code>.jalroTor.IdxCedOpsPair second_transformed = 2;</code>
   */
  boolean hasSecondTransformed();
  /**
   * <code>.jalroTor.IdxCedOpsPair second_transformed = 2;</code>
   */
  jalroTor.IdxCedOpsPair getSecondTransformed();
}
