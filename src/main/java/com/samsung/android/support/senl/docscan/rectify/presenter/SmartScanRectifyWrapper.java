/*
 * Straightens a document region of a bitmap with the SmartScan native rectifier: it rejects vertex
 * lists with repeated points, clamps the vertices, packs the bitmap into interleaved 8-bit RGB,
 * runs the rectifier and unpacks the result into a new ARGB_8888 bitmap. Below Android S the
 * camera.samsung.smartscan rectify call is used, otherwise com.samsung.android.smartscan execute.
 * initialize and deInitialize are guarded by one static flag, so repeated calls do nothing. Each
 * return from execute, successful or failed, ends with deInitialize, so initialize must be called
 * again before every execute.
 */
package com.samsung.android.support.senl.docscan.rectify.presenter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;

import androidx.annotation.NonNull;

import com.samsung.android.smartscan.SmartScanRectify;
import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.docscan.model.DocScanData;

public class SmartScanRectifyWrapper {
    private static final String TAG = "SmartScanRectifyWrapper";
    /**
     * Static, so the initialized state is shared by all callers in the process.
     */
    private static boolean mIsInitialized;

    //region APIs
    public static void deInitialize() {
        if (!mIsInitialized) {
            return;
        }

        mIsInitialized = false;
        SmartScanRectify.deinitialize();
    }

    /**
     * Returns null for repeated vertices, a non-positive bitmap size, or a non-zero rectifier
     * result.
     */
    public static Bitmap execute(@NonNull final DocScanData docScanData, @NonNull final Bitmap originBitmap) {
        Logger.d(TAG, "execute# ");

        final PointF[] handledVertexes = docScanData.getVertexList();

        // check handledVertexes has same point.
        boolean isValidPoints = true;
        // Each vertex is compared with every later one, e.g. four vertices give six pairs;
        // PointF.equals compares coordinates exactly, so points that are only close still pass.
        final int size = handledVertexes.length;
        all:
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                if (handledVertexes[i].equals(handledVertexes[j])) {
                    isValidPoints = false;
                    break all;
                }
            }
        }

        if (!isValidPoints) {
            Logger.e(TAG, "execute# handledVertexes have at least a same point");
            deInitialize();
            return null;
        }

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                ? executeROSLess(originBitmap, handledVertexes)
                : executeSOSHigher(originBitmap, handledVertexes);
    }

    public static void initialize() {
        if (mIsInitialized) {
            return;
        }

        mIsInitialized = true;
        SmartScanRectify.initialize();
    }
    //endregion

    //region Private methods

    @NonNull
    private static byte[] convertBitmapToRgb(@NonNull final Bitmap bitmap) {
        Logger.i(TAG, "convertBitmapToRgb# ");
        // Alpha is dropped and three bytes per pixel are written in R, G, B order, row by row; a
        // 100 by 50 bitmap gives 5000 pixels and 15000 bytes.
        final int pixelCnt = bitmap.getWidth() * bitmap.getHeight();
        final int[] rgbPixel = new int[pixelCnt];
        bitmap.getPixels(rgbPixel, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        final byte[] imgData = new byte[pixelCnt * 3];
        for (int i = 0; i < pixelCnt; i++) {
            imgData[i * 3] = (byte) ((rgbPixel[i] & 0xff0000) >> 16);  // R
            imgData[i * 3 + 1] = (byte) ((rgbPixel[i] & 0xff00) >> 8);  // G
            imgData[i * 3 + 2] = (byte) (rgbPixel[i] & 0xff);  // B
        }
        return imgData;
    }

    @NonNull
    private static int[] convertRgbToPixel(@NonNull final byte[] rgbImageData) {
        // Reads the bytes as R, G, B triples; trailing bytes beyond a multiple of three are
        // ignored.
        final int pixelCnt = rgbImageData.length / 3;
        Logger.i(TAG, "convertRgbToPixel# pixelCnt : " + pixelCnt);
        final int[] rgbPixel = new int[pixelCnt];

        for (int i = 0; i < pixelCnt; i++) {
            // Masking with 0xFF turns signed bytes back into 0 to 255, and Color.rgb makes each
            // pixel fully opaque.
            rgbPixel[i] = Color.rgb(
                    rgbImageData[i * 3] & 0xFF,
                    rgbImageData[i * 3 + 1] & 0xFF,
                    rgbImageData[i * 3 + 2] & 0xFF);
        }

        return rgbPixel;
    }

    private static Bitmap executeROSLess(@NonNull final Bitmap originBitmap, @NonNull final PointF[] handledVertexes) {
        // SmartScan
        camera.samsung.smartscan.SmartScanRectify.SSImage rectifiedImage = new camera.samsung.smartscan.SmartScanRectify.SSImage();
        final camera.samsung.smartscan.SmartScanRectify.DetectResult detectResult = new camera.samsung.smartscan.SmartScanRectify.DetectResult();
        // Two floats per vertex, x then y.
        detectResult.coord = new float[handledVertexes.length * 2];

        final int imageWidth = originBitmap.getWidth();
        final int imageHeight = originBitmap.getHeight();

        Logger.i(TAG, "executeROSLess# imageWidth: " + imageWidth + " imageHeight: " + imageHeight);
        if (imageWidth <= 0 || imageHeight <= 0) {
            Logger.w(TAG, "executeROSLess# invalid width and height for rectify, return.");
            deInitialize();
            return null;
        }
        int idx = 0;
        for (PointF element : handledVertexes) {
            // Clamps each coordinate to the range 0 to (size - 1) / size, so vertices are read as
            // fractions of the image size; with width 1000, x = 1.2 becomes 0.999 and x = -0.1
            // becomes 0.
            detectResult.coord[idx++] = Math.min((float) (imageWidth - 1) / (float) imageWidth, Math.max(0.0F, element.x));
            detectResult.coord[idx++] = Math.min((float) (imageHeight - 1) / (float) imageHeight, Math.max(0.0F, element.y));
        }

        final byte[] smartScanImgData = convertBitmapToRgb(originBitmap);
        // Starting at -1 makes an exception in the native call fall into the same failure branch
        // as a non-zero result.
        int result = -1;
        try {
            result = camera.samsung.smartscan.SmartScanRectify.rectify(smartScanImgData,
                    imageWidth,
                    imageHeight,
                    0, detectResult.coord,
                    rectifiedImage, detectResult.coord.length);
        } catch (Exception e) {
            Logger.e(TAG, "executeROSLess# " + e.getMessage());
        }

        // check result
        if (result != 0) {
            Logger.w(TAG, "executeROSLess# error occurred during rectify, return. " + "result : " + result);
            deInitialize();
            return null;
        }

        // create rectified image
        deInitialize();
        return Bitmap.createBitmap(convertRgbToPixel(rectifiedImage.ImageData), rectifiedImage.width, rectifiedImage.height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Same steps as executeROSLess, but calls SmartScanRectify.execute from the platform package
     * used on Android S and later.
     */
    private static Bitmap executeSOSHigher(@NonNull final Bitmap originBitmap, @NonNull final PointF[] handledVertexes) {
        // SmartScan
        SmartScanRectify.SSImage rectifiedImage = new SmartScanRectify.SSImage();
        final SmartScanRectify.DetectResult detectResult = new SmartScanRectify.DetectResult();
        detectResult.coord = new float[handledVertexes.length * 2];

        final int imageWidth = originBitmap.getWidth();
        final int imageHeight = originBitmap.getHeight();

        Logger.i(TAG, "executeSOSHigher# imageWidth: " + imageWidth + " imageHeight: " + imageHeight);
        if (imageWidth <= 0 || imageHeight <= 0) {
            Logger.w(TAG, "executeSOSHigher# invalid width and height for rectify, return.");
            deInitialize();
            return null;
        }

        // convert handled vertexes
        int idx = 0;
        for (PointF element : handledVertexes) {
            // Same clamp as the older path: each coordinate ends up between 0 and (size - 1) /
            // size.
            detectResult.coord[idx++] = Math.min((float) (imageWidth - 1) / (float) imageWidth, Math.max(0.0F, element.x));
            detectResult.coord[idx++] = Math.min((float) (imageHeight - 1) / (float) imageHeight, Math.max(0.0F, element.y));
        }

        final byte[] smartScanImgData = convertBitmapToRgb(originBitmap);
        int result = -1;
        try {
            result = SmartScanRectify.execute(smartScanImgData,
                    imageWidth,
                    imageHeight,
                    0,
                    detectResult.coord,
                    rectifiedImage,
                    detectResult.coord.length);
        } catch (Exception e) {
            Logger.e(TAG, "executeSOSHigher# " + e.getMessage());
        }

        if (result != 0) {
            Logger.w(TAG, "executeSOSHigher# error occurred during rectify, return. " + "result : " + result);
            deInitialize();
            return null;
        }

        // create rectified image
        deInitialize();
        return Bitmap.createBitmap(convertRgbToPixel(rectifiedImage.ImageData), rectifiedImage.width, rectifiedImage.height, Bitmap.Config.ARGB_8888);
    }
    //endregion
}
