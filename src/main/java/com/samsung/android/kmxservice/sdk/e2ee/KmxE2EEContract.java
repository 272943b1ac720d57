/*
 * Holds shared integer constants: the three key kinds, the end-to-end encryption device types and
 * a normal integrity level, with a source-only IntDef that limits key-type parameters to the three
 * key values.
 */
package com.samsung.android.kmxservice.sdk.e2ee;

import androidx.annotation.IntDef;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface KmxE2EEContract {
  int KMX_KEY_FABRIC = 0;
  int KMX_KEY_SERVICE = 1;
  int KMX_KEY_DEVICE = 2;

  @SuppressWarnings("unused")
  @Retention(RetentionPolicy.SOURCE)
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  @IntDef({KMX_KEY_FABRIC, KMX_KEY_SERVICE, KMX_KEY_DEVICE})
  @interface KmxKeyType {
  }

  /**
   * Device type values; KmxE2EEManager compares against KMX and SKS to pick its key manager.
   */
  int KMX_E2EE_TYPE_NONE = 0;
  int KMX_E2EE_TYPE_KMX = 1;
  int KMX_E2EE_TYPE_SKS = 2;

  int KMX_INTEGRITY_NORMAL = 0;
}
