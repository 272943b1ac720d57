/*
 * Keeps a map from a settings Uri to a callback paired with the ContentObserver registered for
 * that Uri. Adding a callback turns the name into a System or Global settings Uri, registers a new
 * observer through the stored application context, and saves the pair. Each observer's onChange
 * goes to notifyOnChanged, which calls the callback stored under the changed Uri.
 * setApplicationContext must be called before add or remove, because both use the stored context.
 * Callbacks are matched by hashCode.
 */
package com.samsung.android.support.senl.cm.base.framework.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsContentObserver {
    private static final String TAG = "SettingsContentObserver";
    /**
     * The singleton and the application context are static, so every caller shares one map and one
     * context.
     */
    private static SettingsContentObserver mInstance;
    private static Context mApplicationContext;

    public interface SettingsContentChangedCallback {
        void onChanged(boolean selfChange, Uri changedUri);
    }

    public interface Type {
        int SYSTEM = 0;
        int GLOBAL = 1;
    }

    /**
     * Holds at most one callback and observer pair per Uri. The concurrent map lets notification
     * iterate while other threads add or remove entries.
     */
    private ConcurrentHashMap<Uri, Pair<SettingsContentChangedCallback, ContentObserver>> mChangedCallbackList = new ConcurrentHashMap<>();

    public static synchronized SettingsContentObserver getInstance() {
        if (mInstance == null) {
            mInstance = new SettingsContentObserver();
        }
        return mInstance;
    }

    /**
     * Scans every entry instead of doing a direct lookup. changedUri must be non-null, because
     * equals is called on it.
     */
    private void notifyOnChanged(boolean selfChange, Uri changedUri) {
        LoggerBase.d(TAG, "notifyOnChanged selfChange/uri " + selfChange + "/" + changedUri);
        for (Map.Entry<Uri, Pair<SettingsContentChangedCallback, ContentObserver>> entry : mChangedCallbackList.entrySet()) {
            Uri key = entry.getKey();
            // Since the map holds one value per Uri, at most one callback runs for each change.
            if (key != null && changedUri.equals(key)) {
                Pair<SettingsContentChangedCallback, ContentObserver> callbackContentObserver = entry.getValue();
                SettingsContentChangedCallback callback = callbackContentObserver.first;
                if (callback != null) {
                    callback.onChanged(selfChange, changedUri);
                }
            }
        }
    }

    /**
     * Stored statically and used by add and remove to reach the content resolver. If it was never
     * set, those calls dereference null.
     */
    public static void setApplicationContext(Context context) {
        mApplicationContext = context;
    }

    /**
     * Register observer
     * @param callback {@link SettingsContentChangedCallback}
     * @param name the settings key
     * @param type {@link Type#SYSTEM} or {@link Type#GLOBAL}
     */
    public boolean addSettingsContentChangedCallback(SettingsContentChangedCallback callback, String name, int type) {
        LoggerBase.d(TAG, "addSettingsContentChangedCallback, callback/what : " + callback + "/" + name);

        // A null callback or an empty settings name is refused before anything is registered.
        if (callback == null || TextUtils.isEmpty(name)) {
            LoggerBase.d(TAG, "addSettingsContentChangedCallback, invalid arguments");
            return false;
        }

        // The duplicate check compares hash codes. A callback that is already stored under any Uri
        // is refused, so one callback observes a single setting. Two distinct callbacks with equal
        // hash codes also count as the same.
        for (Map.Entry<Uri, Pair<SettingsContentChangedCallback, ContentObserver>> entry : mChangedCallbackList.entrySet()) {
            Pair<SettingsContentChangedCallback, ContentObserver> callbackContentObserver = entry.getValue();
            if (callbackContentObserver == null) {
                continue;
            }
            int callbackHash = callbackContentObserver.first.hashCode();
            if (callbackHash == callback.hashCode()) {
                LoggerBase.d(TAG, "addSettingsContentChangedCallback, already added");
                return false;
            }
        }

        Uri uri = null;
        // Any type other than Type.SYSTEM (0) falls through to Global, so 1 and also 5 both
        // resolve a Global Uri.
        if (type == Type.SYSTEM) {
            uri = Settings.System.getUriFor(name);
        } else {
            uri = Settings.Global.getUriFor(name);
        }
        // new Handler() binds to the calling thread's Looper, so onChange runs on that thread.
        // Calling from a thread without a Looper throws.
        ContentObserver contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri changedUri) {
                notifyOnChanged(selfChange, changedUri);
            }
        };

        // With notifyForDescendants set to false, only changes to this exact Uri are delivered.
        mApplicationContext.getContentResolver().registerContentObserver(uri, false
                , contentObserver);

        // put replaces any pair already stored for the same Uri, for example a different callback
        // on the same setting. The replaced observer is then unregistered, so only the newest
        // observer for that Uri stays registered and only the newest callback is notified.
        Pair<SettingsContentChangedCallback, ContentObserver> previous = mChangedCallbackList.put(uri, new Pair<>(callback, contentObserver));
        if (previous != null && previous.second != null) {
            mApplicationContext.getContentResolver().unregisterContentObserver(previous.second);
        }
        return true;
    }

    /**
     * Finds the first entry whose callback has the same hashCode, unregisters its observer and
     * removes the entry. Returns false if nothing matches.
     */
    public boolean removeSettingsContentChangedCallback(SettingsContentChangedCallback callback) {
        LoggerBase.d(TAG, "removeSettingsContentChangedCallback, callback : " + callback);

        if (callback == null) {
            LoggerBase.d(TAG, "removeSettingsContentChangedCallback, invalid argument");
            return false;
        }

        for (Map.Entry<Uri, Pair<SettingsContentChangedCallback, ContentObserver>> entry : mChangedCallbackList.entrySet()) {
            Pair<SettingsContentChangedCallback, ContentObserver> callbackContentObserver = entry.getValue();
            if (callbackContentObserver == null) {
                continue;
            }
            int callbackHash = callbackContentObserver.first.hashCode();
            if (callbackHash == callback.hashCode()) {
                ContentObserver observer = callbackContentObserver.second;
                mApplicationContext.getContentResolver().unregisterContentObserver(observer);
                // Removing during iteration is allowed on a ConcurrentHashMap, and returning right
                // after it ends the scan.
                mChangedCallbackList.remove(entry.getKey());
                return true;
            }
        }
        return false;
    }
}
