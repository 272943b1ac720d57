/*
 * Prepares bitmaps for storage. One method scales an image down to a width limit and the device
 * texture-size height limit, keeping its aspect ratio. The others save a bitmap to a new file at a
 * given path. JPEG output is first flattened onto a background color by createBitmap, and PNG
 * output is written as is.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.BaseImageUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
    private static final String TAG = "SPDToSDocXConverter$ImageUtils";

    /**
     * It verify bitmap image and if it excesses certain size limitation , It resize to certain limitation.
     */
    public static Bitmap resizeBitmapImage(Bitmap orgBitmap, float inputMaxWidth) {
        // The device's maximum texture size serves as the height limit, while the width limit
        // comes from the caller.
        int maxHeight = BaseImageUtils.getMaxTextureSize();
        LoggerBase.d(TAG, "resizeBitmapImage, maxWidth: " + inputMaxWidth + ", maxHeight: " + maxHeight);
        int originWidth = orgBitmap.getWidth();
        int originHeight = orgBitmap.getHeight();
        int newWidth = originWidth;
        int newHeight = originHeight;
        // Scaling for width happens first, and the height check below then uses the scaled size.
        // For example, a 2000x1000 bitmap with inputMaxWidth 1000 gives ratio 0.5 and becomes
        // 1000x500.
        if (((float) originWidth) > inputMaxWidth) {
            float ratio = inputMaxWidth / ((float) originWidth);
            newHeight = (int) (((float) originHeight) * ratio);
            newWidth = (int) (((float) originWidth) * ratio);
            ComposerLogger.logSizes("resizeBitmapImage, width newWidth: ", newWidth, ", newHeight: ", newHeight, TAG);
        }
        // If 500 is still above a maxHeight of 400, ratio2 is 0.8 and the size becomes 800x400.
        // Both sides use the same ratio, so the aspect ratio holds apart from int truncation.
        if (newHeight > maxHeight) {
            float ratio2 = ((float) maxHeight) / ((float) newHeight);
            newHeight = (int) (((float) newHeight) * ratio2);
            newWidth = (int) (((float) newWidth) * ratio2);
            ComposerLogger.logSizes("resizeBitmapImage, height newWidth: ", newWidth, ", newHeight: ", newHeight, TAG);
        }
        // When nothing shrinks, the same instance comes back, so recycling the result would also
        // recycle the input.
        if (originWidth == newWidth && originHeight == newHeight) {
            return orgBitmap;
        }
        return Bitmap.createScaledBitmap(orgBitmap, newWidth, newHeight, true);
    }

    public static Bitmap createBitmap(Bitmap srcBitmap, int backgroundColor) {
        // A zero-sized source is rejected together with null, because Bitmap.createBitmap does not
        // accept a zero dimension.
        if (srcBitmap == null || srcBitmap.getHeight() == 0 || srcBitmap.getWidth() == 0) {
            LoggerBase.e(TAG, "createBitmap, bitmap is null");
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A color of 0 is swapped for a fixed default, so 0 cannot be used to request a fully
        // transparent background.
        if (backgroundColor == 0) {
            backgroundColor = -197380;
        }
        canvas.drawColor(backgroundColor);
        // The source is drawn over the filled canvas at the origin, so its transparent pixels show
        // the background color.
        canvas.drawBitmap(srcBitmap, 0.0f, 0.0f, null);
        return bitmap;
    }

    public static boolean saveBitmapToFileCache(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality, int backgroundColor) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            LoggerBase.e(TAG, "saveBitmapToFileCache# failed - The path is empty");
            return false;
        }
        File file = new File(path);
        // The parent directory must already exist, because this method never creates it.
        if (file.getParentFile() == null || !file.getParentFile().exists()) {
            LoggerBase.e(TAG, "saveBitmapToFileCache# failed - getParentFile is null. path:" + LoggerBase.getEncode(path));
            return false;
        }
        // Existing files are never overwritten, and that case falls through to the failure return
        // at the end.
        if (!file.exists()) {
            try {
                LoggerBase.i(TAG, "saveBitmapToFileCache, start path: " + LoggerBase.getEncode(path) + ", format: " + format + ", quality: " + quality);
                // A false result means the file appeared between the exists check and this call.
                if (!file.createNewFile()) {
                    return false;
                }
            } catch (IOException e) {
                LoggerBase.e(TAG, "saveBitmapToFileCache IOException ", e);
                return false;
            }
            try {
                OutputStream fout = new FileOutputStream(file);
                try {
                    // Only JPEG and PNG produce any output. JPEG has no alpha channel, so the
                    // bitmap is first flattened onto the background.
                    if (Bitmap.CompressFormat.JPEG == format) {
                        Bitmap resultBitmap = createBitmap(bitmap, backgroundColor);
                        if (resultBitmap == null) {
                            LoggerBase.e(TAG, "saveBitmapToFileCache, failed to create bitmap.");
                            // The stream is closed by hand on every exit path, because no
                            // try-with-resources is used.
                            fout.close();
                            return false;
                        }
                        resultBitmap.compress(format, quality, fout);
                        // Only the temporary copy is recycled. The caller's bitmap stays usable.
                        resultBitmap.recycle();
                    } else if (Bitmap.CompressFormat.PNG == format) {
                        bitmap.compress(format, quality, fout);
                    }
                    LoggerBase.i(TAG, "saveBitmapToFileCache, done path: " + LoggerBase.getEncode(path));
                    fout.close();
                    return true;
                } catch (Throwable throwable) {
                    try {
                        fout.close();
                    } catch (Throwable closeThrowable) {
                        throwable.addSuppressed(closeThrowable);
                    }
                    throw throwable;
                }
            } catch (FileNotFoundException e) {
                LoggerBase.e(TAG, "saveBitmapToFileCache FileNotFoundException ", e);
            } catch (IOException e) {
                LoggerBase.e(TAG, "saveBitmapToFileCache IOException ", e);
            }
            // Any failure after createNewFile leaves the created file on disk, so calling again
            // with the same path hits the exists check.
            return false;
        }
        LoggerBase.e(TAG, "saveBitmapToFileCache# failed - The file exists." + LoggerBase.getEncode(path));
        return false;
    }
}
