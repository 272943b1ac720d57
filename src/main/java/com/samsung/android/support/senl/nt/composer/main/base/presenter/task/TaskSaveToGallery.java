/*
 * Saves the current selection as an image in a DCIM album. The path is chosen from the selection
 * list captured in InputValues. Several objects, a stroke, or an image whose path ends in .spi go
 * to handleHWContent on a new single-thread executor, which writes one rendered JPEG. A single
 * image or painting goes to handleImageContent on the calling thread, which lets HandleImage write
 * the file. Both paths get the album folder from getExternalImageStorageDir, register the file
 * through UriHelper with MediaStore, and report only a boolean to notifyCallback.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.HandleImage;
import com.samsung.android.support.senl.nt.composer.main.base.util.ImageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.UriHelper;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class TaskSaveToGallery extends SingleThreadTask<TaskSaveToGallery.InputValues, TaskSaveToGallery.ResultValues> {
    private static final String TAG = Logger.createTag("TaskSaveToGallery");

    public static class InputValues implements Task.InputValues {
        private final Context mContext;
        private final ObjectManager mObjectManager;
        /**
         * Snapshot of the selection taken when the input is built, used only to choose the path;
         * handleHWContent later reads the bitmap and the selection from ObjectManager again.
         */
        private final ArrayList<SpenObjectBase> mSelectedObjectList;

        public InputValues(final Context context, final ObjectManager objectManager) {
            this.mContext = context;
            this.mObjectManager = objectManager;
            this.mSelectedObjectList = objectManager.getSelectedSafeObjectList();
        }
    }

    public static class ResultValues implements Task.ResultValues {
    }

    @Override
    public void executeTask(final InputValues inputValues) {
        // A null or empty selection fails at once, before any executor is created.
        if (inputValues.mSelectedObjectList == null || inputValues.mSelectedObjectList.isEmpty()) {
            LoggerBase.e(TAG, "executeTask# selectedObjectList is empty");
            notifyCallback(false, null);
            return;
        }
        // With a single selection, this first object alone decides which save path is used.
        final SpenObjectBase object = inputValues.mSelectedObjectList.get(0);
        // Multiple selections, type 1 objects and SPI images are saved as one rendered bitmap
        if (inputValues.mSelectedObjectList.size() > 1 || object.getType() == SpenObjectBase.TYPE_STROKE || isSpiImage(object)) {
            // The executor goes into the mExecutorService field inherited from SingleThreadTask,
            // so the bitmap rendering and file write run off the calling thread.
            mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    notifyCallback(handleHWContent(inputValues.mContext, inputValues.mObjectManager), null);
                }
            });
        } else if (object.getType() == SpenObjectBase.TYPE_IMAGE || object.getType() == SpenObjectBase.TYPE_PAINTING) {
            // Runs synchronously, so the callback fires before executeTask returns.
            notifyCallback(handleImageContent(inputValues.mContext, object), null);
        }
    }

    /**
     * Resolves DCIM/albumName and creates any missing parent folders with mkdirs; returns null
     * only when the folder is absent and cannot be created.
     */
    private File getExternalImageStorageDir(final String albumName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), albumName);
        if (!dir.exists() && !dir.mkdirs()) {
            ComposerLogger.logMessage("getExternalImageStorageDir, can not create a albumName: ", albumName, TAG);
            dir = null;
        }
        return dir;
    }

    private boolean handleHWContent(final Context ctx, final ObjectManager objectManager) {
        boolean result = false;
        final Bitmap bitmap = objectManager.getSelectedObjectBitmap();
        if (bitmap != null) {
            // The album name string depends on the brand check, so the same device setting must be
            // used in both save paths to land in one folder.
            int stringId = CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.composer_save_to_image_dir_galaxy : R.string.composer_save_to_image_dir;
            final File path = getExternalImageStorageDir(ctx.getString(stringId));
            if (path == null) {
                LoggerBase.e(TAG, "handleHWContent# failed to create path.");
                return result;
            }
            final String fileName = FileExtensions.getFileNameByTime("", "jpg");
            final String filePath = path.getAbsolutePath() + File.separator + fileName;
            // The first page's background colour is passed to the JPEG write, which uses quality
            // 95.
            final int backgroundColor = objectManager.getNote().getPage(0).getBackgroundColor();
            // Success needs both the write to report true and ExceptionLogger.isSavedFile to
            // confirm the file; otherwise the method falls through and returns false.
            if (ImageUtil.saveBitmapToFileCache(bitmap, filePath, Bitmap.CompressFormat.JPEG, 95, backgroundColor) && ExceptionLogger.isSavedFile(filePath)) {
                List<SpenObjectBase> objectList = objectManager.getSelectedObjectList();
                // Generative-edit metadata is added only when exactly one object is selected and
                // it carries the int extra "ai_drawing_creator" equal to 1. hasExtraDataInt is
                // checked first, so getExtraDataInt is called only when the extra exists.
                if (objectList.size() == 1 && objectList.get(0).hasExtraDataInt("ai_drawing_creator")
                        && objectList.get(0).getExtraDataInt("ai_drawing_creator") == 1) {
                    ImageUtil.addGenerativeEditData(filePath);
                }
                // The returned uri is only logged; the result is true whether or not it is null.
                final Uri uri = UriHelper.getMediaUri(ctx, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePath, "image/jpeg", false);
                LoggerBase.d(TAG, "handleHWContent# bitmap saved, uri: " + uri);
                result = true;
                return result;
            }
        }
        return result;
    }

    private boolean handleImageContent(Context context, SpenObjectBase object) {
        LoggerBase.d(TAG, "handleImageContent#");
        boolean result = false;
        final int stringId = CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.composer_save_to_image_dir_galaxy : R.string.composer_save_to_image_dir;
        final File externalPath = getExternalImageStorageDir(context.getString(stringId));
        if (externalPath == null) {
            LoggerBase.e(TAG, "handleImageContent, failed to create externalPath.");
            return result;
        }
        final HandleImage handleImage = new HandleImage();
        final String editorUuid = "";
        final String newPath = handleImage.saveAsImage(object, externalPath.getAbsolutePath(), editorUuid);
        // A null or empty path from HandleImage counts as failure.
        if (TextUtils.isEmpty(newPath)) {
            LoggerBase.d(TAG, "handleImageContent, newPath is null");
            return result;
        }
        LoggerBase.d(TAG, "handleImageContent, newPath: " + LoggerBase.getEncode(newPath));
        File file = new File(newPath);
        // Success depends only on the file existing at the returned path, not on the MediaStore
        // uri.
        if (file.exists()) {
            final String mimeType = null;
            Uri uri = UriHelper.getMediaUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newPath, mimeType, false);
            LoggerBase.d(TAG, "handleImageContent, uri: " + uri);
            result = true;
        }
        return result;
    }

    /**
     * Only image objects can match. The suffix test lowercases the path first, so "Draw.SPI"
     * becomes "draw.spi" and returns true. A null or empty path returns false.
     */
    private boolean isSpiImage(final SpenObjectBase object) {
        boolean result = false;
        if (object.getType() != SpenObjectBase.TYPE_IMAGE) {
            return result;
        }
        SpenObjectImage image = (SpenObjectImage) object;
        if (TextUtils.isEmpty(image.getImagePath())) {
            return result;
        }
        result = image.getImagePath().toLowerCase().endsWith(".spi");
        return result;
    }
}
