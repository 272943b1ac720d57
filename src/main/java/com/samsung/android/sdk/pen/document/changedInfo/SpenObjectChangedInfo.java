package com.samsung.android.sdk.pen.document.changedInfo;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

/**
 * What changed in an object of a page, as a note's ObjectEventListener is told.
 */
public class SpenObjectChangedInfo {
    public SpenObjectBase object;
    public int type;
}
