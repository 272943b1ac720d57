/*
 * Shared fixed-size thread pool on which AI requests run away from the caller's thread. The pool
 * size is chosen once: 8 threads when isChinaAiFeature is set, otherwise 4.
 */
package com.samsung.android.support.senl.nt.base.common.ai.scs;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SCSExecutor {
    private static final String TAG = "Ai$SCSExecutor";
    private static final int DEF_POOL_COUNT = 4;
    private static final int CHN_POOL_COUNT = 8;

    /**
     * Created during class initialization, so getPoolCount is read once and a later change to the
     * feature flag does not resize the pool.
     */
    private static final ExecutorService sExecutorService =
            Executors.newFixedThreadPool(getPoolCount(),
                    new SenlThreadFactory(TAG));

    public static void execute(Runnable run) {
        sExecutorService.execute(run);
    }

    private static int getPoolCount() {
        return CscFeature.getInstance().isChinaAiFeature() ? CHN_POOL_COUNT : DEF_POOL_COUNT;
    }
}
