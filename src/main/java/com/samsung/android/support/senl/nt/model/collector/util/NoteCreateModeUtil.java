/*
 * Hands out a cycling integer id for note creation: each call advances one shared counter and
 * returns it, so results run from 2001 to 2900 and then start over at 2001.
 */
package com.samsung.android.support.senl.nt.model.collector.util;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.concurrent.atomic.AtomicInteger;

public class NoteCreateModeUtil {
    private static final String TAG = CollectLogger.createTag(NoteCreateModeUtil.class.getSimpleName());
    private static final AtomicInteger sModeInteger = new AtomicInteger(2000);
    private static final int MODE_LIMIT_COUNT = 2900;

    /**
     * get id of note creation mode
     * id is changed by range 2000~2900 periodically
     */
    public static synchronized int getNoteCreateMode() {
        // When the last value handed out was 2900, the counter drops back to 2000, so this call
        // returns 2001 again.
        sModeInteger.compareAndSet(MODE_LIMIT_COUNT, 2000);
        sModeInteger.addAndGet(1);
        LoggerBase.i(TAG, "getNoteCreateMode " + " " + sModeInteger.get());
        return sModeInteger.get();
    }
}
