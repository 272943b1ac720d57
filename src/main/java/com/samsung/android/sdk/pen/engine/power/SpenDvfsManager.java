package com.samsung.android.sdk.pen.engine.power;

import android.content.Context;

/**
 * Hands the engine's fling starts and ends to the host's DVFS booster (setDvfsFling), while
 * enabled (the writing option view can switch it off). Every acquire is matched by one release.
 */
public class SpenDvfsManager {
    private SpenDvfsInterface mDvfsFling;
    private boolean mIsEnabled = true;
    private int mAcquired;

    public SpenDvfsManager(Context context) {
    }

    public void setDvfsFling(SpenDvfsInterface dvfsFling) {
        releaseAll();
        mDvfsFling = dvfsFling;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public void setEnabled(boolean enable) {
        if (!enable) {
            releaseAll();
        }
        mIsEnabled = enable;
    }

    public void acquire() {
        if (mIsEnabled && mDvfsFling != null) {
            mDvfsFling.acquire();
            mAcquired++;
        }
    }

    public void release() {
        if (mAcquired > 0 && mDvfsFling != null) {
            mDvfsFling.release();
            mAcquired--;
        }
    }

    private void releaseAll() {
        while (mAcquired > 0) {
            release();
        }
    }

    public void close() {
        releaseAll();
        mDvfsFling = null;
    }
}
