/*
 * Holds a content item's task settings (type, id and number), copied once at construction. The
 * text converter uses it to pick paragraph bullets, and the image converter uses it to reserve
 * room for a task marker. The type can be overwritten afterwards, as the text converter does when
 * it switches to manual numbering.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;

public class ObjectTaskStyle {
    public static final int TASK_NONE = 0;
    public static final int TASK_TODO = 1;
    public static final int TASK_DONE = 2;
    public static final int TASK_BULLET = 3;
    public static final int TASK_NUMBER = 4;
    public static final int TASK_NUMBER_MANUAL = 101;

    public int mType;
    public int mTaskId;
    public int mTaskNumber;
    /**
     * Set only for TASK_NUMBER, to the task number; for other types it stays 0.
     */
    public int mInfo;

    private static final int OBJECT_PADDING_DDP = 10;

    public ObjectTaskStyle(@NonNull SpenContentBase contentImage) {
        mType = contentImage.getTaskStyle();
        mTaskId = contentImage.getTaskId();
        mTaskNumber = contentImage.getTaskNumber();
        if (mType == TASK_NUMBER) {
            mInfo = contentImage.getTaskNumber();
        }
    }

    /**
     * Width reserved for the marker, which callers scale by DPI: 52 for bullets and checkboxes,
     * and 55 once a number reaches two digits. TASK_NUMBER_MANUAL falls to the default case and
     * gets 0.
     */
    public int getHorizontalSpace() {
        switch (mType) {
            case TASK_BULLET:
            case TASK_DONE:
            case TASK_TODO:
                return 52;
            case TASK_NUMBER:
                if (mTaskNumber > 9) { // 10 and above
                    return 55;
                }
                return 52;
            case TASK_NONE:
            default:
                return 0;
        }
    }

    public void setTaskType(int taskType) {
        mType = taskType;
    }
}
