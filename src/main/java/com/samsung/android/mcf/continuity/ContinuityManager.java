/*
 * Both getters ignore the context they receive and return whatever getInstance of the matching
 * implementation class gives. The caller gets the adapter or intent helper without building either
 * one.
 */
package com.samsung.android.mcf.continuity;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.mcf.continuity.api.ContinuityAdapter;
import com.samsung.android.mcf.continuity.api.ContinuityIntentHelper;
import com.samsung.android.mcf.continuity.impl.ContinuityAdapterImpl;
import com.samsung.android.mcf.continuity.impl.ContinuityIntentHelperImpl;

/** Hands out the continuity SDK's process-wide adapter and intent helper. */
public final class ContinuityManager {
    private ContinuityManager() {
    }

    @NonNull
    public static ContinuityAdapter getContinuityAdapter(@NonNull Context context) {
        return ContinuityAdapterImpl.getInstance();
    }

    @NonNull
    public static ContinuityIntentHelper getContinuityIntentHelper(@NonNull Context context) {
        return ContinuityIntentHelperImpl.getInstance();
    }
}
