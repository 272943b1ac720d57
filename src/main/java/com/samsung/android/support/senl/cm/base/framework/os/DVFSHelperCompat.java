package com.samsung.android.support.senl.cm.base.framework.os;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.sem.os.AbsDVFSHelperCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.os.DVFSHelperCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

/**
 * Not a singleton. Each public construction creates its own impl from the device type and context.
 * Acquire and release act on that impl only, so they should be paired on the same instance.
 */
public class DVFSHelperCompat {
    private static final String TAG = "DVFSHelperCompat";

    /**
     * Hint for acquire(int). The value is passed to the impl unchanged.
     */
    public static final int HINT_TYPE_SPENSDK_FLING = 1500;

    private AbsDVFSHelperCompatImplFactory.IDVFSHelperCompatImpl mImpl;

    public DVFSHelperCompat(Context context) {
        this.mImpl = new DVFSHelperCompatImplFactory().create(DeviceInfo.getDeviceType(), context);
    }

    private DVFSHelperCompat(AbsDVFSHelperCompatImplFactory.IDVFSHelperCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Acquires a boost for the given hint type.
     * @param hintType {@link #HINT_TYPE_SPENSDK_FLING}
     */
    public boolean acquire(int hintType) {
        return mImpl.acquire(hintType);
    }

    /**
     * Acquires a boost to improve performance.
     */
    public boolean acquire() {
        return mImpl.acquire();
    }

    /**
     * Releases the boosting mode.
     */
    public boolean release() {
        return mImpl.release();
    }

    /**
     * Changes the online cpus and the frequency.
     * @param boostLevel the boost level
     */
    public boolean doBoost(int boostLevel) {
        return mImpl.doBoost(boostLevel);
    }

    /**
     * Gets the supported online cpus information.
     * @return online cpu core numbers
     */
    public int[] getSupportedCPUCoreNum() {
        // Returned as the impl produces it. This class adds no checks.
        return mImpl.getSupportedCPUCoreNum();
    }

    /**
     * Gets the supported frequency information.
     * @return frequency array
     */
    public int[] getSupportedCPUFrequencyForSSRM() {
        return mImpl.getSupportedCPUFrequencyForSSRM();
    }

    /**
     * Sets the boosting scenario type.
     *
     * @param context {@link Context}
     * @param scenarioType the boosting type
     */
    public void initScenarioType(Context context, int scenarioType) {
        mImpl.initScenarioType(context, scenarioType);
    }

    /**
     * Sets an extra hint option.
     *
     * @param optionType the option type
     * @param value the option value
     */
    public boolean addExtraOption(String optionType, long value) {
        return mImpl.addExtraOption(optionType, value);
    }
}
