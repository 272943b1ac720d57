/*
 * Callback pair for a note download: success with an agent id, or failure.
 */
package com.samsung.android.support.senl.nt.coedit.caller.updownloader;

import androidx.annotation.NonNull;

public interface DownloadNoteCallback {
    void onFinished(@NonNull final String agentId);

    void onFailed();
}
