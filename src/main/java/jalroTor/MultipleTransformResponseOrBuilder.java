package jalroTor;

/**
 * Shared by the message and its Builder; getSecond yields the default instance when unset, so use
 * hasSecond to detect absence.
 */
public interface MultipleTransformResponseOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    java.util.List<IdxCedOpsPair>
    getFirstList();

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    IdxCedOpsPair getFirst(int index);

    /**
     * <code>repeated IdxCedOpsPair first = 1;</code>
     */
    int getFirstCount();

    /**
     * <code>IdxCedOpsPair second = 2;</code>
     */
    boolean hasSecond();

    /**
     * <code>IdxCedOpsPair second = 2;</code>
     */
    IdxCedOpsPair getSecond();
}
