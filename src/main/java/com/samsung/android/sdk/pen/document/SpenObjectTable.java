package com.samsung.android.sdk.pen.document;

/**
 * Table object with type code 12. getText forwards to native code using the handle from
 * getHandle().
 */
public final class SpenObjectTable extends SpenObjectBase {
    public SpenObjectTable() {
        super(12);
    }

    /**
     * The text of the table's cells.
     */
    public String getText() {
        return ObjectTable_getText(getHandle());
    }

    private native String ObjectTable_getText(int handle);
}
