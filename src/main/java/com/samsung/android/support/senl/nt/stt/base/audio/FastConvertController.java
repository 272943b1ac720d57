/*
 * Singleton that queues speech-to-text conversions by session id and runs up to three at a time,
 * each through a per-session FastConvertWorker. addFastConvertItem records an item in the map and
 * either starts a worker (PREPARING) or appends the id to a FIFO pending queue (WAITING). Workers
 * report back through the FastConvertStateListener methods; the controller updates the item and
 * relays every event to its registered view listeners. A CONVERT_DONE or CONVERT_ERROR state frees
 * a slot through handleNextItem, which starts the next queued id. Items stay in the map after
 * finishing until removeConvertItem, and membership alone drives isConverting and isConvertDone.
 */
package com.samsung.android.support.senl.nt.stt.base.audio;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.stt.base.model.SpenVoiceTextDataReader;
import com.samsung.android.support.senl.nt.stt.base.model.SpenVoiceTextDataReaderCache;
import com.samsung.android.support.senl.nt.stt.common.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class FastConvertController implements FastConvertStateListener {

    private static final String TAG = "FastConvertController";
    /**
     * Cap on concurrently started conversions, compared against mConvertingThreadCount before each
     * start.
     */
    private static final int MAX_CONVERTING_THREAD = 3;
    /**
     * isMaxPollSizeReached compares running plus queued sessions against this total.
     */
    private static final int MAX_WAITING_POLL_SIZE = 10;
    private static FastConvertController mInstance;

    /**
     * FIFO of session ids in WAITING state; created lazily on the first accepted add, so it is
     * null until then.
     */
    private LinkedList<String> mPendingFastConvertSessionIds = null;
    /**
     * Keyed by session id; an entry persists through DONE or ERROR until removeConvertItem, which
     * blocks re-adding the same id.
     */
    private ConcurrentHashMap<String, FastConvertItem> mFastConvertList = new ConcurrentHashMap<>();
    /**
     * Incremented after each worker start and decremented, never below zero, in handleNextItem.
     */
    private int mConvertingThreadCount = 0;
    private final ArrayList<FastConvertViewChangedListener> mListeners = new ArrayList<>();

    /**
     * Shared across all sessions, so it holds the most recent state from any session; -1 until the
     * first update.
     */
    private int mCurrentFastConvertState = -1;
    private Locale mConvertLocale = null;
    private boolean mIsEnableAutoDetect = false;

    /**
     * Per-session record; convertingPercent starts at 0 and only changes through onUpdateProgress.
     */
    public static class FastConvertItem {
        private String sessionId;
        private String filePath;
        private int convertingPercent;
        private int convertState;

        public FastConvertItem(String sessionId, String filePath, int convertState) {
            this.filePath = filePath;
            this.convertState = convertState;
            this.sessionId = sessionId;
            this.convertingPercent = 0;
        }

        public int getConvertState() {
            return convertState;
        }

        public int getConvertingPercent() {
            return convertingPercent;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setConvertState(int convertState) {
            this.convertState = convertState;
        }

        public void setConvertingPercent(int convertingPercent) {
            this.convertingPercent = convertingPercent;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    public interface FastConvertViewChangedListener {
        void notifyFastConvertStatusChanged(String sessionId, int status, @Nullable String errorMsg, int errorCode);

        void notifyFastConvertProgressUpdated(String sessionId, int percent);

        void onLocaleChanged(String sessionId, Locale currentLocale);

        void onNoLangPackInstalled(String sessionId, Locale currentLocale);
    }

    private FastConvertController() {
        Logger.i(TAG, "count " + mConvertingThreadCount);
        mConvertingThreadCount = 0;
    }

    /**
     * The controller registers as the worker's listener before starting, so the worker's callbacks
     * reach updateState and onUpdateProgress. The auto-detect flag and locale are read at start
     * time; later setter calls affect only later starts.
     */
    private void startFastConvert(String sessionId, String filePath) {
        Logger.i(TAG, "startFastConvert: " + sessionId + " " + mConvertingThreadCount);
        FastConvertWorker.getInstance(sessionId).registerListener(this);
        FastConvertWorker.getInstance(sessionId).startConvert(BaseUtils.getApplicationContext(),
                filePath, mIsEnableAutoDetect, mConvertLocale);
        mConvertingThreadCount++;
    }

    /**
     * Returns true only when a new session is accepted, whether started or queued. It returns
     * false when the cached reader already has both texts and times and reConvert is false, when
     * the session id is null, or when the id is already in the map.
     */
    public boolean addFastConvertItem(SpenVoiceData data, boolean reConvert) {
        SpenVoiceTextDataReader voiceDataReader = SpenVoiceTextDataReaderCache.getInstance().get(data);
        String[] texts = voiceDataReader.getVoiceTexts();
        int[] times = voiceDataReader.getVoiceTimes();

        if (texts != null && times != null && !reConvert) {
            // text is already exist
            Logger.i(TAG, "addFastConvertItem: the item " + data.getName() + " is converted");
            return false;
        }

        if (mFastConvertList == null) {
            mFastConvertList = new ConcurrentHashMap<>();
        }

        String sessionId = ConvertUtils.getSessionID(data);
        String path = data.getAttachedFile();
        if (sessionId == null) {
            Logger.i(TAG, "addFastConvertItem: sessionID null " + mConvertingThreadCount);
        } else if (!mFastConvertList.containsKey(sessionId)) {
            Logger.i(TAG, "addFastConvertItem: " + sessionId + " currentThreadCount "
                    + mConvertingThreadCount);
            if (mPendingFastConvertSessionIds == null) {
                mPendingFastConvertSessionIds = new LinkedList<>();
            }
            // E.g. with two running, the item starts and the count becomes 3; the next add sees 3
            // and is queued instead.
            if (mConvertingThreadCount < MAX_CONVERTING_THREAD) {
                mFastConvertList.putIfAbsent(sessionId,
                        new FastConvertItem(sessionId, path, FastConvertState.PREPARING));
                // Notify UI that fast convert is prepared
                notifyObservers(sessionId, FastConvertState.PREPARING, null, -1);
                mCurrentFastConvertState = FastConvertState.PREPARING;
                startFastConvert(sessionId, path);
            } else {
                mFastConvertList.putIfAbsent(sessionId,
                        new FastConvertItem(sessionId, path, FastConvertState.WAITING));
                mPendingFastConvertSessionIds.add(sessionId);
                // Notify UI that fast convert is waiting
                notifyObservers(sessionId, FastConvertState.WAITING, null, -1);
            }
            return true;
        } else {
            Logger.i(TAG, "addFastConvertItem: " + sessionId + " already added" + " " + "-" +
                    " currentThreadCount " + mConvertingThreadCount);
        }
        return false;
    }

    @Override
    public void onLocaleChanged(String sessionId, Locale experimentalLocale) {
        Logger.i(TAG, "onLocaleChanged: " + sessionId + " locale "
                + experimentalLocale.toLanguageTag());

        if (mFastConvertList != null && mFastConvertList.get(sessionId) != null &&
                !mFastConvertList.isEmpty()) {
            for (FastConvertViewChangedListener listener : mListeners) {
                if (listener != null) {
                    listener.onLocaleChanged(sessionId, experimentalLocale);
                }
            }
        } else {
            Logger.e(TAG, "list doesn't contain " + sessionId);
        }
    }

    @Override
    public void onNoLangPackInstalled(String sessionId, Locale currentLocale) {
        Logger.i(TAG, "onNoLangPackInstalled: " + sessionId + " locale " + currentLocale.toLanguageTag());
        if (mFastConvertList != null && mFastConvertList.get(sessionId) != null &&
                !mFastConvertList.isEmpty()) {
            for (FastConvertViewChangedListener listener : mListeners) {
                if (listener != null) {
                    listener.onNoLangPackInstalled(sessionId, currentLocale);
                }
            }
        } else {
            Logger.e(TAG, "list doesn't contain " + sessionId);
        }
    }

    @Override
    public void updateState(String sessionId, int state, @Nullable String error, int resultCode) {
        Logger.i(TAG, "updateState: " + sessionId + " state: " + state + " error: " + error);
        if (mFastConvertList != null && mFastConvertList.get(sessionId) != null &&
                !mFastConvertList.isEmpty()) {
            mFastConvertList.get(sessionId).setConvertState(state);
            notifyObservers(sessionId, state, error, resultCode);
            mCurrentFastConvertState = state;

            if (state == FastConvertState.CONVERT_DONE || state == FastConvertState.CONVERT_ERROR) {
                handleNextItem();
            }
        } else {
            Logger.e(TAG, "list doesn't contain " + sessionId);
        }
    }

    /**
     * Matches by equals(); a null listener is never reported as contained.
     */
    private boolean containsListener(FastConvertViewChangedListener listener) {
        if (listener == null) {
            return false;
        }
        for (FastConvertViewChangedListener fastConvertViewChangedListener : mListeners) {
            if (listener.equals(fastConvertViewChangedListener)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only this accessor is synchronized; the controller's other methods take no lock.
     */
    public static synchronized FastConvertController getInstance() {
        if (mInstance == null) {
            mInstance = new FastConvertController();
        }
        return mInstance;
    }

    /**
     * Releases one slot, then starts at most one queued session if the count is below the cap.
     * E.g. count 3 with pending [s4]: a finish drops it to 2, s4 is polled and started, and the
     * count is back at 3. A polled id with no map entry is dropped without starting. Returns true
     * only when there was nothing queued.
     */
    private boolean handleNextItem() {
        Logger.i(TAG, "handleNextItem");
        if (--mConvertingThreadCount < 0) {
            mConvertingThreadCount = 0;
        }
        if (mPendingFastConvertSessionIds == null || mPendingFastConvertSessionIds.isEmpty()) {
            return true;
        }
        if (mConvertingThreadCount < MAX_CONVERTING_THREAD) {
            String sessionId = mPendingFastConvertSessionIds.poll();
            if (sessionId != null) {
                FastConvertItem item = mFastConvertList.get(sessionId);
                if (item != null) {
                    // Notify UI that fast convert is prepared
                    notifyObservers(sessionId, FastConvertState.PREPARING, null, -1);
                    mCurrentFastConvertState = FastConvertState.PREPARING;
                    mFastConvertList.get(sessionId).setConvertState(FastConvertState.PREPARING);
                    startFastConvert(sessionId, item.getFilePath());
                }
            }
        }
        return false;
    }

    /**
     * Removes every entry equal to the listener, not just the first.
     */
    private void removeListener(FastConvertViewChangedListener listener) {
        if (listener == null) {
            return;
        }
        final Iterator<FastConvertViewChangedListener> iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(listener)) {
                iterator.remove();
            }
        }
    }

    private void unregisterAllListener() {
        mListeners.clear();
    }

    /**
     * A still-queued id has no worker yet, so taking it off the queue is enough. Otherwise the
     * session's worker is cancelled and a slot is released. The map entry is kept in both cases.
     */
    public void cancelFastConvert(String sessionId) {
        Logger.i(TAG, "cancelFastConvert " + sessionId);
        if (mPendingFastConvertSessionIds != null && mPendingFastConvertSessionIds.remove(sessionId)) {
            return;
        }
        FastConvertWorker.getInstance(sessionId).cancelConvert();
        handleNextItem();
    }

    /**
     * 0 for a null or unknown id; otherwise the last percent the worker reported.
     */
    public int getConvertingPercent(String sessionId) {
        if (sessionId == null) {
            return 0;
        }
        FastConvertItem item = mFastConvertList.get(sessionId);
        if (item == null) {
            return 0;
        }
        return item.getConvertingPercent();
    }

    public int getCurrentFastConvertState() {
        return mCurrentFastConvertState;
    }

    public ConcurrentHashMap<String, FastConvertItem> getFastConvertList() {
        return mFastConvertList;
    }

    /**
     * Delegates to the worker obtained for that session id.
     */
    public FastConvertResultData getFastConvertResultData(String sessionId) {
        return FastConvertWorker.getInstance(sessionId).getFastConvertResultData();
    }

    /**
     * True only when the map is empty, so finished items count as pending until they are removed.
     */
    public boolean isConvertDone() {
        return mFastConvertList.isEmpty();
    }

    /**
     * True for any item in the map, whatever its state, including WAITING, CONVERT_DONE and
     * CONVERT_ERROR.
     */
    public boolean isConverting(String sessionId) {
        if (sessionId == null) {
            return false;
        }

        FastConvertItem item = mFastConvertList.get(sessionId);
        return item != null;
    }

    /**
     * E.g. 3 running and 7 queued gives 10, which reaches the limit. False before any add has
     * created the queue.
     */
    public boolean isMaxPollSizeReached() {
        if (mPendingFastConvertSessionIds != null) {
            int availablePollSize =
                    mConvertingThreadCount + mPendingFastConvertSessionIds.size();
            return availablePollSize >= MAX_WAITING_POLL_SIZE;
        }
        return false;
    }

    public void notifyObservers(String sessionId, int status, @Nullable String errorMsg, int resultCode) {
        for (FastConvertViewChangedListener listener : mListeners) {
            if (listener != null) {
                listener.notifyFastConvertStatusChanged(sessionId, status, errorMsg, resultCode);
            }
        }
    }

    @Override
    public void onUpdateProgress(String sessionId, int percent) {
        Logger.d(TAG, "onUpdateProgress: " + sessionId + " percent: " + percent);
        if (mFastConvertList == null) {
            Logger.e(TAG, "mFastConvertList null");
            return;
        }
        FastConvertItem item = mFastConvertList.get(sessionId);

        if (item == null || mFastConvertList.isEmpty()) {
            Logger.e(TAG, "list doesn't contain " + sessionId);
            return;
        }

        item.setConvertingPercent(percent);
        for (FastConvertViewChangedListener listener : mListeners) {
            if (listener != null) {
                listener.notifyFastConvertProgressUpdated(sessionId, percent);
            }
        }
    }

    /**
     * Null is ignored; a listener equal to one already registered is not added twice.
     */
    public final void registerListener(FastConvertViewChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (containsListener(listener)) {
            Logger.d(TAG, "registerListener " + "containsListener " + listener.hashCode());
        } else {
            Logger.d(TAG, "registerListener " + listener.hashCode());
            mListeners.add(listener);
        }
    }

    /**
     * Only the map entry goes; the pending queue and any worker are untouched. Afterwards the same
     * id can be added again.
     */
    public void removeConvertItem(String currentSessionID) {
        if (currentSessionID == null) {
            return;
        }

        FastConvertItem item = mFastConvertList.get(currentSessionID);
        if (item != null) {
            mFastConvertList.remove(currentSessionID);
        }
    }

    /**
     * Zeroes the running count without touching workers or the queue; later adds compare against
     * zero.
     */
    public void resetThreadCount() {
        mConvertingThreadCount = 0;
    }

    /**
     * Takes effect on the next startFastConvert, not on conversions already running.
     */
    public void setConvertLocale(Locale experimentalLocale) {
        mConvertLocale = experimentalLocale;
    }

    public void setCurrentFastConvertState(int state) {
        mCurrentFastConvertState = state;
    }

    public void setEnableAutoDetect(boolean isEnableAutoDetect) {
        mIsEnableAutoDetect = isEnableAutoDetect;
    }

    /**
     * A null listener is never contained, so nothing happens.
     */
    public final void unregisterListener(FastConvertViewChangedListener listener) {
        if (containsListener(listener)) {
            removeListener(listener);
        }
    }
}
