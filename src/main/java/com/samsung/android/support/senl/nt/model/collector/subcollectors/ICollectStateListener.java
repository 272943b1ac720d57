/*
 * Chain-level status callback; the base collector calls onCollectFinished when the last link
 * completes.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;

public interface ICollectStateListener {
    void onCollectFailed(CollectInfo collectInfo);

    void onCollectFinished(CollectInfo collectInfo);

    void onCollectStarted(CollectInfo collectInfo, boolean isMonitoringCollect);
}
