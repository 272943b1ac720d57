package com.samsung.android.sdk.pen.document;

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

    private native ArrayList<SpenObjectBase> ObjectShapeBase_getFollowers(int handle);

    private native int ObjectShapeBase_getMagneticConnectionPointCount(int handle);
}
