/*
 * Pairs a snap's uuid with an optional contract and a flag for download versus other transfer.
 * Equality depends on the uuid alone. The contract methods fall back to doing nothing when the
 * contract is null.
 */
package com.samsung.android.support.senl.nt.coedit.control;

import androidx.annotation.Nullable;

public class ExternalSnapState {
    private final String mUuid;
    private final ExternalSnapContract mExternalSnapContract;
    private final boolean mIsDownload;

    public ExternalSnapState(String uuid, ExternalSnapContract snapContract, boolean isDownload) {
        mUuid = uuid;
        mExternalSnapContract = snapContract;
        mIsDownload = isDownload;
    }

    /**
     * Two states with the same uuid are equal even if their contract or download flag differs.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ExternalSnapState)) {
            return false;
        }

        String uuid = ((ExternalSnapState) obj).getUuid();
        return mUuid.equals(uuid);
    }

    public String getUuid() {
        return mUuid;
    }

    public boolean isDownload() {
        return mIsDownload;
    }

    /**
     * A null contract counts as not exceeded.
     */
    public boolean isExceedExternalSnap() {
        return mExternalSnapContract == null ? false : mExternalSnapContract.isExceedExternalSnap();
    }

    /**
     * Does nothing when no contract was given.
     */
    public void wakeExternalSnap() {
        if (mExternalSnapContract == null) {
            return;
        }

        mExternalSnapContract.wakeExternalSnap();
    }

    /**
     * Supplied by the snap's creator, so this state can ask about the snap limit and wake the snap
     * without knowing its implementation.
     */
    public interface ExternalSnapContract {
        boolean isExceedExternalSnap();

        void wakeExternalSnap();
    }
}
