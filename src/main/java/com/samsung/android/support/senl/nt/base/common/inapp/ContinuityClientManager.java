/*
 * Runs the answering side of a continuity session as a single shared instance. When the service
 * connects, it starts advertising and then opens a session. A connection request is answered from
 * an intent that must be stored with setContinuityIntent before the session status arrives.
 * onSessionStatusChanged reads the nearby device and network policy from that intent, clears it,
 * and calls responseConnect with the device's Bluetooth MAC. Any other status disconnects instead.
 * release and stopDiscovery clear the stored intent and discovery manager, so a later connection
 * starts from scratch.
 */
package com.samsung.android.support.senl.nt.base.common.inapp;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mcf.continuity.ContinuityManager;
import com.samsung.android.mcf.continuity.api.ContinuityIntentHelper;
import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;
import com.samsung.android.mcf.continuity.api.ContinuityNetworkPolicy;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;

public class ContinuityClientManager extends ContinuityServiceManager {
    private static final String TAG = "ContinuityClientManager";
    private static ContinuityClientManager sInstance;

    private Intent mIntent;

    /**
     * Creates the instance lazily on first use; synchronized so that concurrent first calls cannot
     * create two instances.
     */
    public static synchronized ContinuityClientManager getInstance() {
        if (null == sInstance) {
            sInstance = new ContinuityClientManager();
        }
        return sInstance;
    }

    /**
     * Gets a fresh discovery manager from the adapter each time and keeps it in the shared field,
     * so stopDiscovery can later stop advertising; if it is null, nothing is advertised.
     */
    private void startDiscovery() {
        mDiscoveryManager = mContinuityAdapter.getContinuityDiscoveryManager();
        if (null == mDiscoveryManager) {
            InAppLogger.e(TAG, "startDiscoveryForClient# fail - Discovery Manager is null");
            return;
        }
        mDiscoveryManager.startAdvertisement();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onServiceConnected() {
        // Advertising is started first; the session is still opened even when no discovery manager
        // was available.
        startDiscovery();
        openSession();
    }

    @Override
    public void onSessionStatusChanged(int event) {
        // With no stored intent there is nothing to answer, so every status event is ignored,
        // including ones that would otherwise disconnect.
        if (null == mIntent) {
            return;
        }

        // any session status other than 11 disconnects the service
        if (event != 11) {
            onServiceDisconnected(BaseUtils.getApplicationContext());
            return;
        }

        ContinuityIntentHelper intentHelper = ContinuityManager.getContinuityIntentHelper(BaseUtils.getApplicationContext());

        ContinuityNearbyMyDevice continuityNearbyMyDevice = intentHelper.getContinuityNearbyMyDevice(mIntent);
        ContinuityNetworkPolicy continuityNetworkPolicy = intentHelper.getContinuityNetworkPolicy(mIntent);
        InAppLogger.d(TAG, "onSessionStatusChanged# continuityNearbyMyDevice : " + continuityNearbyMyDevice
                + ", continuityNetworkPolicy : " + continuityNetworkPolicy);
        // The intent is used up here, before the null checks, so a later status event cannot
        // answer the same request again, even when this attempt fails.
        mIntent = null;
        if (null == continuityNearbyMyDevice || null == continuityNetworkPolicy) {
            return;
        }
        String btMac = continuityNearbyMyDevice.getBtMac();
        if (null == btMac) {
            InAppLogger.e(TAG, "onSessionStatusChanged# btMac is null");
            return;
        }
        // Answers the request using the MAC and policy taken from the intent; peer changes are
        // reported to the shared listener.
        mSessionManager.responseConnect(0, btMac, continuityNetworkPolicy, mPeerStatusListener);
    }


    public void setContinuityIntent(Intent intent) {
        mIntent = intent;
    }

    @Override
    public void release(Context context) {
        super.release(context);
        // Clearing the intent after the base release drops a pending request, so it is not
        // answered after a reconnect.
        mIntent = null;
    }

    @Override
    public void stopDiscovery() {
        if (null == mDiscoveryManager) {
            return;
        }
        InAppLogger.d(TAG, "stopDiscovery#");

        mDiscoveryManager.stopAdvertisement();
        // Nulling the manager makes repeated calls do nothing until startDiscovery runs again.
        mDiscoveryManager = null;
    }
}
