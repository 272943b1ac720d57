/*
 * Wraps a native record describing a file attached to an operation: binary bytes and size, path,
 * hash, id, MIME type, modified time and an XML index. Each field is read and written through
 * native calls by handle. loadCoeditCache and saveCoeditCache hand this record and a uuid string
 * to native cache routines.
 */
package com.samsung.android.support.senl.ntnl.coedit.domain.operation;

public class NoteOpFileData {
    /**
     * Native handle, zero once finalize has run.
     */
    private long mHandle;

    /**
     * Allocates a new native record, which finalize later releases.
     */
    public NoteOpFileData() {
        mHandle = NoteOpFileData_construct();
    }

    /**
     * Wraps an existing handle. There is no ownership flag as in NoteOpAttributes, so finalize
     * releases this handle as well.
     */
    public NoteOpFileData(long handle) {
        mHandle = handle;
    }

    @Override
    public void finalize() {
        // A zero handle means the record was already released, so repeated finalize calls do
        // nothing.
        if (mHandle == 0) {
            return;
        }
        NoteOpFileData_finalize(mHandle);
        mHandle = 0;
    }

    public long getHandle() {
        return mHandle;
    }

    /**
     * The byte array comes from native code. getBinarySize reads a separate native field and is
     * not computed from this array's length here.
     */
    public byte[] getBinaryData() {
        return NoteOpFileData_getBinaryData(mHandle);
    }

    public long getBinarySize() {
        return NoteOpFileData_getBinarySize(mHandle);
    }

    public String getFilePath() {
        return NoteOpFileData_getFilePath(mHandle);
    }

    public String getHash() {
        return NoteOpFileData_getHash(mHandle);
    }

    public String getId() {
        return NoteOpFileData_getId(mHandle);
    }

    public String getMimeType() {
        return NoteOpFileData_getMimeType(mHandle);
    }

    public String getModifiedTime() {
        return NoteOpFileData_getModifiedTime(mHandle);
    }

    public int getXmlIndex() {
        return NoteOpFileData_getXmlIndex(mHandle);
    }

    /**
     * Passes uuid to the native cache load routine for this record. Nothing is returned, so any
     * failure is handled on the native side.
     */
    public void loadCoeditCache(String uuid) {
        NoteOpFileData_loadCoeditCache(mHandle, uuid);
    }

    public void saveCoeditCache(String uuid) {
        NoteOpFileData_saveCoeditCache(mHandle, uuid);
    }

    /**
     * Only the bytes cross here; the binary size is set by a separate setBinarySize call.
     */
    public void setBinaryData(byte[] data) {
        NoteOpFileData_setBinaryData(mHandle, data);
    }

    public void setBinarySize(long size) {
        NoteOpFileData_setBinarySize(mHandle, size);
    }

    public void setFilePath(String filePath) {
        NoteOpFileData_setFilePath(mHandle, filePath);
    }

    public void setHash(String hash) {
        NoteOpFileData_setHash(mHandle, hash);
    }

    public void setId(String id) {
        NoteOpFileData_setId(mHandle, id);
    }

    public void setMimeType(String mimeType) {
        NoteOpFileData_setMimeType(mHandle, mimeType);
    }

    public void setModifiedTime(String modifiedTime) {
        NoteOpFileData_setModifiedTime(mHandle, modifiedTime);
    }

    public void setXmlIndex(int xmlIndex) {
        NoteOpFileData_setXmlIndex(mHandle, xmlIndex);
    }

    /**
     * Native entry points, each keyed by the record handle.
     */
    private native long NoteOpFileData_construct();

    private native void NoteOpFileData_finalize(long handle);

    private native byte[] NoteOpFileData_getBinaryData(long handle);

    private native long NoteOpFileData_getBinarySize(long handle);

    private native String NoteOpFileData_getFilePath(long handle);

    private native String NoteOpFileData_getHash(long handle);

    private native String NoteOpFileData_getId(long handle);

    private native String NoteOpFileData_getMimeType(long handle);

    private native String NoteOpFileData_getModifiedTime(long handle);

    private native int NoteOpFileData_getXmlIndex(long handle);

    private native void NoteOpFileData_loadCoeditCache(long handle, String uuid);

    private native void NoteOpFileData_saveCoeditCache(long handle, String uuid);

    private native void NoteOpFileData_setBinaryData(long handle, byte[] data);

    private native void NoteOpFileData_setBinarySize(long handle, long size);

    private native void NoteOpFileData_setFilePath(long handle, String filePath);

    private native void NoteOpFileData_setHash(long handle, String hash);

    private native void NoteOpFileData_setId(long handle, String id);

    private native void NoteOpFileData_setMimeType(long handle, String mimeType);

    private native void NoteOpFileData_setModifiedTime(long handle, String modifiedTime);

    private native void NoteOpFileData_setXmlIndex(long handle, int xmlIndex);
}
