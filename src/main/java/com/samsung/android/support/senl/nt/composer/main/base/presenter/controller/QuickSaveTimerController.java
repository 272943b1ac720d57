/*
 * Schedules a one-shot callback on the main looper after a quiet period: 10 s while the auto-save
 * option is on, 3 min otherwise. Each reset restarts the period. When the message fires,
 * TimeHandler calls the listener only if the handler lock is off, no tag lock is held and the
 * grace window after the last unlock has passed; otherwise it re-posts itself. Tag locks live in a
 * static map shared by every controller instance, so cancel on one instance also clears tags set
 * through another. Empty overrides every public instance method with a no-op.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class QuickSaveTimerController {
    private static final String TAG = Logger.createTag("QuickSaveTimerController");

    private static final int MSG_ID_ON_TIME = 0x000000;

    /**
     * Default grace window after unLock(String). It is also the retry interval while locked, until
     * unLock passes a different delay.
     */
    private static final long TIME_DELAY_DURATION = 10000L;

    private static final long TIME_DURATION = 10000L;
    private static final long TIME_LONG_DURATION = 180000;
    /**
     * Any entry here blocks firing. The stored value is the lock time in ms and is read only for
     * logging.
     */
    private static final ConcurrentHashMap<Tag, Long> mLockTagMap = new ConcurrentHashMap<>();
    /**
     * SimpleDateFormat is not thread-safe, so getFormatString formats inside a block synchronized
     * on this shared instance.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

    private final TimeHandler mTimeHandler;
    private OnTimeListener mTimeListener;
    private boolean mIsAutoSaveOptionEnabled;

    public static class TimeHandler extends Handler {

        private static final String TAG = Logger.createTag(QuickSaveTimerController.class.getSimpleName() + "$" + TimeHandler.class.getSimpleName());
        private final AtomicBoolean mIsLock = new AtomicBoolean(false);

        /**
         * Starting at 0 means no grace window is open before the first unLock, because the current
         * time is far past 0 + delay.
         */
        private long mLastUnLockTime = 0L;
        private long timeUnlockDelay = TIME_DELAY_DURATION;

        public TimeHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_ON_TIME:
                    Object obj = msg.obj;
                    if (obj == null || !(obj instanceof OnTimeListener)) {
                        return;
                    }
                    // Both lock kinds must be clear. The handler lock comes from lock(String) and
                    // tag locks come from lock(Tag).
                    if (!mIsLock.get() && QuickSaveTimerController.getLockTagMap().isEmpty()) {
                        long curTime = System.currentTimeMillis();
                        // For example, an unlock at t=1000 with a 10000 ms delay and a message
                        // arriving at t=4000 gives a re-post after 7000 ms, firing at t=11000 if
                        // still unlocked.
                        if (curTime < mLastUnLockTime + timeUnlockDelay) {
                            long delayedTime = (mLastUnLockTime + timeUnlockDelay) - curTime;
                            LoggerBase.i(TAG, "handleMessage, sendMessageDelayed, delayedTime: " + delayedTime);
                            sendMessageDelayed(obtainMessage(MSG_ID_ON_TIME, msg.obj), delayedTime);
                            return;
                        }
                        LoggerBase.d(TAG, "handleMessage, onTime");
                        ((OnTimeListener) msg.obj).onTime();
                        return;
                    }
                    // While locked, the message keeps polling at this interval until both locks
                    // clear or removeMessages drops it.
                    LoggerBase.i(TAG, "handleMessage, in lock state, sendMessageDelayed, delayedTime: " + timeUnlockDelay);
                    sendMessageDelayed(obtainMessage(MSG_ID_ON_TIME, msg.obj), timeUnlockDelay);
                    break;
            }
        }

        public void lock() {
            if (!mIsLock.get()) {
                LoggerBase.i(TAG, "timer lock");
                mIsLock.set(true);
            }
        }

        /**
         * The time and delay are recorded even when already unlocked, so every call opens a new
         * grace window.
         */
        public void unLock(long timeUnlockDelay) {
            mLastUnLockTime = System.currentTimeMillis();
            this.timeUnlockDelay = timeUnlockDelay;
            if (mIsLock.get()) {
                mIsLock.set(false);
                LoggerBase.i(TAG, "timer unLock, TIME_LOCK_DELAYED: " + this.timeUnlockDelay + ", mLastUnLockTime: " + formatTime(mLastUnLockTime));
            }
        }
    }

    public interface OnTimeListener {
        void onTime();
    }

    public enum Tag {
        Default,
        OnDragAndDrop
    }

    /*========================================
       Create
    =========================================*/

    public QuickSaveTimerController() {
        mIsAutoSaveOptionEnabled = true;
        // The main looper is used, so onTime runs on the main thread whatever thread calls reset.
        mTimeHandler = new TimeHandler(Looper.getMainLooper());
    }

    /*========================================
       Operation
    =========================================*/

    public void cancel(@Nullable String message) {
        ComposerLogger.logMessage("cancel, message: ", message, TAG);
        // Clearing the listener makes later reset calls return early until setTimeListener
        // supplies a new one. Clearing the static tag map drops tag locks from all instances.
        mTimeHandler.removeMessages(MSG_ID_ON_TIME);
        mTimeListener = null;
        mLockTagMap.clear();
    }

    public void pause(@Nullable String message) {
        ComposerLogger.logMessage("pause, message: ", message, TAG);
        // Unlike cancel, this keeps the listener and tag locks, so the next reset resumes the
        // timer.
        mTimeHandler.removeMessages(MSG_ID_ON_TIME);
    }

    public void reset(@Nullable String message) {
        if (!TextUtils.isEmpty(message)) {
            ComposerLogger.logMessage("timer reset, message: ", message, TAG);
        }

        if (mTimeListener == null) {
            LoggerBase.w(TAG, "reset, time listener is null.");
            return;
        }
        // Dropping the pending message first keeps at most one firing queued, so each reset pushes
        // the callback back by a full period.
        mTimeHandler.removeMessages(MSG_ID_ON_TIME);
        Message msg = mTimeHandler.obtainMessage(MSG_ID_ON_TIME, mTimeListener);
        if (mIsAutoSaveOptionEnabled) {
            // Call after 10 sec.
            mTimeHandler.sendMessageDelayed(msg, TIME_DURATION);
        } else {
            // Call after 3 min.
            mTimeHandler.sendMessageDelayed(msg, TIME_LONG_DURATION);
        }
    }

    public void lock(@Nullable String message) {
        ComposerLogger.logLockMessage("lock, message: ", message, TAG);
        mTimeHandler.lock();
    }

    public void lock(Tag tag) {
        LoggerBase.d(TAG, "lock, tag: " + tag);
        // The map holds one entry per tag. Locking a tag again only overwrites its timestamp, and
        // a single unLock(tag) releases it.
        mLockTagMap.put(tag, System.currentTimeMillis());
    }

    public void unLock(long timeUnlockDelay, @Nullable String message) {
        LoggerBase.d(TAG, "unLock, delayTime: " + timeUnlockDelay + ", message: " + message);
        mTimeHandler.unLock(timeUnlockDelay);
    }

    public void unLock(@Nullable String message) {
        unLock(TIME_DELAY_DURATION, message);
    }

    public void unLock(Tag tag) {
        // Releasing a tag does not open a grace window; only unLock(long, String) does that.
        if (mLockTagMap.containsKey(tag)) {
            LoggerBase.d(TAG, "unLock, tag: " + tag + ", LockTime: " + formatTime(mLockTagMap.get(tag)) + ", mLockTagMap: " + mLockTagMap.size());
            mLockTagMap.remove(tag);
        } else {
            LoggerBase.d(TAG, "unLock, There is no '" + tag + "'. mLockTagMap: " + mLockTagMap.size());
        }
    }

    /**
     * This is read by TimeHandler.handleMessage on each firing to see whether any tag lock is
     * held.
     */
    public static ConcurrentHashMap getLockTagMap() {
        return mLockTagMap;
    }

    public void setAutoSaveOptionEnabled(boolean isAutoSaveOptionEnabled) {
        mIsAutoSaveOptionEnabled = isAutoSaveOptionEnabled;
    }

    public void setTimeListener(OnTimeListener timeListener) {
        mTimeListener = timeListener;

        // restart timer
        reset("schedule");
    }

    public static String formatTime(long currentTime) {
        return getFormatString(currentTime);
    }

    private static String getFormatString(long currentTime) {
        synchronized (sdf) {
            return sdf.format(currentTime);
        }
    }

    /*========================================
      Inner Classes
    =========================================*/
    public static class Empty extends QuickSaveTimerController {
        /**
         * The superclass constructor still creates a TimeHandler, but none of these overrides
         * posts to it.
         */
        @Override
        public void cancel(@Nullable String message) {

        }

        @Override
        public void pause(@Nullable String message) {
        }

        @Override
        public void reset(@Nullable String message) {
        }

        @Override
        public void lock(@Nullable String message) {

        }

        @Override
        public void lock(QuickSaveTimerController.Tag tag) {
        }

        @Override
        public void unLock(long timeUnlockDelay, @Nullable String message) {
        }

        @Override
        public void unLock(@Nullable String message) {
        }

        @Override
        public void unLock(QuickSaveTimerController.Tag tag) {
        }

        @Override
        public void setAutoSaveOptionEnabled(boolean isAutoSaveOptionEnabled) {

        }

        @Override
        public void setTimeListener(OnTimeListener timeListener) {

        }
    }
}
