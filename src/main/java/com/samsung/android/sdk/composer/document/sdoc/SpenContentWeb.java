/*
 * Wraps a native web content object: the title, body, URI, image type id and an attached HTML file
 * are each written and read through the handle from getHandle(). Every setter turns a false native
 * return into an unchecked exception. Every getter and hasHTML return the native result without
 * checking for an error.
 */
package com.samsung.android.sdk.composer.document.sdoc;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;

/**
 * A web card of an SDoc
 */
public class SpenContentWeb extends SpenContentBase {
    private native boolean ContentWeb_attachHTMLFile(int handle, String filePath);

    private native boolean ContentWeb_setBody(int handle, String body);

    private native boolean ContentWeb_setImageTypeId(int handle, int imageTypeId);

    private native boolean ContentWeb_setTitle(int handle, String title);

    private native boolean ContentWeb_setUri(int handle, String uri);

    private native String ContentWeb_getAttachedHTMLFile(int handle);

    private native String ContentWeb_getBody(int handle);

    private native int ContentWeb_getImageTypeId(int handle);

    private native String ContentWeb_getTitle(int handle);

    private native String ContentWeb_getUri(int handle);

    private native boolean ContentWeb_hasHTML(int handle);

    public SpenContentWeb() {
        // Passes 5 to the SpenContentBase constructor. SpenContentVoice passes 7 there and
        // SpenContentText passes 1.
        super(5);
    }

    /**
     * Shadows the base helper so that the already-closed message names SpenContentWeb.
     */
    private void throwUncheckedException(int errorType) {
        if (errorType == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenContentWeb(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errorType);
    }

    public void setBody(String body) {
        // All five setters share one pattern: call the native setter and, on false, fetch the code
        // from SpenError.getError() and pass it to throwUncheckedException.
        if (!ContentWeb_setBody(getHandle(), body)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setTitle(String title) {
        if (!ContentWeb_setTitle(getHandle(), title)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setImageTypeId(int imageTypeId) {
        // The id is handed to the native layer as given, and no range is checked on the Java side.
        if (!ContentWeb_setImageTypeId(getHandle(), imageTypeId)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setUri(String uri) {
        if (!ContentWeb_setUri(getHandle(), uri)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void attachHTMLFile(String filePath) {
        // filePath is passed through unchanged. The native call decides whether the path is usable
        // and reports failure only by returning false.
        if (!ContentWeb_attachHTMLFile(getHandle(), filePath)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public String getBody() {
        return ContentWeb_getBody(getHandle());
    }

    public String getTitle() {
        return ContentWeb_getTitle(getHandle());
    }

    public int getImageTypeId() {
        return ContentWeb_getImageTypeId(getHandle());
    }

    public String getUri() {
        return ContentWeb_getUri(getHandle());
    }

    /**
     * hasHTML and getAttachedHTMLFile are separate native queries, and this class derives neither
     * result from the other.
     */
    public boolean hasHTML() {
        return ContentWeb_hasHTML(getHandle());
    }

    public String getAttachedHTMLFile() {
        return ContentWeb_getAttachedHTMLFile(getHandle());
    }
}
