package com.samsung.android.kmxservice.sdk.util;

import org.bouncycastle.asn1.ASN1Primitive;

/** The device integrity status that the vendor's extension of an attestation record carries. */
public class IntegrityStatus {
    private final ASN1Primitive mValue;

    public IntegrityStatus(ASN1Primitive value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return "IntegrityStatus{" + mValue + "}";
    }
}
