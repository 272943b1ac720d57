/*
 * Implements discovery and advertisement control by turning each call into a command on the shared
 * ContinuityCommandManager, while discovery results flow back through the listener held by
 * ContinuityCallbackManager. Advertisement, update and device-list calls go straight to the
 * command manager on the caller's thread. Starting and stopping discovery run on the main
 * executor, where the listener is installed or cleared in a fixed order around the command. The
 * simple-message manager is only held and handed out here, and destroy releases it together with
 * the listener.
 */
package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mcf.continuity.api.ContinuityDiscoveryManager;
import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;
import com.samsung.android.mcf.continuity.api.ContinuitySimpleMessageManager;
import com.samsung.android.mcf.continuity.common.DLog;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;

import java.util.List;

public class ContinuityDiscoveryManagerImpl implements ContinuityDiscoveryManager {

    private static final String TAG = "ContinuityDiscoveryManagerImpl";

    @NonNull
    private final ContinuityCallbackManager mContinuityCallbackManager;

    @NonNull
    private final ContinuityCommandManager mContinuityCommandManager;

    @NonNull
    private final ContinuitySimpleMessageManagerImpl mContinuitySimpleMessageManagerImpl;

    public ContinuityDiscoveryManagerImpl(
            @NonNull final ContinuityCommandManager continuityCommandManager,
            @NonNull final ContinuityCallbackManager continuityCallbackManager,
            @NonNull final ContinuitySimpleMessageManagerImpl continuitySimpleMessageManagerImpl) {
        mContinuityCommandManager = continuityCommandManager;
        mContinuityCallbackManager = continuityCallbackManager;
        mContinuitySimpleMessageManagerImpl = continuitySimpleMessageManagerImpl;
    }

    @Override
    public boolean startAdvertisement() {
        DLog.i(TAG, "startAdvertisement", "-");
        // The command's outcome is not read, so this method returns true in every case;
        // stopAdvertisement behaves the same way.
        mContinuityCommandManager.sendStartAdvertisementCommand();
        return true;
    }

    @Override
    public boolean startDiscovery(@NonNull final DiscoveryListener listener) {
        DLog.i(TAG, "startDiscovery", "-");
        // The result is what ExecutorUtil.executeOnMain returns; a failed start command inside the
        // block cannot change it, since the lambda returns nothing.
        return ExecutorUtil.executeOnMain(
                () -> {
                    // The caller's listener is wrapped so each onDiscovered event is re-posted
                    // through ExecutorUtil.executeOnCallback instead of running on the thread that
                    // delivered it.
                    mContinuityCallbackManager.setDiscoveryListener(
                            new DiscoveryListener() {
                                @Override
                                public void onDiscovered(
                                        final int event,
                                        @NonNull final ContinuityNearbyMyDevice nearbyDevice) {
                                    ExecutorUtil.executeOnCallback(
                                            () -> listener.onDiscovered(event, nearbyDevice));
                                }
                            });

                    // The listener is installed before the command so results arriving right away
                    // are delivered; if the command reports failure the listener is removed again,
                    // leaving none behind.
                    if (!mContinuityCommandManager.sendStartDiscoveryCommand()) {
                        DLog.w(TAG, "startDiscovery", "fail sendStartDiscoveryCommand");
                        mContinuityCallbackManager.setDiscoveryListener(null);
                    }
                });
    }

    @Override
    public boolean stopAdvertisement() {
        DLog.i(TAG, "stopAdvertisement", "-");
        mContinuityCommandManager.sendStopAdvertisementCommand();
        return true;
    }

    @Override
    public boolean stopDiscovery() {
        DLog.i(TAG, "stopDiscovery", "-");
        return ExecutorUtil.executeOnMain(
                () -> {
                    // Clearing the listener first means no discovery events are forwarded once
                    // stopping begins, even if some arrive before the stop command takes effect.
                    mContinuityCallbackManager.setDiscoveryListener(null);
                    mContinuityCommandManager.sendStopDiscoveryCommand();
                });
    }

    @NonNull
    @Override
    public List<ContinuityNearbyMyDevice> getNearbyMyDevices() {
        DLog.i(TAG, "getNearbyMyDevices", "-");
        return mContinuityCommandManager.getNearbyMyDevices();
    }

    @NonNull
    @Override
    public ContinuitySimpleMessageManager getContinuitySimpleMessageManager() {
        return mContinuitySimpleMessageManagerImpl;
    }

    @Override
    public boolean updateAdvertisement(@Nullable final byte[] serviceData) {
        DLog.i(TAG, "updateAdvertisement", "-");
        // A null serviceData is passed on unchanged, and the returned value is the command
        // manager's own result.
        return mContinuityCommandManager.sendUpdateAdvertisementCommand(serviceData);
    }

    @MainThread
    public void destroy() {
        // Only local state is released here; no stop command is sent for discovery or
        // advertisement.
        mContinuityCallbackManager.setDiscoveryListener(null);
        mContinuitySimpleMessageManagerImpl.destroy();
    }
}
