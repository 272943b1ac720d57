/*
 * Wraps one page object held by the native engine. The constructor asks the engine for a new
 * object of a type code and keeps the int handle it returns, and every other member passes that
 * handle to a native call. Getters return the native result as it is. Setters and copy check a
 * boolean result and, on false, read SpenError.getError and rethrow it through
 * throwUncheckedException. Two wrappers are equal, and hash alike, when they hold the same handle.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.SpenError;

/**
 * The base of every object of a page. The engine keeps the object's data under a handle that the
 * constructor takes from it; each member forwards that handle to a native call.
 */
public class SpenObjectBase {
    /**
     * Type codes as the engine numbers them. They are not consecutive: 5, 6, 9, 12 and 15 are not
     * declared here, so a loop over 0 to 17 would meet undeclared codes.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_STROKE = 1;
    public static final int TYPE_TEXT_BOX = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_CONTAINER = 4;
    public static final int TYPE_SHAPE = 7;
    public static final int TYPE_LINE = 8;
    public static final int TYPE_VOICE = 10;
    public static final int TYPE_FORMULA = 11;
    public static final int TYPE_WEB = 13;
    public static final int TYPE_PAINTING = 14;
    public static final int TYPE_VIDEO = 16;
    public static final int TYPE_LINK = 17;
    /** Every type, for the find and count calls of a page. */
    public static final int TYPE_ALL = 0x1FFFF;

    /**
     * Starts at 0 and is replaced by the engine's handle in the constructor. equals and hashCode
     * compare only this value.
     */
    private int mHandle = 0;

    /**
     * Package-private, so objects are created only from this package. The type is one of the TYPE_
     * codes and is handed to ObjectBase_init unchanged.
     */
    SpenObjectBase(int type) {
        mHandle = ObjectBase_init(type);
        // 0 is the engine's failure value, and the error code it left decides the exception. For
        // example, E_OUT_OF_MEMORY (2) becomes OutOfMemoryError and E_INVALID_ARG (7) becomes
        // IllegalArgumentException.
        if (mHandle == 0) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    /**
     * @return the engine's handle of this object.
     */
    public int getHandle() {
        // Returns the same int that every native call receives, and that hashCode returns.
        return mHandle;
    }

    public int getType() {
        // Asks the engine each time rather than keeping the type passed to the constructor.
        return ObjectBase_getType(mHandle);
    }

    public void copy(SpenObjectBase source) {
        // Checked first because source.getHandle() below would otherwise throw
        // NullPointerException.
        if (source == null) {
            throw new IllegalArgumentException("source is null.");
        }
        // Passes both the source wrapper and its handle to the engine. A false result means
        // failure, and the engine's error code is rethrown.
        if (!ObjectBase_copy(mHandle, source, source.getHandle())) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public RectF getRect() {
        // No error check here: the RectF is whatever the native call returns.
        return ObjectBase_getRect(mHandle);
    }

    public void setRect(RectF rect, boolean regionOnly) {
        // A null rect is refused before the engine is called. regionOnly is handed on unchanged.
        if (rect == null) {
            throw new IllegalArgumentException("rect is null.");
        }
        if (!ObjectBase_setRect(mHandle, rect, regionOnly)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The base class reports no pen name. The method is not final, so a subclass may override it.
     */
    public String getPenName() {
        return null;
    }

    /**
     * Throws on every call in this class; a subclass can override it.
     */
    public void attachFile(String filePath) {
        throw new UnsupportedOperationException("This object has no file.");
    }

    public String getAttachedFile() {
        return null;
    }

    /**
     * From here on the handle is read through getHandle() rather than the field. Both give the
     * same value unless a subclass overrides getHandle.
     */
    public String getId() {
        return ObjectBase_getId(getHandle());
    }

    /**
     * Read by its own native call on each use and not cached here.
     */
    public int getRuntimeHandle() {
        return ObjectBase_getRuntimeHandle(getHandle());
    }

    public RectF getDrawnRect() {
        return ObjectBase_getDrawnRect(getHandle());
    }

    public float getRotation() {
        return ObjectBase_getRotation(getHandle());
    }

    public void setRotation(float degree) {
        // Every setter follows this pattern: a false native result means failure, and the last
        // error code the engine recorded for the calling thread is read and rethrown.
        if (!ObjectBase_setRotation(getHandle(), degree)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getLayoutType() {
        return ObjectBase_getLayoutType(getHandle());
    }

    public void setLayoutType(int type) {
        if (!ObjectBase_setLayoutType(getHandle(), type)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public boolean getLockState() {
        return ObjectBase_getLockState(getHandle());
    }

    public void setLockState(boolean locked) {
        if (!ObjectBase_setLockState(getHandle(), locked)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public boolean isSelectable() {
        return ObjectBase_isSelectable(getHandle());
    }

    public void setSelectable(boolean selectable) {
        if (!ObjectBase_setSelectable(getHandle(), selectable)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public boolean isVisible() {
        return ObjectBase_isVisible(getHandle());
    }

    public void setVisibility(boolean visible) {
        if (!ObjectBase_setVisibility(getHandle(), visible)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setResizeOption(int option) {
        if (!ObjectBase_setResizeOption(getHandle(), option)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getResizeOption() {
        return ObjectBase_getResizeOption(getHandle());
    }

    public long getAppendTime() {
        return ObjectBase_getAppendTime(getHandle());
    }

    public int getPageIndex() {
        return ObjectBase_getPageIndex(getHandle());
    }

    public boolean belongsToSpan() {
        return ObjectBase_belongsToSpan(getHandle());
    }

    public boolean isAllContentFileAvailable() {
        return ObjectBase_isAllContentFileAvailable(getHandle());
    }

    public boolean isPdfDummyObject() {
        return ObjectBase_isPdfDummyObject(getHandle());
    }

    public boolean isChanged() {
        return ObjectBase_isChanged(getHandle());
    }

    /**
     * Resets what isChanged reports. Like the setters, it throws on a false result.
     */
    public void clearChangedFlag() {
        if (!ObjectBase_clearChangedFlag(getHandle())) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Each value kind (int, string, byte array) has its own get, set and has calls, all taking the
     * handle and the key.
     */
    public int getExtraDataInt(String key) {
        return ObjectBase_getExtraDataInt(getHandle(), key);
    }

    public void setExtraDataInt(String key, int value) {
        if (!ObjectBase_setExtraDataInt(getHandle(), key, value)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The int getter returns a primitive with no separate "absent" value, so this call is the way
     * to test whether a key is present.
     */
    public boolean hasExtraDataInt(String key) {
        return ObjectBase_hasExtraDataInt(getHandle(), key);
    }

    public void removeExtraDataInt(String key) {
        if (!ObjectBase_removeExtraDataInt(getHandle(), key)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public String getExtraDataString(String key) {
        return ObjectBase_getExtraDataString(getHandle(), key);
    }

    public void setExtraDataString(String key, String value) {
        if (!ObjectBase_setExtraDataString(getHandle(), key, value)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public boolean hasExtraDataString(String key) {
        return ObjectBase_hasExtraDataString(getHandle(), key);
    }

    public void removeExtraDataString(String key) {
        if (!ObjectBase_removeExtraDataString(getHandle(), key)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public byte[] getExtraDataByteArray(String key) {
        return ObjectBase_getExtraDataByteArray(getHandle(), key);
    }

    public void setExtraDataByteArray(String key, byte[] value) {
        if (!ObjectBase_setExtraDataByteArray(getHandle(), key, value)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public boolean hasExtraDataByteArray(String key) {
        return ObjectBase_hasExtraDataByteArray(getHandle(), key);
    }

    /**
     * Sor data strings have only get and set here, with the same failure handling as the other
     * setters.
     */
    public String getSorDataString(String key) {
        return ObjectBase_getSorDataString(getHandle(), key);
    }

    public void setSorDataString(String key, String value) {
        if (!ObjectBase_setSorDataString(getHandle(), key, value)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Equality is by handle alone: two distinct wrappers for the same engine handle are equal, and
     * an object of any other type never is.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SpenObjectBase && ((SpenObjectBase) o).mHandle == mHandle;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both use mHandle alone.
        return mHandle;
    }

    /**
     * Uses the same mapping as SpenError.ThrowUncheckedException, except that E_ALREADY_CLOSED
     * (19) gets a message naming this object. "this" prints through Object.toString, which uses
     * the overridden hashCode, so handle 26 shows as
     * com.samsung.android.sdk.pen.document.SpenObjectBase@1a.
     */
    private void throwUncheckedException(int errno) {
        if (errno == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenObjectBase(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errno);
    }

    /**
     * These natives are declared as instance methods, so each native call also receives this
     * wrapper alongside the handle.
     */
    private native int ObjectBase_init(int type);

    private native int ObjectBase_getType(int handle);

    private native boolean ObjectBase_copy(int handle, SpenObjectBase source, int srcHandle);

    private native RectF ObjectBase_getRect(int handle);

    private native boolean ObjectBase_setRect(int handle, RectF rect, boolean regionOnly);

    private native String ObjectBase_getId(int handle);

    private native int ObjectBase_getRuntimeHandle(int handle);

    private native RectF ObjectBase_getDrawnRect(int handle);

    private native float ObjectBase_getRotation(int handle);

    private native boolean ObjectBase_setRotation(int handle, float degree);

    private native int ObjectBase_getLayoutType(int handle);

    private native boolean ObjectBase_setLayoutType(int handle, int type);

    private native boolean ObjectBase_getLockState(int handle);

    private native boolean ObjectBase_setLockState(int handle, boolean locked);

    private native boolean ObjectBase_isSelectable(int handle);

    private native boolean ObjectBase_setSelectable(int handle, boolean selectable);

    private native boolean ObjectBase_isVisible(int handle);

    private native boolean ObjectBase_setVisibility(int handle, boolean visible);

    private native boolean ObjectBase_setResizeOption(int handle, int option);

    private native int ObjectBase_getResizeOption(int handle);

    private native long ObjectBase_getAppendTime(int handle);

    private native int ObjectBase_getPageIndex(int handle);

    private native boolean ObjectBase_belongsToSpan(int handle);

    private native boolean ObjectBase_isAllContentFileAvailable(int handle);

    private native boolean ObjectBase_isPdfDummyObject(int handle);

    private native boolean ObjectBase_isChanged(int handle);

    private native boolean ObjectBase_clearChangedFlag(int handle);

    private native int ObjectBase_getExtraDataInt(int handle, String key);

    private native boolean ObjectBase_setExtraDataInt(int handle, String key, int value);

    private native boolean ObjectBase_hasExtraDataInt(int handle, String key);

    private native boolean ObjectBase_removeExtraDataInt(int handle, String key);

    private native String ObjectBase_getExtraDataString(int handle, String key);

    private native boolean ObjectBase_setExtraDataString(int handle, String key, String value);

    private native boolean ObjectBase_hasExtraDataString(int handle, String key);

    private native boolean ObjectBase_removeExtraDataString(int handle, String key);

    private native byte[] ObjectBase_getExtraDataByteArray(int handle, String key);

    private native boolean ObjectBase_setExtraDataByteArray(int handle, String key, byte[] value);

    private native boolean ObjectBase_hasExtraDataByteArray(int handle, String key);

    /**
     * The Sor calls take the same handle and key arguments as the extra-data calls, but they are
     * separate natives.
     */
    private native String ObjectBase_getSorDataString(int handle, String key);

    private native boolean ObjectBase_setSorDataString(int handle, String key, String value);
}
