/*
 * Holds the options of one delete request: the delete type, the caller name used in logs, whether
 * expired-note deletion applies, and whether note files are removed.
 */
package com.samsung.android.support.senl.nt.data.resolver;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;

public class DeleteParam {
    @DeleteType
    private int mDeleteType;
    @NonNull
    private final String caller;
    private final boolean deleteExpiredNotes;
    private final boolean deleteFile;

    public DeleteParam(@DeleteType int deleteType, @NonNull String caller, boolean deleteExpiredNotes, boolean deleteFile) {
        mDeleteType = deleteType;
        this.caller = caller;
        this.deleteExpiredNotes = deleteExpiredNotes;
        this.deleteFile = deleteFile;
    }

    public String getCaller() {
        return caller;
    }

    public int getDeleteType() {
        return mDeleteType;
    }

    public boolean isDeleteExpiredNotes() {
        return deleteExpiredNotes;
    }

    public boolean isDeleteFile() {
        return deleteFile;
    }

    /**
     * The delete type is the only mutable field, so a delete routine can change the type of a
     * request it was given, in place.
     */
    public void setDeleteType(@DeleteType int deleteType) {
        mDeleteType = deleteType;
    }
}
