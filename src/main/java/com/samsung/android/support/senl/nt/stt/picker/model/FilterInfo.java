package com.samsung.android.support.senl.nt.stt.picker.model;

/**
 * The search's time filter (-1 none, 0 yesterday, 1 the past 7 days, 2 the past 30 days) and
 * whether the filter and history panels are open.
 */
public class FilterInfo {
    private int mTime;
    private boolean mIsShowFilter = true;
    private boolean mIsShowHistorySearch = true;

    public FilterInfo(int time) {
        mTime = time;
    }

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
    }

    public boolean hasTimeFilter() {
        return mTime != -1;
    }

    public boolean isShowFilter() {
        return mIsShowFilter;
    }

    public void setIsShowFilter(boolean isShowFilter) {
        mIsShowFilter = isShowFilter;
    }

    public boolean isShowHistorySearch() {
        return mIsShowHistorySearch;
    }

    public void setIsShowHistorySearch(boolean isShowHistorySearch) {
        mIsShowHistorySearch = isShowHistorySearch;
    }
}
