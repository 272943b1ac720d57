/*
 * Keeps one process-wide adapter that binds to an external service, tracks that binding through a
 * small state machine, and hands out the discovery and session managers only while connected.
 * initialize checks the feature flag, the user setting and app-id support, then records the app id
 * and starts the executors on the main thread. bindService needs a nonzero app id and state NONE,
 * and moves to REQUESTED; the ServiceConnection callbacks then move the state on to CONNECTED or
 * DISCONNECTED. State changes run on the main thread through ExecutorUtil.executeOnMain, while
 * listener notifications go out through executeOnCallback. unbindServiceImpl and
 * onServiceDisconnected both tear down the shared managers through destroy.
 */
package com.samsung.android.mcf.continuity.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.mcf.continuity.api.ContinuityAdapter;
import com.samsung.android.mcf.continuity.api.ContinuityDiscoveryManager;
import com.samsung.android.mcf.continuity.api.ContinuitySessionManager;
import com.samsung.android.mcf.continuity.common.DLog;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;
import com.samsung.android.mcf.continuity.common.FeatureUtil;
import com.samsung.android.mcf.continuity.common.SettingUtil;
import com.samsung.android.mcf.continuity.common.VersionUtil;
import com.samsung.android.mcf.continuity.interfaces.IContinuitySdkCommand;

public class ContinuityAdapterImpl implements ContinuityAdapter {
    private static final String TAG = "ContinuityAdapterImpl";

    private static final String MCFDS_PACKAGE_NAME = "com.samsung.android.mcfds";
    private static final String MCFDS_SERVICE_NAME = "com.samsung.android.mcfds.McfDeviceSyncService";

    /**
     * Service states in lifecycle order: NONE before any bind and after an unbind, REQUESTED once
     * the bind call succeeds, CONNECTED once the command manager initializes, and DISCONNECTED
     * after the remote side drops the connection.
     */
    @VisibleForTesting
    public static final int SERVICE_STATE_NONE = 0;
    @VisibleForTesting
    public static final int SERVICE_STATE_DISCONNECTED = 1;
    @VisibleForTesting
    public static final int SERVICE_STATE_REQUESTED = 2;
    @VisibleForTesting
    public static final int SERVICE_STATE_CONNECTED = 3;

    private static final int SERVICE_STATE_UNAVAILABLE = 4;
    private static final int SERVICE_STATE_AVAILABLE = 5;

    // access in main thread
    int mAppId = 0;
    /**
     * Volatile because the manager getters are not posted to the main thread, yet they must see
     * the state that the main thread last wrote.
     */
    volatile int mServiceState = SERVICE_STATE_NONE;

    /**
     * Non-null from the bind attempt until unbind; the same object must be passed to
     * Context.unbindService.
     */
    @Nullable
    private ServiceConnection mServiceConnection;

    @NonNull
    private final ContinuityCallbackManager mContinuityCallbackManager;

    /**
     * Package-private and shared with the discovery and session managers, so one command channel
     * serves all of them.
     */
    @NonNull
    final ContinuityCommandManager mContinuityCommandManager;

    @NonNull
    private final ContinuityDiscoveryManagerImpl mContinuityDiscoveryManagerImpl;

    @NonNull
    private final ContinuitySessionManagerImpl mContinuitySessionManagerImpl;

    /**
     * Construction order matters: the callback manager is built first because the command manager
     * needs its binder callback, and a single ContinuitySession is shared by the session message
     * manager, the file manager and the session manager.
     */
    @VisibleForTesting
    public ContinuityAdapterImpl() {
        mContinuityCallbackManager = Injection.createContinuityCallbackManager();
        mContinuityCommandManager = Injection.createContinuityCommandManager(
                mContinuityCallbackManager.createIContinuitySdkCallback());

        mContinuityDiscoveryManagerImpl = Injection.createContinuityDiscoveryManagerImpl(
                mContinuityCommandManager,
                mContinuityCallbackManager,
                Injection.createContinuitySimpleMessageManagerImpl(mContinuityCommandManager,
                        mContinuityCallbackManager));

        ContinuitySession session = Injection.createContinuitySession(mContinuityCommandManager,
                mContinuityCallbackManager);

        mContinuitySessionManagerImpl = Injection.createContinuitySessionManagerImpl(
                Injection.createContinuitySessionMessageManagerImpl(session),
                Injection.createContinuitySessionFileManagerImpl(session),
                session);
    }

    @NonNull
    private ServiceConnection createServiceConnection(@NonNull Context context,
            @NonNull ServiceStateListener listener) {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(@Nullable ComponentName name, @Nullable IBinder service) {
                // Posted to the main thread so this state check and update are serialized with
                // bindService and unbind, which also run there.
                ExecutorUtil.executeOnMain(() -> {
                    if (mServiceState == SERVICE_STATE_DISCONNECTED) {
                        // Connected again after a disconnect: drop the binding
                        DLog.w(TAG, "onServiceConnected", "rebound case -> unbindService");
                        // State is DISCONNECTED, not CONNECTED, so unbindServiceImpl sends no
                        // unregister command; it unbinds and resets to NONE without notifying the
                        // listener.
                        unbindServiceImpl(context);
                        return;
                    }

                    IContinuitySdkCommand iContinuitySdkCommand = IContinuitySdkCommand.Stub
                            .asInterface(service);
                    // On success the state becomes CONNECTED and the listener hears
                    // onServiceAvailable. On failure the state is still REQUESTED, so
                    // unbindServiceImpl skips the unregister command, unbinds, resets to NONE, and
                    // the listener hears onServiceUnavailable.
                    if (mContinuityCommandManager.initialize(mAppId, iContinuitySdkCommand)) {
                        DLog.i(TAG, "onServiceConnected", "SERVICE_STATE_CONNECTED");
                        mServiceState = SERVICE_STATE_CONNECTED;
                        ExecutorUtil.executeOnCallback(() -> listener.onServiceAvailable());
                        return;
                    }

                    DLog.w(TAG, "onServiceConnected", "fail to initialize");
                    unbindServiceImpl(context);
                    ExecutorUtil.executeOnCallback(() -> listener.onServiceUnavailable());
                });
            }

            @Override
            public void onServiceDisconnected(@Nullable ComponentName name) {
                ExecutorUtil.executeOnMain(() -> {
                    DLog.w(TAG, "onServiceDisconnected", "-");

                    // The state is set before the listener is notified so that the callback
                    // already sees DISCONNECTED and the getters return null. mServiceConnection is
                    // kept, so a later unbindService can still release the binding.
                    mServiceState = SERVICE_STATE_DISCONNECTED;
                    destroy();
                    ExecutorUtil.executeOnCallback(() -> listener.onServiceDisconnected());
                });
            }
        };
    }
    
    @NonNull
    private static Intent createStartIntent(@NonNull Context context) {
        Intent intent = new Intent("com.samsung.android.mcfds.ACTION_START_FROM_CONTINUITY_SDK");
        // The explicit component makes the intent address exactly one service; the Caller extra
        // carries this app's package name.
        intent.setComponent(
                new ComponentName(MCFDS_PACKAGE_NAME, MCFDS_SERVICE_NAME));
        intent.putExtra("Caller", context.getPackageName());
        return intent;
    }

    /**
     * Clears all four managers but leaves mServiceState and mServiceConnection alone; every caller
     * sets the state itself.
     */
    @MainThread
    final void destroy() {
        mContinuityCommandManager.destroy();
        mContinuityCallbackManager.destroy();
        mContinuityDiscoveryManagerImpl.destroy();
        mContinuitySessionManagerImpl.destroy();
    }

    @NonNull
    public static ContinuityAdapterImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @MainThread
    final void unbindServiceImpl(@NonNull Context context) {
        // Before initialize or after release, mAppId is 0 and unbinding does nothing.
        if (mAppId == 0) {
            DLog.w(TAG, "unbindServiceImpl", "Please initialize first");
            return;
        }

        if (mServiceState == SERVICE_STATE_NONE) {
            DLog.w(TAG, "unbindServiceImpl", "invalid service state " + mServiceState);
            return;
        }

        // The unregister command is sent only in CONNECTED, the one state in which the command
        // manager was initialized with the remote interface.
        if (mServiceState == SERVICE_STATE_CONNECTED) {
            DLog.i(TAG, "unbindServiceImpl", "connected, unregister callback");
            mContinuityCommandManager.sendUnregisterCallbackCommand();
        }

        if (mServiceConnection != null) {
            context.unbindService(mServiceConnection);
            mServiceConnection = null;
        }

        // Resetting to NONE is what lets a later bindService pass its state check.
        mServiceState = SERVICE_STATE_NONE;
        destroy();
    }

    // override functions
    @Override
    public boolean bindService(@NonNull Context context, @NonNull ServiceStateListener listener) {
        // The whole body runs on the main thread; every outcome reaches the listener
        // asynchronously through executeOnCallback.
        return ExecutorUtil.executeOnMain(() -> {
            if (mAppId == 0) {
                DLog.w(TAG, "bindService", "Please initialize first");
                ExecutorUtil.executeOnCallback(() -> listener.onInvalidState(INVALID_STATE_NOT_INITIALIZED));
                return;
            }

            if (mServiceState != SERVICE_STATE_NONE) {
                DLog.w(TAG, "bindService", "invalid service state " + mServiceState);
                ExecutorUtil.executeOnCallback(() -> listener.onInvalidState(INVALID_STATE_SERVICE_STATE));
                return;
            }

            Intent intent = createStartIntent(context);
            mServiceConnection = createServiceConnection(context, listener);
            // With flags 0 (no BIND_AUTO_CREATE) the binding does not create the service, so
            // onServiceConnected arrives only while that service is running.
            if (!context.bindService(intent, mServiceConnection, 0)) {
                DLog.w(TAG, "bindService", "fail bindService");
                // Even after a failed bind the connection is unbound and dropped, and the state
                // returns to NONE so that a retry passes the check above.
                context.unbindService(mServiceConnection);
                mServiceConnection = null;
                mServiceState = SERVICE_STATE_NONE;
                ExecutorUtil.executeOnCallback(() -> listener.onInvalidState(INVALID_STATE_FAIL_BIND_SERVICE));
                return;
            }

            DLog.i(TAG, "bindService", "start bindService");
            // REQUESTED is set only after bindService returns true; the connection callbacks move
            // it on from here.
            mServiceState = SERVICE_STATE_REQUESTED;
        });
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public int getAppId() {
        return mAppId;
    }

    @Nullable
    @Override
    public ContinuityDiscoveryManager getContinuityDiscoveryManager() {
        // Returns null in every state but CONNECTED, for example while REQUESTED or after a
        // disconnect.
        if (mServiceState != SERVICE_STATE_CONNECTED) {
            DLog.w(TAG, "getContinuityDiscoveryManager", "invalid state " + mServiceState);
            return null;
        }

        return mContinuityDiscoveryManagerImpl;
    }

    @Nullable
    @Override
    public ContinuitySessionManager getContinuitySessionManager() {
        if (mServiceState != SERVICE_STATE_CONNECTED) {
            DLog.w(TAG, "getContinuitySessionManager", "invalid state " + mServiceState);
            return null;
        }

        return mContinuitySessionManagerImpl;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public ServiceConnection getServiceConnection() {
        return mServiceConnection;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public int getServiceState() {
        return mServiceState;
    }

    /**
     * Checks run in order and return 901 (feature off), 902 (setting off) or 903 (app id
     * unsupported), otherwise 900; the app id itself is stored through executeOnMain rather than
     * directly in this call.
     */
    @Override
    public int initialize(@NonNull Context context, int appId) {
        if (!FeatureUtil.isContinuityFeatureEnabled()) {
            DLog.w(TAG, "initialize", "INIT_FAIL_FEATURE_NOT_ENABLED");
            return 901;
        }

        if (!SettingUtil.isContinuitySettingEnabled(context)) {
            DLog.w(TAG, "initialize", "INIT_FAIL_SETTING_NOT_ENABLED");
            return 902;
        }

        // Must run before isServiceSupportAppId, which answers from the features loaded here.
        VersionUtil.initServiceSupportFeatures(context);

        if (!VersionUtil.isServiceSupportAppId(appId)) {
            DLog.w(TAG, "initialize", "INIT_FAIL_APP_ID_NOT_SUPPORTED");
            return 903;
        }

        ExecutorUtil.executeOnMain(() -> {
            DLog.i(TAG, "initialize", "INIT_SUCCESS");

            ExecutorUtil.start();
            mAppId = appId;
        });

        return 900;
    }

    @Override
    public void release(@NonNull Context context) {
        // Unbinds and clears the app id before shutting the executors down; afterwards bindService
        // reports not-initialized until initialize is called again.
        ExecutorUtil.executeOnMain(() -> {
            DLog.i(TAG, "release", "-");

            unbindServiceImpl(context);
            mAppId = 0;

            ExecutorUtil.shutdown();
        });
    }

    @Override
    public void unbindService(@NonNull Context context) {
        ExecutorUtil.executeOnMain(() -> {
            DLog.i(TAG, "unbindService", "-");
            unbindServiceImpl(context);
        });
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * builds INSTANCE exactly once, even across threads.
     */
    public static final class SingletonHolder {
        private static final ContinuityAdapterImpl INSTANCE = new ContinuityAdapterImpl();

        private SingletonHolder() {
        }
    }
}
