/*
 * Contract for a cancellable job whose execute returns a boolean and reports completion through a
 * finish callback.
 */
package com.samsung.android.support.senl.nt.base.common.jobscheduler;

public interface INoteJob {

    public interface INoteJobFinishCallback {
        void onFinishJob();
    }

    void cancel();

    boolean execute(INoteJobFinishCallback iNoteJobFinishCallback);
}
