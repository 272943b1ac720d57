package com.samsung.android.sdk.pen.document.changedInfo;

/**
 * A change of the text of a text object: what changed (textChangedType: 1 the text, 2 its spans,
 * 3 its paragraphs ...) and the range, from index, of before characters replaced by count.
 */
public class SpenObjectChangedTextInfo extends SpenObjectChangedInfo {
    public int textChangedType;
    public int index;
    public int before;
    public int count;
}
