/*
 * Builds and resolves per-uuid cache paths under the app-private "attach" directory, and makes
 * square thumbnails for export. Paths nest as root/uuid, then root/uuid/size or root/uuid/folder.
 * Each level is made with a single mkdir, parent before child. A mkdir failure is only logged and
 * the path is still returned. getMainCacheDirectory picks the first existing file among thumbnail,
 * thumbnail_text and image in the uuid's mainlist folder. getExportThumbnailDirectory decodes that
 * file at half resolution and writes a square JPEG named export_thumbnail beside it.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;

import java.io.File;

public class PageCacheUtils {
    public static final String TAG = "PageCacheUtils";
    public static final String PAGE_CACHE_FOLDER = "thumbnail";
    /**
     * Type values for getExportThumbnailDirectory: THUMBNAIL_TAG keeps the decoded width as the
     * side length, while THUMBNAIL_FINDER halves it.
     */
    public static final int THUMBNAIL_TAG = 1;
    public static final int THUMBNAIL_FINDER = 2;
    private static final String CACHE_FOLDER = "attach";

    public static String getCacheDirectory(@NonNull Context context, @NonNull String uuid) {
        LoggerBase.d(TAG, "getCacheDirectory, uuid : " + uuid);
        return getCacheDirectory(context, uuid, true);
    }

    /**
     * With isCreate false, only the root/uuid string is built and the disk is not touched, so the
     * directory may not exist.
     */
    public static String getCacheDirectory(@NonNull Context context, @NonNull String uuid, boolean isCreate) {
        LoggerBase.d(TAG, "getCacheDirectory, uuid : " + uuid);

        String rootDirectory = getRootCacheDirectory(context);
        if (isCreate) {
            return makeCacheDirectory(rootDirectory, uuid);
        }
        return getCacheDirectoryPath(rootDirectory, uuid);
    }

    /**
     * Yields root/uuid/size, for example .../uuid/256, creating the uuid folder first and then the
     * size folder.
     */
    public static String getCacheDirectory(@NonNull Context context, @NonNull String uuid, int size) {
        LoggerBase.d(TAG, "getCacheDirectory, uuid : " + uuid);
        return makeCacheDirectory(getRootCacheDirectory(context), uuid, size);
    }

    /**
     * Creates root/uuid, then root/uuid/folderPath. Because mkdir makes only the last path
     * component, folderPath must be a single level or its parents must already exist.
     */
    public static String getCacheDirectory(@NonNull Context context, String uuid, String folderPath) {
        String dir = makeCacheDirectory(getRootCacheDirectory(context), uuid)
                + File.separator + folderPath;

        File sDir = new File(dir);
        if (!sDir.exists()) {
            if (!sDir.mkdir()) {
                LoggerBase.i(TAG, "getCacheDirectory, mkdir fail");
            }
        }
        LoggerBase.d(TAG, "getCacheDirectory, dir : " + dir);
        return dir;
    }

    private static String makeCacheDirectory(@NonNull String rootCacheDirectory, @NonNull String uuid) {
        String dir = getCacheDirectoryPath(rootCacheDirectory, uuid);

        // The root comes from Context.getDir, which creates it if needed, so one mkdir for the
        // uuid level is enough.
        File sDir = new File(dir);
        if (!sDir.exists()) {
            if (!sDir.mkdir()) {
                LoggerBase.i(TAG, "makeCacheDirectory, mkdir fail");
            }
        }
        LoggerBase.d(TAG, "makeCacheDirectory, dir : " + dir);
        return dir;
    }

    private static String getCacheDirectoryPath(@NonNull String rootCacheDirectory, @NonNull String uuid) {
        return rootCacheDirectory + File.separator + uuid;
    }

    private static String makeCacheDirectory(@NonNull String rootCacheDirectory, @NonNull String uuid, int size) {
        String dir = makeCacheDirectory(rootCacheDirectory, uuid) + File.separator + size;

        File sDir = new File(dir);
        if (!sDir.exists()) {
            if (!sDir.mkdir()) {
                LoggerBase.i(TAG, "makeCacheDirectory, mkdir fail");
            }
        }
        LoggerBase.d(TAG, "makeCacheDirectory, size : " + size + ", dir : " + dir);
        return dir;
    }

    /**
     * Fallback order is thumbnail, then thumbnail_text, then image, all in uuid/mainlist. If only
     * image exists, its path is returned. If none exists, the result is null. Calling this creates
     * the uuid and mainlist folders as a side effect.
     */
    public static String getMainCacheDirectory(Context context, String uuid) {
        String cacheDirectory = getCacheDirectory(context, uuid, "mainlist") + File.separator;

        String path = cacheDirectory + "thumbnail";
        if (!new File(path).exists()) {
            LoggerBase.d(TAG, "getMainCacheDirectory, main thumbnail file does not exist");
            path = cacheDirectory + "thumbnail_text";
            if (!new File(path).exists()) {
                LoggerBase.d(TAG, "getMainCacheDirectory, main text thumbnail file does not exist");
                path = cacheDirectory + "image";
                if (!new File(path).exists()) {
                    LoggerBase.d(TAG, "getMainCacheDirectory, image file does not exist");
                    path = null;
                }
            }
        }
        LoggerBase.d(TAG, "getMainCacheDirectory, dir : " + path);
        return path;
    }

    /**
     * Returns null when there is no source file or decoding fails. An inSampleSize of 2 halves
     * each dimension, so a 512x512 file decodes to 256x256. The decoded image is then copied into
     * a mutable ARGB_8888 bitmap.
     */
    public static String getExportThumbnailDirectory(Context context, String uuid, int type) {
        String cacheUri = getMainCacheDirectory(context, uuid);
        if (cacheUri == null) {
            return null;
        }
        String cacheDirectory = getCacheDirectory(context, uuid, "mainlist") + File.separator;

        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(cacheUri, options);
        if (decoded == null) {
            LoggerBase.i(TAG, "getExportThumbnailDirectory, decode fail");
            return null;
        }
        bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);

        // Only the width is used as the base side length. The height is compared against it in
        // getScaledThumbnail.
        int imageSize = bitmap.getWidth();
        int sizeStep = 1;
        switch (type) {
            case THUMBNAIL_FINDER:
                sizeStep = 2;
                break;
            case THUMBNAIL_TAG:
            default:
                break;
        }
        return getScaledThumbnail(context, bitmap, imageSize, sizeStep, cacheDirectory);
    }

    /**
     * The side is width / sizeStep; for example, width 256 with THUMBNAIL_FINDER gives 128. An
     * image shorter than it is wide is framed in a square by makeExportThumbnail. Otherwise it is
     * scaled straight to targetSize x targetSize, so a 256x400 image is squeezed to 128x128. This
     * path returns the file path whether or not makeJpg succeeded. The input bitmap is recycled,
     * so the caller must not use it afterwards.
     */
    private static String getScaledThumbnail(Context context, Bitmap bitmap, int imageSize, int sizeStep, String cacheDirectory) {
        int targetSize = imageSize / sizeStep;

        if (bitmap.getHeight() < imageSize) {
            return makeExportThumbnail(context, bitmap, targetSize, cacheDirectory);
        }

        String strBitmapCache = cacheDirectory + "export_thumbnail";
        Bitmap b = Bitmap.createScaledBitmap(bitmap, targetSize, targetSize, true);
        boolean result = ImageUtils.makeJpg(b, strBitmapCache,
                100, true);
        LoggerBase.d(TAG, (result ? "makeBitmap, success" : "makeBitmap, fail"));

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (!b.isRecycled()) {
            b.recycle();
        }
        return strBitmapCache;
    }

    public static String getCoverCacheDirectory(@NonNull Context context, String uuid) {
        String cacheDirectory = getCacheDirectory(context, uuid, "mainlist")
                + File.separator;
        return cacheDirectory + "cover";
    }

    public static String getCoverGridCacheDirectory(@NonNull Context context, String uuid) {
        String cacheDirectory = getCacheDirectory(context, uuid, "mainlist")
                + File.separator;
        return cacheDirectory + "cover_grid";
    }

    /**
     * getDir returns the app-private "attach" directory and creates it if absent, which is why
     * every other path here can start from it.
     */
    public static String getRootCacheDirectory(@NonNull Context context) {
        return context.getDir(CACHE_FOLDER, Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Renders the image off screen. A size x size FrameLayout filled with the default thumbnail
     * colour holds an ImageView of the same size. ImageView's default fit-centre scaling
     * letterboxes the image on that colour: a 256x128 image at step 1 becomes 256x256 with bands
     * above and below. The layout is measured EXACTLY and laid out again before drawing, so the
     * bitmap takes the measured size.
     */
    private static String makeExportThumbnail(Context context, Bitmap imageBitmap, int size, String cacheDirectory) {
        FrameLayout frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
        frameLayout.setLayoutParams(params);
        frameLayout.layout(0, 0, size, size);
        frameLayout.setBackgroundColor(context.getColor(R.color.mainlist_default_thumbnail_bg));

        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(imageBitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        imageView.setLayoutParams(layoutParams);
        frameLayout.addView(imageView);

        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        frameLayout.measure(spec, spec);
        frameLayout.layout(0, 0, frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight());
        Bitmap frameBitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);
        frameLayout.draw(canvas);

        //saveBitmap
        String strBitmapCache = cacheDirectory + "export_thumbnail";
        boolean result = ImageUtils.makeJpg(frameBitmap, strBitmapCache,
                100, true);
        // Unlike getScaledThumbnail, a failed JPEG write yields null here.
        strBitmapCache = result ? strBitmapCache : null;
        LoggerBase.d(TAG, (result ? "makeBitmap, success" : "makeBitmap, fail"));
        // The caller's bitmap is recycled as well as the frame bitmap, so neither can be used
        // after this call.
        if (!imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
        if (!frameBitmap.isRecycled()) {
            frameBitmap.recycle();
        }
        return strBitmapCache;
    }

    /**
     * Yields root/uuid/size/thumbnail, creating each level in order through getCacheDirectory and
     * then the final mkdir here.
     */
    public static String createPageThumbnailCacheDirectory(@NonNull Context context, @NonNull String uuid, int size) {
        // get cache path
        String path = getCacheDirectory(context, uuid, size)
                + File.separator
                + PageCacheUtils.PAGE_CACHE_FOLDER;
        File thumbPath = new File(path);
        if (!thumbPath.exists()) {
            if (!thumbPath.mkdir()) {
                LoggerBase.i(TAG, "createPageThumbnailCacheDirectory, mkdir fail");
            }
        }
        LoggerBase.d(TAG, "createPageThumbnailCacheDirectory, uuid : " + uuid
                + ", size : " + size + ", thumbPath : " + path);
        return path;
    }

}
