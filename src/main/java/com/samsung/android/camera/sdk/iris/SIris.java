package com.samsung.android.camera.sdk.iris;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.SsdkInterface;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.SsdkVendorCheck;

/**
 * SIris is the class which is extended from SsdkInterface
 * for initializing IRIS SDK.
 *
 * Call {@link #initialize(Context)} before using any IRIS features.
 * Then call {@link #isFeatureEnabled(int)} to check
 * whether IRIS is supported on the device.
 *
 * If IRIS feature is supported, then continue to use any IRIS API
 */
public final class SIris implements SsdkInterface {

  private static final String TAG = "SIris";

  /**
   * Constant integer value for SIris support
   */
  public static final int DEVICE_SIRIS = 0;

  private Context mContext;

  /**
   * initialize the context
   *
   * @param context Caller application context
   * @throws SsdkUnsupportedException
   */
  @Override
  public void initialize(Context context) throws SsdkUnsupportedException {
    // The field is assigned before the null check, so a failed call still replaces any earlier
    // context.
    mContext = context;
    if (mContext == null) {
      throw new IllegalArgumentException("context may not be null!!");
    }
    // The vendor check runs before any manager lookup. A non-Samsung device fails with code 0; a
    // missing manager or undetected hardware fails with code 1.
    if (!SsdkVendorCheck.isSamsungDevice()) {
      throw new SsdkUnsupportedException("This is not Samsung device!!!",
          0);
    }
    SIrisManager irisManager = SIrisManager.getSIrisManager(mContext);
    if (irisManager == null || !irisManager.isHardwareDetected()) {
      throw new SsdkUnsupportedException("This device is not supported Siris!!!",
          1);
    }
  }

  /**
   * SIris SDK version used in application
   *
   * @return "1.0.13"
   */
  @Override
  public String getVersionName() {
    // Gives "1.0.13". Keep it in step with getVersionCode.
    return String.format("%d.%d.%d",
        1, 0, 13);
  }

  /**
   * SIris SDK version used in application
   *
   * @return integer number (1 << 24) | (0 << 16) | 13
   */
  @Override
  public int getVersionCode() {
    // Major is in bits 24 and up, minor in bits 16-23, patch in the low bits: 16777216 + 0 + 13 =
    // 16777229.
    return 1 << 24 |
        0 << 16 |
        13;
  }

  /**
   * Create SIris object, which is the entry point of the SIris interface.
   */
  public SIris() {
    Log.d(TAG, "Create SIris object, SDK version = " + getVersionName());
  }

  /**
   * Checks the device is supported for SIris feature
   * See {@link SIris#DEVICE_SIRIS} for more description
   *
   * @param type {@code SIris.DEVICE_SIRIS}
   */
  @Override
  public boolean isFeatureEnabled(int type) {
    // The type argument is never consulted. The result depends only on whether a manager is
    // returned for mContext and whether it reports hardware.
    SIrisManager irisManager = SIrisManager.getSIrisManager(mContext);
    return irisManager != null ? irisManager.isHardwareDetected() : false;
  }
}
