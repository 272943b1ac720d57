/*
 * Builds the per-scan cache directories under the app cache, decodes images upright using their
 * EXIF orientation, and orders detected document corners. The three path helpers share the layout
 * docScanCache/<uuid>/ with edit and thumbnail subfolders. They create any missing folder on
 * demand and return the path with a trailing separator. getBitmapImageFromPath reads the rotation
 * through getOrientationFromPath before decoding.
 */
package com.samsung.android.support.senl.docscan.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.docscan.common.Constant;
import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.docscan.model.DocScanData;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class DocScanUtils {
    private static final String TAG = "DocScanUtils";
    /**
     * Returned when EXIF cannot be read; callers must treat it as no rotation, not as a degree.
     */
    private static final int ORIENTATION_NOT_FOUND = -1;

    @Nullable
    public static Bitmap getBitmapImageFromPath(String path) {
        // Sample size 1 decodes at full resolution.
        return getBitmapImageFromPath(path, 1);
    }

    public static String getEditingPath(final String uuid) {
        String path = BaseUtils.getApplicationContext().getCacheDir() + File.separator + Constant.DOC_SCAN_CACHE_DIR + uuid + File.separator + Constant.DOC_SCAN_EDIT_PATH;
        File file = new File(path);
        // A failed mkdirs is only logged, and the path is returned whether or not the folder
        // exists.
        if (!file.exists() && !file.mkdirs()) {
            Logger.i(TAG, "getEditingPath# The directory was not created");
        }
        return path + File.separator;
    }

    public static String getScanCachePath(final String uuid) {
        String path = BaseUtils.getApplicationContext().getCacheDir() + File.separator + Constant.DOC_SCAN_CACHE_DIR + uuid;
        File file = new File(path);
        if (!file.exists() && !file.mkdirs()) {
            Logger.i(TAG, "getScanCachePath# The directory was not created");
        }
        return path + File.separator;
    }

    public static String getThumbnailPath(final String uuid) {
        String path = BaseUtils.getApplicationContext().getCacheDir() + File.separator + Constant.DOC_SCAN_CACHE_DIR + uuid + File.separator + Constant.DOC_SCAN_THUMBNAIL_PATH;
        File file = new File(path);
        if (!file.exists() && !file.mkdirs()) {
            Logger.i(TAG, "getThumbnailPath# The directory was not created");
        }
        return path + File.separator;
    }

    @Nullable
    public static Bitmap getBitmapImageFromPath(String path, int sampleSize) {
        Logger.i(TAG, "getBitmapImageFromPath# sampleSize: " + sampleSize);
        Matrix matrix = new Matrix();
        int orientation = getOrientationFromPath(path);
        // An unreadable EXIF (-1) falls back to 0 degrees; otherwise the matrix rotates by 90, 180
        // or 270 so the result is upright.
        matrix.postRotate(orientation == ORIENTATION_NOT_FOUND ? 0 : orientation);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = sampleSize;
        // A null from decodeFile, as for a missing or undecodable file, makes the method return
        // null.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The filtered copy applies the rotation, so with sample size 1 a 4000x3000 image tagged
        // ROTATE_90 comes back 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int getOrientationFromPath(String savedImagePath) {
        try {
            ExifInterface exif = new ExifInterface(savedImagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; any other tag, including mirrored
            // ones, yields 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
        }
        return ORIENTATION_NOT_FOUND;
    }

    public static String getScanCacheDir() {
        return BaseUtils.getApplicationContext().getCacheDir() + File.separator + Constant.DOC_SCAN_CACHE_DIR;
    }

    /**
     * Sorts the vertices by their angle around the common center point.
     */
    public static void sortVertexList(DocScanData.Vertex[] cornerList) {
        if (cornerList == null) { // something is wrong
            return;
        }
        // The centre is the average of all vertices; any null vertex aborts before sorting and
        // leaves the array unchanged.
        float cX = 0;
        float cY = 0;
        for (DocScanData.Vertex vertex : cornerList) {
            if (vertex == null) { // something is wrong
                return;
            }
            cX += vertex.x;
            cY += vertex.y;
        }
        // An empty array divides by a zero length and gives NaN centres, but the sort then has
        // nothing to order.
        cX /= cornerList.length;
        cY /= cornerList.length;
        final float finalCX = cX;
        final float finalCY = cY;
        // Vertices are sorted by their atan2 angle from the centre, ascending from -pi to pi.
        // Example: corners (0,0),(10,0),(10,10),(0,10) give centre (5,5) and angles -3pi/4, -pi/4,
        // pi/4, 3pi/4. With y growing downward the order becomes top-left, top-right,
        // bottom-right, bottom-left.
        Arrays.sort(cornerList, new Comparator<DocScanData.Vertex>() {
            @Override
            public int compare(DocScanData.Vertex o1, DocScanData.Vertex o2) {
                double a1 = Math.atan2(o1.y - finalCY, o1.x - finalCX);
                double a2 = Math.atan2(o2.y - finalCY, o2.x - finalCX);
                if (a1 < a2) {
                    return -1;
                } else {
                    if (a1 > a2) {
                        return 1;
                    } else {
                        return 0;
                    }
                }

            }
        });
    }
}
