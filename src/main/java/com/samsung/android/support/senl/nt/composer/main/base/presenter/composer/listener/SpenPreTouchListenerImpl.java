/*
 * Runs a chain of pre-touch listeners before the pen view handles a touch. The first listener that
 * returns true consumes the event and stops the chain. For co-edit notes, the constructor
 * registers a CoeditTouchEventLocker, which calls pauseCoeditNoTimeout on touch down and schedules
 * resumeCoeditNoTimeout on lift or cancel.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.CoeditAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpenPreTouchListenerImpl implements SpenTouchListener {

    /**
     * Copy-on-write lets listeners be added or removed while onTouch is iterating, without a
     * ConcurrentModificationException.
     */
    private final List<PreTouchListener> mPreTouchListenerList = new CopyOnWriteArrayList<>();

    private CoeditTouchEventLocker mCoeditTouchEventLocker;

    public SpenPreTouchListenerImpl(CoeditAdapter coeditAdapter) {

        if (coeditAdapter.isCoeditNote()) {
            mCoeditTouchEventLocker = new CoeditTouchEventLocker(coeditAdapter);
            addPreTouchListener(mCoeditTouchEventLocker);
        }
    }

    public void addPreTouchListener(PreTouchListener listener) {
        // Adding a listener that is already present, by equals, does nothing.
        if (!mPreTouchListenerList.contains(listener)) {
            mPreTouchListenerList.add(listener);
        }
    }

    public void removePreTouchListener(PreTouchListener listener) {
        mPreTouchListenerList.remove(listener);
    }

    /**
     * False until at least one listener is registered, which is the starting state for notes that
     * are not co-edit notes.
     */
    public boolean isEnable() {
        return !mPreTouchListenerList.isEmpty();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        for (PreTouchListener preTouchListener : mPreTouchListenerList) {
            boolean consumed = preTouchListener.onTouch(v, event);
            if (consumed) {
                return true;
            }
        }
        return false;
    }

    /**
     * The locker's release also resumes co-edit, so releasing in the middle of a gesture does not
     * leave it paused.
     */
    public void release() {
        mPreTouchListenerList.clear();
        if (mCoeditTouchEventLocker != null) {
            mCoeditTouchEventLocker.release();
        }
    }

    public interface PreTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    public static class CoeditTouchEventLocker implements PreTouchListener {
        private static final String TAG = "CoeditTouchEventLocker";
        private CoeditAdapter mCoeditAdapter;
        /**
         * The resume runnable is kept as a single instance so removeCallbacks can cancel a resume
         * that is still queued.
         */
        private final Runnable mResumeCoedit;
        private final Handler mHandler;

        public CoeditTouchEventLocker(CoeditAdapter coeditAdapter) {
            mHandler = new Handler(Looper.getMainLooper());
            this.mCoeditAdapter = coeditAdapter;
            mResumeCoedit = new Runnable() {
                @Override
                public void run() {
                    mCoeditAdapter.resumeCoeditNoTimeout(TAG);
                }
            };
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // getAction is compared unmasked, so only exact DOWN, UP and CANCEL match; moves and
            // pointer actions leave the state as it is. DOWN also cancels a resume still queued
            // from the previous gesture.
            if (action == MotionEvent.ACTION_DOWN) {
                mCoeditAdapter.pauseCoeditNoTimeout(TAG);
                mHandler.removeCallbacks(mResumeCoedit);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.post(mResumeCoedit);
            }
            // Never consumes the event, so later listeners and the view still receive it.
            return false;
        }

        /**
         * Cancels any queued resume, resumes straight away, then drops the adapter.
         */
        public void release() {
            mHandler.removeCallbacks(mResumeCoedit);
            mCoeditAdapter.resumeCoeditNoTimeout(TAG);
            mCoeditAdapter = null;
        }
    }
}
