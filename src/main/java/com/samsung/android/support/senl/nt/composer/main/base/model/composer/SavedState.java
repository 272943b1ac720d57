/*
 * Holds a composer's last selection and text-box cursor so they can be written into a Parcel and
 * rebuilt later. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: page id array, object index array, cursor start, cursor end, then the night-mode flag as
 * an int.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedState implements Parcelable {
    /**
     * Key under which the saved state is stored
     */
    public static final String KEY = "SavedState";

    /**
     * Paired by position with mLastSelectedObjectIndexArray: entry i names the page of the object
     * at index i. SelectedObjectManager stores null here when the selection is in the body text.
     */
    private String[] mLastSelectedPageIdArray;
    private int[] mLastSelectedObjectIndexArray;
    private int mCursorStart; // cursor index for textbox
    private int mCursorEnd; // cursor index for textbox
    private boolean mPrevNightMode;

    public SavedState() {
        mLastSelectedObjectIndexArray = null;
        mLastSelectedPageIdArray = null;
        // A cursor of -1 means no cursor was saved, and restoreState checks for -1 before
        // restoring one.
        mCursorStart = -1;
        mCursorEnd = -1;
        mPrevNightMode = false;
    }

    public SavedState(Parcel in) {
        mLastSelectedPageIdArray = in.createStringArray();
        mLastSelectedObjectIndexArray = in.createIntArray();
        mCursorStart = in.readInt();
        mCursorEnd = in.readInt();
        // The boolean travels as an int, so any non-zero value reads back as true.
        mPrevNightMode = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCursorEnd() {
        return mCursorEnd;
    }

    public int getCursorStart() {
        return mCursorStart;
    }

    public int[] getLastSelectedObjectIndexArray() {
        return mLastSelectedObjectIndexArray;
    }

    public String[] getLastSelectedPageIdArray() {
        return mLastSelectedPageIdArray;
    }

    public boolean getPrevNightMode() {
        return mPrevNightMode;
    }

    public void setCursor(int cursorStart, int cursorEnd) {
        mCursorStart = cursorStart;
        mCursorEnd = cursorEnd;
    }

    public void setLastSelectedObjectIndexArray(int[] lastSelectedObjectIndexArray) {
        mLastSelectedObjectIndexArray = lastSelectedObjectIndexArray;
    }

    public void setLastSelectedPageIdArray(String[] lastSelectedPageIdArray) {
        mLastSelectedPageIdArray = lastSelectedPageIdArray;
    }

    public void setPrevNightMode(boolean prevNightMode) {
        mPrevNightMode = prevNightMode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must match the read order in SavedState(Parcel), or later fields come back
        // shifted and wrong.
        dest.writeStringArray(mLastSelectedPageIdArray);
        dest.writeIntArray(mLastSelectedObjectIndexArray);
        dest.writeInt(mCursorStart);
        dest.writeInt(mCursorEnd);
        // The flag is written as 1 or 0, which the constructor turns back into a boolean.
        dest.writeInt(mPrevNightMode ? 1 : 0);
    }

    /**
     * Parcelable creator
     */
    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
