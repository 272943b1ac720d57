/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class SeMobileService {
    public static String getSdkVersionName() {
        return "0";
    }

    /** The agent app's version: none is installed. */
    public static int getAgentVersion(Context context) {
        return 0;
    }

    public static List<String> getSupportedSocialFeatureList() {
        return Collections.emptyList();
    }
}
