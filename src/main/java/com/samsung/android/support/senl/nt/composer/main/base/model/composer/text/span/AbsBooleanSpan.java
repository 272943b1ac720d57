package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

/**
 * A composer text style that is either on or off, such as bold or underline.
 */
abstract class AbsBooleanSpan extends AbsSpan {
    public static final int TYPE_NONE = -1;

    private boolean mValue;

    public AbsBooleanSpan(boolean value) {
        mValue = value;
    }

    public boolean getValue() {
        return mValue;
    }

    public void setValue(boolean value) {
        mValue = value;
    }

    public void toggleValue() {
        setValue(!mValue);
    }

    /**
     * The style type of the span, or TYPE_NONE for a style that has no type of its own.
     */
    public int getType() {
        return TYPE_NONE;
    }
}
