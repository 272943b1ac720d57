/*
 * Implements DocumentContract mostly by forwarding calls to the app's utility classes (CharUtils,
 * FileUtils, ImageUtils, LoggerBase, WDocUtils, DisplayUtils, PageCacheUtils, UUIDUtils), and
 * returns fixed values for lock types, init mode and compress quality. The image path runs
 * imageUtils_saveToCache, then saveToCache, saveToCacheDL and getCropBitmap. It cuts a rectangle
 * from the bitmap, writes it as a JPEG into the app's external files directory and returns that
 * File. makeWebCardData fills a SpenContentWeb from a TextCrawler link preview plus the metadata
 * item's image and HTML paths. The class holds no instance state, and its helpers are static.
 */
package com.samsung.android.support.senl.nt.composer.reflect;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;
import android.text.Spanned;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentWeb;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.web.LinkSourceContentVer3;
import com.samsung.android.support.senl.document.contract.DocumentContract;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.web.TextCrawler;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class DocumentContractImpl implements DocumentContract {

    /**
     * Assigned 0 in the static block below rather than at the declaration, so by Java rules it is
     * not a compile-time constant and other classes read it at run time instead of inlining it.
     */
    public final static int DEFAULT_MODE;

    private static final String TAG = Logger.createTag("DocumentContractImpl");

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * The four-argument form passes recycle as true. After a successful crop the source bitmap is
     * recycled. When the rectangle is out of range, the source comes back untouched.
     */
    private static Bitmap getCropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        return getCropBitmap(bitmap, x, y, width, height, true);
    }

    @Override
    public Spanned charUtils_fromHtml(String html) {
        return CharUtils.fromHtml(html);
    }

    /**
     * Returns false and does nothing with the editor, so nothing is committed through this call.
     */
    @Override
    public boolean detourUtils_commitEditor(SharedPreferences.Editor editor) {
        return false;
    }

    @Override
    public String fileUtils_logPath(String path) {
        return FileUtils.logPath(path);
    }

    /**
     * Returns null when external storage is not mounted or the crop or file step fails; otherwise
     * returns the written JPEG file.
     */
    @Override
    public File imageUtils_saveToCache(Context context, Bitmap bitmap, int x, int y, int width, int height) {
        return saveToCache(context, bitmap, x, y, width, height);
    }

    @Override
    public int getDocInitModeAppWidget() {
        return 2;
    }

    @Override
    public String getExtraValueLockConfirmed() {
        return "CONFIRMED_PASSWORD";
    }

    @Override
    public int getLockTypeSNB() {
        return 3;
    }

    @Override
    public int getLockTypeSPD() {
        return 2;
    }

    @Override
    public int getLockTypeTMEMO() {
        return 4;
    }

    @Override
    public int getMaxTextureSize() {
        return ImageUtils.getMaxTextureSize();
    }

    @Override
    public String getNoteFilePath(Context context) {
        return WDocUtils.getNoteFilePath(context);
    }

    /**
     * The directory path comes from PageCacheUtils through the application context, so no Activity
     * is held. The File is only a path object, and nothing is created on disk here.
     */
    @Override
    public File getPrivateFile(Context context, String path) {
        String dirPath = PageCacheUtils.getMainCacheDirectory(context.getApplicationContext(), path);
        File file = new File(dirPath);
        return file;
    }

    @Override
    public Rect getScreenDimension(Context context) {
        return DisplayUtils.getScreenDimension(context);
    }

    /**
     * A fixed value handed to callers; saveToCacheDL does not use it and compresses at 100.
     */
    @Override
    public int getThumbnailCompressQuality() {
        return 95;
    }

    /**
     * Always reports true; nothing is checked.
     */
    @Override
    public boolean isAllActivityFinished() {
        return true;
    }

    @Override
    public void logger_d(String tag, String msg) {
        LoggerBase.d(tag, msg);
    }

    @Override
    public void logger_e(String tag, String msg) {
        LoggerBase.e(tag, msg);
    }

    @Override
    public void logger_e(String tag, String msg, Throwable t) {
        LoggerBase.e(tag, msg, t);
    }

    @Override
    public String logger_getEncode(String key) {
        return LoggerBase.getEncode(key);
    }

    @Override
    public String logger_getLogFilePath(Context context) {
        return LoggerBase.getLogFilePath(context);
    }

    @Override
    public void logger_i(String tag, String msg) {
        LoggerBase.i(tag, msg);
    }

    /**
     * Changes webContent in place. metaDataItem must be non-null and must have an image file,
     * because getImageFile().curFullPath is read without a null check.
     */
    @Override
    public void makeWebCardData(SpenContentWeb webContent, MemoMetaDataItem metaDataItem) {
        String uri = metaDataItem.getURL();
        TextCrawler textCrawler = new TextCrawler();
        // The preview object is used without a null check, so makePreview must return one; its
        // title and description may still be null.
        LinkSourceContentVer3 contentVer2 = textCrawler.makePreview(uri);
        String title = contentVer2.getTitle();
        if (title == null) {
            title = "";
        }
        // A null or empty description becomes an empty body, so fromHtml always receives a
        // non-null string.
        String body;
        String desc = contentVer2.getDescription();
        if (!TextUtils.isEmpty(desc)) {
            body = desc;
        } else {
            body = "";
        }
        // The body is parsed as HTML, and only the plain text of the resulting Spanned is stored,
        // so markup does not reach the card.
        webContent.setBody(CharUtils.fromHtml(body).toString());
        webContent.setTitle(title);
        webContent.setThumbnailPath(metaDataItem.getImageFile().curFullPath);
        // State and image type are fixed codes set on every card built here.
        webContent.setState(4);
        webContent.setImageTypeId(1);
        webContent.setUri(metaDataItem.getURL());

        // An HTML file is attached only when the item has a scrapbook path; otherwise the card has
        // no HTML attachment.
        String attachedHTMLPath = metaDataItem.getScrapBookHTMLPath();
        if (attachedHTMLPath != null) {
            webContent.attachHTMLFile(attachedHTMLPath);
        }
    }

    @Override
    public String newUUID(Context context) {
        // Passes the application context so the utility never keeps the caller's context.
        return UUIDUtils.newUUID(context.getApplicationContext());
    }

    /**
     * Cuts the rectangle (x, y, width, height) out of bitmap, which must fit inside it: x + width
     * may not exceed the width and y + height may not exceed the height. For a 100x80 bitmap, x=10
     * and width=100 gives 110 > 100, so the error is logged and the original bitmap is returned
     * unchanged and not recycled. With x=10 and width=90 a new bitmap is made, and the source is
     * recycled if recycle is true.
     */
    private static Bitmap getCropBitmap(Bitmap bitmap, int x, int y, int width, int height, boolean recycle) {
        Bitmap out = null;
        LoggerBase.d(TAG, "getCropBitmap w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
        LoggerBase.d(TAG, "getCropBitmap " + x + " " + y + " " + width + " " + height);

        String message = "";
        boolean possible = true;

        if ((x + width > bitmap.getWidth())) {
            message = "left + width must be <= bitmap.width()";
            possible = false;
        } else if (y + height > bitmap.getHeight()) {
            message = "y + height must be <= bitmap.height()";
            possible = false;
        } else {
            // An identity Matrix with filter false copies the pixels without scaling or smoothing.
            out = Bitmap.createBitmap(bitmap, x, y, width, height, new Matrix(), false);
            if (recycle) {
                bitmap.recycle();
            }
        }
        // The fallback hands back the input bitmap itself, so the caller always gets a bitmap,
        // cropped or not.
        if (!possible) {
            LoggerBase.e(TAG, message);
            out = bitmap;
        }
        return out;
    }

    /**
     * Compares the storage state with "mounted" and writes only then. In any other state it
     * returns null before cropping, so the bitmap is left as it was.
     */
    private static File saveToCache(Context context, Bitmap bitmap, int x, int y, int width, int height) {
        return "mounted".equals(Environment.getExternalStorageState()) ? saveToCacheDL(context, bitmap, x, y, width, height) : null;
    }

    /**
     * Crops the bitmap, then writes the crop as a JPEG at quality 100 into
     * getExternalFilesDir(null). The file is named from the current time in milliseconds plus
     * ".jpg", for example 123456789.jpg.
     */
    private static File saveToCacheDL(Context context, Bitmap bitmap, int x, int y, int width, int height) {
        FileOutputStream out;
        File imageFile;
        Bitmap cropBitmap = getCropBitmap(bitmap, x, y, width, height);
        if (cropBitmap == null) {
            return null;
        }
        out = null;
        String imageName = Long.toString(new Date().getTime());
        File imageDirPath = context.getExternalFilesDir(null);
        if (imageDirPath == null) {
            return null;
        }
        try {
            try {
                imageFile = new File(imageDirPath, imageName + ".jpg");
                out = new FileOutputStream(imageFile);
                // A false result from compress is only logged; the file is still returned,
                // possibly empty or partial.
                if (!cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    LoggerBase.d(TAG, "image not saved");
                }
                // Whichever branch getCropBitmap took, the caller's bitmap is recycled by the end
                // of a successful save. If the crop worked, the source was recycled in
                // getCropBitmap; if not, the returned original is recycled here.
                cropBitmap.recycle();
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        LoggerBase.d(TAG, "IOException");
                    }
                }
                return imageFile;
            } catch (IOException e) {
                LoggerBase.d(TAG, "Can't save image");
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e3) {
                        LoggerBase.d(TAG, "IOException");
                    }
                }
                return null;
            }
        } catch (Throwable throwable) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LoggerBase.d(TAG, "IOException");
                }
            }
            throw throwable;
        }
    }
}
