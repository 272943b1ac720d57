package com.samsung.android.sdk.composer.text;

import android.content.Context;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.resource.SpenResources;
import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

/**
 * The Body Text Context calculates Body Text entity state.
 * <p>
 * All functions of {@code SpenBodyTextContext} do nothing once the context is closed.
 *
 */
public class SpenBodyTextContext {

    private static final String TAG = "SpenBodyTextContext";
    /**
     * Zero once close() has run. Every public method tests it first and returns a neutral value
     * instead of calling native: 0, -1, false, an empty RectF, or nothing.
     */
    private long mNativeHandle;
    private SpenDisplay mDisplay = null;
    private SpenConfiguration mConfiguration = null;

    /**
     * Constructor.
     *
     * <p>
     * The context should be closed if not used anymore.
     * </p>
     * @param context the context of application
     */
    public SpenBodyTextContext(Context context) {
        // The display and configuration are built before Native_init because their native handles
        // are its arguments.
        this.mDisplay = new SpenDisplay(context);
        this.mConfiguration = new SpenConfiguration(context);
        this.mNativeHandle = Native_init(this.mDisplay.handle, this.mConfiguration.getNativeHandle());
        // The call is static on SpenResources and is not tied to this context's handle.
        SpenResources.setResources(context.getResources());
    }

    private static native long Native_init(long displayHandle, long configurationHandle);

    private static native void Native_finalize(long nativeHandle);

    /**
     * Cancels to calculate text.
     */
    private static native void Native_cancel(long nativeHandle);

    public void cancel() {
        if (this.mNativeHandle != 0) {
            Native_cancel(mNativeHandle);
        }
    }

    /**
     * The native side is finalized before the display and configuration are closed, since it was
     * created from their handles. Zeroing the handle makes a later call skip Native_finalize and
     * turns the other methods into no-ops.
     */
    public void close() {
        if (this.mNativeHandle != 0) {
            Native_finalize(this.mNativeHandle);
            this.mNativeHandle = 0;
        }
        this.mConfiguration.close();
        this.mDisplay.close();
    }

    /**
     * Gets the line count.
     *
     * @return the total line count
     * @see #getLineStartIndex(int)
     * @see #getLineEndIndex(int)
     */
    private static native int Native_getLineCount(long nativeHandle);

    public int getLineCount() {
        if (this.mNativeHandle == 0) {
            return 0;
        }

        return Native_getLineCount(this.mNativeHandle);
    }

    private static native int Native_getLineCountFromTextBottom(long nativeHandle, float x, boolean y);

    public int getLineCountFromTextBottom(float x, boolean y) {
        if (this.mNativeHandle == 0) {
            return 0;
        }

        return Native_getLineCountFromTextBottom(this.mNativeHandle, x, y) ;
    }

    /**
     * Gets the text end index of the line.
     *
     * @param index the line index
     */
    private static native int Native_getLineEndIndex(long nativeHandle, int index);

    /**
     * Returns -1 once closed, which differs from any index counted from 0.
     */
    public int getLineEndIndex(int index) {
        if (this.mNativeHandle == 0) {
            return -1;
        }

        return Native_getLineEndIndex(this.mNativeHandle, index);
    }

    /**
     * Gets the line position (combined X position and Y position).
     *
     * @param index the line index
     */
    private static native RectF Native_getLinePosition(long nativeHandle, int index);

    /**
     * Once closed, a new all-zero RectF is returned rather than null, so callers can read its
     * fields without a null check in that case.
     */
    public RectF getLinePosition(int index) {
        if (this.mNativeHandle == 0) {
            return new RectF();
        }

        return Native_getLinePosition(this.mNativeHandle, index);
    }

    /**
     * Gets the text start index of the line.
     *
     * @param index the line index
     */
    private static native int Native_getLineStartIndex(long nativeHandle, int index);

    /**
     * Returns -1 once closed, matching getLineEndIndex.
     */
    public int getLineStartIndex(int index) {
        if (this.mNativeHandle == 0) {
            return -1;
        }

        return Native_getLineStartIndex(mNativeHandle, index);
    }

    /**
     * Gets the measured fit rect of the line.
     *
     * @param index the line index
     */
    private static native RectF Native_getMeasuredFitRect(long nativeHandle, int index);

    public RectF getMeasuredFitRect(int index) {
        if (this.mNativeHandle == 0) {
            return new RectF();
        }

        return Native_getMeasuredFitRect(mNativeHandle, index);
    }

    /**
     * Gets the measured height of the body text.
     *
     * @return the text height
     * @see #getLineCount()
     */
    private static native int Native_getMeasuredHeight(long nativeHandle);

    public int getMeasuredHeight() {
        if (this.mNativeHandle == 0) {
            return 0;
        }

        return Native_getMeasuredHeight(this.mNativeHandle);
    }

    private static native RectF Native_getObjectDrawnRect(long nativeHandle, SpenObjectBase obj);

    /**
     * Gets the drawn rect for the object.
     *
     * @param object the target object
     * @return the drawn rect for the object
     */
    public RectF getObjectDrawnRect(SpenObjectBase object) {
        if (this.mNativeHandle == 0) {
            return new RectF();
        }

        return Native_getObjectDrawnRect(this.mNativeHandle, object);
    }

    private static native RectF Native_getObjectRect(long nativeHandle, SpenObjectBase obj);

    /**
     * Gets the rect for the object.
     *
     * @param object the target object
     * @return the rect for the object
     */
    public RectF getObjectRect(SpenObjectBase object) {
        if (this.mNativeHandle == 0) {
            return new RectF();
        }

        return Native_getObjectRect(this.mNativeHandle, object);
    }

    private static native boolean Native_insertBodyTextTo(long nativeHandle, int index, SpenObjectBase obj, int insertLength);

    /**
     * Inserts body text from the given text box.
     *
     * @param objectIndex  the index of the target object
     * @param attributeObj the text box to insert
     * @param insertLength the length to insert
     * @return {@code true} if inserted successfully, otherwise
     *         {@code false}
     */
    public boolean insertBodyTextTo(int objectIndex, SpenObjectTextBox attributeObj, int insertLength) {
        if (this.mNativeHandle == 0) {
            return false;
        }

        return Native_insertBodyTextTo(this.mNativeHandle, objectIndex, attributeObj, insertLength);
    }

    private static native boolean Native_insertEmptyBodyTextTo(long nativeHandle, int objectIndex);

    /**
     * Inserts an empty body text.
     *
     * @param objectIndex the index of the target object
     * @return {@code true} if inserted successfully, otherwise
     *         {@code false}
     */
    public boolean insertEmptyBodyTextTo(int objectIndex) {
        if (this.mNativeHandle == 0) {
            return false;
        }

        return Native_insertEmptyBodyTextTo(this.mNativeHandle, objectIndex);
    }

    private static native boolean Native_lockBodyTextPage(long nativeHandle);

    /**
     * Locks the Body Text Context.
     *
     * @return {@code true} if the locking operation is successful, otherwise {@code false}
     * @see #unlockBodyTextPage()
     */
    public boolean lockBodyTextPage() {
        if (this.mNativeHandle == 0) {
            return false;
        }

        return Native_lockBodyTextPage(this.mNativeHandle);
    }

    private static native void Native_measureText(long nativeHandle);

    /**
     * Measures the entire text.
     *
     * @see #getLineCount()
     */
    public void measureText() {
        if (this.mNativeHandle == 0) {
            return;
        }

        Native_measureText(this.mNativeHandle);
    }

    private static native void Native_measureTextToPage(long nativeHandle, int index);

    /**
     * Measures the text to the specified page.
     *
     * @param index
     *            the page index to measure
     */
    public void measureTextToPage(int index) {
        if (this.mNativeHandle == 0) {
            return;
        }

        Native_measureTextToPage(this.mNativeHandle, index);
    }

    private static native void Native_setDocument(long nativeHandle, SpenWNote document);

    /**
     * Sets the document to be used by context.
     *
     * @param document the target document
     */
    public void setDocument(SpenWNote document) {
        if (this.mNativeHandle == 0) {
            return;
        }

        Native_setDocument(this.mNativeHandle, document);
    }

    private static native void Native_unlockBodyTextPage(long nativeHandle);

    /**
     * Unlocks the Body Text Context.
     *
     * @see #lockBodyTextPage()
     */
    public void unlockBodyTextPage() {
        if (this.mNativeHandle == 0) {
            return;
        }

        Native_unlockBodyTextPage(this.mNativeHandle);
    }
}
