/*
 * Carries the options for a note or folder search. Only the search text is fixed at construction;
 * every setter mutates the object and returns it, so calls can be chained. By default the mode is
 * 0 (list search in SearchNoteUseCase), page mode is 0, coedit is false and maxCount is 1. The
 * sort and Bixby params stay null until set, and SearchNoteUseCase passes them on without null
 * checks.
 */
package com.samsung.android.support.senl.nt.model.domain.search;

import com.samsung.android.support.senl.nt.data.common.constants.PageMode;
import com.samsung.android.support.senl.nt.data.common.constants.SearchConstants;
import com.samsung.android.support.senl.nt.data.database.core.query.param.BixbyRequestParam;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

public class SearchParam {
    @SearchConstants.Mode
    private int mSearchMode = 0;
    @PageMode
    private int mPageMode = 0;
    private boolean mIsCoeditMode;
    private final String mSearchText;
    /**
     * Read by SearchNoteUseCase on every text search, where it goes straight into
     * DocumentSortQuery.createQuery.
     */
    private SortParam mSortParm;
    /**
     * Read only by latest-notes mode (2) in SearchNoteUseCase, as the count passed to
     * searchLatestNotes.
     */
    private int mMaxCount = 1;
    /**
     * Used only in Bixby mode (1), where getBixbySelection calls getCategory on it directly, so
     * that mode requires it to be set.
     */
    private BixbyRequestParam mBixbyParam;

    public SearchParam(String searchText) {
        mSearchText = searchText;
    }

    public BixbyRequestParam getBixbyParam() {
        return mBixbyParam;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public int getPageMode() {
        return mPageMode;
    }

    public int getSearchMode() {
        return mSearchMode;
    }

    public String getSearchText() {
        return mSearchText;
    }

    public SortParam getSortParam() {
        return mSortParm;
    }

    public boolean isCoeditMode() {
        return mIsCoeditMode;
    }

    public SearchParam setBixbyParam(BixbyRequestParam bixbyParam) {
        mBixbyParam = bixbyParam;
        return this;
    }

    public SearchParam setCoeditMode(boolean coeditMode) {
        mIsCoeditMode = coeditMode;
        return this;
    }

    public SearchParam setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public SearchParam setPageMode(@PageMode int pageMode) {
        mPageMode = pageMode;
        return this;
    }

    public SearchParam setSearchMode(@SearchConstants.Mode int searchMode) {
        mSearchMode = searchMode;
        return this;
    }

    public SearchParam setSortParam(SortParam sortParam) {
        mSortParm = sortParam;
        return this;
    }
}
