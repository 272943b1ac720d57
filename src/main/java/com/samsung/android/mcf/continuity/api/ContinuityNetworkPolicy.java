package com.samsung.android.mcf.continuity.api;

/** The network a session runs over: its type, topology and this device's role in it. */
public interface ContinuityNetworkPolicy {
    int getType();

    int getTopology();

    int getRole();
}
