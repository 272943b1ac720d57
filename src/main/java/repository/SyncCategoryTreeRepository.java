/*
 * Gives sync code the parent repository's category tree DAO under a sync-typed field.
 */
package repository;

import android.content.Context;

import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;

import categorytree.CategoryTreeRepository;

/**
 * The folders (category tree) as sync writes them.
 */
public class SyncCategoryTreeRepository extends CategoryTreeRepository {
    public final SyncCategoryTreeDao syncCategoryTreeDao;

    public SyncCategoryTreeRepository(Context context) {
        super(context);
        // The parent constructor sets categoryTreeDao, so this field can only be assigned after
        // super(context) has run.
        syncCategoryTreeDao = categoryTreeDao;
    }
}
