/*
 * Holds one search session: the keyword, the match count and the index of the selected match, plus
 * a result list that exists only when built with isIncludeSearchData. canBackward and canForward
 * derive navigation from index and count. When parceled, only keyword, index and count are
 * carried, in that order.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.controller.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.composer.search.SearchData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SearchModel implements Parcelable {

    public static final Creator<SearchModel> CREATOR = new Creator<SearchModel>() {
        @Override
        public SearchModel createFromParcel(Parcel source) {
            return new SearchModel(source);
        }

        @Override
        public SearchModel[] newArray(int size) {
            return new SearchModel[size];
        }
    };

    private String mKeyword;
    private int mCurrent;   // 0 ~ (mCount - 1)
    private int mCount;     // 0 means no search result.
    private boolean mIsIncludeSearchData;
    private List<SearchData> mResults;

    /**
     * Reads in the same order writeToParcel writes; the flag and result list stay at defaults, so
     * addSearchResults ignores additions until setSearchResults supplies a list.
     */
    public SearchModel(Parcel source) {
        mKeyword = source.readString();
        mCurrent = source.readInt();
        mCount = source.readInt();
    }

    public SearchModel(String keyword, boolean isIncludeSearchData) {
        mKeyword = keyword;
        mCount = 0;
        // -1 means no match selected; with a count of 3, canForward is still true (-1 < 2) while
        // canBackward is false.
        mCurrent = -1;
        mIsIncludeSearchData = isIncludeSearchData;
        if (mIsIncludeSearchData) {
            // A copy-on-write list lets readers iterate while results are added without a
            // ConcurrentModificationException.
            mResults = new CopyOnWriteArrayList<>();
        }
    }

    public void addSearchResults(SearchData result) {
        if (mResults == null) {
            return;
        }
        mResults.add(result);
    }

    /**
     * With a count of 3, backward is allowed at indexes 1 and 2 and forward at 0 and 1; a count of
     * 0 blocks both.
     */
    public boolean canBackward() {
        return mCount > 0 && mCurrent > 0;
    }

    public boolean canForward() {
        return mCount > 0 && mCurrent < mCount - 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCount() {
        return mCount;
    }

    public int getCurrent() {
        return mCurrent;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public List<SearchData> getSearchResults() {
        return mResults;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setCurrent(int current) {
        mCurrent = current;
    }

    public void setSearchResults(List<SearchData> searchResults) {
        this.mResults = searchResults;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKeyword);
        dest.writeInt(mCurrent);
        dest.writeInt(mCount);
    }
}
