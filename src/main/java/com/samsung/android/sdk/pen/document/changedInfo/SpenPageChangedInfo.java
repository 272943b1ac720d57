package com.samsung.android.sdk.pen.document.changedInfo;

/**
 * The values of a page before or after a change, as a note's PageEventListener is told.
 */
public class SpenPageChangedInfo {
    public int pageIndex;
    public int backgroundColor;
    public String backgroundImagePath;
}
