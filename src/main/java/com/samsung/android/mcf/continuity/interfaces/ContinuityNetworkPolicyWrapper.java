/*
 * Holds a network policy's type, topology and role as three fixed ints. Instances come only from
 * createInstance because the constructor is private. The hash folds the three values with
 * multiplier 31, so instances that are equal also hash alike.
 */
package com.samsung.android.mcf.continuity.interfaces;

import androidx.annotation.NonNull;

import com.samsung.android.mcf.continuity.api.ContinuityNetworkPolicy;

/** A network policy as the SDK and the service pass it in bundles; equal when all three values are. */
public final class ContinuityNetworkPolicyWrapper implements ContinuityNetworkPolicy {
    private final int mType;
    private final int mTopology;
    private final int mRole;

    private ContinuityNetworkPolicyWrapper(int type, int topology, int role) {
        mType = type;
        mTopology = topology;
        mRole = role;
    }

    @NonNull
    public static ContinuityNetworkPolicyWrapper createInstance(int type, int topology, int role) {
        return new ContinuityNetworkPolicyWrapper(type, topology, role);
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public int getTopology() {
        return mTopology;
    }

    @Override
    public int getRole() {
        return mRole;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof and returns false. The class is final, so no subclass
        // can make equality one-sided.
        if (!(o instanceof ContinuityNetworkPolicyWrapper)) {
            return false;
        }
        ContinuityNetworkPolicyWrapper other = (ContinuityNetworkPolicyWrapper) o;
        return mType == other.mType && mTopology == other.mTopology && mRole == other.mRole;
    }

    @Override
    public int hashCode() {
        // Example: type 1, topology 2 and role 3 give (1*31+2)*31+3 = 33*31+3 = 1026. Swapping
        // topology and role gives (1*31+3)*31+2 = 1056, so the order of the fields matters.
        return (mType * 31 + mTopology) * 31 + mRole;
    }

    @NonNull
    @Override
    public String toString() {
        return "ContinuityNetworkPolicy{type=" + mType + ", topology=" + mTopology + ", role=" + mRole + "}";
    }
}
