/*
 * Stand-in for the usage analytics SDK's log builders: each builds the key/value map of one log.
 */
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LogBuilders {

    public static class ScreenViewBuilder {
        protected final Map<String, String> mLog = new HashMap<>();

        public ScreenViewBuilder setScreenView(String screenView) {
            mLog.put("pn", screenView);
            return this;
        }

        public Map<String, String> build() {
            mLog.put("t", "pv");
            return new HashMap<>(mLog);
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public EventBuilder setScreenView(String screenView) {
            mLog.put("pn", screenView);
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            mLog.put("en", eventName);
            return this;
        }

        public EventBuilder setEventValue(long value) {
            mLog.put("ev", String.valueOf(value));
            return this;
        }

        public EventBuilder setDimension(Map<String, String> dimension) {
            for (Map.Entry<String, String> entry : dimension.entrySet()) {
                mLog.put("cd." + entry.getKey(), entry.getValue());
            }
            return this;
        }

        public Map<String, String> build() {
            mLog.put("t", "ev");
            return new HashMap<>(mLog);
        }
    }

    public static class SettingPrefBuilder {
        private final Map<String, Set<String>> mPrefs = new HashMap<>();

        public SettingPrefBuilder addKey(String preferenceName, String key) {
            Set<String> keys = mPrefs.get(preferenceName);
            if (keys == null) {
                keys = new HashSet<>();
                mPrefs.put(preferenceName, keys);
            }
            keys.add(key);
            return this;
        }

        public Map<String, Set<String>> build() {
            Map<String, Set<String>> copy = new HashMap<>();
            for (Map.Entry<String, Set<String>> entry : mPrefs.entrySet()) {
                copy.put(entry.getKey(), new HashSet<>(entry.getValue()));
            }
            return copy;
        }
    }
}
