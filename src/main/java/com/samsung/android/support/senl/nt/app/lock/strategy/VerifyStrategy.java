/*
 * Verification runs as a chain of asynchronous steps. execute checks its input and the
 * GET_ACCOUNTS permission, then requests the account GUID. Its callback calls verifyWithGUID,
 * which filters the notes down to the current account's and starts either LockActivity or a
 * password creation. onActivityResult closes the chain: a verify result reports success with the
 * uuids that LockActivity returns. A creation result runs execute again from the start with the
 * uuids carried through it. Every stop reports through mListener with a
 * LockManagerStrategyConstants fail code.
 */
package com.samsung.android.support.senl.nt.app.lock.strategy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.account.GUIDManager;
import com.samsung.android.support.senl.nt.app.lock.LockActivity;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

/**
 * Verifies the user before locked notes open, without unlocking them: ownership filter, then the
 * password (or biometrics) in LockActivity (request 1012), or password creation first when the
 * account changed or no password is set (request 1003, whose result re-enters execute).
 */
public class VerifyStrategy extends LockManagerStrategy {
    private static final String TAG = LockLogger.createTag(VerifyStrategy.class.getSimpleName());

    @Override
    public void execute(Activity activity, String[] uuidList, Intent returnData) {
        LoggerBase.d(TAG, "execute");
        // The activity is needed to start screens, and at least one uuid is needed to verify.
        if (activity == null || uuidList == null || uuidList.length == 0) {
            LoggerBase.e(TAG, "empty");
            mListener.onFail(LockManagerStrategyConstants.FAIL_CODE_EMPTY_UUID);
            return;
        }

        // The GUID lookup below needs the accounts permission; without it the request fails
        // instead of prompting.
        if (!PermissionHelper.isPermissionGrantedWithoutNotice(activity, Manifest.permission.GET_ACCOUNTS)) {
            mListener.onFail(LockManagerStrategyConstants.FAIL_CODE_NEED_ACCOUNT_PERMISSION);
            return;
        }

        // The result arrives asynchronously; the GUID value itself is only logged, and ownership
        // is checked again inside verifyWithGUID.
        new GUIDManager().requestGUID(activity, new GUIDManager.OnRequestGUIDListener() {
            @Override
            public void onSuccess(String currentAccountGUID) {
                LoggerBase.d(TAG, "GUID received");
                verifyWithGUID(activity, uuidList);
            }

            @Override
            public void onFail() {
                mListener.onFail(LockManagerStrategyConstants.FAIL_CODE_NO_GUID);
            }
        });
    }

    /**
     * The request code of the password creation that comes first when needed.
     */
    protected int getCreatePasswordRequestCode() {
        return LockManagerStrategyConstants.REQUEST_ACCOUNT_FOR_CONTINUE_VERIFY;
    }

    @Override
    public boolean onActivityResult(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
        ComposerLogger.logActivityResult("onActivityResult : request/result -> ", requestCode, "/", resultCode, TAG);
        super.onActivityResult(activity, requestCode, resultCode, data);
        // On success the uuids come from LockActivity's result data, not from the list passed to
        // execute.
        if (requestCode == LockManagerStrategyConstants.REQUEST_VERIFY) {
            if (resultCode == Activity.RESULT_OK) {
                mListener.onSuccess(data.getStringArrayExtra(EXTRA_KEY_UUID));
            } else {
                mListener.onFail(LockManagerStrategyConstants.FAIL_CODE_CANCEL);
            }
            return true;
        } else if (requestCode == getCreatePasswordRequestCode()) {
            if (resultCode == Activity.RESULT_OK) {
                // data is also passed as returnData, though execute does not read it.
                execute(activity, data.getStringArrayExtra(EXTRA_KEY_UUID), data);
            } else {
                mListener.onFail(LockManagerStrategyConstants.FAIL_CODE_NO_USER_INFO);
            }
            return true;
        }
        return false;
    }

    /**
     * One note whose owner can't be read stops the request with 11; notes of another account
     * alone fail with 3, after the SDOC migration offer when it applies.
     */
    private void verifyWithGUID(Activity activity, String... uuidList) {
        // Splits the requested uuids into the current account's notes and a flag for notes whose
        // owner could not be read.
        LockManagerStrategyUtils.OwnerNotes ownerNotes = LockManagerStrategyUtils.excludeNotOwnerNote(activity, uuidList);
        if (ownerNotes.hasInvalidNote()) {
            LoggerBase.e(TAG, "invalid uuid");
            showToast(activity, LockManagerStrategyConstants.FAIL_CODE_NOT_EXIST_NOTE);
            mListener.onFail(LockManagerStrategyConstants.FAIL_CODE_NOT_EXIST_NOTE);
            return;
        }
        String[] myNoteList = ownerNotes.getValidNote().toArray(new String[0]);
        if (myNoteList.length == 0) {
            LoggerBase.e(TAG, "not owner");
            // The full request list is passed, since none of it belongs to this account. A true
            // return ends here, and the passed callback reports the migration-cancel code.
            if (migrateSDOCPreProcess(activity, uuidList,
                    () -> mListener.onFail(LockManagerStrategyConstants.FAIL_CODE_CANCEL_SDOC_MIGRATION))) {
                return;
            }
            ToastHandler.show(activity, R.string.lock_note_cannot_open_another_account, Toast.LENGTH_SHORT);
            mListener.onFail(LockManagerStrategyConstants.FAIL_CODE_NOT_OWNER);
            return;
        }

        // Only the owned notes go to LockActivity, so notes of another account in a mixed request
        // are dropped silently.
        if (!isAccountChanged(activity) && LockUtils.isSetPassword(activity)) {
            Intent intent = new Intent(activity, LockActivity.class);
            intent.putExtra(EXTRA_KEY_UUID, myNoteList);
            intent.putExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, 5);
            // Scenario 5 opens verification for the listed notes.
            activity.startActivityForResult(intent, LockManagerStrategyConstants.REQUEST_VERIFY);
        } else {
            LoggerBase.e(TAG, "account changed or no password");
            // The owned uuids travel through the creation screen and come back in its result,
            // where onActivityResult reads them for the second execute.
            createPasswordAndContinue(activity, getCreatePasswordRequestCode(), 1, myNoteList);
        }
    }

    public VerifyStrategy() {
        super();
    }

    public VerifyStrategy(Parcel in) {
        super(in);
    }

    public final static Parcelable.Creator<VerifyStrategy> CREATOR = new Parcelable.Creator<VerifyStrategy>() {
        @Override
        public VerifyStrategy[] newArray(int size) {
            return new VerifyStrategy[size];
        }

        @Override
        public VerifyStrategy createFromParcel(Parcel source) {
            return new VerifyStrategy(source);
        }
    };
}
