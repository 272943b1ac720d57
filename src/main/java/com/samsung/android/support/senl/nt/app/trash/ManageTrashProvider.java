/*
 * Reports notes-trash details to other apps through ContentProvider.call. query, getType and
 * insert return null, and delete and update return 0. The method getTrashInfo returns a Bundle
 * whose keys are RequestType constant names. It holds the total size of the recycle-bin files as
 * both the internal and the app-data capacity, zero as the SD card capacity, and an intent action
 * for opening the trash. From UPSIDE_DOWN_CAKE onward it also holds the trash item count. Any
 * other method name returns null, and so does a null context.
 */
package com.samsung.android.support.senl.nt.app.trash;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesRecycleBinRepository;

import java.util.List;
import java.util.concurrent.ForkJoinPool;

public class ManageTrashProvider extends ContentProvider {
    private static final String TAG = "ManageTrashProvider";

    /**
     * The method name and the enum constant names are the contract with callers. Reply keys come
     * from name(), so renaming a constant changes a key that callers read.
     */
    public interface ManageTrash {
        String GET_TRASH_INFO = "getTrashInfo";

        enum RequestType {
            TRASH_INTERNAL_CAPACITY,
            TRASH_SDCARD_CAPACITY,
            TRASH_INTENT_ACTION,
            TRASH_ITEM_COUNT,
            TRASH_APP_DATA_CAPACITY
        }
    }

    @Override
    public boolean onCreate() {
        MainLogger.d(TAG, "onCreate");
        // Returning true reports a successful load; no setup is needed because every request
        // builds its own repository.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s,
                        @Nullable String[] strings1, @Nullable String s1) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s,
                      @Nullable String[] strings) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        Context context = getContext();
        // getContext can return null, and in that case the caller gets no reply at all.
        if (context == null) {
            return null;
        }

        if (ManageTrash.GET_TRASH_INFO.equals(method)) {
            Bundle reply = new Bundle();

            long capacity;
            capacity = calculateRecycleBinStorage(context);
            reply.putLong(ManageTrash.RequestType.TRASH_INTERNAL_CAPACITY.name(), capacity);
            // The SD card capacity is always reported as 0.
            reply.putLong(ManageTrash.RequestType.TRASH_SDCARD_CAPACITY.name(), 0);
            // The app-data key repeats the same recycle-bin size as the internal key.
            reply.putLong(ManageTrash.RequestType.TRASH_APP_DATA_CAPACITY.name(), capacity);

            reply.putString(ManageTrash.RequestType.TRASH_INTENT_ACTION.name(),
                    "com.samsung.android.app.notes.ACTION_VIEW_TRASH");

            // On older releases the count key is left out entirely, so a caller using
            // Bundle.getInt gets its default value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                NotesRecycleBinRepository notesRecyclerRepository = NotesDataRepositoryFactory.newInstance(context)
                        .createNotesRecycleBinRepository();
                reply.putInt(ManageTrash.RequestType.TRASH_ITEM_COUNT.name(), notesRecyclerRepository.getItemCount());
            }

            return reply;
        }

        return null;
    }

    /**
     * Sums the sizes of all recycle-bin file paths by running StorageUtils.GetSdocStorageTask in a
     * new ForkJoinPool. It returns 0 when the task throws a RuntimeException, after logging it.
     */
    private long calculateRecycleBinStorage(@NonNull Context context) {
        NotesRecycleBinRepository notesRecyclerRepository = NotesDataRepositoryFactory.newInstance(context)
                .createNotesRecycleBinRepository();
        List<String> file = notesRecyclerRepository.getAllFilePathsInRecycleBin();
        long size = 0;
        try {
            // ForkJoinPool.invoke blocks until the task finishes and rethrows any unchecked
            // exception from the task, which the catch below handles.
            size = new ForkJoinPool().invoke(new StorageUtils.GetSdocStorageTask(file));
        } catch (RuntimeException e) {
            MainLogger.e(TAG, "RuntimeException" + e.getMessage());
        }
        return size;
    }

}
