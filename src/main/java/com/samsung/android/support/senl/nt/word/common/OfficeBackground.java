package com.samsung.android.support.senl.nt.word.common;

/**
 * A background picture placed in the exported document: its media file name and the page it is
 * captured from.
 */
public class OfficeBackground {
    private final String mName;
    private final int mPageId;

    public OfficeBackground(String name, int pageId) {
        mName = name;
        mPageId = pageId;
    }

    public String getName() {
        return mName;
    }

    public int getPageId() {
        return mPageId;
    }
}
