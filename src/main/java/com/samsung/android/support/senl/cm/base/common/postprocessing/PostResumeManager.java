/*
 * Singleton that stores deferred Runnables in maps owned by caller-created Tokens, keyed by int
 * tags, and runs a token's whole map in one batch. Unlike PostLaunchManager there is no shared
 * base map. Every method touching a token is synchronized on the instance, so logic runs under
 * that lock.
 */
package com.samsung.android.support.senl.cm.base.common.postprocessing;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.HashMap;

public class PostResumeManager {
    private static final String TAG = "PostResumeManager";

    public static final int TAG_ACTIVITY_ON_RESUME = 1;
    public static final int TAG_PRESENTER_ON_RESUME = 2;

    public static final int TAG_ATTACH_PHONE_DRAWER_ON_RESUME = 101;
    public static final int TAG_ATTACH_TABLET_DRAWER_ON_RESUME = 102;
    private static PostResumeManager mInstance;

    /**
     * Each token keeps its own tag map, so batches for different callers never mix.
     */
    public static class Token {
        HashMap<Integer, Runnable> mListMap = new HashMap<>();
    }

    private PostResumeManager() {
    }

    /**
     * Lazily creates the single instance; the static lock keeps concurrent first calls from
     * creating two.
     */
    public static synchronized PostResumeManager getInstance() {
        if (mInstance == null) {
            mInstance = new PostResumeManager();
        }
        return mInstance;
    }

    /**
     * A null token drops the Runnable silently, and a repeated tag replaces the earlier one.
     */
    public synchronized void addLogic(Token token, int tag, Runnable runnable) {
        if (null != token) {
            token.mListMap.put(tag, runnable);
        }
    }

    public Token createToken() {
        return new Token();
    }

    /**
     * Runs every Runnable in the token, in no fixed order, then empties it. Runnables must not add
     * to or remove from this token while it runs, since the loop walks the live map.
     */
    public synchronized void executeNotesListLogics(Token token ) {
        if (null != token && !token.mListMap.isEmpty()) {
            LoggerBase.d(TAG, "executeNotesListLogics# NotesListMap : " + token.mListMap.keySet());
            for (Runnable r : token.mListMap.values()) {
                r.run();
            }
            // Clearing comes after the loop, so a Runnable that throws leaves every entry, run or
            // not, in the token.
            token.mListMap.clear();
        }
    }

    /**
     * False for a null token or a tag not present.
     */
    public synchronized boolean removeLogic(Token token, int tag) {
        if (null != token) {
            return (token.mListMap.remove(tag) != null);
        }
        return false;
    }

}
