/*
 * Creates a new LockManager bound to the given listener on each call and returns it through the
 * ILockManager interface.
 */
package com.samsung.android.support.senl.nt.app.lock;

import com.samsung.android.support.senl.nt.base.common.access.lock.ILockManager;
import com.samsung.android.support.senl.nt.base.common.access.lock.ILockManagerFactory;
import com.samsung.android.support.senl.nt.base.common.access.lock.ILockManagerListener;

public class LockManagerFactory implements ILockManagerFactory {
    @Override
    public ILockManager createLockManager(ILockManagerListener listener) {
        return new LockManager(listener);
    }
}
