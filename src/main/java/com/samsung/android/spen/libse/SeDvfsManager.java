/*
 * Wraps one SemDvfsManager behind DvfsManagerInterface so callers can acquire and release
 * performance settings. The constructor creates the instance from a mode name and flag. Every
 * other method forwards to that instance, does nothing when it is null, and then returns 0 or null
 * where a result is expected.
 */
package com.samsung.android.spen.libse;

import android.content.Context;

import com.samsung.android.os.SemDvfsManager;
import com.samsung.android.spen.libinterface.DvfsManagerInterface;

/**
 * SeDvfsManager
 */
public class SeDvfsManager implements DvfsManagerInterface {
    /**
     * Type codes for callers; no method in this class reads them.
     */
    public static final int TYPE_CPU_MIN = 12;
    public static final int TYPE_CPU_MAX = 13;
    public static final int TYPE_CPU_CORE_NUM_MIN = 14;
    public static final int TYPE_CPU_CORE_NUM_MAX = 15;
    public static final int TYPE_GPU_MIN = 16;
    public static final int TYPE_GPU_MAX = 17;
    public static final int TYPE_EMMC_BURST_MODE = 18;
    public static final int TYPE_BUS_MIN = 19;

    /**
     * Stays null when createInstance yields null, and every method below then becomes a no-op.
     */
    private SemDvfsManager mDvfsManager = null;

    public SeDvfsManager(Context context, String mode, int flag) {
        mDvfsManager = SemDvfsManager.createInstance(context, mode, flag);
    }

    public void acquire() {
        if (null != mDvfsManager) {
            mDvfsManager.acquire();
        }
    }

    public void acquire(int dvfsTime) {
        if (null != mDvfsManager) {
            mDvfsManager.acquire(dvfsTime);
        }
    }

    public void release() {
        if (null != mDvfsManager) {
            mDvfsManager.release();
        }
    }

    public int getApproximateFrequency(int mode) {
        if (null != mDvfsManager) {
            return mDvfsManager.getApproximateFrequency(mode);
        }
        return 0;
    }

    public int[] getSupportedFrequency() {
        if (null != mDvfsManager) {
            return mDvfsManager.getSupportedFrequency();
        }
        return null;
    }

    public void setDvfsValue(int mode) {
        if (null != mDvfsManager) {
            mDvfsManager.setDvfsValue(mode);
        }
    }
}
