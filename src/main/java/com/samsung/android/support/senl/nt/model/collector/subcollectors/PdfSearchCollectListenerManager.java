/*
 * Holds the single PdfSearchCollectListenerManager instance, created on first request; getInstance
 * is synchronized so concurrent first calls still create only one.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

public class PdfSearchCollectListenerManager extends AbsCollectListenerManager {
    private static PdfSearchCollectListenerManager mInstance;

    private PdfSearchCollectListenerManager() {
    }

    public synchronized static PdfSearchCollectListenerManager getInstance() {
        if (mInstance == null) {
            mInstance = new PdfSearchCollectListenerManager();
        }
        return mInstance;
    }
}
