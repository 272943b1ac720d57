/*
 * Reports a snapshot result: either a completed path with a refresh flag, or the id of the note
 * that failed.
 */
package com.samsung.android.support.senl.ntnl.coedit;

import androidx.annotation.NonNull;

public interface SnapCallback {
    void onSnapCompleted(@NonNull final String path, boolean isRefresh);

    void onSnapError(@NonNull final String noteId);
}
