package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

/**
 * A composer text style that holds one integer, such as a color, a size or a list type.
 */
abstract class AbsIntegerSpan extends AbsSpan {
    public static final int TYPE_NONE = -1;

    private int mValue;

    public AbsIntegerSpan(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    /**
     * The style type of the span, or TYPE_NONE for a style that has no type of its own.
     */
    public int getType() {
        return TYPE_NONE;
    }
}
