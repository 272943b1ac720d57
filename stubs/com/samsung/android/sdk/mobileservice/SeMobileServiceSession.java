/*
 * Stand-in for the mobile service (account social) SDK's session with its agent app, which
 * SeMobileServiceAgent stands for: a session connects when the agent has the device's Samsung
 * account to work for; with none on the device it fails as if no agent were installed.
 */
package com.samsung.android.sdk.mobileservice;

import java.util.HashMap;

public class SeMobileServiceSession {
    public interface ConnectionResultCallback {
        int CAUSE_AGENT_NOT_INSTALLED = 1;
        int CAUSE_AGENT_FORCE_UPDATE_REQUIRED = 2;

        default void onSuccess(java.util.HashMap<String, Integer> serviceVersions, boolean isAccountRegistered) {
        }

        default void onFailure(int cause) {
        }
    }

    /** The agent that the session is open with. */
    private volatile SeMobileServiceAgent mAgent;

    public void connect(ConnectionResultCallback callback) {
        SeMobileServiceAgent agent = SeMobileServiceAgent.get();
        mAgent = agent.hasAccount() ? agent : null;
        if (callback == null) {
            return;
        }
        if (mAgent != null) {
            callback.onSuccess(new HashMap<>(), true);
        } else {
            callback.onFailure(ConnectionResultCallback.CAUSE_AGENT_NOT_INSTALLED);
        }
    }

    public void disconnect() {
        mAgent = null;
    }

    /** Connected while the device's agent it was opened with still has the account. */
    public boolean isConnected() {
        SeMobileServiceAgent agent = mAgent;
        return agent != null && agent == SeMobileServiceAgent.get() && agent.hasAccount();
    }
}
