/*
 * Receives one download outcome: space id, result string and success flag.
 */
package com.samsung.android.support.senl.nt.coedit.caller.updownloader;

import androidx.annotation.NonNull;

public interface DownloadResponse {
    void onCompleted(@NonNull String spaceId, @NonNull String ret, boolean success);
}
