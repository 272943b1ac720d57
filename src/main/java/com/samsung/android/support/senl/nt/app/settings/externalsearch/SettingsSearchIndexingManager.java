/*
 * Keeps the system settings search index in step with whether the screen-off memo style entry
 * should be searchable, and relays pen setting changes to registered listeners. requestIndexing
 * compares the entry's current visibility with the key set last stored by
 * saveLastNonIndexableKeys. It asks the settings search provider to reindex only when the two
 * disagree. Listeners share one static set guarded by mMutex. The first registration creates a
 * single ContentObserver on two system settings, and the unregistration that empties the set
 * removes it. Registering and unregistering return early on devices without the screen-off memo
 * style feature.
 */
package com.samsung.android.support.senl.nt.app.settings.externalsearch;

import static com.samsung.android.support.senl.cm.base.framework.support.BaseUtils.getApplicationContext;

import android.content.Context;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsMenuUtils;

import java.util.HashSet;
import java.util.Set;

public class SettingsSearchIndexingManager {

    private static final String TAG = "SettingsSearchIndexingManager";
    private static final String LAST_NON_INDEXABLE_KEYS = "key_last_non_indexable_keys";
    /**
     * Guards both the listener set and the observer. It is exposed through getMutex so that the
     * observer callback locks the same object.
     */
    private static final Object mMutex = new Object();
    /**
     * Null while no listener is registered. It is created on the first add and reset to null once
     * it is emptied.
     */
    private static Set<SPenSettingStateChangeListener> mSPenSettingStateChangeListener;
    /**
     * Non-null only while at least one listener is registered.
     */
    private static ContentObserver mSPenSettingContentObserver;

    public static Object getMutex() {
        return mMutex;
    }

    /**
     * Returns the live set, not a copy. The observer reads it only while holding getMutex.
     */
    public static Set getSPenSettingStateChangeListener() {
        return mSPenSettingStateChangeListener;
    }

    /**
     * true, if indexing for search is required
     * false, nothing has changed since the last request for reindexing
     */
    private static boolean isIndexingRequired() {
        boolean isScreenOffMemoStyleSupported =
                SettingsMenuUtils.isScreenOffMemoStyleSupported(getApplicationContext());
        if (!isScreenOffMemoStyleSupported) {
            // If the device does not support the feature, always return false to prevent requesting
            return false;
        }
        boolean isScreenOffMemoStyleVisible = SettingsMenuUtils.isScreenOffMemoStyleVisible();
        // The saved key settings_pen_color_for_saved_notes is what is checked for the screen-off
        // memo style entry.
        boolean isScreenOffMemoStyleNonIndexable =
                isNonIndexableKey("settings_pen_color_for_saved_notes");
        MainLogger.d(TAG, "isIndexingRequired, isScreenOffMemoStyleVisible: "
                + isScreenOffMemoStyleVisible  + ", isScreenOffMemoStyleNonIndexable: "
                + isScreenOffMemoStyleNonIndexable);
//      case: (isScreenOffMemoStyleVisible, isScreenOffMemoStyleNonIndexable),
//      (true, true) -> need request (non-indexed item -> indexed)
//      (true, false) -> no request (indexed item -> indexed)
//      (false, true) -> no request (non-indexed item -> non-indexed)
//      (false, false) -> need request (indexed item -> non-indexed)
        if (isScreenOffMemoStyleVisible == isScreenOffMemoStyleNonIndexable) {
            return true;
        }
        return false;
    }

    /**
     * An absent preference yields the empty default set and therefore false. The null check also
     * covers a store that returns null.
     */
    private static boolean isNonIndexableKey(String key) {
        Set<String> keySet = SharedPreferencesCompat.getInstance("Settings")
                .getStringSet(LAST_NON_INDEXABLE_KEYS, new HashSet<>());
        if (keySet == null) {
            return false;
        }
        return keySet.contains(key);
    }

    /**
     * The set holds each listener once, so registering the same one twice has no extra effect. The
     * observer is built only when none exists yet.
     */
    public static void registerSPenSettingStateChangeListener(
            SettingsSearchIndexingManager.SPenSettingStateChangeListener listener) {
        if (!SettingsMenuUtils.isScreenOffMemoStyleSupported(getApplicationContext())) {
            return;
        }

        synchronized (mMutex) {
            if (mSPenSettingStateChangeListener == null) {
                mSPenSettingStateChangeListener = new HashSet<>();
            }
            mSPenSettingStateChangeListener.add(listener);

            if (mSPenSettingContentObserver == null) {
                // new Handler() needs a Looper on the calling thread. A thread that has none
                // falls back to the main Looper so callbacks are still delivered.
                Looper looper = Looper.myLooper();
                if (looper == null) {
                    looper = Looper.getMainLooper();
                }
                mSPenSettingContentObserver = new ContentObserver(new Handler(looper)) {
                    @Override
                    public void onChange(boolean selfChange, @Nullable Uri uri) {
                        if (uri == null) {
                            return;
                        }
                        // One observer serves both URIs, so the URI string decides whether the
                        // change matters. Any other URI is ignored.
                        if (!Settings.System.getUriFor("pen_digitizer_enabled").toString().equals(uri.toString())
                                && !Settings.System.getUriFor("pen_usage_detected").toString().equals(uri.toString())) {
                            return;
                        }

                        MainLogger.d(TAG, "onChanged, " + SettingsMenuUtils.isScreenOffMemoStyleVisible()
                                + ", " + MainLogger.getEncode(uri.toString()));
                        synchronized (getMutex()) {
                            Set<SPenSettingStateChangeListener> listeners =
                                    (Set<SPenSettingStateChangeListener>) getSPenSettingStateChangeListener();
                            if (listeners == null) {
                                return;
                            }
                            // Iterating a copy lets a listener unregister itself inside onChanged
                            // without a ConcurrentModificationException. Java monitors are
                            // reentrant, so that same-thread unregister does not block on mMutex.
                            for (SPenSettingStateChangeListener listener : new HashSet<>(listeners)) {
                                listener.onChanged();
                            }
                        }
                    }
                };

                // notifyForDescendants is false, so only these exact setting URIs trigger
                // onChange.
                getApplicationContext().getContentResolver().registerContentObserver(
                        Settings.System.getUriFor("pen_digitizer_enabled"), false, mSPenSettingContentObserver);
                getApplicationContext().getContentResolver().registerContentObserver(
                        Settings.System.getUriFor("pen_usage_detected"), false, mSPenSettingContentObserver);
            }
        }
    }

    /**
     * Sends a provider call to the settings search provider. The call passes indexingType
     * nonIndexableKeys and this app's search authority.
     */
    public static void requestIndexing() {
        Context context = getApplicationContext();
        if (context == null) {
            MainLogger.e(TAG, "requestIndexing, ignore, context is null");
            return;
        }
        if (!isIndexingRequired()) {
            // The status of the search list that can be indexed
            // has not changed since the last request
            MainLogger.w(TAG, "requestIndexing, ignore, indexing is not required");
            return;
        }
        MainLogger.d(TAG, "requestIndexing,");
        try {
            Uri uri = Uri.parse(
                    "content://com.samsung.android.settings.intelligence.search.provider.SettingSearchProvider");
            Bundle bundle = new Bundle();
            bundle.putString("indexingType", "nonIndexableKeys");
            bundle.putString("authority", "com.samsung.android.app.notes.SettingsSearchProvider");
            context.getContentResolver().call(uri, "requestIndexing", null, bundle);
        } catch (IllegalArgumentException | SQLiteException | SecurityException e) {
            MainLogger.e(TAG, "requestIndexing, Exception: " + e.getMessage());
        }
    }

    /**
     * isNonIndexableKey reads this set back, so the next requestIndexing decision depends on what
     * was saved here.
     */
    public static void saveLastNonIndexableKeys(Set<String> keys) {
        SharedPreferencesCompat.getInstance("Settings")
                .putStringSet(LAST_NON_INDEXABLE_KEYS, keys);
    }

    /**
     * Removing a listener that was never added is harmless. Once the set empties, the observer is
     * unregistered and the set is dropped, so the next registration starts fresh.
     */
    public static void unregisterSPenSettingStateChangeListener(
            SettingsSearchIndexingManager.SPenSettingStateChangeListener listener) {
        if (!SettingsMenuUtils.isScreenOffMemoStyleSupported(getApplicationContext())) {
            return;
        }

        synchronized (mMutex) {
            if (mSPenSettingStateChangeListener == null) {
                return;
            }
            mSPenSettingStateChangeListener.remove(listener);

            if (mSPenSettingStateChangeListener.isEmpty() && mSPenSettingContentObserver != null) {
                getApplicationContext().getContentResolver().unregisterContentObserver(mSPenSettingContentObserver);
                mSPenSettingContentObserver = null;
            }

            if (mSPenSettingStateChangeListener.isEmpty()) {
                mSPenSettingStateChangeListener = null;
            }
        }
    }

    public interface SPenSettingStateChangeListener {
        void onChanged();
    }
}
