/*
 * Wraps a native attribute record holding three string lists: attribute keys with their old and
 * new values. Each getter and setter is forwarded to native code by handle. An instance built with
 * no arguments allocates and owns its native object; one built from a handle only borrows it.
 */
package com.samsung.android.support.senl.ntnl.coedit.domain.operation;

import java.util.List;

public class NoteOpAttributes {
    private long mHandle;
    /**
     * True only for the no-argument constructor; a handle-built wrapper leaves it false, so
     * finalize never releases a native object it did not allocate.
     */
    private boolean mOwnsHandle;

    public NoteOpAttributes() {
        mHandle = NoteOpAttributes_construct();
        mOwnsHandle = true;
    }

    public NoteOpAttributes(long handle) {
        mHandle = handle;
    }

    public long getHandle() {
        return mHandle;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Releases only an owned, non-zero handle and zeroes it, so a repeat call does
            // nothing; super.finalize runs even if the native call throws.
            if (mOwnsHandle && mHandle != 0) {
                NoteOpAttributes_finalize(mHandle);
                mHandle = 0;
            }
        } finally {
            super.finalize();
        }
    }

    public List<String> getAttributeKeys() {
        return NoteOpAttributes_getAttributeKeys(mHandle);
    }

    public List<String> getNewAttributes() {
        return NoteOpAttributes_getNewAttributes(mHandle);
    }

    public List<String> getOldAttributes() {
        return NoteOpAttributes_getOldAttributes(mHandle);
    }

    public void setAttributeKeys(List<String> attributeKeys) {
        NoteOpAttributes_setAttributeKeys(mHandle, attributeKeys);
    }

    public void setNewAttributes(List<String> newAttributes) {
        NoteOpAttributes_setNewAttributes(mHandle, newAttributes);
    }

    public void setOldAttributes(List<String> oldAttributes) {
        NoteOpAttributes_setOldAttributes(mHandle, oldAttributes);
    }

    private native long NoteOpAttributes_construct();

    private native void NoteOpAttributes_finalize(long handle);

    private native List<String> NoteOpAttributes_getAttributeKeys(long handle);

    private native List<String> NoteOpAttributes_getNewAttributes(long handle);

    private native List<String> NoteOpAttributes_getOldAttributes(long handle);

    private native void NoteOpAttributes_setAttributeKeys(long handle, List<String> attributeKeys);

    private native void NoteOpAttributes_setNewAttributes(long handle, List<String> newAttributes);

    private native void NoteOpAttributes_setOldAttributes(long handle, List<String> oldAttributes);
}
