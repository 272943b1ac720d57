/*
 * Holder info for a sub-folder row that adds an index and a color int, both 0 until set, through
 * setters that return this for chaining.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo;

import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;

public class SubFolderHolderInfo extends CommonHolderInfo {
    private int mIndex;
    private int mColor;

    public int getIndex() {
        return mIndex;
    }

    public int getColor() {
        return mColor;
    }

    public SubFolderHolderInfo setIndex(int index) {
        mIndex = index;
        return this;
    }

    public SubFolderHolderInfo setColor(int color) {
        mColor = color;
        return this;
    }
}
