/*
 * Carries sort settings to query builders such as DocumentSortQuery: sort type, direction, a
 * pin-favorites flag, and a previous time-sort type and direction. Setters return the same
 * instance for chaining. SortParamBuilder wraps a fresh private instance and hands that same
 * instance out from build.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.param;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.data.common.constants.SortType;

public class SortParam {

    @SortType
    private int mSortType = 2;
    @SortType
    private int mLastSortTimeType = 2;

    private boolean mIsDesc;
    private boolean mIsPinFavorite;
    private boolean mLastIsDesc;

    private SortParam() {
    }

    /**
     * The argument is not read; the result has the same defaults as the private constructor.
     */
    public SortParam(int ignored) {
        this();
    }

    public boolean getIsDesc() {
        return mIsDesc;
    }

    public boolean getIsPinFavorite() {
        return mIsPinFavorite;
    }

    public boolean getLastIsDesc() {
        return mLastIsDesc;
    }

    public int getLastSortTimeType() {
        return mLastSortTimeType;
    }

    @SortType
    public int getSortType() {
        return mSortType;
    }

    public SortParam setIsDesc(boolean isDesc) {
        mIsDesc = isDesc;
        return this;
    }

    public SortParam setIsPinFavorite(boolean isPinFavorite) {
        mIsPinFavorite = isPinFavorite;
        return this;
    }

    public SortParam setLastIsDesc(boolean lastIsDesc) {
        mLastIsDesc = lastIsDesc;
        return this;
    }

    public SortParam setLastSortTimeType(int lastSortTimeType) {
        mLastSortTimeType = lastSortTimeType;
        return this;
    }

    public SortParam setSortType(@SortType int sortType) {
        mSortType = sortType;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists only the current sort fields, not the last-sort type or direction.
        return "sortType: " + mSortType + " mIsDesc: " + mIsDesc + " mIsPinFavorite: " + mIsPinFavorite;
    }

    public static class SortParamBuilder {
        /**
         * Each builder owns one SortParam, and build returns that object rather than a copy, so
         * builder setters called after build still change it.
         */
        private final SortParam mSortParam = new SortParam();

        public SortParam build() {
            return mSortParam;
        }

        public SortParamBuilder setIsDesc(boolean isDesc) {
            mSortParam.setIsDesc(isDesc);
            return this;
        }

        public SortParamBuilder setIsPinFavorite(boolean isPinFavorite) {
            mSortParam.setIsPinFavorite(isPinFavorite);
            return this;
        }

        public SortParamBuilder setLastIsDesc(boolean lastIsDesc) {
            mSortParam.setLastIsDesc(lastIsDesc);
            return this;
        }

        public SortParamBuilder setLastSortTimeType(@SortType int lastSortTimeType) {
            mSortParam.setLastSortTimeType(lastSortTimeType);
            return this;
        }

        public SortParamBuilder setSortType(@SortType int sortType) {
            mSortParam.setSortType(sortType);
            return this;
        }
    }
}
