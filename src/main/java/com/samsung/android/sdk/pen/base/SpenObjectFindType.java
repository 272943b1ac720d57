/*
 * Bit flags for object types to search for, each a single bit, meant to be OR-ed into one mask;
 * for example STROKE | IMAGE gives 1 | 4 = 5.
 */
package com.samsung.android.sdk.pen.base;

public class SpenObjectFindType {
    /**
     * (1 << 17) - 1 = 131071 sets bits 0 through 16, which covers every flag below, from STROKE at
     * bit 0 to LINK at bit 16.
     */
    public static final int ALL = (1 << 17) - 1;

    /** Stroke */
    public static final int STROKE = 1;

    /** Text box */
    public static final int TEXT_BOX = (1 << 1);

    /** Image */
    public static final int IMAGE = (1 << 2);

    /** Container */
    public static final int CONTAINER = (1 << 3);

    /** Shape */
    public static final int SHAPE = (1 << 6);

    /** Line */
    public static final int LINE = (1 << 7);

    /** Dummy stroke */
    public static final int DUMMY_STROKE = (1 << 8);

    /** Voice */
    public static final int VOICE = (1 << 9);

    /** Formula */
    public static final int FORMULA = (1 << 10);

    /** Table */
    public static final int TABLE = (1 << 11);

    /** Web */
    public static final int WEB = (1 << 12);

    /** Painting */
    public static final int PAINTING = (1 << 13);

    /** Video */
    public static final int VIDEO = (1 << 15);

    /**
     * Web Link
     */
    public static final int LINK = (1 << 16);
}
