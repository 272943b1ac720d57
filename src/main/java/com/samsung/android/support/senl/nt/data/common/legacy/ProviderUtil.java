/*
 * Helpers for the older data layer: SQL quote escaping, writing thumbnail images to files, and
 * decoding an image at a sample size chosen from the display size. The thumbnail writers first ask
 * FileExtensions to create the target path. They then compress a bitmap into a FileOutputStream at
 * quality 100 and return the path written. decodeSampledBitmapFromFile reads the image bounds
 * first and decodes the pixels in a second pass.
 */
package com.samsung.android.support.senl.nt.data.common.legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.samsung.android.support.senl.cm.base.framework.constructor.AndroidInstanceConstructor;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ProviderUtil {
    public static final int THUMBNAIL_IMAGE_SIZE = 768;
    private static final String TAG = DataLogger.createTag("ProviderUtil");

    /**
     * Doubles each single quote so the text can sit inside an SQL string literal, e.g. it's
     * becomes it''s; a null input throws NullPointerException.
     */
    public static String replaceSqlQuotation(String input) {
        if (input.contains("\'")) {
            input = input.replace("\'", "\'\'");
        }
        return input;
    }

    /**
     * Writes one file per pageIndex entry and pairs entry i with bitmap_array.get(i), so
     * bitmap_array needs at least pageIndex.size() items. Returns the last path written, or null
     * when pageIndex is empty.
     */
    public static String createHWThumbnailFiles(Context context, ArrayList<Bitmap> bitmap_array, String fileName,
            ArrayList<String> pageIndex, String fileExtension, boolean smartSnap) throws IOException {

        FileExtensions.createHWThumbnailPath(context, fileName, pageIndex, fileExtension);
        String thumbnailPath = null;
        StringBuilder log = new StringBuilder();

        int size = pageIndex.size();
        ArrayList<FileOutputStream> fos_array = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            thumbnailPath = FileExtensions.getHWThumbnailFilePath(context, fileName, pageIndex.get(i));
            try (FileOutputStream fos = new FileOutputStream(thumbnailPath)) {
                // One stream is added per pass, so fos_array.get(i) is this iteration's fos.
                fos_array.add(fos);
                boolean result;
                // With smartSnap the bitmap is drawn over a #fcfcfc fill and saved as JPEG, which
                // has no alpha; otherwise it is saved as PNG unchanged.
                if (smartSnap) {
                    Bitmap imgWithColor = Bitmap.createBitmap(bitmap_array.get(i).getWidth(), bitmap_array.get(i).getHeight(), bitmap_array.get(i).getConfig());
                    Canvas canvas = new Canvas(imgWithColor);
                    canvas.drawColor(Color.parseColor("#fcfcfc"));
                    canvas.drawBitmap(bitmap_array.get(i), 0, 0, null);
                    result = imgWithColor.compress(Bitmap.CompressFormat.JPEG, 100, fos_array.get(i));
                } else {
                    result = bitmap_array.get(i).compress(Bitmap.CompressFormat.PNG, 100, fos_array.get(i));
                }
                fos_array.get(i).close();

                log.append("createHWThumbnailFiles, thumbnailPath : ").append(DataLogger.getEncode(thumbnailPath))
                        .append(" result: ").append(result).append('\n');
            }
        }
        // The per-page lines are collected during the loop and logged once afterwards.
        LoggerBase.i(TAG, log.toString());
        return thumbnailPath;
    }

    public static String createThumbnailFile(Context context, Bitmap bmp, String sdocId) throws IOException {
        FileExtensions.createPrivateFile(context, sdocId);
        String thumbnailPath = FileExtensions.getPrivateFilePath(context, sdocId);
        try (FileOutputStream fos = new FileOutputStream(thumbnailPath)) {
            // add color to bitmap
            Bitmap imgWithColor = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
            Canvas canvas = new Canvas(imgWithColor);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bmp, 0, 0, null);
            boolean result = imgWithColor.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Both the caller's bmp and the copy are recycled here, so callers must not use bmp
            // after this returns.
            bmp.recycle();
            imgWithColor.recycle();
            LoggerBase.d(TAG, "createThumbnailFile, thumbnailPath : " + thumbnailPath + " result: " + result);
        }
        return thumbnailPath;
    }

    private static final int BITMAP_SAMPLE_SIZE_ORIGINAL = 1;
    private static final int BITMAP_SAMPLE_SIZE_SMALL = 2;
    private static final int BITMAP_SAMPLE_SIZE_LARGE = 4;
    public static Bitmap decodeSampledBitmapFromFile(Context context, String pathName) {
        BitmapFactory.Options options = AndroidInstanceConstructor.makeBitmapFactoryOptions();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated. Both are -1 when the file cannot be decoded, which leads to sample size 1
        // below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        int displayWidth = getDisplayWidth(context);
        int displayHeight = getDisplayHeight(context);

        // Example on a 1080x2340 display: a 500-wide image stays at 1 because 500 < 540. A
        // 1500x3000 image gets 2. A 2200x9400 image reaches 2160 and 9360, so it gets 4 and is
        // decoded at a quarter of each side.
        if (options.outWidth < (displayWidth / 2) || options.outHeight < (displayHeight / 4)) {
            options.inSampleSize = BITMAP_SAMPLE_SIZE_ORIGINAL;
        } else {
            options.inSampleSize = BITMAP_SAMPLE_SIZE_SMALL;

            if (options.outWidth >= (displayWidth * 2) && options.outHeight >= (displayHeight * 4)) {
                options.inSampleSize = BITMAP_SAMPLE_SIZE_LARGE;
            }
        }

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(pathName, options);
    }

    private static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
