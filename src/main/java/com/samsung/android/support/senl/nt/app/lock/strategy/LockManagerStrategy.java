/*
 * Base for lock flows: each subclass starts LockActivity in execute and interprets the returned
 * results in onActivityResult. The base itself handles only the SDOC backup-password request. It
 * holds the result listener, which is not parceled, and a DB-operation flag, which is the only
 * state writeToParcel writes. Helpers compare the signed-in account with the owner saved in lock
 * preferences, and run SDOC migration. migrateSDOCPreProcess finds notes needing migration and
 * shows a dialog. Its start choice launches LockActivity under REQUEST_VERIFY_BACKUP_PASSWORD, and
 * an OK result comes back here to reassign the lock guid.
 */
package com.samsung.android.support.senl.nt.app.lock.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import account.AccountManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.lock.LockActivity;
import com.samsung.android.support.senl.nt.app.lock.utils.LockDialogUtils;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.resolver.lock.DocumentLockResolver;

import java.util.ArrayList;

public abstract class LockManagerStrategy implements Parcelable {
    private static final String TAG = LockLogger.createTag(LockManagerStrategy.class.getSimpleName());

    protected static final String EXTRA_KEY_UUID = "extra_uuid";
    protected static final String EXTRA_KEY_MIGRATE_SDOC_USER_GUID = "extra_key_migrate_sdoc_user_guid";
    protected ILockStrategyResultListener mListener;
    /**
     * Defaults to true in the no-argument constructor.
     */
    protected boolean mDBOperationEnabled;

    public LockManagerStrategy() {
        mDBOperationEnabled = true;
    }

    /**
     * Reads the flag in the same format writeToParcel uses, chosen by the same SDK check: a
     * boolean on Q and later, otherwise an int where 1 means true.
     */
    public LockManagerStrategy(Parcel in) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.mDBOperationEnabled = in.readBoolean();
        } else {
            this.mDBOperationEnabled = in.readInt() == 1;
        }
    }

    abstract public void execute(Activity activity, @Nullable String[] uuidList, @Nullable Intent requestIntent);

    public boolean onActivityResult(AppCompatActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case LockManagerStrategyConstants.REQUEST_VERIFY_BACKUP_PASSWORD:
                // The request is claimed with true even when the result is not OK or carries no
                // data; in that case nothing is changed.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Reads the extra under the same key that startSdocMigrationLock sends.
                    String guid = data.getStringExtra(EXTRA_KEY_MIGRATE_SDOC_USER_GUID);
                    migrateSDOCPostProcess(activity, guid);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The uuids go in as a String array extra. The caller's resultRequest comes back as
     * requestCode in onActivityResult.
     */
    public void createPasswordAndContinue(Activity context, int resultRequest, int scenarioType, String... uuidList) {
        Intent intent = new Intent(context, LockActivity.class);
        intent.putExtra(EXTRA_KEY_UUID, uuidList);
        intent.putExtra("key_lock_scenario_type", scenarioType);
        context.startActivityForResult(intent, resultRequest);
    }

    public boolean isValid() {
        // Subclasses call mListener without null checks, so callers should confirm this before
        // running a strategy.
        boolean isValid = (mListener != null);
        ComposerLogger.logBoolean("isValid ", isValid, TAG);
        return isValid;
    }

    public void showToast(Activity activity, int errorCode) {
        // Only FAIL_CODE_NOT_EXIST_NOTE (11) shows a toast; every other code is just logged.
        switch (errorCode) {
            case LockManagerStrategyConstants.FAIL_CODE_NOT_EXIST_NOTE:
                ToastHandler.show(activity, activity.getString(R.string.composer_can_not_open_file), Toast.LENGTH_LONG);
                break;
            default:
                LoggerBase.d(TAG, "showToast not defined failCode");
                break;
        }
    }

    public void setLockStrategyResultListener(ILockStrategyResultListener listener) {
        this.mListener = listener;
    }

    public void setEnabledDBOperation(boolean enabled) {
        this.mDBOperationEnabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(this.mDBOperationEnabled);
        } else {
            dest.writeInt(this.mDBOperationEnabled ? 1 : 0);
        }
    }

    public boolean isAccountChanged(Context context) {
        String curGuid = AccountManager.getInstance().getGuid();
        String curID = AccountManager.getInstance().accountInfo.userId;
        String savedGuid = LockPrefUtils.getLocalPasswordOwnerGuid(context);
        String savedID = LockPrefUtils.getLocalUserID(context);

        // With nothing saved, the current guid is stored as the owner and the account counts as
        // unchanged; this first call writes a preference.
        if (TextUtils.isEmpty(savedGuid) && TextUtils.isEmpty(savedID)) {
            LockPrefUtils.setLocalPasswordOwnerGuid(context, curGuid);
            return false;
        }

        boolean isAccountChanged;
        String message;
        // With no saved guid, the user IDs decide. For example, saved ID "a" and current ID "b"
        // give true. A null current ID also gives true.
        if (TextUtils.isEmpty(savedGuid)) {
            isAccountChanged = !savedID.equals(curID);
            message = "account is changed, diff account";

        } else {
            // With a saved guid, only the guids are compared, and a null current guid counts as a
            // change.
            isAccountChanged = !savedGuid.equals(curGuid);
            message = "account is changed, empty GUID ? : saved = " + LockUtils.isEmptyGuid(savedGuid) + " cur = " + LockUtils.isEmptyGuid(curGuid);
        }

        if (isAccountChanged) {
            LoggerBase.i(TAG, message);
        }
        return isAccountChanged;
    }

    /**
     * uuidList must not be null. Returns true only when a dialog was shown; when false, otherCheck
     * is not run by this method.
     */
    public boolean migrateSDOCPreProcess(Activity activity, String[] uuidList, Runnable otherCheck) {
        LoggerBase.d(TAG, "migrateSdocPreProcess");
        String curGuid = AccountManager.getInstance().getGuid();
        String savedID = LockPrefUtils.getLocalUserID(activity);
        String curID = AccountManager.getInstance().accountInfo.userId;

        ArrayList<String> migrationList = new ArrayList<>();
        for (String uuid : uuidList) {
            MainListEntry entity = LockManagerStrategyUtils.getNoteEntity(activity, uuid);
            // Notes that cannot be found are skipped rather than failing the whole list.
            if (entity == null) {
                continue;
            }
            String noteOwnerGuid = entity.getLockAccountGuid();
            // A note is collected only if it is a locked SDOC type, has an empty owner guid, and
            // isNoteOwner returns 3.
            if (LockUtils.isLockedSdocType(entity.getIsLock())
                    && TextUtils.isEmpty(noteOwnerGuid)
                    && LockUtils.isNoteOwner(noteOwnerGuid, curGuid, savedID, curID) == 3) {
                migrationList.add(uuid);
            }
        }

        boolean isProcessed;
        if (isProcessed = !migrationList.isEmpty()) {
            // The first listener starts the migration lock; the second runs otherCheck.
            LockDialogUtils.showSdocMigrationDialog(activity,
                    (dialog, which) -> startSdocMigrationLock(activity, curGuid, dialog, which),
                    (dialog, which) -> runMigrationCallback(otherCheck, dialog, which));
        }
        return isProcessed;
    }

    private void migrateSDOCPostProcess(Activity activity, String curGuid) {
        // A result without the guid extra changes nothing.
        if (curGuid == null) {
            return;
        }
        DocumentLockResolver.changeLockGuidForUndefined(activity, curGuid, 1, -2);
    }

    private static void startSdocMigrationLock(Activity activity, String curGuid, DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LockActivity.class);
        intent.putExtra(EXTRA_KEY_MIGRATE_SDOC_USER_GUID, curGuid);
        // Request 1014 sends the result back to onActivityResult, which reaches this class only
        // when the subclass calls super.
        intent.putExtra("key_lock_scenario_type", 6);
        activity.startActivityForResult(intent, LockManagerStrategyConstants.REQUEST_VERIFY_BACKUP_PASSWORD);
    }

    private static void runMigrationCallback(Runnable runnable, DialogInterface dialog, int which) {
        // The dialog and button arguments are unused. runnable must be non-null when this button
        // is chosen.
        runnable.run();
    }
}
