/*
 * Pairs a document object with a text position; each non-default constructor goes through set,
 * which refuses a null object and stores any index, negative ones included.
 */
package com.samsung.android.sdk.pen.document.textspan;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

public class SpenObjectSpan {
    private SpenObjectBase mObjectBase = null;
    private int mTextIndex = 0;

    public SpenObjectSpan() {
    }

    public SpenObjectSpan(SpenObjectBase objectBase, int textIndex) {
        set(objectBase, textIndex);
    }

    /**
     * Shares the source's object reference rather than copying the object; copying a default-built
     * span fails in set because its object is still null.
     */
    public SpenObjectSpan(SpenObjectSpan objectSpan) {
        set(objectSpan.mObjectBase, objectSpan.mTextIndex);
    }

    public SpenObjectBase getObject() {
        return this.mObjectBase;
    }

    public int getTextIndex() {
        return this.mTextIndex;
    }

    public void set(SpenObjectBase objectBase, int textIndex) {
        if (objectBase == null) {
            throw new IllegalArgumentException("invalid source");
        }
        this.mObjectBase = objectBase;
        this.mTextIndex = textIndex;
    }
}
