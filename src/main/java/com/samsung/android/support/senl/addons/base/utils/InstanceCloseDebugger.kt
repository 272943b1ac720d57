/*
 * Counts live instances per tag to find objects that are never closed. Each construction raises
 * its tag's counter, and the first close lowers it, logging the hash code and the count. All of
 * this runs only while sDebug is true, and it starts false.
 */
package com.samsung.android.support.senl.addons.base.utils

import kotlin.jvm.JvmStatic

/**
 * This class is to find not-closed instances
 */
class InstanceCloseDebugger(tag: String, caller: String) {
    companion object {
        private val mCounters = hashMapOf<String, Int>()
        private var sDebug = false

        @JvmStatic
        fun canRun() = sDebug
    }

    private var mIsClosedForDebug = false
    private lateinit var TAG: String

    init {
        if (canRun()) {
            TAG = tag
            if (!mCounters.containsKey(TAG)) {
                mCounters[TAG] = 0
            }
            val count = mCounters[TAG]!! + 1
            mCounters[TAG] = count
            Logger.d(TAG, "construct ${Integer.toHexString(hashCode())} / $count / $caller")
        }
    }

    fun close(caller: String) {
        if (canRun() && !mIsClosedForDebug) {
            // TAG is set only if canRun was true when the instance was built; if the flag turns on
            // afterwards, this read of the lateinit TAG throws.
            val count = mCounters[TAG]!! - 1
            mCounters[TAG] = count
            Logger.d(TAG, "close ${Integer.toHexString(hashCode())} / $count / $caller")
            mIsClosedForDebug = true
        }
    }
}
