package com.samsung.android.sdk.pen.document.changedInfo;

/**
 * A change of the text of a text object: the range that changed.
 */
public class SpenObjectChangedTextInfo extends SpenObjectChangedInfo {
    public int start;
    public int before;
    public int count;
}
