/*
 * Wraps an SQLiteConstraintException by copying only its message; getMessage returns that message
 * as is, and toString returns an empty string when it is null.
 */
package com.samsung.android.support.senl.nt.data.common.exceptions;

import android.database.sqlite.SQLiteConstraintException;

import androidx.annotation.NonNull;

public class NotesSQLiteConstraintException extends Exception {
    final String errorMsg;

    public NotesSQLiteConstraintException(SQLiteConstraintException exception) {
        errorMsg = exception.getMessage();
    }

    @Override
    public String getMessage() {
        return errorMsg;
    }

    @NonNull
    @Override
    public String toString() {
        return errorMsg == null ? "" : errorMsg;
    }
}
