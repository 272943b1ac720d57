/*
 * Reads the folder mark colors from app resources once, at construction, and hands them to
 * FolderAccessHandler through its color resource injector interface: a default color and a color
 * array, plus an older color array and older colors for screen-off memos and uncategorized
 * folders.
 */
package com.samsung.android.support.senl.nt.app.converter;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.access.folder.FolderAccessHandler;

public class FolderConverterResources implements FolderAccessHandler.FolderColorResourceInjector {
    private final int mOldScreenOffMemoColor;
    private final int mOldUncategorizedColor;
    private final int mDefaultColor;
    private final int[] mColorArray;
    private final int[] mOldColorArray;

    /**
     * Passing null as the theme reads the colors without theme attributes. The array getters
     * return the stored arrays themselves, so a caller that writes into one changes what later
     * callers see.
     */
    public FolderConverterResources(@NonNull Resources resources) {
        // Folder color resource
        mOldScreenOffMemoColor = resources.getColor(R.color.category_mark_color_screen_off_memo, null);
        mOldUncategorizedColor = resources.getColor(R.color.category_mark_color_background_uncategorized, null);
        mOldColorArray = resources.getIntArray(R.array.old_v3_folder_mark_color);
        mDefaultColor = resources.getColor(R.color.folder_color_default, null);
        mColorArray = resources.getIntArray(R.array.folder_mark_color);
    }

    @Override
    public int getDefaultFolderColor() {
        return mDefaultColor;
    }

    @Override
    public int[] getFolderColorArray() {
        return mColorArray;
    }

    @Override
    public int[] getOldFolderColorArray() {
        return mOldColorArray;
    }

    @Override
    public int getOldScreenOffMemoColor() {
        return mOldScreenOffMemoColor;
    }

    @Override
    public int getOldUncategorizedColor() {
        return mOldUncategorizedColor;
    }
}
