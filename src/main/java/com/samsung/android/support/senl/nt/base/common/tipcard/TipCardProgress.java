/*
 * Extends the tip card with the progress of a batch job: total, finished and failed counts, a
 * derived percentage, a rate text such as 3/10, and a state that selects a label resource. Each
 * setter writes only when the value actually changes and then recomputes the derived values, so
 * the percentage and rate text stay in step with the counts. Equality and hashing ignore progress
 * and state, so a card keeps its identity while it updates.
 */
package com.samsung.android.support.senl.nt.base.common.tipcard;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.base.R;

public class TipCardProgress extends TipCard {
    public static final int STATE_NONE = -1;
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_CONVERTING = 1;
    public static final int STATE_CONVERTING_SDOC = 2;
    public static final int STATE_IMPORTING_SDOCX = 3;
    public static final int STATE_IMPORTING_PDF = 4;
    // attribute
    private int mTotal;
    private int mFinished;
    private int mFailed;

    // progress info
    private int mProgressValue;
    private String mProgressRate;
    @StringRes
    private int mProgressTypeResId;
    private int mState;

    public TipCardProgress(int type, int titleResId, int bodyResId, int negativeButtonResId,
                           int priority, int state) {
        // Progress cards are built with no positive button, passed as resource 0.
        super(type, titleResId, bodyResId, 0, negativeButtonResId, priority);
        // Int fields start at 0, which equals STATE_DOWNLOADING; resetting to STATE_NONE first
        // makes setState see a change for state 0 too, so its label id gets computed.
        mState = STATE_NONE;
        setProgressInfo(0, 0, 0);
        setState(state);
    }

    public String getProgressRate() {
        return mProgressRate;
    }

    public int getFailed() {
        return mFailed;
    }

    public int getFinished() {
        return mFinished;
    }

    public int getTotal() {
        return mTotal;
    }

    public int getProgressValue() {
        return mProgressValue;
    }

    public int getState() {
        return mState;
    }

    public boolean isFinished() {
        // A 0-of-0 card also counts as finished; isNotInitialized tells that case apart.
        return mFinished == mTotal;
    }

    public boolean isNotInitialized() {
        return mFinished == 0 && mTotal == 0;
    }

    @Override
    public int getNeutralButtonResourceId() {
        // Returning 0 drops the not-now button that a base card always offers.
        return 0;
    }

    public void setFinished(int finished) {
        if (mFinished != finished) {
            mFinished = finished;
            updateProgressValue();
            updateProgressRate();
        }
    }

    public void setTotal(int total) {
        if (mTotal != total) {
            mTotal = total;
            updateProgressValue();
            updateProgressRate();
        }
    }

    public void setProgressInfo(int totalNo, int doneNo, int failedNo) {
        if (mTotal != totalNo || mFinished != doneNo || mFailed != failedNo) {
            mTotal = totalNo;
            mFinished = doneNo;
            mFailed = failedNo;
            updateProgressValue();
            updateProgressRate();
        }
    }

    public int getProgressTypeResId() {
        return mProgressTypeResId;
    }

    public void setState(int state) {
        if (mState != state) {
            mState = state;
            updateProgressTypeResId();
        }
    }

    /*
     * Update
     */
    private void updateProgressValue() {
        if (mTotal == 0) {
            mProgressValue = 0;
        } else {
            // Integer percentage, truncated: 2 finished of 3 gives 200 / 3 = 66. The zero check
            // above keeps an empty total from dividing by zero.
            mProgressValue = mFinished * 100 / mTotal;
        }
    }

    private void updateProgressRate() {
        // $mFinished/$mTotal, written as $mTotal/$mFinished with Arabic digits in RTL mode.
        mProgressRate = LocaleUtils.isRTLMode() ?
                LocaleUtils.convertToArabicNumber(mTotal) + "/" + LocaleUtils.convertToArabicNumber(mFinished) :
                mFinished + "/" + mTotal;
    }

    private void updateProgressTypeResId() {
        // Only three states have labels; STATE_CONVERTING_SDOC, STATE_IMPORTING_SDOCX and
        // STATE_NONE all give -1 rather than a resource id.
        mProgressTypeResId =
                mState == STATE_DOWNLOADING ? R.string.base_string_downloading :
                        mState == STATE_CONVERTING ? R.string.base_string_converting :
                                mState == STATE_IMPORTING_PDF ? R.string.base_string_importing_notes :
                                        -1;
    }

    /*
     * Equals
     */
    @Override
    public int hashCode() {
        // Delegates to TipCard, so counts and state take no part in hashing or equality.
        return super.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        return super.equals(obj);
    }
}
