/*
 * Base of the sdoc content wrappers: each instance carries an int handle to a native content item
 * plus a fixed type code, and nearly every method forwards that handle to a matching native call.
 * Setters read a boolean result and, on false, fetch the last code from SpenError and raise it,
 * turning an already-closed code into SpenAlreadyClosedException. Getters return the native value
 * without any check. Subclasses pass their TYPE_ code to the constructor and override copy with
 * their own type check.
 */
package com.samsung.android.sdk.composer.document.sdoc;

import com.samsung.android.sdk.composer.document.sdoc.textspan.SpenTextSpan;
import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;

import java.util.ArrayList;

public class SpenContentBase {
    /**
     * Codes are grouped by prefix (ALIGN_, STATE_, TASK_, TYPE_), and none of them is checked in
     * Java before it reaches a native call.
     */
    public static final int ALIGN_BOTH = 3;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_NONE = 4;
    public static final int ALIGN_RIGHT = 1;
    public static final int STATE_CANCELED = 7;
    public static final int STATE_DONE = 4;
    public static final int STATE_EXCEPTION = 6;
    public static final int STATE_FAIL = 5;
    public static final int STATE_INIT = 1;
    public static final int STATE_NONE = 0;
    public static final int STATE_READY = 2;
    public static final int STATE_RUNNING = 3;
    public static final int TASK_BULLET = 3;
    public static final int TASK_DONE = 2;
    public static final int TASK_NONE = 0;
    public static final int TASK_NUMBER = 4;
    public static final int TASK_TODO = 1;
    /**
     * The subclasses here pass TYPE_IMAGE (2), TYPE_HANDWRITING (3) and TYPE_DRAWING (4) to the
     * constructor as literal numbers.
     */
    public static final int TYPE_DRAWING = 4;
    public static final int TYPE_HANDWRITING = 3;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_MAP = 6;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PDF = 8;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_VIDEO = 9;
    public static final int TYPE_VOICE = 7;
    public static final int TYPE_WEB = 5;
    /**
     * Native content handle, set to -1 by the constructor and again by finalize; equals and
     * hashCode use only this value.
     */
    private int mHandle;
    /**
     * Type code given at construction; getType does not read it but asks native code, so the two
     * are separate values.
     */
    private final int mType;

    private native void ContentBase_clearChangedFlag(int handle);

    private native void ContentBase_finalize(int handle);

    private native int ContentBase_getAlignment(int handle);

    private native int ContentBase_getItemHeight(int handle);

    private native int ContentBase_getLength(int handle);

    private native int ContentBase_getState(int handle);

    private native int ContentBase_getTaskId(int handle);

    private native int ContentBase_getTaskNumber(int handle);

    private native int ContentBase_getTaskStyle(int handle);

    private native String ContentBase_getText(int handle);

    private native String ContentBase_getThumbnailPath(int handle);

    private native int ContentBase_getType(int handle);

    private native boolean ContentBase_isChanged(int handle);

    private native boolean ContentBase_prepareHistoryForSaving(int handle);

    private native boolean ContentBase_setAlignment(int handle, int alignment);

    private native boolean ContentBase_setItemHeight(int handle, int height);

    private native boolean ContentBase_setState(int handle, int state);

    private native boolean ContentBase_setTaskId(int handle, int id);

    private native boolean ContentBase_setTaskNumber(int handle, int number);

    private native boolean ContentBase_setTaskStyle(int handle, int style);

    private native boolean ContentBase_setText(int handle, String text);

    private native boolean ContentBase_setThumbnailPath(int handle, String filePath);

    private native boolean ContentBase_appendSpan(int handle, SpenTextSpan spenTextSpan);

    private native ArrayList<SpenTextSpan> ContentBase_findSpan(int handle, int start, int length);

    private native ArrayList<SpenTextSpan> ContentBase_getSpan(int handle);

    private native boolean ContentBase_removeSpan(int handle, SpenTextSpan spenTextSpan);

    private native boolean ContentBase_setSpan(int handle, ArrayList<SpenTextSpan> spans);

    public SpenContentBase(int type) {
        this.mType = type;
        this.mHandle = -1;
    }

    /**
     * This method is private, so each subclass declares its own version that puts its own class
     * name in the message. Codes other than E_ALREADY_CLOSED go to
     * SpenError.ThrowUncheckedException.
     */
    private void throwUncheckedException(int errorType) {
        if (errorType == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenContentBase(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errorType);
    }

    /**
     * Does nothing here; the content subclasses override it, check that the source reports their
     * type, and copy through native code.
     */
    public void copy(SpenContentBase content) {
    }

    @Override
    public void finalize() throws Throwable {
        try {
            ContentBase_finalize(this.mHandle);
        } finally {
            super.finalize();
        }
        // Runs only if super.finalize returns normally, because it sits after the try/finally and
        // not inside the finally block.
        this.mHandle = -1;
    }

    public void setThumbnailPath(String filePath) {
        if (!ContentBase_setThumbnailPath(this.mHandle, filePath)) {
            // An unopenable file is reported as IllegalArgumentException instead of going through
            // throwUncheckedException, so callers see a bad-argument error for that path.
            if (SpenError.getError() == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IllegalArgumentException("E_FILE_CAN_NOT_OPEN");
            }
            throwUncheckedException(SpenError.getError());
        }
    }

    public String getThumbnailPath() {
        return ContentBase_getThumbnailPath(this.mHandle);
    }

    public int getType() {
        return ContentBase_getType(this.mHandle);
    }

    public void setAlignment(int alignment) {
        if (!ContentBase_setAlignment(this.mHandle, alignment)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getAlignment() {
        return ContentBase_getAlignment(this.mHandle);
    }

    public void setText(String text) {
        if (!ContentBase_setText(this.mHandle, text)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public String getText() {
        return ContentBase_getText(this.mHandle);
    }

    public void setItemHeight(int height) {
        if (!ContentBase_setItemHeight(this.mHandle, height)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getItemHeight() {
        return ContentBase_getItemHeight(this.mHandle);
    }

    public boolean isChanged() {
        return ContentBase_isChanged(this.mHandle);
    }

    public void clearChangedFlag() {
        ContentBase_clearChangedFlag(this.mHandle);
    }

    /**
     * Applies the same false-then-raise check as the setters, and then also returns the native
     * flag.
     */
    public boolean prepareHistoryForSaving() {
        boolean retValue = ContentBase_prepareHistoryForSaving(this.mHandle);
        if (!retValue) {
            throwUncheckedException(SpenError.getError());
        }
        return retValue;
    }

    public void setState(int state) {
        if (!ContentBase_setState(this.mHandle, state)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getState() {
        return ContentBase_getState(this.mHandle);
    }

    public int getTaskId() {
        return ContentBase_getTaskId(this.mHandle);
    }

    public void setTaskId(int id) {
        if (!ContentBase_setTaskId(this.mHandle, id)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getTaskStyle() {
        return ContentBase_getTaskStyle(this.mHandle);
    }

    public void setTaskStyle(int style) {
        if (!ContentBase_setTaskStyle(this.mHandle, style)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getTaskNumber() {
        return ContentBase_getTaskNumber(this.mHandle);
    }

    public void setTaskNumber(int number) {
        if (!ContentBase_setTaskNumber(this.mHandle, number)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void appendSpan(SpenTextSpan spenTextSpan) {
        if (!ContentBase_appendSpan(this.mHandle, spenTextSpan)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Passes start and length through unchanged; native code decides which spans go into the
     * returned list.
     */
    public ArrayList<SpenTextSpan> findSpan(int start, int length) {
        return ContentBase_findSpan(this.mHandle, start, length);
    }

    public ArrayList<SpenTextSpan> getSpan() {
        return ContentBase_getSpan(this.mHandle);
    }

    public void removeSpan(SpenTextSpan spenTextSpan) {
        if (!ContentBase_removeSpan(this.mHandle, spenTextSpan)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sends the whole list in one native call, whereas appendSpan and removeSpan each pass a
     * single span.
     */
    public void setSpan(ArrayList<SpenTextSpan> spans) {
        if (!ContentBase_setSpan(this.mHandle, spans)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getLength() {
        return ContentBase_getLength(this.mHandle);
    }

    public int getHandle() {
        return this.mHandle;
    }

    /**
     * Two wrappers are equal when they hold the same handle, whatever their Java class. For
     * example, a SpenContentImage and a SpenContentDrawing that both still hold -1 compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if ((o instanceof SpenContentBase) && this.mHandle == ((SpenContentBase) o).mHandle) {
            return true;
        }
        return false;
    }

    /**
     * Returns the handle itself, which keeps hashCode consistent with equals because both use only
     * mHandle.
     */
    @Override
    public int hashCode() {
        return this.mHandle;
    }
}
