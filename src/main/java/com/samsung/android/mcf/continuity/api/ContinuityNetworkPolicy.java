package com.samsung.android.mcf.continuity.api;

import com.samsung.android.mcf.continuity.interfaces.ContinuityNetworkPolicyWrapper;

/** The network a session runs over: its type, topology and this device's role in it. */
public interface ContinuityNetworkPolicy {
    int getType();

    int getTopology();

    int getRole();

    /** Makes the policy that a session request asks for. */
    final class Builder {
        private int mType;
        private int mTopology;

        public Builder setType(int type) {
            mType = type;
            return this;
        }

        public Builder setTopology(int topology) {
            mTopology = topology;
            return this;
        }

        public ContinuityNetworkPolicy build() {
            return ContinuityNetworkPolicyWrapper.createInstance(mType, mTopology, 0);
        }
    }
}
