/*
 * Writes bitmaps to files, scales them down to size limits, converts drawables to bitmaps, and
 * reads image dimensions from file headers. Both resize methods keep the aspect ratio, truncate to
 * whole pixels and return the same bitmap when no scaling is needed, so callers can get back their
 * own instance. The size helpers read only image bounds. A missing or undecodable file yields an
 * empty rectangle, which getImageRatio turns into a ratio of 1.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.util.SpenScreenCodecDecoder;
import com.samsung.android.support.senl.cm.base.common.util.BaseImageUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * Overwrites the file with the compressed bitmap, and try-with-resources closes the stream. An
     * IOException, or a null bitmap or file, gives false; true means only that no exception was
     * thrown.
     */
    public static boolean make(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat format) {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(format, quality, fos);
        } catch (IOException | NullPointerException e) {
            ComposerLogger.logError(e, new StringBuilder("make : e"), TAG);
            return false;
        }
        return true;
    }

    public static boolean makeJpg(Bitmap bitmap, File file, int quality) {
        return make(bitmap, file, quality, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Creates the parent directories and the file when they are missing, and a path with no parent
     * directory gives false. With recycle set, the bitmap is recycled after compressing, so the
     * caller must not use it afterwards. The finally block closes the stream on the true path as
     * well.
     */
    public static boolean makeJpg(Bitmap bitmap, String path, int quality, boolean recycle) {
        File file = new File(path);

        File fileRoot = file.getParentFile();

        if (fileRoot == null) {
            return false;
        }

        if (!fileRoot.exists() && !fileRoot.mkdirs()) {
            LoggerBase.e(TAG, "makeJpg# fail to make directory");
            return false;
        }

        OutputStream out = null;

        try {
            if (file.exists() || file.createNewFile()) {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);

                if (recycle) {
                    bitmap.recycle();
                }
                return true;
            } else {
                LoggerBase.e(TAG, "makeJpg# fail to make new file");
                return false;
            }
        } catch (IOException e) {
            LoggerBase.e(TAG, e.getMessage(), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LoggerBase.e(TAG, e.getMessage(), e);
                }
            }
        }

        return false;
    }

    /**
     * Caps the width at maxSize, then caps the height at the max texture size, keeping the ratio
     * at each step. For example, 2160x1000 with maxSize 1080 gives a ratio of 0.5 and 1080x500;
     * the second step runs only if the texture limit is below 500.
     */
    public static Bitmap resizeBitmapImage(Bitmap bitmap, float maxSize) {
        float maxWidth = maxSize;
        int maxHeight = getMaxTextureSize();

        LoggerBase.i(TAG, "resizeBitmapImage, maxWidth: " + maxWidth + ", maxHeight: " + maxHeight);

        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        int newWidth = sourceWidth;
        int newHeight = sourceHeight;

        float ratio = 1.0f;
        if (maxWidth < sourceWidth) {
            ratio = maxWidth / (float) sourceWidth;
            newHeight = (int) (sourceHeight * ratio);
            newWidth = (int) (sourceWidth * ratio);
            ExceptionLogger.logInfo("resizeBitmapImage, width newWidth: ", newWidth, ", newHeight: ", newHeight, TAG);
        }

        if (maxHeight < newHeight) {
            ratio = maxHeight / (float) newHeight;
            newWidth = (int) (newWidth * ratio);
            newHeight = (int) (newHeight * ratio);
            ExceptionLogger.logInfo("resizeBitmapImage, height newWidth: ", newWidth, ", newHeight: ", newHeight, TAG);
        }

        Bitmap resizeBitmap = bitmap;
        if ((sourceWidth != newWidth) || (sourceHeight != newHeight)) {
            resizeBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }
        return resizeBitmap;
    }

    /**
     * First shrinks the bitmap so its shorter side equals screenMinSize, then shrinks again if the
     * longer side exceeds the max texture size; neither step enlarges. For example, 4000x8000 with
     * screenMinSize 1000 becomes 1000x2000.
     */
    public static Bitmap resizeBitmapFitingToScreen(Bitmap bitmap, int screenMinSize) {
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        int newWidth = sourceWidth;
        int newHeight = sourceHeight;

        // first (resize by screen width)
        int bitmapMinSize = Math.min(sourceWidth, sourceHeight);
        if (bitmapMinSize > screenMinSize) {
            float reRatio = screenMinSize / (float) bitmapMinSize;
            newWidth = (int) (sourceWidth * reRatio);
            newHeight = (int) (sourceHeight * reRatio);
            ComposerLogger.logInfo("resizeBitmapFitingToScreen# screenMinSize - newWidth: ", newWidth, ", newHeight: ", newHeight, TAG);
        }

        boolean filter = true;
        // second (resize by max texture size)
        int bitmapMaxSize = Math.max(newWidth, newHeight);
        int maxTextureSize = getMaxTextureSize();
        if (maxTextureSize < bitmapMaxSize) {
            // Bilinear filtering is turned off whenever the texture limit forces this second
            // shrink, e.g. 8192x2048 with a limit of 4096 becomes 4096x1024.
            filter = false;
            float reRatio = maxTextureSize / (float) bitmapMaxSize;
            newWidth = (int) (newWidth * reRatio);
            newHeight = (int) (newHeight * reRatio);
            ComposerLogger.logInfo("resizeBitmapFitingToScreen# maxTextureSize - newWidth: ", newWidth, ", newHeight: ", newHeight, TAG);
        }

        Bitmap resizeBitmap = bitmap;
        if ((sourceWidth != newWidth) || (sourceHeight != newHeight)) {
            resizeBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, filter);
        }
        return resizeBitmap;
    }

    public static int getMaxTextureSize() {
        return BaseImageUtils.getMaxTextureSize();
    }

    /**
     * Uses the drawable's intrinsic size, so a drawable that reports -1 for it makes createBitmap
     * throw. The bounds are set to the whole bitmap before drawing so the drawable fills it.
     */
    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap decodeSpi(String filePath) {
        // Any path containing ".spi", not only one ending with it, goes to the Spen decoder; every
        // other path goes to BitmapFactory.
        if(filePath.lastIndexOf(".spi") >= 0){
            return SpenScreenCodecDecoder.decodeFile(filePath);
        }else{
            return BitmapFactory.decodeFile(filePath);
        }
    }

    /**
     * Returns the image ratio(height / width)
     */
    public static float getImageRatio(String filePath) {
        Rect rect = getImageSize(filePath);

        // Catches both a missing file and an undecodable one, and prevents dividing by a zero
        // width.
        if (rect.isEmpty()) {
            return 1f;
        }

        return (float) rect.height() / rect.width();
    }

    public static Rect getImageSize(String filePath) {
        Rect rect = new Rect(0, 0, 0, 0);

        if (TextUtils.isEmpty(filePath) || !FileUtils.exists(filePath)) {
            return rect;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated. On a decode failure
        // BitmapFactory sets the out sizes to -1, and Rect.isEmpty reports the resulting rectangle
        // as empty.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        rect.set(0, 0, options.outWidth, options.outHeight);

        LoggerBase.d(TAG, "getImageSize, size : " + rect);

        return rect;
    }

    public static Rect getScaledImageSize(String filePath, float scale) {
        Rect size = getImageSize(filePath);
        // Rounds each side, so 1001x500 at scale 0.5 gives 501x250; a missing file still gives
        // 0x0.
        size.set(0, 0, Math.round(size.width() * scale), Math.round(size.height() * scale));

        LoggerBase.d(TAG, "getScaledImageSize, ratio : " + scale + ", size : " + size);

        return size;
    }
}
