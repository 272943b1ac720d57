package com.bumptech.glide.load.resource.bitmap;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.WrappedKeyEntry;

/**
 * The Android P keystore calls of AndroidKeystoreHelper.secureKeyImport: a wrapped key entry for
 * the key wrapped with RSA-OAEP under the wrapping key's alias.
 */
public final class WrappedKeyImporter {
    private static final String WRAPPING_ALGORITHM = "RSA/ECB/OAEPPadding";

    private WrappedKeyImporter() {
    }

    /** Nothing to set up before an import on this platform. */
    public static void prepare() {
    }

    public static WrappedKeyEntry importWrappedKey(byte[] wrappedKeyBlob, String wrappingKeyAlias, KeyGenParameterSpec spec) {
        return new WrappedKeyEntry(wrappedKeyBlob, wrappingKeyAlias, WRAPPING_ALGORITHM, spec);
    }
}
