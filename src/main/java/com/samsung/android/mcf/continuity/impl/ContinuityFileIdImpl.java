/*
 * Immutable identifier of one file transfer, made of a source address, a target address and a
 * sequence number, usable as a map key through matching equals and hashCode.
 */
package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.NonNull;

import java.util.Objects;

import com.samsung.android.mcf.continuity.api.ContinuityFileId;
import com.samsung.android.mcf.continuity.common.DLog;

public class ContinuityFileIdImpl implements ContinuityFileId {

    @NonNull
    private final String mSrcBtMac;

    private final int mFileSequence;

    @NonNull
    private final String mTargetBtMac;

    public ContinuityFileIdImpl(
            @NonNull final String srcBtMac,
            @NonNull final String targetBtMac,
            final int fileSequence) {
        mSrcBtMac = srcBtMac;
        mTargetBtMac = targetBtMac;
        mFileSequence = fileSequence;
    }

    @Override
    public boolean equals(final Object o) {
        // Equality requires the exact same runtime class, so another ContinuityFileId
        // implementation with identical values is never equal to this one; the three values are
        // then compared through the interface getters.
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ContinuityFileId that = (ContinuityFileId) o;
        return getFileSequence() == that.getFileSequence()
                && getSrcBtMac().equals(that.getSrcBtMac())
                && getTargetBtMac().equals(that.getTargetBtMac());
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal ids always land in the same
        // bucket.
        return Objects.hash(mSrcBtMac, mTargetBtMac, mFileSequence);
    }

    @Override
    public int getFileSequence() {
        return mFileSequence;
    }

    @NonNull
    @Override
    public String getSrcBtMac() {
        return mSrcBtMac;
    }

    @NonNull
    @Override
    public String getTargetBtMac() {
        return mTargetBtMac;
    }

    @NonNull
    @Override
    public String toString() {
        // Both addresses go through DLog.secureMac rather than being printed as given, while the
        // sequence is printed as is.
        return "ContinuityFileIdImpl{"
                + "src = "
                + DLog.secureMac(mSrcBtMac)
                + ", target = "
                + DLog.secureMac(mTargetBtMac)
                + ", seq = "
                + mFileSequence
                + '}';
    }
}
