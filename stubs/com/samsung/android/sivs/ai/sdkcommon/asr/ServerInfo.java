package com.samsung.android.sivs.ai.sdkcommon.asr;

/** Stand-in for the device speech service's SDK: one speech server, known by its name. */
public class ServerInfo {
    private final String name;

    public ServerInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
