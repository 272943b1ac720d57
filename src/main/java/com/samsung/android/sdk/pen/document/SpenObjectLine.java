package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;

import com.samsung.android.sdk.pen.SpenError;

/** containing information about a straight line, elbow line, or curve line */
public final class SpenObjectLine extends SpenObjectShapeBase {
    /** a straight line. */
    public static final int TYPE_STRAIGHT = 0;
    /** an orthogonal elbow line. */
    public static final int TYPE_ELBOW = 1;
    /** a curve line. */
    public static final int TYPE_CURVE = 2;

    /** connector of line begin */
    public static final int CONNECTOR_BEGIN = 0;
    /** connector of line end */
    public static final int CONNECTOR_END = 1;

    /**
     * Exclusive upper bound for line types, so the valid types are 0 to 2 (TYPE_STRAIGHT to
     * TYPE_CURVE). Both constructors and setLineType test against it, so a new type constant above
     * TYPE_CURVE is rejected until this value is raised.
     */
    private static final int LINE_TYPE_MAX = 3;

    /** Create empty SpenObjectLine. */
    public SpenObjectLine() {
        // The base constructor runs, then ObjectLine_init1 sets up empty line data, so no line type or
        // end points are given at construction.
        super(8);

        if (!ObjectLine_init1(getHandle())) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Create SpenObjectLine.
     * @param type Line type.
     * @param startPoint The start point of a line
     * @param endPoint The end point of a line
     * @param simpleCtrl It only reflects simple control point moving.
     */
    public SpenObjectLine(int type, PointF startPoint, PointF endPoint, boolean simpleCtrl) {
        super(8);

        // Arguments are checked in Java before the native init, so a bad type or a null point
        // throws IllegalArgumentException and init3 is never called.
        if (type < 0 || type >= LINE_TYPE_MAX) {
            throw new IllegalArgumentException("Unknown type");
        }
        if (startPoint == null || endPoint == null) {
            throw new IllegalArgumentException("startPoint or endPoint is null.");
        }
        // simpleCtrl goes to the native init unchanged. A false return is turned into an unchecked
        // exception from the current error code.
        if (!ObjectLine_init3(getHandle(), type, startPoint, endPoint, simpleCtrl)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Create SpenObjectLine.
     * @param type Line type.
     * @param startPoint The start point of line
     * @param endPoint The end point of line
     */
    public SpenObjectLine(int type, PointF startPoint, PointF endPoint) {
        super(8);

        if (type < 0 || type >= LINE_TYPE_MAX) {
            throw new IllegalArgumentException("Unknown type");
        }
        if (startPoint == null || endPoint == null) {
            throw new IllegalArgumentException("startPoint or endPoint is null.");
        }
        // Same checks as the four-argument constructor, but goes through init2, which takes no
        // simpleCtrl flag.
        if (!ObjectLine_init2(getHandle(), type, startPoint, endPoint)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    @Override
    public void copy(SpenObjectBase source) {
        // Checked first because source.getHandle() below would otherwise throw
        // NullPointerException. Both the Java object and its handle go to native.
        if (source == null) {
            throw new IllegalArgumentException("source is null.");
        }
        if (!ObjectLine_copy(getHandle(), source, source.getHandle())) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Connect one of line's connector with another object's connection point.
     * @param connector Whether this API connect SpenObjectLine's BEGIN or END connector
     * @param targetShape The target object to connect
     * @param indexOfTargetMagneticConnectionPoint The index of connection point of target object. The available index
     *            range is [0, SpenObjectShapeBase.getMagneticConnectionPointCount)
     * @throws IndexOutOfBoundsException thrown when indexOfTargetMagneticConnectionPoint is not in available range
     * @throws IllegalArgumentException thrown if connector is not in available range or targetShape is null
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void connect(int connector, SpenObjectShapeBase targetShape, int indexOfTargetMagneticConnectionPoint) {
        // Only CONNECTOR_BEGIN (0) and CONNECTOR_END (1) are accepted. Every connector method
        // repeats this check before any native call.
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        }
        // Must come before the index check, which calls
        // targetShape.getMagneticConnectionPointCount().
        if (targetShape == null) {
            throw new IllegalArgumentException("targetShape is null.");
        }

        // Valid indexes are [0, count). A target with 4 connection points accepts 0 to 3, and a
        // target with none rejects every index.
        if (indexOfTargetMagneticConnectionPoint < 0
                || indexOfTargetMagneticConnectionPoint >= targetShape.getMagneticConnectionPointCount()) {
            throw new IndexOutOfBoundsException("indexOfTargetMagneticConnectionPoint("
                    + indexOfTargetMagneticConnectionPoint + ") is invalid.");
        }

        // The target object and its handle are passed together.
        if (!ObjectLine_connect3(getHandle(), connector, targetShape, targetShape.getHandle(),
                indexOfTargetMagneticConnectionPoint)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Disconnect from target object's connection point
     * @param connector Whether this API disconnect SpenObjectLine's BEGIN or END connector
     * @throws IllegalArgumentException thrown when connector is not valid
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void disconnect(int connector) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        }
        if (!ObjectLine_disconnect(getHandle(), connector)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Get target object connected to this shape.
     * @param connector Whether this API refers to SpenObjectLine's BEGIN or END connector
     * @return If there is no connected object, then returns null.
     * @throws IllegalArgumentException thrown when connector is not valid
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public SpenObjectShapeBase getConnectedObject(int connector) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        }

        return ObjectLine_getConnectedObject(getHandle(), connector);
    }

    /**
     * Get connector's position in relative coordinates to the shape.
     * @param connector Whether this API refers to SpenObjectLine's BEGIN or END connector
     * @return connector's position in relative coordinates to the shape
     * @throws IllegalArgumentException thrown when connector is not valid
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public PointF getConnectorPosition(int connector) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        }

        return ObjectLine_getConnectorPosition(getHandle(), connector);
    }

    /**
     * Get connector's position in relative coordinates to the shape with the rotation.
     * @param connector Whether this API refers to SpenObjectLine's BEGIN or END connector
     * @param rotateDegree The rotation in degree.
     * @return connector's position in relative coordinates to the shape
     * @throws IllegalArgumentException thrown when connector is not valid
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public PointF getConnectorPosition(int connector, float rotateDegree) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        }

        return ObjectLine_getConnectorPositionWithRotation(getHandle(), connector, rotateDegree);
    }

    /**
     * Get the number of the control points.
     * @return the number of the control points
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public int getControlPointCount() {
        return ObjectLine_getControlPointCount(getHandle());
    }

    /**
     * Get the control position.
     * @param index index of control point
     * @return The control position in the document's coordinate
     * @throws IndexOutOfBoundsException thrown when index is not in available range
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public PointF getControlPoint(int index) {
        // The count is read from native on each call, so the allowed range follows the line's
        // current control points. A count of zero rejects every index.
        if (index < 0 || index >= getControlPointCount()) {
            // The message fetches the count from native again instead of reusing the value tested
            // above.
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range. (control point count = "
                    + ObjectLine_getControlPointCount(getHandle()) + ")");
        }

        return ObjectLine_getControlPoint(getHandle(), index);
    }

    /**
     * Get the control position with the rotation.
     * @param index index of control point
     * @param rotateDegree The rotation in degree.
     * @return The control position in the document's coordinate
     * @throws IndexOutOfBoundsException thrown when index is not in available range
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public PointF getControlPoint(int index, float rotateDegree) {
        // Same bounds rule as getControlPoint(int).
        if (index < 0 || index >= getControlPointCount()) {
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range. (control point count = "
                    + ObjectLine_getControlPointCount(getHandle()) + ")");
        }

        return ObjectLine_getControlPointWithRotation(getHandle(), index, rotateDegree);
    }

    /**
     * Get line type. Available types are : <br>
     * TYPE_STRAIGHT : straight line<br>
     * TYPE_ELBOW : elbow line<br>
     * TYPE_CURVE : curve line<br>
     * @return the line type
     */
    public int getLineType() {
        return ObjectLine_getLineType(getHandle());
    }

    /**
     * Set connector position in relative coordinates to the shape
     * @param connector Whether this API refers to SpenObjectLine's BEGIN or END connector
     * @param point connector's position in relative coordinates to the shape
     * @throws IllegalArgumentException thrown if connector is not in available range or point is null
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setConnectorPosition(int connector, PointF point) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        }

        // The connector is checked first, so a bad connector together with a null point reports
        // the connector message.
        if (point == null) {
            throw new IllegalArgumentException("point is null.");
        }

        if (!ObjectLine_setConnectorPosition(getHandle(), connector, point)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Move the control position. See the getControlPoint().
     * @param index index of the control point
     * @param point The control position in the document's coordinate
     * @throws IndexOutOfBoundsException thrown when index is not in available range
     * @throws IllegalArgumentException thrown when point is null
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void moveControlPoint(int index, PointF point) {
        // The index is checked before the point, so a bad index together with a null point reports
        // IndexOutOfBoundsException.
        if (index < 0 || index >= getControlPointCount()) {
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range. (control point count = "
                    + ObjectLine_getControlPointCount(getHandle()) + ")");
        }

        if (point == null) {
            throw new IllegalArgumentException("point is null.");
        }

        // The point is in document coordinates. setConnectorPosition, by contrast, takes
        // coordinates relative to the shape.
        if (!ObjectLine_moveControlPoint(getHandle(), index, point)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Set line type. Available types are : <br>
     * TYPE_STRAIGHT : straight line<br>
     * TYPE_ELBOW : elbow line<br>
     * TYPE_CURVE : curve line<br>
     * @param type The line type
     * @throws IllegalArgumentException thrown when type is not in available range
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setLineType(int type) {
        // Same bound as the constructors. The message includes the rejected value.
        if (type < 0 || type >= LINE_TYPE_MAX) {
            throw new IllegalArgumentException("type(" + type + ") is unknown type.");
        }

        if (!ObjectLine_setLineType(getHandle(), type)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Set the advance pen settings, such as trail effects.
     * @param str String of advance pen settings.
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setAdvancedPenSetting(String str) {
        // str is handed to native unchanged. Any rejection shows up only as a false return and the
        // error code.
        if (!ObjectLine_setAdvancedPenSetting(getHandle(), str)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Get the advance pen settings.
     * @return String of advance pen settings.
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public String getAdvancedPenSetting() {
        return ObjectLine_getAdvancedPenSetting(getHandle());
    }

    @Override
    public String getPenName() {
        // Overrides the base getter and reads the pen name from this line's native data.
        return ObjectLine_getPenName(getHandle());
    }

    /**
     * Set the pen name in this object.
     * @param penName String of pen name.
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public void setPenName(String penName) {
        // penName is not checked in Java. Failures come back through the error code.
        if (!ObjectLine_setPenName(getHandle(), penName)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Get the path information of the object.
     * @return path information
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public SpenPath getPath() {
        return ObjectLine_getPath(getHandle());
    }

    /**
     * Get the path information of the object.
     * @param rotateDegree The rotation in degree.
     * @return path information
     * @throws SpenAlreadyClosedException thrown when this object has already closed
     */
    public SpenPath getPath(float rotateDegree) {
        return ObjectLine_getPathWithRotation(getHandle(), rotateDegree);
    }

    /**
     * Shared failure mapping: code 19 becomes SpenAlreadyClosedException naming this object, and
     * every other code goes to SpenError.ThrowUncheckedException. Each caller reads
     * SpenError.getError() directly after the native call returns false.
     */
    private void throwUncheckedException(int errorCode) {
        // 19: the object has already been closed
        if (errorCode == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenObjectLine(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errorCode);
    }

    /**
     * Every native method below takes the handle from getHandle() as its first argument.
     */
    private native boolean ObjectLine_init1(int handle);

    private native boolean ObjectLine_copy(int handle, SpenObjectBase source, int srcHandle);

    private native boolean ObjectLine_setConnectorPosition(int handle, int connector, PointF point);

    private native int ObjectLine_getControlPointCount(int handle);

    private native PointF ObjectLine_getControlPoint(int handle, int index);

    private native PointF ObjectLine_getControlPointWithRotation(int handle, int index, float rotationDegree);

    private native PointF ObjectLine_getConnectorPosition(int handle, int connector);

    private native PointF ObjectLine_getConnectorPositionWithRotation(int handle, int connector, float rotationDegree);

    private native boolean ObjectLine_connect1(int handle, int connector, SpenObjectShapeBase targetShape,
            int targetHandle, PointF pointOfTarget);

    private native boolean ObjectLine_connect2(int handle, int connector, SpenObjectShapeBase targetShape,
            int targetHandle, boolean autoDistributionforSameConnections);

    private native boolean ObjectLine_connect3(int handle, int connector, SpenObjectShapeBase targetShape,
            int targetHandle, int targetConnectionPointIndex);

    private native boolean ObjectLine_disconnect(int handle, int connector);

    private native SpenObjectShapeBase ObjectLine_getConnectedObject(int handle, int connector);

    private native SpenPath ObjectLine_getPath(int handle);

    private native SpenPath ObjectLine_getPathWithRotation(int handle, float rotateDegree);

    private native boolean ObjectLine_moveControlPoint(int handle, int index, PointF _point);

    private native boolean ObjectLine_init2(int handle, int type, PointF startPoint, PointF endPoint);

    private native boolean ObjectLine_init3(int handle, int type, PointF startPoint, PointF endPoint, boolean simpleCtrl);

    private native int ObjectLine_getLineType(int handle);

    private native boolean ObjectLine_setLineType(int handle, int type);

    private native boolean ObjectLine_setAdvancedPenSetting(int handle, String str);

    private native String ObjectLine_getAdvancedPenSetting(int handle);

    private native String ObjectLine_getPenName(int handle);

    private native boolean ObjectLine_setPenName(int handle, String penName);
}
