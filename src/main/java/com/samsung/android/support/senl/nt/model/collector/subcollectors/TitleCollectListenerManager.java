/*
 * Holds one lazily created, shared listener manager for title collection; getInstance is
 * synchronized, so concurrent first calls still create only one instance.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

public class TitleCollectListenerManager extends AbsCollectListenerManager {
    private static TitleCollectListenerManager mInstance;

    private TitleCollectListenerManager() {
    }

    public static synchronized TitleCollectListenerManager getInstance() {
        if (mInstance == null) {
            mInstance = new TitleCollectListenerManager();
        }
        return mInstance;
    }
}
