/*
 * Static entry point that wraps the given context in a new factory on every call. No factory or
 * context is kept between callers.
 */
package com.samsung.android.support.senl.nt.base.common.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

/*
 * Entry point for creating SpenSDK compatibility objects.
 */
public class SpenSdkCompat {
    private static final String TAG = SpenSdkCompat.class.getSimpleName();

    public static SpenSdkClassFactory with(@NonNull Context context) {
        return new SpenSdkClassFactory(context);
    }
}
