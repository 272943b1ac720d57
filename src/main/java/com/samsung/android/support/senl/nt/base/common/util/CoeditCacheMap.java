/*
 * Holds per-note stroke state keyed by UUID: two string maps, one of downloaded and one of
 * not-yet-downloaded strokes, plus restored and released flags. getNoteInfo creates a NoteInfo on
 * the first request for a key, and every later caller shares that instance until release removes
 * it. Each stroke map is a ConcurrentHashMap with its own lock object. Puts and entry walks run
 * under that lock, so no put interleaves with a walk. Clear, remove, contains and size go through
 * the getters, which hold the lock only while returning the map.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches per-note stroke download state, keyed by note UUID.
 */
public class CoeditCacheMap {
    /**
     * This interface is for handling entry.
     */
    public interface MapContract {
        /**
         * Override this interface for handling entry values.
         */
        void getEntry(String key, String value);
    }

    /**
     * This class is for handling note information.
     */
    public static class NoteInfo {
        private final Map<String, String> mUndownloadedStroke;
        private final Map<String, String> mDownloadedStroke;

        /** Guards mUndownloadedStroke. */
        private final Object mUndownloadedStrokeLock;
        /** Guards mDownloadedStroke. */
        private final Object mDownloadedStrokeLock;

        /**
         * These flags are set and read only through their setters and getters; nothing in the
         * class changes them after construction.
         */
        private boolean mIsRestored;
        private boolean mIsReleased;

        private final String mUuid;

        public NoteInfo(String uuid) {
            mUndownloadedStroke = new ConcurrentHashMap<>();
            mDownloadedStroke = new ConcurrentHashMap<>();

            mUndownloadedStrokeLock = new Object();
            mDownloadedStrokeLock = new Object();

            mIsRestored = false;
            mIsReleased = false;

            mUuid = uuid;
        }

        public void clearDownloadedStroke() {
            getDownloadedStroke().clear();
        }

        public void clearUndownloadedStroke() {
            getUndownloadedStroke().clear();
        }

        public boolean containsDownloadedStrokeKey(String key) {
            return getDownloadedStroke().containsKey(key);
        }

        /**
         * The lock is released as soon as the map is returned, so operations on the returned map
         * are not serialized with the puts and walks.
         */
        public Map<String, String> getDownloadedStroke() {
            synchronized (mDownloadedStrokeLock) {
                return mDownloadedStroke;
            }
        }

        /**
         * Calls mapContract once per entry while holding the lock, so a put from another thread
         * waits until the walk ends. The callback may itself call a put on the same thread,
         * because Java monitors are reentrant.
         */
        public void getDownloadedStrokeEntrySet(MapContract mapContract) {
            synchronized (mDownloadedStrokeLock) {
                for (Map.Entry<String, String> entry : mDownloadedStroke.entrySet()) {
                    mapContract.getEntry(entry.getKey(), entry.getValue());
                }
            }
        }

        public int getDownloadedStrokeSize() {
            return getDownloadedStroke().size();
        }

        public Map<String, String> getUndownloadedStroke() {
            synchronized (mUndownloadedStrokeLock) {
                return mUndownloadedStroke;
            }
        }

        public void getUndownloadedStrokeEntrySet(MapContract mapContract) {
            synchronized (mUndownloadedStrokeLock) {
                for (Map.Entry<String, String> entry : mUndownloadedStroke.entrySet()) {
                    mapContract.getEntry(entry.getKey(), entry.getValue());
                }
            }
        }

        public int getUndownloadedStrokeSize() {
            return getUndownloadedStroke().size();
        }

        public String getUuid() {
            return mUuid;
        }

        public boolean isReleased() {
            return mIsReleased;
        }

        public boolean isRestored() {
            return mIsRestored;
        }

        /**
         * Skips the write and returns false only when the stored value is non-empty and equals
         * value; otherwise it stores value and returns true. Example: stored "a" and put "a" gives
         * false, while stored "" and put "" gives true. A null key or value makes the
         * ConcurrentHashMap throw.
         */
        public boolean putDownloadedStroke(String key, String value) {
            synchronized (mDownloadedStrokeLock) {
                final String oldValue = mDownloadedStroke.get(key);
                if (!TextUtils.isEmpty(oldValue) && oldValue.equals(value)) {
                    return false;
                } else {
                    mDownloadedStroke.put(key, value);
                    return true;
                }
            }
        }

        /**
         * Applies the same duplicate check as putDownloadedStroke but does not report whether it
         * wrote.
         */
        public void putUndownloadedStroke(String key, String value) {
            synchronized (mUndownloadedStrokeLock) {
                final String oldValue = mUndownloadedStroke.get(key);
                if (!TextUtils.isEmpty(oldValue) && oldValue.equals(value)) {
                    return;
                }

                mUndownloadedStroke.put(key, value);
            }
        }

        public void removeDownloadedStroke(String key) {
            getDownloadedStroke().remove(key);
        }

        public void removeUndownloadedStroke(String key) {
            getUndownloadedStroke().remove(key);
        }

        public void setReleased(boolean released) {
            mIsReleased = released;
        }

        public void setRestored(boolean restored) {
            mIsRestored = restored;
        }
    }

    /** uUid/NoteInfo */
    private static final Map<String, NoteInfo> mNoteInfoMap = new HashMap<>();

    /**
     * Get a note information.
     */
    public static synchronized NoteInfo getNoteInfo(String key) {
        // The class lock makes check and insert one step, so two threads asking for a new key get
        // the same instance. A null key is accepted by this HashMap.
        if (!mNoteInfoMap.containsKey(key)) {
            NoteInfo value = new NoteInfo(key);
            mNoteInfoMap.put(key, value);
        }
        return mNoteInfoMap.get(key);
    }

    /**
     * Release a note information.
     */
    public static synchronized void release(String key) {
        // Only the registry entry is dropped, and code already holding the old NoteInfo keeps
        // using it. The next getNoteInfo for the key creates a fresh instance with empty maps and
        // both flags false.
        mNoteInfoMap.remove(key);
    }
}
