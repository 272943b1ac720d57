/*
 * Builds the drag payload for dragging notes out of the note list. getClipData resolves a cache
 * file path, creates the file if it is missing, records the given uuid and a content-provider Uri
 * for that file in static fields, and wraps that Uri in a ClipData item typed "application/sdoc".
 * The two getters return whatever the most recent successful getClipData call recorded.
 * clearNoteListTodDrag resets both fields to null and deletes the cache file. The static state is
 * shared by every caller, so a later drag overwrites an earlier one.
 */
package com.samsung.android.support.senl.nt.app.common.util;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.framework.provider.ClipDataContentProvider;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardCacheManager;

import java.io.File;
import java.io.IOException;

public class NoteListToDrag {

    private static final String TAG = "NoteListToDrag";
    public static final String NOTES_LIST_DRAG_LABEL = "notes_list_drag";
    /**
     * Set together with mFakedUriForNoteListToDrag in getUriForNoteListToDrag, and cleared
     * together with it in clearNoteListTodDrag.
     */
    private static String mUuidForNoteListToDrag;
    private static Uri mFakedUriForNoteListToDrag;

    public static void clearNoteListTodDrag(Context context) {
        mUuidForNoteListToDrag = null;
        mFakedUriForNoteListToDrag = null;

        String fileName = getNoteListToDragPath(context);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        File file = new File(fileName);
        // The exists check keeps an already absent file from logging a failed delete; only a file
        // that exists and cannot be removed is logged.
        if (file.exists() && !file.delete()) {
            MainLogger.e(TAG, "clearNoteListTodDrag# file is not successfully deleted");
        }

    }

    @NonNull
    public static ClipData getClipData(Context context, String uuid) {
        // The Uri can be null when no cache path is available, and the item is then built with a
        // null Uri.
        Uri uri = getUriForNoteListToDrag(context, uuid);
        ClipData.Item item = new ClipData.Item(uri);
        String[] mimeTypes = {"application/sdoc"};
        return new ClipData(NOTES_LIST_DRAG_LABEL, mimeTypes, item);
    }

    public static Uri getFakedUriForNoteListToDrag() {
        return mFakedUriForNoteListToDrag;
    }

    @Nullable
    private static String getNoteListToDragPath(Context context) {
        return ClipboardCacheManager.getClipboardFileName(context, "NotesList",
                "NotesList.sdocx");
    }

    private static Uri getUriForNoteListToDrag(Context context, String uuid) {
        String fileName = getNoteListToDragPath(context);
        if (TextUtils.isEmpty(fileName)) {
            // Returning here leaves both static fields as they were, so the getters can still
            // report the previous drag.
            return null;
        }

        File file = new File(fileName);
        if (!file.exists()) {
            try {
                // The boolean result of createNewFile is not checked, and an IOException is only
                // logged, so a Uri is still recorded and returned even when the file could not be
                // created.
                file.createNewFile();
            } catch (IOException e) {
                MainLogger.e(TAG, "getUriForNoteListToDrag# ", e);
            }
        }

        mUuidForNoteListToDrag = uuid;
        mFakedUriForNoteListToDrag = ClipDataContentProvider.getUri(fileName);
        return mFakedUriForNoteListToDrag;
    }

    public static String getUuidForNoteListToDrag() {
        return mUuidForNoteListToDrag;
    }
}
