/*
 * Maps a ComponentCallbacks2 trim level to one of four abstract hooks that subclasses implement.
 */
package com.samsung.android.support.senl.nt.base.common;

import android.content.ComponentCallbacks2;

public abstract class MemoryTrimmer {
    public void trimMemory(int level) {
        // RUNNING_LOW and RUNNING_CRITICAL share trimRunningMemory. Any other level, such as
        // TRIM_MEMORY_BACKGROUND, calls no hook.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            trimRunningMemory();
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            trimTaskMemory();
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            trimUIMemory();
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            trimCriticalMemory();
        }
    }

    public abstract void trimRunningMemory();

    public abstract void trimTaskMemory();

    public abstract void trimUIMemory();

    public abstract void trimCriticalMemory();
}
