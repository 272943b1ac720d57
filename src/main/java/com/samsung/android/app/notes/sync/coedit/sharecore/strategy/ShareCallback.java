package com.samsung.android.app.notes.sync.coedit.sharecore.strategy;

import java.util.ArrayList;

/**
 * Hears a co-edit share task: started, ended, and the errors it met.
 */
public interface ShareCallback {
    void onShareStarted();

    void onShareEnded2();

    void onShareErrors(ArrayList errors);
}
