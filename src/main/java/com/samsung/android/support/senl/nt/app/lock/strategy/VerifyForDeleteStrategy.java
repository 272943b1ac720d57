/*
 * Starts LockActivity in password-only mode, or a password creation first, and reports the outcome
 * to the strategy listener without any note uuids. Both request codes it starts are matched in
 * onActivityResult, where RESULT_OK means success and anything else means cancel. uuidList and
 * returnData are never read.
 */
package com.samsung.android.support.senl.nt.app.lock.strategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.lock.LockActivity;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;

/**
 * Verifies the password before locked notes or folders holding them are deleted. No notes are
 * named: LockActivity verifies the password alone (request 1015); without a password one is
 * created first (request 1005).
 */
public class VerifyForDeleteStrategy extends LockManagerStrategy {
    private static final String TAG = LockLogger.createTag(VerifyForDeleteStrategy.class.getSimpleName());

    @Override
    public void execute(Activity activity, String[] uuidList, Intent returnData) {
        LoggerBase.d(TAG, "execute");
        // With no activity nothing can be started, so the listener is told at once, using the
        // empty-uuid code.
        if (activity == null) {
            mListener.onFail(LockManagerStrategyConstants.FAIL_CODE_EMPTY_UUID);
            return;
        }
        // The password screen is used only when the account is unchanged and a password exists;
        // otherwise a new password must be created before deletion can proceed.
        if (!isAccountChanged(activity) && LockUtils.isSetPassword(activity)) {
            Intent intent = new Intent(activity, LockActivity.class);
            // No uuid extra is added, since scenario 3 verifies the password alone.
            intent.putExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, 3);
            activity.startActivityForResult(intent, LockManagerStrategyConstants.REQUEST_VERIFY_FOR_DELETE);
        } else {
            // No uuids are passed along, unlike VerifyStrategy's creation call.
            createPasswordAndContinue(activity, LockManagerStrategyConstants.REQUEST_ACCOUNT_FOR_CONTINUE_VERIFY_DELETE, 1);
        }
    }

    @Override
    public boolean onActivityResult(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
        ComposerLogger.logActivityResult("onActivityResult : request/result -> ", requestCode, "/", resultCode, TAG);
        // The base class handles its own request codes first; its return value is ignored here.
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Both results finish the same way, and data is not read, so a null result Intent is fine
        // here.
        if (requestCode == LockManagerStrategyConstants.REQUEST_VERIFY_FOR_DELETE
                || requestCode == LockManagerStrategyConstants.REQUEST_ACCOUNT_FOR_CONTINUE_VERIFY_DELETE) {
            if (resultCode == Activity.RESULT_OK) {
                mListener.onSuccess();
            } else {
                mListener.onFail(LockManagerStrategyConstants.FAIL_CODE_CANCEL);
            }
            return true;
        }
        // False tells the caller that this strategy did not handle the code.
        return false;
    }

    public VerifyForDeleteStrategy() {
        super();
    }

    /**
     * Restores a strategy written to a parcel, through CREATOR.
     */
    public VerifyForDeleteStrategy(Parcel in) {
        super(in);
    }

    public final static Parcelable.Creator<VerifyForDeleteStrategy> CREATOR = new Parcelable.Creator<VerifyForDeleteStrategy>() {
        @Override
        public VerifyForDeleteStrategy[] newArray(int size) {
            return new VerifyForDeleteStrategy[size];
        }

        @Override
        public VerifyForDeleteStrategy createFromParcel(Parcel source) {
            return new VerifyForDeleteStrategy(source);
        }
    };
}
