/*
 * Runs one text export or text share of a note on its own single-thread executor and reports the
 * outcome through notifyCallback. A non-empty destination path makes the note get written as a
 * text file there, and the confirmed file path travels in ResultValues. Otherwise a share intent
 * is built and handed to a chooser. In every path the shared note is closed in the finally block
 * before the callback fires. getDefaultCallback turns the outcome into a toast: the saved file's
 * name when a path came back, a failure message on error.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareWNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCallbackReceiver;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareToOtherAppHandler;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.concurrent.Executors;

public class TaskShareText extends SingleThreadTask<TaskShareText.InputValues, TaskShareText.ResultValues> {
    private static final String TAG = Logger.createTag("TaskShareText");

    @Override
    public void executeTask(final InputValues inputValues) {
        // A new executor is built on each call and stored in the inherited field, replacing
        // whatever was there.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                boolean isSucceeded = false;
                // Starts with no path and keeps none unless a written file is confirmed, so error
                // results and the chooser case carry only the context.
                ResultValues resultValues = new ResultValues(inputValues.mContext);
                try {
                    SpenWNote spenWNote = inputValues.mShareWNote.getNote();
                    ShareToOtherAppHandler shareToOtherAppHandler = new ShareToOtherAppHandler();
                    // A null or empty destination selects sharing through a chooser; anything else
                    // selects writing a file.
                    if (!TextUtils.isEmpty(inputValues.mDestPath)) {
                        String destPath = shareToOtherAppHandler.getMakeUriHelper().makeText(inputValues.mContext, spenWNote, inputValues.mDestPath);
                        // makeText may return an empty path or name a file that was not created;
                        // both leave isSucceeded false, so the callback reports an error.
                        if (!TextUtils.isEmpty(destPath) && (new File(destPath)).exists()) {
                            resultValues = new ResultValues(inputValues.mContext, destPath);
                            isSucceeded = true;
                        }
                    } else {
                        Intent intent = shareToOtherAppHandler.createIntentToShareText(inputValues.mContext, spenWNote, inputValues.mShareData.getTitle(), ShareCallbackReceiver.ShareCaller.ComposerToolbar);
                        if (intent != null) {
                            // Success here means the chooser was launched, not that a target was
                            // picked; the result has no path, so onSuccess shows no toast.
                            shareToOtherAppHandler.startChooserActivity(inputValues.mContext, intent, 0);
                            isSucceeded = true;
                        } else {
                            LoggerBase.e(TAG, "shareNote, intent is null");
                            resultValues = new ResultValues(inputValues.mContext);
                        }
                    }
                } catch (Exception e) {
                    // Any exception leaves isSucceeded false and falls through to the finally
                    // block, so the caller still gets an error callback.
                    LoggerBase.e(TAG, e.getMessage(), e);
                } finally {
                    // Closing happens before notifyCallback, so callbacks must not expect the
                    // shared note to be open.
                    inputValues.mShareWNote.close(inputValues.mShareData.getPath());
                    notifyCallback(isSucceeded, resultValues);
                }
            }
        });
    }

    @Override
    public boolean isAvailableToReload() {
        return false;
    }

    public Task.Callback<ResultValues> getDefaultCallback() {
        return new Task.Callback<ResultValues>() {
            @Override
            public void onSuccess(ResultValues resultValues) {
                // Results without a path, such as the chooser case, produce no toast at all.
                if (!TextUtils.isEmpty(resultValues.mPath)) {
                    String fileName = FileUtils.getFileNameFromFilePath(resultValues.mPath);
                    ToastHandler.showEncodingLog(resultValues.mContext, resultValues.mContext.getString(R.string.save_as_file_saved, fileName), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(ResultValues resultValues) {
                ToastHandler.show(resultValues.mContext, R.string.save_as_file_failed, Toast.LENGTH_SHORT);
            }
        };
    }

    /**
     * mDestPath picks the mode, and mShareData supplies both the chooser title and the path passed
     * to close.
     */
    public static class InputValues implements Task.InputValues {
        private ShareData mShareData;
        private Context mContext;
        private String mDestPath;
        private ShareWNote mShareWNote;

        public InputValues(Context context, String destPath, ShareData shareData, ShareWNote shareWNote) {
            mContext = context;
            mDestPath = destPath;
            mShareData = shareData;
            mShareWNote =shareWNote;
        }
    }

    /**
     * mPath stays null unless a written file was found on disk.
     */
    public static class ResultValues implements Task.ResultValues {
        private Context mContext;
        private String mPath;

        public ResultValues(Context context) {
            mContext = context;
        }

        public ResultValues(Context context, String path) {
            mContext = context;
            mPath = path;
        }
    }
}
