package com.samsung.android.penengine;

import android.graphics.RectF;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentHandWriting;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the pen engine (see PenEngine): an SDoc handwriting item, its attached note file
 * (a note document), bounds, canvas type and background colour, and the note document opened
 * from that file (kept in memory only).
 */
@Implements(value = SpenContentHandWriting.class, isInAndroidSdk = false)
public class ShadowSpenContentHandWriting extends ShadowSpenContentBase {
    private String mFile;
    private RectF mObjectRect;
    private int mCanvasType;
    private int mBackgroundColor;
    private SpenNoteDoc mNoteDoc;

    @Implementation
    protected boolean ContentHandWriting_init(int handle) {
        return true;
    }

    @Implementation
    protected boolean ContentHandWriting_init2(int handle, int canvasType) {
        mCanvasType = canvasType;
        return true;
    }

    @Implementation
    protected boolean ContentHandWriting_copy(int handle, int sourceHandle, SpenContentBase source) {
        ShadowSpenContentHandWriting handWriting = shadowOf(source);
        if (handWriting == null) {
            return false;
        }
        copyFrom(handWriting);
        mFile = handWriting.mFile;
        mObjectRect = handWriting.mObjectRect == null ? null : new RectF(handWriting.mObjectRect);
        mCanvasType = handWriting.mCanvasType;
        mBackgroundColor = handWriting.mBackgroundColor;
        return true;
    }

    @Implementation
    protected boolean ContentHandWriting_attachFile(int handle, String path) {
        mFile = path;
        return changed();
    }

    @Implementation
    protected String ContentHandWriting_getAttachedFile(int handle) {
        return mFile;
    }

    /** Opens the attached note file as a note document; error 11 when it can not be read. */
    @Implementation
    protected SpenNoteDoc ContentHandWriting_createNoteDoc(int handle, int width, int height) {
        if (mFile == null) {
            PenEngine.fail(11);
            return null;
        }
        try {
            mNoteDoc = new SpenNoteDoc(RuntimeEnvironment.getApplication(), mFile, width, height);
        } catch (RuntimeException e) {
            PenEngine.fail(11);
            return null;
        }
        return mNoteDoc;
    }

    @Implementation
    protected SpenNoteDoc ContentHandWriting_getNoteDoc(int handle) {
        return mNoteDoc;
    }

    @Implementation
    protected boolean ContentHandWriting_isEmptyNoteDoc(int handle) {
        return mNoteDoc == null || mNoteDoc.getPageCount() == 0;
    }

    @Implementation
    protected boolean ContentHandWriting_deleteNoteDoc(int handle) {
        mNoteDoc = null;
        return true;
    }

    @Implementation
    protected RectF ContentHandWriting_getObjectRect(int handle) {
        return mObjectRect == null ? new RectF() : new RectF(mObjectRect);
    }

    @Implementation
    protected boolean ContentHandWriting_setObjectRect(int handle, RectF rect) {
        mObjectRect = rect == null ? null : new RectF(rect);
        return changed();
    }

    @Implementation
    protected int ContentHandWriting_getCanvasType(int handle) {
        return mCanvasType;
    }

    @Implementation
    protected int ContentHandWriting_getBackgroundColor(int handle) {
        return mBackgroundColor;
    }

    @Implementation
    protected boolean ContentHandWriting_setBackgroundColor(int handle, int argb) {
        mBackgroundColor = argb;
        return changed();
    }
}
