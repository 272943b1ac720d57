package com.samsung.android.sdk.pen.document;

/**
 * Thrown when a file format is an unsupported version.
 */
public class SpenUnsupportedVersionException extends Exception {
    /**
     * A fixed serialVersionUID keeps the serialized form compatible between builds of this class.
     */
    private static final long serialVersionUID = -572740624191422843L;

    /**
     * @param detailMessage the detail message for this exception.
     */
    public SpenUnsupportedVersionException(String detailMessage) {
        // The message is only stored for getMessage; this class adds no other state.
        super(detailMessage);
    }
}
