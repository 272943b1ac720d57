package com.samsung.android.sdk.smp.task;

import android.os.Bundle;

/**
 * A task about one marketing, named by its mid.
 */
public class SMarketingTask extends STask {
    private final String mMid;

    public SMarketingTask(MarketingAction action, Bundle data, String mid) {
        super(action, data);
        mMid = mid;
    }

    public String getMid() {
        return mMid;
    }

    /** The top bits of a marketing task's id tell a BASIC task from the others. */
    private static final int ID_BASIC = 0x10000000;
    private static final int ID_OTHER = 0x20000000;

    @Override
    public int getId() {
        int hash = (getAction().name() + ":" + mMid).hashCode() & ID_MASK;
        return hash | (getAction() == MarketingAction.BASIC ? ID_BASIC : ID_OTHER);
    }

    /** Whether a job id is that of a marketing's BASIC task, whose job is run again if stopped. */
    public static boolean isBasicMarketingTask(int jobId) {
        return (jobId & ~ID_MASK) == ID_BASIC;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putString(KEY_ACTION_TYPE, TYPE_MARKETING);
        bundle.putString(KEY_MID, mMid);
        return bundle;
    }

    @Override
    public String toString() {
        return super.toString() + "[" + mMid + "]";
    }
}
