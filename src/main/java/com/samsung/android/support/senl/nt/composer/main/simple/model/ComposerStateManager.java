/*
 * Owns one ComposerState, writes it into a Bundle under ComposerState.KEY_STATE and replaces it
 * with the stored object on restore. A restored state is flagged ready to restore. Callers should
 * fetch it again through getComposerState after restoreState, because the object may differ from
 * the one they held.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.model;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ComposerStateManager {
    private static final String TAG = Logger.createTag("ComposerStateManager", "CV");

    private ComposerState mComposerState;

    public ComposerStateManager() {
        mComposerState = new ComposerState();
    }

    public ComposerState getComposerState() {
        return mComposerState;
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable(ComposerState.KEY_STATE, mComposerState);
    }

    /**
     * A Bundle without the key leaves the current state untouched; if the key maps to null, the
     * field becomes null and getComposerState returns null.
     */
    public void restoreState(@NonNull Bundle savedInstanceState) {
        String logMsg;

        if (!savedInstanceState.containsKey(ComposerState.KEY_STATE)) {
            logMsg = "restoreState# no data";
            LoggerBase.d(TAG, logMsg);
            return;
        }

        mComposerState = (ComposerState) savedInstanceState.getSerializable(ComposerState.KEY_STATE);

        if (mComposerState == null) {
            logMsg = "restoreState# empty data";
            LoggerBase.d(TAG, logMsg);
            return;
        }

        // Only a non-null restored state is flagged; a freshly built state keeps the flag false.
        mComposerState.setReadyRestore(true);
        logMsg = "restoreState# " + mComposerState;
        LoggerBase.d(TAG, logMsg);
    }
}
