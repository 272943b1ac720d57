package com.samsung.android.scloud.lib.setting;

/**
 * Start-up state of the cloud settings library. Its provider's calls wait here until the library's
 * init has completed; this program runs no asynchronous init, so the library is ready as soon as
 * the class loads and the wait returns at once.
 */
final class SamsungCloudRPCProperty {
    private static final java.util.concurrent.CountDownLatch INIT_COMPLETED = new java.util.concurrent.CountDownLatch(0);

    private SamsungCloudRPCProperty() {
    }

    static void waitForInitCompleted() {
        try {
            INIT_COMPLETED.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
