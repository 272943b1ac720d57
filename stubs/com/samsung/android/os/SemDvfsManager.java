/*
 * Stand-in for the vendor framework's CPU/GPU frequency boost manager (DVFS), which stock Android
 * lacks. This host has no frequency table and supports no hints: a boost is only held and
 * released, and the frequency queries answer 0 or an empty table.
 */
package com.samsung.android.os;

import android.content.Context;

public class SemDvfsManager {
    private final String mName;
    private int mValue;
    private boolean mAcquired;

    private SemDvfsManager(String name) {
        mName = name;
    }

    public static SemDvfsManager createInstance(Context context, String name) {
        return new SemDvfsManager(name);
    }

    public static SemDvfsManager createInstance(Context context, String name, int type) {
        return new SemDvfsManager(name);
    }

    public static SemDvfsManager createInstance(Context context, int type) {
        return new SemDvfsManager(String.valueOf(type));
    }

    public void acquire() {
        mAcquired = true;
    }

    public void acquire(int timeoutMs) {
        mAcquired = true;
    }

    public void release() {
        mAcquired = false;
    }

    public boolean checkHintSupported(int hint) {
        return false;
    }

    public void setHint(int hint) {
    }

    public void setDvfsValue(int value) {
        mValue = value;
    }

    public int getApproximateFrequency(int value) {
        return 0;
    }

    public int[] getSupportedFrequency() {
        return new int[0];
    }

    public int[] getSupportedFrequencyForSsrm() {
        return new int[0];
    }
}
