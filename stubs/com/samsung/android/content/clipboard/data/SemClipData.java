/*
 * Stand-in for the vendor framework's clipboard history entry, which stock Android lacks: one clip
 * of a given type, read back as an android.content.ClipData.
 */
package com.samsung.android.content.clipboard.data;

import android.content.ClipData;

public abstract class SemClipData {
    public static final int CLIPBOARD_DATA_TYPE_TEXT = 2;
    public static final int CLIPBOARD_DATA_TYPE_HTML = 4;

    private final int mClipType;

    protected SemClipData(int clipType) {
        mClipType = clipType;
    }

    public int getClipType() {
        return mClipType;
    }

    public abstract ClipData getClipData();
}
