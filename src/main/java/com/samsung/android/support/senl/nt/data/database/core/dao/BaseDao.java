/*
 * Common base for Room DAOs: subclasses get insert, update and delete for one entity type, plus an
 * upsert built from them that tries an update first and inserts only when no row changed.
 */
package com.samsung.android.support.senl.nt.data.database.core.dao;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unused")
abstract public class BaseDao<Entity> {

    @Transaction
    public Pair<AtomicInteger, AtomicInteger> upsert(@NonNull Entity entity) {
        // First counts the insert path and second the update path; both start at zero, so exactly
        // one of them ends at 1.
        Pair<AtomicInteger, AtomicInteger> counter = Pair.create(new AtomicInteger(0), new AtomicInteger());
        if (update(entity) <= 0) {
            insert(entity);
            counter.first.incrementAndGet();
        } else {
            counter.second.incrementAndGet();
        }
        return counter;
    }

    @Transaction
    public void upsert(@NonNull Collection<? extends Entity> entities) {
        // Per-entity counters are discarded; only the writes themselves remain.
        for (Entity entity : entities) {
            upsert(entity);
        }
    }


    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insert(@NonNull Entity object);

    @Update
    public abstract int update(@NonNull Entity object);

    @Update
    public abstract int update(@NonNull Collection<? extends Entity> objects);

    @Delete
    public abstract int delete(@NonNull Entity object);

    @Delete
    public abstract int delete(@NonNull Collection<? extends Entity> object);
}
