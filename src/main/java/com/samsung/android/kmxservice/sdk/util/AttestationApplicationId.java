/*
 * Parses the application id sequence in the constructor. Element 0 is a set of package entries,
 * element 1 is a set of signature digests, and any further elements are ignored.
 */
package com.samsung.android.kmxservice.sdk.util;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The apps that an attested key belongs to: each package with its version, and the digests of
 * the apps' signing certificates.
 */
public class AttestationApplicationId {
    private final List<String> mPackageInfos = new ArrayList<>();
    private final List<byte[]> mSignatureDigests = new ArrayList<>();

    public AttestationApplicationId(ASN1Encodable value) {
        if (!(value instanceof ASN1Sequence) || ((ASN1Sequence) value).size() < 2) {
            throw new IllegalArgumentException("Sequence of package infos and digests expected");
        }
        ASN1Sequence sequence = (ASN1Sequence) value;
        for (ASN1Encodable info : ASN1Set.getInstance(sequence.getObjectAt(0))) {
            ASN1Sequence packageInfo = ASN1Sequence.getInstance(info);
            // Each package entry is a sequence of name octets and a version integer, stored as
            // name:version. For example, name com.example with version 12 becomes com.example:12.
            mPackageInfos.add(new String(Asn1Utils.getByteArrayFromAsn1(packageInfo.getObjectAt(0)), StandardCharsets.UTF_8)
                    + ":" + Asn1Utils.getLongFromAsn1(packageInfo.getObjectAt(1)));
        }
        for (ASN1Encodable digest : ASN1Set.getInstance(sequence.getObjectAt(1))) {
            mSignatureDigests.add(Asn1Utils.getByteArrayFromAsn1(digest));
        }
    }

    public List<String> getPackageInfos() {
        // Returns the internal list itself, so a caller's changes show up here.
        return mPackageInfos;
    }

    @Override
    public String toString() {
        // Digests appear only as a count.
        return "AttestationApplicationId{packages=" + mPackageInfos + ", signatureDigests=" + mSignatureDigests.size() + "}";
    }
}
