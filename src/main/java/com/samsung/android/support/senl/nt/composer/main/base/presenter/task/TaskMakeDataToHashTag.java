/*
 * Collects the recognized text lines of the current note on a background thread. executeTask saves
 * the composer model's cache first. Only when the save model reports the auto-save option enabled
 * does it run line recognition on the document path and append each recognized string followed by
 * a newline. The text goes back through notifyCallback inside a ResultValues, from the worker
 * thread rather than the caller's. cancel stops that worker, and the task declines to be reloaded.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.os.CancellationSignal;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.TextInfo;
import com.samsung.android.support.senl.nt.model.collector.recognition.facade.RecognitionFacade;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskMakeDataToHashTag extends SingleThreadTask<TaskMakeDataToHashTag.InputValues, TaskMakeDataToHashTag.ResultValues> {
    private static final String TAG = Logger.createTag("TaskMakeDataToHashTag");

    public static String getLogTag() {
        return TAG;
    }


    @Override
    public void executeTask(InputValues inputValues) {
        // A new single-thread executor is made on each call and stored in the shared field, so
        // cancel only reaches the one from the latest call.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The buffer stays empty when auto-save is off or recognition returns null, and
                // the task still reports success in those cases.
                StringBuffer stringBuffer = new StringBuffer();
                boolean isSuccess = true;

                try {
                    // The cache is saved before recognition reads the document at getDocPath(); an
                    // exception here skips recognition and reports failure.
                    InputValues.getComposerModel(inputValues).saveCache(true);

                    boolean isAutoSaveEnableV2 =
                            InputValues.getComposerModel(inputValues).getComposerSaveModel().isAutoSaveOptionEnabled();
                    LoggerBase.d(getLogTag(), "executeTask# " + isAutoSaveEnableV2);

                    if (isAutoSaveEnableV2) {
                        // Extract characters
                        RecognitionFacade recognitionFacade = new RecognitionFacade();

                        // The CancellationSignal is made inline and kept nowhere, so stopping this
                        // call relies on shutdownNow interrupting the worker.
                        List<TextInfo> textInfoList = recognitionFacade.recognizeLine(InputValues.getContext(inputValues),
                                InputValues.getComposerModel(inputValues).getDocInfo().getDocPath(), new CancellationSignal());

                        if (textInfoList != null) {
                            // Every line gets a trailing newline, including the last: strings "ab"
                            // and "cd" give "ab\ncd\n".
                            for (TextInfo item : textInfoList) {
                                stringBuffer.append(item.str).append('\n');
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception is logged and turns the result into a failure, but the
                    // callback still gets the buffer with whatever was appended.
                    LoggerBase.e(getLogTag(), e.getMessage(), e);
                    isSuccess = false;
                }

                notifyCallback(isSuccess, new ResultValues(stringBuffer));
            }
        });
    }

    @Override
    public void cancel(Task.ICancelCallback callback) {
        if (mExecutorService != null) {
            // shutdownNow interrupts the running worker; nothing here checks for cancellation, so
            // a worker that still reaches notifyCallback delivers its result anyway.
            mExecutorService.shutdownNow();
        }
        LoggerBase.d(TAG, "cancel ");
    }

    @Override
    public boolean isAvailableToReload() {
        // Don't need to reload the execution of this task
        return false;
    }

    /**
     * InputValues
     */
    public static class InputValues implements Task.InputValues {

        private ComposerModel mModel;
        private Context mContext;

        public InputValues(Context context, ComposerModel model) {
            mContext = context;
            mModel = model;
        }

        public static ComposerModel getComposerModel(InputValues inputValues) {
            return inputValues.mModel;
        }

        public static Context getContext(InputValues inputValues) {
            return inputValues.mContext;
        }
    }

    /**
     * ResultValues
     */
    public static class ResultValues implements Task.ResultValues {
        /**
         * Holds the newline-joined recognized text; it is empty, not null, when nothing was
         * recognized.
         */
        private StringBuffer mStringBufferTextRecognition;

        public ResultValues(StringBuffer stringBufferTextRecognition) {
            mStringBufferTextRecognition = stringBufferTextRecognition;
        }

        public StringBuffer getStringBufferTextRecognition() {
            return mStringBufferTextRecognition;
        }
    }
}
