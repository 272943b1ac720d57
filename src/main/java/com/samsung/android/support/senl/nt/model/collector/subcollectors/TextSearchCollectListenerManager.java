/*
 * Holds the single TextSearchCollectListenerManager instance, created on first request;
 * getInstance is synchronized so concurrent first calls create only one.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

public class TextSearchCollectListenerManager extends AbsCollectListenerManager {
    private static TextSearchCollectListenerManager mInstance;

    private TextSearchCollectListenerManager() {
    }

    public synchronized static TextSearchCollectListenerManager getInstance() {
        if (mInstance == null) {
            mInstance = new TextSearchCollectListenerManager();
        }
        return mInstance;
    }
}
