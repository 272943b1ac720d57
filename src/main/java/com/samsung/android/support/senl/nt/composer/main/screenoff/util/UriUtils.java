/*
 * Static helpers for MediaStore content URIs. printMediaStore logs the encoded IDs of every row in
 * the primary external volume's Files collection. saveBitmapToUri inserts a new row there, writes
 * the bitmap into it as a JPEG, and returns the row's URI. deleteUri first logs the same ID list,
 * then deletes a URI only if DocumentFile reports that it exists. isUriForm is a plain text test
 * on the URI string.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.FileOutputStream;

import kotlin.collections.unsigned.AiNoticeCallback;

public class UriUtils {
    private static final String TAG = SOLogger.createTag("UriUtils");

    public static void printMediaStore(ContentResolver resolver) {
        // Returns at once in user mode, so the ID listing runs only outside user mode.
        if (DeviceInfo.isUserMode()) {
            return;
        }
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID};
        StringBuilder lId = new StringBuilder();
        // Queries only the _ID column of the whole collection, with no selection or sort order; a
        // null cursor ends the method quietly, and any exception is logged rather than thrown.
        try (Cursor cursor = resolver.query(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), projection, null, null, null)) {
            if (null == cursor) {
                return;
            }
            int columnIndexId = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            while (cursor.moveToNext()) {
                // Each ID is encoded and followed by ", ", so rows with IDs a, b and c log "a, b,
                // c, " with a trailing separator.
                lId.append(LoggerBase.getEncode(cursor.getString(columnIndexId))).append(", ");
            }
            LoggerBase.d(TAG, "printMediaStore# lId " + lId);
        } catch (Exception e) {
            AiNoticeCallback.logError(e, new StringBuilder("printMediaStore# "), TAG);
        }
    }

    public static Uri saveBitmapToUri(ContentResolver resolver, String uuid, Bitmap thumbImage) {
        Uri uri = null;
        // The same empty ContentValues is used for both the insert and the later update.
        ContentValues values = new ContentValues();

        uri = resolver.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);

        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w")) {
            if (pfd != null) {
                try (FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {
                    // Writes a JPEG at quality 100; try-with-resources closes both the stream and
                    // the descriptor, and write errors are only logged, so a failed write still
                    // returns the inserted URI.
                    thumbImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (Exception e) {
                    LoggerBase.e(TAG, "saveBitmapToUri# new FileOutputStream:" + e.getMessage());
                }
            }
        } catch (Exception e) {
            AiNoticeCallback.logError(e, new StringBuilder("saveBitmapToUri# openFileDescriptor:"), TAG);
        }

        // Callers get Uri.EMPTY instead of null when the insert returned no row.
        if (uri == null) {
            return Uri.EMPTY;
        }

        resolver.update(uri, values, null, null);
        LoggerBase.d(TAG, "saveBitmapToUri# uuid/uri " + LoggerBase.getEncode(uuid) + "/" + uri);
        return uri;
    }

    public static void deleteUri(ContentResolver resolver, String uri) {
        // Logs the media store IDs before deleting, subject to the user-mode check.
        printMediaStore(resolver);
        Context context = BaseUtils.getApplicationContext();
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(uri));

        if (documentFile == null) {
            return;
        }

        boolean exists = documentFile.exists();
        LoggerBase.d(TAG, "deleteUri# uri/exists" + LoggerBase.getEncode(uri) + "/" + exists);
        // Deletes only when DocumentFile sees the target; the string is parsed again for the
        // resolver call.
        if (exists) {
            resolver.delete(Uri.parse(uri), null, null);
        }
    }

    public static boolean isUriForm(String uri) {
        boolean result = uri.contains("//media");
        LoggerBase.d(TAG, "isUriForm# uri/result" + LoggerBase.getEncode(uri) + "/" + result);
        return result;
    }
}
