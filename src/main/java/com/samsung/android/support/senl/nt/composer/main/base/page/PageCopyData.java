/*
 * Pairs a page index with its bookmark flag. Ordering, equality and hashing all use the index
 * only, so sorting orders pages by index, and two entries for the same index are equal even if
 * only one is bookmarked.
 */
package com.samsung.android.support.senl.nt.composer.main.base.page;

public class PageCopyData implements Comparable<PageCopyData> {

    public static final String PAGE_COPY_BOOKMARK_KEY = "page_copy_bookmark_key";
    private int mIndex;
    private boolean mIsBookmarked;

    public PageCopyData(int index, boolean isBookmarked) {
        mIndex = index;
        mIsBookmarked = isBookmarked;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isBookmarked() {
        return mIsBookmarked;
    }

    @Override
    public int compareTo(PageCopyData o) {
        return Integer.compare(mIndex, o.getIndex());
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-PageCopyData argument gives false before compareTo runs.
        if (!(obj instanceof PageCopyData)) {
            return false;
        }
        return compareTo((PageCopyData) obj) == 0;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(mIndex);
    }
}
