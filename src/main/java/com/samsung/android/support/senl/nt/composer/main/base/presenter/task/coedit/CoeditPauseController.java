/*
 * Pauses and resumes co-editing of the current note through the adapter, with the Contract
 * supplying the tag and choosing the pause mode. Nothing happens when the adapter is null or the
 * note is not co-edited. Otherwise the contract must be set before either call, since both read it
 * without a null check.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.coedit;

import androidx.room.util.ValueLogUtils;

import com.samsung.android.support.senl.nt.composer.main.base.model.mde.CoeditAdapter;

public class CoeditPauseController {
    private final CoeditAdapter mCoeditAdapter;
    private Contract mTarget;

    public interface Contract {
        String getTag();

        SynchronizedCancelAction getSynchronizedCancelAction();

        boolean isCoeditNoTimeoutPause();
    }

    private SynchronizedCancelAction mSynchronizedCancelAction;

    public CoeditPauseController(CoeditAdapter coeditAdapter) {
        mCoeditAdapter = coeditAdapter;
    }

    public void setContract(Contract contract) {
        mTarget = contract;
    }

    public void pauseCoedit() {
        if (mCoeditAdapter == null || !mCoeditAdapter.isCoeditNote()) {
            return;
        }

        int pauseResult;
        // The no-timeout pause needs only the tag; the other pause also needs the contract's
        // cancel action and is skipped entirely when that action is null.
        if (mTarget.isCoeditNoTimeoutPause()) {
            pauseResult = mCoeditAdapter.pauseCoeditNoTimeout(mTarget.getTag());
        } else {
            mSynchronizedCancelAction = mTarget.getSynchronizedCancelAction();
            if (mSynchronizedCancelAction == null) {
                return;
            }
            pauseResult = mCoeditAdapter.pauseCoedit(mTarget.getTag(), mSynchronizedCancelAction);
        }
        ValueLogUtils.logValue("pauseCoedit# ", pauseResult, mTarget.getTag());
    }

    public void resumeCoedit() {
        if (mCoeditAdapter == null || !mCoeditAdapter.isCoeditNote()) {
            return;
        }

        // The mode is read from the contract again at resume time, so the resume matches the pause
        // only if the contract gives the same answer both times.
        int resumeResult = mTarget.isCoeditNoTimeoutPause() ?
                mCoeditAdapter.resumeCoeditNoTimeout(mTarget.getTag())
                : mCoeditAdapter.resumeCoedit(mTarget.getTag());
        ValueLogUtils.logValue("resumeCoedit# ", resumeResult, mTarget.getTag());
        // The stored cancel action is dropped after every resume, whichever mode was used.
        mSynchronizedCancelAction = null;
    }
}
