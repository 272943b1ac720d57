package com.samsung.android.support.senl.nt.app.biometrics.iris;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Common contract for the iris back ends. Callers drive authenticate and cancelAuthenticate
 * through it, and getIrisId may return null from either implementation.
 */
public interface IIrisApiImpl {
    /**
     * Request to get iris id
     * @param context activity context
     * @return iris id
     */
    String getIrisId(Context context);

    /**
     * Starts listening for Iris events.
     * @param context activity context
     * @param irisView Iris View
     * @param listener Iris listener
     */
    void authenticate(Context context, View irisView, @NonNull IrisApi.OnAuthenticationListener listener);

    /**
     * Request cancel for listener events
     */
    void cancelAuthenticate();

    /**
     * Request authorize retry case
     * @param errorCode iris error code
     * @return true if the error is a retry case
     */
    boolean isRetryCase(int errorCode);
}
