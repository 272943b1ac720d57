/*
 * Holds a single integer close reason; init and setCloseReason both overwrite it, and
 * getCloseReason returns the last value written, zero before either.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.close;

public class CloseModel {
    private int mCloseReason;

    @SuppressWarnings("unused")
    public int getCloseReason() {
        return mCloseReason;
    }

    public void init(int reason) {
        mCloseReason = reason;
    }

    @SuppressWarnings("unused")
    public void setCloseReason(int closeReason) {
        this.mCloseReason = closeReason;
    }
}
