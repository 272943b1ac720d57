/*
 * Works out how many degrees an image is rotated. It reads the EXIF orientation tag first and
 * falls back to the MediaStore orientation column. It also rotates bitmaps and reports the smaller
 * screen dimension, raised to at least 1440 pixels.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;

import androidx.exifinterface.media.ExifInterface;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.IOException;
import java.io.InputStream;

public class UtilImage {
    private static final String TAG = Logger.createTag("UtilImage");
    private static final int GRACE_WIDTH = 1440;

    /**
     * First reads EXIF by treating uri.getPath() as a file path. A missing tag (0) falls back to
     * MediaStore, whose column already holds degrees, while a present tag is mapped to degrees. If
     * the path cannot be opened, EXIF is read again through the content resolver stream: a nonzero
     * raw code is mapped to degrees, and 0 falls back to MediaStore.
     */
    public static int getImageRotation(Context context, Uri uri) {
        int degree;
        try {
            ExifInterface exif = new ExifInterface(uri.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            if (orientation == 0) {
                degree = getRotationFromMediaStore(context, uri);
            } else {
                degree = exifToDegrees(orientation);
            }

        } catch (IOException e) {
            // Passing 0 as the default makes 0 stand for both a missing tag and a failed read.
            degree = getRotationFromUri(context, uri, 0);
            if (degree != 0) {
                degree = exifToDegrees(degree);
            } else {
                degree = getRotationFromMediaStore(context, uri);
            }
        }

        return degree;
    }

    /**
     * Returns the raw EXIF orientation code, not degrees. ret comes back unchanged only when
     * opening or parsing throws; once EXIF is read, a missing tag yields 0.
     */
    public static int getRotationFromUri(Context context, Uri uri, int ret) {
        InputStream inputStream = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            inputStream = resolver.openInputStream(uri);

            ExifInterface exif = new ExifInterface(inputStream);
            ret = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

        } catch(Exception e) {
            LoggerBase.e(TAG, "getRotationFromUri", e);
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch(IOException e) {
                    //Ignore exceptions here
                }
            }
        }

        LoggerBase.d(TAG, "getRotationFromUri, rotation: " + ret);
        return ret;
    }

    /**
     * Variant for plain paths with no MediaStore fallback: a missing tag or an IOException gives
     * 0.
     */
    public static int getImageRotation(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            if (orientation == 0) {
                return degree;
            }
            degree = exifToDegrees(orientation);
        } catch (IOException e) {
            //Ignore exceptions here
        }

        return degree;
    }

    /**
     * Only the three pure rotations map to degrees; ORIENTATION_NORMAL, the flipped or transposed
     * codes and unknown values all give 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Any exception or empty result yields 0, and the finally block closes the cursor on every
     * path.
     */
    private static int getRotationFromMediaStore(Context context, Uri uri) {
        Cursor cursor = null;
        int ret = 0;
        try {
            final String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ret = cursor.getInt(cursor.getColumnIndex(projection[1]));
                    LoggerBase.d(TAG, "getRotationFromMediaStore, ret: " + ret);
                }
            } else {
                LoggerBase.d(TAG, "getRotationFromMediaStore, cursor is null");
            }
        } catch(Exception e) {
            LoggerBase.e(TAG, "getRotationFromMediaStore, e: " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    public static int getScreenMinSizeBetterThanGRACE(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        // Example: a 1080x2340 screen gives max(1440, 1080) = 1440, while a 1600x2560 screen gives
        // 1600.
        return Math.max(GRACE_WIDTH, Math.min(size.x, size.y));
    }

    /**
     * A degree of 0 returns src untouched. Otherwise a filtered, rotated copy is made and src is
     * recycled when the copy is a different object, so callers must not use src after a nonzero
     * rotation.
     */
    public static Bitmap rotateBitmap(Bitmap src, int degree) {
        Matrix matrix = new Matrix();
        if(degree != 0) {
            matrix.preRotate(degree);
            Bitmap ret = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            if(!src.equals(ret) && !src.isRecycled()) {
                src.recycle();
            }
            return ret;
        }
        return src;
    }
}
