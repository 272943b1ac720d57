/*
 * Drawing content wrapper: the constructor fixes type 4 (TYPE_DRAWING), and the methods forward
 * the inherited handle to native calls for an attached file, an object rectangle and a ratio.
 * Setters raise the SpenError code when native code returns false, and an already-closed code is
 * reported under this class's name.
 */
package com.samsung.android.sdk.composer.document.sdoc;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;

public class SpenContentDrawing extends SpenContentBase {
    private native boolean ContentDrawing_attachFile(int handle, String path);

    private native boolean ContentDrawing_copy(int handle, int contentHandle, SpenContentBase content);

    private native String ContentDrawing_getAttachedFile(int handle);

    private native RectF ContentDrawing_getObjectRect(int handle);

    private native float ContentDrawing_getRatio(int handle);

    private native boolean ContentDrawing_init(int i);

    private native boolean ContentDrawing_setObjectRect(int handle, RectF rectF);

    private native boolean ContentDrawing_setRatio(int handle, float ratio);

    public SpenContentDrawing() {
        super(4);
    }

    private void throwUncheckedException(int errorType) {
        if (errorType == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenContentDrawing(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errorType);
    }

    public void attachFile(String path) {
        if (!ContentDrawing_attachFile(getHandle(), path)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    @Override
    public void copy(SpenContentBase content) {
        // The check uses content.getType(), which asks native code, so a source is accepted by its
        // native type and not by its Java class. For example, a source whose getType returns 2
        // (TYPE_IMAGE) is rejected with E_INVALID_ARG.
        if (content == null || 4 != content.getType()) {
            SpenError.ThrowUncheckedException(SpenError.E_INVALID_ARG);
        }
        // Passes both handles and the source object itself to native code.
        if (!ContentDrawing_copy(getHandle(), content.getHandle(), content)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public String getAttachedFile() {
        return ContentDrawing_getAttachedFile(getHandle());
    }

    public void setObjectRect(RectF objectRect) {
        if (!ContentDrawing_setObjectRect(getHandle(), objectRect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public RectF getObjectRect() {
        return ContentDrawing_getObjectRect(getHandle());
    }

    public void setRatio(float ratio) {
        if (!ContentDrawing_setRatio(getHandle(), ratio)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public float getRatio() {
        return ContentDrawing_getRatio(getHandle());
    }
}
