/*
 * Copies a picked PDF into the app cache and checks whether it can be imported. The Result holds
 * the source Uri, the cached path, a mapped error code and an open-reader flag. Download status 0
 * keeps the copy and checks for a password and then owner permission. Statuses 1 to 3 set an error
 * code and delete the copy; any other status only deletes it. onPreExecute shows the checker
 * dialog or cancels. onPostExecute dismisses it, passes the Result, which may be null, to
 * Callback.onDone, and releases the context.
 */
package com.samsung.android.support.senl.nt.app.trigger.task;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfImport;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager;
import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.nt.app.converter.ConverterDialogManager;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.AddPdfUtil;

import java.io.File;

public class TriggerPdfCheckerTask extends AbsTriggerTask<Uri, Void, TriggerPdfCheckerTask.Result> {
    private static final String TAG = "TriggerPdfCheckerTask";
    private final Callback mCallback;

    @Override
    public Result doInBackground(Uri... params) {
        // Uses the application context so the PDF work does not hold on to the caller's context.
        Context appContext = mContextRef.get().getApplicationContext();
        String downloadDir = "";
        File cacheDir = appContext.getCacheDir();
        if (null != cacheDir) {
            downloadDir = cacheDir.getAbsolutePath();
        } else {
            // Without a cache directory the task yields null, which onDone accepts as @Nullable.
            return null;
        }
        // copy to cache
        ContentPickerUtils.DownloadFileResult result = ContentPickerUtils.downloadPdf(appContext, downloadDir, params[0]);
        if (isCancelled()) {
            return null;
        }
        Result res = new Result(params[0], result.mFilePath);
        // Only on this status is the cached copy kept and opened by SpenNotePdfImport.
        if (result.mSaveResult == 0) {
            boolean hasPassword;
            boolean isProtected;
            boolean rv = false;

            SpenNotePdfImport pdfImport = new SpenNotePdfImport(appContext);
            hasPassword = pdfImport.hasPassword(result.mFilePath);
            // A password sets its error code and skips the owner-permission check, leaving
            // isProtected false.
            if (hasPassword) {
                res.setErrorCode(4194304);
                isProtected = false;
            } else {
                isProtected = SpenNotePdfManager.ResultType.RESULT_TYPE_ERROR_PROTECTED.equals(pdfImport.hasOwnerPermission(result.mFilePath, ""));
                if (isProtected) {
                    res.setErrorCode(8388608);
                }
            }

            Logger.i(TAG, "hasPassword: " + hasPassword + " isProtected: " + isProtected);
            // rv is always false, so the flag equals hasPassword || isProtected; e.g. no password
            // but a protected result gives true.
            res.setOpenReader(hasPassword || isProtected ? true : rv);
        } else if (result.mSaveResult == 1) {
            res.setErrorCode(16777216);
            deleteFile(result.mFilePath);
        } else if (result.mSaveResult == 2) {
            res.setErrorCode(131072);
            deleteFile(result.mFilePath);
        } else if (result.mSaveResult == 3) {
            res.setErrorCode(65536);
            deleteFile(result.mFilePath);
        } else {
            // An unmatched status deletes the copy without setting a code, so the error code stays
            // 0.
            deleteFile(result.mFilePath);
        }
        return res;
    }

    @Override
    public void onPostExecute(Result result) {
        Logger.d(TAG, "onCancelled");
        dismissDialog();
        // Receives null when the cache directory was missing.
        mCallback.onDone(result);
        release();
    }

    public interface Callback {
        @MainThread
        void onDone(@Nullable Result result);
        void onFailed(@NonNull String msg);
    }

    public TriggerPdfCheckerTask(Context context, ConverterDialogManager dialogManager, @NonNull Callback callback) {
        super(context, dialogManager);
        mCallback = callback;
    }

    /**
     * Ignores an empty path or a missing file; a failed delete is only logged.
     */
    private void deleteFile(String downloadedPdfPath) {
        if (!TextUtils.isEmpty(downloadedPdfPath)) {
            File file = new File(downloadedPdfPath);
            if (file.exists()) {
                if (!file.delete()) {
                    Logger.d(TAG, "doInBackground# fail to delete file");
                }
            }
        }
    }

    public static class Result {
        final String mDownloadedPdfPath;
        final Uri mUri;
        int mErrorCode;
        boolean mIsOpenReader;

        /**
         * The error code starts at 0 until setErrorCode is called; the open-reader flag defaults
         * to false.
         */
        public Result(@NonNull Uri uri, String downloadedPdfPath) {
            mUri = uri;
            mErrorCode = 0;
            mDownloadedPdfPath = downloadedPdfPath;
        }

        /**
         * Stores the mapped value from AddPdfUtil, not the raw code, so getErrorCode and
         * showErrorToast both use the mapped one.
         */
        public void setErrorCode(int errorCode) {
            mErrorCode =AddPdfUtil.getConvertErrorCode(errorCode);
        }

        public void setOpenReader(boolean openReader) {
            mIsOpenReader = openReader;
        }

        public String getDownloadedPdfPath() {
            return mDownloadedPdfPath;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public boolean isOpenReader() {
            return mIsOpenReader;
        }

        public void showErrorToast(@NonNull Context context) {
            AddPdfUtil.showErrorToast(context, mErrorCode, true);
        }

        @NonNull
        public Uri getUri() {
            return mUri;
        }
    }

    @Override
    public void onCancelled() {
        Logger.d(TAG, "onCancelled");
        // The base class dismisses the dialog and releases the context.
        super.onCancelled();
    }

    @Override
    public void onPreExecute() {
        // mDialogManager must be non-null. If the dialog cannot be shown, onFailed is reported and
        // cancel(true) makes AsyncTask run onCancelled instead of onPostExecute.
        if (!mDialogManager.showPdfCheckerProgressDialog()) {
            mCallback.onFailed("onPreExecute#, cannot create a dialog");
            cancel(true);
        }
    }
}
