/*
 * Decodes an image from a Uri, scaled, passing the EXIF orientation read from a separate input
 * stream on to ImageUtil.decodeImageScaledIf. The stream is used only for the EXIF metadata, while
 * the pixels are read through the Uri. getOrientation turns the EXIF tag into degrees via
 * exifToDegrees and falls back to 0 when the metadata cannot be read. Creator wraps the
 * ExifInterface construction in one place.
 */
package com.samsung.android.support.senl.nt.data.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.document.memoconverter.core.ImageUtil;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.IOException;
import java.io.InputStream;

public class DocumentImageUtils {
    private static final String TAG = DataLogger.createTag("DocumentImageUtils");

    public static class Creator {
        public static ExifInterface createExif(InputStream input) throws IOException {
            return new ExifInterface(input);
        }
    }

    /**
     * dimSize and rotate are passed through unchanged next to the computed orientation; the stream
     * is read by ExifInterface and is not closed here.
     */
    public static Bitmap decodeScaled(@NonNull Context context, @NonNull Uri imageUri, @NonNull InputStream imageInputStream, int dimSize, int rotate) throws IOException {
        return ImageUtil.decodeImageScaledIf(context, imageUri, dimSize, getOrientation(imageInputStream), rotate);
    }

    private static int getOrientation(InputStream imageInputStream) {
        // Stays 0 when the EXIF data cannot be parsed, so the image is then treated as unrotated.
        int orientation = 0;
        try {
            ExifInterface exif = Creator.createExif(imageInputStream);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            orientation = exifToDegrees(exifOrientation);
        } catch (IOException e) {
            LoggerBase.v(TAG, "getOrientation, e : " + e);
        }

        LoggerBase.e(TAG, "getOrientation, orientation : " + orientation);
        return orientation;
    }

    /**
     * Only the three pure rotations are mapped; flipped, transposed, normal and undefined
     * orientations all give 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
