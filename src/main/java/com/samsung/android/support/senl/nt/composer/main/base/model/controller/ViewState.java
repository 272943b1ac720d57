/*
 * Records the latest lifecycle callback as one integer so callers can ask whether the view is
 * resumed or stopped; each on-method simply overwrites the state without looking at the previous
 * one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.controller;

import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ViewState {

    private static final String TAG = Logger.createTag("ViewState");

    public static int NONE = 0;
    public static int RESUME = 1;
    public static int START = 2;
    public static int PAUSE = 3;
    public static int STOP = 4;

    /**
     * Starts as NONE, which neither isResumed nor isStopped reports, until the first callback
     * arrives.
     */
    private int mState = NONE;

    public int getState() {
        return mState;
    }

    public boolean isResumed() {
        return mState == RESUME;
    }

    public boolean isStopped() {
        return mState == STOP;
    }

    public void onPause() {
        mState = PAUSE;
    }

    public void onResume() {
        mState = RESUME;
    }

    public void onStart() {
        mState = START;
    }

    public void onStop() {
        mState = STOP;
    }

}
