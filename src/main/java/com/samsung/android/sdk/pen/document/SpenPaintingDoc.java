/*
 * Wraps one painting held by the native engine: the constructor opens or creates it, each method
 * forwards mHandle to a matching native PaintingDoc_ call, and close or discard end it by setting
 * mHandle to -1. Methods that change the painting check the native boolean, or a null history
 * array, and turn a failure into an exception through SpenError; getters return the native value
 * unchecked. Listeners are added and removed through one native call per listener kind with a
 * register flag. Undo and redo results come back as arrays of SpenHistoryUpdateInfo.
 */
package com.samsung.android.sdk.pen.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.changedInfo.SpenObjectChangedInfo;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A painting: one page of strokes over a background colour and an optional foreground image, with
 * the history of its changes for undo and redo. The engine keeps it under a handle that it gives
 * this object; each member forwards that handle to a native call, and the engine tells the
 * registered listeners of what changes.
 */
public class SpenPaintingDoc {
    /** Told when objects are added to, removed from or changed in the painting. */
    public interface ObjectListener {
        void onObjectAdded(SpenPaintingDoc paintingDoc, ArrayList<SpenObjectBase> objects, int type);

        void onObjectRemoved(SpenPaintingDoc paintingDoc, ArrayList<SpenObjectBase> objects, int type);

        void onObjectChanged(SpenPaintingDoc paintingDoc, SpenObjectChangedInfo changedInfo, int type);
    }

    /** Told when a change is committed to the history and when undo or redo becomes possible or not. */
    public interface HistoryListener {
        void onCommit(SpenPaintingDoc paintingDoc);

        void onUndoable(SpenPaintingDoc paintingDoc, boolean undoable);

        void onRedoable(SpenPaintingDoc paintingDoc, boolean redoable);
    }

    /**
     * 0 before construction and -1 once close or discard has succeeded. Only those two methods
     * test for -1; every other method forwards -1 to native code after closing and depends on its
     * result.
     */
    private int mHandle = 0;

    /**
     * @param filePath the painting file to open; a new painting when it is null or no file is there
     * @throws IOException when the file can not be read
     */
    public SpenPaintingDoc(Context context, int width, int height, String filePath) throws IOException {
        // Width and height must each be at least 1, and a null context is rejected here because
        // its files directory is read on the next line and passed as the app directory.
        if (context == null || width <= 0 || height <= 0) {
            throw new IllegalArgumentException("context is null or the size is invalid.");
        }
        // The handle sent is the field's starting value 0, and filePath goes on unchecked, so a
        // null path reaches native code as is.
        if (!PaintingDoc_construct(mHandle, context.getFilesDir().getAbsolutePath(), width, height, filePath)) {
            int errno = SpenError.getError();
            // Only these two file errors become the checked IOException; any other code, including
            // E_ALREADY_CLOSED, goes through throwUncheckedException instead.
            if (errno == SpenError.E_FILE_NOT_FOUND || errno == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException("SpenPaintingDoc : errno(" + errno + ")");
            }
            throwUncheckedException(errno);
        }
    }

    public void close() {
        close(false);
    }

    public void close(boolean waitingSave) {
        // A second close, or a close after discard, returns here without any native call, since
        // both set the same -1 marker.
        if (mHandle == -1) {
            return;
        }
        if (!PaintingDoc_close(mHandle, waitingSave)) {
            throwUncheckedException(SpenError.getError());
        }
        // Set only after the native close succeeds; if that call fails and throws, the handle is
        // kept, so close can be called again.
        mHandle = -1;
    }

    public SpenObjectBase createObject(int type) {
        return SpenObjectFactory.createObject(type);
    }

    public void setForegroundImage(Bitmap image) {
        // A null image is passed on to native code; only a recycled bitmap is stopped here,
        // because its pixels have been released and can no longer be read.
        if (image != null && image.isRecycled()) {
            throw new IllegalArgumentException("image is recyled.");
        }
        if (!PaintingDoc_setForegroundImage(mHandle, image)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getWidth() {
        return PaintingDoc_getWidth(mHandle);
    }

    public int getHeight() {
        return PaintingDoc_getHeight(mHandle);
    }

    public void setBackgroundColor(int color) {
        if (!PaintingDoc_setBackgroundColor(mHandle, color)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setReplayable(boolean replayable) {
        if (!PaintingDoc_setReplayable(mHandle, replayable)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void appendObject(SpenObjectBase object) {
        if (!PaintingDoc_appendObject(mHandle, object)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void save(String filePath) {
        if (!PaintingDoc_save(mHandle, filePath)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /** Closes the painting without keeping its changes. */
    public void discard() {
        // Uses the same -1 marker as close, so discard after close, or a second discard, does
        // nothing.
        if (mHandle == -1) {
            return;
        }
        if (!PaintingDoc_discard(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
        // Reached only on native success; a failed discard throws first and leaves the handle
        // unchanged.
        mHandle = -1;
    }

    /** Whether the painting changed since it was opened or last saved. */
    public boolean isChanged() {
        return PaintingDoc_isChanged(mHandle);
    }

    public Bitmap getForegroundImage() {
        return PaintingDoc_getForegroundImage(mHandle);
    }

    /** The file that holds the foreground image, or null when there is none. */
    public String getForegroundImagePath() {
        return PaintingDoc_getForegroundImagePath(mHandle);
    }

    /** @param includeInvisible whether objects that are not shown count too */
    public int getObjectCount(boolean includeInvisible) {
        return PaintingDoc_getObjectCount(mHandle, includeInvisible);
    }

    public RectF getDrawnRectOfAllObject() {
        return PaintingDoc_getDrawnRectOfAllObject(mHandle);
    }

    public void removeAllObject() {
        if (!PaintingDoc_removeAllObject(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public boolean isUndoable() {
        return PaintingDoc_isUndoable(mHandle);
    }

    public boolean isRedoable() {
        return PaintingDoc_isRedoable(mHandle);
    }

    public SpenHistoryUpdateInfo[] undo() {
        return history(PaintingDoc_undo(mHandle));
    }

    public SpenHistoryUpdateInfo[] redo() {
        return history(PaintingDoc_redo(mHandle));
    }

    public SpenHistoryUpdateInfo[] undoAll() {
        return history(PaintingDoc_undoAll(mHandle));
    }

    public SpenHistoryUpdateInfo[] redoAll() {
        return history(PaintingDoc_redoAll(mHandle));
    }

    /**
     * A null array is the failure signal for undo, redo, undoAll and redoAll, and the error is
     * then raised through throwUncheckedException. Any non-null array, even an empty one, is
     * returned unchanged.
     */
    private SpenHistoryUpdateInfo[] history(SpenHistoryUpdateInfo[] infos) {
        if (infos == null) {
            throwUncheckedException(SpenError.getError());
        }
        return infos;
    }

    public void clearHistory() {
        if (!PaintingDoc_clearHistory(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /** How many changes undo can take back. */
    public void setUndoLimit(int limit) {
        // limit is not range-checked here; a value the engine refuses makes the native call return
        // false, which then throws.
        if (!PaintingDoc_setUndoLimit(mHandle, limit)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void registerObjectListener(ObjectListener listener) {
        // Registering and deregistering share PaintingDoc_setObjectListener and differ only in the
        // flag; a null listener is not checked here and is passed on.
        if (!PaintingDoc_setObjectListener(mHandle, listener, true)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void deregisterObjectListener(ObjectListener listener) {
        if (!PaintingDoc_setObjectListener(mHandle, listener, false)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void registerHistoryListener(HistoryListener listener) {
        // Same pattern as the object listener: PaintingDoc_setHistoryListener with true here and
        // false in deregisterHistoryListener.
        if (!PaintingDoc_setHistoryListener(mHandle, listener, true)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void deregisterHistoryListener(HistoryListener listener) {
        if (!PaintingDoc_setHistoryListener(mHandle, listener, false)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Maps errors as SpenPageDoc does: E_ALREADY_CLOSED becomes SpenAlreadyClosedException, and
     * anything else goes to SpenError.ThrowUncheckedException. hashCode is not overridden here, so
     * the message shows the default identity-based toString.
     */
    private void throwUncheckedException(int errno) {
        if (errno == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenPaintingDoc(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errno);
    }

    private native boolean PaintingDoc_construct(int handle, String appDir, int width, int height, String filePath);

    private native boolean PaintingDoc_close(int handle, boolean waitingSave);

    private native boolean PaintingDoc_setForegroundImage(int handle, Bitmap image);

    private native int PaintingDoc_getWidth(int handle);

    private native int PaintingDoc_getHeight(int handle);

    private native boolean PaintingDoc_setBackgroundColor(int handle, int color);

    private native boolean PaintingDoc_setReplayable(int handle, boolean replayable);

    private native boolean PaintingDoc_appendObject(int handle, SpenObjectBase object);

    private native boolean PaintingDoc_save(int handle, String filePath);

    private native boolean PaintingDoc_discard(int handle);

    private native boolean PaintingDoc_isChanged(int handle);

    private native Bitmap PaintingDoc_getForegroundImage(int handle);

    private native String PaintingDoc_getForegroundImagePath(int handle);

    private native int PaintingDoc_getObjectCount(int handle, boolean includeInvisible);

    private native RectF PaintingDoc_getDrawnRectOfAllObject(int handle);

    private native boolean PaintingDoc_removeAllObject(int handle);

    private native boolean PaintingDoc_isUndoable(int handle);

    private native boolean PaintingDoc_isRedoable(int handle);

    private native SpenHistoryUpdateInfo[] PaintingDoc_undo(int handle);

    private native SpenHistoryUpdateInfo[] PaintingDoc_redo(int handle);

    private native SpenHistoryUpdateInfo[] PaintingDoc_undoAll(int handle);

    private native SpenHistoryUpdateInfo[] PaintingDoc_redoAll(int handle);

    private native boolean PaintingDoc_clearHistory(int handle);

    private native boolean PaintingDoc_setUndoLimit(int handle, int limit);

    private native boolean PaintingDoc_setObjectListener(int handle, ObjectListener listener, boolean register);

    private native boolean PaintingDoc_setHistoryListener(int handle, HistoryListener listener, boolean register);
}
