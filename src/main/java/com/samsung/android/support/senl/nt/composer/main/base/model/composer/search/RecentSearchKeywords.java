/*
 * Keeps up to ten search keywords, newest first, each with the time it was added, and is
 * serialized as a whole. Keywords are matched with equals, so matching is case-sensitive.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.search;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class RecentSearchKeywords implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final int SIZE_LIMIT = 10;

    private final LinkedList<RecentSearchKeywordInfo> mInfoList = new LinkedList<>();

    /**
     * Removing first moves a repeated keyword to the front with a new time; an eleventh distinct
     * keyword drops the oldest from the tail.
     */
    public void add(String keyword) {
        remove(keyword);
        mInfoList.addFirst(new RecentSearchKeywordInfo(keyword, System.currentTimeMillis()));

        if (mInfoList.size() > SIZE_LIMIT) {
            mInfoList.removeLast();
        }
    }

    public boolean contain(String keyword) {
        for (RecentSearchKeywordInfo recentSearchKeyword : mInfoList) {
            if (recentSearchKeyword.getKeyword().equals(keyword)) {
                return true;
            }
        }
        return false;
    }

    public List<RecentSearchKeywordInfo> getInfoList() {
        return mInfoList;
    }

    public boolean isEmpty() {
        return mInfoList.isEmpty();
    }

    public boolean remove(String keyword) {
        // Returns right after the removal, so iteration never continues over the modified list.
        for (RecentSearchKeywordInfo recentSearchKeyword : mInfoList) {
            if (recentSearchKeyword.getKeyword().equals(keyword)) {
                mInfoList.remove(recentSearchKeyword);
                return true;
            }
        }
        return false;
    }
}
