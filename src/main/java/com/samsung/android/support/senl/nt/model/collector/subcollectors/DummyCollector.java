/*
 * A collector that does no work itself. collect logs and hands straight to the next link, and fail
 * forwards to the next link, so it can sit in a chain without breaking propagation.
 */
package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.repository.ICollectRepository;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

public class DummyCollector extends AbsCollector {
    private static final String TAG = CollectLogger.createTag(DummyCollector.class.getSimpleName());

    public DummyCollector(ICollectStateListener collectStateListener) {
        super(collectStateListener);
    }

    @Override
    public boolean collect(CollectInfo collectInfo, ICollectRepository iCollectRepository) {
        LoggerBase.d(TAG, "collect");
        // Calling collectNext means that, when this is the last link, it still triggers the tail's
        // dump, finish callback and release.
        return collectNext(collectInfo, iCollectRepository);
    }

    @Override
    public boolean fail(CollectInfo collectInfo, ICollectRepository iCollectRepository) {
        return failNext(collectInfo, iCollectRepository);
    }
}
