/*
 * Checked exception for SDK failures, carrying an optional integer error code that only the
 * message-and-code constructor sets.
 */
package com.samsung.android.kmxservice.sdk.e2ee;

import android.os.Build;

import androidx.annotation.RequiresApi;

public class KmxException extends Exception {
  /**
   * -1 means no code was given; KmxE2EEManager uses 1 for a missing GUID.
   */
  private int mErrorCode = -1;

  public KmxException() {
  }

  public KmxException(String message) {
    super(message);
  }

  public KmxException(String message, int errorCode) {
    super(message);
    mErrorCode = errorCode;
  }

  public KmxException(String message, Throwable cause) {
    super(message, cause);
  }

  @RequiresApi(api = Build.VERSION_CODES.N)
  public KmxException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }

  public KmxException(Throwable cause) {
    super(cause);
  }

  public int getErrorCode() {
    return mErrorCode;
  }
}
