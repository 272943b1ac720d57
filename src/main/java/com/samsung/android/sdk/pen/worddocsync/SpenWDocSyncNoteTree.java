/*
 * Wraps a native sync note tree held through an int handle. The constructor allocates it, parseXml
 * loads it once from an XML string, and composeXml and the getters read it back, each passing the
 * handle to a native method. Native failures show up as a false or zero result. SpenError.getError
 * then supplies a code, which the private helpers map to a specific exception. finalize releases
 * the native object and zeroes the handle.
 */
package com.samsung.android.sdk.pen.worddocsync;

import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.MessageLogUtils;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;
import com.samsung.android.sdk.pen.document.SpenBoundFileNotFoundException;
import com.samsung.android.sdk.pen.document.SpenInvalidCacheException;
import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;

import java.io.IOException;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class SpenWDocSyncNoteTree {
    private static final String LOG_TAG = "Model_WDocSyncNoteTree";
    /**
     * Native object handle; zero means none, and checkInitialized rejects it.
     */
    private int mNativeHandle;
    /**
     * Set only after a successful parseXml, so parsing is allowed once per instance.
     */
    private boolean isInitialized;

    public SpenWDocSyncNoteTree() {
        mNativeHandle = 0;
        isInitialized = false;
        // A zero handle means native allocation failed, and the error code is read right after so
        // it reflects this call.
        mNativeHandle = WDocSyncNoteTree_init();
        if (mNativeHandle == 0) {
            throwUncheckedException();
        }
    }

    /**
     * Loads the tree from xml exactly once. A second call throws IllegalStateException, and a null
     * or empty string throws IllegalArgumentException before any native work. If the native parse
     * returns false, the error code becomes a checked or unchecked exception and isInitialized
     * stays false, so a later call may retry.
     */
    public void parseXml(String xml) throws SpenUnsupportedTypeException, SpenUnsupportedVersionException,
            IOException {
        if (isInitialized) {
            throw new IllegalStateException("parseXml() - WDocSyncNoteTree is already initialized");
        }
        if (TextUtils.isEmpty(xml)) {
            throw new IllegalArgumentException("parseXml() - xml string is invalid");
        }
        if (!WDocSyncNoteTree_parseXml(mNativeHandle, xml)) {
            throwCheckedExceptionLoadWNote();

        }
        isInitialized = true;
    }

    /**
     * Static, so it needs neither a handle nor a parsed tree.
     */
    public static String composeEmptyXml() {
        return WDocSyncNoteTree_composeEmptyXml();
    }

    /**
     * Like the other getters, this requires only a nonzero handle and does not check whether
     * parseXml has succeeded.
     */
    public String composeXml() {
        checkInitialized();
        return WDocSyncNoteTree_composeXml(mNativeHandle);
    }

    public String getModelName() {
        checkInitialized();
        return WDocSyncNoteTree_getModelName(mNativeHandle);
    }

    public String getCommitId() {
        checkInitialized();
        return WDocSyncNoteTree_getCommitId(mNativeHandle);
    }

    public String getDeviceId() {
        checkInitialized();
        return WDocSyncNoteTree_getDeviceId(mNativeHandle);
    }

    public void printInfo() {
        checkInitialized();
        WDocSyncNoteTree_printInfo(mNativeHandle);
    }

    /**
     * Logs each tag of xml on its own line, then a size: one per tag, one more for a self-closing
     * tag, plus the length of the text after the tag. For "<a>bc</a><d/>" the tokens are "a>bc"
     * (1+2=3), "/a>" (4) and "d/>" (5+1=6), so Size = 6. A null xml throws NullPointerException
     * from split.
     */
    public static void printXml(String xml) {
        Log.d(LOG_TAG, "printXml");
        int iSize = 0;
        String[] tokens = xml.split("<");
        for (String token : tokens) {
            // When xml starts with "<", split yields an empty first token, which is skipped here.
            if (!TextUtils.isEmpty(token)) {
                Log.d(LOG_TAG, iSize + " : <" + token);
                // split drops trailing empty strings, so a tag with no following text leaves one
                // element, and the length check below relies on that.
                String[] tokenValue = token.split(">");
                iSize++;
                if (tokenValue[0].endsWith("/")) {
                    iSize++;
                }
                if (tokenValue.length > 1) {
                    iSize += tokenValue[1].length();
                }
            }
        }
        MessageLogUtils.logValue("Size = ", iSize, LOG_TAG);
    }

    private void checkInitialized() {
        if (mNativeHandle == 0) {
            throw new IllegalStateException("native handle is not initialized");
        }
    }

    /**
     * The int handle is widened to long.
     */
    public long getNativeHandle() {
        return mNativeHandle;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            Log.i(LOG_TAG, "finalize() : " + hashCode());
            WDocSyncNoteTree_finalize(mNativeHandle);
        } finally {
            super.finalize();
        }
        mNativeHandle = 0;
    }

    /**
     * Error 19 gets a message naming this instance; every other code goes to
     * SpenError.ThrowUncheckedException.
     */
    private void throwUncheckedException() {
        int errno = SpenError.getError();
        if (errno == 19) {
            throw new SpenAlreadyClosedException("SpenWDocSyncNoteTree(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errno);
    }

    /**
     * Maps save error codes: 10 and 11 become IOException, and 19, 24 and 25 become the matching
     * Spen exceptions. Any other code falls through to the unchecked path.
     */
    private void throwCheckedExceptionSaveWNote() throws IOException {
        int errno = SpenError.getError();
        switch (errno) {
            case 10:
            case 11:
                throw new IOException(JavaLoggingUtils.toMessage(MessageLogUtils.builder("errno(", errno, ") ")));
            case 19:
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(
                        new StringBuilder("SpenWDocSyncNoteTree(").append(this).append(") is already closed.: ")));
            case 24:
                throw new SpenBoundFileNotFoundException(JavaLoggingUtils.toMessage(
                        new StringBuilder("E_BOUND_FILE_NOT_FOUND - Can not find bound file.: ")));
            case 25:
                throw new SpenInvalidCacheException(JavaLoggingUtils.toMessage(
                        new StringBuilder("E_INVALID_CACHE - Cache is invalid.: ")));
        }

        SpenError.ThrowUncheckedException(errno);
    }

    /**
     * Same mapping as the save helper, plus 12 and 13 for unsupported version and type and 17 for
     * an invalid password. Unmatched codes still end in SpenError.ThrowUncheckedException.
     */
    private void throwCheckedExceptionLoadWNote() throws SpenUnsupportedTypeException,
            SpenUnsupportedVersionException, IOException {
        int errno = SpenError.getError();

        switch (errno) {
            case 19:
                throw new SpenAlreadyClosedException(JavaLoggingUtils.toMessage(
                        new StringBuilder("SpenWDocSyncNoteTree(").append(this).append(") is already closed.: ")));
            case 12:
                throw new SpenUnsupportedVersionException(JavaLoggingUtils.toMessage(
                        new StringBuilder("E_UNSUPPORTED_VERSION - Unsupported version of WNote file format. : ")));
            case 13:
                throw new SpenUnsupportedTypeException(JavaLoggingUtils.toMessage(
                        new StringBuilder("E_UNSUPPORTED_TYPE - It does not correspond to the WNote file format. : ")));
            case 10:
            case 11:
                throw new IOException(JavaLoggingUtils.toMessage(MessageLogUtils.builder("errno(", errno, ") ")));
            case 17:
                throw new SpenInvalidPasswordException(
                        JavaLoggingUtils.toMessage(new StringBuilder("E_INVALID_PASSWORD : the password is wrong. : ")));
            case 24:
                throw new SpenBoundFileNotFoundException(
                        JavaLoggingUtils.toMessage(new StringBuilder("E_BOUND_FILE_NOT_FOUND - Can not find bound file.: ")));
            case 25:
                throw new SpenInvalidCacheException(
                        JavaLoggingUtils.toMessage(new StringBuilder("E_INVALID_CACHE - Cache is invalid.: ")));
        }

        SpenError.ThrowUncheckedException(errno);
    }

    private native int WDocSyncNoteTree_init();

    private native void WDocSyncNoteTree_finalize(int handle);

    private native boolean WDocSyncNoteTree_parseXml(int handle, String xml);

    private static native String WDocSyncNoteTree_composeEmptyXml();

    private native String WDocSyncNoteTree_composeXml(int handle);

    private native String WDocSyncNoteTree_getModelName(int handle);

    private native String WDocSyncNoteTree_getCommitId(int handle);

    private native String WDocSyncNoteTree_getDeviceId(int handle);

    private native void WDocSyncNoteTree_printInfo(int handle);
}
