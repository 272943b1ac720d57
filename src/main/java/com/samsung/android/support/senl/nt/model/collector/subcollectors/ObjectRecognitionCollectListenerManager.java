/*
 * Process-wide listener manager for object recognition collection, created lazily under a
 * synchronized getInstance. It adds no behaviour to the base class; it only provides a listener
 * list of its own, separate from the media manager's.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

public class ObjectRecognitionCollectListenerManager extends AbsCollectListenerManager {
    private ObjectRecognitionCollectListenerManager() {
    }

    private static ObjectRecognitionCollectListenerManager mInstance;

    public static synchronized ObjectRecognitionCollectListenerManager getInstance() {
        if (mInstance == null) {
            mInstance = new ObjectRecognitionCollectListenerManager();
        }
        return mInstance;
    }
}
