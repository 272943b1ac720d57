package com.samsung.android.sdk.scs.ai.asr;

import android.content.Context;

import com.samsung.android.sivs.ai.sdkcommon.asr.ServerFeature;
import com.samsung.android.sivs.ai.sdkcommon.asr.ServerInfo;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the device speech service's environment. No speech service runs on this machine:
 * it lists no servers and has no language-pack configuration, so callers use their own defaults.
 */
public final class Environment {
    private Environment() {
    }

    public static List<ServerInfo> getSupportedServerInfos(Context context, ServerFeature feature) {
        return Collections.emptyList();
    }

    public static void setServerType(ServerFeature feature, ServerInfo serverInfo) {
        // One speech service only: nothing to choose between.
    }

    public static String getLangpackConfigInfo(Context context) {
        return null;
    }
}
