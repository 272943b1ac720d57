package com.samsung.android.app.notes.sync.contentsharing.sharelogic;

import java.util.ArrayList;
import java.util.List;

import app.sync.misc.MultiTypeHolder;
import shareerror.ShareErrorItem;
import shareevents.GcsSpaceProgressListener;

/**
 * Tells the listeners of a shared-space delete (kind 0) or import (kind 1), on the main thread,
 * that it ended with the first error of the list.
 */
public class NotifyErrorTask implements Runnable {
    private final MultiTypeHolder mHolder;
    private final int mKind;
    private final String mText;
    private final ArrayList mErrors;

    public NotifyErrorTask(MultiTypeHolder holder, int kind, String text, ArrayList errors) {
        mHolder = holder;
        mKind = kind;
        mText = text;
        mErrors = errors;
    }

    @Override
    public void run() {
        if (mErrors == null || mErrors.isEmpty()) {
            return;
        }
        int code = ((ShareErrorItem) mErrors.get(0)).error.code;
        List<GcsSpaceProgressListener> listeners = mKind == 0 ? MdeDeleteLogic.listeners : MdeImportLogic.listeners;
        synchronized (listeners) {
            for (GcsSpaceProgressListener listener : new ArrayList<>(listeners)) {
                listener.onEnded(mText, code);
            }
        }
    }
}
