/*
 * Saves a pen-document image object as a picture file in a public album directory on a worker
 * thread, then reports the saved path through the task callback. When the input has no image
 * object, nothing is saved and the result carries only the album directory, which is looked up but
 * not created. Otherwise handleImage creates the directory if needed, saves the image there and
 * checks the path. Each result keeps its context and directory, so a callback can later remove the
 * directory's files and their media store rows.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.HandleImage;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;

import java.io.File;
import java.util.concurrent.Executors;

public class TaskPhotoEditor extends SingleThreadTask<TaskPhotoEditor.InputValues, TaskPhotoEditor.ResultValues> {
    private static final String TAG = Logger.createTag("TaskPhotoEditor");

    public static class InputValues implements Task.InputValues {
        private SpenObjectImage mImageObject;
        private Context mContext;

        public InputValues(Context context) {
            this.mContext = context;
        }

        public InputValues(Context context, SpenObjectImage imageObject) {
            this(context);
            this.mImageObject = imageObject;
        }
    }

    public static class ResultValues implements Task.ResultValues {
        private String mImagePath;
        private Context mContext;
        /**
         * Null when the album directory did not exist for a no-image request; clearImageStorageDir
         * then does nothing.
         */
        private File mImageStorageDir;

        public ResultValues(Context context, File imageStorageDir) {
            this.mContext = context;
            this.mImageStorageDir = imageStorageDir;
        }

        public ResultValues(Context context, String imagePath, File imageStorageDir) {
            this(context, imageStorageDir);
            this.mImagePath = imagePath;
        }

        public String getImagePath() {
            return mImagePath;
        }

        public void clearImageStorageDir() {
            LoggerBase.i(TAG, "clearImageStorageDir# ");
            if (mImageStorageDir == null) {
                return;
            }
            deleteImageStorageDir(mContext, mImageStorageDir);
        }
    }

    @Override
    public void executeTask(InputValues input) {
        // Each call creates a new single-thread executor and stores it in mExecutorService,
        // replacing any earlier reference; the work below runs off the caller's thread.
        mExecutorService = Executors.newSingleThreadExecutor(
                new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // With isCreate false the directory is only looked up, so a missing album gives a
                // success result whose directory is null.
                if (input.mImageObject == null) {
                    notifyCallback(true, new ResultValues(input.mContext,
                            getImageStorageDir(input.mContext, false)));
                    return;
                }
                handleImage(input.mContext, input.mImageObject);
            }
        });
    }

    private void handleImage(Context context, SpenObjectImage imageObject) {
        // Creates the album directory if it is missing; a null here means mkdir failed, and the
        // error is reported with a null result, so onError must accept null.
        File imageStorageDir = getImageStorageDir(context, true);
        if (imageStorageDir == null) {
            LoggerBase.e(TAG, "handleImage, failed to create imageStorageDir.");
            notifyCallback(false, null);
            return;
        }
        String newPath = new HandleImage().saveAsImage(imageObject,
                imageStorageDir.getAbsolutePath(), "");
        // Both an empty path and one rejected by isValidPath count as failure; the directory
        // created above is left in place.
        if (TextUtils.isEmpty(newPath) || !ExceptionLogger.isValidPath(newPath)) {
            LoggerBase.e(TAG, "handleImage# failed to saveAsImage");
            notifyCallback(false, null);
            return;
        }
        // The path is logged only in encoded form.
        LoggerBase.i(TAG, "handleImage, newPath: " + LoggerBase.getEncode(newPath));
        notifyCallback(true, new ResultValues(context, newPath , imageStorageDir));
    }

    public File getImageStorageDir(Context context, boolean isCreate) {
        // The album name comes from one of two string resources chosen by the CSC brand check, and
        // the directory is that name under the public Pictures directory.
        String albumName = context.getString(CscFeature.getInstance().isSecBrandAsGalaxy()
                ? R.string.composer_save_to_image_dir_galaxy
                : R.string.composer_save_to_image_dir);
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        if (!dir.exists()) {
            if (!isCreate) {
                return null;
            }
            // mkdir creates only the last level, so this fails if the Pictures directory itself
            // does not exist.
            if (!dir.mkdir()) {
                ComposerLogger.logErrorWithValue(
                        "getExternalImageStorageDir, can not create a albumName: ",
                        albumName, TAG);
                return null;
            }
        }
        return dir;
    }

    private static void deleteImageStorageDir(Context context, File dir) {
        try {
            // listFiles returns null when dir is not a directory or cannot be read; in that case
            // only deleting dir itself is attempted.
            File[] files = dir.listFiles();
            if (files == null) {
                if (!dir.delete()) {
                    LoggerBase.e(TAG, "deleteFiles# directory delete error");
                }
                return;
            }
            ContentResolver contentResolver = context.getContentResolver();
            Uri uriExternal = MediaStore.Files.getContentUri("external");
            for (File file : files) {
                // Remove the media store entry; fall back to the absolute path if the canonical one was not found
                String canonicalPath = file.getCanonicalPath();
                // The selection matches the DATA column exactly, and rst is the number of media
                // store rows removed.
                int rst = contentResolver.delete(uriExternal,
                        MediaStore.Images.ImageColumns.DATA + "=?", new String[]{canonicalPath});
                if (rst == 0) {
                    String absolutePath = file.getAbsolutePath();
                    // The absolute path is tried only when it differs from the canonical one, for
                    // example when the storage path passes through a symbolic link.
                    if (!absolutePath.equals(canonicalPath)) {
                        contentResolver.delete(uriExternal,
                                MediaStore.Images.ImageColumns.DATA + "=?",
                                new String[]{absolutePath});
                    }
                }
                // The file is deleted whether or not a media store row was removed.
                if (!file.delete()) {
                    LoggerBase.e(TAG, "deleteFiles# file delete error");
                }
            }
            // The directory is deleted last and only succeeds if it is empty, so any file that
            // failed to delete keeps it.
            if (!dir.delete()) {
                LoggerBase.e(TAG, "deleteFiles# directory delete error");
            }
        } catch (Exception e) {
            // Any exception, such as an IOException from getCanonicalPath, stops the loop and
            // leaves the remaining files in place.
            SepVersionLogger.logException("deleteFiles# Exception:", e, TAG);
        }
    }

    /**
     * The default callback treats the saved image as temporary: on success it clears the whole
     * album directory, including the image just saved.
     */
    public Task.Callback<TaskPhotoEditor.ResultValues> getDefaultCallback() {
        return new Task.Callback<TaskPhotoEditor.ResultValues>() {
            @Override
            public void onSuccess(ResultValues output) {
                output.clearImageStorageDir();
            }

            @Override
            public void onError(ResultValues output) {
                // Error results from handleImage are null, so in that case there is nothing to
                // clean.
                if (output == null) {
                    return;
                }
                output.clearImageStorageDir();
            }
        };
    }
}
