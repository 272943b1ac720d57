/*
 * Common contract every document locker implements for reporting and changing lock state.
 */
package com.samsung.android.support.senl.nt.data.resolver.lock.locker;

import com.samsung.android.support.senl.cm.base.common.constants.LockType;

public interface DocumentLocker {
    @LockType
    int getLockType();

    boolean lock();

    boolean unlock();
}
