/*
 * Collects the outcome of a save through chained setters: whether the file was written, whether
 * the database was written, and any exception.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

import androidx.annotation.NonNull;

public class SaveResult {
    private boolean mIsFileSaved;
    /**
     * Stays null when the database step is not recorded; get() counts null as success while
     * isDBSaved() reports false, so a saved file with no DB flag gives get() true.
     */
    private Boolean mIsDBSaved;
    private Exception mException;

    public SaveResult setIsFileSaved(boolean isFileSaved) {
        mIsFileSaved = isFileSaved;
        return this;
    }

    public SaveResult setIsDBSaved(boolean isDBSaved) {
        mIsDBSaved = isDBSaved;
        return this;
    }

    public SaveResult setException(Exception exception) {
        mException = exception;
        return this;
    }

    public boolean get() {
        return mIsFileSaved && (mIsDBSaved == null || mIsDBSaved);
    }

    public boolean isFileSaved() {
        return mIsFileSaved;
    }

    public boolean isDBSaved() {
        return mIsDBSaved != null && mIsDBSaved;
    }

    /**
     * Falls back to a new RuntimeException carrying the given message when no exception was set.
     */
    public Exception getException(@NonNull String exceptionMessage) {
        return mException == null ? new RuntimeException(exceptionMessage) : mException;
    }
}
