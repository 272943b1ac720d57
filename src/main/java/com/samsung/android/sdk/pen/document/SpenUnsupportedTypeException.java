package com.samsung.android.sdk.pen.document;

/**
 * Thrown when a file format is an unsupported type.
 */
public class SpenUnsupportedTypeException extends Exception {
    /**
     * A fixed serialVersionUID keeps the serialized form compatible between builds of this class.
     */
    private static final long serialVersionUID = -3961181144837198773L;

    /**
     * @param detailMessage the detail message for this exception.
     */
    public SpenUnsupportedTypeException(String detailMessage) {
        // The message is only stored for getMessage; this class adds no other state.
        super(detailMessage);
    }
}
