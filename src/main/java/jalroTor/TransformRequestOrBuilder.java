package jalroTor;

/**
 * Unset fields read as the default instance; hasFirst and hasSecond alone tell absence apart.
 */
public interface TransformRequestOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>IdxCedOpsPair first = 1;</code>
     */
    boolean hasFirst();

    /**
     * <code>IdxCedOpsPair first = 1;</code>
     */
    IdxCedOpsPair getFirst();

    /**
     * <code>IdxCedOpsPair second = 2;</code>
     */
    boolean hasSecond();

    /**
     * <code>IdxCedOpsPair second = 2;</code>
     */
    IdxCedOpsPair getSecond();
}
