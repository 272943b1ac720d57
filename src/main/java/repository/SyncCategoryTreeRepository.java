package repository;

import android.content.Context;

import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;

/**
 * The folders (category tree) as sync writes them.
 */
public class SyncCategoryTreeRepository {
    public final SyncCategoryTreeDao syncCategoryTreeDao;

    public SyncCategoryTreeRepository(Context context) {
        syncCategoryTreeDao = NotesDatabaseManager.getInstance().syncCategoryTreeDao();
    }
}
