/*
 * Room result type that adds an integer state column, defaulting to 0, to the cover entity's
 * columns.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.tuple;

import androidx.room.ColumnInfo;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;

public class DocumentCoverStateTuple extends NotesDocumentCoverEntity {
    @ColumnInfo(name = "state", defaultValue = "0")
    public int state = 0;
}
