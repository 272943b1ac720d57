package com.samsung.android.support.senl.nt.base.common.access.lock;

/**
 * factory for creating <code>ILockManager</code>
 */
public interface ILockManagerFactory {
    /**
     * create <code>ILockManager</code> with <code>ILockManagerListener</code>
     */
    ILockManager createLockManager(ILockManagerListener callback);
}
