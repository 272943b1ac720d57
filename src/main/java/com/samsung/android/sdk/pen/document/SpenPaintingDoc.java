package com.samsung.android.sdk.pen.document;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.SpenError;

import java.io.IOException;

/**
 * A painting: one page of strokes over a background colour and an optional foreground image. The
 * engine keeps it under a handle that it gives this object; each member forwards that handle to a
 * native call.
 */
public class SpenPaintingDoc {
    private int mHandle = 0;

    /**
     * @param cachePath the directory for the engine's working files, or null for the default
     * @throws IOException when the working files can not be made
     */
    public SpenPaintingDoc(Context context, int width, int height, String cachePath) throws IOException {
        if (context == null || width <= 0 || height <= 0) {
            throw new IllegalArgumentException("context is null or the size is invalid.");
        }
        if (!PaintingDoc_construct(mHandle, context.getFilesDir().getAbsolutePath(), width, height, cachePath)) {
            int errno = SpenError.getError();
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
        if (mHandle == -1) {
            return;
        }
        if (!PaintingDoc_close(mHandle, waitingSave)) {
            throwUncheckedException(SpenError.getError());
        }
        mHandle = -1;
    }

    public SpenObjectBase createObject(int type) {
        return SpenObjectFactory.createObject(type);
    }

    public void setForegroundImage(Bitmap image) {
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

    private void throwUncheckedException(int errno) {
        if (errno == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenPaintingDoc(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errno);
    }

    private native boolean PaintingDoc_construct(int handle, String appDir, int width, int height, String cachePath);

    private native boolean PaintingDoc_close(int handle, boolean waitingSave);

    private native boolean PaintingDoc_setForegroundImage(int handle, Bitmap image);

    private native int PaintingDoc_getWidth(int handle);

    private native int PaintingDoc_getHeight(int handle);

    private native boolean PaintingDoc_setBackgroundColor(int handle, int color);

    private native boolean PaintingDoc_setReplayable(int handle, boolean replayable);

    private native boolean PaintingDoc_appendObject(int handle, SpenObjectBase object);

    private native boolean PaintingDoc_save(int handle, String filePath);
}
