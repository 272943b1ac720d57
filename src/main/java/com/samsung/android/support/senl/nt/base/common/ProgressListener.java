package com.samsung.android.support.senl.nt.base.common;

/**
 * Told when a long-running job such as the note migration starts, moves on and ends.
 */
public interface ProgressListener {
    void onStart();

    void onProgress();

    void onEnd();
}
