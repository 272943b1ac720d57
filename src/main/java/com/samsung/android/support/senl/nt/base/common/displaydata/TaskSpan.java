package com.samsung.android.support.senl.nt.base.common.displaydata;

/**
 * Marks a paragraph of a note's display text as a task: its status is the checkbox or list type
 * the note gives the paragraph, and a numbered task also keeps its number.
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
