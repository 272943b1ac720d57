package com.samsung.android.sdk.mobileservice;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/*
 * Stand-in for the device's social service SDK entry point. The agent app is not installed here:
 * it has no version and supports no social feature.
 */
public final class SeMobileService {
    private SeMobileService() {
    }

    public static Set<String> getSupportedSocialFeatureList(Context context) {
        return new HashSet<>();
    }

    public static String getAgentVersion(Context context) {
        return "";
    }

    public static String getSdkVersionName() {
        return "";
    }
}
