/*
 * Runs an image export or an image share for a note on a background thread and reports the outcome
 * through notifyCallback. InputValues decides the path: a non-empty destination path makes image
 * files there and returns their paths in ResultValues, while an empty one hands the note to the
 * share handler, by page indexes when a list is given. Whichever path runs, the finally block
 * closes the note before notifying. The callback from getDefaultCallback turns the result into
 * toasts, and cancel and clear stop work through the same handler field the worker uses.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareWNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareToOtherAppHandler;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class TaskShareImage extends SingleThreadTask<TaskShareImage.InputValues, TaskShareImage.ResultValues> {
    private static final String TAG = Logger.createTag("MakeImage");

    /**
     * One handler per task instance, used by the worker thread in executeTask and by cancel, so
     * cancel reaches the handler that is doing the work.
     */
    ShareToOtherAppHandler mShareToOtherAppHandler = new ShareToOtherAppHandler();

    public static class InputValues implements Task.InputValues {
        private final Context mContext;
        private final ComposerModel mComposerModel;
        private final String mDestPath;


        /**
         * Not final: it stays null when the destination-path constructor is used, which sends
         * executeTask to the whole-note shareImage call instead of sharePageImage.
         */
        private List<Integer> mIndexList;
        private final ShareData mShareData;
        private final ShareWNote mShareWNote;

        public InputValues(Context context, ComposerModel composerModel, String destPath, ShareData shareData, ShareWNote shareWNote) {
            this.mContext = context;
            this.mComposerModel = composerModel;
            this.mDestPath = destPath;
            this.mShareData = shareData;
            this.mShareWNote = shareWNote;

        }

        /**
         * Page-share constructor: the destination is set to "", so executeTask always takes the
         * share branch. The index list is copied into a new ArrayList, so later changes to the
         * caller's list do not reach the task, and a null list throws NullPointerException here.
         */
        public InputValues(Context context, ComposerModel composerModel, List<Integer> indexList, ShareData shareData, ShareWNote shareWNote) {
            this(context, composerModel, "", shareData, shareWNote);

            this.mIndexList = new ArrayList<>(indexList);
        }

        public ComposerModel getComposerModel() {
            return mComposerModel;
        }
    }

    public static class ResultValues implements Task.ResultValues {
        private final Context mContext;
        /**
         * Left null by the context-only constructor; only the destination-path branch fills it,
         * and onSuccess returns early when it is null or empty.
         */
        private ArrayList<String> mPathList;

        public ResultValues(Context context) {
            this.mContext = context;
        }

        public ResultValues(Context context, ArrayList<String> pathList) {
            this.mContext = context;
            this.mPathList = pathList;
        }

        public ArrayList<String> getPathList() {
            return mPathList;
        }
    }

    @Override
    public boolean isAvailableToReload() {
        return false;
    }

    @Override
    public void executeTask(TaskShareImage.InputValues inputValues) {
        // Each call makes a fresh single-thread executor and stores it in the inherited field,
        // replacing any earlier one.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                // Starts as a context-only result, so a failure or an exception still hands the
                // callback a context for the error toast.
                ResultValues resultValues = new ResultValues(inputValues.mContext);

                try {
                    final SpenWNote note = inputValues.mShareWNote.getNote();
                    if (TextUtils.isEmpty(inputValues.mDestPath)) {
                        // An empty index list is treated like no list, so the whole note is shared
                        // rather than nothing.
                        if (inputValues.mIndexList != null && !inputValues.mIndexList.isEmpty()) {
                            mShareToOtherAppHandler.sharePageImage(inputValues.mContext,
                                    note,
                                    inputValues.mIndexList,
                                    inputValues.mShareData,
                                    0);
                        } else {
                            mShareToOtherAppHandler.shareImage(inputValues.mContext,
                                    note, inputValues.mShareData,
                                    0);
                        }

                        // The share branch counts as success once the handler call returns without
                        // an exception; no paths are returned, so the default onSuccess shows no
                        // toast.
                        isSuccess = true;
                    } else {
                        ArrayList<String> pathList = mShareToOtherAppHandler.getMakeUriHelper().makeImage(inputValues.mContext, note, inputValues.mDestPath);
                        // A null or empty list leaves isSuccess false and keeps the context-only
                        // result.
                        if (pathList != null && !pathList.isEmpty()) {
                            resultValues = new ResultValues(inputValues.mContext, pathList);
                            isSuccess = true;
                        }
                    }

                } catch (Exception e) {
                    LoggerBase.e(TAG, e.getMessage(), e);
                } finally {
                    // Runs on success and on any exception: the note is closed under the share
                    // data path first, and only then is the callback told the outcome.
                    close(inputValues);
                    notifyCallback(isSuccess, resultValues);
                }
            }
        });
    }

    @Override
    public void cancel(Task.ICancelCallback cancelCallback) {
        LoggerBase.i(TAG, "cancel ");
        // The callback is told the cancel succeeded as soon as the handler's cancel returns,
        // without waiting for the worker thread.
        mShareToOtherAppHandler.cancel();
        if (cancelCallback != null) {
            cancelCallback.onCancel(true);
        }
    }

    @Override
    public void clear() {
        LoggerBase.i(TAG, "clear ");
        // Passing null skips the cancel callback, then the base class clears its own state.
        cancel(null);
        super.clear();
    }

    public void close(InputValues inputValues) {
        inputValues.mShareWNote.close(inputValues.mShareData.getPath());
    }

    public Task.Callback<ResultValues> getDefaultCallback() {
        return new Task.Callback<ResultValues>() {
            @Override
            public void onError(ResultValues values) {
                ToastHandler.show(values.mContext, R.string.save_as_file_failed, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(ResultValues values) {
                if (values.getPathList() == null || values.getPathList().isEmpty()) {
                    LoggerBase.e(TAG, "onSuccess# getPathList is empty");
                    return;
                }
                int size = values.getPathList().size();
                // Example: a single path ending in a file name gives a toast with
                // save_as_file_saved filled with that name; an empty path or an empty name shows
                // nothing.
                if (size == 1) {
                    String fileName = "";
                    String outputPath = values.getPathList().get(0);
                    if (!TextUtils.isEmpty(outputPath)) {
                        fileName = FileUtils.getFileNameFromFilePath(outputPath);
                    }

                    if (!TextUtils.isEmpty(fileName)) {
                        ToastHandler.showEncodingLog(values.mContext, values.mContext.getString(R.string.save_as_file_saved, fileName), Toast.LENGTH_SHORT);
                    }
                } else {
                    // Example: three paths pick the tablet or phone plural resource, and
                    // getQuantityString(resId, 3, 3) chooses the form for 3 and fills 3 into the
                    // text.
                    int plurals_save_resId = DeviceUtils.isTabletModel()
                            ? R.plurals.plurals_save_as_tablet : R.plurals.plurals_save_as_phone;
                    String toastMsg = values.mContext.getResources().getQuantityString(plurals_save_resId, size, size);
                    ToastHandler.show(values.mContext, toastMsg, Toast.LENGTH_SHORT);
                }
            }
        };
    }
}
