package com.samsung.android.sdk.composer.base;

/**
 * The SpenComposerType class defines constants for general use by the composer.
 */
public  class SpenComposerType {
    /**
     * This constant represents the vertical page layout.
     */
    public static final int PAGE_LAYOUT_VERTICAL = 0;
    /**
     * This constant represents the horizontal page layout.
     */
    public static final int PAGE_LAYOUT_HORIZONTAL = 1;

    /**
     * This constant represents the default Composer mode.
     */
    public static final int MODE_NONE = 0;
    /**
     * This constant represents the edit mode.
     */
    public static final int MODE_EDIT = 1;
    /**
     * This constant represents the view mode.
     */
    public static final int MODE_VIEW = 2;
    /**
     * This constant represents the read-only mode.
     */
    public static final int MODE_READONLY = 3;
    /**
     * This constant represents the Recycle bin mode.
     */
    public static final int MODE_RECYCLEBIN = 4;
    /**
     * This constant represents the multiple document editing mode.
     */
    public static final int MODE_MDE = 5;
    /**
     * This constant represents the selection mode.
     */
    public static final int MODE_SELECTION_ONLY = 6;

    /**
     * This constant represents the default text editor mode.
     */
    public static final int EDIT_MODE_NONE = 0;
    /**
     * This constant represents the standard keyboard editor mode.
     */
    public static final int EDIT_MODE_TEXT = 1;
    /**
     * This constant represents the handwriting editor mode.
     */
    public static final int EDIT_MODE_HW = 2;

    /**
     * This constant represents the high-quality image cache.
     */
    public static final int IMAGE_CACHE_QUALITY_HIGH = 0;
    /**
     * This constant represents the low-quality image cache.
     */
    public static final int IMAGE_CACHE_QUALITY_LOW = 1;

    /**
     * Specifies the type of gesture to do scale
     */
    public static final int GESTURE_TYPE_SCALE = 1;
    /**
     * Specifies the type of gesture to do scroll (drag)
     */
    public static final int GESTURE_TYPE_SCROLL = 2;
    /**
     * Specifies the type of gesture to do fling
     */
    public static final int GESTURE_TYPE_FLING = 3;

}
