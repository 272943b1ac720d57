/*
 * Room entity for the suggested_cover table, holding one state value per document, keyed by the
 * document UUID. The two-argument setState logs the new state and a caller label through
 * LoggerBase, then stores the value through the plain setter.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.CoverConstants;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

/**
 * onDelete 5 is Room's ForeignKey.CASCADE, so deleting the document row whose UUID matches
 * documentUUID also deletes this row.
 */
@Entity(tableName = "suggested_cover", foreignKeys = {@ForeignKey(entity = NotesDocumentEntity.class, parentColumns = {"UUID"}, childColumns = {"documentUUID"}, onDelete = 5)})
public class SuggestedCoverEntity {
    private static final String TAG = DataLogger.createTag("SuggestedCoverEntity");
    // As the primary key, documentUUID allows at most one row per document.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "documentUUID")
    private String docUuid = "";
    @ColumnInfo(name = "state", defaultValue = "0")
    private int state = 0;

    public void setState(@CoverConstants.SuggestedState int state) {
        this.state = state;
    }

    @NonNull
    public String getDocUuid() {
        return this.docUuid;
    }

    @CoverConstants.SuggestedState
    public int getState() {
        return this.state;
    }

    public void setDocUuid(@NonNull String docUuid) {
        this.docUuid = docUuid;
    }

    // The log is written before the change, so it records every requested value, even one equal to
    // the current state.
    public void setState(int state, String caller) {
        LoggerBase.d(TAG, "setState# state : " + state + ", caller : " + caller);
        setState(state);
    }
}
