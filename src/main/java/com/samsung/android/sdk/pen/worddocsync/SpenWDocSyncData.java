/*
 * Holds one sync document as a native object addressed by an int handle, which the public
 * constructor creates from the app's files directory. An instance is usable only after one
 * successful parseXml or readWDoc, which sets isInitialized. After that, most getters and all
 * setters pass checkInitialized and forward to the matching native method. Native calls report
 * failure by returning false, and the error code held by SpenError is then turned into an
 * exception: load paths use checked and typed exceptions, save maps file errors to IOException,
 * and everything else goes through throwUncheckedException. finalize releases the native object
 * and zeroes the handle.
 */
package com.samsung.android.sdk.pen.worddocsync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.MessageUtils;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;
import com.samsung.android.sdk.pen.document.SpenBoundFileNotFoundException;
import com.samsung.android.sdk.pen.document.SpenInvalidCacheException;
import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.unsigned.MessageSuffix;

public class SpenWDocSyncData {
    private static final String LOG_TAG = "Model_WDocSyncData";
    private Context mContext;
    /**
     * Zero means there is no native object, which is the case after finalize; checkInitialized
     * rejects it before any other check.
     */
    private int mNativeHandle = 0;
    /**
     * Set only when parseXml or readWDoc succeeds. It both unlocks the guarded accessors and makes
     * a second load attempt throw IllegalStateException.
     */
    private boolean isInitialized = false;

    /**
     * Not called from the Java code shown, so callers get instances from the public constructor or
     * from native methods that return this type.
     */
    private SpenWDocSyncData() {
    }

    /**
     * Logs each tag of the XML on its own line, prefixed by a running counter, and then logs the
     * final counter. The counter adds one per tag, one more when the tag body ends in "/", and the
     * length of any text after ">". For example, "<a>hi</a><b/>" gives the pieces "a>hi", "/a>"
     * and "b/>". These log at 0, 3 and 4 and leave size at 6: "a>hi" adds 1+2, "/a>" adds 1, and
     * "b/>" adds 1+1.
     */
    public static void printXml(String xml) {
        Log.d(LOG_TAG, "printXml");
        // When xml starts with "<", split produces an empty first piece; the isEmpty check below
        // skips it, so it neither logs nor counts.
        String[] tags = xml.split("<");
        int size = 0;
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag)) {
                Log.d(LOG_TAG, size + " : <" + tag);
                // parts[0] is the tag body up to the first ">", and parts[1], if present, is the
                // text that follows it. Split drops trailing empty strings, so a tag with no
                // following text yields a single part.
                String[] parts = tag.split(">");
                size++;
                if (parts[0].endsWith("/")) {
                    size++;
                }
                if (parts.length > 1) {
                    size += parts[1].length();
                }
            }
        }
        MessageUtils.logValue("Size = ", size, LOG_TAG);
    }

    /**
     * Maps the SpenError code left by a failed parseXml or readWDoc to an exception. A wrong
     * password, a closed object, a missing bound file and a bad cache each get their own Spen
     * exception type. File-not-found and cannot-open become IOException. Unsupported version and
     * unsupported type become the two declared checked exceptions.
     */
    private void throwCheckedExceptionLoadWNote() throws SpenUnsupportedTypeException, SpenUnsupportedVersionException, IOException {
        StringBuilder message;
        int error = SpenError.getError();
        if (error != SpenError.E_INVALID_PASSWORD) {
            if (error != SpenError.E_ALREADY_CLOSED) {
                if (error != SpenError.E_BOUND_FILE_NOT_FOUND) {
                    if (error != SpenError.E_INVALID_CACHE) {
                        // The two file-access codes share one IOException whose message is built
                        // from the numeric error value.
                        if (error == SpenError.E_FILE_NOT_FOUND || error == SpenError.E_FILE_CAN_NOT_OPEN) {
                            StringBuilder errnoMessage = MessageUtils.builderWithValue("errno(", error, ") ");
                            throw new IOException(MessageSuffix.finishMessage(errnoMessage));
                        } else if (error != SpenError.E_UNSUPPORTED_VERSION) {
                            if (error != SpenError.E_UNSUPPORTED_TYPE) {
                                // Any code not matched above is handed to
                                // SpenError.ThrowUncheckedException.
                                SpenError.ThrowUncheckedException(error);
                                return;
                            }
                            message = new StringBuilder("E_UNSUPPORTED_TYPE - It does not correspond to the WNote file format. : ");
                            throw new SpenUnsupportedTypeException(MessageSuffix.finishMessage(message));
                        } else {
                            message = new StringBuilder("E_UNSUPPORTED_VERSION - Unsupported version of WNote file format. : ");
                            throw new SpenUnsupportedVersionException(MessageSuffix.finishMessage(message));
                        }
                    }
                    message = new StringBuilder("E_INVALID_CACHE - Cache is invalid.: ");
                    throw new SpenInvalidCacheException(MessageSuffix.finishMessage(message));
                }
                message = new StringBuilder("E_BOUND_FILE_NOT_FOUND - Can not find bound file.: ");
                throw new SpenBoundFileNotFoundException(MessageSuffix.finishMessage(message));
            }
            // The message includes this object's toString so the closed instance can be
            // identified.
            message = new StringBuilder("SpenWDocSyncData(").append(this).append(") is already closed.: ");
            throw new SpenAlreadyClosedException(MessageSuffix.finishMessage(message));
        }
        message = new StringBuilder("E_INVALID_PASSWORD : the password is wrong. : ");
        throw new SpenInvalidPasswordException(MessageSuffix.finishMessage(message));
    }

    /**
     * Save-side counterpart of the load mapping, with a shorter list: file-not-found and
     * cannot-open become IOException, and a closed object, a missing bound file or an invalid
     * cache get their own exceptions. Password, version and type codes are not matched here, so
     * they fall through to SpenError.ThrowUncheckedException.
     */
    private void throwCheckedExceptionSaveWNote() throws IOException {
        int error = SpenError.getError();
        if (error == SpenError.E_FILE_NOT_FOUND || error == SpenError.E_FILE_CAN_NOT_OPEN) {
            StringBuilder errnoMessage = MessageUtils.builderWithValue("errno(", error, ") ");
            throw new IOException(MessageSuffix.finishMessage(errnoMessage));
        } else if (error == SpenError.E_ALREADY_CLOSED) {
            StringBuilder closedMessage = new StringBuilder("SpenWDocSyncData(").append(this).append(") is already closed.: ");
            throw new SpenAlreadyClosedException(MessageSuffix.finishMessage(closedMessage));
        } else if (error == SpenError.E_BOUND_FILE_NOT_FOUND) {
            StringBuilder message = new StringBuilder("E_BOUND_FILE_NOT_FOUND - Can not find bound file.: ");
            throw new SpenBoundFileNotFoundException(MessageSuffix.finishMessage(message));
        } else if (error == SpenError.E_INVALID_CACHE) {
            StringBuilder message = new StringBuilder("E_INVALID_CACHE - Cache is invalid.: ");
            throw new SpenInvalidCacheException(MessageSuffix.finishMessage(message));
        } else {
            SpenError.ThrowUncheckedException(error);
        }
    }

    private native String WDocSyncData_composeXml(int nativeHandle);

    private native void WDocSyncData_finalize(int nativeHandle);

    private native String WDocSyncData_getAppNoteUuid(int nativeHandle);

    private native int WDocSyncData_getBodyObjectCount(int nativeHandle);

    private native String WDocSyncData_getBookmark(int nativeHandle);

    private native String WDocSyncData_getCommitId(int nativeHandle);

    private native String WDocSyncData_getContentFileDirPath(int nativeHandle);

    private native ArrayList<SpenWDocSyncContentFile> WDocSyncData_getContentFileList(int nativeHandle);

    private native long WDocSyncData_getDisplayCreatedTime(int nativeHandle);

    private native long WDocSyncData_getDisplayModifiedTime(int nativeHandle);

    private native SpenWDocSyncData WDocSyncData_getDownSyncInstance(int nativeHandle);

    private native long WDocSyncData_getMappedAt(int nativeHandle);

    private native String WDocSyncData_getMappedUuid(int nativeHandle);

    private native String WDocSyncData_getModelName(int nativeHandle);

    private native long WDocSyncData_getMsLastSyncTime(int nativeHandle);

    private native String WDocSyncData_getMsSyncAccountId(int nativeHandle);

    private native String WDocSyncData_getMsSyncDocumentUuid(int nativeHandle);

    private native int WDocSyncData_getNonObjectStrokeCount(int nativeHandle);

    private native SpenWDocSyncNoteTree WDocSyncData_getNoteTree(int nativeHandle);

    private native int WDocSyncData_getObjectStrokeCount(int nativeHandle);

    private native HashMap<String, SpenWDocSyncObjectStroke> WDocSyncData_getObjectStrokeMap(int nativeHandle);

    private native String WDocSyncData_getState(int nativeHandle);

    private native long WDocSyncData_getSyncModifiedTime(int nativeHandle);

    private native ArrayList<String> WDocSyncData_getTagList(int nativeHandle);

    private native int WDocSyncData_init(String filesPath);

    private native boolean WDocSyncData_isConverted(int nativeHandle);

    private native boolean WDocSyncData_isFavorite(int nativeHandle);

    private native boolean WDocSyncData_isLocked(int nativeHandle);

    private native boolean WDocSyncData_parseXml(int nativeHandle, String xmlData);

    private native boolean WDocSyncData_readWDoc(int nativeHandle, String path);

    private native boolean WDocSyncData_removeUnchangedData(int nativeHandle, long noteTreeHandle);

    private native boolean WDocSyncData_setAppNoteUuid(int nativeHandle, String uuid);

    private native boolean WDocSyncData_setBookmark(int nativeHandle, String bookmark);

    private native boolean WDocSyncData_setCommitId(int nativeHandle, String commitId);

    private native boolean WDocSyncData_setConverted(int nativeHandle, boolean value);

    private native boolean WDocSyncData_setDisplayCreatedTime(int nativeHandle, long time);

    private native boolean WDocSyncData_setDisplayModifiedTime(int nativeHandle, long time);

    private native boolean WDocSyncData_setFavorite(int nativeHandle, boolean value);

    private native boolean WDocSyncData_setLocked(int nativeHandle, boolean value);

    private native boolean WDocSyncData_setMappedAt(int nativeHandle, long time);

    private native boolean WDocSyncData_setMappedUuid(int nativeHandle, String uuid);

    private native boolean WDocSyncData_setModelName(int nativeHandle, String modelName);

    private native boolean WDocSyncData_setMsLastSyncTime(int nativeHandle, long time);

    private native boolean WDocSyncData_setMsSyncAccountId(int nativeHandle, String accountId);

    private native boolean WDocSyncData_setMsSyncDocumentUuid(int nativeHandle, String documentUuid);

    private native boolean WDocSyncData_setState(int nativeHandle, String state);

    private native boolean WDocSyncData_setSyncModifiedTime(int nativeHandle, long time);

    private native boolean WDocSyncData_setTagList(int nativeHandle, ArrayList<String> tagList);

    private native boolean WDocSyncData_update(int nativeHandle, long otherHandle);

    private native boolean WDocSyncData_writeWDoc(int nativeHandle, String path);

    /**
     * Checks the handle before the flag, so a released or never-created native object reports the
     * handle message even if a load had succeeded earlier.
     */
    private void checkInitialized() {
        if (this.mNativeHandle == 0) {
            throw new IllegalStateException("native handle is not initialized");
        } else if (!this.isInitialized) {
            throw new IllegalStateException("WDocSyncData is not initialized");
        }
    }

    /**
     * Used by the setters, update and removeUnchangedData. It reads the code after a false native
     * return: E_ALREADY_CLOSED becomes SpenAlreadyClosedException naming this object, and other
     * codes go to SpenError.ThrowUncheckedException.
     */
    private void throwUncheckedException() {
        int error = SpenError.getError();
        if (error != SpenError.E_ALREADY_CLOSED) {
            SpenError.ThrowUncheckedException(error);
            return;
        }
        throw new SpenAlreadyClosedException("SpenWDocSyncData(" + this + ") is already closed");
    }

    /**
     * Returns the XML text built by the native side from the current data; it requires a completed
     * load like the other guarded accessors.
     */
    public String composeXml() {
        checkInitialized();
        return WDocSyncData_composeXml(this.mNativeHandle);
    }

    /**
     * Runs on the garbage collector's finalizer thread. It releases the native object first, and
     * the finally block makes sure super.finalize still runs if the native release throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            Log.i(LOG_TAG, "finalize() : " + hashCode());
            WDocSyncData_finalize(this.mNativeHandle);
        } finally {
            super.finalize();
        }
        // Zeroing the handle after release makes any later guarded call fail in checkInitialized
        // instead of reaching the native side with a released handle. This line is skipped if the
        // try or finally block throws.
        this.mNativeHandle = 0;
    }

    public String getAppNoteUuid() {
        checkInitialized();
        return WDocSyncData_getAppNoteUuid(this.mNativeHandle);
    }

    public int getBodyObjectCount() {
        checkInitialized();
        return WDocSyncData_getBodyObjectCount(this.mNativeHandle);
    }

    public String getBookmark() {
        checkInitialized();
        return WDocSyncData_getBookmark(this.mNativeHandle);
    }

    public String getCommitId() {
        checkInitialized();
        return WDocSyncData_getCommitId(this.mNativeHandle);
    }

    public String getContentFileDirPath() {
        checkInitialized();
        return WDocSyncData_getContentFileDirPath(this.mNativeHandle);
    }

    /**
     * The list and its SpenWDocSyncContentFile elements come from the native method; each
     * element's methods use that element's own handle.
     */
    public ArrayList<SpenWDocSyncContentFile> getContentFileList() {
        checkInitialized();
        return WDocSyncData_getContentFileList(this.mNativeHandle);
    }

    public long getDisplayCreatedTime() {
        checkInitialized();
        return WDocSyncData_getDisplayCreatedTime(this.mNativeHandle);
    }

    public long getDisplayModifiedTime() {
        checkInitialized();
        return WDocSyncData_getDisplayModifiedTime(this.mNativeHandle);
    }

    /**
     * Unlike most getters, this skips checkInitialized, so it forwards the handle to the native
     * side even before a load or after finalize.
     */
    public SpenWDocSyncData getDownSyncInstance() {
        return WDocSyncData_getDownSyncInstance(this.mNativeHandle);
    }

    public long getMappedAt() {
        checkInitialized();
        return WDocSyncData_getMappedAt(this.mNativeHandle);
    }

    public String getMappedUuid() {
        checkInitialized();
        return WDocSyncData_getMappedUuid(this.mNativeHandle);
    }

    public String getModelName() {
        checkInitialized();
        return WDocSyncData_getModelName(this.mNativeHandle);
    }

    public long getMsLastSyncTime() {
        checkInitialized();
        return WDocSyncData_getMsLastSyncTime(this.mNativeHandle);
    }

    public String getMsSyncAccountId() {
        checkInitialized();
        return WDocSyncData_getMsSyncAccountId(this.mNativeHandle);
    }

    public String getMsSyncDocumentUuid() {
        checkInitialized();
        return WDocSyncData_getMsSyncDocumentUuid(this.mNativeHandle);
    }

    public int getNonObjectStrokeCount() {
        checkInitialized();
        return WDocSyncData_getNonObjectStrokeCount(this.mNativeHandle);
    }

    /**
     * Like getDownSyncInstance, this skips checkInitialized, so the handle is forwarded without
     * the handle or load checks.
     */
    public SpenWDocSyncNoteTree getNoteTree() {
        return WDocSyncData_getNoteTree(this.mNativeHandle);
    }

    public int getObjectStrokeCount() {
        checkInitialized();
        return WDocSyncData_getObjectStrokeCount(this.mNativeHandle);
    }

    /**
     * The map, keyed by String, is returned as produced by the native method, so its contents
     * reflect the loaded document.
     */
    public HashMap<String, SpenWDocSyncObjectStroke> getObjectStrokeMap() {
        checkInitialized();
        return WDocSyncData_getObjectStrokeMap(this.mNativeHandle);
    }

    public String getState() {
        checkInitialized();
        return WDocSyncData_getState(this.mNativeHandle);
    }

    public long getSyncModifiedTime() {
        checkInitialized();
        return WDocSyncData_getSyncModifiedTime(this.mNativeHandle);
    }

    public ArrayList<String> getTagList() {
        checkInitialized();
        return WDocSyncData_getTagList(this.mNativeHandle);
    }

    public boolean isConverted() {
        checkInitialized();
        return WDocSyncData_isConverted(this.mNativeHandle);
    }

    public boolean isFavorite() {
        checkInitialized();
        return WDocSyncData_isFavorite(this.mNativeHandle);
    }

    public boolean isLocked() {
        checkInitialized();
        return WDocSyncData_isLocked(this.mNativeHandle);
    }

    /**
     * One of the two one-time loaders; it requires that neither parseXml nor readWDoc has already
     * succeeded. It does not check the handle itself, so the handle passes straight to the native
     * parser.
     */
    public void parseXml(String xmlData) throws SpenUnsupportedTypeException, SpenUnsupportedVersionException, IOException {
        if (this.isInitialized) {
            throw new IllegalStateException("parseXml() - WDocSyncData is already initialized");
        } else if (!TextUtils.isEmpty(xmlData)) {
            if (!WDocSyncData_parseXml(this.mNativeHandle, xmlData)) {
                // The load mapping throws for every code it matches, so isInitialized is set only
                // when the native parse succeeds, unless the error code is one that
                // SpenError.ThrowUncheckedException lets return.
                throwCheckedExceptionLoadWNote();
            }
            this.isInitialized = true;
        } else {
            throw new IllegalArgumentException("parseXml() - xml string is invalid");
        }
    }

    /**
     * Same one-time rule as parseXml, but the native side reads the document from a file path.
     * Success marks the instance initialized, so a later parseXml or readWDoc throws
     * IllegalStateException.
     */
    public void readWDoc(String path) throws SpenUnsupportedTypeException, SpenUnsupportedVersionException, IOException {
        if (this.isInitialized) {
            throw new IllegalStateException("readWDoc() - WDocSyncData is already initialized");
        } else if (!TextUtils.isEmpty(path)) {
            if (!WDocSyncData_readWDoc(this.mNativeHandle, path)) {
                throwCheckedExceptionLoadWNote();
            }
            this.isInitialized = true;
        } else {
            throw new IllegalArgumentException("readWDoc() - sdocx path is invalid");
        }
    }

    /**
     * Passes the note tree's native handle as a long together with this object's handle. A null
     * noteTree throws NullPointerException before the native call, and a false return goes through
     * throwUncheckedException.
     */
    public void removeUnchangedData(SpenWDocSyncNoteTree noteTree) {
        checkInitialized();
        if (!WDocSyncData_removeUnchangedData(this.mNativeHandle, noteTree.getNativeHandle())) {
            throwUncheckedException();
        }
    }

    /**
     * Every setter follows this shape: guard with checkInitialized, call the native setter, and
     * turn a false return into an exception through throwUncheckedException. None of them
     * validates its argument on the Java side.
     */
    public void setAppNoteUuid(String uuid) {
        checkInitialized();
        if (!WDocSyncData_setAppNoteUuid(this.mNativeHandle, uuid)) {
            throwUncheckedException();
        }
    }

    public void setBookmark(String bookmark) {
        checkInitialized();
        if (!WDocSyncData_setBookmark(this.mNativeHandle, bookmark)) {
            throwUncheckedException();
        }
    }

    public void setCommitId(String commitId) {
        checkInitialized();
        if (!WDocSyncData_setCommitId(this.mNativeHandle, commitId)) {
            throwUncheckedException();
        }
    }

    public void setConverted(boolean converted) {
        checkInitialized();
        if (!WDocSyncData_setConverted(this.mNativeHandle, converted)) {
            throwUncheckedException();
        }
    }

    public void setDisplayCreatedTime(long time) {
        checkInitialized();
        if (!WDocSyncData_setDisplayCreatedTime(this.mNativeHandle, time)) {
            throwUncheckedException();
        }
    }

    public void setDisplayModifiedTime(long time) {
        checkInitialized();
        if (!WDocSyncData_setDisplayModifiedTime(this.mNativeHandle, time)) {
            throwUncheckedException();
        }
    }

    public void setFavorite(boolean favorite) {
        checkInitialized();
        if (!WDocSyncData_setFavorite(this.mNativeHandle, favorite)) {
            throwUncheckedException();
        }
    }

    public void setLocked(boolean locked) {
        checkInitialized();
        if (!WDocSyncData_setLocked(this.mNativeHandle, locked)) {
            throwUncheckedException();
        }
    }

    public void setMappedAt(long time) {
        checkInitialized();
        if (!WDocSyncData_setMappedAt(this.mNativeHandle, time)) {
            throwUncheckedException();
        }
    }

    public void setMappedUuid(String uuid) {
        checkInitialized();
        if (!WDocSyncData_setMappedUuid(this.mNativeHandle, uuid)) {
            throwUncheckedException();
        }
    }

    public void setModelName(String modelName) {
        checkInitialized();
        if (!WDocSyncData_setModelName(this.mNativeHandle, modelName)) {
            throwUncheckedException();
        }
    }

    public void setMsLastSyncTime(long time) {
        checkInitialized();
        if (!WDocSyncData_setMsLastSyncTime(this.mNativeHandle, time)) {
            throwUncheckedException();
        }
    }

    public void setMsSyncAccountId(String accountId) {
        checkInitialized();
        if (!WDocSyncData_setMsSyncAccountId(this.mNativeHandle, accountId)) {
            throwUncheckedException();
        }
    }

    public void setMsSyncDocumentUuid(String documentUuid) {
        checkInitialized();
        if (!WDocSyncData_setMsSyncDocumentUuid(this.mNativeHandle, documentUuid)) {
            throwUncheckedException();
        }
    }

    public void setState(String state) {
        checkInitialized();
        if (!WDocSyncData_setState(this.mNativeHandle, state)) {
            throwUncheckedException();
        }
    }

    public void setSyncModifiedTime(long time) {
        checkInitialized();
        if (!WDocSyncData_setSyncModifiedTime(this.mNativeHandle, time)) {
            throwUncheckedException();
        }
    }

    /**
     * The list is passed to the native side as given; a null or empty list is neither rejected nor
     * replaced in Java.
     */
    public void setTagList(ArrayList<String> tagList) {
        checkInitialized();
        if (!WDocSyncData_setTagList(this.mNativeHandle, tagList)) {
            throwUncheckedException();
        }
    }

    /**
     * Only this instance is guarded; the argument's handle is read directly, so an argument that
     * was never loaded or has been finalized (handle zero) still reaches the native call. A null
     * argument throws NullPointerException when its field is read.
     */
    public void update(SpenWDocSyncData spenWDocSyncData) {
        checkInitialized();
        if (!WDocSyncData_update(this.mNativeHandle, spenWDocSyncData.mNativeHandle)) {
            throwUncheckedException();
        }
    }

    /**
     * Requires a completed load. A null or empty path throws IllegalArgumentException, and a
     * native write failure goes through the save mapping, so a missing or unopenable file surfaces
     * as IOException.
     */
    public void writeWDoc(String path) throws IOException {
        checkInitialized();
        if (!TextUtils.isEmpty(path)) {
            if (!WDocSyncData_writeWDoc(this.mNativeHandle, path)) {
                throwCheckedExceptionSaveWNote();
                return;
            }
            return;
        }
        throw new IllegalArgumentException("writeWDoc() - sdocx path is invalid");
    }

    /**
     * Creates the native object straight away using the absolute path of the app's files
     * directory. The instance still needs parseXml or readWDoc before its guarded accessors work.
     */
    public SpenWDocSyncData(Context context) {
        this.mContext = context;
        this.mNativeHandle = WDocSyncData_init(context.getFilesDir().getAbsolutePath());
        // A zero handle from init means creation failed; the error code left in SpenError is then
        // raised through throwUncheckedException.
        if (this.mNativeHandle == 0) {
            throwUncheckedException();
        }
    }
}
