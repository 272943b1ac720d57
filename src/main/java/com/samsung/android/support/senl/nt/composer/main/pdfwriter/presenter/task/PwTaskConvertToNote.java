/*
 * Saves the currently open PDF document as a note on a background thread. The caller passes a new
 * UUID and the composer model. The task forces a cache save, then saves the model to the device
 * under that UUID. It reports only success or failure through notifyCallback, with no result
 * values.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.task;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.common.ExecuteCallback;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.SingleThreadTask;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.concurrent.Executors;

public class PwTaskConvertToNote extends SingleThreadTask<PwTaskConvertToNote.InputValues, Task.ResultValues> {
    private static final String TAG = Logger.createTag("PwTaskConvertToNote");

    public static class InputValues implements Task.InputValues {
        /**
         * Both values are read only by the worker runnable in executeTask; neither is checked for
         * null before use.
         */
        private String newUuid;
        private ComposerModel composerModel;

        public InputValues(String newUuid, ComposerModel composerModel) {
            this.newUuid = newUuid;
            this.composerModel = composerModel;
        }
    }

    @Override
    public void executeTask(PwTaskConvertToNote.InputValues requestValues) {
        // Each call creates a new single-thread executor and stores it in mExecutorService,
        // replacing any executor from an earlier call.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                ComposerModel composerModel = requestValues.composerModel;
                // The forced cache save runs on the worker thread before saveToDevice, so the
                // device save starts after the cache has been written.
                composerModel.saveCacheForced(true);
                // The new UUID is the second argument; both callback paths report through
                // notifyCallback with null result values, so listeners get only the success flag.
                composerModel.getComposerSaveModel().saveToDevice(new ExecuteCallback() {
                    @Override
                    public void onSuccess() {
                        LoggerBase.i(TAG, "onSuccess ");
                        PwTaskConvertToNote.this.notifyCallback(true, null);
                    }

                    @Override
                    public void onFail() {
                        LoggerBase.e(TAG, "onFail");
                        PwTaskConvertToNote.this.notifyCallback(false, null);
                    }
                }, requestValues.newUuid);
            }
        });
    }

}
