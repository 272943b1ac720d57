/*
 * Wraps a native stroke object through an int handle. It exposes the stroke's binary form,
 * modified time and uuid, and accepts a replacement binary. Each public method checks the handle
 * before calling native code.
 */
package com.samsung.android.sdk.pen.worddocsync;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;

public class SpenWDocSyncObjectStroke {
    private static final String LOG_TAG = "Model_WDocObjectStroke";
    private int mNativeHandle;

    /**
     * Private, and leaves the handle at zero; while it stays zero, every public method throws
     * IllegalStateException.
     */
    private SpenWDocSyncObjectStroke() {
        mNativeHandle = 0;
    }

    public byte[] getStrokeBinary() {
        checkInitialized();
        return WDocSyncObjectStroke_getStrokeBinary(mNativeHandle);
    }

    public void applyStrokeBinary(byte[] binary) {
        checkInitialized();
        // A false result turns the current SpenError code into an unchecked exception, with 19
        // mapped to SpenAlreadyClosedException.
        if (!WDocSyncObjectStroke_applyStrokeBinary(mNativeHandle, binary)) {
            throwUncheckedException();
        }
    }

    public long getModifiedTime() {
        checkInitialized();
        return WDocSyncObjectStroke_getModifiedTime(mNativeHandle);
    }

    public String getUuid() {
        checkInitialized();
        return WDocSyncObjectStroke_getUuid(mNativeHandle);
    }

    private void checkInitialized() {
        if (mNativeHandle == 0) {
            throw new IllegalStateException("native handle is not initialized");
        }
    }

    private void throwUncheckedException() {
        int errno = SpenError.getError();
        if (errno == 19) {
            throw new SpenAlreadyClosedException("SpenWDocSyncData(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errno);
    }

    private native byte[] WDocSyncObjectStroke_getStrokeBinary(int handle);

    private native boolean WDocSyncObjectStroke_applyStrokeBinary(int handle, byte[] binary);

    private native long WDocSyncObjectStroke_getModifiedTime(int handle);

    private native String WDocSyncObjectStroke_getUuid(int handle);
}
