package com.samsung.android.sdk.pen.document;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenFillColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineStyleEffect;

import java.util.ArrayList;

/**
 * The base of the objects that have a shape outline: shapes, text boxes, lines and formulas.
 */
public class SpenObjectShapeBase extends SpenObjectBase {
    /** The range of a shape's line width, in dp. */
    private static final float MIN_LINE_WIDTH = 1.0f;
    private static final float MAX_LINE_WIDTH = 11.0f;

    SpenObjectShapeBase(int type) {
        super(type);
    }

    /**
     * @return the number of magnetic connection points that a line can connect to.
     */
    public int getMagneticConnectionPointCount() {
        return ObjectShapeBase_getMagneticConnectionPointCount(getHandle());
    }

    public static float getMinLineWidth() {
        return MIN_LINE_WIDTH;
    }

    public static float getMaxLineWidth() {
        return MAX_LINE_WIDTH;
    }

    /**
     * @return the objects that follow this one when it moves (the lines connected to it).
     */
    public ArrayList<SpenObjectBase> getFollowers() {
        return ObjectShapeBase_getFollowers(getHandle());
    }

    /** Fills effect in with the colour of the outline. */
    public void getLineColorEffect(SpenLineColorEffect effect) {
        if (!ObjectShapeBase_getLineColorEffect(getHandle(), effect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setLineColorEffect(SpenLineColorEffect effect) {
        if (!ObjectShapeBase_setLineColorEffect(getHandle(), effect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /** Fills effect in with the style (width, arrow heads) of the outline. */
    public void getLineStyleEffect(SpenLineStyleEffect effect) {
        if (!ObjectShapeBase_getLineStyleEffect(getHandle(), effect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setLineStyleEffect(SpenLineStyleEffect effect) {
        if (!ObjectShapeBase_setLineStyleEffect(getHandle(), effect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /** Fills effect in with the fill of the shape. */
    public void getFillEffect(SpenFillColorEffect effect) {
        if (!ObjectShapeBase_getFillEffect(getHandle(), effect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setFillEffect(SpenFillColorEffect effect) {
        if (!ObjectShapeBase_setFillEffect(getHandle(), effect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    private void throwUncheckedException(int errno) {
        if (errno == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException(getClass().getSimpleName() + "(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errno);
    }

    private native ArrayList<SpenObjectBase> ObjectShapeBase_getFollowers(int handle);

    private native boolean ObjectShapeBase_getLineColorEffect(int handle, SpenLineColorEffect effect);

    private native boolean ObjectShapeBase_setLineColorEffect(int handle, SpenLineColorEffect effect);

    private native boolean ObjectShapeBase_getLineStyleEffect(int handle, SpenLineStyleEffect effect);

    private native boolean ObjectShapeBase_setLineStyleEffect(int handle, SpenLineStyleEffect effect);

    private native boolean ObjectShapeBase_getFillEffect(int handle, SpenFillColorEffect effect);

    private native boolean ObjectShapeBase_setFillEffect(int handle, SpenFillColorEffect effect);

    private native int ObjectShapeBase_getMagneticConnectionPointCount(int handle);
}
