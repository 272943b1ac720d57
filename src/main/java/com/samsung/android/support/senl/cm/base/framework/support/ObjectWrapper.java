/*
 * Holds one object reference set at construction and read back through getObject.
 */
package com.samsung.android.support.senl.cm.base.framework.support;

public class ObjectWrapper<T> {
    private T mObject;

    public ObjectWrapper(T object) {
        this.mObject = object;
    }

    public T getObject() {
        return this.mObject;
    }
}
