/*
 * Wraps a SpenWNote given at construction so share code can fetch it through getNote. Both close
 * overloads only log that closing is skipped, the path version with the path encoded for logging,
 * and neither touches the wrapped note.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.share;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShareWNote {
    private static final String TAG = Logger.createTag("ShareWNote");
    private SpenWNote mSpenWNote;

    public void close() {
        LoggerBase.i(TAG, "close# skip");
    }

    public void close(String path) {
        LoggerBase.i(TAG, "close# skip : " + LoggerBase.getEncode(path));
    }

    public ShareWNote(SpenWNote mSpenWNote) {
        this.mSpenWNote = mSpenWNote;
    }

    public SpenWNote getNote() {
        return mSpenWNote;
    }
}
