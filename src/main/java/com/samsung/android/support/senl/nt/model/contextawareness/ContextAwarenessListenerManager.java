/*
 * Keeps keyed listeners and fans out context-awareness start and finish events to them. Most
 * finish results go out at once on the calling thread. Successful draw suggestions are debounced
 * instead: each goes to the front of a bounded, time-stamped list. If it follows the previous
 * entry within 300 ms, delivery is deferred 300 ms on a main-thread handler and dropped if a newer
 * result has taken the front slot. Start events go to one listener only.
 */
package com.samsung.android.support.senl.nt.model.contextawareness;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContextAwarenessListenerManager {

    private static final String TAG = CALogger.createTag(ContextAwarenessListenerManager.class.getSimpleName());
    /**
     * Upper bound on kept history; when an add pushes the size past 10, the oldest (last) entry is
     * evicted.
     */
    private static final int LIST_CAPACITY = 10;
    /**
     * Both the minimum gap for immediate delivery of a draw-suggestion result and the delay
     * applied to deferred ones.
     */
    private static final long SCHEDULING_INTERVAL_TIME = 300; // milliseconds
    private static final int MESSAGE_NOTIFY_FINISHED = 1;

    private static ContextAwarenessListenerManager sInstance;

    /**
     * Listeners keyed by caller key; the map does not define the order in which they are iterated.
     */
    private final ConcurrentHashMap<Integer, ContextAwarenessListener> mListenerMap = new ConcurrentHashMap<>();

    /**
     * Newest-first history of draw-suggestion results, each paired with its arrival time in
     * milliseconds.
     */
    private final List<Pair<Long, IContextAwarenessResult>> mSchedulingResultList =
            Collections.synchronizedList(new ArrayList<>());
    /**
     * Bound to the main looper, so deferred notifications run on the main thread.
     */
    private final MessageHandler mHandler = new MessageHandler(Looper.getMainLooper());

    private static class MessageHandler extends Handler {
        MessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MESSAGE_NOTIFY_FINISHED) {
                LoggerBase.d(TAG, "handleMessage MESSAGE_NOTIFY_FINISHED");
                // Only the current front entry is checked; msg.obj holds the hash of the entry
                // that was at the front when the message was posted.
                Pair<Long, IContextAwarenessResult> result = sInstance.mSchedulingResultList.get(0);
                IContextAwarenessResult param = result.second;
                int hashCode = (int) msg.obj;

                // If another result was added since, the hashes differ and nothing is delivered; a
                // matching entry is delivered and then removed from the history.
                if (hashCode == result.hashCode()) {
                    sInstance.notifyContextAwarenessFinishedImmediately(param);
                    sInstance.mSchedulingResultList.remove(result);
                }
            }
        }
    }

    private ContextAwarenessListenerManager() {
        //no-op
    }

    public static ContextAwarenessListenerManager getInstance() {
        synchronized (ContextAwarenessListenerManager.class) {
            if (sInstance == null) {
                sInstance = new ContextAwarenessListenerManager();
            }
            return sInstance;
        }
    }

    /**
     * Runs on whichever thread calls it: the notifier's thread on the immediate paths, the main
     * thread for deferred ones.
     */
    private void notifyContextAwarenessFinishedImmediately(@NonNull IContextAwarenessResult result) {
        LoggerBase.d(TAG, "notifyContextAwarenessFinishedImmediately");

        for (Map.Entry<Integer, ContextAwarenessListener> entry : mListenerMap.entrySet()) {
            ContextAwarenessListener listener = entry.getValue();
            if (listener != null) {
                listener.onContextAwarenessFinished(result);
            }
        }
    }

    private void notifyContextAwarenessFinishedScheduling(@NonNull IContextAwarenessResult result) {
        // The newest result goes to index 0, so index 1 holds the next most recent entry still
        // kept.
        mSchedulingResultList.add(0, new Pair<>(System.currentTimeMillis(), result));
        if (mSchedulingResultList.size() > LIST_CAPACITY) {
            mSchedulingResultList.remove(mSchedulingResultList.size() - 1);
        }

        Pair<Long, IContextAwarenessResult> first = mSchedulingResultList.get(0);
        IContextAwarenessResult firstParam = first.second;
        // With nothing to compare against, for the first entry or after the history has emptied,
        // the result is delivered at once.
        if (mSchedulingResultList.size() == 1) {
            notifyContextAwarenessFinishedImmediately(firstParam);
        } else {
            Pair<Long, IContextAwarenessResult> second = mSchedulingResultList.get(1);
            IContextAwarenessResult secondParam = second.second;

            // Results are compared only by the id of the first suggestion in each.
            String firstId = firstParam.getSuggestionInfoList().get(0).getId();
            String secondId = secondParam.getSuggestionInfoList().get(0).getId();
            long firstTime = first.first;
            long secondTime = second.first;
            LoggerBase.d(TAG, "notifyContextAwarenessFinishedScheduling first/second " + firstId + "(" + firstTime
                    + ")" + "/" + secondId + "(" + secondTime + ")");

            // A repeat of the same id removes the older entry, so later comparisons skip it.
            if (firstId.equals(secondId)) {
                mSchedulingResultList.remove(second);
            }

            // Example: results at t=1000 and t=1200 are 200 ms apart, under 300, so the newer one
            // is deferred by 300 ms; at t=1400 the gap would be 400 and it goes out now.
            if (firstTime - secondTime < SCHEDULING_INTERVAL_TIME) {
                Message msg = Message.obtain(mHandler, MESSAGE_NOTIFY_FINISHED, first.hashCode());
                // Cancelling any earlier pending deferral means a burst of close results yields
                // only the last one, 300 ms after it arrived.
                mHandler.removeMessages(MESSAGE_NOTIFY_FINISHED);
                mHandler.sendMessageDelayed(msg, SCHEDULING_INTERVAL_TIME);
            } else {
                notifyContextAwarenessFinishedImmediately(firstParam);
            }
        }
    }

    public void addListener(int key, ContextAwarenessListener listener) {
        // A key already in use keeps its original listener, and null listeners are ignored.
        if (listener != null && !mListenerMap.containsKey(key)) {
            mListenerMap.put(key, listener);
        }
    }

    public void removeListener(int key) {
        if (!mListenerMap.containsKey(key)) {
            return;
        }
        mListenerMap.remove(key);
    }

    public void notifyContextAwarenessFinished(@NonNull IContextAwarenessResult result) {
        LoggerBase.d(TAG, "notifyContextAwarenessFinished");

        // With no listeners nothing is recorded, so draw results arriving then never enter the
        // debounce history.
        if (mListenerMap.isEmpty()) {
            return;
        }

        // Only successful draw suggestions are debounced; every other request and response pair is
        // delivered at once on this thread.
        if (result.getRequest() == IContextAwarenessResult.Request.DRAW_SUGGESTION
                && result.getResponse() == IContextAwarenessResult.Response.DRAW_SUGGESTION_SUCCESS) {
            notifyContextAwarenessFinishedScheduling(result);
        } else {
            notifyContextAwarenessFinishedImmediately(result);
        }
    }

    public void notifyContextAwarenessStarted() {
        if (mListenerMap.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, ContextAwarenessListener> entry : mListenerMap.entrySet()) {
            ContextAwarenessListener listener = entry.getValue();
            if (listener != null) {
                listener.onContextAwarenessStarted();
                // Stops after the first listener reached, so only one listener, whichever the map
                // yields first, gets the start event.
                break;
            }
        }
    }
}
