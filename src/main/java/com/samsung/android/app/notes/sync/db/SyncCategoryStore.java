package com.samsung.android.app.notes.sync.db;

import android.content.Context;

import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncCategoryTreeInfo;

import java.util.HashMap;

/** The local folders' sync entries that a down sync pass read once, by uuid. */
public class SyncCategoryStore {
    private final HashMap<String, SyncCategoryTreeInfo> mEntries;

    public SyncCategoryStore(Context context, HashMap entries) {
        mEntries = entries;
    }

    /** The entry, read from the database when the pass had none; null for a folder not here. */
    public SyncCategoryTreeInfo findCategory(String uuid) {
        SyncCategoryTreeInfo info = mEntries.get(uuid);
        if (info == null) {
            info = NotesDatabaseManager.getInstance().syncCategoryTreeDao().getSyncEntity(uuid);
            if (info != null) {
                mEntries.put(uuid, info);
            }
        }
        return info;
    }
}
