package com.samsung.android.sdk.smp.common.database.entity;

/**
 * One stored external feedback: the path that is still to be called.
 */
public class ExternalFeedbackUrlDataEntity {
    private final String mPath;

    public ExternalFeedbackUrlDataEntity(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
