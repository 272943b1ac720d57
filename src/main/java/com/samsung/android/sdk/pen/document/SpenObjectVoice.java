package com.samsung.android.sdk.pen.document;

import com.samsung.android.sdk.pen.SpenError;

/**
 * Represents a voice.<br>
 * @see SpenObjectBase
 */
public final class SpenObjectVoice extends SpenObjectBase {

    /**
     * Constructs a new and empty object.
     */
    public SpenObjectVoice() {
        // 10 is the voice object type
        super(10);
    }

    /**
     * Constructs a new object with or without a ObjectContainer.
     * @param isContainerObject A boolean value that indicates whether this object is container or not.
     */
    public SpenObjectVoice(boolean isContainerObject) {
        // Only this constructor runs native init; the no-argument one stops after the base
        // constructor.
        super(10);

        if (!ObjectVoice_init(getHandle(), isContainerObject)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Attaches a voice file to this object.
     * @param filePath A voice file path.
     */
    @Override
    public void attachFile(String filePath) {
        // On failure the error code is read twice, once for the test and again in the else branch.
        if (!ObjectVoice_attachFile(getHandle(), filePath)) {
            // 11: the file can not be opened
            if (SpenError.getError() == SpenError.E_FILE_CAN_NOT_OPEN) {
                // Code 11 becomes IllegalArgumentException, so a file that cannot be opened is
                // reported as a bad argument rather than through SpenError.
                throw new IllegalArgumentException("E_FILE_CAN_NOT_OPEN");
            } else {
                throwUncheckedException(SpenError.getError());
            }
        }
    }

    /**
     * Gets an attached voice file name of this object.
     * @return The attached file name.
     */
    @Override
    public String getAttachedFile() {
        // No error check: getters pass the native result back as is and never raise an exception.
        return ObjectVoice_getAttachedFile(getHandle());
    }

    /**
     * Gets the play time of the attached voice file.
     * @return The play time of this object.
     */
    public String getPlayTime() {
        // The play time is a string and is returned as native code gives it, with no parsing.
        return ObjectVoice_getPlayTime(getHandle());
    }

    /**
     * Gets the object state.
     * @return The object state value.
     */
    public int getState() {
        return ObjectVoice_getState(getHandle());
    }

    /**
     * Gets the title of this object.<br>
     * @return The title string.
     */
    public String getTitle() {
        return ObjectVoice_getTitle(getHandle());
    }

    /**
     * Thorws an exception or error depending on the error.
     * @param error A number that indicates an error.
     */
    private void throwUncheckedException(int error) {
        // 19: the object is already closed
        if (error == SpenError.E_ALREADY_CLOSED) {
            // Code 19 becomes SpenAlreadyClosedException; every other code is left to SpenError to
            // turn into an exception.
            throw new SpenAlreadyClosedException("SpenObjectVoice(" + this + ") is already closed");
        } else {
            SpenError.ThrowUncheckedException(error);
        }
    }

    /**
     * Gets an object's type.<br>
     * @return The object type value.
     */
    @Override
    public int getType() {
        return super.getType();
    }

    /**
     * Checks whether this object has been recorded.
     * @return <code>true</code> if this object has been recorded; <code>false</code> otherwise.
     */
    public boolean isRecorded() {
        return ObjectVoice_isRecorded(getHandle());
    }

    /**
     * Sets the play time of the attached voice file.
     * @param playTime A play time string of this attached file.
     */
    public void setPlayTime(String playTime) {
        // Setters report failure only through the false return, and the error code is fetched
        // right after it.
        if (!ObjectVoice_setPlayTime(getHandle(), playTime)) {
            throwUncheckedException(SpenError.getError());
        }
     }

    /**
     * Sets whether this voice object has been recorded or not.
     * @param isRecord A flag that indicates whether this voice object has been recorded.
     */
    public void setRecorded(boolean isRecord) {
        if (!ObjectVoice_setRecorded(getHandle(), isRecord)) {
            throwUncheckedException(SpenError.getError());
        }
     }

    /**
     * Sets the state of the voice object.
     * @param state The object state value.
     */
    public void setState(int state) {
        // Any range check on state happens in native code; a rejected value comes back as a false
        // return.
        if (!ObjectVoice_setState(getHandle(), state)) {
            throwUncheckedException(SpenError.getError());
        }
     }

    /**
     * Sets the title of the voice object.
     * @param title The title string to set for the voice object.
     */
    public void setTitle(String title) {
        if (!ObjectVoice_setTitle(getHandle(), title)) {
            throwUncheckedException(SpenError.getError());
        }
     }

    private native boolean ObjectVoice_init(int handle, boolean isContainer);
    private native boolean ObjectVoice_attachFile(int handle, String filePath);
    private native String ObjectVoice_getAttachedFile(int handle);
    private native boolean ObjectVoice_setPlayTime(int handle, String playTime);
    private native String ObjectVoice_getPlayTime(int handle);
    private native boolean ObjectVoice_setRecorded(int handle, boolean isRecord);
    private native boolean ObjectVoice_isRecorded(int handle);
    private native boolean ObjectVoice_setState(int handle, int state);
    private native int ObjectVoice_getState(int handle);
    private native boolean ObjectVoice_setTitle(int handle, String title);
    private native String ObjectVoice_getTitle(int handle);
}
