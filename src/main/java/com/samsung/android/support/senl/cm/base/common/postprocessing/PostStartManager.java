/*
 * Singleton that stores start-time Runnables in per-Token maps keyed by int tags and runs a
 * token's map in one batch when asked. Tokens come from createToken and are kept by the caller;
 * the manager keeps no map of its own.
 */
package com.samsung.android.support.senl.cm.base.common.postprocessing;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.HashMap;

public class PostStartManager {

    private static final String TAG = "PostStartManager";

    public static final int TAG_ON_START = 1;
    public static final int TAG_POST_LAUNCH = 2;

    private static PostStartManager mInstance;

    public static class Token {
        HashMap<Integer, Runnable> mListMap = new HashMap<>();
    }


    private PostStartManager() {
    }

    /**
     * Lazily creates the instance, guarded by the class lock.
     */
    public static synchronized PostStartManager getInstance() {
        if (mInstance == null) {
            mInstance = new PostStartManager();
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
     * Runs all of the token's Runnables under the instance lock, in no fixed order. They must not
     * change this token's map during the loop, since it walks the live values.
     */
    public synchronized void executeNotesListLogics(Token token) {
        if (null != token && !token.mListMap.isEmpty()) {
            LoggerBase.d(TAG, "executeNotesListLogics# NotesListMap : " + token.mListMap.keySet());
            for (Runnable r : token.mListMap.values()) {
                r.run();
            }
            // Clearing only after the loop means a throwing Runnable leaves all entries in place.
            token.mListMap.clear();
        }
    }

    /**
     * False when the token is null or the tag was never added.
     */
    public synchronized boolean removeLogic(Token token, int tag) {
        if (null != token) {
            return (token.mListMap.remove(tag) != null);
        }
        return false;
    }
}
