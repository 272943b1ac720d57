/*
 * Collects one event's error code and log folder for DiagMonSDK. The setters chain, and toBundle
 * joins the event with the service id and agreement from a DiagMonConfig into the Bundle that goes
 * to the agent.
 */
package com.sec.android.diagmonagent.log.provider;

import android.content.Context;
import android.os.Bundle;

/** One event for the agent: an error code and the folder of logs that go with it. */
public class EventBuilder {
    private final Context mContext;
    /**
     * Defaults to "", so an event built without a setter is sent with empty strings rather than
     * nulls.
     */
    private String mErrorCode = "";
    private String mLogPath = "";

    public EventBuilder(Context context) {
        mContext = context;
    }

    public EventBuilder setErrorCode(String errorCode) {
        mErrorCode = errorCode;
        return this;
    }

    public EventBuilder setLogPath(String logPath) {
        mLogPath = logPath;
        return this;
    }

    /**
     * Package-private: only DiagMonSDK.customEventReport builds the Bundle, after it has checked
     * that config is not null.
     */
    Bundle toBundle(DiagMonConfig config) {
        Bundle data = new Bundle();
        data.putString("serviceId", config.getServiceId());
        data.putString("agree", config.getAgree());
        data.putString("errorCode", mErrorCode);
        data.putString("logPath", mLogPath);
        // The sending app's package is taken from the context given at construction, not from the
        // config.
        data.putString("packageName", mContext.getPackageName());
        return data;
    }
}
