/*
 * Android Bitmap helpers for centre-cropping, scaling by the longer side or to a square, and
 * rendering a PictureDrawable into an ARGB_8888 bitmap. resize picks between an enlarge-only path
 * (padding true) and resizeBitmap, which always makes the longer side equal to the limit.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public class VUtilBitmap {
    public static Bitmap cropCenterBitmap(Bitmap src, int w, int h) {
        if(src == null) {
            return null;
        }

        int w0 = src.getWidth();
        int h0 = src.getHeight();

        // The source comes back unchanged only when it is smaller on both axes. Each axis that is
        // larger is cropped on its own. For example, a 100x50 source with w=80 and h=80 gives
        // x=10, width 80, y=0 and height 50, so the result is 80x50.
        if (w0 < w && h0 < h) {
            return src;
        }

        int x = 0, y = 0;
        int width = w0, height = h0;

        if (w0 > w) {
            // Integer division puts an odd extra pixel on the right. For example, a width of 101
            // cropped to 80 gives x=10, which leaves 10 pixels on the left and 11 on the right.
            x = (w0 - w)/2;
            width = w;
        }

        if (h0 > h) {
            y = (h0 - h)/2;
            height = h;
        }

        return Bitmap.createBitmap(src, x, y, width, height);
    }

    public static Bitmap resize(Bitmap src, int maxSize, boolean padding) {
        Bitmap resized;

        // This branch only enlarges. When the longer side is below maxSize, it scales so that side
        // equals maxSize; a 200x100 source with maxSize 400 becomes 400x200. Otherwise the size is
        // kept. A square source goes through the height branch.
        if (padding) {
            int h0 = src.getHeight();
            int w0 = src.getWidth();

            int height = h0;
            int width = w0;
            float ratio;

            if (w0 > h0) {
                if (maxSize > w0) {
                    ratio = (float) maxSize / (float) w0;
                    width = maxSize;
                    height = (int) (ratio * (float)h0);
                }
            } else {
                if (maxSize > h0) {
                    ratio = (float) maxSize / (float) h0;
                    height = maxSize;
                    width = (int) (ratio * (float)w0);
                }
            }

            resized = Bitmap.createScaledBitmap(src, width, height, true);
        } else {
            resized = resizeBitmap(src, maxSize);
        }

        return resized;
    }

    public static Bitmap resizeBitmap(Bitmap src, int max_size) {
        if(src == null) {
            return null;
        }

        int source_w = src.getWidth();
        int source_h = src.getHeight();
        int new_w;
        int new_h;

        float ratio;
        if (source_w > source_h) {
            ratio = (float)max_size /(float)source_w;
            new_w = max_size;
            // The clamp keeps the shorter side at least one pixel wide. A 1000x1 source at
            // max_size 100 gives 0.1, which truncates to 0 and is then raised to 1.
            new_h = Math.max(1, (int)(ratio * (float)source_h));
        } else {
            ratio = (float)max_size /(float)source_h;
            new_h = max_size;
            new_w = Math.max(1, (int)(ratio * (float)source_w));
        }

        Bitmap resized = Bitmap.createScaledBitmap(src, new_w, new_h, true);

        return resized;
    }

    public static Bitmap resizeSquare(Bitmap src, int size) {
        if(src == null) {
            return null;
        }

        // Aspect ratio is ignored, so a non-square source is stretched.
        return Bitmap.createScaledBitmap(src, size, size, true);
    }

    public static Bitmap toBitmap(PictureDrawable drawable) {
        // A drawable with no intrinsic size reports a value of 0 or less. It gets null here,
        // because Bitmap.createBitmap rejects such dimensions.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Picture picture = drawable.getPicture();
        // The picture is drawn at 1:1 from the origin onto a bitmap of its intrinsic size, with no
        // scaling.
        canvas.drawPicture(picture);

        return bitmap;
    }
}
