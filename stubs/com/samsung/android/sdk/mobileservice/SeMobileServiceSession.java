package com.samsung.android.sdk.mobileservice;

/*
 * Stand-in for the device's social service SDK (the account and sharing agent app). That agent is not
 * installed on this machine: a session never connects, so each API built on it throws
 * NotConnectedException, as the real SDK does without its agent.
 */
public class SeMobileServiceSession {
    public interface ConnectionResultCallback {
        int CAUSE_AGENT_NOT_INSTALLED = 1;
        int CAUSE_AGENT_FORCE_UPDATE_REQUIRED = 2;

        void onSuccess(java.util.HashMap<String, Integer> serviceVersions, boolean isAccountRegistered);

        void onFailure(int cause);
    }

    private boolean mConnected;

    /** The agent is absent, so a connection attempt fails with CAUSE_AGENT_NOT_INSTALLED. */
    public void connect(ConnectionResultCallback callback) {
        mConnected = false;
        if (callback != null) {
            callback.onFailure(ConnectionResultCallback.CAUSE_AGENT_NOT_INSTALLED);
        }
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Throws unless the session is connected; every API constructor calls this. */
    public void checkConnected() throws com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException {
        if (!mConnected) {
            throw new com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException("session is not connected");
        }
    }
}
