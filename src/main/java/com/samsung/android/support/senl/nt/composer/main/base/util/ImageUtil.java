/*
 * Static image helpers that tag a file as generated through extended-format metadata, shrink a
 * bitmap to a width and to a texture-size height limit, write a bitmap to a file with optional
 * overwrite, rasterize drawables, and classify MIME types and file extensions. The save path sends
 * JPEG output through createBitmap, so that transparent pixels are painted over a background color
 * before compressing. The two lists drive both classifiers: IMAGE_TYPES supplies plain extensions
 * as well as their image/<ext> MIME forms, and IMAGE_MIME_TYPES_NOT_EXTENSION covers the MIME
 * types whose subtype differs from the extension.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.samsung.android.media.SemExtendedFormat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.coedit.common.CoeditLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * This class is an implementation of image util.
 */
public class ImageUtil {
    private static final String TAG = Logger.createTag("ImageUtil");

    /**
     * addGenerativeEditData passes these three values to SemExtendedFormat.addData as the info
     * name, the data type and the payload, with the payload written as UTF-8 bytes.
     */
    private static final String PE_GENERATED_IMAGE_INFO = "PEg_Info";
    private static final int PE_GENERATED_IMAGE_TYPE = 3473;
    private static final String PE_GENERATED_IMAGE_DATA = "Generated";

    /**
     * Lowercase extensions. isImageType matches against this list directly, and isImageMimeType
     * also accepts image/ followed by any entry here, such as image/jpeg.
     */
    private static final List<String> IMAGE_TYPES = Arrays.asList(
            "png", "jpg", "jpeg", "gif", "bmp", "wbmp", "heif", "heic", "webp",
            "nef", "dng", "cr2", "raf", "nef", "orf", "rw2", "pef", "srw", "arw", "avif");
    private static final List<String> IMAGE_MIME_TYPES_NOT_EXTENSION =
            Arrays.asList("image/x-ms-bmp", "image/vnd.wap.wbmp",
                    "image/x-nikon-nef", "image/x-adobe-dng", "image/x-canon-cr2",
                    "image/x-fuji-raf", "image/x-olympus-orf", "image/x-panasonic-rw2",
                    "image/x-pentax-pef", "image/x-samsung-srw", "image/x-sony-arw");

    /**
     * Add the generative image edit metadata
     */
    public static void addGenerativeEditData(final String localImagePath) {
        File localImageFile = new File(localImagePath);
        if (!localImageFile.exists()) {
            return;
        }
        try {
            int id = SemExtendedFormat.addData(localImageFile, PE_GENERATED_IMAGE_INFO,
                    PE_GENERATED_IMAGE_DATA.getBytes(StandardCharsets.UTF_8),
                    PE_GENERATED_IMAGE_TYPE,
                    3);
            // addData returning an id of 0 is treated as a failure and logged; any other id counts
            // as success and is not kept.
            if (id == 0) {
                LoggerBase.e(TAG, "addGenerativeEditDataToFile");
            }
        } catch (IOException e) {
            CoeditLogger.logException(e, new StringBuilder("addGenerativeEditDataToFile, IOException: "), TAG);
        }
    }

    public static Bitmap resizeBitmapImage(Bitmap bitmap, float maxWidth) {
        // The height limit comes from ImageUtils.getMaxTextureSize() rather than from a parameter;
        // maxWidth caps only the width.
        int maxHeight = ImageUtils.getMaxTextureSize();
        LoggerBase.i(TAG, "resizeBitmapImage, maxWidth: " + maxWidth + ", maxHeight: " + maxHeight);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = width;
        int newHeight = height;
        // Width pass: both sides are scaled by maxWidth / width and truncated to int. For example,
        // 4000x3000 with maxWidth 1000 gives a ratio of 0.25 and a size of 1000x750.
        if (maxWidth < width) {
            float ratio = maxWidth / (float) width;
            newWidth = (int) (width * ratio);
            newHeight = (int) (height * ratio);
            CoeditLogger.logValues("resizeBitmapImage, width newWidth: ", newWidth, ", newHeight: ", newHeight, TAG);
        }

        // Height pass, applied to the size left by the width pass. For example, 1000x20000 with
        // maxWidth 2000 skips the width pass; with a limit of 8192 the ratio is 0.4096, giving
        // 409x8192.
        if (maxHeight < newHeight) {
            float ratio = maxHeight / (float) newHeight;
            newWidth = (int) (newWidth * ratio);
            newHeight = (int) (newHeight * ratio);
            CoeditLogger.logValues("resizeBitmapImage, height newWidth: ", newWidth, ", newHeight: ", newHeight, TAG);
        }

        // If neither pass changed the size, the same bitmap object is returned instead of a scaled
        // copy.
        if (width == newWidth && height == newHeight) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static boolean saveBitmapToFileCache(Bitmap bitmap, String strFilePath, CompressFormat quality, int jpgQuality) {
        // Defaults to a transparent background, which createBitmap replaces with its fixed color
        // for JPEG, and to no overwrite.
        return saveBitmapToFileCache(bitmap, strFilePath, quality, jpgQuality, Color.TRANSPARENT);
    }

    public static boolean saveBitmapToFileCache(Bitmap bitmap, String strFilePath, CompressFormat quality,
                                                int jpgQuality, int backgroundColor) {
        return saveBitmapToFileCache(bitmap, strFilePath, quality, jpgQuality, backgroundColor, false);
    }

    public static boolean saveBitmapToFileCache(Bitmap bitmap, String strFilePath, CompressFormat quality,
                                                int jpgQuality, int backgroundColor, boolean overwrite) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }

        if (TextUtils.isEmpty(strFilePath)) {
            LoggerBase.e(TAG, "saveBitmapToFileCache# failed - The path is empty");
            return false;
        }

        File fileCacheItem = new File(strFilePath);
        // A path with no parent component, such as a bare file name, fails here.
        if (fileCacheItem.getParentFile() == null) {
            LoggerBase.e(TAG, "saveBitmapToFileCache# failed - getParentFile is null.");
            return false;
        }

        // mkdir creates only the last directory of the path; if a higher ancestor is also missing,
        // mkdir fails and the method returns false.
        if (!fileCacheItem.getParentFile().exists() && !fileCacheItem.getParentFile().mkdir()) {
            LoggerBase.e(TAG, "saveBitmapToFileCache# failed - getParentFile is not exist and mkdir failed. path:" + LoggerBase.getEncode(strFilePath));
            return false;
        }

        // Without overwrite, an existing file ends in the logged failure of the else branch.
        if (overwrite || !fileCacheItem.exists()) {
            OutputStream fileOutputStream = null;
            try {
                LoggerBase.i(TAG, "saveBitmapToFileCache, start path: " + LoggerBase.getEncode(strFilePath) + ", format: " + quality + ", quality: " + jpgQuality);
                // reuse the existing file when overwriting, otherwise create a new one
                if (overwrite && fileCacheItem.exists()) {
                    fileOutputStream = new FileOutputStream(fileCacheItem);
                } else if (fileCacheItem.createNewFile()) {
                    fileOutputStream = new FileOutputStream(fileCacheItem);
                }

                // The stream stays null when createNewFile returns false, for example if the file
                // appeared after the exists check, and the method then falls through to return
                // false.
                if (fileOutputStream != null) {
                    if (CompressFormat.JPEG == quality) {
                        // JPEG has no alpha channel, so the bitmap is drawn onto a copy filled
                        // with the background color, and that copy is recycled right after
                        // compressing; the caller's bitmap is not modified.
                        Bitmap bm = createBitmap(bitmap, backgroundColor);
                        if (bm == null) {
                            LoggerBase.e(TAG, "saveBitmapToFileCache, failed to create bitmap.");
                            return false;
                        }
                        bm.compress(quality, jpgQuality, fileOutputStream);
                        bm.recycle();
                    } else {
                        // Other formats, such as PNG or WEBP, are written as they are. PNG is
                        // lossless and the platform ignores the quality value.
                        bitmap.compress(quality, jpgQuality, fileOutputStream);
                    }
                    LoggerBase.i(TAG, "saveBitmapToFileCache, done path: " + LoggerBase.getEncode(strFilePath));
                    return true;
                }
            } catch (Throwable throwable) {
                // Any Throwable, including out-of-memory errors, is logged and leads to the final
                // return of false. The finally block closes the stream on every path, including
                // the early return above.
                LoggerBase.e(TAG, "saveBitmapToFileCache", throwable);
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    LoggerBase.e(TAG, "IOException", e);
                }
            }
        } else {
            LoggerBase.e(TAG, "saveBitmapToFileCache# failed - The file exists." + LoggerBase.getEncode(strFilePath));
        }

        return false;
    }

    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height, because Bitmap.createBitmap throws for zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap createBitmap(Bitmap bitmap, int backgroundColor) {
        // A null or zero-sized bitmap yields null, which saveBitmapToFileCache treats as a failed
        // save.
        if (bitmap == null || bitmap.getHeight() == 0 || bitmap.getWidth() == 0) {
            LoggerBase.e(TAG, "createBitmap, bitmap is null");
            return null;
        }

        Bitmap backgroundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundBitmap);

        // Color.TRANSPARENT is swapped for a fixed color, so the background is never left fully
        // transparent; any other color, even a partly transparent one, is used as given.
        if (backgroundColor == Color.TRANSPARENT) {
            backgroundColor = 0xfffcfcfc;
        }
        canvas.drawColor(backgroundColor);

        // The bitmap is drawn at the origin with no Paint, so the source is blended over the
        // background through its own alpha at the same size.
        canvas.drawBitmap(bitmap, 0, 0, null);

        return backgroundBitmap;
    }

    /**
     * Determines whether the given MIME type corresponds to an image.
     *
     * @param mimeType The MIME type to check.
     * @return true if the MIME type is either a prefixed image MIME type (like "image/jpeg")
     * or one of the special non-extension MIME types (like "image/x-ms-bmp"); false otherwise.
     */
    public static boolean isImageMimeType(String mimeType) {
        // Matching is exact and case-sensitive, and a null mimeType matches nothing and returns
        // false.
        for (String type : IMAGE_TYPES) {
            if (("image/" + type).equals(mimeType)) {
                return true;
            }
        }
        for (String type : IMAGE_MIME_TYPES_NOT_EXTENSION) {
            if (type.equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImageType(String extension) {
        // The extension is lowercased with Locale.ROOT, so "PNG" matches. It must be given without
        // a leading dot, so ".png" does not match, and it must not be null.
        return IMAGE_TYPES.contains(extension.toLowerCase(Locale.ROOT));
    }
}
