/*
 * Starts LockActivity with scenario type 1 under request REQUEST_CREATE_PASSWORD_ONLY, and turns
 * the result of that request into a listener callback. onActivityResult passes every result to the
 * base class first, then claims only its own request code. The strategy is Parcelable through
 * CREATOR, which rebuilds it with the base class's parceled flag.
 */
package com.samsung.android.support.senl.nt.app.lock.strategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.lock.LockActivity;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;

public class CreatePasswordStrategy extends LockManagerStrategy {
    private static final String TAG = LockLogger.createTag(CreatePasswordStrategy.class.getSimpleName());

    @Override
    public void execute(Activity activity, @Nullable String[] uuidList, @Nullable Intent requestIntent) {
        LoggerBase.d(TAG, "execute");
        Intent intent = new Intent(activity, LockActivity.class);
        // The scenario type is read by LockActivity under this key; this strategy always sends 1.
        intent.putExtra("key_lock_scenario_type", 1);
        activity.startActivityForResult(intent, LockManagerStrategyConstants.REQUEST_CREATE_PASSWORD_ONLY);
    }

    @Override
    public boolean onActivityResult(AppCompatActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        ComposerLogger.logIntPair("onActivityResult : request/result -> ", requestCode, "/", resultCode, TAG);
        // The base class handles REQUEST_VERIFY_BACKUP_PASSWORD, but its return value is dropped
        // here. For that request this method still returns false.
        super.onActivityResult(activity, requestCode, resultCode, data);
        switch (requestCode) {
            case LockManagerStrategyConstants.REQUEST_CREATE_PASSWORD_ONLY:
                // mListener must have been set, since it is called without a null check. RESULT_OK
                // calls onSuccess with no uuids.
                if (resultCode == Activity.RESULT_OK) {
                    mListener.onSuccess();
                } else {
                    // Any other result code, such as RESULT_CANCELED, is reported as
                    // FAIL_CODE_CANCEL (6).
                    mListener.onFail(LockManagerStrategyConstants.FAIL_CODE_CANCEL);
                }
                return true;
            default:
                break;
        }
        return false;
    }

    public CreatePasswordStrategy() {
    }

    public CreatePasswordStrategy(@NonNull Parcel in) {
        super(in);
    }

    /**
     * Rebuilds the strategy from a Parcel through the Parcel constructor, which reads only the
     * base class's DB-operation flag.
     */
    public static final Creator<CreatePasswordStrategy> CREATOR = new Creator<CreatePasswordStrategy>() {
        @Override
        public CreatePasswordStrategy createFromParcel(Parcel in) {
            return new CreatePasswordStrategy(in);
        }

        @Override
        public CreatePasswordStrategy[] newArray(int size) {
            return new CreatePasswordStrategy[size];
        }
    };
}
