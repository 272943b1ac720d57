/*
 * Decodes an image file into a bitmap and shrinks it, keeping its aspect ratio, so that neither
 * side exceeds the limit from BaseImageUtils.getMaxTextureSize. If decoding fails it returns null,
 * and every successful decode goes through createScaledBitmap, even when no shrinking is needed.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.support.senl.cm.base.common.util.BaseImageUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

public class InitialImageCreator {
    public static final String TAG = CTLogger.createTag(InitialImageCreator.class.getSimpleName());
    private String mPath;

    public InitialImageCreator(String path) {
        mPath = path;
    }

    /**
     * Uses the larger of width/max and height/max when either side is over the limit, and 1
     * otherwise. For example, 8000×4000 with max 4096 gives 1.953125 and a result of 4096×2048.
     */
    private static float getRatio(Bitmap bitmap, int maxSize) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        return (bitmapWidth > maxSize || bitmapHeight > maxSize)
                ? Math.max((float) bitmapWidth / maxSize, (float) bitmapHeight / maxSize) : 1.0f;
    }

    private Bitmap getScaledBitmap(Bitmap bitmap) {
        float ratio = getRatio(bitmap, BaseImageUtils.getMaxTextureSize());
        // Sizes are truncated by the int cast, and false turns off bilinear filtering when
        // sampling.
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / ratio),
                (int) (bitmap.getHeight() / ratio), false);
    }

    public Bitmap create() {
        Bitmap bitmap = BitmapFactory.decodeFile(mPath);
        if (bitmap == null) {
            LoggerBase.e(TAG, "create(), Bitmap is corrupted.");
            return null;
        }

        return getScaledBitmap(bitmap);
    }
}
