/*
 * Runs a content provider whose only working operation is delete. A delete call on the expected
 * authority, from the secure folder package, with one or more paths in the selection arguments,
 * queues deletion of those notes on the I/O executor. delete returns SUCCESS as soon as the task
 * is queued, before any file is removed. Query, getType and insert return null, update returns 0,
 * and onCreate returns false.
 */
package com.samsung.android.support.senl.nt.model.securefolder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.securefolder.common.SecureFolderConstants;
import com.samsung.android.support.senl.nt.model.securefolder.domain.DeleteMovedNoteToSecureSpace;

import java.util.Arrays;

public class SecureFolderProvider extends ContentProvider {
    private static final String TAG = ModelLogger.createSecureFolderTag("SecureFolderProvider");
    /**
     * Return codes of delete. SUCCESS means the deletion task was handed to the executor, not that
     * it finished.
     */
    static final int SUCCESS = 1;
    static final int FAILED = 0;

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!SecureFolderConstants.AUTHORITY.equals(uri.getAuthority())) {
            LoggerBase.e(TAG, "delete, invalid authority");
            return FAILED;
        }

        // getCallingPackage reports the package of the app making this call, and only the secure
        // folder package is accepted.
        String caller = getCallingPackage();
        if (caller == null || !caller.equals(SecureFolderConstants.SECURE_FOLDER_PACKAGE)) {
            ComposerLogger.logWithValue("delete, invalid caller: ", caller, TAG);
            return FAILED;
        }

        // Each selection argument is taken as one file path, and the selection string itself is
        // never read.
        if (selectionArgs == null || selectionArgs.length == 0) {
            LoggerBase.e(TAG, "delete, invalid args");
            return FAILED;
        }

        deleteNotes(selectionArgs);
        return SUCCESS;
    }

    private void deleteNotes(String[] deletePaths) {
        Context context = getContext();
        // With no context the request is dropped here, yet delete has already decided to return
        // SUCCESS.
        if (context == null) {
            return;
        }
        // The task runs later on the I/O thread with the application context and a list view over
        // the caller's path array.
        DeleteMovedNoteToSecureSpace task = new DeleteMovedNoteToSecureSpace(context.getApplicationContext(), Arrays.asList(deletePaths));
        NotesDataTaskExecutor.getIOThreadExecutor().execute(task);
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
