/*
 * Wraps a group of objects that is held natively and reached through the base class handle, and
 * lets callers list, read, append and remove its members. The init and the mutating calls treat a
 * false native return as failure. They then read the code from SpenError.getError() and raise it
 * through throwUncheckedException. getObjectList and getObject return the native result directly,
 * with no error check.
 */
package com.samsung.android.sdk.pen.document;

import com.samsung.android.sdk.pen.SpenError;

import java.util.ArrayList;

/**
 * A group of objects that move and select together.
 */
public class SpenObjectContainer extends SpenObjectBase {
    /**
     * Runs no native init, unlike the other two constructors.
     */
    public SpenObjectContainer() {
        super(4);
    }

    public SpenObjectContainer(boolean isHandler) {
        super(4);
        if (!ObjectContainer_init(getHandle(), null, isHandler)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public SpenObjectContainer(ArrayList<SpenObjectBase> objects) {
        super(4);
        // When a member list is given, isHandler is fixed to false.
        if (!ObjectContainer_init(getHandle(), objects, false)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public ArrayList<SpenObjectBase> getObjectList() {
        return ObjectContainer_getObjectList(getHandle());
    }

    public void appendObject(SpenObjectBase object) {
        // A null object is rejected in Java before the handle is used; removeObject has no such
        // check and hands its list straight to native.
        if (object == null) {
            throw new IllegalArgumentException("object is null.");
        }
        if (!ObjectContainer_appendObject(getHandle(), object)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public SpenObjectBase getObject(int index) {
        return ObjectContainer_getObject(getHandle(), index);
    }

    public void removeObject(ArrayList<SpenObjectBase> objects) {
        if (!ObjectContainer_removeObject(getHandle(), objects)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Turns E_ALREADY_CLOSED into SpenAlreadyClosedException with this container in the message;
     * any other code goes to SpenError.ThrowUncheckedException.
     */
    private void throwUncheckedException(int errno) {
        if (errno == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenObjectContainer(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errno);
    }

    private native boolean ObjectContainer_init(int handle, ArrayList<SpenObjectBase> objects, boolean isHandler);

    private native ArrayList<SpenObjectBase> ObjectContainer_getObjectList(int handle);

    private native boolean ObjectContainer_appendObject(int handle, SpenObjectBase object);

    private native SpenObjectBase ObjectContainer_getObject(int handle, int index);

    private native boolean ObjectContainer_removeObject(int handle, ArrayList<SpenObjectBase> objects);
}
