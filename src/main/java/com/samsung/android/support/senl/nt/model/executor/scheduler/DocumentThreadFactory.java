/*
 * Each call to newThread takes the next number from an atomic counter, so threads created by one
 * factory from several threads at once still get distinct names.
 */
package com.samsung.android.support.senl.nt.model.executor.scheduler;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the worker threads of NotesDocumentThreadPool "DocumentThread-N" in creation order.
 */
public class DocumentThreadFactory implements ThreadFactory {
    private final AtomicInteger mThreadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "DocumentThread-" + mThreadNumber.getAndIncrement());
    }
}
