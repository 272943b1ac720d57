/*
 * Fallback locker reporting lock type 0 whose lock and unlock always fail without touching
 * anything.
 */
package com.samsung.android.support.senl.nt.data.resolver.lock.locker;

public class UnknownDocumentLocker implements DocumentLocker{
    @Override
    public int getLockType() {
        return 0;
    }

    @Override
    public boolean lock() {
        return false;
    }

    @Override
    public boolean unlock() {
        return false;
    }
}
