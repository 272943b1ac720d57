/*
 * Holds one query row pairing a category's UUID column with its serverTimestamp column; the
 * constructor takes the time first, then the UUID.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entry;

import androidx.room.ColumnInfo;

public class CategoryTimeTuple {
    @ColumnInfo(name = "UUID")
    public String categoryUuid;
    @ColumnInfo(name = "serverTimestamp")
    public Long time;

    public CategoryTimeTuple(Long time, String categoryUuid) {
        this.time = time;
        this.categoryUuid = categoryUuid;
    }
}
