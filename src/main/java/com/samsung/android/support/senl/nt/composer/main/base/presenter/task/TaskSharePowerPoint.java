/*
 * Builds a makeMsPPT file from a note, or shares the note through the inherited share handler, on
 * a background thread, then closes the note and reports the result. An empty destination path
 * selects sharing; otherwise the file is written under the destination, with the share data path
 * as its source.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.text.TextUtils;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.concurrent.Executors;

public class TaskSharePowerPoint extends TaskShareCommon<TaskShareCommon.InputValues, TaskShareCommon.ResultValues> {
    private static final String TAG = Logger.createTag("TaskSharePowerPoint");


    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void executeTask(TaskShareCommon.InputValues inputValues) {
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                // Context-only default, kept if an exception occurs before a result is built.
                TaskShareCommon.ResultValues resultValues = new TaskShareCommon.ResultValues(inputValues.getContext());
                try {
                    final SpenWNote note = inputValues.getShareWNote().getNote();
                    if (TextUtils.isEmpty(inputValues.getDestPath())) {
                        mShareToOtherAppHandler.sharePowerPoint(inputValues.getContext(), note, inputValues.getShareData(),
                                0);
                    } else {
                        String path = mShareToOtherAppHandler.getMakeUriHelper().makeMsPPT(inputValues.getContext(), note, inputValues.getShareData().getPath(), inputValues.getDestPath());
                        // Only the path of a file that exists goes into the result; a null or
                        // missing file leaves the context-only result, so callers must check the
                        // path themselves.
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            resultValues = new TaskShareCommon.ResultValues(inputValues.getContext(), path, null);
                        } else {
                            resultValues = new TaskShareCommon.ResultValues(inputValues.getContext());
                        }
                    }
                    // Reported as success whenever no exception occurred, even without an output file
                    isSuccess = true;
                } catch (Exception e) {
                    LoggerBase.e(TAG, "executeTask# " + e.getMessage(), e);
                } finally {
                    // Runs whether or not an exception was thrown, closing the note before the
                    // callback fires.
                    inputValues.getShareWNote().close(inputValues.getShareData().getPath());
                    notifyCallback(isSuccess, resultValues);
                }
            }
        });
    }
}
