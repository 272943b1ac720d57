package com.samsung.android.sdk.pen.document;

import com.samsung.android.sdk.pen.SpenError;

/** containing information about a link object */
public final class SpenObjectLink extends SpenObjectBase {
    /** Create empty SpenObjectLink */
    public SpenObjectLink() {
        // Only the base constructor runs here. ObjectLink_init is not called, so no PDF page link
        // flag is passed at construction.
        super(17);
    }

    /**
     * Create SpenObjectLink.
     * @param isPDFPageLink Set true to mark this object for pdf page link.
     */
    public SpenObjectLink(boolean isPDFPageLink) {
        super(17);

        // The PDF page link flag is given only here; this class has no setter for it.
        boolean result = ObjectLink_init(getHandle(), isPDFPageLink);

        // A false return is turned into an unchecked exception from the current error code.
        if (!result) {
            throwUncheckedException(SpenError.getError());
        }
    }

    @Override
    public int getType() {
        // Delegates unchanged to the base class; the override adds no behaviour.
        return super.getType();
    }

    /**
     * Get action string of a link.
     * @return action string of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public String getAction() {
        // Getters return the native value directly, with no error-code check.
        return ObjectLink_getAction(getHandle());
    }

    /**
     * Get body of a link.
     * @return body of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public String getBody() {
        return ObjectLink_getBody(getHandle());
    }

    /**
     * Get icon type of a link.
     * @return icon type of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public int getIconType() {
        return ObjectLink_getIconType(getHandle());
    }

    /**
     * Get option of a link.
     * @return option of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public String getOption() {
        return ObjectLink_getOption(getHandle());
    }

    /**
     * Get package name of a link.
     * @return package name of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public String getPackageName() {
        return ObjectLink_getPackageName(getHandle());
    }

    /**
     * Get thumbnail path of a link.
     * @return thumbnail path of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public String getThumbnailPath() {
        return ObjectLink_getThumbnailPath(getHandle());
    }

    /**
     * Get title of a link.
     * @return title of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public String getTitle() {
        return ObjectLink_getTitle(getHandle());
    }

    /**
     * Get version of a link.
     * @return version of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public int getVersion() {
        return ObjectLink_getVersion(getHandle());
    }

    /**
     * Get view type of a link.
     * @return view type of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public int getViewType() {
        return ObjectLink_getViewType(getHandle());
    }

    /**
     * Set action string of a link.
     * @param action action string of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setAction(String action) {
        // Values are not checked in Java. The native side decides what to accept, and a false
        // return is mapped through throwUncheckedException.
        if (!ObjectLink_setAction(getHandle(), action)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Set body of a link.
     * @param body body of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setBody(String body) {
        if (!ObjectLink_setBody(getHandle(), body)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Set icon type of a link.
     * @param iconType icon type of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setIconType(int iconType) {
        // Any int is passed through; no range is enforced in Java for icon type, version or view
        // type.
        if (!ObjectLink_setIconType(getHandle(), iconType)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Set option of a link.
     * @param option option of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setOption(String option) {
        if (!ObjectLink_setOption(getHandle(), option)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Set package name of a link.
     * @param packageName package name of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setPackageName(String packageName) {
        if (!ObjectLink_setPackageName(getHandle(), packageName)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Set thumbnail path of a link.
     * @param thumbnailPath thumbnail path of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setThumbnailPath(String thumbnailPath) {
        if (!ObjectLink_setThumbnailPath(getHandle(), thumbnailPath)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Set title of a link.
     * @param title title of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setTitle(String title) {
        if (!ObjectLink_setTitle(getHandle(), title)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Set version of a link.
     * @param version version of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setVersion(int version) {
        if (!ObjectLink_setVersion(getHandle(), version)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Set view type for a link.
     * @param viewType view type of a link
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setViewType(int viewType) {
        if (!ObjectLink_setViewType(getHandle(), viewType)) {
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
            throw new SpenAlreadyClosedException("SpenObjectLink(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errorCode);
    }

    /**
     * Every native method below takes the handle from getHandle() as its first argument.
     */
    private native boolean ObjectLink_init(int handle, boolean isPDFPageLink);

    private native int ObjectLink_getVersion(int handle);

    private native String ObjectLink_getTitle(int handle);

    private native String ObjectLink_getBody(int handle);

    private native String ObjectLink_getAction(int handle);

    private native int ObjectLink_getViewType(int handle);

    private native String ObjectLink_getOption(int handle);

    private native int ObjectLink_getIconType(int handle);

    private native String ObjectLink_getThumbnailPath(int handle);

    private native String ObjectLink_getPackageName(int handle);

    private native boolean ObjectLink_setVersion(int handle, int version);

    private native boolean ObjectLink_setTitle(int handle, String title);

    private native boolean ObjectLink_setBody(int handle, String body);

    private native boolean ObjectLink_setAction(int handle, String action);

    private native boolean ObjectLink_setViewType(int handle, int viewType);

    private native boolean ObjectLink_setOption(int handle, String option);

    private native boolean ObjectLink_setIconType(int handle, int iconType);

    private native boolean ObjectLink_setThumbnailPath(int handle, String thumbnailPath);

    private native boolean ObjectLink_setPackageName(int handle, String packageName);
}
