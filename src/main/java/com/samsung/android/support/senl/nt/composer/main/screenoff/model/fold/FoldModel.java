/*
 * Forwards fold events to an IFoldModel callback, but only when FoldStateCompat reports fold type
 * 1. On any other fold type, construction and release do nothing. The constructor registers one
 * listener with the shared FoldStateCompat instance, and release must be called later to
 * unregister it. Only changes to the folded state reach the callback.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.fold;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.FoldStateCompat;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class FoldModel {
    private static final String TAG = SOLogger.createTag("FoldModel");
    private IFoldModel mFoldListener;
    private FoldStateCompat.FoldStateChangeListener mFoldStateListener;

    public FoldModel(IFoldModel foldListener) {
        LoggerBase.d(TAG, "FoldModel#");
        // Returning here leaves both fields null, so nothing is registered. release repeats the
        // same check before it touches the listener.
        if (FoldStateCompat.getInstance().getFoldType() != 1) {
            return;
        }

        mFoldListener = foldListener;

        mFoldStateListener = new FoldStateCompat.FoldStateChangeListener() {
            @Override
            public void onChanged(boolean folded) {
                ComposerLogger.logBoolean("onFoldStateChanged# ", folded, TAG);
                // An unfold arrives as false and is only logged, never forwarded.
                if (folded) {
                    mFoldListener.onFolded();
                }
            }
        };

        FoldStateCompat.getInstance().registerFoldStateListener(mFoldStateListener);
    }

    public void release() {
        LoggerBase.d(TAG, "release#");
        if (FoldStateCompat.getInstance().getFoldType() != 1) {
            return;
        }

        // The null check plus clearing the field makes a second release call do nothing instead of
        // unregistering twice.
        if (mFoldStateListener != null) {
            FoldStateCompat.getInstance().unregisterFoldStateListener(mFoldStateListener);
            mFoldStateListener = null;
        }
    }
}
