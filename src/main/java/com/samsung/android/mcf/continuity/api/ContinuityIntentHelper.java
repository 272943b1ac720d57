/*
 * Each getter extracts one item from a received broadcast intent. Every getter is marked nullable,
 * so callers must check the result.
 */
package com.samsung.android.mcf.continuity.api;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Reads what a continuity broadcast intent carries. */
public interface ContinuityIntentHelper {
    @Nullable
    byte[] getMessage(@NonNull Intent intent);

    @Nullable
    ContinuityNearbyMyDevice getContinuityNearbyMyDevice(@NonNull Intent intent);

    @Nullable
    ContinuityNetworkPolicy getContinuityNetworkPolicy(@NonNull Intent intent);
}
