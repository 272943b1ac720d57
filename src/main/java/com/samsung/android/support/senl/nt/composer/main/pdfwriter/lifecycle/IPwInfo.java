/*
 * Gives the task id of a PDF writer instance; -1 marks an invalid one.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.lifecycle;

public interface IPwInfo {
    int INVALID_TASK_ID = -1;

    int getTaskId();
}
