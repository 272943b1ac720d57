/*
 * Process-wide listener manager for media collection, created lazily. getInstance is synchronized,
 * so concurrent first calls get one instance.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

public class MediaCollectListenerManager extends AbsCollectListenerManager {
    private MediaCollectListenerManager() {
    }

    private static MediaCollectListenerManager mInstance;

    public static synchronized MediaCollectListenerManager getInstance() {
        if (mInstance == null) {
            mInstance = new MediaCollectListenerManager();
        }
        return mInstance;
    }
}
