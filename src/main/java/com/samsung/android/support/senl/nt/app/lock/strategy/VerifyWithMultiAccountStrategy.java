/*
 * Extends VerifyStrategy with an account step in front. execute saves the request and shows a
 * dialog whose listener asks for Samsung account confirmation. A RESULT_OK for that confirmation
 * replays the saved request through VerifyStrategy's execute; any other result fails with the
 * not-logged-in code. Every other request code falls through to VerifyStrategy.
 */
package com.samsung.android.support.senl.nt.app.lock.strategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.support.senl.nt.app.account.AccountHelper;
import com.samsung.android.support.senl.nt.app.lock.view.verify.VerifyMultiAccountDialogFragment;

/**
 * Verifies a note locked under another account: the user is asked to sign in to that account
 * (request 1016) and then verified as in VerifyStrategy. Cancelling the dialog leaves the note
 * closed.
 */
public class VerifyWithMultiAccountStrategy extends VerifyStrategy {
    /**
     * These hold the request between execute and the confirmation result, since the dialog and
     * account screen separate the two.
     */
    private String[] mUuidList;
    private Intent mReturnData;

    @Override
    public void execute(Activity activity, String[] uuidList, Intent returnData) {
        // A FragmentActivity is required to show the dialog; a missing one fails with the
        // empty-uuid code like an empty list.
        if (!(activity instanceof FragmentActivity) || uuidList == null || uuidList.length == 0) {
            mListener.onFail(LockManagerStrategyConstants.FAIL_CODE_EMPTY_UUID);
            return;
        }
        mUuidList = uuidList;
        mReturnData = returnData;
        VerifyMultiAccountDialogFragment dialog = new VerifyMultiAccountDialogFragment();
        // isPositive is not read, so each call of this listener starts the account confirmation.
        dialog.setOnResultListener(isPositive ->
                AccountHelper.confirmSamsungAccount(activity, LockManagerStrategyConstants.REQUEST_MULTIPLE_ACCOUNT_CONFIRM));
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), VerifyMultiAccountDialogFragment.TAG);
    }

    @Override
    public boolean onActivityResult(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == LockManagerStrategyConstants.REQUEST_MULTIPLE_ACCOUNT_CONFIRM) {
            if (resultCode == Activity.RESULT_OK) {
                // super.execute runs VerifyStrategy's chain, not this override, so the dialog is
                // not shown a second time.
                super.execute(activity, mUuidList, mReturnData);
            } else {
                mListener.onFail(LockManagerStrategyConstants.FAIL_CODE_ACCOUNT_NOT_LOG_IN);
            }
            return true;
        }
        // The verify and password-creation results of the replayed chain are handled by
        // VerifyStrategy.
        return super.onActivityResult(activity, requestCode, resultCode, data);
    }

    public VerifyWithMultiAccountStrategy() {
        super();
    }

    public VerifyWithMultiAccountStrategy(Parcel in) {
        super(in);
    }

    public final static Parcelable.Creator<VerifyWithMultiAccountStrategy> CREATOR = new Parcelable.Creator<VerifyWithMultiAccountStrategy>() {
        @Override
        public VerifyWithMultiAccountStrategy[] newArray(int size) {
            return new VerifyWithMultiAccountStrategy[size];
        }

        @Override
        public VerifyWithMultiAccountStrategy createFromParcel(Parcel source) {
            return new VerifyWithMultiAccountStrategy(source);
        }
    };
}
