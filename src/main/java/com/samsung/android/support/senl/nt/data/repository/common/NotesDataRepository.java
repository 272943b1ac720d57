/*
 * Base class for entity repositories. It fixes the context and database that every subclass works
 * with and declares the insert, update, delete and raw-query operations each must supply for one
 * entity type. Only insert and update declare InvalidParentFolderException, so callers handle that
 * exception only on those paths.
 */
package com.samsung.android.support.senl.nt.data.repository.common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import java.util.Collection;
import java.util.List;

@SuppressWarnings("unused")
public abstract class NotesDataRepository<Entity> {
    public static final String TAG = DataLogger.createTag("NotesDataRepository");
    
    private final Context mContext;
    private final NotesDatabase mDatabase;
    
    public NotesDataRepository(@NonNull Context context) {
        // Keeps the application context instead of the one passed in, so a repository does not
        // hold on to an Activity or other short-lived context.
        mContext = context.getApplicationContext();
        // Every repository uses the database returned by the NotesDatabaseManager singleton,
        // captured once here.
        mDatabase = NotesDatabaseManager.getInstance();
    }
    
    @NonNull
    public Context getContext() {
        return mContext;
    }
    
    @NonNull
    public NotesDatabase getDatabase() {
        return mDatabase;
    }
    
    public void runInTransaction(final Runnable runnable) {
        // A null runnable is ignored without opening a transaction.
        if (runnable == null) {
            return;
        }
        getDatabase().runInTransaction(runnable);
    }
    
    public abstract void insert(@NonNull final Collection<? extends Entity> entities) throws InvalidParentFolderException;
    
    public abstract void insert(@NonNull final Entity entity) throws InvalidParentFolderException;
    
    public abstract void update(@NonNull final Collection<? extends Entity> entities) throws InvalidParentFolderException;
    
    public abstract void update(@NonNull final Entity entity) throws InvalidParentFolderException;
    
    public abstract void delete(@NonNull final Collection<? extends Entity> entities);
    
    /**
     * Deletes by uuid strings instead of by entity objects, so callers need not load the entities
     * first.
     */
    public abstract void deleteByUuid(@NonNull final Collection<String> entities);
    
    public abstract void delete(@NonNull final Entity entity);
    
    public abstract void deleteByUuid(@NonNull final String targetUuid);
    
    public abstract List<Entity> rawQuery(@NonNull SimpleSQLiteQuery query);
    
}
