/*
 * Reports only whether an operation succeeded or failed, passing no result.
 */
package com.samsung.android.support.senl.nt.composer.main.base.common;

public interface ExecuteCallback {
    void onSuccess();
    void onFail();
}
