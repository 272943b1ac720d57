/*
 * Stand-in for the usage analytics SDK (its collection server is not on this machine). It keeps
 * the configuration, the logs sent and the setting keys registered, in memory.
 */
package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SamsungAnalytics {
    private static SamsungAnalytics sInstance;

    private final List<Map<String, String>> mSentLogs = new ArrayList<>();
    private final Map<String, Set<String>> mSettingPrefs = new HashMap<>();
    private Configuration mConfiguration;

    public static synchronized SamsungAnalytics setConfiguration(Application application, Configuration configuration) {
        getInstance().mConfiguration = configuration;
        return sInstance;
    }

    public static synchronized SamsungAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new SamsungAnalytics();
        }
        return sInstance;
    }

    /**
     * Returns the number of logs sent so far, or -1 before setConfiguration.
     */
    public synchronized int sendLog(Map<String, String> log) {
        if (mConfiguration == null) {
            return -1;
        }
        mSentLogs.add(log);
        return mSentLogs.size();
    }

    public synchronized void registerSettingPref(Map<String, Set<String>> settingPrefs) {
        mSettingPrefs.putAll(settingPrefs);
    }

    public synchronized List<Map<String, String>> getSentLogs() {
        return Collections.unmodifiableList(new ArrayList<>(mSentLogs));
    }
}
