/*
 * Mutable boolean holder that lets a callee set a flag the caller reads back; compareTo reports
 * equality of the two values, not an ordering.
 */
package com.samsung.android.support.senl.cm.base.framework.support;

public class BOOLEAN {
    private boolean value;

    public BOOLEAN(boolean value) {
        this.value = value;
    }

    public boolean booleanValue() {
        return this.value;
    }

    public boolean compareTo(BOOLEAN other) {
        return this.value == other.booleanValue();
    }

    public boolean isFalse() {
        return !this.value;
    }

    public boolean isTrue() {
        return this.value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
