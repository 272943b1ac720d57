package com.samsung.android.sdk.pen.document;

import com.samsung.android.sdk.pen.SpenError;

/**
 * Represents a webpage.<br>
 * @see SpenObjectBase
 */
public final class SpenObjectWeb extends SpenObjectBase {

    /**
     * Constructs a new and empty object.
     */
    public SpenObjectWeb() {
        // 13 is the web object type
        super(13);
    }

    /**
     * Constructs a new object with or without a ObjectContainer.
     * @param isContainerObject A boolean value that indicates whether this object is container or not.
     */
    public SpenObjectWeb(boolean isContainerObject) {
        // Only this constructor runs native init; the no-argument one stops after the base
        // constructor.
        super(13);

        // A false return means init failed, and the cause is read from SpenError right after it.
        if (!ObjectWeb_init(getHandle(), isContainerObject)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Attaches a HTML file to this object.
     * @param filePath A HTML file path.
     */
    public void attachHTMLFile(String filePath) {
        // On failure the error code is read twice, once for the test and again in the else branch.
        if (!ObjectWeb_attachHTMLFile(getHandle(), filePath)) {
            // 11: the file can not be opened
            if (SpenError.getError() == SpenError.E_FILE_CAN_NOT_OPEN) {
                // Code 11 becomes IllegalArgumentException, so an HTML file that cannot be opened
                // is reported as a bad argument.
                throw new IllegalArgumentException("E_FILE_CAN_NOT_OPEN");
            } else {
                throwUncheckedException(SpenError.getError());
            }
        }
    }

    /**
     * Gets an attached HTML file name of this object.
     * @return The attached HTML file name.
     */
    public String getAttachedHTMLFile() {
        // No error check: getters pass the native result back as is and never raise an exception.
        return ObjectWeb_getAttachedHTMLFile(getHandle());
    }

    /**
     * Gets the body of this object.<br>
     * @return The body string.
     */
    public String getBody() {
        return ObjectWeb_getBody(getHandle());
    }

    /**
     * Gets an imageTypeId of this object.<br>
     * @return The number that indicates the image type.
     */
    public int getImageTypeId() {
        // The image type id is a plain int from native code; any meaning of its values is defined
        // there.
        return ObjectWeb_getImageTypeId(getHandle());
    }

    /**
     * Gets the object state.
     * @return The object state value.
     */
    public int getState() {
        return ObjectWeb_getState(getHandle());
    }

    /**
     * Gets the thumbnail path of this object.<br>
     * @return A path where the HTML file thumbnail exists.
     */
    public String getThumbnailPath() {
        return ObjectWeb_getThumbnailPath(getHandle());
    }

    /**
     * Gets the title of this object.<br>
     * @return The title string.
     */
    public String getTitle() {
        return ObjectWeb_getTitle(getHandle());
    }

    /**
     * Gets the url of this object.<br>
     * @return The url string.
     */
    public String getUri() {
        return ObjectWeb_getUri(getHandle());
    }

    /**
     * Gets the version of this object.<br>
     * @return The number that indicates the view format Version.
     */
    public int getVersion() {
        // The version describes the view format, not this class, and is returned unchecked.
        return ObjectWeb_getVersion(getHandle());
    }

    /**
     * Gets the view type of this object.
     * @return The view type value.
     */
    public int getViewType() {
        return ObjectWeb_getViewType(getHandle());
    }

    /**
     * Gets an object's type.<br>
     * @return The object type value.
     */
    @Override
    public int getType() {
        // Only delegates to the base class; the value is the one passed to super, 13 for this
        // class.
        return super.getType();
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
            throw new SpenAlreadyClosedException("SpenObjectWeb(" + this + ") is already closed");
        } else {
            SpenError.ThrowUncheckedException(error);
        }
    }

    /**
     * Sets the body to this webpage object.
     * @param body The web information.
     */
    public void setBody(String body) {
        // Setters report failure only through the false return, and the error code is fetched
        // right after it.
        if (!ObjectWeb_setBody(getHandle(), body)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets the imageTypeId of this object.
     * @param imageTypeId The number that indicates the image type.
     */
    public void setImageTypeId(int imageTypeId) {
        if (!ObjectWeb_setImageTypeId(getHandle(), imageTypeId)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets the state of the object.
     * @param state The object state local value.
     */
    public void setState(int state) {
        if (!ObjectWeb_setState(getHandle(), state)) {
            throwUncheckedException(SpenError.getError());
        }
     }

    /**
     * Sets a HTML file thumbnail to this object.
     * @param filePath A HTML file thumbnail path.
     */
    public void setThumbnailPath(String filePath) {
        if (!ObjectWeb_setThumbnailPath(getHandle(), filePath)) {
            // Like attachHTMLFile, code 11 here becomes IllegalArgumentException, so a thumbnail
            // that cannot be opened is reported as a bad argument.
            if (SpenError.getError() == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IllegalArgumentException("E_FILE_CAN_NOT_OPEN");
            } else {
                throwUncheckedException(SpenError.getError());
            }
        }
    }

    /**
     * Sets the title to this webpage object.
     * @param title The web title.
     */
    public void setTitle(String title) {
        if (!ObjectWeb_setTitle(getHandle(), title)) {
            throwUncheckedException(SpenError.getError());
        }
     }

    /**
     * Sets the uri to this webpage object.
     * @param uri The web uri.
     */
    public void setUri(String uri) {
        if (!ObjectWeb_setUri(getHandle(), uri)) {
            throwUncheckedException(SpenError.getError());
        }
     }

    /**
     * Sets the version of this object.
     * @param version The number that indicates the view format version.
     */
    public void setVersion(int version) {
        if (!ObjectWeb_setVersion(getHandle(), version)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets the view type to this webpage object.
     * @param viewType The web view type.
     */
    public void setViewType(int viewType) {
        // Any check on viewType happens in native code; a rejected value comes back as a false
        // return.
        if (!ObjectWeb_setViewType(getHandle(), viewType)) {
            throwUncheckedException(SpenError.getError());
        }
     }

    private native boolean ObjectWeb_init(int handle, boolean isContainer);
    private native boolean ObjectWeb_attachHTMLFile(int handle, String filePath);
    private native String ObjectWeb_getAttachedHTMLFile(int handle);
    private native String ObjectWeb_getBody(int handle);
    private native int ObjectWeb_getImageTypeId(int handle);
    private native int ObjectWeb_getState(int handle);
    private native String ObjectWeb_getThumbnailPath(int handle);
    private native String ObjectWeb_getTitle(int handle);
    private native String ObjectWeb_getUri(int handle);
    private native int ObjectWeb_getVersion(int handle);
    private native int ObjectWeb_getViewType(int handle);
    private native boolean ObjectWeb_hasHTML(int handle);
    private native boolean ObjectWeb_setBody(int handle, String body);
    private native boolean ObjectWeb_setImageTypeId(int handle, int imageTypeId);
    private native boolean ObjectWeb_setState(int handle, int state);
    private native boolean ObjectWeb_setThumbnailPath(int handle, String filePath);
    private native boolean ObjectWeb_setTitle(int handle, String title);
    private native boolean ObjectWeb_setUri(int handle, String uri);
    private native boolean ObjectWeb_setVersion(int handle, int version);
    private native boolean ObjectWeb_setViewType(int handle, int viewType);
}
