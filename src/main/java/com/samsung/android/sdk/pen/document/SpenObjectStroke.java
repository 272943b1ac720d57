/*
 * Wraps a natively held stroke, reached through the base class handle. The stroke keeps a pen
 * name, per-point positions, pressures and timestamps, a colour and a pen size. The init and the
 * setters treat a false native return as failure and throw the code from SpenError.getError().
 * Getters return native values directly. setPoints checks its three arrays in Java before any
 * native call.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;

import com.samsung.android.sdk.pen.SpenError;

/**
 * A pen stroke: the points, pressures and times of one pen movement, drawn with a named pen.
 */
public class SpenObjectStroke extends SpenObjectBase {
    /**
     * Skips the native init; the other constructors run it, and the isHandler form passes a null
     * pen name.
     */
    public SpenObjectStroke() {
        super(1);
    }

    public SpenObjectStroke(boolean isHandler) {
        super(1);
        if (!ObjectStroke_init(getHandle(), null, isHandler)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public SpenObjectStroke(String penName) {
        super(1);
        if (!ObjectStroke_init(getHandle(), penName, false)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * this(penName) runs the init first, so setPoints works on a stroke that has been initialised;
     * either step can throw.
     */
    public SpenObjectStroke(String penName, PointF[] points, float[] pressures, int[] timestamps) {
        this(penName);
        setPoints(points, pressures, timestamps);
    }

    @Override
    public String getPenName() {
        return ObjectStroke_getPenName(getHandle());
    }

    public void setPenName(String penName) {
        if (!ObjectStroke_setPenName(getHandle(), penName)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setPoints(PointF[] points, float[] pressures, int[] timestamps) {
        // All three arrays are required and must be the same length, one pressure and one
        // timestamp per point. For example, 3 points with 2 pressures fail here with
        // IllegalArgumentException and never reach native, while zero-length arrays pass both
        // checks.
        if (points == null || pressures == null || timestamps == null) {
            throw new IllegalArgumentException("points, pressures or timestamps is null.");
        }
        if (points.length != pressures.length || points.length != timestamps.length) {
            throw new IllegalArgumentException("points, pressures and timestamps differ in length.");
        }
        if (!ObjectStroke_setPoints(getHandle(), points, pressures, timestamps)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Points, pressures and timestamps are each read by their own native call, so a caller needing
     * all three makes three calls.
     */
    public PointF[] getPoints() {
        return ObjectStroke_getPoints(getHandle());
    }

    public float[] getPressures() {
        return ObjectStroke_getPressures(getHandle());
    }

    public int[] getTimeStamps() {
        return ObjectStroke_getTimeStamps(getHandle());
    }

    public int getColor() {
        return ObjectStroke_getColor(getHandle());
    }

    public void setColor(int color) {
        if (!ObjectStroke_setColor(getHandle(), color)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public float getPenSize() {
        return ObjectStroke_getPenSize(getHandle());
    }

    public void setPenSize(float size) {
        if (!ObjectStroke_setPenSize(getHandle(), size)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Maps E_ALREADY_CLOSED to SpenAlreadyClosedException with this stroke in the message; other
     * codes go to SpenError.ThrowUncheckedException.
     */
    private void throwUncheckedException(int errno) {
        if (errno == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenObjectStroke(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errno);
    }

    private native boolean ObjectStroke_init(int handle, String penName, boolean isHandler);

    private native String ObjectStroke_getPenName(int handle);

    private native boolean ObjectStroke_setPenName(int handle, String penName);

    private native boolean ObjectStroke_setPoints(int handle, PointF[] points, float[] pressures, int[] timestamps);

    private native PointF[] ObjectStroke_getPoints(int handle);

    private native float[] ObjectStroke_getPressures(int handle);

    private native int[] ObjectStroke_getTimeStamps(int handle);

    private native int ObjectStroke_getColor(int handle);

    private native boolean ObjectStroke_setColor(int handle, int color);

    private native float ObjectStroke_getPenSize(int handle);

    private native boolean ObjectStroke_setPenSize(int handle, float size);
}
