/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice;

public class SeMobileServiceSession {
    public interface ConnectionResultCallback {
        int CAUSE_AGENT_NOT_INSTALLED = 1;
        int CAUSE_AGENT_FORCE_UPDATE_REQUIRED = 2;

        default void onSuccess(java.util.HashMap<String, Integer> serviceVersions, boolean isAccountRegistered) {
        }

        default void onFailure(int cause) {
        }
    }

    /** The agent is absent: a connection attempt fails with CAUSE_AGENT_NOT_INSTALLED. */
    public void connect(ConnectionResultCallback callback) {
        if (callback != null) {
            callback.onFailure(ConnectionResultCallback.CAUSE_AGENT_NOT_INSTALLED);
        }
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }
}
