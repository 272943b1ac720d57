// Stand-in for the vendor's device SDK base: a feature SDK that checks on initialize whether this
// device supports it.
package com.samsung.android.sdk;

import android.content.Context;

public interface SsdkInterface {
    void initialize(Context context) throws SsdkUnsupportedException;

    String getVersionName();

    int getVersionCode();

    boolean isFeatureEnabled(int type);
}
