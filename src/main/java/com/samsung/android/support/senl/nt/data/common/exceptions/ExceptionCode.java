/*
 * Defines the integer codes that say which folder-parent rule was broken, grouped under an IntDef
 * annotation so lint can check values passed to annotated parameters.
 */
package com.samsung.android.support.senl.nt.data.common.exceptions;

import androidx.annotation.IntDef;

public class ExceptionCode {
    private static final int NONE = 0;

    @IntDef({Folder.NONE, Folder.CIRCULAR_EXCEPTION, Folder.EXCESSIVE_DEPTH_EXCEPTION, Folder.UNUSED_PARENT_FOLDER_EXCEPTION})
    public @interface Folder {
        int NONE = ExceptionCode.NONE;
        int CIRCULAR_EXCEPTION = 100;
        int EXCESSIVE_DEPTH_EXCEPTION = 101;
        int UNUSED_PARENT_FOLDER_EXCEPTION = 102;
    }
}
