/*
 * Singleton that collects deferred Runnables under int tags and runs them later in batches. A
 * shared base map holds logic not tied to any caller, while each Token from createToken holds its
 * own map. Within a map a tag holds one Runnable, so adding again replaces it. The execute methods
 * run logic while holding the instance lock, then drop the entries they ran.
 */
package com.samsung.android.support.senl.cm.base.common.postprocessing;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostLaunchManager {
    private static final String TAG = "PostLaunchManager";
    public static final int TAG_INIT_ACCESS_HANDLER = 1;
    public static final int TAG_MEMO_APPLICATION_BASE_SETUP = 2;
    public static final int TAG_MEMO_APPLICATION_SIDE_SETUP = 3;
    public static final int TAG_MEMO_APPLICATION_DB_RESTORE = 4;
    public static final int TAG_MEMO_APPLICATION_DB_DUPLICATE_CHECK = 5;
    public static final int TAG_CONTINUITY_SERVICE_RESISTER = 6;

    public static final int TAG_ATTACH_DRAWER = 102;
    public static final int TAG_UNBLOCK_TOUCH = 103;
    public static final int TAG_NETWORK_OPERATION = 104;
    public static final int TAG_NOTES_FRAGMENT_ACTIVITY_CREATED = 105;
    public static final int TAG_CONNECT_ADDONS = 108;
    public static final int TAG_COMPOSER_SETUP = 201;
    public static final int TAG_RESTORE_CACHE = 202;
    public static final int TAG_DOC_SCAN_CACHE_DELETE = 203;
    public static final int TAG_DOC_CONVERTER_CONFIGURATION = 204;

    public static final int TAG_SYNC_SETUP = 301;
    public static final int TAG_RECOGNIZER_SETUP = 302;
    public static final int TAG_SECURE_FOLDER_MOVE = 303;
    public static final int INTELLIGENCE_SEARCH_SETUP = 304;

    /**
     * Created lazily by getInstance and never reset.
     */
    private static PostLaunchManager mInstance;

    /**
     * Not final, because executeBaseLogics(List) may swap in a new map holding the tags it kept
     * back.
     */
    private HashMap<Integer, Runnable> mBaseMap = new HashMap<>();

    public static class Token {
        /**
         * Each Token owns its own map, so logic added to one token never runs through another.
         */
        HashMap<Integer, Runnable> mListMap = new HashMap<>();
    }

    private PostLaunchManager() {
    }

    /**
     * The static synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized PostLaunchManager getInstance() {
        if (mInstance == null) {
            mInstance = new PostLaunchManager();
        }
        return mInstance;
    }

    /**
     * A repeated tag replaces the earlier Runnable, and nothing runs until an execute method is
     * called.
     */
    public synchronized void addBaseLogic(int tag, Runnable runnable) {
        mBaseMap.put(tag, runnable);
    }

    /**
     * With a null token the Runnable is dropped silently and will never run.
     */
    public synchronized void addLogic(Token token, int tag, Runnable runnable) {
        if (null != token) {
            token.mListMap.put(tag, runnable);
        }
    }

    /**
     * Not synchronized since it only allocates. Each token starts empty.
     */
    public Token createToken() {
        return new Token();
    }

    /**
     * A tag with no logic does nothing. If the Runnable throws, the remove is skipped and the
     * entry stays for a later run.
     */
    public synchronized void executeBaseLogic(int tag) {
        Runnable runnable = mBaseMap.get(tag);
        if (null != runnable) {
            LoggerBase.d(TAG, "executeBaseLogic# BaseMap TAG : " + tag);
            runnable.run();
            mBaseMap.remove(tag);
        }
    }

    public synchronized void executeBaseLogics() {
        if (mBaseMap.isEmpty()) {
            return;
        }
        // Runs from a snapshot of the values, so logic that changes mBaseMap mid-loop does not
        // break iteration. The membership check compares Runnables, not tags, so one instance
        // stored under two tags runs twice.
        ArrayList<Runnable> list = new ArrayList<>(mBaseMap.values());

        int size = list.size();
        for (int i = 0; i < size; i++) {
            Runnable runnable = list.get(i);

            // A previously run logic may have removed this one from the map
            if (mBaseMap.values().contains(runnable)) {
                runnable.run();
            }
        }
        LoggerBase.d(TAG, "executeBaseLogics# BaseMap TAG : " + mBaseMap.keySet());
        // The final clear also drops any logic that Runnables added to the map during this pass.
        mBaseMap.clear();
    }

    // Runs every base logic except those whose tags are listed, which are kept for later
    public synchronized void executeBaseLogics(List<Integer> tags) {
        if (mBaseMap.isEmpty()) {
            return;
        }
        // Example: with tags 1, 2 and 3 stored and tags = [2], the logic under 1 and 3 runs, and
        // only tag 2 survives, in the new map.
        HashMap<Integer, Runnable> holdTarget = new HashMap<>();
        // Iterating a copy lets running logic change mBaseMap without a
        // ConcurrentModificationException.
        for (Map.Entry<Integer, Runnable> entry : new HashMap<>(mBaseMap).entrySet()) {
            Integer key = entry.getKey();
            // Held tags are copied aside and do not run.
            if (tags.contains(key)) {
                holdTarget.put(key, entry.getValue());
            } else if (mBaseMap.values().contains(entry.getValue())) {
                // A previously run logic may have removed this one from the map
                entry.getValue().run();

                LoggerBase.d(TAG, "executeBaseLogics# entry.getKey : " + entry.getKey());
            }
        }
        // Clearing before the swap discards logic added during the loop. Held logic survives only
        // through holdTarget.
        mBaseMap.clear();
        // When nothing was held, the now empty map stays in use.
        if (!holdTarget.isEmpty()) {
            mBaseMap = holdTarget;
        }
    }

    /**
     * Runs all base logic first, then the token's logic, each from a snapshot and each cleared
     * afterwards.
     */
    public synchronized void executeLogics(Token token) {
        if (!mBaseMap.isEmpty()) {
            ArrayList<Runnable> list = new ArrayList<>(mBaseMap.values());

            int size = list.size();
            for (int i = 0; i < size; i++) {
                Runnable runnable = list.get(i);

                if (mBaseMap.values().contains(runnable)) {
                    runnable.run();
                }
            }
            LoggerBase.d(TAG, "executeLogics# BaseMap TAG : " + mBaseMap.keySet());
            mBaseMap.clear();
        }

        // A null or empty token skips this part, so base logic alone still runs.
        if (null != token && !token.mListMap.isEmpty()) {

            ArrayList<Runnable> list = new ArrayList<>(token.mListMap.values());

            int size = list.size();
            for (int i = 0; i < size; i++) {
                Runnable runnable = list.get(i);

                // Token logic that an earlier Runnable removed through removeLogic is skipped.
                if (token.mListMap.values().contains(runnable)) {
                    runnable.run();
                }
            }
            LoggerBase.d(TAG, "executeLogics# NotesListMap TAG : " + token.mListMap.keySet());
            // After clearing, the token is empty and can take new addLogic calls.
            token.mListMap.clear();
        }
    }

    /**
     * Checks the base map only. Token logic is not seen here.
     */
    public synchronized boolean hasBaseLogic(int tag) {
        return mBaseMap.containsKey(tag);
    }

    /**
     * True when either the base map or the token's map has the tag.
     */
    public synchronized boolean hasLogic(Token token, int tag) {
        return mBaseMap.containsKey(tag) || (null != token && token.mListMap.containsKey(tag));
    }

    /**
     * Removes only from the token's map, since base logic cannot be removed by tag. Returns false
     * for a null token or an absent tag.
     */
    public synchronized boolean removeLogic(Token token, int tag) {
        if (null != token) {
            return (token.mListMap.remove(tag) != null);
        }
        return false;
    }

}
