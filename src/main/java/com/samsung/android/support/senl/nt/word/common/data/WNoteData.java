/*
 * Wraps a SpenWNote with accessors that tolerate a null note, returning 0 for sizes and counts and
 * null for pages. It also owns a NoteCaptureControl, built in the constructor and closed by
 * release.
 */
package com.samsung.android.support.senl.nt.word.common.data;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.base.common.NoteCaptureControl;

import java.util.ArrayList;

public class WNoteData {
    public static final int DEFAULT_FONT_SIZE = 15;

    private final Context mContext;
    private final NoteCaptureControl mCaptureEngine;
    private final SpenWNote mSpenWNote;

    public WNoteData(Context context, SpenWNote spenWNote, boolean firstFlag, boolean secondFlag) {
        this.mContext = context;
        this.mSpenWNote = spenWNote;
        // Created here and closed only in release; getCaptureEngine keeps returning this same
        // instance even after that.
        this.mCaptureEngine = new NoteCaptureControl(context);
    }

    public NoteCaptureControl getCaptureEngine() {
        return this.mCaptureEngine;
    }

    public int getHeight() {
        SpenWNote spenWNote = this.mSpenWNote;
        if (spenWNote != null) {
            return spenWNote.getHeight();
        }
        return 0;
    }

    public ArrayList<SpenObjectBase> getObjectsPage(int i) {
        SpenWNote spenWNote = this.mSpenWNote;
        // Valid indices run from 0 to getPageCount() − 1; anything else, or a null note, gives
        // null instead of an exception.
        if (spenWNote == null || i >= spenWNote.getPageCount() || i < 0) {
            return null;
        }
        return this.mSpenWNote.getPage(i).getObjectList();
    }

    public SpenWPage getPage(int i) {
        SpenWNote spenWNote = this.mSpenWNote;
        if (spenWNote == null || i >= spenWNote.getPageCount() || i < 0) {
            return null;
        }
        return this.mSpenWNote.getPage(i);
    }

    public int getPageCount() {
        SpenWNote spenWNote = this.mSpenWNote;
        if (spenWNote != null) {
            return spenWNote.getPageCount();
        }
        return 0;
    }

    public SpenWNote getSpenWNoteP() {
        return this.mSpenWNote;
    }

    public int getWidth() {
        SpenWNote spenWNote = this.mSpenWNote;
        if (spenWNote != null) {
            return spenWNote.getWidth();
        }
        return 0;
    }

    /**
     * Calls the page directly, so spenWPage must be non-null.
     */
    public boolean hasPdf(SpenWPage spenWPage) {
        return spenWPage.hasPDF();
    }

    public void release() {
        this.mCaptureEngine.close();
    }
}
