/*
 * Typed accessors over BouncyCastle ASN.1 objects, which the attestation record classes use to
 * pull out integers, sets, octets, dates and strings. Each accessor checks the runtime type first.
 * On a mismatch, describe puts the type it found, or null, into the exception message.
 */
package com.samsung.android.kmxservice.sdk.util;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Values of a key attestation record (ASN.1). A value of another type than asked for is a broken
 * record and fails with IllegalArgumentException.
 */
final class Asn1Utils {
    private Asn1Utils() {
    }

    static int getIntegerFromAsn1(ASN1Encodable value) {
        if (value instanceof ASN1Integer) {
            // Accepts both INTEGER and ENUMERATED. intValueExact throws ArithmeticException when
            // the value does not fit an int.
            return ((ASN1Integer) value).intValueExact();
        }
        if (value instanceof ASN1Enumerated) {
            return ((ASN1Enumerated) value).intValueExact();
        }
        throw new IllegalArgumentException("Integer value expected, found " + describe(value));
    }

    static Long getLongFromAsn1(ASN1Encodable value) {
        if (value instanceof ASN1Integer) {
            // Accepts only INTEGER. BigInteger.longValue keeps the low 64 bits of a larger value.
            return ((ASN1Integer) value).getValue().longValue();
        }
        throw new IllegalArgumentException("Integer value expected, found " + describe(value));
    }

    static Set<Integer> getIntegersFromAsn1Set(ASN1Encodable value) {
        if (!(value instanceof ASN1Set)) {
            throw new IllegalArgumentException("Set expected, found " + describe(value));
        }
        // Duplicate elements collapse in the HashSet, and an empty ASN.1 set yields an empty set.
        // Any element that is not an integer fails the whole call.
        Set<Integer> set = new HashSet<>();
        for (ASN1Encodable element : (ASN1Set) value) {
            set.add(getIntegerFromAsn1(element));
        }
        return set;
    }

    static byte[] getByteArrayFromAsn1(ASN1Encodable value) {
        if (value instanceof ASN1OctetString) {
            return ((ASN1OctetString) value).getOctets();
        }
        throw new IllegalArgumentException("Octet string expected, found " + describe(value));
    }

    /** Keymaster dates are milliseconds since the epoch. */
    static Date getDateFromAsn1(ASN1Encodable value) {
        // Accepts INTEGER only, not ENUMERATED, because it goes through getLongFromAsn1.
        return new Date(getLongFromAsn1(value));
    }

    static String getStringFromAsn1OctetStreamAssumingUTF8(ASN1Encodable value) throws UnsupportedEncodingException {
        // Invalid UTF-8 sequences are replaced rather than rejected, as the String constructor
        // does.
        return new String(getByteArrayFromAsn1(value), "UTF-8");
    }

    static ASN1Encodable getAsn1EncodableFromBytes(byte[] bytes) {
        try {
            return ASN1Primitive.fromByteArray(bytes);
        } catch (IOException e) {
            // Malformed or truncated encodings surface as IllegalArgumentException, the same way
            // type errors do.
            throw new IllegalArgumentException("Not an ASN.1 value", e);
        }
    }

    /**
     * The sequence that a certificate extension value holds: the value as X509Certificate gives it
     * is an octet string around the sequence's encoding.
     */
    static ASN1Sequence getAsn1SequenceFromBytes(byte[] bytes) {
        ASN1Encodable value = getAsn1EncodableFromBytes(bytes);
        // Only one octet string layer is unwrapped; a bare sequence is accepted as it is.
        if (value instanceof ASN1OctetString) {
            value = getAsn1EncodableFromBytes(((ASN1OctetString) value).getOctets());
        }
        if (value instanceof ASN1Sequence) {
            return (ASN1Sequence) value;
        }
        throw new IllegalArgumentException("Sequence expected, found " + describe(value));
    }

    private static String describe(ASN1Encodable value) {
        return value == null ? "null" : value.getClass().getSimpleName();
    }
}
