/*
 * Callback passed along with stream encryption or decryption, receiving a byte count.
 */
package com.samsung.android.kmxservice.sdk.e2ee;

public interface CryptoProgressListener {
  void onProgressChanged(long numBytes);
}
