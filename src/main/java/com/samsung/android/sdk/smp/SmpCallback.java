/*
 * Callback interfaces: Success receives a typed result, and Error receives a message string.
 */
package com.samsung.android.sdk.smp;

public interface SmpCallback {
    interface Success<T> {
        void onSuccess(T result);
    }
    interface Error {
        void onError(String errorMsg);
    }
}
