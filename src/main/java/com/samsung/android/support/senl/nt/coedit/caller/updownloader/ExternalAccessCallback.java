/*
 * Receives the list of space ids that remain after filtering.
 */
package com.samsung.android.support.senl.nt.coedit.caller.updownloader;

import androidx.annotation.NonNull;

import java.util.List;

public interface ExternalAccessCallback {
    void filtered(@NonNull List<String> filteredSpaceIds);
}
