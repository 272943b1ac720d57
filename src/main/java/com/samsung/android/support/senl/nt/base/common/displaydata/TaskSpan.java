package com.samsung.android.support.senl.nt.base.common.displaydata;

/**
 * Marks a paragraph of a note's display content as a task or list item: its status (for example
 * 1 unchecked, 2 done, 10 numbered, 20 bullet) and, for a numbered item, its number.
 */
public class TaskSpan {
    private final int mTaskStatus;
    private int mNumber;

    public TaskSpan(int taskStatus) {
        mTaskStatus = taskStatus;
    }

    public int getTaskStatus() {
        return mTaskStatus;
    }

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int number) {
        mNumber = number;
    }
}
