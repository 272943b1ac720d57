/*
 * Sets a note's vertical page padding in proportion to its default page width, measured against a
 * base width of 360.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.common;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;

@SuppressWarnings("WeakerAccess")
@Keep
public class SpenDocumentInitializer {
    public static final float DOC_BASE_WIDTH = 360f;

    public void setPageVerticalPadding(@NonNull SpenWNote note) {
        int pageDefaultWidth = note.getPageDefaultWidth();
        // DOC_BASE_WIDTH is a float, so the division keeps its fraction and only the final product
        // is truncated: a width of 1440 gives 1440/360*8 = 32, and 1000 gives 22.2, stored as 22.
        int paddingPage = (int) ((pageDefaultWidth / DOC_BASE_WIDTH) * 8);
        note.setPageVerticalPadding(paddingPage);
    }
}
