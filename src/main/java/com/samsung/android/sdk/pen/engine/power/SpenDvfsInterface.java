package com.samsung.android.sdk.pen.engine.power;

/**
 * Raises the device's performance (DVFS, the CPU/GPU clocks) while a fling runs: acquire at its
 * start, release at its end.
 */
public interface SpenDvfsInterface {
    void acquire();

    void release();
}
