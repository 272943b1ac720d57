/*
 * Turns local file paths into content Uris. getFileProviderUri asks ShareFileProvider for one.
 * getMediaUri reuses the MediaStore row whose DATA column equals the path, or inserts a new row,
 * and then asks the media scanner to scan the file. The scan runs asynchronously, and its
 * callbacks only log.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;

public class UriHelper {
    private static final String TAG = Logger.createTag("UriHelper");
    public static final String SHARE_TAG = ".notes@share";

    @Nullable
    public static Uri getFileProviderUri(Context context, String filePath) {
        Uri uri = ShareFileProvider.getUri(context, filePath);
        // Logs the Uri only in encoded form.
        LoggerBase.d(TAG, "getFileProviderUri# uri: " + (uri == null ? null : LoggerBase.getEncode(uri.toString())));
        return uri;
    }

    public static Uri getMediaUri(Context context, Uri baseUri, String imagePath, @Nullable String mimeType) {
        return getMediaUri(context, baseUri, imagePath, mimeType, true);
    }

    public static Uri getMediaUri(Context context, Uri baseUri, String imagePath, @Nullable String mimeType, boolean addShareTag) {
        Uri retUri;
        String where = MediaStore.MediaColumns.DATA + "=? ";
        String[] projection = null;
        String[] args = new String[]{imagePath};

        // Selects rows whose DATA column equals the path. A null projection returns all columns,
        // and try-with-resources closes the cursor before the scan request.
        try (Cursor cursor = context.getContentResolver().query(baseUri, projection, where, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndexId = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                int imageId = cursor.getInt(columnIndexId);
                // Builds the row Uri from the base Uri and the first match's _ID, for example
                // base/42 for id 42.
                retUri = Uri.withAppendedPath(baseUri, String.valueOf(imageId));
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, imagePath);
                if (addShareTag) {
                    // Tags the new row's "name" column with SHARE_TAG unless the caller opts out.
                    values.put("name", SHARE_TAG);
                }
                if (!TextUtils.isEmpty(mimeType)) {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                }
                // ContentResolver.insert can return null, so callers of getMediaUri must handle a
                // null Uri.
                retUri = context.getContentResolver().insert(baseUri, values);
            }
        }
        // A scan is requested on both paths, whether the row was found or inserted.
        requestScanFile(context, imagePath, mimeType);
        return retUri;
    }

    public static void requestScanFile(Context context, String path, @Nullable String mimeType) {
        requestScanFile(context, new String[]{path}, new String[]{mimeType});
    }

    public static void requestScanFile(Context context, String[] paths, String[] mimeTypes) {
        LoggerBase.d(TAG, "requestScanFile, paths size : " +paths.length);
        // scanFile returns at once; completion arrives later on the client callback.
        MediaScannerConnection.scanFile(context, paths, mimeTypes,
                new MediaScannerConnection.MediaScannerConnectionClient() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        LoggerBase.d(TAG, "requestScanFile, onScanCompleted: " + (uri == null ? null : LoggerBase.getEncode(uri.toString())));
                    }

                    @Override
                    public void onMediaScannerConnected() {
                        LoggerBase.d(TAG, "requestScanFile, onMediaScannerConnected");
                    }
                });
    }
}
