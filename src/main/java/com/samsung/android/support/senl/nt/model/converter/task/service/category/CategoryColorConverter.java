/*
 * Maps colors from the old folder palette to the current one, using arrays and defaults supplied
 * by a resource injector.
 */
package com.samsung.android.support.senl.nt.model.converter.task.service.category;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.folder.FolderAccessHandler;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

public class CategoryColorConverter {
    private static final String TAG = ModelLogger.createConverterTag("CategoryColorConverter");

    private final int mOldUncategorizedColor;
    private final int mOldScreenOffMemoColor;
    private final int mDefaultColor;
    private final int[] mOldColorArray;
    private final int[] mColorArray;

    public CategoryColorConverter(FolderAccessHandler.FolderColorResourceInjector resourceInjector) {
        mOldScreenOffMemoColor = resourceInjector.getOldScreenOffMemoColor();
        mOldUncategorizedColor = resourceInjector.getOldUncategorizedColor();
        mOldColorArray = resourceInjector.getOldFolderColorArray();
        mDefaultColor = resourceInjector.getDefaultFolderColor();
        mColorArray = resourceInjector.getFolderColorArray();
    }

    /**
     * Returns the new color at the same index as the matching old color. Example: if colorValue
     * equals mOldColorArray[2], the result is mColorArray[2]. The old Uncategorized color, the old
     * screen-off memo color and any unmatched value all return the default color. mColorArray must
     * have an entry at every index that can match.
     */
    public int getConvertedColor(int colorValue) {
        int combinedColor = mDefaultColor;

        if (colorValue != mOldUncategorizedColor && colorValue != mOldScreenOffMemoColor) {
            for (int i = 0; i < mOldColorArray.length; i++) {
                if (colorValue == mOldColorArray[i]) {
                    combinedColor = mColorArray[i];
                    break;
                }
            }
        }

        LoggerBase.i(TAG, "getConvertedColor, srcColor/dstColor : " + colorValue + "/" + combinedColor);
        return combinedColor;
    }

    /**
     * Also used as the folder color when the converter creates a folder for an imported note.
     */
    public int getDefaultColor() {
        return mDefaultColor;
    }
}
