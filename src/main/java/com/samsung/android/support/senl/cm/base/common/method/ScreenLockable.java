/*
 * Contract for objects that can verify the screen lock and report a UUID string.
 */
package com.samsung.android.support.senl.cm.base.common.method;

public interface ScreenLockable {
    void verifyScreenLock();
    String getOpenUUID();
}
