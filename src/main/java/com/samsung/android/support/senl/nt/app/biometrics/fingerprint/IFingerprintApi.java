/*
 * Shared contract of both fingerprint back ends, which FingerprintApi picks one of at construction
 * and delegates to.
 */
package com.samsung.android.support.senl.nt.app.biometrics.fingerprint;

import android.content.Context;

import java.util.HashSet;

interface IFingerprintApi {
    void authenticate(Context context, FingerprintApi.OnAuthenticationListener listener);
    void cancelAuthenticate();
    HashSet<String> getFingerprintId(Context context);
    boolean hasChangedFingerprint(Context context);
}
