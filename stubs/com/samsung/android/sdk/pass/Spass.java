// Stand-in for the vendor's fingerprint SDK (Pass) of older devices. This host has no fingerprint
// sensor of that kind: initialize reports the device as unsupported.
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkInterface;
import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass implements SsdkInterface {
    @Override
    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("no fingerprint sensor", SsdkUnsupportedException.DEVICE_NOT_SUPPORTED);
    }

    @Override
    public String getVersionName() {
        return "";
    }

    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public boolean isFeatureEnabled(int type) {
        return false;
    }
}
