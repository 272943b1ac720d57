/*
 * Converts three continuity value types to and from Android Bundles under fixed string keys, so
 * they can be stored in a Message or nested inside another Bundle. Each toBundle method pairs with
 * a fromBundle method that reads the same keys. The nearby-device wrapper nests its previous and
 * current device states as child Bundles, built and read by the device-state pair. Reads fill
 * absent keys with defaults, so a partial Bundle still produces an object instead of failing.
 */
package com.samsung.android.mcf.continuity.interfaces;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.mcf.continuity.common.Utils;

public final class ContinuityBundleFactory {
    /**
     * Each key is shared by a writer and its matching reader, so changing a value here changes how
     * every bundle, including ones already written, decodes. They are marked visible for tests,
     * which can use them to build or inspect bundles directly.
     */
    @VisibleForTesting
    public static final String KEY_BT_MAC = "KEY_BT_MAC";
    @VisibleForTesting
    public static final String KEY_BT_STATE = "KEY_BT_STATE";
    @VisibleForTesting
    public static final String KEY_CALL_STATE = "KEY_CALL_STATE";
    @VisibleForTesting
    public static final String KEY_CMC_STATE = "KEY_CMC_STATE";
    @VisibleForTesting
    public static final String KEY_CUR_CONTINUITY_DEVICE_STATE = "KEY_CUR_CONTINUITY_DEVICE_STATE";
    @VisibleForTesting
    public static final String KEY_DEVICE_TYPE = "KEY_DEVICE_TYPE";
    @VisibleForTesting
    public static final String KEY_DISPLAY_NAME = "KEY_DISPLAY_NAME";
    @VisibleForTesting
    public static final String KEY_IP = "KEY_IP";
    @VisibleForTesting
    public static final String KEY_MODEL_NAME = "KEY_MODEL_NAME";
    @VisibleForTesting
    public static final String KEY_NETWORK_ROLE = "KEY_NETWORK_ROLE";
    @VisibleForTesting
    public static final String KEY_NETWORK_TOPOLOGY = "KEY_NETWORK_TOPOLOGY";
    @VisibleForTesting
    public static final String KEY_NETWORK_TYPE = "KEY_NETWORK_TYPE";
    @VisibleForTesting
    public static final String KEY_PORT = "KEY_PORT";
    /**
     * The previous and current device-state keys hold nested Bundles written by
     * continuityDeviceStateToBundle, not plain ints.
     */
    @VisibleForTesting
    public static final String KEY_PREV_CONTINUITY_DEVICE_STATE = "KEY_PREV_CONTINUITY_DEVICE_STATE";
    @VisibleForTesting
    public static final String KEY_SCREEN_STATE = "KEY_SCREEN_STATE";
    @VisibleForTesting
    public static final String KEY_WIFI_STATE = "KEY_WIFI_STATE";

    @NonNull
    @VisibleForTesting
    public static ContinuityDeviceState continuityDeviceStateFromBundle(@NonNull Bundle bundle) {
        // Each missing key falls back to its own default: 400 for screen, 500 for call, 600 for
        // BT, 700 for Wi-Fi and 800 for CMC. An empty bundle therefore still builds a state, and a
        // key that is present is used as is, even when it holds 0.
        return new ContinuityDeviceState.Builder().setScreenState(bundle.getInt(KEY_SCREEN_STATE, 400)).setCallState(bundle.getInt(KEY_CALL_STATE, 500)).setBtState(bundle.getInt(KEY_BT_STATE, 600)).setWifiState(bundle.getInt(KEY_WIFI_STATE, 700)).setCmcState(bundle.getInt(KEY_CMC_STATE, 800)).build();
    }

    @NonNull
    @VisibleForTesting
    public static Bundle continuityDeviceStateToBundle(@NonNull ContinuityDeviceState continuityDeviceState) {
        // Writes all five fields unconditionally, so reading this bundle back never reaches the
        // defaults in continuityDeviceStateFromBundle.
        Bundle createBundle = Utils.createBundle();
        createBundle.putInt(KEY_SCREEN_STATE, continuityDeviceState.getScreenState());
        createBundle.putInt(KEY_CALL_STATE, continuityDeviceState.getCallState());
        createBundle.putInt(KEY_BT_STATE, continuityDeviceState.getBtState());
        createBundle.putInt(KEY_WIFI_STATE, continuityDeviceState.getWifiState());
        createBundle.putInt(KEY_CMC_STATE, continuityDeviceState.getCmcState());
        return createBundle;
    }

    @NonNull
    public static ContinuityNearbyMyDeviceWrapper continuityNearbyMyDeviceWrapperFromBundle(@NonNull Bundle bundle) {
        // getString returns null for a missing key, so the wrapper can end up with a null MAC,
        // display name, model name or IP. Device type defaults to 0 and port defaults to -1 when
        // absent.
        com.samsung.android.mcf.continuity.interfaces.ContinuityNearbyMyDeviceWrapper.Builder displayName = new com.samsung.android.mcf.continuity.interfaces.ContinuityNearbyMyDeviceWrapper.Builder().setBtMac(bundle.getString(KEY_BT_MAC)).setDisplayName(bundle.getString(KEY_DISPLAY_NAME));
        com.samsung.android.mcf.continuity.interfaces.ContinuityNearbyMyDeviceWrapper.Builder modelName = displayName.setDeviceType(bundle.getInt(KEY_DEVICE_TYPE, 0)).setModelName(bundle.getString(KEY_MODEL_NAME));
        modelName.setIp(bundle.getString(KEY_IP)).setPort(bundle.getInt(KEY_PORT, -1));
        // Both states are optional. An absent key, or a value that is not a Bundle, leaves that
        // state unset on the builder instead of throwing.
        Parcelable parcelable = bundle.getParcelable(KEY_PREV_CONTINUITY_DEVICE_STATE);
        if (parcelable instanceof Bundle) {
            modelName.setPrevContinuityDeviceState(continuityDeviceStateFromBundle((Bundle) parcelable));
        }
        parcelable = bundle.getParcelable(KEY_CUR_CONTINUITY_DEVICE_STATE);
        if (parcelable instanceof Bundle) {
            modelName.setCurContinuityDeviceState(continuityDeviceStateFromBundle((Bundle) parcelable));
        }
        return modelName.build();
    }

    @NonNull
    public static Bundle continuityNearbyMyDeviceWrapperToBundle(@NonNull ContinuityNearbyMyDeviceWrapper continuityNearbyMyDeviceWrapper) {
        Bundle createBundle = Utils.createBundle();
        // Strings are written even when they are null. On the read side, getString returns null
        // whether the key was stored as null or never written.
        createBundle.putString(KEY_BT_MAC, continuityNearbyMyDeviceWrapper.getBtMac());
        createBundle.putString(KEY_DISPLAY_NAME, continuityNearbyMyDeviceWrapper.getDisplayName());
        createBundle.putInt(KEY_DEVICE_TYPE, continuityNearbyMyDeviceWrapper.getDeviceType());
        createBundle.putString(KEY_MODEL_NAME, continuityNearbyMyDeviceWrapper.getModelName());
        createBundle.putString(KEY_IP, continuityNearbyMyDeviceWrapper.getIp());
        createBundle.putInt(KEY_PORT, continuityNearbyMyDeviceWrapper.getPort());
        // Null states are left out rather than stored. This pairs with the instanceof check on
        // read, so a null state stays null after a round trip.
        ContinuityDeviceState prevContinuityDeviceState = continuityNearbyMyDeviceWrapper.getPrevContinuityDeviceState();
        if (prevContinuityDeviceState != null) {
            createBundle.putParcelable(KEY_PREV_CONTINUITY_DEVICE_STATE, continuityDeviceStateToBundle(prevContinuityDeviceState));
        }
        ContinuityDeviceState curContinuityDeviceState = continuityNearbyMyDeviceWrapper.getCurContinuityDeviceState();
        if (curContinuityDeviceState != null) {
            createBundle.putParcelable(KEY_CUR_CONTINUITY_DEVICE_STATE, continuityDeviceStateToBundle(curContinuityDeviceState));
        }
        return createBundle;
    }

    @NonNull
    public static ContinuityNetworkPolicyWrapper continuityNetworkPolicyWrapperFromBundle(@NonNull Bundle bundle) {
        // Uses getInt without a default, so any missing network key reaches createInstance as 0.
        return ContinuityNetworkPolicyWrapper.createInstance(bundle.getInt(KEY_NETWORK_TYPE), bundle.getInt(KEY_NETWORK_TOPOLOGY), bundle.getInt(KEY_NETWORK_ROLE));
    }

    @NonNull
    public static Bundle continuityNetworkPolicyWrapperToBundle(@NonNull ContinuityNetworkPolicyWrapper continuityNetworkPolicyWrapper) {
        Bundle createBundle = Utils.createBundle();
        // Writes type, topology and role under the keys read above, in the same order as
        // createInstance's arguments.
        createBundle.putInt(KEY_NETWORK_TYPE, continuityNetworkPolicyWrapper.getType());
        createBundle.putInt(KEY_NETWORK_TOPOLOGY, continuityNetworkPolicyWrapper.getTopology());
        createBundle.putInt(KEY_NETWORK_ROLE, continuityNetworkPolicyWrapper.getRole());
        return createBundle;
    }
}
