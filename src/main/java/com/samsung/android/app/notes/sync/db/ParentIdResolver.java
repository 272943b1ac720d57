package com.samsung.android.app.notes.sync.db;

import android.text.TextUtils;

import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;

/** The local parent of a folder or note that the server places under a parent id. */
public final class ParentIdResolver {
    private ParentIdResolver() {
    }

    /**
     * No parent puts a normal item (isDeleted 0) under Uncategorized and a trashed one (2) in the
     * recycle bin; the server's top ("root") is no parent here; the old notes' ids "1" and "2"
     * become their folders of today.
     */
    public static String resolve(int isDeleted, String parentId) {
        if ("root".equals(parentId)) {
            return null;
        }
        if (TextUtils.isEmpty(parentId)) {
            return (isDeleted == 2 ? PredefinedCategory.RECYCLE_BIN : PredefinedCategory.UNCATEGORIZED).getUuid();
        }
        return PredefinedCategory.convertNewCategory(parentId);
    }
}
