package com.samsung.android.support.senl.nt.model.collector.subcollectors;

import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.repository.ICollectRepository;

/**
 * Collector Chain.
 */
public interface ICollector {
    /**
     * When false, MediaCollector skips its work and reports failure to listeners, but still
     * continues the chain.
     */
    boolean isSupported();

    boolean isCanceled();

    boolean isAvailable(CollectInfo collectInfo);

    /**
     * Marks this link canceled and forwards the cancel down the chain; the tail returns true.
     */
    boolean cancel();

    /**
     * Returns the value from the rest of the chain, so it reflects the last link reached.
     */
    boolean collect(CollectInfo collectInfo, ICollectRepository iCollectRepository);

    // preCollect -> collect -> postCollect(optional)
    void preCollect(CollectInfo collectInfo, ICollectRepository iCollectRepository);

    void postCollect(CollectInfo collectInfo, ICollectRepository iCollectRepository);

    // It is used when to return collect success.
    boolean collectNext(CollectInfo collectInfo, ICollectRepository iCollectRepository);

    // It is used when to return collect failure.
    // It forwards "fail" for output data to next collector.
    boolean fail(CollectInfo collectInfo, ICollectRepository iCollectRepository);

    // It forwards "fail" to next collector.
    boolean failNext(CollectInfo collectInfo, ICollectRepository iCollectRepository);

    // It forwards "cancel" for canceling collect to next collector.
    // It is used when to chain next iCollector.
    boolean cancelNext();

    /**
     * Return next collector.
     * e.g. object -> text
     *
     * @param next Next collector instance.
     * @return ICollector
     */
    ICollector linkWith(ICollector next);
}
