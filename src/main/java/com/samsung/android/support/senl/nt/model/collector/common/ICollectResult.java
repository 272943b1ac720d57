package com.samsung.android.support.senl.nt.model.collector.common;

import com.samsung.android.support.senl.nt.model.collector.repository.ICollectRepository;

/**
 * How a collect run for one note ended, and the repository that holds what it collected.
 */
public interface ICollectResult {
    ICollectRepository getRepository();

    int getResult();

    void setRepository(ICollectRepository repository);

    void setResult(int result);

    enum Result {
        FINISHED(0),
        CANCELED(1),
        FAILED(2);

        private final int mValue;

        Result(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
