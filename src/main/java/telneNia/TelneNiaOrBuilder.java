package telneNia;

/**
 * Read-only view shared by a TelneNia message and its builder. getChangeTypeValue keeps the
 * raw number, so use it when the number may lie outside ChangeType, since getNumber throws for
 * UNRECOGNIZED. The string getters each have a Bytes twin giving the UTF-8 encoding. Message-typed
 * fields come with has methods; check them to tell an unset field from one set to its default.
 */
public interface TelneNiaOrBuilder extends
        // @@protoc_insertion_point(interface_extends:telneNia.TelneNia)
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return The index.
     */
    int getIndex();

    /**
     * @return The size.
     */
    int getSize();

    /**
     * @return The enum numeric value on the wire for changeType.
     */
    int getChangeTypeValue();
    /**
     * @return The changeType.
     */
    ChangeType getChangeType();

    /**
     * @return The insertCharacters.
     */
    String getInsertCharacters();
    /**
     * @return The bytes for insertCharacters.
     */
    com.google.protobuf.ByteString
    getInsertCharactersBytes();

    /**
     * @return The deleteCharacters.
     */
    String getDeleteCharacters();
    /**
     * @return The bytes for deleteCharacters.
     */
    com.google.protobuf.ByteString
    getDeleteCharactersBytes();

    /**
     * @return Whether the insertElements field is set.
     */
    boolean hasInsertElements();
    /**
     * @return The insertElements.
     */
    TelneNia.Elements getInsertElements();

    /**
     * @return Whether the deleteElements field is set.
     */
    boolean hasDeleteElements();
    /**
     * @return The deleteElements.
     */
    TelneNia.Elements getDeleteElements();

    /**
     * @return Whether the updateAttributes field is set.
     */
    boolean hasUpdateAttributes();
    /**
     * @return The updateAttributes.
     */
    TelneNia.UpdateAttributes getUpdateAttributes();

    /**
     * @return Whether the replaceAttributes field is set.
     */
    boolean hasReplaceAttributes();
    /**
     * @return The replaceAttributes.
     */
    TelneNia.ReplaceAttributes getReplaceAttributes();

    /**
     * @return Whether the setAnnotations field is set.
     */
    boolean hasSetAnnotations();
    /**
     * @return The setAnnotations.
     */
    TelneNia.SetAnnotations getSetAnnotations();

    /**
     * @return Whether the insertObjectSpan field is set.
     */
    boolean hasInsertObjectSpan();
    /**
     * @return The insertObjectSpan.
     */
    TelneNia.ObjectSpan getInsertObjectSpan();

    /**
     * @return Whether the deleteObjectSpan field is set.
     */
    boolean hasDeleteObjectSpan();
    /**
     * @return The deleteObjectSpan.
     */
    TelneNia.ObjectSpan getDeleteObjectSpan();
}
