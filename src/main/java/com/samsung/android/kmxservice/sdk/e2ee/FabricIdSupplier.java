/*
 * Supplies a GUID string through its single method, getGUID.
 */
package com.samsung.android.kmxservice.sdk.e2ee;

public interface FabricIdSupplier {
  String getGUID();
}
