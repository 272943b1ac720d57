/*
 * Serves preference reads and writes from either Android SharedPreferences or an in-memory map,
 * picked when an instance is created. Static getInstance returns a fresh wrapper over an Android
 * delegate when the mode is MODE_ANDROID and an application context has been set; otherwise it
 * returns one shared in-memory instance, kept until clearInstance. Wrapper methods drop null or
 * empty keys, returning the default or doing nothing, and forward everything else to the delegate.
 * The Android delegate locks each call on an object shared by every delegate for the same
 * preferences name, while the in-memory delegate keeps a plain HashMap and an Editor that buffers
 * changes until apply.
 */
package com.samsung.android.support.senl.cm.base.framework.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SharedPreferencesCompat class use instead of SharedPreferences class for test case
 */
public class SharedPreferencesCompat {
    private static final String TAG = "SharedPreferencesCompat";

    /**
     * Read by getInstance to choose the Android backing, and read again by the Android delegate's
     * getColor to resolve color resources, so it has to be set before either is used.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sApplicatoinContext;

    /**
     * Only MODE_ANDROID allows the Android backing; getInstance treats any other value like
     * MODE_TEST.
     */
    public static final int MODE_ANDROID = 0;
    public static final int MODE_TEST = 1;

    /**
     * Starts as MODE_ANDROID, so the in-memory store is used only when the mode is changed or no
     * application context has been set.
     */
    private static int mMode = MODE_ANDROID;

    /**
     * One in-memory instance shared by every caller on the test path, so values written by one
     * caller stay visible to the next until clearInstance drops it.
     */
    @SuppressLint("StaticFieldLeak")
    private static SharedPreferencesCompat sTestInstance;

    private final SharedPreferencesDelegateImpl mImpl;

    /**
     * get instance for Application
     *
     * @return Instance
     */
    public synchronized static SharedPreferencesCompat getInstance() {
        // Android instances are not cached: each call builds a new wrapper and delegate, and only
        // the lock object behind them is reused per preferences name.
        if (mMode == MODE_ANDROID && sApplicatoinContext != null) {
            return new SharedPreferencesCompat(new SharedPreferencesDelegateAndroidImpl(sApplicatoinContext));
        }

        // Created lazily on the first call that cannot use the Android backing.
        if (sTestInstance == null) {
            sTestInstance = new SharedPreferencesCompat(new SharedPreferencesDelegateTestImpl());
        }

        return sTestInstance;
    }

    /**
     * get instance for Application
     *
     * @param name prefs name
     * @return Instance
     */
    public synchronized static SharedPreferencesCompat getInstance(String name) {
        // On the test path the name is ignored, so getInstance("a") and getInstance("b") return
        // the same object and share one map.
        if (mMode == MODE_ANDROID && sApplicatoinContext != null) {
            return new SharedPreferencesCompat(new SharedPreferencesDelegateAndroidImpl(sApplicatoinContext, name));
        }

        if (sTestInstance == null) {
            sTestInstance = new SharedPreferencesCompat(new SharedPreferencesDelegateTestImpl());
        }

        return sTestInstance;
    }

    private SharedPreferencesCompat(SharedPreferencesDelegateImpl impl) {
        mImpl = impl;
    }

    /**
     * @return application context
     */
    public static Context getApplicationContext() {
        return sApplicatoinContext;
    }

    /**
     * The next test-path getInstance builds a new empty store; Android-backed instances are not
     * affected.
     */
    public synchronized static void clearInstance() {
        sTestInstance = null;
    }

    /**
     * set app context for preference
     *
     * @param applicationContext
     */
    public static void setApplicationContext(Context applicationContext) {
        sApplicatoinContext = applicationContext;
    }

    /**
     * set Mode
     *
     * @param mode
     */
    public static void setMode(int mode) {
        // Changing the mode leaves any existing test instance in place, so switching back to
        // MODE_TEST later sees the old values.
        mMode = mode;

        LoggerBase.d(TAG, "mode : " + (mMode == MODE_ANDROID ? "MODE_ANDROID" : "MODE_TEST"));
    }

    public boolean contains(String key) {
        return mImpl.contains(key);
    }

    /**
     * The returned editor skips this class's empty-key checks; its changes take effect only after
     * apply or commit.
     */
    public SharedPreferences.Editor edit() {
        return mImpl.edit();
    }

    /**
     * With the in-memory backing this is the live map itself, so changing the result changes the
     * stored values.
     */
    public @Nullable Map<String, ?> getAll() {
        return mImpl.getAll();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // A null or empty key returns the caller's default without touching the store; the same
        // guard protects every getter and setter below.
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }

        return mImpl.getBoolean(key, defValue);
    }

    /**
     * The two backings read defValue differently: the Android delegate treats it as a color
     * resource ID and resolves it, while the in-memory one returns it as it is.
     */
    public int getColor(String key, int defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }

        return mImpl.getColor(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }

        return mImpl.getFloat(key, defValue);
    }

    public int getInt(String key, int defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }

        return mImpl.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }

        return mImpl.getLong(key, defValue);
    }

    public @Nullable String getString(String key, @Nullable String defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }

        return mImpl.getString(key, defValue);
    }

    public @Nullable Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        if (TextUtils.isEmpty(key)) {
            return defValues;
        }

        return mImpl.getStringSet(key, defValues);
    }

    public void putBoolean(String key, boolean value) {
        // A put with an empty key is dropped silently and nothing is stored.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mImpl.putBoolean(key, value);
    }

    public void putFloat(String key, float value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mImpl.putFloat(key, value);
    }

    public void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mImpl.putInt(key, value);
    }

    public void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mImpl.putLong(key, value);
    }

    public void putString(String key, @Nullable String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mImpl.putString(key, value);
    }

    public void putStringSet(String key, @Nullable Set<String> values) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mImpl.putStringSet(key, values);
    }

    /**
     * In-memory instances accept the listener but never call it.
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mImpl.registerOnSharedPreferenceChangeListener(listener);
    }

    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mImpl.remove(key);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mImpl.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Operations each backing must supply; callers reach them only through the wrapper's
     * forwarding methods.
     */
    public interface SharedPreferencesDelegateImpl {
        boolean contains(String key);

        SharedPreferences.Editor edit();

        @Nullable Map<String, ?> getAll();

        boolean getBoolean(String key, boolean defValue);

        int getColor(String key, int defValue);

        float getFloat(String key, float defValue);

        int getInt(String key, int defValue);

        long getLong(String key, long defValue);

        @Nullable String getString(String key, @Nullable String defValue);

        @Nullable Set<String> getStringSet(String key, @Nullable Set<String> defValues);

        void putBoolean(String key, boolean value);

        void putFloat(String key, float value);

        void putInt(String key, int value);

        void putLong(String key, long value);

        void putString(String key, @Nullable String value);

        void putStringSet(String key, @Nullable Set<String> values);

        void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

        void remove(String key);

        void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);
    }

    /**
     * Each operation runs on SharedPreferences while holding a lock shared per preferences name.
     */
    public static class SharedPreferencesDelegateAndroidImpl implements SharedPreferencesDelegateImpl {
        private final SharedPreferences mPrefs;

        /**
         * The lock taken by every method of this delegate; it comes from sMutexMap, so delegates
         * for the same name share it.
         */
        private final Object mMutex;

        /**
         * Maps a preferences name to its lock for every Android delegate in the process; entries
         * are never removed.
         */
        private static final Map<String, Object> sMutexMap = new ConcurrentHashMap<>();

        public SharedPreferencesDelegateAndroidImpl(Context context) {
            // Keys the lock by the real default file name, so this delegate and one created with
            // that same name explicitly serialize against each other.
            mMutex = getMutex(getDefaultPerferencesName(context));
            mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        private String getDefaultPerferencesName(Context context) {
            try {
                // getDefaultSharedPreferencesName exists only from Android N; on older versions,
                // or if it throws, the name is built as package name plus "_preferences".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return PreferenceManager.getDefaultSharedPreferencesName(context);
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "getDefaultPerferencesName, e: " + e);
            }
            return context.getPackageName() + "_preferences";
        }

        /**
         * Opens the named file with MODE_PRIVATE; the lock is keyed by that name.
         */
        public SharedPreferencesDelegateAndroidImpl(Context context, String name) {
            mMutex = getMutex(name);
            mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        @NonNull
        private static synchronized Object getMutex(String name) {
            Object mutex = sMutexMap.get(name);
            if (mutex == null) {
                mutex = new Object();
                sMutexMap.put(name, mutex);
            }

            return mutex;
        }

        @Override
        public boolean contains(String key) {
            synchronized (mMutex) {
                return mPrefs.contains(key);
            }
        }

        @Override
        public SharedPreferences.Editor edit() {
            // The lock covers only getting the editor; later puts and the final apply on it run
            // unlocked.
            synchronized (mMutex) {
                return mPrefs.edit();
            }
        }

        @Override
        public Map<String, ?> getAll() {
            synchronized (mMutex) {
                return mPrefs.getAll();
            }
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            synchronized (mMutex) {
                return mPrefs.getBoolean(key, defValue);
            }
        }

        @Override
        public int getColor(String key, int defValue) {
            // defValue has to be a color resource ID, and it is resolved through the application
            // context before the lookup, even when the key is already stored.
            int defVal = getApplicationContext().getResources().getColor(defValue, null);
            synchronized (mMutex) {
                return mPrefs.getInt(key, defVal);
            }
        }

        @Override
        public float getFloat(String key, float defValue) {
            synchronized (mMutex) {
                return mPrefs.getFloat(key, defValue);
            }
        }

        @Override
        public int getInt(String key, int defValue) {
            synchronized (mMutex) {
                return mPrefs.getInt(key, defValue);
            }
        }

        @Override
        public long getLong(String key, long defValue) {
            synchronized (mMutex) {
                return mPrefs.getLong(key, defValue);
            }
        }

        @Override
        public @Nullable String getString(String key, @Nullable String defValue) {
            synchronized (mMutex) {
                return mPrefs.getString(key, defValue);
            }
        }

        @Override
        public @Nullable Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
            synchronized (mMutex) {
                return mPrefs.getStringSet(key, defValues);
            }
        }

        @Override
        public void putBoolean(String key, boolean value) {
            synchronized (mMutex) {
                // Each put opens its own editor and calls apply, which updates memory at once and
                // writes to disk in the background; several puts are not grouped into one write.
                mPrefs.edit().putBoolean(key, value).apply();
            }
        }

        @Override
        public void putFloat(String key, float value) {
            synchronized (mMutex) {
                mPrefs.edit().putFloat(key, value).apply();
            }
        }

        @Override
        public void putInt(String key, int value) {
            synchronized (mMutex) {
                mPrefs.edit().putInt(key, value).apply();
            }
        }

        @Override
        public void putLong(String key, long value) {
            synchronized (mMutex) {
                mPrefs.edit().putLong(key, value).apply();
            }
        }

        @Override
        public void putString(String key, @Nullable String value) {
            synchronized (mMutex) {
                mPrefs.edit().putString(key, value).apply();
            }
        }

        @Override
        public void putStringSet(String key, @Nullable Set<String> values) {
            synchronized (mMutex) {
                mPrefs.edit().putStringSet(key, values).apply();
            }
        }

        @Override
        public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
            synchronized (mMutex) {
                mPrefs.registerOnSharedPreferenceChangeListener(listener);
            }
        }

        @Override
        public void remove(String key) {
            synchronized (mMutex) {
                mPrefs.edit().remove(key).apply();
            }
        }

        @Override
        public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
            synchronized (mMutex) {
                mPrefs.unregisterOnSharedPreferenceChangeListener(listener);
            }
        }
    }

    /**
     * Keeps values in a plain HashMap with no locking and checks each value's type when it is
     * read.
     */
    public static class SharedPreferencesDelegateTestImpl implements SharedPreferencesDelegateImpl {
        private final HashMap<String, Object> mMap = new HashMap<>();

        /**
         * Private, so instances come only from getInstance on the test path.
         */
        private SharedPreferencesDelegateTestImpl() {
        }

        @Override
        public boolean contains(String key) {
            return mMap.containsKey(key);
        }

        @Override
        public SharedPreferences.Editor edit() {
            return new Editor(mMap);
        }

        @Override
        public Map<String, ?> getAll() {
            return mMap;
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            Object o = mMap.get(key);
            // A stored value of another type gives the default: after putInt("k", 1), getLong("k",
            // 5) returns 5 because an Integer is not a Long.
            if (o instanceof Boolean) {
                return ((Boolean) o);
            }
            return defValue;
        }

        @Override
        public int getColor(String key, int defValue) {
            Object o = mMap.get(key);
            // Shares storage with getInt and returns either the stored Integer or defValue
            // unchanged, with no resource lookup.
            if (o instanceof Integer) {
                return ((Integer) o);
            }
            return defValue;
        }

        @Override
        public float getFloat(String key, float defValue) {
            Object o = mMap.get(key);
            if (o instanceof Float) {
                return ((Float) o);
            }
            return defValue;
        }

        @Override
        public int getInt(String key, int defValue) {
            Object o = mMap.get(key);
            if (o instanceof Integer) {
                return ((Integer) o);
            }
            return defValue;
        }

        @Override
        public long getLong(String key, long defValue) {
            Object o = mMap.get(key);
            if (o instanceof Long) {
                return ((Long) o);
            }
            return defValue;
        }

        @Override
        public @Nullable String getString(String key, @Nullable String defValue) {
            Object o = mMap.get(key);
            if (o instanceof String) {
                return ((String) o);
            }
            return defValue;
        }

        @Override
        public @Nullable Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
            Object o = mMap.get(key);
            // Matches any Set, and the element types are not checked.
            if (o instanceof Set) {
                return ((Set) o);
            }
            return defValues;
        }

        @Override
        public void putBoolean(String key, boolean value) {
            mMap.put(key, value);
        }

        @Override
        public void putFloat(String key, float value) {
            mMap.put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            mMap.put(key, value);
        }

        @Override
        public void putLong(String key, long value) {
            mMap.put(key, value);
        }

        @Override
        public void putString(String key, @Nullable String value) {
            // A null value is stored as a null entry, so contains returns true while getString
            // returns the default because null fails the instanceof test.
            mMap.put(key, value);
        }

        @Override
        public void putStringSet(String key, @Nullable Set<String> values) {
            mMap.put(key, values);
        }

        @Override
        public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {

        }

        @Override
        public void remove(String key) {
            mMap.remove(key);
        }

        @Override
        public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {

        }

        /**
         * Buffers puts, removals and a clear flag, and changes the shared map only when apply or
         * commit runs.
         */
        public static class Editor implements SharedPreferences.Editor {
            /**
             * The delegate's live map, which apply writes into.
             */
            private final HashMap<String, Object> mPrefMap;
            private final HashMap<String, Object> mEditorMap = new HashMap<>();
            /**
             * Keys to delete, applied after the buffered puts.
             */
            private final ArrayList<String> mRemovedKeys = new ArrayList<>();

            /**
             * When set, apply clears the map and ignores every buffered put and removal.
             */
            private boolean mNeedClear = false;

            public Editor(HashMap<String, Object> map) {
                mPrefMap = map;
            }

            @Override
            public SharedPreferences.Editor putString(String key, @Nullable String value) {
                // Empty keys are skipped here as well, matching the wrapper's guard.
                if (!TextUtils.isEmpty(key)) {
                    mEditorMap.put(key, value);
                }

                return this;
            }

            @Override
            public SharedPreferences.Editor putStringSet(String key, @Nullable Set<String> values) {
                if (!TextUtils.isEmpty(key)) {
                    mEditorMap.put(key, values);
                }

                return this;
            }

            @Override
            public SharedPreferences.Editor putInt(String key, int value) {
                if (!TextUtils.isEmpty(key)) {
                    mEditorMap.put(key, value);
                }

                return this;
            }

            @Override
            public SharedPreferences.Editor putLong(String key, long value) {
                if (!TextUtils.isEmpty(key)) {
                    mEditorMap.put(key, value);
                }

                return this;
            }

            @Override
            public SharedPreferences.Editor putFloat(String key, float value) {
                if (!TextUtils.isEmpty(key)) {
                    mEditorMap.put(key, value);
                }

                return this;
            }

            @Override
            public SharedPreferences.Editor putBoolean(String key, boolean value) {
                if (!TextUtils.isEmpty(key)) {
                    mEditorMap.put(key, value);
                }

                return this;
            }

            @Override
            public SharedPreferences.Editor remove(String key) {
                if (!TextUtils.isEmpty(key)) {
                    mRemovedKeys.add(key);
                }

                return this;
            }

            @Override
            public SharedPreferences.Editor clear() {
                // Does not empty the buffers, but apply later ignores them when this flag is set.
                mNeedClear = true;

                return this;
            }

            @Override
            public boolean commit() {
                // Runs apply and always reports success, since an in-memory write cannot fail.
                apply();

                return true;
            }

            @Override
            public void apply() {
                // Puts are copied before removals, so a key both put and removed in one editor
                // ends up absent. The buffers are not reset afterwards, so a second apply writes
                // the same changes again.
                if (mNeedClear) {
                    mPrefMap.clear();
                } else {
                    mPrefMap.putAll(mEditorMap);

                    for (String key : mRemovedKeys) {
                        mPrefMap.remove(key);
                    }
                }
            }
        }
    }
}
