package com.samsung.android.app.notes.sync.contentsharing.sessession;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.SesUiListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The co-edit session with the social service agent. Users acquire it (connect) and release it
 * (disconnect); listeners registered under a key hear when it connects or fails to.
 */
public class SessionManager {
    private static final String TAG = "SessionManager";
    private static SessionManager sInstance;

    private final SeMobileServiceSession mSession = new SeMobileServiceSession();
    private final Map<Integer, SesUiListener> mListeners = new HashMap<>();
    private int mUsers;

    public static synchronized SessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    public SeMobileServiceSession getSession() {
        return mSession;
    }

    public boolean isConnected() {
        return mSession.isConnected();
    }

    /** A session is ready to use only when it is connected. */
    public boolean isSessionReady() {
        return isConnected();
    }

    /**
     * The agent can serve a session: one is connected, or a trial session connects now (the
     * agent is there with the account) and is closed again.
     */
    public boolean isAvailable() {
        if (isConnected()) {
            return true;
        }
        SeMobileServiceSession trial = new SeMobileServiceSession();
        trial.connect(null);
        boolean available = trial.isConnected();
        trial.disconnect();
        return available;
    }

    /** Listening to the session uses it: as connect, and the listener hears how that went. */
    public void addListener(int key, SesUiListener listener) {
        connect(key, listener);
    }

    /** As disconnect. */
    public void removeListener(int key, SesUiListener listener) {
        disconnect(key, listener);
    }

    public synchronized boolean connect() {
        return connect(0, null);
    }

    /** Adds a user of the session and connects it, telling every listener how it went. */
    public synchronized boolean connect(int key, SesUiListener listener) {
        if (listener != null) {
            mListeners.put(key, listener);
        }
        mUsers++;
        if (!mSession.isConnected()) {
            mSession.connect(new SeMobileServiceSession.ConnectionResultCallback() {
                @Override
                public void onSuccess(HashMap<String, Integer> serviceVersions, boolean isAccountRegistered) {
                    for (SesUiListener each : mListeners.values()) {
                        each.onConnected();
                    }
                }

                @Override
                public void onFailure(int cause) {
                    Debugger.e(TAG, "connect() : failed, cause = " + cause);
                    for (SesUiListener each : mListeners.values()) {
                        each.onDisConnected(cause);
                    }
                }
            });
        } else if (listener != null) {
            listener.onConnected();
        }
        return mSession.isConnected();
    }

    /** Drops one user; the session closes when the last one leaves. */
    public synchronized void disconnect(int key, SesUiListener listener) {
        mListeners.remove(key);
        if (mUsers > 0) {
            mUsers--;
        }
        if (mUsers == 0) {
            mSession.disconnect();
        }
    }

    public boolean acquire() {
        return connect();
    }

    public void release(int key, SesUiListener listener) {
        disconnect(key, listener);
    }

    public boolean startSession() {
        return connect();
    }

    public void endSession(int key, SesUiListener listener) {
        disconnect(key, listener);
    }
}
