/*
 * Holds an enable flag for a span, set to false in the constructor and changed through setEnable.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

abstract class AbsSpan {
    boolean isEnable;

    public AbsSpan() {
        isEnable = false;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        this.isEnable = enable;
    }
}
