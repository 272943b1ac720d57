/*
 * Exports or shares a note as a Word document on its own single-thread executor, through the
 * mShareToOtherAppHandler field inherited from TaskShareCommon. An empty destination path shares
 * the note directly; otherwise makeMsWord writes a file there. The result carries that path only
 * when the file exists. Unlike the text task, a missing output file still counts as success with a
 * path-less result, and only an exception fails. The note is closed in the finally block before
 * the callback runs.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.text.TextUtils;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.concurrent.Executors;

public class TaskShareWord extends TaskShareCommon<TaskShareCommon.InputValues, TaskShareCommon.ResultValues> {
    private static final String TAG = Logger.createTag("TaskShareWord");

    @Override
    public void executeTask(final TaskShareCommon.InputValues inputValues) {
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSucceeded = false;
                TaskShareCommon.ResultValues resultValues = new TaskShareCommon.ResultValues(inputValues.getContext());
                try {
                    SpenWNote spenWNote = inputValues.getShareWNote().getNote();
                    // Null or empty destination means share directly; no result path is produced
                    // in that case.
                    if (TextUtils.isEmpty(inputValues.getDestPath())) {
                        mShareToOtherAppHandler.shareWord(inputValues.getContext(), spenWNote, inputValues.getShareData(), 0);
                    } else {
                        // The note's own path from the share data is passed along with the
                        // destination path.
                        String destPath = mShareToOtherAppHandler.getMakeUriHelper().makeMsWord(inputValues.getContext(), spenWNote, inputValues.getShareData().getPath(), inputValues.getDestPath());
                        if (!TextUtils.isEmpty(destPath) && (new File(destPath)).exists()) {
                            resultValues = new TaskShareCommon.ResultValues(inputValues.getContext(), destPath, null);
                        } else {
                            resultValues = new TaskShareCommon.ResultValues(inputValues.getContext());
                        }
                    }
                    // Reached from both branches, so a Word file that was not written still
                    // reports success, only without a path.
                    isSucceeded = true;
                } catch (Exception e) {
                    LoggerBase.e(TAG, "executeTask# " + e.getMessage(), e);
                } finally {
                    // Runs after exceptions too, and before notifyCallback, so callbacks see the
                    // note already closed.
                    inputValues.getShareWNote().close(inputValues.getShareData().getPath());
                    notifyCallback(isSucceeded, resultValues);
                }
            }
        });
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
