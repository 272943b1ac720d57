/*
 * Exports the note's share data with makeSDoc to a destination path, or, when no destination is
 * given, builds a share intent for the toolbar caller and opens the app chooser, all on a
 * background thread. Unlike the image and makeMsPPT tasks it never loads the note object, yet it
 * still closes the note in finally before reporting.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCallbackReceiver;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.concurrent.Executors;

public class TaskShareSDoc extends TaskShareCommon<TaskShareCommon.InputValues, TaskShareCommon.ResultValues> {
    private static final String TAG = Logger.createTag("TaskShareSDoc");

    @Override
    public void executeTask(TaskShareCommon.InputValues inputValues) {
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                TaskShareCommon.ResultValues resultValues = new TaskShareCommon.ResultValues(inputValues.getContext());
                try {
                    if (!TextUtils.isEmpty(inputValues.getDestPath())) {
                        String path = mShareToOtherAppHandler.getMakeUriHelper().makeSDoc(inputValues.getContext(), inputValues.getShareData(), inputValues.getDestPath());
                        // Success needs a non-empty path to a file that exists; otherwise
                        // isSuccess stays false and the context-only result is kept.
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            resultValues = new TaskShareCommon.ResultValues(inputValues.getContext(), path, null);
                            isSuccess = true;
                        }
                    } else {
                        Intent intent = mShareToOtherAppHandler.shareSDoc(inputValues.getContext(), inputValues.getShareData(), ShareCallbackReceiver.ShareCaller.ComposerToolbar);
                        // A null intent means there is nothing to share; it is logged and reported
                        // as a failure.
                        if (intent != null) {
                            mShareToOtherAppHandler.startChooserActivity(inputValues.getContext(), intent, 0);
                            isSuccess = true;
                        } else {
                            LoggerBase.e(TAG, "shareNote, intent is null");
                        }
                    }
                } catch (Exception e) {
                    LoggerBase.e(TAG, e.getMessage(), e);
                } finally {
                    inputValues.getShareWNote().close(inputValues.getShareData().getPath());
                    notifyCallback(isSuccess, resultValues);
                }
            }
        });
    }

    /**
     * Empty body, so the share handler is not stopped and the cancel callback is never invoked.
     */
    @Override
    public void cancel(Task.ICancelCallback cancelCallback) {

    }

    /**
     * Empty body that also skips the base class clear.
     */
    @Override
    public void clear() {

    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
