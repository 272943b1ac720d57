package com.samsung.android.support.senl.cm.base.framework.support;

/**
 * Mutable int holder; equality compares the held values.
 */
public class INTEGER {
    private int value;

    public INTEGER(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and objects of other types are never equal to this one.
        if (!(obj instanceof INTEGER)) {
            return false;
        }
        INTEGER other = (INTEGER) obj;
        return this.value == other.intValue();
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    public int intValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
