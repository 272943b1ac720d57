/*
 * Imports an image referenced by a Uri into a file under a given directory and returns the new
 * path. saveImageFromUri picks a route by MIME type: GIFs are validated and copied as they are,
 * while PNG and other accepted image types are validated and passed to saveBitmapFromUri, which
 * decodes, fits to the screen, rotates and re-encodes. Decoding dispatches on the Uri scheme:
 * content streams and file paths are decoded in two passes with a sample size from
 * calculateInSampleSize, http(s) is fetched on a worker thread under a time limit, and data:image
 * URIs are Base64-decoded. Generic binary (application/octet-stream) content is first copied to a
 * fixed cache file and decoded from there.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.media.BitmapCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.BitmapInspector;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.ImageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.UtilImage;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DownloadBitmap {

    private static final String TAG = Logger.createTag("DownloadBitmap");

    /**
     * Returns a power-of-two BitmapFactory sample size from the bounds an earlier
     * inJustDecodeBounds pass left in options. It finds the smallest power of two s at which half
     * the shorter side divided by s no longer exceeds reqWidth, then uses s/2. It falls back to s
     * when s is 1, or when decoding at s/2 would still bring either side up to the max texture
     * size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        int height = options.outHeight;
        int width = options.outWidth;
        // width holds the shorter side, height the longer one
        if (width > height) {
            height = width;
            width = options.outHeight;
        }

        ComposerLogger.logDebugValue(new StringBuilder("calculateInSampleSize, reqWidth: ").append(reqWidth)
                .append(", width: ").append(width).append(", height: "), height, TAG);

        // An image whose shorter side is not above reqWidth decodes at full size. This includes
        // bounds that were never read and stay at zero or below.
        int inSampleSize = 1;
        if (width > reqWidth) {
            int halfWidth = width / 2;
            int sampleSize = 1;

            // Example: shorter side 3000, longer 4000, reqWidth 1080 gives halfWidth 1500. Since
            // 1500 > 1080, sampleSize doubles to 2, and then 750 stops the loop. inSampleSize
            // becomes 1, and stays 1 unless 4000 or 3000 reaches the max texture size, in which
            // case it becomes 2.
            while ((halfWidth / sampleSize) > reqWidth) {
                sampleSize *= 2;
            }
            inSampleSize = sampleSize / 2;
            // Math.max guards the division because inSampleSize is 0 when the loop never ran. That
            // case then has sampleSize 1, so the check below resets the result to 1.
            int maxHeight = height / Math.max(1, inSampleSize);
            int maxWidth = width / Math.max(1, inSampleSize);
            if (sampleSize <= 1 || maxHeight >= ImageUtils.getMaxTextureSize()
                    || maxWidth >= ImageUtils.getMaxTextureSize()) {
                inSampleSize = sampleSize;
            }
        }
        ComposerLogger.logInfoValue("calculateInSampleSize, inSampleSize: ", inSampleSize, TAG);
        return inSampleSize;
    }

    /**
     * Decodes a local file in two passes: a bounds-only decode fills outWidth and outHeight, which
     * size the sample against the screen's shorter side, and then the real decode goes through
     * BitmapCompat with the MIME type. Returns null when the path is null or the file does not
     * exist.
     */
    private static Bitmap getBitmapAfterDecodeFile(Context context, String filePath, String mime) {
        Bitmap bitmap = null;
        if (filePath != null && ExceptionLogger.isFileExist(filePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            LoggerBase.i(TAG, "getBitmapFromUri options"
                    + ", width: " + options.outWidth
                    + ", height: " + options.outHeight
            );
            options.inSampleSize = calculateInSampleSize(options, DisplayUtils.getScreenMinSize(context));
            // The flag must be cleared after the bounds pass, or the second decode would again
            // return only sizes and no bitmap.
            options.inJustDecodeBounds = false;
            bitmap = BitmapCompat.getInstance().decodeFile(filePath, options, mime);
        } else {
            LoggerBase.e(TAG, "getBitmapAfterDecodeFile# Fail exists: ");
        }

        return bitmap;
    }

    private static Bitmap getBitmapAfterDecodeFileWithUri(Context context, Uri uri, String mime) {
        String uriPath = uri.getPath();
        if (uriPath == null) {
            return null;
        }

        boolean isFileExist = ExceptionLogger.isFileExist(uriPath);
        ComposerLogger.logDebugFlag("getBitmapFromFile# uri get path is exists: ", isFileExist, TAG);

        if (!isFileExist) {
            uriPath = uri.toString().replace("file://", "");
            LoggerBase.i(TAG, "getBitmapFromFile# retry with undecoded uri");

            boolean isStringFileExist = ExceptionLogger.isFileExist(uriPath);
            ComposerLogger.logDebugFlag("getBitmapFromFile# uri get string is exists: ", isStringFileExist, TAG);
            if (!isStringFileExist) {
                return null;
            }
        }

        //decode file
        return getBitmapAfterDecodeFile(context, uriPath, mime);
    }

    /**
     * Runs the HTTP fetch on an executor created for this call and waits at most three times
     * connectionTime. With the 5000 ms passed by getBitmapFromUri, a TimeoutException reaches the
     * caller after 15000 ms. Errors inside the task are logged and become a null result. The
     * finally block shuts the pool down on every path, which stops new work but does not cancel a
     * task still running after a timeout.
     */
    @Nullable
    private static Bitmap getBitmapFromHttpUri(final String uri, final String mime, final int connectionTime) throws InterruptedException, ExecutionException, TimeoutException {
        ExecutorService pool = ComposerLogger.createExecutor("getBitmapFromHttpUri");
        Bitmap bitmap;
        try {
            bitmap = pool.submit(new Callable<Bitmap>() {
                @Override
                public Bitmap call() {
                    Bitmap bitmap = null;
                    try {
                        bitmap = getBitmapFromHttpUriTimeout(uri, mime, connectionTime);
                    } catch (Throwable t) {
                        LoggerBase.e(TAG, "getBitmapFromHttpUri, " + t);
                    }

                    return bitmap;
                }
            }).get(connectionTime * 3L, TimeUnit.MILLISECONDS);
        } finally {
            pool.shutdown();
        }
        LoggerBase.i(TAG, "getBitmapFromHttpUri, bitmap byte: " + (bitmap == null ? "null" : bitmap.getByteCount()));
        return bitmap;
    }

    /**
     * Chooses a decoder by Uri scheme. Content and file sources are downsampled to the screen,
     * while HTTP and data: images get no sample size here. Any other scheme, null included, throws
     * a RuntimeException, which saveBitmapFromUri catches and turns into false.
     */
    @Nullable
    private static Bitmap getBitmapFromUri(Context context, Uri uri, String mime) throws InterruptedException, ExecutionException, TimeoutException {
        if (uri == null) {
            LoggerBase.e(TAG, "getBitmapFromUri, uri is null.");
            return null;
        }

        Bitmap bitmap;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            bitmap = getBitmapAfterDecodeStreamWithUri(context, uri, mime);
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            bitmap = getBitmapAfterDecodeFileWithUri(context, uri, mime);
        } else if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
            bitmap = getBitmapFromHttpUri(uri.toString(), mime, 5000);
        } else if (uri.toString().startsWith("data:image")) {
            // Keeps everything after the first comma, the Base64 payload of a data URI; with no
            // comma, indexOf gives -1 and the whole string is decoded. A malformed payload makes
            // Base64.decode throw IllegalArgumentException.
            String base64 = uri.toString().substring(uri.toString().indexOf(',') + 1);
            byte[] imageAsBytes = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        } else {
            throw new RuntimeException("no handle to get bitmap scheme : " + uri.getScheme());
        }

        if (bitmap == null) {
            LoggerBase.e(TAG, "getBitmapFromUri, bitmap is null");
        }

        return bitmap;
    }

    /**
     * Uses connectionTime as both the connect and read timeout and decodes the response body
     * straight from the stream. Any failure, including a malformed URL, is logged and yields null.
     * The connection is disconnected in finally whether or not decoding succeeded.
     */
    @Nullable
    private static Bitmap getBitmapFromHttpUriTimeout(String uri, String mime, int connectionTime) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(uri);
            connection = (HttpURLConnection) url.openConnection();

            if (connection == null) {
                return null;
            }

            connection.setConnectTimeout(connectionTime);
            connection.setReadTimeout(connectionTime);
            try (InputStream inputStream = connection.getInputStream()) {
                return BitmapCompat.getInstance().decodeStream(inputStream, null, mime);
            } catch (Exception e) {
                LoggerBase.e(TAG, "getBitmapFromHttpUriTimeout# e:", e);
                return null;
            }
        } catch (IOException e) {
            LoggerBase.e(TAG, "getBitmapFromHttpUriTimeout# ", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Decodes a content Uri in two passes over two separately opened streams, because the
     * bounds-only pass consumes the first one. For application/octet-stream the bounds pass is
     * skipped, so outWidth and outHeight stay 0 and the sample size comes out as 1. A stream that
     * cannot be opened, or any exception, gives null.
     */
    private static Bitmap getBitmapAfterDecodeStreamWithUri(Context context, Uri uri,
                                                            String mime) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        if (!"application/octet-stream".equals(mime)) {
            options.inJustDecodeBounds = true;

            try (InputStream is = context.getContentResolver().openInputStream(uri)) {
                if (is == null) {
                    LoggerBase.e(TAG, "getBitmapAfterDecodeStreamWithUri# can not open input stream. first");
                    return null;
                }
                BitmapFactory.decodeStream(is, null, options);
            } catch (Exception e) {
                LoggerBase.e(TAG, "getBitmapAfterDecodeStreamWithUri# first e:", e);
                return null;
            }
        }

        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is == null) {
                LoggerBase.e(TAG, "getBitmapAfterDecodeStreamWithUri# can not open input stream. second");
                return null;
            }
            LoggerBase.i(TAG, "getBitmapFromUri options"
                    + ", width: " + options.outWidth
                    + ", height: " + options.outHeight
            );
            options.inSampleSize = calculateInSampleSize(options, DisplayUtils.getScreenMinSize(context));
            options.inJustDecodeBounds = false;
            return BitmapCompat.getInstance().decodeStream(is, options, mime);
        } catch (Exception e) {
            LoggerBase.e(TAG, "getBitmapAfterDecodeStreamWithUri# second e:", e);
        }
        return null;
    }

    /**
     * Decodes the image at imageUri, fits it to the screen, applies its stored rotation and writes
     * it to filePath, returning whether the write succeeded. The file is PNG when the MIME type
     * contains png, otherwise JPEG, at quality 95. An IOException from the octet-stream copy
     * escapes as an unchecked RuntimeException rather than as false.
     */
    public static boolean saveBitmapFromUri(Context context, Uri imageUri, String mime,
                                            String filePath) {
        Bitmap bitmap;
        String savePath = "";
        boolean isTempSave = false;
        if ("application/octet-stream".equals(mime)) {
            savePath = context.getCacheDir() + "/" + "temporaryFile";
            File tempfile = new File(savePath);
            // Every octet-stream call uses the same cache path, so a leftover copy is removed
            // before copying; a failed delete is only logged.
            if(tempfile.exists() && !tempfile.delete()) {
                LoggerBase.e(TAG, "can't delete file");
            }
            try {
                BaseUtils.copyFileFromContentUri(imageUri, savePath);
                // A copy shorter than 10 bytes counts as a failed copy.
                if (!tempfile.exists() || tempfile.length() < 10) {
                    LoggerBase.e(TAG, "saveBitmapFromUri# Fail to save with application mimeType");
                    return false;
                }
                bitmap = getBitmapAfterDecodeFile(context, savePath, mime);
                isTempSave = true;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            try {
                bitmap = getBitmapFromUri(context, imageUri, mime);
            } catch (Exception e) {
                LoggerBase.e(TAG, "saveBitmapFromUri# Exception - " + e.getMessage());
                return false;
            }
        }

        if (bitmap == null) {
            LoggerBase.e(TAG, "saveBitmapFromUri# bitmap is null");
            return false;
        }

        bitmap = ImageUtils.resizeBitmapFitingToScreen(bitmap,
                UtilImage.getScreenMinSizeBetterThanGRACE(context));
        // Rotation is read from the source (the temp copy or the Uri), not from the decoded
        // bitmap, so this must run before the temp file is deleted below.
        Bitmap newbitmap =
                UtilImage.rotateBitmap(bitmap, isTempSave ? UtilImage.getImageRotation(savePath) : UtilImage.getImageRotation(context, imageUri));
        if (isTempSave) {
            File tempfile = new File(savePath);
            if (tempfile.exists() && !tempfile.delete()) {
                LoggerBase.e(TAG, "can't delete file");
            }
        }

        SepVersionLogger.logDebugBuilder(new StringBuilder("saveBitmapFromUri# path: ")
                .append(LoggerBase.getEncode(filePath))
                .append(" , width : ").append(newbitmap.getWidth())
                .append(" , height : ").append(newbitmap.getHeight())
                .append(" , mimeType :"), mime, TAG);

        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (!TextUtils.isEmpty(mime) && mime.contains("png")) {
            format = Bitmap.CompressFormat.PNG;
        }
        boolean result = ImageUtil.saveBitmapToFileCache(newbitmap, filePath, format, 95);
        // The rotated bitmap is recycled once written, so it must not be used after this point.
        newbitmap.recycle();

        return result;
    }

    /**
     * Stores the attachment under saveDirectory with a time-based file name and returns that path.
     * It returns an empty string when the MIME type is empty or unsupported, the content fails
     * validation, or saving fails. GIFs are copied by UriFileUtils without decoding; PNGs and
     * other accepted image types are re-encoded by saveBitmapFromUri. For example, image/jpeg ends
     * up as a .jpg file in JPEG format.
     */
    public static String saveImageFromUri(Context context, Uri attachmentUri, String mimeType, String saveDirectory) {
        boolean result;
        String savePath = "";

        if (TextUtils.isEmpty(mimeType)) {
            return savePath;
        } else if (mimeType.contains("gif")) {
            if (isValidGif(context, attachmentUri)) {
                savePath = saveDirectory + FileExtensions.getFileNameByTime("files", "gif");
                result = UriFileUtils.saveUriToFile(context, attachmentUri, savePath);
            } else {
                result = false;
            }
        } else if (mimeType.contains("png")) {
            if (isValidImage(context, attachmentUri)) {
                savePath = saveDirectory + FileExtensions.getFileNameByTime("files", "png");
                result = saveBitmapFromUri(context, attachmentUri, mimeType, savePath);
            } else {
                result = false;
            }
        } else if ((mimeType.startsWith("image/")
                || mimeType.equals(MediaStore.Images.Media.CONTENT_TYPE))
                && ImageUtil.isImageMimeType(mimeType)) {
            // PNG was handled above, so saveBitmapFromUri writes JPEG for every type reaching this
            // branch, matching the jpg name.
            if (isValidImage(context, attachmentUri)) {
                savePath = saveDirectory + FileExtensions.getFileNameByTime("files", "jpg");
                result = saveBitmapFromUri(context, attachmentUri, mimeType, savePath);
            } else {
                result = false;
            }
        } else {
            result = false;
            LoggerBase.e(TAG, "saveImageFromUri# not supported mime type. : " + mimeType);
        }
        LoggerBase.i(TAG, "saveImageFromUri# result:" + result + ", uri : " + LoggerBase.getEncode(attachmentUri.toString()));

        // savePath is assigned before saving, so this check keeps a path whose write failed from
        // being returned.
        return result ? savePath : "";
    }

    /**
     * Checks to see if the uri is valid
     */
    public static boolean isValidGif(Context context, Uri attachmentUri) {
        // GIFs get only the BitmapInspector check; the .dcf extension test in isValidImage is not
        // applied here.
        if (!BitmapInspector.isValid(context, attachmentUri)) {
            LoggerBase.e(TAG, "isValidGif# bitmap is not valid");
            return false;
        }
        return true;
    }

    /**
     * Rejects content that BitmapInspector finds invalid. It also rejects any Uri whose last path
     * segment ends in .dcf in any letter case, such as photo.DCF.
     */
    public static boolean isValidImage(Context context, Uri attachmentUri) {
        if (!BitmapInspector.isValid(context, attachmentUri)) {
            LoggerBase.e(TAG, "isValidImage# bitmap is not valid" + LoggerBase.getEncode(attachmentUri.toString()));
            return false;
        }

        String uriPath = attachmentUri.getLastPathSegment();
        if (uriPath != null && uriPath.toLowerCase().endsWith(".dcf")) {
            LoggerBase.e(TAG, "isValidImage# file format is unsupported. " + uriPath);
            return false;
        }

        return true;
    }
}
