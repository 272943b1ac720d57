/*
 * Static helpers for exporting pen notes to office files. They test object types, read crop
 * rectangles, turn bitmaps and files into in-memory streams, convert dp to points, and rescale
 * rectangles from page coordinates to document coordinates. The methods share no state and can be
 * called in any order.
 */
package com.samsung.android.support.senl.nt.word.common;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class ConvertUtils {

    /**
     * Returns true only for the type values 1, 7 and 8; every other value, including 0 and
     * negatives, gives false.
     */
    public static boolean isStrokeType(int type) {
        boolean result = false;

        if (type == 1
                || type == 7
                || type == 8) {
            result = true;
        }

        return result;
    }

    public static Rect getCropRect(SpenObjectBase obj) {
        Rect cropRect = null;
        // Both the type value and the instanceof check must match. An object of any other type, or
        // one whose class does not fit its type value, yields null. obj must not be null.
        if (obj.getType() == SpenObjectBase.TYPE_IMAGE) {
            if (obj instanceof SpenObjectImage) {
                cropRect = ((SpenObjectImage) obj).getCropRect();
            }
        } else if (obj.getType() == SpenObjectBase.TYPE_PAINTING) {
            if (obj instanceof SpenObjectPainting) {
                cropRect = ((SpenObjectPainting) obj).getCropRect();
            }
        }
        // An all-zero crop rect is treated as no crop, so callers get either null or a rect with
        // at least one nonzero edge.
        if (null != cropRect) {
            if ((cropRect.left == 0) && (cropRect.top == 0)
                    && (cropRect.right == 0) && (cropRect.bottom == 0)) {
                cropRect = null;
            }
        }

        return cropRect;
    }

    public static InputStream bitmapToInputStream(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        ByteArrayOutputStream bs = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value 85 has no effect. The whole image is encoded into
        // memory before the stream is built.
        bitmap.compress(Bitmap.CompressFormat.PNG, 85, bs);
        byte[] b = bs.toByteArray();
        return new ByteArrayInputStream(b);
    }

    /**
     * Scales all four edges of rectf by one factor, contentWidth / contentHeight, so the rect
     * keeps its shape. The branch picks that pair of values by checking, with integer math,
     * whether the page height scaled to width exceeds height. spenWPage.getWidth() must be
     * nonzero.
     */
    public static RectF convertRectF(SpenWPage spenWPage, int width, int height,
            RectF rectf) {
        int contentWidth = width;
        int contentHeight = height;
        if (spenWPage.getHeight() * width / spenWPage.getWidth() > height) {
            contentWidth = height;
            contentHeight = spenWPage.getHeight();
        } else {
            contentHeight = spenWPage.getWidth();
        }

        float top = rectf.top;
        float bottom = rectf.bottom;
        float left = rectf.left;
        float right = rectf.right;

        return new RectF(contentWidth * left / contentHeight,
                contentWidth * top / contentHeight,
                contentWidth * right / contentHeight,
                contentWidth * bottom / contentHeight);
    }

    /**
     * Uses 72 points per inch and 160 dp per inch, so 160 dp gives 72 pt and 10 dp gives 4.5 pt.
     */
    public static double dpToPt(double dp) {
        return dp * 72.0 / 160.0;
    }

    public static InputStream filePathToInputStream(String inputFilePath) throws IOException {
        try (FileInputStream inputStream = new FileInputStream(inputFilePath);
             FileChannel inChannel = inputStream.getChannel()) {
            // The file is mapped read-only and copied in full into a byte array, so the returned
            // stream still works after the try block closes the file and channel.
            MappedByteBuffer buffer = inChannel.map(FileChannel.MapMode.READ_ONLY, 0, inChannel.size());
            byte[] data = new byte[buffer.capacity()];
            buffer.get(data, 0, data.length);
            return new ByteArrayInputStream(data);
        }
    }

    public static RectF convertRectContinuousPage(int cropY, int width, int scrWidth,
            int contentWidth, int contentHeight, RectF rectf, boolean notesFullFillA4) {
        // crop y
        RectF rcCrop = new RectF(rectf);
        // Moves the rect up by cropY while keeping its height, and pins a top that would go
        // negative at 0. For example, top 50, bottom 150 and cropY 80 give top 0 and bottom 100.
        rcCrop.top = Math.max(0, rectf.top - cropY);
        rcCrop.bottom = rcCrop.top + (rectf.bottom - rectf.top);

        // A4 ratio
        if (!notesFullFillA4 || (width <= scrWidth)) {
            scrWidth -= 3 * 12;
            float convertedHeight = scrWidth / 1.4142857f;
            float ratio = convertedHeight / width;
            rcCrop.left *= ratio;
            rcCrop.right *= ratio;
            width = (int) convertedHeight;
        }

        // Integer math picks the source and target widths for the final scale; scrWidth must be
        // nonzero here or the division throws.
        int srcWidth = contentHeight * width / scrWidth > contentWidth ?
                width : scrWidth;
        int destWidth = contentHeight * width / scrWidth > contentWidth ?
                contentWidth : contentHeight;

        // screen ratio
        float ratio = destWidth / (float) srcWidth;
        rcCrop.left *= ratio;
        rcCrop.top *= ratio;
        rcCrop.right *= ratio;
        rcCrop.bottom *= ratio;
        // For a positive reduced scrWidth this gives the same answer as the first check, since a
        // width reset above ends up below scrWidth. The rect then moves down by the same 36 px
        // margin.
        if (!notesFullFillA4 || (width <= scrWidth)) {
            rcCrop.offset(0, 12 * 3);
        }

        return rcCrop;
    }
}
