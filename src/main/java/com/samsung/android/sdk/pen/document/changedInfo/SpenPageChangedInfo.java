package com.samsung.android.sdk.pen.document.changedInfo;

/**
 * The values of a page before or after a change, as a note's PageEventListener is told.
 */
public class SpenPageChangedInfo {
    /** What changed on the page, as the engine reports it: 2 the background colour; 3, 5 and 7 the background image. */
    public int pageChangedType;
    public int pageIndex;
    public int backgroundColor;
    public String backgroundImagePath;
}
