/*
 * Builds Intents aimed at one package and action that carry a nearby device, an optional network
 * policy and optional message bytes, and reads those extras back. The device and policy travel as
 * Bundles made by ContinuityBundleFactory, and each getter returns null when its extra is absent.
 */
package com.samsung.android.mcf.continuity.interfaces;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;
import com.samsung.android.mcf.continuity.api.ContinuityNetworkPolicy;
import com.samsung.android.mcf.continuity.common.Utils;

public final class ContinuityIntent {
    @VisibleForTesting
    public static final String KEY_NEARBY_MY_DEVICE_BUNDLE = "KEY_NEARBY_MY_DEVICE_BUNDLE";
    @VisibleForTesting
    public static final String KEY_NETWORK_POLICY_BUNDLE = "KEY_NETWORK_POLICY_BUNDLE";
    @VisibleForTesting
    public static final String KEY_MESSAGE_BYTE_ARRAY = "KEY_MESSAGE_BYTE_ARRAY";

    public static @NonNull Intent createIntent(@NonNull String packageName,
                                               @NonNull String actionName,
                                               @NonNull ContinuityNearbyMyDeviceWrapper continuityNearbyMyDeviceWrapper,
                                               @Nullable ContinuityNetworkPolicyWrapper continuityNetworkPolicyWrapper,
                                               @Nullable byte[] messageDate) {
        Intent intent = Utils.createIntent();
        intent.setAction(actionName);
        // setPackage limits delivery of the intent to components of that package.
        intent.setPackage(packageName);
        intent.putExtra(KEY_NEARBY_MY_DEVICE_BUNDLE, ContinuityBundleFactory.continuityNearbyMyDeviceWrapperToBundle(continuityNearbyMyDeviceWrapper));
        // The policy and message extras are added only when non-null, so the matching getters
        // return null for intents built without them.
        if (continuityNetworkPolicyWrapper != null) {
            intent.putExtra(KEY_NETWORK_POLICY_BUNDLE, ContinuityBundleFactory.continuityNetworkPolicyWrapperToBundle(continuityNetworkPolicyWrapper));
        }
        if (messageDate != null)
            intent.putExtra(KEY_MESSAGE_BYTE_ARRAY, messageDate);
        return intent;
    }

    public static @Nullable ContinuityNearbyMyDevice getContinuityNearbyMyDevice(@NonNull Intent intent) {
        Bundle bundle = intent.getBundleExtra(KEY_NEARBY_MY_DEVICE_BUNDLE);
        // A missing device extra gives null rather than an empty device.
        if (bundle == null) return null;
        return ContinuityBundleFactory.continuityNearbyMyDeviceWrapperFromBundle(bundle);
    }

    public static @Nullable ContinuityNetworkPolicy getContinuityNetworkPolicy(@NonNull Intent intent) {
        Bundle bundle = intent.getBundleExtra(KEY_NETWORK_POLICY_BUNDLE);
        if (bundle == null) return null;
        return ContinuityBundleFactory.continuityNetworkPolicyWrapperFromBundle(bundle);
    }

    public static @Nullable byte[] getMessage(@NonNull Intent intent) {
        // Returns null when createIntent was given a null messageDate.
        return intent.getByteArrayExtra(KEY_MESSAGE_BYTE_ARRAY);
    }

}
