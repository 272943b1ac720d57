/*
 * Marks a whole Editable with task spans based on a content's task style, each span covering 0 to
 * the current length with exclusive ends. setTaskStyle maps each known style to one TaskSpan kind,
 * adding a strikethrough for style 2 and the task number for style 4. setTaskGroupStyle instead
 * sets a group TaskSpan, plus a strikethrough and a second TaskSpan for style 2. Spans are sized
 * when they are set, so text appended afterwards is not covered.
 */
package com.samsung.android.support.senl.nt.data.common.legacy.displaycontent;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.support.senl.nt.base.common.displaydata.TaskSpan;

public class TaskStyler {

    private final Editable mEditable;

    public TaskStyler(Editable editable) {
        mEditable = editable;
    }

    private void setBullet() {
        mEditable.setSpan(new TaskSpan(20), 0, mEditable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setTaskDone() {
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        mEditable.setSpan(strikethroughSpan, 0, mEditable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditable.setSpan(new TaskSpan(2), 0, mEditable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setTaskNone() {
        mEditable.setSpan(new TaskSpan(40), 0, mEditable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setTaskNumber(int taskNumber) {
        TaskSpan taskSpan = new TaskSpan(10);
        taskSpan.setNumber(taskNumber);
        mEditable.setSpan(taskSpan, 0, mEditable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setTaskTodo() {
        mEditable.setSpan(new TaskSpan(1), 0, mEditable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setTaskGroupStyle(SpenContentBase content) {
        mEditable.setSpan(new TaskSpan(4), 0, mEditable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only style 2 adds anything beyond the group span; numbered tasks get no number on this
        // path.
        if (content.getTaskStyle() == 2) {
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            mEditable.setSpan(strikethroughSpan, 0, mEditable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEditable.setSpan(new TaskSpan(6), 0, mEditable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setTaskStyle(SpenContentBase content) {
        // Style 0 still gets its own TaskSpan; unknown styles add nothing.
        switch (content.getTaskStyle()) {
            case 0:
                setTaskNone();
                break;
            case 1:
                setTaskTodo();
                break;
            case 2:
                setTaskDone();
                break;
            case 4:
                setTaskNumber(content.getTaskNumber());
                break;
            case 3:
                setBullet();
                break;
            default:
                break;
        }
    }
}
