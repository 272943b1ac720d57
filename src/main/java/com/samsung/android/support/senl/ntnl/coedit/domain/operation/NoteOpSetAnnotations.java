/*
 * Wraps a native annotation change: an end index plus old and new annotations as string-to-string
 * maps, each read and written through native calls by handle. Ownership follows NoteOpAttributes:
 * only an instance built with no arguments allocates, owns and later releases its native object.
 */
package com.samsung.android.support.senl.ntnl.coedit.domain.operation;

import java.util.Map;

public class NoteOpSetAnnotations {
    private long mHandle;
    /**
     * Set only by the no-argument constructor; a wrapper built from a handle never releases it.
     */
    private boolean mOwnsHandle;

    public NoteOpSetAnnotations() {
        mHandle = NoteOpSetAnnotations_construct();
        mOwnsHandle = true;
    }

    public NoteOpSetAnnotations(long handle) {
        mHandle = handle;
    }

    public long getHandle() {
        return mHandle;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Releases an owned, non-zero handle once and zeroes it; the finally block runs
            // super.finalize even if the release throws.
            if (mOwnsHandle && mHandle != 0) {
                NoteOpSetAnnotations_finalize(mHandle);
                mHandle = 0;
            }
        } finally {
            super.finalize();
        }
    }

    public int getEndIndex() {
        return NoteOpSetAnnotations_getEndIndex(mHandle);
    }

    public Map<String, String> getNewAnnotation() {
        return NoteOpSetAnnotations_getNewAnnotation(mHandle);
    }

    public Map<String, String> getOldAnnotation() {
        return NoteOpSetAnnotations_getOldAnnotation(mHandle);
    }

    public void setEndIndex(int endIndex) {
        NoteOpSetAnnotations_setEndIndex(mHandle, endIndex);
    }

    public void setNewAnnotation(Map<String, String> newAnnotation) {
        NoteOpSetAnnotations_setNewAnnotation(mHandle, newAnnotation);
    }

    public void setOldAnnotation(Map<String, String> oldAnnotation) {
        NoteOpSetAnnotations_setOldAnnotation(mHandle, oldAnnotation);
    }

    private native long NoteOpSetAnnotations_construct();

    private native void NoteOpSetAnnotations_finalize(long handle);

    private native int NoteOpSetAnnotations_getEndIndex(long handle);

    private native Map<String, String> NoteOpSetAnnotations_getNewAnnotation(long handle);

    private native Map<String, String> NoteOpSetAnnotations_getOldAnnotation(long handle);

    private native void NoteOpSetAnnotations_setEndIndex(long handle, int endIndex);

    private native void NoteOpSetAnnotations_setNewAnnotation(long handle, Map<String, String> newAnnotation);

    private native void NoteOpSetAnnotations_setOldAnnotation(long handle, Map<String, String> oldAnnotation);
}
