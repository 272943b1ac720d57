/*
 * Holds the single TagCollectListenerManager instance, created on first request; getInstance is
 * synchronized so concurrent first calls create only one.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

public class TagCollectListenerManager extends AbsCollectListenerManager {
    private static TagCollectListenerManager mInstance;

    private TagCollectListenerManager() {
    }

    public synchronized static TagCollectListenerManager getInstance() {
        if (mInstance == null) {
            mInstance = new TagCollectListenerManager();
        }
        return mInstance;
    }
}
