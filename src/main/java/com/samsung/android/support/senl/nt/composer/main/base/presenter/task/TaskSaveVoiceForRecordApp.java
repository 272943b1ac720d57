/*
 * The copy runs on a new single-thread executor. InputValues keeps its own copy of the voice list
 * plus the note uuid used in target names. The worker folds each file's outcome into an error
 * mask, and the finally block hands that mask to notifyCallback inside ResultValues even after an
 * exception. showErrorToast then turns the mask into a single toast.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Copies each voice attachment to Recordings/SamsungNotes and reports problems as a bit mask in
 * ResultValues.
 */
public class TaskSaveVoiceForRecordApp extends SingleThreadTask<TaskSaveVoiceForRecordApp.InputValues, TaskSaveVoiceForRecordApp.ResultValues> {
    private static final String DIRECTORY_NOTES_APP = "SamsungNotes";
    private static final String DIRECTORY_RECORDING_APP = "Recordings";
    /**
     * Bit 2 marks a skipped duplicate target; bit 1 marks a missing destination folder or a failed
     * copy. Both bits can be set in one run.
     */
    private static final int SAVED_FAIL_DUPLICATE_NAME = 2;
    private static final int SAVED_FAIL_FILE_ERROR = 1;
    private static final String TAG = Logger.createTag("TaskSaveVoiceForRecordApp");

    public static class InputValues implements Task.InputValues {
        private final Context mContext;
        private final List<SpenVoiceData> mShareList;
        private final String mUuid;

        public InputValues(Context context, String uuid, List<SpenVoiceData> shareList) {
            this.mContext = context;
            this.mUuid = uuid;
            // The list is copied, so changes the caller makes to shareList afterwards do not reach
            // the worker.
            this.mShareList = new ArrayList<>();
            this.mShareList.addAll(shareList);
        }
    }

    public static class ResultValues implements Task.ResultValues {
        private Context mContext;
        private final int mErrorCode;

        public ResultValues(Context context, int errorCode) {
            this.mContext = context;
            this.mErrorCode = errorCode;
        }

        public void showErrorToast() {
            ComposerLogger.logErrorCode(new StringBuilder("showErrorToast#"), this.mErrorCode, TaskSaveVoiceForRecordApp.TAG);
            // The duplicate bit is tested first, so a mask of 3 shows only the duplicate message;
            // a mask of 0 shows the success message.
            if ((this.mErrorCode & 2) != 0) {
                ToastHandler.show(this.mContext, "It didn't save files because of a duplicate name.", Toast.LENGTH_SHORT);
            } else if ((this.mErrorCode & 1) != 0) {
                ToastHandler.show(this.mContext, "It didn't save files because of a file error.", Toast.LENGTH_SHORT);
            } else {
                ToastHandler.show(this.mContext, "It saved files to Recordings folder ", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void executeTask(final InputValues inputValues) {
        this.mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        this.mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // result turns false only when some error bit is set; a source file that is
                // missing sets no bit.
                boolean result = true;
                int errorCode = 0;
                try {
                    for (SpenVoiceData voiceInfo : inputValues.mShareList) {
                        // A missing source is logged and skipped without touching the error mask.
                        if (!FileUtils.exists(voiceInfo.getAttachedFile())) {
                            LoggerBase.e(TaskSaveVoiceForRecordApp.TAG, "save# srcFilePath not exist");
                        } else {
                            // The folder is resolved again for each file. If it cannot be made,
                            // bit 1 is set and the loop stops, leaving the remaining files
                            // uncopied.
                            File dstDir = TaskSaveVoiceForRecordApp.this.makeDstDir();
                            if (dstDir == null) {
                                errorCode |= 1;
                                break;
                            }
                            // The suffix is the uuid's String hash, for example "Memo" with hash
                            // 12345 gives "Memo_12345.m4a". A negative hash gives a name like
                            // "Memo_-42.m4a". The same note always yields the same suffix, so
                            // saving it twice hits the duplicate check.
                            String name = voiceInfo.getName() + "_" + inputValues.mUuid.hashCode() + ".m4a";
                            // An existing target sets the duplicate bit and is not copied; the
                            // loop goes on with the rest. A failed copy sets the file-error bit.
                            if (FileUtils.exists(dstDir.getAbsolutePath() + File.separator + name)) {
                                LoggerBase.e(TaskSaveVoiceForRecordApp.TAG, "save# destFilePath exist");
                                errorCode |= 2;
                            } else if (FileUtils.copyFile(new File(voiceInfo.getAttachedFile()), new File(dstDir, name), false, false) != 0) {
                                errorCode |= 1;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Bits set before the exception stay in errorCode and are still reported by
                    // the finally block.
                    LoggerBase.e(TaskSaveVoiceForRecordApp.TAG, e.getMessage(), e);
                } finally {
                    SingleThreadTask singleThreadTask = TaskSaveVoiceForRecordApp.this;
                    if (errorCode != 0) {
                        result = false;
                    }
                    singleThreadTask.notifyCallback(result, new ResultValues(inputValues.mContext, errorCode));
                }
            }
        });
    }

    private File makeDstDir() {
        // mkdir creates only the SamsungNotes level, so it returns false when the Recordings
        // folder itself is missing.
        File dstDir = new File(Environment.getExternalStoragePublicDirectory(DIRECTORY_RECORDING_APP), DIRECTORY_NOTES_APP);
        if (dstDir.exists() || dstDir.mkdir()) {
            return dstDir;
        }
        LoggerBase.e(TAG, "makeDstDir# fail");
        return null;
    }

    @Override
    public boolean isAvailableToReload() {
        return false;
    }
}
