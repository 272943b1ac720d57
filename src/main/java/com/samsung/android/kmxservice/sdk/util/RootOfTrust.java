package com.samsung.android.kmxservice.sdk.util;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;

/**
 * The root of trust of an attested key: the verified boot key, whether the bootloader is locked,
 * the verified boot state (0 verified, 1 self-signed, 2 unverified, 3 failed) and, from
 * attestation version 3, the verified boot hash.
 */
public class RootOfTrust {
    private final byte[] mVerifiedBootKey;
    private final boolean mDeviceLocked;
    private final int mVerifiedBootState;
    private final byte[] mVerifiedBootHash;

    public RootOfTrust(ASN1Encodable value) {
        if (!(value instanceof ASN1Sequence)) {
            throw new IllegalArgumentException("Sequence expected for the root of trust");
        }
        ASN1Sequence sequence = (ASN1Sequence) value;
        mVerifiedBootKey = Asn1Utils.getByteArrayFromAsn1(sequence.getObjectAt(0));
        mDeviceLocked = ASN1Boolean.getInstance(sequence.getObjectAt(1)).isTrue();
        mVerifiedBootState = Asn1Utils.getIntegerFromAsn1(sequence.getObjectAt(2));
        mVerifiedBootHash = sequence.size() > 3 ? Asn1Utils.getByteArrayFromAsn1(sequence.getObjectAt(3)) : null;
    }

    public byte[] getVerifiedBootKey() {
        return mVerifiedBootKey;
    }

    public boolean isDeviceLocked() {
        return mDeviceLocked;
    }

    public int getVerifiedBootState() {
        return mVerifiedBootState;
    }

    @Override
    public String toString() {
        return "RootOfTrust{verifiedBootKey=" + mVerifiedBootKey.length + " bytes, deviceLocked=" + mDeviceLocked
                + ", verifiedBootState=" + mVerifiedBootState
                + (mVerifiedBootHash == null ? "" : ", verifiedBootHash=" + mVerifiedBootHash.length + " bytes") + "}";
    }
}
