/*
 * Counts failed authentication attempts and, on every fifth failure, runs a 30-second countdown
 * that it reports through a listener. The constructor takes a saved fail count and blocking time.
 * A saved time above the maximum is discarded, and a positive one restarts the countdown at once.
 * The countdown runs on a daemon Timer thread, so callbacks arrive on that thread: onStart first,
 * then onTick each second, then onEnd.
 */
package com.samsung.android.support.senl.nt.app.lock.model.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 특정 횟수로 Blocking 되도록 Failure 했을 시에만 카운트 하고,
 * 5회일 경우 Blocking Time 30초를 갖는다.
 */
public class LockTimerModel {
    private static final long MAX_BLOCKING_TIME = 30 * 1000L;

    private int mFailCount;
    private long mBlockingTime;
    private int mRemainSeconds;

    private final ILockTimerListener mListener;

    public LockTimerModel(int failCount, long blockingTime, ILockTimerListener listener) {
        mFailCount = failCount;
        mBlockingTime = blockingTime;
        mListener = listener;
        checkSavedData();
    }

    private void checkSavedData() {
        // A saved time longer than 30 seconds is treated as invalid and cleared, so no countdown
        // starts.
        if (mBlockingTime > MAX_BLOCKING_TIME) {
            mBlockingTime = 0L;
        }
        if (mBlockingTime > 0) {
            startTimer();
        }
    }

    private void startTimer() {
        mListener.onStart(mBlockingTime);
        // One extra second is added because the first run fires at delay 0 and decrements at once.
        // For 30000 ms this gives 31, so the ticks report 30 down to 1 and onEnd fires at 0.
        mRemainSeconds = (int) (mBlockingTime / 1000L) + 1;
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mRemainSeconds--;
                if (mRemainSeconds > 0) {
                    mListener.onTick(mRemainSeconds);
                } else {
                    timer.cancel();
                    mListener.onEnd();
                }
            }
        }, 0, 1000L);
    }

    public int getFailCount() {
        return mFailCount;
    }

    /**
     * increase count when user failed to the authentication
     */
    public void increaseFailCount() {
        mFailCount++;
        // The count is not cleared when blocking starts, so the 5th, 10th and 15th failures each
        // block until resetFailCount runs.
        if (mFailCount % 5 == 0) {
            mBlockingTime = MAX_BLOCKING_TIME;
            startTimer();
        }
    }

    /**
     * reset fail count when user success to the authentication
     */
    public void resetFailCount() {
        mFailCount = 0;
    }

    public interface ILockTimerListener {
        void onStart(long blockingTime);
        void onTick(int remainSeconds);
        void onEnd();
    }
}
