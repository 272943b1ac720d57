/*
 * Copies a note file into a temporary add-ons folder under the external share directory on a
 * background thread, showing progress meanwhile, and records every destination path so the copies
 * can be deleted later. copySdocToExternalDir starts a CopyThread whose listener hides progress
 * and reports back through IAddonsCaller. A back press while progress shows, or onDestroy, cancels
 * the running copy and deletes its destination; deletions run on new threads through
 * AddonsTaskRunnable. onDestroy also deletes every tracked copy and drops the context and progress
 * controller, so no other method should be called after it.
 */
package com.samsung.android.support.senl.nt.app.addons;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AddonsCopyController {
    private static final String TAG = "AddonsCopyController";
    private Context mAppContext;
    private CopyThread mCopyThread;
    /**
     * Every destination handed out, minus those already passed to deleteFiles; deleteAllTempFiles
     * works from this set.
     */
    private final Set<String> mCopyDstPaths = new HashSet<>();
    /**
     * Destination of the copy in progress. The listener clears it on success or failure, after
     * which cancelCopyTask has nothing to delete, since deleteFile ignores null.
     */
    private String mNowCopyingDstPath;
    private AddonsProgressController mProgressController;

    private String createDstPath(String name) {
        String addonTempDirPath;
        File addonTempDir = new File(ShareFileProvider.getExternalDir(mAppContext).getPath() + AddonsConstants.ADDONS_TEMP_DIR_NAME);
        if (!addonTempDir.exists()) {
            boolean isSuccess = addonTempDir.mkdir();
            androidx.room.util.ValueLogUtils.logFlag("createDstPath, mkdir : ", isSuccess, TAG);
        }
        addonTempDirPath = addonTempDir.getPath();
        return androidx.constraintlayout.core.parser.MessageFormatUtils.appendToString(
                new StringBuilder().append(addonTempDirPath),
                File.separator,
                name,
                ".sdoc");
    }

    public static void runDeleteTempFiles(Collection collection) {
        deleteTempFiles(collection);
    }

    public static AddonsProgressController getProgressController(AddonsCopyController controller) {
        return controller.mProgressController;
    }

    /**
     * Static accessors that let the listener built in copySdocToExternalDir reach this
     * controller's fields.
     */
    public static void clearNowCopyingDstPath(AddonsCopyController controller) {
        controller.mNowCopyingDstPath = null;
    }

    private void cancelCopyTask() {
        MainLogger.d(TAG, "cancelCopyTask");
        Thread thread = this.mCopyThread;
        // interrupt only sets a flag; CopyThread checks it only after copyFile returns, so the
        // copy still completes but no callback is made.
        if (thread != null && thread.isAlive()) {
            this.mCopyThread.interrupt();
            this.mCopyThread = null;
        }
        // Deletes the destination of the cancelled copy; when nothing is copying, the path is null
        // and deleteFile skips it.
        deleteFile(this.mNowCopyingDstPath);
        AddonsProgressController addonsProgressController = this.mProgressController;
        if (addonsProgressController != null) {
            addonsProgressController.hideProgress();
        }
    }

    private void deleteFiles(Collection<String> paths) {
        MainLogger.d(TAG, "deleteFiles, size: " + paths.size());
        // Deletion runs on a new thread, while the paths are removed from the tracking set at once
        // so a later deleteAllTempFiles does not queue them again.
        new SenlThreadFactory(TAG).newThread(new AddonsTaskRunnable(paths, 2)).start();
        this.mCopyDstPaths.removeAll(paths);
    }

    private static void deleteTempFiles(Collection<String> paths) {
        for (String path : paths) {
            try {
                // lets the IOException handler below compile
                if (false) {
                    throw (IOException) null;
                }
                // Each path is handled separately, so a failed deletion is logged and the
                // remaining paths are still processed.
                FileUtils.deleteFile(new File(path));
            } catch (IOException e) {
                MainLogger.e(TAG, "deleteTempFiles, e : " + e.getMessage());
            }
        }
    }

    public AddonsCopyController(Context context, AddonsProgressController progressController) {
        this.mAppContext = context;
        this.mProgressController = progressController;
    }

    /**
     * Progress is shown before the thread starts. Each call replaces mCopyThread and
     * mNowCopyingDstPath, so only the latest copy can be cancelled.
     */
    public void copySdocToExternalDir(String docId, final String srcPath, IAddonsCaller caller) {
        this.mProgressController.showProgress();
        this.mNowCopyingDstPath = createDstPath(docId);
        this.mCopyDstPaths.add(this.mNowCopyingDstPath);
        // Both callbacks run on the copy thread, not on the thread that called this method.
        this.mCopyThread = new CopyThread(srcPath, this.mNowCopyingDstPath, new CopyThread.ICopyListener() {
            @Override
            public void onFailed() {
                MainLogger.d(TAG, "onFailed");
                if (AddonsCopyController.getProgressController(AddonsCopyController.this) != null) {
                    AddonsCopyController.getProgressController(AddonsCopyController.this).hideProgress();
                    AddonsCopyController.clearNowCopyingDstPath(AddonsCopyController.this);
                }
                caller.onFailed();
            }

            @Override
            public void onFinished(File src, File dst) {
                MainLogger.d(TAG, "onCopyFinished : " + MainLogger.getEncode(dst.getAbsolutePath()));
                caller.onAddonsCalled(src, dst);
                if (AddonsCopyController.getProgressController(AddonsCopyController.this) != null) {
                    AddonsCopyController.getProgressController(AddonsCopyController.this).hideProgress();
                    AddonsCopyController.clearNowCopyingDstPath(AddonsCopyController.this);
                }
            }
        });
        this.mCopyThread.start();
    }

    public void deleteAllTempFiles() {
        MainLogger.d(TAG, "deleteAllTempFiles");
        // Passes a copy because deleteFiles removes these same paths from mCopyDstPaths while the
        // background task still holds the collection.
        deleteFiles(new HashSet<>(this.mCopyDstPaths));
    }

    public void deleteFile(String filePath) {
        MainLogger.d(TAG, "deleteFile : " + MainLogger.getEncode(filePath));
        if (!TextUtils.isEmpty(filePath)) {
            deleteFiles(Collections.singletonList(filePath));
        }
    }

    public boolean onBackPressed() {
        // Returns true only when progress was showing and the copy was cancelled, which tells the
        // caller the back press was consumed.
        if (!this.mProgressController.isShowing()) {
            return false;
        }
        cancelCopyTask();
        return true;
    }

    public void onDestroy() {
        // Cancelling first queues the current destination for deletion; the call after it deletes
        // every tracked copy.
        cancelCopyTask();
        deleteAllTempFiles();
        this.mProgressController = null;
        this.mAppContext = null;
    }

    public static class CopyThread extends Thread {
        private static final String TAG = "CopyThread";
        private final ICopyListener mListener;
        private final String mSrcPath;
        private final String mDstPath;

        public interface ICopyListener {
            void onFailed();

            void onFinished(File file, File file2);
        }

        public CopyThread(String srcPath, String dstPath, ICopyListener listener) {
            this.mSrcPath = srcPath;
            this.mDstPath = dstPath;
            this.mListener = listener;
        }

        @Override
        public void run() {
            try {
                File srcFile = new File(this.mSrcPath);
                File dstFile = new File(this.mDstPath);
                FileUtils.copyFile(srcFile, dstFile);
                // If the thread was interrupted during the copy, neither listener method is
                // called, so hiding the progress is left to cancelCopyTask.
                if (isInterrupted()) {
                    return;
                }
                this.mListener.onFinished(srcFile, dstFile);
            } catch (IOException e) {
                MainLogger.e(TAG, e.getMessage());
                this.mListener.onFailed();
            }
        }
    }

    public interface IAddonsCaller {
        void onAddonsCalled(File file, File file2);

        void onFailed();
    }
}
