/*
 * Holds the process-wide context and fabric ID supplier that other SDK classes read through static
 * getters. initialize builds one instance and stores it in KmxSdkHolder. checkIfInitialized lets
 * callers fail with KmxException code 1 before they use getContext or getGuid.
 */
package com.samsung.android.kmxservice.sdk.e2ee.common;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.samsung.android.kmxservice.sdk.e2ee.FabricIdSupplier;
import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.data.LogTag;

public class KmxSdk {
    private static final String TAG = LogTag.getTag("KmxSdk");

    private final Context context;
    private final FabricIdSupplier fabricIdSupplier;

    private KmxSdk(Context context, @NonNull FabricIdSupplier fabricIdSupplier) {
        final Context applicationContext = context.getApplicationContext();
        this.context = (applicationContext == null) ? context : applicationContext;
        this.fabricIdSupplier = fabricIdSupplier;
    }

    // Holds the instance set by initialize().
    public static class KmxSdkHolder {
        /**
         * Replaced on each initialize call that has a non-null context; null until the first such
         * call.
         */
        private static KmxSdk INSTANCE;

        private KmxSdkHolder() {}

        public static KmxSdk getInstance() {
            return INSTANCE;
        }

        public static void setInstance(KmxSdk instance) {
            INSTANCE = instance;
        }
    }

    public static void checkIfInitialized() throws KmxException {
        if (KmxSdkHolder.getInstance() == null ||
                KmxSdkHolder.getInstance().context == null ||
                KmxSdkHolder.getInstance().fabricIdSupplier == null) {
            throw new KmxException("KmxSdk is not initialized. should call KmxSdk.initialize() first.", 1);
        }
    }

    /**
     * With no instance set, this throws NullPointerException, so call checkIfInitialized first;
     * getGuid has the same precondition.
     */
    public static Context getContext() {
        return KmxSdkHolder.getInstance().context;
    }

    public static String getGuid() {
        return KmxSdkHolder.getInstance().fabricIdSupplier.getGUID();
    }

    /**
     * Initializes KMX SDK.
     *
     * @param context a context; its application context is kept when available.
     * @param guidAdapter supplier of the GUID.
     */
    public static void initialize(Context context, @NonNull FabricIdSupplier guidAdapter) {
        // A null context logs an error and returns without touching the holder, so an earlier
        // instance stays in place, and checkIfInitialized still fails if none existed.
        if (context == null) {
            Log.e(TAG, "[Initialize] your context is null");
            return;
        }

        KmxSdkHolder.setInstance(new KmxSdk(context, guidAdapter));
    }
}
