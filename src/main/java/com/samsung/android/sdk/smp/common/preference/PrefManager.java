/*
 * Single access point to the SDK's SharedPreferences file. getInstance caches one PrefManager for
 * the current application context. Each typed getter reads one key with a fixed default, and each
 * setter writes one key through its own editor with apply. Writes therefore reach disk in the
 * background but are visible to later reads in the process at once, and separate setters are never
 * batched together. migratePpmtData copies the older preferences file in, keeping any key already
 * present, and removeData clears this whole file.
 */
package com.samsung.android.sdk.smp.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.Map;

/**
 * The SDK's settings and state, kept in the app's private preferences: the push registration, the
 * ids the server gave, upload and ack timing, notification options and debug flags.
 */
public class PrefManager {
    private static final String TAG = PrefManager.class.getSimpleName();
    private static final String PREF_NAME = "smp_pref";
    /** The preferences file of the SDK's earlier versions, which migratePpmtData moves in. */
    private static final String PPMT_PREF_NAME = "ppmt_pref";

    private static final String KEY_AID = "aid";
    private static final String KEY_USER_BASED_OPT_IN = "user_based_opt_in";
    private static final String KEY_PUSH_TYPE = "push_type";
    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_SMP_ID = "smp_id";
    private static final String KEY_RANDOM_SMP_ID_GENERATED = "random_smp_id_generated";
    private static final String KEY_UID = "uid";
    private static final String KEY_WEB_ID = "web_id";
    private static final String KEY_OPT_IN = "opt_in";
    private static final String KEY_OPT_IN_TIME = "opt_in_time";
    private static final String KEY_SMP_DEACTIVATED = "smp_deactivated";
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_CONTENTS_TYPE_POLICY = "contents_type_policy";
    private static final String KEY_CONFIG_VERSION = "config_version";
    private static final String KEY_ACTIVITY_TRACKING = "activity_tracking";
    private static final String KEY_UPLOAD_PERIOD = "upload_period";
    private static final String KEY_ACTIVE_PERIOD = "active_period";
    private static final String KEY_ACK_PERIOD = "ack_period";
    private static final String KEY_UPLOAD_FAIL_COUNT = "upload_fail_count";
    private static final String KEY_LAST_UPLOAD_TRY_TIME = "last_upload_try_time";
    private static final String KEY_LAST_UPLOAD_COMPLETE_TIME = "last_upload_complete_time";
    private static final String KEY_LAST_SET_UPLOAD_ALARM_FOR_INIT_TIME = "last_set_upload_alarm_for_init_time";
    private static final String KEY_SMP_FIRST_UPLOAD_TIME = "smp_first_upload_time";
    private static final String KEY_LAST_ACK_COMPLETE_TIME = "last_ack_complete_time";
    private static final String KEY_FCM_SERVICE_RETRY_COUNT = "fcm_service_retry_count";
    private static final String KEY_NOTI_CHANNEL_ID = "noti_channel_id_";
    private static final String KEY_NOTI_COLOR = "noti_color";
    private static final String KEY_NOTI_GROUP = "noti_group";
    private static final String KEY_SOUND_ENABLED = "sound_enabled";
    private static final String KEY_SOUND_URI = "sound_uri";
    private static final String KEY_VIBRATE_ENABLED = "vibrate_enabled";
    private static final String KEY_VIBRATE_PATTERN = "vibrate_pattern";
    private static final String KEY_LOG_ENABLED = "log_enabled";
    private static final String KEY_DEBUG_ALARM_ON = "debug_alarm_on";
    private static final String KEY_DEBUG_JOB_ON = "debug_job_on";
    private static final String KEY_PPMT_DATA_MIGRATED = "ppmt_data_migrated";
    private static final String KEY_PREV_BASIC_DATA = "prev_basic_data";
    private static final String KEY_PREV_APP_FILTER_DATA = "prev_app_filter_data";
    private static final String KEY_PREV_APP_REFERRER_KEY_DATA = "prev_app_referrer_key_data";

    /** Minutes between client uploads and between acks when the server sets none. */
    private static final long DEFAULT_UPLOAD_PERIOD = 24 * 60;
    private static final long DEFAULT_ACK_PERIOD = 0;

    /**
     * Replaced rather than reused when a different application context is passed to getInstance.
     */
    private static PrefManager sInstance;

    private final Context mAppContext;
    private final SharedPreferences mPref;

    private PrefManager(Context appContext) {
        mAppContext = appContext;
        // Opened once per instance. Android's SharedPreferences keeps the file's contents in
        // memory, so the getters do not read the disk on each call.
        mPref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The preferences of the context's application. */
    public static PrefManager getInstance(Context context) {
        // Keying on the application context means the static instance never holds an Activity, and
        // calls from any component of the same app share one instance.
        Context appContext = context.getApplicationContext();
        synchronized (PrefManager.class) {
            // Locking on the class makes the check and the creation one step, so two threads
            // cannot each build an instance.
            if (sInstance == null || sInstance.mAppContext != appContext) {
                sInstance = new PrefManager(appContext);
            }
            return sInstance;
        }
    }

    private String getString(String key) {
        return mPref.getString(key, null);
    }

    private void put(String key, String value) {
        // apply returns at once and writes in the background. Each setter applies its own
        // single-key edit.
        mPref.edit().putString(key, value).apply();
    }

    private void put(String key, long value) {
        mPref.edit().putLong(key, value).apply();
    }

    private void put(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    private void put(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    /** Forgets everything the SDK stored. */
    public void removeData() {
        // Clears every key in this file, including the migration flag. The old ppmt file is left
        // as it is.
        mPref.edit().clear().apply();
    }

    public String getAID() {
        return getString(KEY_AID);
    }

    public void setAID(String aid) {
        put(KEY_AID, aid);
    }

    public boolean isUserBasedOptIn() {
        // Reads false until a value is stored.
        return mPref.getBoolean(KEY_USER_BASED_OPT_IN, false);
    }

    public void setUserBasedOptIn(boolean userBasedOptIn) {
        put(KEY_USER_BASED_OPT_IN, userBasedOptIn);
    }

    public String getPushType() {
        return getString(KEY_PUSH_TYPE);
    }

    public void setPushType(String pushType) {
        put(KEY_PUSH_TYPE, pushType);
    }

    public String getPushToken() {
        return getString(KEY_PUSH_TOKEN);
    }

    public void setPushToken(String pushToken) {
        put(KEY_PUSH_TOKEN, pushToken);
    }

    public String getSmpID() {
        return getString(KEY_SMP_ID);
    }

    public void setSmpID(String smpId) {
        put(KEY_SMP_ID, smpId);
    }

    public boolean isRandomSmpIdGenerated() {
        return mPref.getBoolean(KEY_RANDOM_SMP_ID_GENERATED, false);
    }

    public void setRandomSmpIdGenerated(boolean generated) {
        put(KEY_RANDOM_SMP_ID_GENERATED, generated);
    }

    public String getUID() {
        return getString(KEY_UID);
    }

    public void setUID(String uid) {
        put(KEY_UID, uid);
    }

    public String getWebId() {
        return getString(KEY_WEB_ID);
    }

    public void setWebId(String webId) {
        put(KEY_WEB_ID, webId);
    }

    /**
     * Reads false when never set, and getOptInTime reads 0 in the same case.
     */
    public boolean getOptIn() {
        return mPref.getBoolean(KEY_OPT_IN, false);
    }

    public void setOptIn(boolean optIn) {
        put(KEY_OPT_IN, optIn);
    }

    public long getOptInTime() {
        return mPref.getLong(KEY_OPT_IN_TIME, 0);
    }

    public void setOptInTime(long optInTime) {
        put(KEY_OPT_IN_TIME, optInTime);
    }

    public boolean isSmpDeactivated() {
        return mPref.getBoolean(KEY_SMP_DEACTIVATED, false);
    }

    /**
     * The flag is passed straight through, so deactivateSmp(false) stores the active state.
     */
    public void deactivateSmp(boolean deactivated) {
        put(KEY_SMP_DEACTIVATED, deactivated);
    }

    public String getBaseUrl() {
        return getString(KEY_BASE_URL);
    }

    public void setBaseUrl(String baseUrl) {
        put(KEY_BASE_URL, baseUrl);
    }

    public String getContentsTypePolicy() {
        return getString(KEY_CONTENTS_TYPE_POLICY);
    }

    public void setContentsTypePolicy(String policy) {
        put(KEY_CONTENTS_TYPE_POLICY, policy);
    }

    public int getConfigVersion() {
        // Reads 0 when no config version has been stored.
        return mPref.getInt(KEY_CONFIG_VERSION, 0);
    }

    public void setConfigVersion(int configVersion) {
        put(KEY_CONFIG_VERSION, configVersion);
    }

    public boolean getActivityTrackingEnabled() {
        return mPref.getBoolean(KEY_ACTIVITY_TRACKING, false);
    }

    public void setActivityTrackingEnabled(boolean enabled) {
        put(KEY_ACTIVITY_TRACKING, enabled);
    }

    public long getUploadPeriod() {
        // Falls back to DEFAULT_UPLOAD_PERIOD, which is 24 * 60 = 1440 minutes, when no period has
        // been stored.
        return mPref.getLong(KEY_UPLOAD_PERIOD, DEFAULT_UPLOAD_PERIOD);
    }

    public void setUploadPeriod(long minutes) {
        put(KEY_UPLOAD_PERIOD, minutes);
    }

    public long getActivePeriod() {
        return mPref.getLong(KEY_ACTIVE_PERIOD, 0);
    }

    public void setActivePeriod(long minutes) {
        put(KEY_ACTIVE_PERIOD, minutes);
    }

    public long getAckPeriod() {
        // Reads 0 when no period has been stored.
        return mPref.getLong(KEY_ACK_PERIOD, DEFAULT_ACK_PERIOD);
    }

    public void setAckPeriod(long minutes) {
        put(KEY_ACK_PERIOD, minutes);
    }

    public int getUploadFailCount() {
        return mPref.getInt(KEY_UPLOAD_FAIL_COUNT, 0);
    }

    public void setUploadFailCount(int count) {
        put(KEY_UPLOAD_FAIL_COUNT, count);
    }

    public long getLastUploadTryTime() {
        return mPref.getLong(KEY_LAST_UPLOAD_TRY_TIME, 0);
    }

    public void setLastUploadTryTime(long time) {
        put(KEY_LAST_UPLOAD_TRY_TIME, time);
    }

    public long getLastUploadCompleteTime() {
        return mPref.getLong(KEY_LAST_UPLOAD_COMPLETE_TIME, 0);
    }

    public void setLastUploadCompleteTime(long time) {
        put(KEY_LAST_UPLOAD_COMPLETE_TIME, time);
    }

    public long getLastSetUploadAlarmForInitTime() {
        return mPref.getLong(KEY_LAST_SET_UPLOAD_ALARM_FOR_INIT_TIME, 0);
    }

    public void setLastSetUploadAlarmForInitTime(long time) {
        put(KEY_LAST_SET_UPLOAD_ALARM_FOR_INIT_TIME, time);
    }

    public long getSmpFirstUploadTime() {
        return mPref.getLong(KEY_SMP_FIRST_UPLOAD_TIME, 0);
    }

    public void setSmpFristUploadTime(long time) {
        put(KEY_SMP_FIRST_UPLOAD_TIME, time);
    }

    public long getLastAckCompleteTime() {
        return mPref.getLong(KEY_LAST_ACK_COMPLETE_TIME, 0);
    }

    public void setLastAckCompleteTime(long time) {
        put(KEY_LAST_ACK_COMPLETE_TIME, time);
    }

    public int getFcmServiceRetryCount() {
        return mPref.getInt(KEY_FCM_SERVICE_RETRY_COUNT, 0);
    }

    public void setFcmServiceRetryCount(int count) {
        put(KEY_FCM_SERVICE_RETRY_COUNT, count);
    }

    /** The channel id stored for a channel type, keyed by the type's ordinal plus one. */
    public String getNotiChannelId(int type) {
        // The key is the prefix plus the number as given, so type 2 reads key noti_channel_id_2.
        // Each type has its own entry.
        return getString(KEY_NOTI_CHANNEL_ID + type);
    }

    public void setNotiChannelId(int type, String channelId) {
        put(KEY_NOTI_CHANNEL_ID + type, channelId);
    }

    public int getNotiColor() {
        // Reads 0 when unset, which as an ARGB value is fully transparent black.
        return mPref.getInt(KEY_NOTI_COLOR, 0);
    }

    public void setNotiColor(int argb) {
        put(KEY_NOTI_COLOR, argb);
    }

    public String getNotiGroup() {
        return getString(KEY_NOTI_GROUP);
    }

    public void setNotiGroup(String group) {
        put(KEY_NOTI_GROUP, group);
    }

    public boolean getSoundEnabled() {
        // Sound defaults to on when never set, as vibration does, unlike the other flags here,
        // which default to false.
        return mPref.getBoolean(KEY_SOUND_ENABLED, true);
    }

    public void setSoundEnabled(boolean enabled) {
        put(KEY_SOUND_ENABLED, enabled);
    }

    public String getSoundUriString() {
        // Returns an empty string, not null, when no sound uri is stored.
        return mPref.getString(KEY_SOUND_URI, "");
    }

    public void setSoundUriString(String uri) {
        put(KEY_SOUND_URI, uri);
    }

    public boolean getVibrateEnabled() {
        return mPref.getBoolean(KEY_VIBRATE_ENABLED, true);
    }

    public void setVibrateEnabled(boolean enabled) {
        put(KEY_VIBRATE_ENABLED, enabled);
    }

    /** The pattern as stored, comma-separated; null when none is set. */
    public long[] getVibratePattern() {
        String stored = getString(KEY_VIBRATE_PATTERN);
        // Null or empty stored text gives null, so an unset pattern and a cleared one read the
        // same.
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        // For example, "0,250,250" splits into three parts and parses to {0, 250, 250}.
        String[] parts = stored.split(",");
        long[] pattern = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pattern[i] = Long.parseLong(parts[i]);
        }
        return pattern;
    }

    public void setVibratePattern(long[] pattern) {
        if (pattern == null || pattern.length == 0) {
            // The cast selects the String overload. Putting a null string removes the key in
            // SharedPreferences, so getVibratePattern then returns null. An empty array is handled
            // the same way as null.
            put(KEY_VIBRATE_PATTERN, (String) null);
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Joins the values with commas and no spaces, the format getVibratePattern splits, so
        // {100, 200} is stored as "100,200".
        for (int i = 0; i < pattern.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(pattern[i]);
        }
        put(KEY_VIBRATE_PATTERN, sb.toString());
    }

    public boolean isLogEnabled() {
        return mPref.getBoolean(KEY_LOG_ENABLED, false);
    }

    public void setLogEnabled(boolean enabled) {
        put(KEY_LOG_ENABLED, enabled);
    }

    public boolean isDebugAlarmOn() {
        return mPref.getBoolean(KEY_DEBUG_ALARM_ON, false);
    }

    public void setDebugAlarmOn(boolean on) {
        put(KEY_DEBUG_ALARM_ON, on);
    }

    public boolean isDebugJobOn() {
        return mPref.getBoolean(KEY_DEBUG_JOB_ON, false);
    }

    public void setDebugJobOn(boolean on) {
        put(KEY_DEBUG_JOB_ON, on);
    }

    /** The client data last uploaded, as JSON text, to tell whether it changed since. */
    public String getPrevBasicData() {
        return getString(KEY_PREV_BASIC_DATA);
    }

    public void setPrevBasicData(String data) {
        put(KEY_PREV_BASIC_DATA, data);
    }

    public String getPrevAppFilterData() {
        return getString(KEY_PREV_APP_FILTER_DATA);
    }

    public void setPrevAppFilterData(String data) {
        put(KEY_PREV_APP_FILTER_DATA, data);
    }

    public String getPrevAppReferrerKeyData() {
        return getString(KEY_PREV_APP_REFERRER_KEY_DATA);
    }

    public void setPrevAppReferrerKeyData(String data) {
        put(KEY_PREV_APP_REFERRER_KEY_DATA, data);
    }

    public boolean isPpmtDataMigrated() {
        // Reads false until setPpmtDataMigrated runs. That setter takes no argument, so it can
        // only turn the flag on, and only removeData turns it back off.
        return mPref.getBoolean(KEY_PPMT_DATA_MIGRATED, false);
    }

    public void setPpmtDataMigrated() {
        put(KEY_PPMT_DATA_MIGRATED, true);
    }

    /**
     * Moves the settings of the SDK's earlier versions into these preferences (values already set
     * here stay) and empties the old file.
     */
    public void migratePpmtData(Context context) {
        // The old file is opened with the caller's context and read in full with getAll.
        SharedPreferences old = context.getSharedPreferences(PPMT_PREF_NAME, Context.MODE_PRIVATE);
        Map<String, ?> entries = old.getAll();
        // An empty or absent old file leaves both files untouched.
        if (entries.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = mPref.edit();
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Keys already in the new file win, so values written here are never replaced by older
            // ones.
            if (mPref.contains(key)) {
                continue;
            }
            // Each value is copied with the put method for its type. Any other type, such as a
            // string set, is not copied.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            }
        }
        // All copies go in one edit, applied before the old file is cleared. Both applies run in
        // the background.
        editor.apply();
        old.edit().clear().apply();
        // The logged count covers every old entry, including those skipped because the key already
        // existed here or the type was not copied.
        SmpLog.i(TAG, "ppmt preferences migrated : " + entries.size());
    }
}
