package com.samsung.android.sdk.pen.document;

import android.content.Context;

import com.samsung.android.sdk.pen.SpenError;

/**
 * A page-based note document (the format of the older pen notes). The engine keeps the document
 * under a handle that it gives this object; each member forwards that handle to a native call.
 */
public class SpenNoteDoc {
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;

    private int mHandle = 0;

    /**
     * Opens the document of a file.
     * @param width the width of the pages as shown
     * @param mode how the file is opened (the engine's open mode or page height)
     */
    public SpenNoteDoc(Context context, String filePath, int width, int mode) {
        this(context, filePath, null, width, mode);
    }

    /**
     * Opens the document of a file that may be locked with a password.
     */
    public SpenNoteDoc(Context context, String filePath, String password, int width, int mode) {
        if (context == null || filePath == null) {
            throw new IllegalArgumentException("context or filePath is null.");
        }
        if (!NoteDoc_load(mHandle, context.getFilesDir().getAbsolutePath(), filePath, password, width, mode)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Creates an empty document whose pages have the given size.
     */
    public SpenNoteDoc(Context context, int orientation, int width, int height) {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        if (!NoteDoc_construct(mHandle, context.getFilesDir().getAbsolutePath(), orientation, width, height)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void close() {
        close(false);
    }

    /**
     * Releases the document. A document that is already closed is left as it is.
     */
    public void close(boolean waitingSave) {
        if (mHandle == -1) {
            return;
        }
        if (!NoteDoc_close(mHandle, waitingSave)) {
            throwUncheckedException(SpenError.getError());
        }
        mHandle = -1;
    }

    public SpenPageDoc getPage(int pageIndex) {
        SpenPageDoc page = NoteDoc_getPage(mHandle, pageIndex);
        if (page == null) {
            throwUncheckedException(SpenError.getError());
        }
        return page;
    }

    public void transferPage(SpenNoteDoc target, int pageIndex) {
        if (target == null) {
            throw new IllegalArgumentException("target is null.");
        }
        if (!NoteDoc_transferPage(mHandle, target.mHandle, pageIndex)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public String getId() {
        return NoteDoc_getId(mHandle);
    }

    public int getWidth() {
        return NoteDoc_getWidth(mHandle);
    }

    public int getHeight() {
        return NoteDoc_getHeight(mHandle);
    }

    public int getOrientation() {
        return NoteDoc_getOrientation(mHandle);
    }

    public int getPageCount() {
        return NoteDoc_getPageCount(mHandle);
    }

    public SpenPageDoc appendPage() {
        return NoteDoc_appendPage(mHandle);
    }

    public void save(String filePath, boolean isTemporary) {
        if (!NoteDoc_save(mHandle, filePath, isTemporary)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public String getAttachedFile(String alias) {
        return NoteDoc_getAttachedFile(mHandle, alias);
    }

    public String[] getExtraDataStringArray(String key) {
        return NoteDoc_getExtraDataStringArray(mHandle, key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpenNoteDoc && ((SpenNoteDoc) o).mHandle == mHandle;
    }

    @Override
    public int hashCode() {
        return mHandle;
    }

    private void throwUncheckedException(int errno) {
        if (errno == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenNoteDoc(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errno);
    }

    private native boolean NoteDoc_load(int handle, String appDir, String filePath, String password, int width, int mode);

    private native boolean NoteDoc_construct(int handle, String appDir, int orientation, int width, int height);

    private native boolean NoteDoc_close(int handle, boolean waitingSave);

    private native SpenPageDoc NoteDoc_getPage(int handle, int pageIndex);

    private native boolean NoteDoc_transferPage(int handle, int targetHandle, int pageIndex);

    private native String NoteDoc_getId(int handle);

    private native int NoteDoc_getWidth(int handle);

    private native int NoteDoc_getHeight(int handle);

    private native int NoteDoc_getOrientation(int handle);

    private native int NoteDoc_getPageCount(int handle);

    private native SpenPageDoc NoteDoc_appendPage(int handle);

    private native boolean NoteDoc_save(int handle, String filePath, boolean isTemporary);

    private native String NoteDoc_getAttachedFile(int handle, String alias);

    private native String[] NoteDoc_getExtraDataStringArray(int handle, String key);
}
