/*
 * Maps a device attestation identifier to one of three embedded PEM root certificates and parses
 * it into an X509Certificate. The identifier is matched by substring against the version
 * constants. The chosen PEM text is encoded as UTF-8 bytes and handed to an X.509
 * CertificateFactory. Unknown identifiers and parse failures surface as a CertificateException
 * that is logged before being rethrown. No state is kept between calls, so each call creates a new
 * factory and a new certificate object.
 */
package com.samsung.android.kmxservice.sdk.util;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.kmxservice.sdk.e2ee.data.LogTag;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * class for root cert for Samsung Attestation
 */
public class SamsungAttestationRootCert {
    private static final String TAG =
            LogTag.getTag(SamsungAttestationRootCert.class.getSimpleName());
    /**
     * Markers searched for inside the sakUID; SAKmV1 has no underscore, so an identifier
     * containing it does not also match SAK_V1.
     */
    public static final String VERSION_SAK_V1 = "SAK_V1";
    public static final String VERSION_SAK_V2 = "SAK_V2";
    public static final String VERSION_SAKm_V1 = "SAKmV1";
    public static final int SecurityLevel_TRUSTED_ENVIRONMENT = 1;

    /**
     * Kept as PEM text with embedded newline escapes around the encoded body, so it can be turned
     * into bytes and given to the factory unchanged.
     */
    public static final String ROOT_SAKv1 = "-----BEGIN CERTIFICATE-----\nMIICjzCCAfCgAwIBAgIEWQK/tDAKBggqhkjOPQQDAjBZMQswCQYDVQQGEwJLUjETMBEGA1UEBxMKU3V3b24gY2l0eTEXMBUGA1UECxMOU2Ftc3VuZyBNb2JpbGUxHDAaBgNVBAMTE1NhbXN1bmcgY29ycG9yYXRpb24wHhcNMTcwNDI4MDQwNjEyWhcNMzcwNDIzMDQwNjEyWjBZMQswCQYDVQQGEwJLUjETMBEGA1UEBxMKU3V3b24gY2l0eTEXMBUGA1UECxMOU2Ftc3VuZyBNb2JpbGUxHDAaBgNVBAMTE1NhbXN1bmcgY29ycG9yYXRpb24wgZswEAYHKoZIzj0CAQYFK4EEACMDgYYABAGz1COv/9ESGRdbuNSqNj0o3BZpzivn6R1QaT5NmNGjVgRrjsDHCPoAmxs6OjhCweJhGJZMQu8V6K4GwqrK4XTHIAAq8Oh8GqsSrX8KTGjabPtDg1B6zeDhqFKO2BRKHSTzl9jDAeMJ4vJnmQSqAcb06k4fnboUUAreyVJSALxE5tvHK6NjMGEwDwYDVR0TAQH/BAUwAwEB/zAOBgNVHQ8BAf8EBAMCAQYwHQYDVR0OBBYEFA2g7yBXBWdctoFVFEkd9zyQ9BO6MB8GA1UdIwQYMBaAFA2g7yBXBWdctoFVFEkd9zyQ9BO6MAoGCCqGSM49BAMCA4GMADCBiAJCANEFD3SFc3gWkMbm142lCpvjV6bt++/mBUUJCsLiyECe/HESJNQpvebXssVai1h0AHGpVrENpGz3pqQuO00+HyRAAkIBU1Cou6PxjFSxJ0t2zrjv2g54tDXaxGaSH57QQa1cHTKuP5pjbXTkE+IQoAfA2chKOzpVkhgk3zRkRPonXPI1Usg=\n-----END CERTIFICATE-----";

    public static final String ROOT_SAKv2 = "-----BEGIN CERTIFICATE-----\nMIICjzCCAfCgAwIBAgIEXHYjDTAKBggqhkjOPQQDBDBZMQswCQYDVQQGEwJLUjETMBEGA1UEBxMKU3V3b24gY2l0eTEXMBUGA1UECxMOU2Ftc3VuZyBNb2JpbGUxHDAaBgNVBAMTE1NhbXN1bmcgY29ycG9yYXRpb24wHhcNMTkwMjI3MDU0MTMzWhcNMzkwMjIyMDU0MTMzWjBZMQswCQYDVQQGEwJLUjETMBEGA1UEBxMKU3V3b24gY2l0eTEXMBUGA1UECxMOU2Ftc3VuZyBNb2JpbGUxHDAaBgNVBAMTE1NhbXN1bmcgY29ycG9yYXRpb24wgZswEAYHKoZIzj0CAQYFK4EEACMDgYYABAGFsa4uumqXkjZYmasTmQRVk6j52ADjqYqtUl/+yDN/Oza7sz1zVj1mQISKJiSFMUT289tqyZR9fJvCBnYQzfQDUAE93XbifclsQN+wH/CcwfUByCwnIkU9sRNmLLjYWHCL7YEIDltwd7tKt2REhhKx0FFooGhmxqnEHSAA6zSNI9Ffk6NjMGEwDwYDVR0TAQH/BAUwAwEB/zAOBgNVHQ8BAf8EBAMCAQYwHQYDVR0OBBYEFGbsTn+ECfTAKlYSkIP+hkA01S7/MB8GA1UdIwQYMBaAFGbsTn+ECfTAKlYSkIP+hkA01S7/MAoGCCqGSM49BAMEA4GMADCBiAJCAeGMgCL5SfTUycZWd+37+cQIFSn5E1AzLIDw1ps1heoWoTj0dM9SPmWBo/TlWZrbtD4GyH2VI7vz3wkpB9W7oT9RAkIAluAfQFNEqCoYndVEyGhu5RjG412BQdNbh8Y5NzZymu4/Zg7pC0ctus6hdJ8J5DjekOEh6tTy8poqNYC+wvHgAJg=\n-----END CERTIFICATE-----";

    public static final String ROOT_SAKmV1 = "-----BEGIN CERTIFICATE-----\nMIIDFTCCAnagAwIBAgIEXWYqIzAKBggqhkjOPQQDBDCBmjELMAkGA1UEBhMCS1IxDjAMBgNVBAcMBVN1d29uMSYwJAYDVQQKDB1TYW1zdW5nIEVsZWN0cm9uaWNzIENvLiwgTHRkLjEnMCUGA1UECwweTW9iaWxlIENvbW11bmljYXRpb25zIERpdmlzaW9uMSowKAYDVQQDDCFTYW1zdW5nIEF0dGVzdGF0aW9uIFJvb3QgQ0EgZm9yIE0wIBcNMTkwODI4MDcxNTQ3WhgPMjA1NDA4MTkwNzE1NDdaMIGaMQswCQYDVQQGEwJLUjEOMAwGA1UEBwwFU3V3b24xJjAkBgNVBAoMHVNhbXN1bmcgRWxlY3Ryb25pY3MgQ28uLCBMdGQuMScwJQYDVQQLDB5Nb2JpbGUgQ29tbXVuaWNhdGlvbnMgRGl2aXNpb24xKjAoBgNVBAMMIVNhbXN1bmcgQXR0ZXN0YXRpb24gUm9vdCBDQSBmb3IgTTCBmzAQBgcqhkjOPQIBBgUrgQQAIwOBhgAEAfV3hDfJYOqecbzFVhuNj9kIv2kSl9qz0TYCvdlJTvTv0yBQihwtQFgixYrT1RKMOVvshIAtsDomMYHqWPOUzqB9ALhJC6IgupXWxdrjVVN62GEsrVgCYNxhSndZfVSw5saMefB8sNiZnXeVUjmxokxUP0oCrJ9n20D7aRpTcYBH3emPo2MwYTAPBgNVHRMBAf8EBTADAQH/MA4GA1UdDwEB/wQEAwIBBjAdBgNVHQ4EFgQUkWGLTHho0EqkKg3vJYpw6PuCVSwwHwYDVR0jBBgwFoAUkWGLTHho0EqkKg3vJYpw6PuCVSwwCgYIKoZIzj0EAwQDgYwAMIGIAkIB3GIJQoKsaPAnV+JFz4htNinRTqduII6atHPHdCngvVz/NkV7XxrY4NCZpj3EW1wghAD4Umo22cflyjkg0563RpECQgEIcMHaehES+XUC+X7swC8pgEZs778d/Dm1LxcoXigqXdHrs8q+jYJJ6d4mSj3SF3ggOV5UjWfG3UpZQksdNkmhxA==\n-----END CERTIFICATE-----";

    /**
     * get Samsung Attestation ROOT certificate.
     *
     * @param sakUID sakUID
     * @return ROOT certificate is object for SAK(Samsung Attestation)
     * @throws CertificateException If attestation root cert is invalid
     */
    public static X509Certificate getSakRoot(final String sakUID) throws CertificateException {
        // TextUtils.isEmpty is true for both null and "", so either is rejected before any
        // parsing; this exception is thrown outside the try, so it is not logged.
        if (TextUtils.isEmpty(sakUID)) {
            throw new CertificateException("sakUID is empty");
        }

        try {
            // A new factory is requested on every call rather than cached.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream sakInputStream;
            // The checks run in this order and use contains rather than equality, so an identifier
            // holding several markers resolves to the first match; for example "X-SAK_V2-01" fails
            // the first test and selects ROOT_SAKv2.
            if (sakUID.contains(VERSION_SAK_V1)) {
                sakInputStream = new ByteArrayInputStream(ROOT_SAKv1.getBytes(StandardCharsets.UTF_8));
            } else if (sakUID.contains(VERSION_SAK_V2)) {
                sakInputStream = new ByteArrayInputStream(ROOT_SAKv2.getBytes(StandardCharsets.UTF_8));
            } else if (sakUID.contains(VERSION_SAKm_V1)) {
                sakInputStream = new ByteArrayInputStream(ROOT_SAKmV1.getBytes(StandardCharsets.UTF_8));
            } else {
                // Thrown inside the try, so the catch below logs it the same way as a parse
                // failure before it reaches the caller.
                throw new CertificateException("invalid sakUID : " + sakUID);
            }
            // generateCertificate returns a generic Certificate, and the cast relies on the
            // factory having been created for X.509; problems parsing the embedded text surface
            // here as CertificateException.
            return (X509Certificate) cf.generateCertificate(sakInputStream);
        } catch (CertificateException ce) {
            Log.e(TAG, "Occurred exception error while checking root cert of SAK", ce);
            // Rethrows the same exception object, so callers see the original type and message and
            // logging is the only side effect.
            throw ce;
        }
    }
}
