// Stand-in for the on-device AI service SDK (SCS): the intents that bind the AI service app's
// feature services, one action per service interface (the interface's descriptor).
package com.samsung.android.sdk.scs.base.utils;

import android.content.Intent;

public final class ConnectionHelper {
    private static final String SERVICE_PACKAGE = "com.samsung.android.scs";

    private ConnectionHelper() {
    }

    public static Intent getImageEditorServiceIntent() {
        return new Intent("com.samsung.android.visual.ai.sdkcommon.IImageEditorService").setPackage(SERVICE_PACKAGE);
    }

    public static Intent getLanguageServiceIntent(String serviceDescriptor) {
        return new Intent(serviceDescriptor).setPackage(SERVICE_PACKAGE);
    }

    public static Intent getWallpaperServiceIntent() {
        return new Intent("com.samsung.android.visual.ai.sdkcommon.IWallpaperService").setPackage(SERVICE_PACKAGE);
    }
}
