/*
 * Turns the open note into a co-edit note on a single worker thread. It saves the note, and if a
 * co-edit session with the composer is running, it blocks until that session reports a state
 * change for the note's uuid. It then imports the note into the given space through
 * CoeditNoteUpDownloader and reports the import's status code. Each result carries a uuid, a path,
 * a flag for an inverted background in night mode, and one of the ResultValues codes. cancel
 * force-cancels the co-edit by its new uuid when one is known and shuts the worker down.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.coedit.caller.CoeditNoteUpDownloader;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.ImportResult;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskMakeCoeditNote extends SingleThreadTask<TaskMakeCoeditNote.InputValues, TaskMakeCoeditNote.ResultValues> {

    private static final String TAG = Logger.createTag("TaskMakeCoeditNote");
    /**
     * New uuid of the imported note, set once the import returns; cancel uses it to force-cancel
     * that co-edit and then clears it.
     */
    private String mNewUuid = null;

    @Override
    public void executeTask(InputValues inputValues) {
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                ComposerModel composerModel = InputValues.getComposerModel(inputValues);
                String uuid = composerModel.getDocState().getUuid();
                // True only when the document's background colour is inverted and the device is in
                // night mode; it is returned in every result, including failures.
                boolean isChangeBackground = composerModel.getDocState().getDoc()
                        .isBackgroundColorInverted()
                        && ContextUtils.isNightMode(InputValues.getContext(inputValues));
                // The note is saved before any waiting or import, and the import is then given
                // only the uuid.
                composerModel.save(true, true, false, 0, false);

                if (CoeditHandlerManager.getInstance().isCoeditWithComposerRunning()) {
                    // waitToCloseCoedit returns false only when interrupted, which is reported as
                    // ERROR_NETWORK_FAIL with empty uuid and path.
                    if (!waitToCloseCoedit(uuid)) {
                        notifyCallback(false, new ResultValues("", "", isChangeBackground, ResultValues.ERROR_NETWORK_FAIL));
                        return;
                    }
                }

                ImportResult importResult = CoeditNoteUpDownloader.getInstance()
                        .importNoteToCoedit(InputValues.getContext(getInputValue()), uuid, InputValues.getSpaceId(inputValues));
                mNewUuid = importResult.newUuid;
                ComposerLogger.logValue(new StringBuilder("executeTask# ret:"), importResult.ret, TAG);
                // Only SUCCESS counts as success. Any other code, IGNORE included, reaches the
                // callback as a failure, and the code is kept in the result.
                boolean isSuccess = importResult.ret == ResultValues.SUCCESS;
                notifyCallback(isSuccess, new ResultValues(importResult.newUuid, importResult.newPath, isChangeBackground, importResult.ret));
            }
        });
    }

    /**
     * Blocks the worker until the first running-state change for the given uuid arrives, whatever
     * its value; with a latch count of 1, one callback releases it. The await has no timeout.
     */
    private boolean waitToCloseCoedit(String newUuid) {
        LoggerBase.i(TAG, "waitToCloseCoedit# start");
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CoeditHandlerManager.RunningStateListener listener = new CoeditHandlerManager.RunningStateListener() {
            @Override
            public void onComposerRunningStateChanged(boolean isRunning) {
                ComposerLogger.logWithFlag("waitToCloseCoedit#onComposerRunningStateChanged# ", isRunning, TAG);
                countDownLatch.countDown();
            }
        };
        CoeditHandlerManager.getInstance().registerRunningStateListener(newUuid, listener);

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LoggerBase.e(TAG, "waitToCloseCoedit# " + e.getMessage());
            return false;
        } finally {
            // The listener is unregistered in every case, after a normal wake-up and after an
            // interrupt.
            CoeditHandlerManager.getInstance().unregisterRunningStateListener(newUuid);
        }

        LoggerBase.i(TAG, "waitToCloseCoedit# end");
        return true;
    }

    @Override
    public void cancel(ICancelCallback callback) {
        super.cancel(callback);
        if (mNewUuid != null) {
            CoeditHandlerManager.getInstance().forceCancel(mNewUuid, TAG);
            mNewUuid = null;
        }
        // The field is read once, so the null check and the shutdown use the same executor.
        // shutdownNow interrupts the worker, so a blocked waitToCloseCoedit returns false and the
        // run reports ERROR_NETWORK_FAIL.
        ExecutorService executorService = mExecutorService;
        if (executorService != null) {
            executorService.shutdownNow();
            mExecutorService = null;
        }
    }

    @Override
    public boolean isAvailableToReload() {
        return false;
    }

    @Override
    public boolean isAvailableToSave() {
        return false;
    }

    @Override
    public boolean isKeepTaskDuringActivityRecreation() {
        return true;
    }

    public static class InputValues implements Task.InputValues {
        private final Context mContext;
        private final ComposerModel mComposerModel;
        private final String mSpaceId;

        public InputValues(Context context, ComposerModel composerModel, String spaceId) {
            mContext = context;
            mComposerModel = composerModel;
            mSpaceId = spaceId;
        }

        public static ComposerModel getComposerModel(InputValues inputValues) {
            return inputValues.mComposerModel;
        }

        public static Context getContext(InputValues inputValues) {
            return inputValues.mContext;
        }

        public static String getSpaceId(InputValues inputValues) {
            return inputValues.mSpaceId;
        }
    }

    public static class ResultValues implements Task.ResultValues {

        private final String mUuid;
        private final String mPath;
        private final boolean mIsChangedToLightMode;
        private final int mResult;

        /**
         * importResult.ret is compared against these codes; ERROR_NETWORK_FAIL is also produced
         * here when waiting is interrupted.
         */
        public static final int SUCCESS = 200;
        public static final int IGNORE = 201;
        public static final int ERROR_FILE_COPY = 202;
        public static final int ERROR_NETWORK_FAIL = 203;
        public static final int ERROR_COEDIT_WITH_COMPOSER_RUNNING = 204;
        public static final int ERROR_LARGE_SIZE = 205;

        public ResultValues(String uuid, String path, boolean isChangedToLightMode, int result) {
            mUuid = uuid;
            mPath = path;
            mIsChangedToLightMode = isChangedToLightMode;
            mResult = result;
        }

        public boolean isChangedToLightMode() {
            return mIsChangedToLightMode;
        }

        public String getPath() {
            return mPath;
        }

        public int getResult() {
            return mResult;
        }

        public String getUuid() {
            return mUuid;
        }
    }
}
