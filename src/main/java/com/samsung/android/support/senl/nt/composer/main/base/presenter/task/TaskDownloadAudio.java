/*
 * Copies an audio item from a content Uri into a destination folder on a worker thread and reports
 * the new file's path, its name and an optional title. The worker checks in turn that a Uri is
 * given, a file name can be read from it, the copy succeeds, the file exists, the format is
 * supported, and storage allows adding it. The first failing check ends the chain. Failures return
 * a ResultValues holding the Context, so showErrorDialog can show either the storage dialog or a
 * download-failed toast. The success result holds no Context and shows nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.AudioUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;

import java.util.concurrent.Executors;

public class TaskDownloadAudio extends SingleThreadTask<TaskDownloadAudio.InputValues, TaskDownloadAudio.ResultValues> {

    private static final String TAG = Logger.createTag("TaskDownloadAudio");


    @Override
    public void executeTask(final InputValues inputValues) {

        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = true;
                // Starts as the destination folder and is replaced by the new file's path once the
                // copy is made.
                String filePath = inputValues.mDestFilePath;
                String fileName = null;

                if (inputValues.mUri == null) {
                    LoggerBase.e(TAG, "mUri is null.");
                    isSuccess = false;
                } else if (TextUtils.isEmpty(fileName = AudioUtil.getAudioFileName(
                        inputValues.mContext, inputValues.mUri))) {
                    LoggerBase.e(TAG, "fileName is empty.");
                    isSuccess = false;
                } else {
                    // Full target path, built by AudioUtil from the destination folder and the
                    // file name.
                    String newFilePath = AudioUtil.getAudioFilePath(inputValues.mDestFilePath, fileName);
                    if (!UriFileUtils.saveUriToFile(inputValues.mContext, inputValues.mUri, newFilePath)) {
                        LoggerBase.e(TAG, "saveUriToFile is false.");
                        isSuccess = false;
                    } else if (!ExceptionLogger.isFileExists(newFilePath)) {
                        LoggerBase.e(TAG, "file is not exist.");
                        isSuccess = false;
                    } else if (!AudioUtil.isSupportedAudio(newFilePath)) {
                        LoggerBase.e(TAG, "not supported audio file.");
                        isSuccess = false;
                    } else if (!mStorageChecker.checkAvailableStateToAdd(newFilePath)) {
                        notifyCallback(false, new ResultValues(inputValues.mContext, true));
                        return;
                    }
                    // Also reached after a failed check, but filePath is then unused because
                    // isSuccess is false.
                    filePath = newFilePath;
                }

                if (isSuccess) {
                    notifyCallback(isSuccess, new ResultValues(filePath, fileName, inputValues.mTitle));
                } else {
                    notifyCallback(isSuccess, new ResultValues(inputValues.mContext));
                }
            }
        });

    }

    @Override
    public boolean isNeedToCheckNoteSize() {
        return true;
    }

    public static class InputValues implements Task.InputValues {

        Uri mUri;
        Context mContext;
        String mTitle;
        String mDestFilePath;

        /**
         * Without a title, mTitle stays null, and so does the success result's title.
         */
        public InputValues(Context context, String destFilePath, Uri uri) {
            mDestFilePath = destFilePath;
            mContext = context;
            mUri = uri;
        }

        public InputValues(Context context, String destFilePath, Uri uri, String title) {
            mDestFilePath = destFilePath;
            mContext = context;
            mUri = uri;
            mTitle = title;
        }
    }

    public static class ResultValues implements Task.ResultValues {

        private String mFilePath;
        private String mFileName;
        private String mTitle;
        private Context mContext;
        private boolean mOverSize = false;

        public ResultValues(Context context) {
            mContext = context;
        }

        /**
         * Over-size failure, created only when the storage check refuses the copied file.
         */
        public ResultValues(Context context, boolean overSize) {
            mContext = context;
            mOverSize = overSize;
        }

        /**
         * Success result; it has no Context, so showErrorDialog on it does nothing.
         */
        public ResultValues(String filePath, String fileName, String title) {
            mFilePath = filePath;
            mFileName = fileName;
            mTitle = title;
        }

        public String getContentPath() {
            return mFilePath;
        }

        public String getFileName() {
            return mFileName;
        }

        public String getTitle() {
            return mTitle;
        }

        /**
         * Does nothing without a Context; otherwise the over-size flag chooses the StorageChecker
         * dialog over the download-failed toast.
         */
        public void showErrorDialog() {
            if (mContext != null) {
                if (mOverSize) {
                    StorageChecker.showErrorDialog(mContext, 2);
                } else {
                    ToastHandler.show(mContext,
                            com.samsung.android.support.senl.nt.composer.R.string.composer_failed_to_download_content,
                            0);
                }
            }
        }
    }
}
