/*
 * Immutable, serializable record of one searched keyword and the time in milliseconds when it was
 * added; it is persisted as part of RecentSearchKeywords.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.search;

import java.io.Serializable;

public class RecentSearchKeywordInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mKeyword;
    private final long mTime;

    public RecentSearchKeywordInfo(String keyword, long time) {
        mKeyword = keyword;
        mTime = time;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public long getTime() {
        return mTime;
    }
}
