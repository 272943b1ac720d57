/*
 * Parcelable snapshot of the page list menu state. The mode is fixed at construction, while the
 * search keyword, search field focus, page indexes, thumbnail paths, selected items and deleting
 * flag are set afterwards. The Parcel constructor reads the fields back in the exact order
 * writeToParcel writes them. isLarge and getData expose the object to SaveInstancesHelper as
 * LargeableData.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.composer.main.base.util.SaveInstancesHelper;

import java.util.List;

public class PageListState implements Parcelable, SaveInstancesHelper.LargeableData {
    /**
     * Size limits above which isLarge reports the state as large: selected items and search
     * thumbnail paths.
     */
    private static final int LARGE_BASE_SELECTED_SIZE = 700;
    private static final int LARGE_BASE_SEARCH_SIZE = 2000;
    private final int mMode;

    private String mSearchKeyword;
    private boolean mHasSearchInputFieldFocus;
    private int[] mPageIndexArray;
    private boolean mIsDeletingPages;
    private String[] mPageSearchThumbnailArray;
    private List<String> mSelectedItems;

    public PageListState(int mode) {
        mMode = mode;
    }

    /**
     * Reads fields in the order writeToParcel writes them: mode, focus, keyword, index array,
     * thumbnail array, selected list, deleting flag. Changing one side without the other shifts
     * every later field. Booleans travel as ints where any non-zero value means true.
     */
    public PageListState(Parcel in) {
        mMode = in.readInt();
        mHasSearchInputFieldFocus = in.readInt() != 0;
        mSearchKeyword = in.readString();
        mPageIndexArray = in.createIntArray();
        mPageSearchThumbnailArray = in.createStringArray();
        mSelectedItems = in.createStringArrayList();
        mIsDeletingPages = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(mMode);
        dest.writeInt(mHasSearchInputFieldFocus ? 1 : 0);
        dest.writeString(mSearchKeyword);
        dest.writeIntArray(mPageIndexArray);
        dest.writeStringArray(mPageSearchThumbnailArray);
        dest.writeStringList(mSelectedItems);
        dest.writeInt(mIsDeletingPages ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMode() {
        return mMode;
    }

    public boolean hasSearchInputFieldFocus() {
        return mHasSearchInputFieldFocus;
    }

    public void setHasSearchInputFieldFocus(boolean isFocused) {
        this.mHasSearchInputFieldFocus = isFocused;
    }

    @Nullable
    public String getSearchKeyword() {
        return mSearchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.mSearchKeyword = searchKeyword;
    }

    public int[] getPageIndexArray() {
        return mPageIndexArray;
    }

    public void setPageIndexArray(int[] pageIndexArray) {
        this.mPageIndexArray = pageIndexArray;
    }

    public boolean isDeletingPages() {
        return mIsDeletingPages;
    }

    public void setDeletingPages(boolean isDeletingPages) {
        this.mIsDeletingPages = isDeletingPages;
    }

    @Nullable
    public String[] getPageSearchThumbnailArray() {
        return mPageSearchThumbnailArray;
    }

    public void setPageSearchThumbnailArray(String[] thumbnailArray) {
        this.mPageSearchThumbnailArray = thumbnailArray;
    }

    public List<String> getSelectedItems() {
        return mSelectedItems;
    }

    public void setSelectedItems(List<String> selectedItems) {
        this.mSelectedItems = selectedItems;
    }

    /**
     * Large means more than 700 selected items or more than 2000 thumbnail paths. For example,
     * exactly 700 selected items is not large, but 701 is. Null collections count as not large.
     */
    @Override
    public boolean isLarge() {
        return (mSelectedItems != null && mSelectedItems.size() > LARGE_BASE_SELECTED_SIZE) ||
                (mPageSearchThumbnailArray != null && mPageSearchThumbnailArray.length > LARGE_BASE_SEARCH_SIZE);
    }

    @Override
    public Parcelable getData() {
        return this;
    }

    /**
     * Rebuilds instances through the Parcel constructor, as Parcelable requires.
     */
    public static final Creator<PageListState> CREATOR = new Creator<PageListState>() {
        @Override
        public PageListState createFromParcel(Parcel in) {
            return new PageListState(in);
        }

        @Override
        public PageListState[] newArray(int size) {
            return new PageListState[size];
        }
    };
}
