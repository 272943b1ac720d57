// Stand-in for the on-device AI service SDK (SCS): the speech service's language packs and
// servers. No language pack and no server is installed on this device: every locale is
// unavailable, no store link or config is known, and no server is offered.
package com.samsung.android.sdk.scs.ai.asr;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sivs.ai.sdkcommon.asr.ServerFeature;
import com.samsung.android.sivs.ai.sdkcommon.asr.ServerInfo;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Environment {
    private static final Map<ServerFeature, ServerInfo> sServerTypes = new EnumMap<>(ServerFeature.class);

    private final Locale mLocale;
    private final ConnectionType mType;

    private Environment(Locale locale, ConnectionType type) {
        mLocale = locale;
        mType = type;
    }

    public static Environment get(Context context, Locale locale, ConnectionType type) {
        return new Environment(locale, type);
    }

    public String getTargetResourcePackageName() {
        return "";
    }

    /** The store page of the language pack for the locale; none is known here. */
    public Intent getStoreLinkAction() {
        return null;
    }

    public boolean isAvailable() {
        return false;
    }

    public static String getLangpackConfigInfo(Context context) {
        return "";
    }

    public static List<ServerInfo> getSupportedServerInfos(Context context, ServerFeature feature) {
        return Collections.emptyList();
    }

    public static synchronized void setServerType(ServerFeature feature, ServerInfo serverInfo) {
        sServerTypes.put(feature, serverInfo);
    }
}
