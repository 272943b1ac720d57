/*
 * Pairs an integer result code with the repository it relates to, using plain get/set for both.
 * mResult starts at the FINISHED value, but the constructor always replaces it with the given
 * code.
 */
package com.samsung.android.support.senl.nt.model.collector.common;

import com.samsung.android.support.senl.nt.model.collector.repository.ICollectRepository;

public class CollectResult implements ICollectResult {
    private int mResult = Result.FINISHED.getValue();
    private ICollectRepository mRepository;

    public CollectResult(int result, ICollectRepository repository) {
        setResult(result);
        setRepository(repository);
    }

    @Override
    public ICollectRepository getRepository() {
        return mRepository;
    }

    @Override
    public int getResult() {
        return mResult;
    }

    @Override
    public void setRepository(ICollectRepository repository) {
        mRepository = repository;
    }

    @Override
    public void setResult(int result) {
        mResult = result;
    }
}
