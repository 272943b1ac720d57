/*
 * Lets a thread block until a key-ready push arrives, a timeout passes, or the wait is cancelled.
 * One shared handler keeps a concurrent queue with a one-shot latch per pending await, and handle
 * and cancel count down every queued latch. cancel also sets a flag, which each await clears at
 * its start, so a cancel made before an await begins does not affect it.
 */
package com.samsung.scsp.pam.kps.lite;

import com.samsung.scsp.common.PushHandler;
import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.error.FaultBarrier;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class KpsServiceKeyReadyPushHandlerFactory {
    public static KpsServiceKeyReadyPushHandler get() {
        return LazyHolder.INSTANCE;
    }

    public static class KpsServiceKeyReadyPushHandler implements PushHandler<ScspKpsLite> {
        private KpsServiceKeyReadyPushHandler() {}

        private final AtomicBoolean canceled = new AtomicBoolean(false);
        private final Queue<CountDownLatch> queue = new ConcurrentLinkedQueue<>();

        @Override
        public boolean handle(ScspKpsLite scspKpsLite, PushVo pushVo) {
            for (CountDownLatch e: queue) {
                e.countDown();
            }
            return true;
        }

        public boolean await(long timeout, TimeUnit unit) {
            canceled.set(false);
            CountDownLatch latch = new CountDownLatch(1);
            queue.add(latch);
            // The wait ends on countdown or timeout; the latch is then removed so later pushes
            // skip it.
            FaultBarrier.run(() -> latch.await(timeout, unit));
            queue.remove(latch);
            // A timeout and a push both give true; only a cancel since this await began gives
            // false.
            return !canceled.get();
        }

        public void cancel() {
            canceled.set(true);
            for (CountDownLatch e: queue) {
                e.countDown();
            }
        }
    }

    public static class LazyHolder {
        private LazyHolder() {}

        private static final KpsServiceKeyReadyPushHandler INSTANCE  = new KpsServiceKeyReadyPushHandler();
    }
}
