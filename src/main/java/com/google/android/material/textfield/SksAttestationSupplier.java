/*
 * Builds a new attestation object on each get, with the int given at construction choosing what is
 * built.
 */
package com.google.android.material.textfield;

import com.samsung.android.kmxservice.sdk.util.SksAttestation;

import java.util.function.Supplier;

/** Outlined supplier; the int chooses what it builds. */
public final class SksAttestationSupplier implements Supplier<SksAttestation> {
    private final int mKind;

    public SksAttestationSupplier(int kind) {
        mKind = kind;
    }

    @Override
    public SksAttestation get() {
        // Only kind 9 builds anything; any other kind is accepted by the constructor and fails
        // later, on get.
        if (mKind == 9) {
            return new SksAttestation();
        }
        throw new IllegalArgumentException("no supplier " + mKind);
    }
}
