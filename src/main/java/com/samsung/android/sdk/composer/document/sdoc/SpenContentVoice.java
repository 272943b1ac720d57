/*
 * Wraps a native voice content object. Each call passes the handle from getHandle() to a native
 * function. The setters turn a false native return into an unchecked exception through
 * throwUncheckedException.
 */
package com.samsung.android.sdk.composer.document.sdoc;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;

/**
 * A voice recording of an SDoc: its attached sound file, play time and bookmark.
 */
public class SpenContentVoice extends SpenContentBase {
    private native boolean ContentVoice_attachFile(int handle, String path);

    private native String ContentVoice_getAttachedFile(int handle);

    private native boolean ContentVoice_setPlayTime(int handle, String playTime);

    private native String ContentVoice_getPlayTime(int handle);

    private native boolean ContentVoice_setBookmarkID(int handle, String bookmarkId);

    private native boolean ContentVoice_isRecorded(int handle);

    public SpenContentVoice() {
        // Passes 7 to the SpenContentBase constructor. SpenContentWeb passes 5 there and
        // SpenContentText passes 1.
        super(7);
    }

    /**
     * Builds the already-closed exception here so that its message names SpenContentVoice and this
     * object's toString. Any other error code goes to SpenError.ThrowUncheckedException.
     */
    private void throwUncheckedException(int errorType) {
        if (errorType == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenContentVoice(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errorType);
    }

    public void attachFile(String path) {
        // The error code is read with SpenError.getError() only after the native call has returned
        // false. A true return leaves nothing more to do.
        if (!ContentVoice_attachFile(getHandle(), path)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The getters return the native value as it is. Unlike the setters, they never call
     * throwUncheckedException.
     */
    public String getAttachedFile() {
        return ContentVoice_getAttachedFile(getHandle());
    }

    public void setPlayTime(String playTime) {
        if (!ContentVoice_setPlayTime(getHandle(), playTime)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public String getPlayTime() {
        return ContentVoice_getPlayTime(getHandle());
    }

    public void setBookmarkID(String bookmarkId) {
        if (!ContentVoice_setBookmarkID(getHandle(), bookmarkId)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /** Whether the sound was recorded in the note rather than attached from a file. */
    public boolean isRecorded() {
        return ContentVoice_isRecorded(getHandle());
    }
}
