/*
 * Wraps one native content-file record reached through an int handle, giving read access to its
 * hash, file name, file path and URL, plus read and write access to the URL and a
 * download-required flag. Every public method first calls checkInitialized, so a zero handle fails
 * with IllegalStateException before any native call is made. The two setters treat a false native
 * return as failure and then call throwUncheckedException, which reads the pending error code from
 * SpenError and raises it.
 */
package com.samsung.android.sdk.pen.worddocsync;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;

public class SpenWDocSyncContentFile {
    private static final String LOG_TAG = "Model_WDocContentFile";
    /**
     * Zero means no native object is attached; this class never assigns it, so every public method
     * fails its initialization check unless the handle was made non-zero by other means.
     */
    private int mNativeHandle = 0;

    /**
     * Private and never called from the Java code here, so callers cannot build an instance
     * directly.
     */
    private SpenWDocSyncContentFile() {

    }

    private native String WDocSyncContentFile_getFileHash(int nativeHandle);

    private native String WDocSyncContentFile_getFileName(int nativeHandle);

    private native String WDocSyncContentFile_getFilePath(int nativeHandle);

    private native String WDocSyncContentFile_getUrl(int nativeHandle);

    private native boolean WDocSyncContentFile_isDownloadRequired(int nativeHandle);

    private native boolean WDocSyncContentFile_setDownloadRequired(int nativeHandle,
            boolean required);

    private native boolean WDocSyncContentFile_setUrl(int nativeHandle, String url);

    private void checkInitialized() {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException("native handle is not initialized");
        }
    }

    /**
     * Reads the last error recorded by SpenError: code 19 becomes a SpenAlreadyClosedException
     * that names this object, and any other code is passed to SpenError.ThrowUncheckedException.
     */
    private void throwUncheckedException() {
        int error = SpenError.getError();
        if (error != 19) {
            SpenError.ThrowUncheckedException(error);
            return;
        }
        throw new SpenAlreadyClosedException("SpenWDocSyncData(" + this + ") is already closed");
    }

    public String getFileHash() {
        checkInitialized();
        return WDocSyncContentFile_getFileHash(this.mNativeHandle);
    }

    public String getFileName() {
        checkInitialized();
        return WDocSyncContentFile_getFileName(this.mNativeHandle);
    }

    public String getFilePath() {
        checkInitialized();
        return WDocSyncContentFile_getFilePath(this.mNativeHandle);
    }

    public String getUrl() {
        checkInitialized();
        return WDocSyncContentFile_getUrl(this.mNativeHandle);
    }

    public boolean isDownloadRequired() {
        checkInitialized();
        return WDocSyncContentFile_isDownloadRequired(this.mNativeHandle);
    }

    /**
     * The native setter returns false on failure, and only then is the error code fetched from
     * SpenError, so the code read is the one left by this call.
     */
    public void setDownloadRequired(boolean required) {
        checkInitialized();
        if (!WDocSyncContentFile_setDownloadRequired(this.mNativeHandle, required)) {
            throwUncheckedException();
        }
    }

    public void setUrl(String url) {
        checkInitialized();
        if (!WDocSyncContentFile_setUrl(this.mNativeHandle, url)) {
            throwUncheckedException();
        }
    }
}
