/*
 * Wraps one page held by the native engine: each public method forwards mHandle to a matching
 * native PageDoc_ call. Methods that return a value pass the native result straight back. Methods
 * that change the page check the native boolean and, on false, read the last error from SpenError
 * and turn it into an unchecked exception through throwUncheckedException. Equality and hashing
 * depend only on the handle, so two wrappers of one page compare equal.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.SpenError;

import java.util.ArrayList;

/**
 * A page of a SpenNoteDoc: its size, background and objects. The engine keeps the page under a
 * handle that it gives this object; each member forwards that handle to a native call.
 */
public class SpenPageDoc {
    /** The divider that a page's background draws between pages. */
    public static class BackgroundEffect {
        /**
         * These four fields are not read or checked in Java; the whole object is handed as is to
         * the native call in setBackgroundEffect.
         */
        public int color;
        public float width;
        public float margin;
        public float space;
    }

    /**
     * Starts at 0 and is never assigned in this class, so every native call sends whatever handle
     * the engine placed here. It is also the only state used by equals and hashCode.
     */
    private int mHandle = 0;

    /**
     * Private, so a page cannot be made with new outside this class.
     */
    private SpenPageDoc() {
    }

    public int getHandle() {
        return mHandle;
    }

    /**
     * No page handle is passed, so building the object is left to SpenObjectFactory alone; an
     * object joins a page through appendObject or appendObjectList.
     */
    public SpenObjectBase createObject(int type) {
        return SpenObjectFactory.createObject(type);
    }

    public void removeObject(SpenObjectBase object) {
        // Null is rejected here before the native call, whereas appendObject, getObjectIndex and
        // moveObjectIndex do no such check and hand null on to native code.
        if (object == null) {
            throw new IllegalArgumentException("object is null.");
        }
        // A false result means the engine refused the removal; the reason is not returned by the
        // call but read afterwards from SpenError.getError.
        if (!PageDoc_removeObject(mHandle, object)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public String getId() {
        return PageDoc_getId(mHandle);
    }

    public int getWidth() {
        return PageDoc_getWidth(mHandle);
    }

    public int getHeight() {
        return PageDoc_getHeight(mHandle);
    }

    public long getModifiedTime() {
        return PageDoc_getModifiedTime(mHandle);
    }

    public void appendObject(SpenObjectBase object) {
        if (!PageDoc_appendObject(mHandle, object)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void appendObjectList(ArrayList<SpenObjectBase> objects) {
        if (!PageDoc_appendObjectList(mHandle, objects)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * No error check or index check here: whatever the engine returns for the index, including for
     * a negative or too large one, is handed back as is.
     */
    public SpenObjectBase getObject(int index) {
        return PageDoc_getObject(mHandle, index);
    }

    public int getObjectIndex(SpenObjectBase object) {
        return PageDoc_getObjectIndex(mHandle, object);
    }

    /**
     * Moves the object by step places in the page's z-order; a negative step moves it down.
     */
    public void moveObjectIndex(SpenObjectBase object, int step, boolean isHistoryRecorded) {
        // step and isHistoryRecorded are forwarded unchanged; for example step 2 asks for two
        // places up and -1 for one place down, and a move the engine refuses throws.
        if (!PageDoc_moveObjectIndex(mHandle, object, step, isHistoryRecorded)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getObjectCount(boolean isShowUnseen) {
        return PageDoc_getObjectCount(mHandle, isShowUnseen);
    }

    public ArrayList<SpenObjectBase> getObjectList() {
        return PageDoc_getObjectList(mHandle);
    }

    /**
     * The smallest rectangle around the drawn objects of the page.
     */
    public RectF getDrawnRectOfAllObject() {
        return PageDoc_getDrawnRectOfAllObject(mHandle);
    }

    public void removeAllObject() {
        if (!PageDoc_removeAllObject(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getBackgroundColor() {
        return PageDoc_getBackgroundColor(mHandle);
    }

    public void setBackgroundColor(int color) {
        if (!PageDoc_setBackgroundColor(mHandle, color)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public Bitmap getBackgroundImage() {
        return PageDoc_getBackgroundImage(mHandle);
    }

    public String getBackgroundImagePath() {
        return PageDoc_getBackgroundImagePath(mHandle);
    }

    public int getBackgroundImageMode() {
        return PageDoc_getBackgroundImageMode(mHandle);
    }

    public boolean hasBackgroundImage() {
        return PageDoc_hasBackgroundImage(mHandle);
    }

    public void setBackgroundEffect(BackgroundEffect effect) {
        if (!PageDoc_setBackgroundEffect(mHandle, effect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void clearHistory() {
        if (!PageDoc_clearHistory(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Two wrappers are equal when they hold the same handle, whatever else differs; hashCode
     * returns the handle itself so it agrees with this.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SpenPageDoc && ((SpenPageDoc) o).mHandle == mHandle;
    }

    @Override
    public int hashCode() {
        return mHandle;
    }

    /**
     * E_ALREADY_CLOSED becomes SpenAlreadyClosedException naming this page, and every other code
     * is left to SpenError.ThrowUncheckedException. The message uses the inherited toString, whose
     * hex part is the handle because hashCode returns it; handle 26, for example, shows as
     * SpenPageDoc@1a.
     */
    private void throwUncheckedException(int errno) {
        if (errno == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenPageDoc(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errno);
    }

    private native boolean PageDoc_removeObject(int handle, SpenObjectBase object);

    private native String PageDoc_getId(int handle);

    private native RectF PageDoc_getDrawnRectOfAllObject(int handle);

    private native int PageDoc_getWidth(int handle);

    private native int PageDoc_getHeight(int handle);

    private native long PageDoc_getModifiedTime(int handle);

    private native boolean PageDoc_appendObject(int handle, SpenObjectBase object);

    private native boolean PageDoc_appendObjectList(int handle, ArrayList<SpenObjectBase> objects);

    private native SpenObjectBase PageDoc_getObject(int handle, int index);

    private native int PageDoc_getObjectIndex(int handle, SpenObjectBase object);

    private native boolean PageDoc_moveObjectIndex(int handle, SpenObjectBase object, int step, boolean isHistoryRecorded);

    private native int PageDoc_getObjectCount(int handle, boolean isShowUnseen);

    private native ArrayList<SpenObjectBase> PageDoc_getObjectList(int handle);

    private native boolean PageDoc_removeAllObject(int handle);

    private native int PageDoc_getBackgroundColor(int handle);

    private native boolean PageDoc_setBackgroundColor(int handle, int color);

    private native Bitmap PageDoc_getBackgroundImage(int handle);

    private native String PageDoc_getBackgroundImagePath(int handle);

    private native int PageDoc_getBackgroundImageMode(int handle);

    private native boolean PageDoc_hasBackgroundImage(int handle);

    private native boolean PageDoc_setBackgroundEffect(int handle, BackgroundEffect effect);

    private native boolean PageDoc_clearHistory(int handle);
}
