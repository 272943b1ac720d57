// Stand-in for the on-device AI service SDK (SCS): a speech server by name.
package com.samsung.android.sivs.ai.sdkcommon.asr;

public class ServerInfo {
    private final String mName;

    public ServerInfo(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
