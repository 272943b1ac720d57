/*
 * Manages temporary copies of files handed to other apps during sharing: it picks a share
 * directory, copies or unlocks files into it, and later prunes old entries. getContextShareDir
 * chooses between the file provider's share directory and a per-user folder under the app's
 * external files directory, which getImageExternalCacheFile builds and getShareFilePath copies
 * into. removeCache is the cleanup entry point. It sweeps the provider directory in the
 * background, then, with storage permission and mounted storage, deletes old external entries and
 * asks MediaStore to drop matching rows on another thread.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sdk.SpenWNoteUtil;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareErrorCode;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareException;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.resolver.lock.locker.SdocXDocumentLocker;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Has no instance fields, so every method works only from the Context and paths passed in.
 */
public class ShareCacheHelper {
    /**
     * Name of the subdirectory under the external files directory; the per-user folder sits
     * beneath it.
     */
    public static final String CACHE_PATH = "share";
    private static final String TAG = Logger.createTag("CacheHelper");

    /**
     * Share path
     */
    public static class ReturnValueForShareDir {
        public String mDir;
        /**
         * True when mDir is the provider share directory, false when it is the external per-user
         * folder.
         */
        public boolean mUseFileProvider;

        public ReturnValueForShareDir(boolean useFileProvider, String dir) {
            this.mUseFileProvider = useFileProvider;
            this.mDir = dir;
        }
    }

    /**
     * Tries up to three sources in order and returns the first that resolves. On supported
     * platforms the provider directory comes first. The external folder is used only when
     * checkStoragePermission is false and the region flag is set or the provider is unsupported.
     * The provider directory is then tried again, and null comes back only when that final attempt
     * throws IOException.
     */
    @Nullable
    public ReturnValueForShareDir getContextShareDir(Context context, boolean checkStoragePermission) {
        if (DeviceUtils.isSupportedPlatform(context)) {
            try {
                // getCanonicalPath resolves links and can throw IOException; the error is logged
                // and control falls through to the next option.
                String fileProviderDir = ShareFileProvider.getShareDir(context).getCanonicalPath();
                return new ReturnValueForShareDir(true, fileProviderDir);
            } catch (IOException e) {
                ExceptionLogger.logThrowable(e, new StringBuilder("getContextShareDir: IOException] "), TAG);
            }
        }

        if (!checkStoragePermission && (ShareUtils.isNotSupportedFileProviderForChina() || !DeviceUtils.isSupportedFileProvider())) {
            try {
                String fileProviderDir = getImageExternalCacheFile(context).getAbsolutePath();
                return new ReturnValueForShareDir(false, fileProviderDir);
            } catch (ShareException e) {
                LoggerBase.e(TAG, "getContextShareDir: ShareException] " + e.getMessage());
            }
        }

        try {
            String fileProviderDir = ShareFileProvider.getShareDir(context).getCanonicalPath();
            return new ReturnValueForShareDir(true, fileProviderDir);
        } catch (IOException e) {
            ExceptionLogger.logThrowable(e, new StringBuilder("getContextShareDir: IOException] "), TAG);
        }

        return null;
    }

    /**
     * Builds <external files dir>/share/<userId>, creating one level per mkdir so each parent
     * exists before its child; with /x as the external dir the result is /x/share/<userId>. Throws
     * ShareException when no external dir is available or a level can't be made.
     */
    public File getImageExternalCacheFile(Context context) throws ShareException {

        // create return path. use app's private path.
        File ret = context.getExternalFilesDir(null);
        if (ret == null) {
            throw new ShareException(ShareErrorCode.FileNotFound, "external files dir is not exists");
        }

        ret = new File(ret.getAbsoluteFile() + "/" + CACHE_PATH);
        if (!ret.exists()) {
            if (!ret.mkdir()) {
                throw new ShareException(ShareErrorCode.CreateFileFailed, "failed to create share path");
            }
        }

        int userId = UserHandleCompat.getInstance().getUserId(0);

        ret = new File(ret.getAbsoluteFile() + "/" + userId);
        if (!ret.exists()) {
            if (!ret.mkdir()) {
                throw new ShareException(ShareErrorCode.CreateFileFailed, "failed to create share path userid:" + userId);
            }
        }

        // .nomedia keeps media scanners out of the folder; failing to create it is only logged and
        // the folder is still returned.
        File nomedia = new File(ret, ".nomedia");
        if (!nomedia.exists()) {
            try {
                boolean result = nomedia.createNewFile();
                LoggerBase.d(TAG, "getImageExternalCacheFile, create no media file. result: " + result);
            } catch (IOException e) {
                LoggerBase.d(TAG, "getImageExternalCacheFile, failed to make nomedia");
            }
        }

        return ret;
    }

    /**
     * Copies the file at path into the external share folder and returns the copy's path, or null
     * when path is empty or fails isValidPath. A missing filename becomes a random UUID, and the
     * source's extension is appended, so /a/note.png with filename memo gives <folder>/memo.png.
     * Copy or folder failures propagate as ShareException.
     */
    @Nullable
    public String getShareFilePath(Context context, String path, String filename) {
        if (TextUtils.isEmpty(path) || !ExceptionLogger.isValidPath(path)) {
            return null;
        }

        if (TextUtils.isEmpty(filename)) {
            filename = UUID.randomUUID().toString();
        }

        String ext = getFileExt(new File(path).getName());
        if (!TextUtils.isEmpty(ext)) {
            filename += "." + ext;
        }

        try {
            // create return path. use app's private path.
            File file = getImageExternalCacheFile(context);
            String targetPath = file.getAbsolutePath() + "/" + filename;

            BaseUtils.copyFile(path, targetPath);

            File targetFile = new File(targetPath);
            // The existence recheck turns a copy that silently produced nothing into
            // ShareException.
            if (!targetFile.exists()) {
                throw new ShareException(ShareErrorCode.CreateFileFailed, "failed to make share copy");
            }

            return targetPath;
        } catch (IOException e) {
            throw new ShareException(ShareErrorCode.CreateFileFailed, e.getMessage() != null ? e.getMessage() : "");
        }
    }

    /**
     * True only when every permission returned by getStoragePermissions is already granted; an
     * empty permission array also yields true.
     */
    public boolean isStoragePermissionGranted(Context context) {
        String[] writePermissions = PermissionCompat.getStoragePermissions(4);
        List<String> permissionsToRequest = new ArrayList<>();
        for (String writePermission : writePermissions) {
            if (!PermissionHelper.isPermissionGrantedWithoutNotice(context, writePermission)) {
                permissionsToRequest.add(writePermission);
            }
        }
        boolean isStoragePermissionGranted = permissionsToRequest.isEmpty();
        ComposerLogger.logResult("isStoragePermissionGranted ret: ", isStoragePermissionGranted, TAG);
        return isStoragePermissionGranted;
    }

    /**
     * Writes a copy of a locked note to targetFilePath and unlocks that copy, not filePath.
     * Returns false when SDK init fails, the source isn't locked, or makeFile or unlock throws
     * IOException; otherwise returns the unlock result.
     */
    public boolean unlockSpenWNote(Context context, String filePath, String targetFilePath, boolean dump) {
        if (!CommonUtil.initSpenSdk(context)) {
            return false;
        }

        boolean isSuccess = false;

        if (LockUtils.isLocked(filePath)) {
            try {
                SpenWNoteUtil.makeFile(context, filePath, targetFilePath, dump);
                isSuccess = SdocXDocumentLocker.unlockSdocXFile(targetFilePath);
            } catch (IOException e) {
                ExceptionLogger.logThrowable(e, new StringBuilder("unlockSpenWNote: IOException] "), TAG);
            }
        }

        return isSuccess;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * deleteUriByHour
     * @param second time expired
     */
    private void deleteUriByHour(Context context, long second) {
        // second is a cutoff in epoch seconds, as computed by removeUnderDirByHour.
        if (!isStoragePermissionGranted(context)) {
            LoggerBase.d(TAG, "deleteUriByHour, storage permission is not granted.");
            return;
        }
        LoggerBase.d(TAG, "deleteUriByHour, start thread.");
        // The outer thread does the waiting so the caller never blocks; the executor lets that
        // wait be bounded.
        new SenlThreadFactory(TAG).newThread(new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(getTag(), "deleteUriByHour$run, submit.");
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        LoggerBase.d(getTag(), "deleteUriByHour$run$run, start.");
                        try {
                            // Deletes rows in both the images and files collections whose name
                            // equals the share marker and whose date_added is older than the
                            // cutoff; failures are only logged.
                            int resultMedia = context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "name = ? AND date_added < ?", new String[]{".notes@share", String.valueOf(second)});
                            int resultFile = context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "name = ? AND date_added < ?", new String[]{".notes@share", String.valueOf(second)});
                            LoggerBase.d(getTag(), "deleteUriByHour$run$run, resultMedia : " + resultMedia + ", resultFile: " + resultFile);
                            LoggerBase.f(getTag(), "deleteUriByHour$run$run, resultMedia : " + resultMedia + ", resultFile: " + resultFile);
                        } catch (Exception exception) {
                            ComposerLogger.logException(exception, new StringBuilder("deleteUriByHour$run$run, "), getTag());
                        }
                        LoggerBase.d(getTag(), "deleteUriByHour$run$run, end.");
                    }
                };

                ExecutorService executor = Executors.newSingleThreadExecutor(new SenlThreadFactory(getTag()));
                Future<?> future = executor.submit(task);
                // shutdown after submit still runs the queued task, then lets the executor thread
                // end.
                executor.shutdown();

                try {
                    LoggerBase.d(getTag(), "deleteUriByHour$run, wait.");
                    // On timeout or interrupt the task is cancelled with interruption; every
                    // outcome is only logged.
                    future.get(10, TimeUnit.SECONDS); // Blocking call
                } catch (InterruptedException | CancellationException | TimeoutException e) {
                    LoggerBase.e(getTag(), "deleteUriByHour$run", e);
                    future.cancel(true);
                } catch (ExecutionException e) {
                    LoggerBase.e(getTag(), "deleteUriByHour$run", e);
                }

                LoggerBase.d(getTag(), "deleteUriByHour$run, done");
            }
        }).start();
    }

    /**
     * On a new thread, deletes direct entries of the provider share directory whose names lack
     * "clipdata" and that are over 24 hours old. File.delete removes a subdirectory only when it
     * is empty; a failed delete is logged and the loop continues.
     */
    private void removeInnerCache(Context context) {
        final File file = ShareFileProvider.getShareDir(context);
        if (!file.exists()) {
            return;
        }

        new SenlThreadFactory(TAG).newThread((Runnable) () -> {
            LoggerBase.d(TAG, "removeInnerCache, start.");
            File[] files = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return !pathname.getName().contains("clipdata");
                }
            });

            if (files == null || files.length == 0) {
                LoggerBase.d(TAG, "removeInnerCache, there is no files");
                return;
            }

            // expired 24 hours before
            Calendar expired = Calendar.getInstance();
            expired.add(Calendar.HOUR, -24);
            for (File subFiles : files) {
                Date lastModified = new Date(subFiles.lastModified());
                if (lastModified.before(expired.getTime())) {
                    if (!subFiles.delete()) {
                        LoggerBase.e(TAG, "file delete error");
                    }
                }
            }
            LoggerBase.d(TAG, "removeInnerCache, done.");
        }).start();
    }

    /**
     * removeUnderDirByHour
     * db file is removed too.
     *
     * @param path  share file dir path
     * @param hour  hour
     */
    private void removeUnderDirByHour(Context context, File path, int hour) {
        // Runs on the caller's thread. It deletes entries older than hour hours, keeps .nomedia,
        // then hands the same cutoff to deleteUriByHour. removeCnt also counts deletes that
        // returned false. A non-directory path still reaches the MediaStore step; a null listing
        // returns before it.
        LoggerBase.d(TAG, "removeUnderDirByHour, path: " + path.getAbsolutePath() + ", hour: " + hour);

        // expired the given hours before
        Calendar expired = Calendar.getInstance();
        expired.add(Calendar.HOUR, -hour);

        int removeCnt = 0;
        int skipCnt = 0;

        if (path.isDirectory()) {
            String[] files = path.list();
            if (files == null) {
                LoggerBase.e(TAG, "removeUnderDirByHour# directory is null");
                return;
            }

            for (String fileName : files) {
                File subFile = new File(path, fileName);
                Date lastModified = new Date(subFile.lastModified());

                if (lastModified.before(expired.getTime())) {
                    if (!subFile.getName().equals(".nomedia")) {
                        boolean ret = subFile.delete();
                        LoggerBase.d(TAG, "removeUnderDirByHour# " + LoggerBase.getEncode(subFile.getAbsolutePath()) + "   r: " + ret);
                        removeCnt++;
                    } else {
                        skipCnt++;
                    }
                } else {
                    skipCnt++;
                }
            }
        }

        LoggerBase.d(TAG, "removeUnderDirByHour, removeCnt: " + removeCnt + ", skipCnt: " + skipCnt);

        // Calendar works in milliseconds while date_added is in seconds: 90,061,500 ms becomes
        // 90,061 s, with the remainder dropped.
        long second = expired.getTimeInMillis() / 1000L;
        deleteUriByHour(context, second);
    }

    /**
     * Returns the text after the last dot: "a.b.png" gives "png", while "name." and "name" give
     * "".
     */
    public String getFileExt(String path) {
        if (!path.contains(".")) {
            return "";

        }

        int start = path.lastIndexOf('.') + 1;
        int end = path.length();

        if (start == path.length()) {
            return "";

        }

        return path.substring(start, end);
    }

    /**
     * Read-only mounted storage is not MEDIA_MOUNTED, so it returns false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * remove all files before 24 hours.
     */
    public void removeCache(Context context) {
        // The provider sweep runs unconditionally; only the external folder waits on the
        // permission and mount checks.
        removeInnerCache(context);

        if (!isStoragePermissionGranted(context)) {
            return;
        }

        if (!isExternalStorageWritable()) {
            LoggerBase.d(TAG, "removeCache, external storage is not writable.");
            return;
        }

        LoggerBase.d(TAG, "removeCache, start.");

        try {
            // This call creates the folder when it is missing, so the exists check normally
            // passes; the file sweep below runs synchronously.
            File file = getImageExternalCacheFile(context);
            if (file.exists()) {
                removeUnderDirByHour(context, file, 24);
            }
        } catch (ShareException e) {
            LoggerBase.e(TAG, "removeCache", e);
        }

        LoggerBase.d(TAG, "removeCache, done.");
    }
}
