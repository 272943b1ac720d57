/*
 * Lazily created singleton that watches Wi-Fi and cellular internet networks and relays
 * availability changes to callbacks registered by tag. The platform callback is registered when
 * the first tag arrives and unregistered when the last one leaves. mHandledNetwork marks the
 * network whose events count: onAvailable notifies only when no network was marked and coedit data
 * is available, and onLost notifies only when the marked network is lost and no coedit data
 * network remains.
 */
package com.samsung.android.support.senl.nt.coedit.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  CoeditNetworkManager for network monitoring
 */
public class CoeditNetworkManager {

    private static final String TAG = "CoeditNetworkManager";
    private static CoeditNetworkManager sInstance;
    /**
     * Identity text from Network.toString(); null or empty means no network is marked.
     */
    private String mHandledNetwork;

    /**
     * Keyed by tag, so registering an existing tag replaces its callback; the concurrent map lets
     * the platform callback iterate while tags change.
     */
    private final Map<String, Callback> mNetworkCallbacks = new ConcurrentHashMap<>();


    /**
     * callback interface to provide for network events
     */
    public interface Callback {
        void onLost();
        void onAvailable();
    }

    private final NetworkCallback mCallBack = new NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            String currentNetwork = network.toString();
            // if current handled network is empty, handle onAvailable event.
            if (TextUtils.isEmpty(mHandledNetwork) || !mHandledNetwork.equals(currentNetwork)) {
                if (!TextUtils.isEmpty(mHandledNetwork)) {
                    // if there is already handled network, just update it and ignore event.
                    CoeditLogger.i(TAG, "[Network] onAvailable(), ignore, "
                            + "Change HandledNetwork [" + mHandledNetwork + "] to [" + currentNetwork + "], "
                            + "but still connected network");
                    // Listeners already heard of the earlier network and saw no loss since, so
                    // they are not told again.
                    mHandledNetwork = currentNetwork;
                    return;
                } else {
                    // if there is no previous network, let's hand the new network.
                    CoeditLogger.i(TAG, "[Network] onAvailable(), Change HandledNetwork [" + mHandledNetwork + "] to [" + currentNetwork + "]");
                    mHandledNetwork = currentNetwork;
                }
            } else {
                CoeditLogger.i(TAG, "[Network] onAvailable(), skip, already Handle ["+mHandledNetwork+"]");
                return;
            }

            // Listeners are notified only when the coedit data check passes; the marker above is
            // set either way.
            if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
                return;
            }

            for (Callback callback : mNetworkCallbacks.values()) {
                callback.onAvailable();
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            String currentNetwork = network.toString();
            // Losses of unmarked networks are ignored, as are all losses while nothing is marked.
            if (TextUtils.isEmpty(mHandledNetwork) || !mHandledNetwork.equals(currentNetwork)) {
                CoeditLogger.i(TAG, "[Network] onLost(), ignore, " + "network mismatched,"
                        + " HandleNetwork: [" + mHandledNetwork + "], LostNetwork: [" + currentNetwork + "]");
                return;
            }

            CoeditLogger.i(TAG, "[Network] onLost(), network: " + currentNetwork);
            // With the marker cleared, the next onAvailable counts as a fresh network and can
            // notify listeners.
            mHandledNetwork = "";

            // Skips onLost when another coedit data network still works, handing that network instead.
            if (CoeditUtils.isCoeditDataNetworkAvailable()) {
                Network activeNetwork = ((ConnectivityManager) ApplicationManager.getInstance().getAppContext().
                        getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetwork();
                // A different active network becomes marked so its later loss is reported; if it
                // is null or the same, the marker stays empty.
                if (activeNetwork != null && !currentNetwork.equals(activeNetwork.toString())) {
                    mHandledNetwork = activeNetwork.toString();
                }
                // Listeners get no onLost because data still works through another network.
                return;
            }

            for (Callback callback : mNetworkCallbacks.values()) {
                callback.onLost();
            }
        }
    };

    private CoeditNetworkManager() {}

    /**
     * get instance of CoeditNetworkManager, which is a singleton
     */
    public static synchronized CoeditNetworkManager getInstance() {
        // The method lock makes concurrent first calls share one instance.
        if (sInstance == null) {
            sInstance = new CoeditNetworkManager();
        }

        return sInstance;
    }

    /**
     * register a callback instance to receive network events
     * @param tag key to find callback instance
     * @param callback callback instance to register to network callback map
     */
    public void registerNetworkCallback(@NonNull String tag, @NonNull Callback callback) {
        CoeditLogger.i(TAG, "registerNetworkCallback, tag: " + tag);
        // Only the first registration sets up the platform callback; later tags just join the map.
        if (mNetworkCallbacks.isEmpty()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationManager.getInstance().getAppContext().
                        getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest request = new NetworkRequest.Builder()
                                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                        .build();
            // Marking the already active network means the onAvailable the platform delivers for
            // it on registration is skipped, not reported as new.
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                String networkName = activeNetwork.toString();
                CoeditLogger.i(TAG, "[Network] CoeditNetworkManager, activeNetwork: " + networkName);
                mHandledNetwork = networkName;
            }

            connectivityManager.registerNetworkCallback(request, mCallBack);
        }
        mNetworkCallbacks.put(tag, callback);
    }

    /**
     * unregister a callback instance to receive network events
     * @param tag key to find callback instance
     */
    public void unregisterNetworkCallback(@NonNull String tag) {
        // Removing an unknown tag returns null but still runs the empty check below.
        Callback callback = mNetworkCallbacks.remove(tag);
        // When the last tag leaves, the platform callback is dropped, so no events arrive until a
        // new first registration.
        if (mNetworkCallbacks.isEmpty()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationManager.getInstance().getAppContext().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                connectivityManager.unregisterNetworkCallback(mCallBack);
            } catch (IllegalArgumentException e) {
                CoeditLogger.e(TAG, "unregisterNetworkCallback : " + e.getMessage());
            }
            CoeditLogger.i(TAG, "remove all Callback, tag: " + tag);
        }

        if (callback == null) {
            CoeditLogger.w(TAG, "unregisterNetworkCallback, tag: " + tag + " is not registered");
        } else {
            CoeditLogger.i(TAG, "unregisterNetworkCallback, tag: " + tag);
        }
    }
}
