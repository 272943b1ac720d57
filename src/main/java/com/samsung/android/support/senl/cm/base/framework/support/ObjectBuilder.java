/*
 * Lazily builds and caches one object: getInstance calls build only while nothing is cached, and
 * release clears the cache so the next call rebuilds.
 */
package com.samsung.android.support.senl.cm.base.framework.support;

public abstract class ObjectBuilder<T> {
    private T mObject = null;

    public abstract T build();

    public T getInstance() {
        if (this.mObject == null) {
            this.mObject = build();
        }
        return this.mObject;
    }

    public boolean isValid() {
        return this.mObject != null;
    }

    public void release() {
        this.mObject = null;
    }
}
