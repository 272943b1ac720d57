/*
 * Lists ten kinds of change with fixed wire numbers 0 to 9, plus UNRECOGNIZED. forNumber is the
 * one mapping from a number to a constant; the value map, the verifier and the deprecated valueOf
 * all go through it, so they always agree. getNumber goes the other way and refuses UNRECOGNIZED.
 */
package telneNia;

/**
 * Protobuf enum {@code telneNia.ChangeType}
 */
public enum ChangeType
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>INSERT_CHARACTERS = 0;</code>
     */
    INSERT_CHARACTERS(0),
    /**
     * <code>DELETE_CHARACTERS = 1;</code>
     */
    DELETE_CHARACTERS(1),
    /**
     * <code>INSERT_ELEMENTS = 2;</code>
     */
    INSERT_ELEMENTS(2),
    /**
     * <code>DELETE_ELEMENTS = 3;</code>
     */
    DELETE_ELEMENTS(3),
    /**
     * <code>UPDATE_ATTRIBUTES = 4;</code>
     */
    UPDATE_ATTRIBUTES(4),
    /**
     * <code>REPLACE_ATTRIBUTES = 5;</code>
     */
    REPLACE_ATTRIBUTES(5),
    /**
     * <code>SET_ANNOTATIONS = 6;</code>
     */
    SET_ANNOTATIONS(6),
    /**
     * <code>RETAIN = 7;</code>
     */
    RETAIN(7),
    /**
     * <code>INSERT_OBJECT_SPAN = 8;</code>
     */
    INSERT_OBJECT_SPAN(8),
    /**
     * <code>DELETE_OBJECT_SPAN = 9;</code>
     */
    DELETE_OBJECT_SPAN(9),
    /**
     * forNumber never returns this constant and getNumber throws for it, so its -1 never reaches
     * the wire.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>INSERT_CHARACTERS = 0;</code>
     */
    public static final int INSERT_CHARACTERS_VALUE = 0;
    /**
     * <code>DELETE_CHARACTERS = 1;</code>
     */
    public static final int DELETE_CHARACTERS_VALUE = 1;
    /**
     * <code>INSERT_ELEMENTS = 2;</code>
     */
    public static final int INSERT_ELEMENTS_VALUE = 2;
    /**
     * <code>DELETE_ELEMENTS = 3;</code>
     */
    public static final int DELETE_ELEMENTS_VALUE = 3;
    /**
     * <code>UPDATE_ATTRIBUTES = 4;</code>
     */
    public static final int UPDATE_ATTRIBUTES_VALUE = 4;
    /**
     * <code>REPLACE_ATTRIBUTES = 5;</code>
     */
    public static final int REPLACE_ATTRIBUTES_VALUE = 5;
    /**
     * <code>SET_ANNOTATIONS = 6;</code>
     */
    public static final int SET_ANNOTATIONS_VALUE = 6;
    /**
     * <code>RETAIN = 7;</code>
     */
    public static final int RETAIN_VALUE = 7;
    /**
     * <code>INSERT_OBJECT_SPAN = 8;</code>
     */
    public static final int INSERT_OBJECT_SPAN_VALUE = 8;
    /**
     * <code>DELETE_OBJECT_SPAN = 9;</code>
     */
    public static final int DELETE_OBJECT_SPAN_VALUE = 9;


    /**
     * Returns the number passed to the constant's constructor; for example RETAIN gives 7.
     */
    @Override
    public final int getNumber() {
        // Checked first because the -1 stored for UNRECOGNIZED is not a real wire number.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ChangeType valueOf(int value) {
        // Gives the same result as forNumber, including null for numbers outside 0 to 9.
        return forNumber(value);
    }

    /**
     * The cases mirror the constructor arguments, so a new constant needs a matching case here or
     * it cannot be read back from its number.
     */
    public static ChangeType forNumber(int value) {
        switch (value) {
            case 0: return INSERT_CHARACTERS;
            case 1: return DELETE_CHARACTERS;
            case 2: return INSERT_ELEMENTS;
            case 3: return DELETE_ELEMENTS;
            case 4: return UPDATE_ATTRIBUTES;
            case 5: return REPLACE_ATTRIBUTES;
            case 6: return SET_ANNOTATIONS;
            case 7: return RETAIN;
            case 8: return INSERT_OBJECT_SPAN;
            case 9: return DELETE_OBJECT_SPAN;
            // Unknown numbers, such as 10 or -1, give null rather than UNRECOGNIZED, so callers
            // must check for null.
            default: return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ChangeType>
    internalGetValueMap() {
        return internalValueMap;
    }
    /**
     * A single shared, stateless lookup; findValueByNumber returns null exactly where forNumber
     * does.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            ChangeType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ChangeType>() {
                @Override
                public ChangeType findValueByNumber(int number) {
                    return ChangeType.forNumber(number);
                }
            };

    public static com.google.protobuf.Internal.EnumVerifier
    internalGetVerifier() {
        return ChangeTypeVerifier.INSTANCE;
    }

    /**
     * Answers range checks through forNumber; for example isInRange(9) is true and isInRange(10)
     * is false.
     */
    public static final class ChangeTypeVerifier implements
            com.google.protobuf.Internal.EnumVerifier {
        static final com.google.protobuf.Internal.EnumVerifier
                INSTANCE = new ChangeTypeVerifier();

        private ChangeTypeVerifier() {}

        @Override
        public boolean isInRange(int number) {
            return ChangeType.forNumber(number) != null;
        }
    };

    /**
     * Wire number of each constant; it is -1 only for UNRECOGNIZED.
     */
    private final int value;

    private ChangeType(int value) {
        this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:telneNia.ChangeType)
}
