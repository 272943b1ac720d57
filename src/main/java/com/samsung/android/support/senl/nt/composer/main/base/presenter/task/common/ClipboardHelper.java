/*
 * Helpers for putting images on the clipboard and classifying clipboard content. MIME types come
 * from the content resolver or from a file extension, with a HEIC fallback. createHtmlTextData
 * writes a bitmap into the clipboard cache through ClipboardCacheManager and wraps it in an HTML
 * clip item that also carries a backup path. ClipboardCacheManager leaves names containing the
 * clipdata_content prefix out of its trim count, and isPageData looks for the clipdata_page
 * prefix.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.framework.provider.ClipDataContentProvider;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.HtmlUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.ImageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ClipboardHelper {
    public static final String CLIPBOARD_HW_OBJECT_PREFIX = "clipdata_object";
    public static final String CLIPBOARD_CONTENT_PREFIX = "clipdata_content";
    public static final String CLIPBOARD_BODY_TEXT_PREFIX = "clipdata_bodytext";
    public static final String CLIPBOARD_PAGE_PREFIX = "clipdata_page";

    /**
     * Used only when MimeTypeMap returns null for the heic extension.
     */
    private static final String MIMETYPE_IMAGE_HEIC = "image/heic";
    private static final String FILEEXTENSION_IMAGE_HEIC = "heic";

    private static final String TAG = Logger.createTag("ClipboardHelper");

    public static String getMimeType(Context context, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }

        String mime = null;
        if (contentUri.getScheme() != null && contentUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            mime = context.getContentResolver().getType(contentUri);
        }

        if (mime != null) {
            return mime;
        }

        String path = contentUri.toString();
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (TextUtils.isEmpty(extension)) {
            extension = FileUtils.getFileExt(path);
        }

        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if (type == null && extension.toLowerCase().equals(FILEEXTENSION_IMAGE_HEIC)) {
            type = MIMETYPE_IMAGE_HEIC;
        }
        return type;
    }

    /**
     * Same extension lookup for a bare file name; a null or empty name gives null.
     */
    public static String getMimeType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        String extension = FileUtils.getFileExt(fileName).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null && FILEEXTENSION_IMAGE_HEIC.equals(extension)) {
            type = MIMETYPE_IMAGE_HEIC;
        }
        return type;
    }

    /**
     * Returns the clip item, whose plain text is empty and whose HTML and URI point at the cached
     * JPEG, paired with the backup path appended to that HTML.
     */
    public static Pair<ClipData.Item, String> createHtmlTextData(Context context, Bitmap bitmap, String clipTemplatePath, String prefix) {
        String cachedImageName = "1.jpg";
        // Append cached image file to html content
        String imageCacheFile = ClipboardCacheManager.getClipboardFileName(context, prefix, cachedImageName);
        // Uses the fixed name 1.jpg, so calls with the same prefix target the same file; the image
        // is saved as JPEG at quality 95.
        ImageUtil.saveBitmapToFileCache(bitmap, imageCacheFile, Bitmap.CompressFormat.JPEG, 95);

        // A single space carries the ImageSpan so the HTML conversion has a character to attach
        // the image to; trimming leaves the plain text empty.
        SpannableString spanString = new SpannableString(" ");
        Uri uri = ClipDataContentProvider.getUri(imageCacheFile);

        ImageSpan imageSpan = new ImageSpan(context, uri);
        spanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String text = spanString.toString().trim();
        String imageHtml = toHtml(spanString);
        String clipboardBackUpPath = ClipDataBackupPath.getClipDataBackupPath(clipTemplatePath);
        // The backup path goes after the image markup, and ClipboardCacheManager later passes clip
        // HTML to ClipDataBackupPath.getBackupPathFromHtml to find the files it must keep.
        String html = imageHtml + clipboardBackUpPath;
        // Matches only markup written exactly as <img src=, and caps the image at its container's
        // width.
        html = html.replace("<img src=", "<img style=\"max-width: 100%;\" src=");
        return new Pair<>(new ClipData.Item(text, html, null, uri), clipboardBackUpPath);
    }

    /**
     * Reads DISPLAY_NAME and returns its lowercased extension. Returns null when there is no row,
     * the name is empty, or the query throws.
     */
    public static String getFileExtensionFromUri(Context context, Uri uri) {
        String extension = null;
        String[] projection = new String[]{MediaStore.MediaColumns.DISPLAY_NAME};

        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameCol = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                String displayName = cursor.getString(nameCol);
                LoggerBase.i(TAG, "createContentFromCDCP# displayName =" + LoggerBase.getEncode(displayName));
                if (!TextUtils.isEmpty(displayName)) {
                    extension = FileUtils.getFileExt(displayName).toLowerCase();
                }
            }

        } catch (Exception e) {
            LoggerBase.e(TAG, "createContentFromCDCP# uri=" + LoggerBase.getEncode(uri.toString()) + " e=" + e);
        }

        return extension;
    }

    /**
     * True when the value contains clipdata_page anywhere, for example a path or name built with
     * CLIPBOARD_PAGE_PREFIX.
     */
    public static boolean isPageData(String val) {
        if (TextUtils.isEmpty(val)) {
            return false;
        }
        return val.contains(CLIPBOARD_PAGE_PREFIX);
    }

    public static String toHtml(Spanned text) {
        return HtmlUtils.toHtml(text);
    }
}
