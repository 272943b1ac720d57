package com.samsung.android.sdk.pen.document;

import android.graphics.Rect;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.base.SpenRectD;

/**
 * containing information about a picture.
 */
public final class SpenObjectPainting extends SpenObjectBase {
    /**
     * Create empty SpenObjectPainting.
     */
    public SpenObjectPainting() {
        // Only the base constructor runs here. ObjectPainting_init is not called, so no PDF page
        // flag is passed.
        super(14);
    }

    /**
     * Create SpenObjectPainting.
     * @param isPDFPage Set true to mark this object for pdf page.
     */
    public SpenObjectPainting(boolean isPDFPage) {
        super(14);

        // isPDFPage is given only here; this class has no setter for it.
        boolean result = ObjectPainting_init(getHandle(), isPDFPage);

        if (!result) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Get the path of the attached file.
     * @return attached file path
     */
    @Override
    public String getAttachedFile() {
        return ObjectPainting_getAttachedFile(getHandle());
    }

    /**
     * Get image cropping rectangle.
     * @return image cropping rectangle
     */
    public Rect getCropRect() {
        return ObjectPainting_getCropRect(getHandle());
    }

    /**
     * The image's location and size in the page
     * @return The rectangle
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public SpenRectD getOriginalRect() {
        return ObjectPainting_getOriginalRect(getHandle());
    }

    /**
     * Image ratio to page (image width / page width)
     * @return image ratio
     */
    public float getRatio() {
        // The ratio is image width divided by page width. For example, a 500-wide image on a
        // 1000-wide page gives 0.5.
        return ObjectPainting_getRatio(getHandle());
    }

    /**
     * The return values are as follows.<br>
     * SpenObjectImage.STATE_NORMAL : normal state<br>
     * SpenObjectImage.STATE_NON_SUPPORTED_FORMAT : non-supported format state<br>
     * SpenObjectImage.STATE_DRM_PROTECTED : DRM protected state <br>
     * @return The state of image.
     */
    public int getState() {
        return ObjectPainting_getState(getHandle());
    }

    /**
     * Returns the thumbnail image path.
     * @return path of thumbnail image
     */
    public String getThumbnailPath() {
        return ObjectPainting_getThumbnailPath(getHandle());
    }

    /**
     * Set image cropping rectangle.
     * @param cropRect The rectangle
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setCropRect(Rect cropRect) {
        // cropRect is passed to native without any check in Java, null included.
        if (!ObjectPainting_setCropRect(getHandle(), cropRect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Set image ratio to page (image width / page width)
     * @param ratio Image width ratio to page width
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setRatio(float ratio) {
        // ratio is passed as given. No range check happens in Java, so zero, negative or NaN
        // values reach native unchanged.
        if (!ObjectPainting_setRatio(getHandle(), ratio)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Set the state of image.<br>
     * The possible values are as follows.<br>
     * SpenObjectImage.STATE_NORMAL : normal state<br>
     * SpenObjectImage.STATE_NON_SUPPORTED_FORMAT : non-supported format state<br>
     * SpenObjectImage.STATE_DRM_PROTECTED : DRM protected state <br>
     * @param state The state of image
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setState(int state) {
        if (!ObjectPainting_setState(getHandle(), state)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Attach image to object.
     * @param satPath SAT path to set.
     * @throws IllegalArgumentException thrown when the file cannot be opened
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    @Override
    public void attachFile(String satPath) {
        // Unlike the other setters, failure code 11 becomes IllegalArgumentException. Every other
        // code, including 19, goes through throwUncheckedException.
        if (!ObjectPainting_attachFile(getHandle(), satPath)) {
            // 11: the file cannot be opened
            if (SpenError.getError() == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IllegalArgumentException("E_FILE_CAN_NOT_OPEN");
            } else {
                throwUncheckedException(SpenError.getError());
            }
        }
    }

    /**
     * Set thumbnail path.
     * @param path thumbnail path
     * @throws IllegalArgumentException thrown when the file cannot be opened
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setThumbnailPath(String path) {
        // Same error mapping as attachFile.
        if (!ObjectPainting_setThumbnailPath(getHandle(), path)) {
            // 11: the file cannot be opened
            if (SpenError.getError() == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IllegalArgumentException("E_FILE_CAN_NOT_OPEN");
            } else {
                throwUncheckedException(SpenError.getError());
            }
        }
    }

    /**
     * Set the image's location and size in the page
     * @param imageCropRatioRect The rectangle
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setOriginalRect(SpenRectD imageCropRatioRect) {
        // The rectangle reaches native as given; no check is made in Java.
        if (!ObjectPainting_setOriginalRect(getHandle(), imageCropRatioRect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Code 19 becomes SpenAlreadyClosedException naming this object. All other codes go to
     * SpenError.ThrowUncheckedException.
     */
    private void throwUncheckedException(int errorCode) {
        // 19: the object has already been closed
        if (errorCode == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenObjectPainting(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errorCode);
    }

    private native boolean ObjectPainting_init(int handle, boolean isPDFPage);

    private native String ObjectPainting_getAttachedFile(int handle);

    private native String ObjectPainting_getThumbnailPath(int handle);

    private native int ObjectPainting_getState(int handle);

    private native float ObjectPainting_getRatio(int handle);

    private native Rect ObjectPainting_getCropRect(int handle);

    private native SpenRectD ObjectPainting_getOriginalRect(int handle);

    private native boolean ObjectPainting_setRatio(int handle, float ratio);

    private native boolean ObjectPainting_setCropRect(int handle, Rect cropRect);

    private native boolean ObjectPainting_setOriginalRect(int handle, SpenRectD imageCropRatioRect);

    private native boolean ObjectPainting_attachFile(int handle, String path);

    private native boolean ObjectPainting_setThumbnailPath(int handle, String path);

    private native boolean ObjectPainting_setState(int handle, int state);
}
