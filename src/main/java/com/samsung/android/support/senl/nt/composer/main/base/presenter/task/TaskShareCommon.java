/*
 * Base for share and save tasks that run on the SingleThreadTask executor and keep a
 * ShareToOtherAppHandler that cancel also stops. Cancelling sets a flag, stops the handler,
 * reports success to the cancel callback and shuts the executor down; clear cancels first. The
 * default callback turns a result's file path or Uri into a file name for a saved-file toast, or
 * shows a failure toast on error.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareWNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareToOtherAppHandler;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.concurrent.ExecutorService;

public abstract class TaskShareCommon<Input extends Task.InputValues, Result extends TaskShareCommon.ResultValues> extends SingleThreadTask<Input, Result> {
    private static final String TAG = Logger.createTag(TaskShareCommon.class.getSimpleName());
    protected boolean mIsCanceled;
    protected ShareToOtherAppHandler mShareToOtherAppHandler = new ShareToOtherAppHandler();

    /**
     * shutdownNow interrupts a running worker and drops queued work. Nulling the field makes a
     * second cancel, such as the one from clear, skip the shutdown, while the flag, the handler
     * cancel and any callback still run again.
     */
    public void cancel(Task.ICancelCallback iCancelCallback) {
        LoggerBase.i(getLogTag(), "cancel ");
        this.mIsCanceled = true;
        this.mShareToOtherAppHandler.cancel();
        if (iCancelCallback != null) {
            iCancelCallback.onCancel(true);
        }
        ExecutorService executorService = this.mExecutorService;
        if (executorService != null) {
            executorService.shutdownNow();
            this.mExecutorService = null;
        }
    }

    /**
     * Cancels with no callback before SingleThreadTask's own cleanup, so clearing a running task
     * also stops it.
     */
    public void clear() {
        LoggerBase.i(getLogTag(), "clear ");
        cancel((Task.ICancelCallback) null);
        super.clear();
    }

    public boolean isAvailableToReload() {
        return false;
    }

    public boolean isCoeditNoTimeoutPause() {
        return true;
    }

    /**
     * Returns a callback that reports outcomes by toast only. On success the file name comes from
     * the path when it is non-empty, else from the Uri through the result's Context. When neither
     * yields a name, as with a ResultValues built from a Context alone, no toast is shown. A null
     * result is only logged in both branches.
     */
    public Task.Callback<Result> getDefaultCallback() {
        return new Task.Callback<Result>() {
            public void onSuccess(Result resultValues) {
                if (resultValues == null) {
                    LoggerBase.e(TaskShareCommon.TAG, "TaskShareCommon# onSuccess result is null.");
                } else {
                    String name = "";
                    if (!TextUtils.isEmpty(resultValues.getPath())) {
                        name = FileUtils.getFileNameFromFilePath(resultValues.getPath());
                    } else if (resultValues.getUri() != null) {
                        name = FileUtils.getFileNameFromUri(resultValues.getContext(), resultValues.getUri());
                    }
                    if (!TextUtils.isEmpty(name)) {
                        ToastHandler.showEncodingLog(resultValues.getContext(), resultValues.getContext().getString(R.string.save_as_file_saved, name), Toast.LENGTH_SHORT);
                    }
                }
            }

            public void onError(Result result) {
                if (result == null) {
                    LoggerBase.e(TaskShareCommon.TAG, "TaskShareCommon# onError result is null.");
                    return;
                }
                ToastHandler.show(result.getContext(), R.string.save_as_file_failed, Toast.LENGTH_SHORT);
            }
        };
    }

    /**
     * Subclasses can override this so cancel and clear log under their own tag; the default
     * callback logs under this class's tag regardless.
     */
    public String getLogTag() {
        return TAG;
    }

    /**
     * Bundles what a share task reads: the Context, the destination path, the share data and the
     * note.
     */
    public static class InputValues implements Task.InputValues {
        private final Context mContext;
        private final String mDestPath;
        private final ShareData mShareData;
        private ShareWNote mShareWNote;

        public InputValues(Context context, String destPath, ShareData shareData, ShareWNote shareWNote) {
            this.mContext = context;
            this.mDestPath = destPath;
            this.mShareData = shareData;
            this.mShareWNote = shareWNote;
        }

        public Context getContext() {
            return this.mContext;
        }

        public String getDestPath() {
            return this.mDestPath;
        }

        public ShareData getShareData() {
            return this.mShareData;
        }

        public ShareWNote getShareWNote() {
            return this.mShareWNote;
        }
    }

    /**
     * Either the path or the Uri may be set. The one-argument constructor leaves both null, and
     * onError reads only the Context, so that form is enough for error results.
     */
    public static class ResultValues implements Task.ResultValues {
        private final Context mContext;
        private String mPath;
        private Uri mUri;

        public ResultValues(Context context, String path, Uri uri) {
            this.mContext = context;
            this.mPath = path;
            this.mUri = uri;
        }

        public ResultValues(Context context) {
            this.mContext = context;
        }

        public Context getContext() {
            return this.mContext;
        }

        public String getPath() {
            return this.mPath;
        }

        public Uri getUri() {
            return this.mUri;
        }
    }
}
