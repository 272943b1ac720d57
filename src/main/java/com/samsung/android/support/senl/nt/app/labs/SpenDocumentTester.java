/*
 * Copies the app's note documents, document files, SPen cache and sync logs into a chosen folder
 * for inspection. A caller sets the destination with setDestFolder, then copyToSdcard shows a
 * progress dialog and runs CopyDocumentRunnable on the IO executor. The result comes back on the
 * main thread, where a toast reports the destination path and the dialog is dismissed.
 */
package com.samsung.android.support.senl.nt.app.labs;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.callback.OnCompletionListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

class SpenDocumentTester {

    /**
     * Held weakly so a pending copy does not keep the screen's context alive.
     */
    private final WeakReference<Context> mContext;
    private DialogUtils.ProgressDialog mProgressDialog;
    /**
     * Destination root; it must be set before copyToSdcard, because the copy task builds all of
     * its File paths from it.
     */
    private String mDestFolderPath;

    public SpenDocumentTester(@NonNull Context context) {
        mContext = new WeakReference<>(context);
    }

    private String getDestFolderPath() {
        return mDestFolderPath;
    }

    public void copyToSdcard() {
        // Read once; the dialog and the completion toast both use this captured context.
        Context context = mContext.get();
        mProgressDialog = new DialogUtils.ProgressDialog(context);
        mProgressDialog.setTitle("Copying to external storage...");
        mProgressDialog.show();

        DataRepositoryScheduler.callable(new CopyDocumentRunnable(context, getDestFolderPath()))
                .executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
                .observeOn(NotesDataTaskExecutor.getMainThreadExecutor())
                .observe(new OnCompletionListener<String>() {
                    @Override
                    public void onComplete(@Nullable String result) {
                        // An empty or null result shows no toast, but the dialog is still
                        // dismissed.
                        if (!TextUtils.isEmpty(result)) {
                            Toast.makeText(context, "Success to copy to : " + result, Toast.LENGTH_LONG).show();
                        }
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                })
                .execute();
    }

    /**
     * Returns this so a caller can chain copyToSdcard.
     */
    public SpenDocumentTester setDestFolder(String folderPath) {
        mDestFolderPath = folderPath;
        return this;
    }

    public static class CopyDocumentRunnable implements Callable<String> {

        private final String mDestFolderPath;
        private final String mSyncLogFolder;
        private final String mDocumentFolder;
        private final String mDocumentFileFolder;
        private final String mDocumentCacheFolder;

        /**
         * Source paths are resolved on the calling thread at construction, so call() needs no
         * context.
         */
        public CopyDocumentRunnable(@NonNull Context context, @NonNull String destFolderPath) {
            mDestFolderPath = destFolderPath;

            mDocumentFolder = WDocUtils.getNoteFilePath(context);
            mDocumentFileFolder = context.getFilesDir() + File.separator + "document";
            mDocumentCacheFolder = context.getFilesDir() + File.separator + "SPenSDK30";
            mSyncLogFolder = Environment.getExternalStorageDirectory() + File.separator + "SyncLogs";
        }

        @Override
        public String call() throws IOException {
            File destFolder = new File(mDestFolderPath);
            // Clear the destination first so it holds only this run's copies and no files from an
            // earlier run.
            delete(destFolder);

            // copy
            copy(new File(mDocumentFolder), new File(mDestFolderPath, "SDocData"));
            // Each source lands in its own named subfolder, and the copies run one after another
            // whatever the previous copy returned.
            copy(new File(mDocumentFileFolder), new File(mDestFolderPath, "document"));
            copy(new File(mDocumentCacheFolder), new File(mDestFolderPath, "SPenSDK30"));
            copy(new File(mSyncLogFolder), new File(mDestFolderPath, "SyncLogs"));
            // This absolute path is the string the completion listener shows in its toast.
            return destFolder.getAbsolutePath();
        }

        private boolean copy(@NonNull File src, @NonNull File dest) {
            // Any non-negative result from FileUtils.copyFile counts as success.
            return FileUtils.copyFile(src, dest, true, false) >= 0;
        }

        private void delete(@NonNull File destDir) throws IOException {
            FileUtils.deleteFile(destDir);
        }

    }
}
