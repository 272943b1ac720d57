/*
 * Static helpers that decode images from content URIs into bitmaps scaled and rotated to a target
 * width. They also read an image's bounds, orientation, display name and MIME type through the
 * content resolver and EXIF data, write orientation and a drawing marker back into EXIF, and
 * shrink image files to fit the screen. When asked, decodeImageScaledIf measures the width through
 * getActualImageWidth and getImageSize, picks a decode sample size with calculateInSampleSize,
 * then hands the bitmap to createRecycleBitmap for the final transform. lookupImageInfo merges
 * cursor columns, a document-provider lookup via getDataColumn and an EXIF fallback into one
 * Bundle, and isDrawingMemo uses it together with the EXIF Make tag that updateExifInterface
 * writes. No instance state is kept between calls.
 */
package com.samsung.android.support.senl.document.memoconverter.core;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.support.senl.document.delegator.AppDelegator;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Holds only constants and static methods; the private constructor stops instantiation.
 */
public final class ImageUtil {

    private static final String TAG = "ImageUtil";

    public static final int DEFAULT_JPEG_COMPRESS_LEVEL = 80;
    public static final String MIME_TYPE_JPEG = "image/jpeg";

    public static final String MIME_TYPE_WBMP = "image/vnd.wap.wbmp";

    /**
     * Lower bound for getScreenMinSize, so a narrow screen still yields at least this many pixels.
     */
    private static final int GRACE_WIDTH = 1440;


    public static final int MAX_IMAGE_SAVE_SIZE = 4096;

    private static final String DEFAULT_BLOB_EXTENSSION = ".blob";

    /**
     * Keys under which lookupImageInfo stores its results in the returned Bundle.
     */
    public static final String KEY_DISPLAYNAME = "ImageUtil_displayname";
    public static final String KEY_ORIENTATION = "ImageUtil_orientation";
    public static final String KEY_MIMETYPE = "ImageUtil_mimetype";

    /**
     * isDrawingMemo treats an image whose display name starts with this as a drawing memo.
     */
    public static final String MEMO_DRAWING_PREFIX = "MemoDraw_";
    /**
     * Written into the EXIF Make tag by updateExifInterface when isDrawing is set, and compared
     * against that tag by isDrawingMemo.
     */
    private static final String MEMO_DRAWING = "drawing_image";
    public static final int DRAWING_BORDER_WIDTH = 2;
    public static final String PNG_FILE_EXTENSION = ".png";

    private ImageUtil() {
        DocumentLogger.d(TAG, "ImageUtil");
    }

    /**
     * Decodes the image and rotates it by orientation degrees. Its effective width is the height
     * for a 90/270 rotation or a tall panorama. Wider images are scaled down to maxSize, and
     * narrower ones are scaled up only when unrotated. A width of -1 makes it measure the image
     * first. Throws IOException when nothing was decoded, including a null URI or context, a
     * SecurityException on opening, or undecodable data.
     */
    public static Bitmap decodeImageScaledIf(Context context, Uri imageUri, int width, int orientation, int maxSize) throws IOException {
        Bitmap bitmap = null;

        if (width == -1) {
            width = getActualImageWidth(context, imageUri, orientation);
        }

        BitmapFactory.Options option = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and drops alpha, halving memory compared with
        // ARGB_8888.
        option.inPreferredConfig = Bitmap.Config.RGB_565;

        // Decoding at a power-of-two reduction saves memory before the exact matrix scale below;
        // e.g. width 5000 with maxSize 1440 gives 2, so the decode is about 2500 wide. A width
        // below maxSize gives 0, which the decoder treats like 1.
        option.inSampleSize = calculateInSampleSize(width, maxSize);

        InputStream inputStream = null;
        try {
            if (imageUri != null && context != null) {
                inputStream = context.getContentResolver().openInputStream(imageUri);
            }
            if (inputStream != null) {
                DocumentLogger.d(TAG, "Uri=" + imageUri + ", size in bytes: " + inputStream.available());
                bitmap = BitmapFactory.decodeStream(inputStream, null, option);
            }
        } catch (SecurityException e) {
            DocumentLogger.e(TAG, " decodeImageScaledIf : ", e);
        } catch (IllegalArgumentException e) {
            DocumentLogger.e(TAG, " decodeImageScaledIf : ", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "decodeImageScaledIf()", e);
                }
            }
        }

        if (bitmap == null) {
            throw new IOException("fail to decode: " + imageUri);
        }

        int imageWidth = bitmap.getWidth();
        // For a 90 or 270 rotation, and for a panorama taller than it is wide, the height is the
        // side that must fit maxSize, so it stands in for the width.
        if (orientation == 90 || orientation == 270 ||
                (isPanorama(bitmap.getHeight(), bitmap.getWidth()) && bitmap.getHeight() > bitmap.getWidth())) {
            imageWidth = bitmap.getHeight();
        }
        // Any rotation, or a width above maxSize, goes through the matrix; a rotated image
        // narrower than maxSize is only rotated, never enlarged.
        if (orientation != 0 || imageWidth > maxSize) {
            Matrix matrix = new Matrix();
            if (imageWidth > maxSize) {
                // e.g. a decoded 2500x1875 image with maxSize 1440 gets result 0.576 and becomes
                // 1440x1080.
                float result = (float) maxSize / imageWidth;
                // If uniform scaling would shrink either side to a pixel or less, only one axis is
                // scaled so the thin side is not collapsed further.
                if (bitmap.getWidth() * result > 1 && bitmap.getHeight() * result > 1) {
                    matrix.postScale(result, result);
                } else if (bitmap.getHeight() * result > 1) {
                    matrix.postScale(1, result);
                } else {
                    matrix.postScale(result, 1);
                }
            }
            // Rotation is applied after the scale, so the scale factors above act on the unrotated
            // axes.
            matrix.postRotate(orientation);
            bitmap = createRecycleBitmap(bitmap, matrix);

        } else if (imageWidth < maxSize) {
            // Only an unrotated image narrower than maxSize reaches here and is enlarged
            // uniformly, e.g. width 720 with maxSize 1440 doubles both sides; an image exactly
            // maxSize wide is returned as decoded.
            Matrix matrix = new Matrix();
            float result = (float) maxSize / imageWidth;
            matrix.postScale(result, result);
            bitmap = createRecycleBitmap(bitmap, matrix);
        }

        DocumentLogger.d(TAG, "decodeImageScaledIf() width=" + imageWidth);

        return bitmap;
    }

    /**
     * Compares the longer side to the shorter regardless of argument order; e.g. 3000 and 1000
     * give 3.0, a panorama, while 2000 and 1000 give exactly 2 and do not count.
     */
    private static boolean isPanorama(final int src, final int dst) {
        float off;
        if (src > dst) {
            off = (float) src / dst;
        } else {
            off = (float) dst / src;
        }

        // if max:min ratio greater than 2, it is panorama image
        return (off > 2);
    }

    /**
     * Returns a filtered copy of bitmap transformed by matrix and recycles the input, so callers
     * must drop their reference to the argument and use only the returned bitmap; a null input
     * yields null.
     */
    public static Bitmap createRecycleBitmap(Bitmap bitmap, Matrix matrix) {
        Bitmap output = null;
        try {
            if (bitmap != null) {
                output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                DocumentLogger.d(TAG, "decodeImageScaledIf() passed through post processing");
                bitmap.recycle();
            }
        } catch (NullPointerException e) {
            DocumentLogger.e(TAG, "NullPointerException", e);
        }
        return output;
    }

    /**
     * Returns image's actual pixel width, considering also its orientation.
     */
    public static int getActualImageWidth(Context context, Uri uri, int orientation) throws FileNotFoundException {
        // Reads bounds only, without decoding pixels, and takes the height for a 90 or 270
        // orientation, since those rotations turn height into width.
        BitmapFactory.Options options = getImageSize(context, uri);
        int width = options.outWidth;
        return (orientation == 90 || orientation == 270) ? options.outHeight : width;
    }

    /**
     * Returns image's actual pixel height, considering also its orientation.
     */
    public static int getActualImageHeight(Context context, Uri uri, int orientation) throws FileNotFoundException {
        // Mirror of getActualImageWidth: for a 90 or 270 orientation the stored width becomes the
        // displayed height.
        BitmapFactory.Options options = getImageSize(context, uri);
        int height = options.outHeight;
        return (orientation == 90 || orientation == 270) ? options.outWidth : height;
    }

    /**
     * Resolves mImageUri to an app-private file through AppDelegator and rewrites its EXIF
     * orientation from degrees; nothing happens when no file is found, and IOExceptions are only
     * logged.
     */
    public static void updateExifInterface(Context context, String mImageUri, int orientation, boolean isDrawing ) {
        File image = AppDelegator.getInstance().getPrivateFile(context, mImageUri);
        if(image == null){
            return;
        }
        String path = image.getAbsolutePath();
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // This raw-degree value is replaced by the EXIF code set below before saving, so only
            // the code is written.
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            if(isDrawing){
                exifInterface.setAttribute(ExifInterface.TAG_MAKE, MEMO_DRAWING);
            }

            String rotation;
            // Maps degrees to EXIF orientation codes; 0 and any value other than 90, 180 or 270
            // become ORIENTATION_UNDEFINED rather than ORIENTATION_NORMAL.
            switch (orientation) {
                case 90:
                    rotation = String.valueOf(ExifInterface.ORIENTATION_ROTATE_90);
                    break;
                case 180:
                    rotation = String.valueOf(ExifInterface.ORIENTATION_ROTATE_180);
                    break;
                case 270:
                    rotation = String.valueOf(ExifInterface.ORIENTATION_ROTATE_270);
                    break;
                case 0:
                default:
                    rotation = String.valueOf(ExifInterface.ORIENTATION_UNDEFINED);
                    break;
            }
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, rotation);
            // saveAttributes rewrites the file; until this call the attribute changes exist only
            // in memory.
            exifInterface.saveAttributes();

        } catch (IOException e) {
            DocumentLogger.e(TAG, "IOException :" + e);
        }
    }

    /**
     * With inJustDecodeBounds set, decodeStream fills only the out fields such as outWidth and
     * outHeight and allocates no pixels. A null context or URI, or a SecurityException, leaves the
     * options as created; a missing file surfaces as FileNotFoundException from openInputStream.
     */
    public static BitmapFactory.Options getImageSize(Context context, Uri uri) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        InputStream inputStream = null;
        try {
            if (uri != null && context != null) {
                inputStream = context.getContentResolver().openInputStream(uri);
            }
            if (inputStream != null) {
                BitmapFactory.decodeStream(inputStream, null, options);
            }
        } catch (SecurityException e) {
            DocumentLogger.e(TAG, " getImageSize : ", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "IOException Error", e);
                }
            }
        }

        return options;
    }

    /**
     * Finds the sample factor for an image of {@code size} pixels.
     *
     * @return largest power of 2 whose multiple of {@code targetSize} does not exceed {@code size},
     *         or 0 if {@code size} is smaller than {@code targetSize}
     */
    public static int calculateInSampleSize(int size, int targetSize) {
        // Doubles until targetSize times the factor exceeds size, then steps back once; e.g. size
        // 5000, targetSize 1440 tries 1 and 2 (quotients 3 and 1), stops at 4 (quotient 0) and
        // returns 2. A targetSize of 0 throws ArithmeticException on the first division.
        int inSampleSize = 1;
        while ((size / (targetSize * inSampleSize)) != 0) {
            inSampleSize <<= 1;
        }
        return inSampleSize >> 1;
    }

    /**
     * Get the smaller side of the device resolution, but no less than 1440.
     *
     * @return screen minimum size
     */
    public static int getScreenMinSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screenSize = new Point();
        // getRealSize reports the full display including system bars in the current rotation;
        // taking the minimum makes the result independent of rotation.
        display.getRealSize(screenSize);

        int minSize = Math.min(screenSize.x, screenSize.y);

        // e.g. a 1080x2340 display gives min 1080, raised to 1440; a 1600x2560 display gives 1600.
        return  Math.max(GRACE_WIDTH, minSize);
    }

    /**
     * Get image data column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Queries only the "_data" column and returns the first row's value; no row, a null cursor
        // or any exception gives null. The finally block closes the cursor even when the value is
        // returned from inside the try.
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            DocumentLogger.e(TAG, "getDataColumn() Exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns image orientation, display name and MIME type as a {@link Bundle}.
     */
    public static Bundle lookupImageInfo(Context context, Uri uri) {
        // The returned Bundle holds all three keys: orientation falls back to EXIF and then to 0,
        // the display name to the URI's last path segment, and the MIME type stays null when the
        // provider has none.
        Bundle data = new Bundle();
        // -1 marks an orientation not yet found, so the EXIF lookup further down runs only when
        // the provider supplied none.
        int orientation = -1;
        String displayName = null;
        String mimeType = null;
        context = context.getApplicationContext();
        Cursor cursor = null;
        String path = null;
        if ("content".equals(uri.getScheme()) && context != null) {
            try {
                try {
                    // Only the query is guarded here, so a failed query leaves cursor null and the
                    // method still falls through to the other lookups.
                    cursor = context.getContentResolver().query(uri, null, null, null, null);
                } catch (NullPointerException e) {
                    // A failing query is treated as no result
                } catch (SecurityException e) {
                    DocumentLogger.e(TAG, " lookupImageInfo : ", e);
                }
                if (cursor != null) {
                    // Only the first row is read, and each column is used only if the provider
                    // exposes it.
                    if (cursor.moveToNext()) {
                        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (idx != -1) {
                            path = cursor.getString(idx);
                        }
                        idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                        if (idx != -1) {
                            try {
                                orientation = Integer.parseInt(cursor.getString(idx));
                            } catch (NumberFormatException e) {
                                DocumentLogger.e(TAG, "orientation error", e);
                            }
                        }
                        idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                        if (idx != -1) {
                            displayName = cursor.getString(idx);
                        }
                        idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE);
                        if (idx != -1) {
                            mimeType = cursor.getString(idx);
                        }
                    }
                }
            } catch (SecurityException e) {
                DocumentLogger.e(TAG, "lookupImageInfo() uri: " + uri, e);
            } catch (SQLException e) {
                DocumentLogger.e(TAG, "lookupImageInfo() uri: " + uri, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }
        // For a media-documents URI the document ID has the form type:id; for the image type the
        // file path is looked up in MediaStore by that id, replacing any path found above.
        if (DocumentsContract.isDocumentUri(context, uri) && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            final String docId = DocumentsContract.getDocumentId(uri);
            final String[] split = docId.split(":");
            final String type = split[0];

            Uri baseUri = null;
            if ("image".equals(type)) {
                baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            path = getDataColumn(context, baseUri, "_id=?", new String[]{split[1]});
        }
        if (orientation == -1) {
            if (path != null) {
                try {
                    // A missing or non-numeric EXIF orientation makes Integer.parseInt throw
                    // inside setOrientation; that lands in this catch and yields 0.
                    orientation = setOrientation(path);
                } catch (Exception e) {
                    DocumentLogger.e(TAG, "orientation-ExifInterface", e);
                    orientation = 0;
                }
            } else {
                orientation = 0;
            }
        }
        if (displayName == null) {
            displayName = uri.getLastPathSegment();
        }
        data.putInt(KEY_ORIENTATION, orientation);
        data.putString(KEY_DISPLAYNAME, displayName);
        data.putString(KEY_MIMETYPE, mimeType);
        return data;
    }

    /**
     * Reads the EXIF orientation tag and converts it to degrees; mirrored and transposed codes map
     * to 0, and a missing tag makes Integer.parseInt throw, which the caller catches.
     */
    private static int setOrientation(String path) throws IOException {
        int orientation;
        ExifInterface exif = new ExifInterface(path);
        String exifInfo = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
        switch (Integer.parseInt(exifInfo)) {
            case ExifInterface.ORIENTATION_NORMAL:
                orientation = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = 270;
                break;
            default:
                orientation = 0;
                break;
        }
        return orientation;
    }

    /**
     * A URI counts as a drawing memo if its display name has MEMO_DRAWING_PREFIX. Otherwise it
     * counts if the app-private file named by its last path segment carries MEMO_DRAWING in the
     * EXIF Make tag, as set by updateExifInterface with isDrawing. A null URI or unreadable EXIF
     * gives false.
     */
    public static boolean isDrawingMemo(Context context,Uri imageUri) {
        boolean isDrawingMemo = false;

        if(imageUri != null) {
            String displayName = lookupImageInfo(context,imageUri).getString(KEY_DISPLAYNAME);
            if(displayName!=null && displayName.startsWith(MEMO_DRAWING_PREFIX)){
                isDrawingMemo = true;
            }

            if(!isDrawingMemo){
                String name = imageUri.getLastPathSegment();
                String path = AppDelegator.getInstance().getPrivateFile(context, name).getAbsolutePath();

                try {
                    ExifInterface exifInterface = new ExifInterface(path);
                    String make = exifInterface.getAttribute(ExifInterface.TAG_MAKE);

                    if(MEMO_DRAWING.equals(make)) {
                        isDrawingMemo = true;
                    }
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "isDrawingMemo()", e);
                }
            }
        }

        return isDrawingMemo;
    }

    /**
     * Returns the path of an image that fits both the screen and limitWidth, writing a resized
     * JPEG into the cache directory when needed and otherwise returning the original path.
     */
    public static String getResizedImagePathFitingToScreen(Context context, String orgImagePath, int limitWidth) {
        int screenMinSize = getScreenMinSize(context);

        int compareValue = screenMinSize;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // outWidth and outHeight become -1 when the file cannot be decoded, so for a non-negative
        // limitWidth neither check below triggers and the original path is returned.
        BitmapFactory.decodeFile(orgImagePath, options);

        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        boolean needImageResize = false;
        int dstWidth;
        int dstHeight;

        // First the shorter side is brought down to the screen's minimum size; e.g. 4000x3000 with
        // 1440 gives scale 0.48 and 1920x1440.
        if (Math.min(options.outHeight, options.outWidth) > compareValue) {
            needImageResize = true;
            float scale = (float) compareValue / Math.min(options.outHeight, options.outWidth);
            outWidth = (int) (outWidth * scale);
            outHeight = (int) (outHeight * scale);
            dstWidth = outWidth;
            dstHeight = outHeight;
        } else {
            dstWidth = options.outWidth;
            dstHeight = options.outHeight;
        }

        // Then the longer side, after that first step, is capped at limitWidth; with limitWidth
        // 1600 the 1920x1440 result becomes 1600x1200, while 2048 leaves it as is. The int casts
        // truncate.
        if (Math.max(outWidth, outHeight) > limitWidth) {
            needImageResize = true;
            float scale = (float) limitWidth / Math.max(outWidth, outHeight);
            outWidth = (int) (outWidth * scale);
            outHeight = (int) (outHeight * scale);
            dstWidth = outWidth;
            dstHeight = outHeight;
        }

        if (needImageResize) {
            DocumentLogger.i(TAG, "getResizeImagePathFitingToScreen : " + options.outWidth + "/" + options.outHeight + " to " + outWidth + "/" + outHeight);
            Bitmap orgBitmap = BitmapFactory.decodeFile(orgImagePath);
            // A failed full decode is thrown as a RuntimeException instead of falling back to the
            // original path.
            if (orgBitmap == null) {
                throw new RuntimeException("getResizedImagePathFitingToScreen - orgBitmap is null , " + orgImagePath);
            }
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(orgBitmap, dstWidth, dstHeight, true);
            // The extension, dot included, comes from the original path, and the name depends on
            // the current time in milliseconds.
            String imageExt = orgImagePath.substring(orgImagePath.lastIndexOf("."));
            String destPath = context.getCacheDir() + "/scrapBook_resized_" + new Date().getTime() + imageExt;

            OutputStream outputStream = null;

            // If the write fails, the partial file is removed and the original path is returned.
            try {
                File file = new File(destPath);
                file.createNewFile();
                outputStream = new FileOutputStream(file);
                // compress reports failure by returning false, so it is turned into an exception
                // to reach the cleanup in the catch.
                if (!resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                    throw new IOException("compress failed: " + destPath);
                }
                outputStream.flush();
            } catch (Exception e) {
                DocumentLogger.e(TAG, "Exception :" + e);
                new File(destPath).delete();
                destPath = orgImagePath;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        DocumentLogger.e(TAG, "Exception :" + e);
                    }
                }
            }

            // Both bitmaps are recycled whether or not the write succeeded, since only a file path
            // is returned.
            orgBitmap.recycle();
            resizedBitmap.recycle();

            DocumentLogger.i(TAG, "getResizeImagePathFitingToScreen : " + destPath);
            return destPath;

        } else {
            return orgImagePath;
        }
    }
}
