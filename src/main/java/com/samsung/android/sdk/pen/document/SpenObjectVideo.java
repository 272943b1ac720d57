package com.samsung.android.sdk.pen.document;

import com.samsung.android.sdk.pen.SpenError;

/**
 * Represents a video.<br>
 * @see SpenObjectBase
 */
public final class SpenObjectVideo extends SpenObjectBase {

    /**
     * Constructs a new and empty object.
     */
    public SpenObjectVideo() {
        // 16 is the video object type
        super(16);
    }

    /**
     * Constructs a new object with or without a ObjectContainer.
     * @param isContainerObject A boolean value that indicates whether this object is container or not.
     */
    public SpenObjectVideo(boolean isContainerObject) {
        // Only this constructor runs native init; the no-argument one stops after the base
        // constructor.
        super(16);

        // A false return means init failed, and the cause is read from SpenError right after it.
        if (!ObjectVideo_init(getHandle(), isContainerObject)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Attaches a video file to this object.
     * @param filePath A video file path.
     */
    @Override
    public void attachFile(String filePath) {
        // Every failure goes through throwUncheckedException, so a file that cannot be opened gets
        // no special handling here.
        if (!ObjectVideo_attachFile(getHandle(), filePath)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Gets an attached video file name of this object.
     * @return The attached file name.
     */
    @Override
    public String getAttachedFile() {
        // No error check: getters pass the native result back as is and never raise an exception.
        return ObjectVideo_getAttachedFile(getHandle());
    }

    /**
     * Gets the thumbnail path of this object.<br>
     * @return A path where the video thumbnail exists.
     */
    public String getThumbnailPath() {
        return ObjectVideo_getThumbnailPath(getHandle());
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
            throw new SpenAlreadyClosedException("SpenObjectVideo(" + this + ") is already closed");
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
     * Sets a video file thumbnail to this object.
     * @param filePath A video file thumbnail path.
     */
    public void setThumbnailPath(String filePath) {
        if (!ObjectVideo_setThumbnailPath(getHandle(), filePath)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    private native boolean ObjectVideo_init(int handle, boolean isContainer);
    private native boolean ObjectVideo_attachFile(int handle, String filePath);
    private native String ObjectVideo_getAttachedFile(int handle);
    private native boolean ObjectVideo_setThumbnailPath(int handle, String filePath);
    private native String ObjectVideo_getThumbnailPath(int handle);
}
