package com.sec.android.diagmonagent.log.provider;

import android.content.Context;

/** The service's diagnostics settings: its id at the agent and the user's agreement ("D": by the device's). */
public class DiagMonConfig {
    private final Context mContext;
    private String mServiceId = "";
    private String mAgree = "";

    public DiagMonConfig(Context context) {
        mContext = context;
    }

    public DiagMonConfig setServiceId(String serviceId) {
        mServiceId = serviceId;
        return this;
    }

    public DiagMonConfig setAgree(String agree) {
        mAgree = agree;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getAgree() {
        return mAgree;
    }
}
