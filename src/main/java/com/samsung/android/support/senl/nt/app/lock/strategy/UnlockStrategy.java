/*
 * Drives unlocking of notes: execute checks input and the GET_ACCOUNTS permission, fetches the
 * account GUID with a new GUIDManager, and unlockWithGUID then narrows the uuids step by step.
 * Notes not owned by the account, legacy-type notes and already unlocked notes are filtered
 * through LockManagerStrategyUtils, and each stage can end the flow with a toast or an onFail
 * code. Notes still locked need verification in LockActivity (request 1011), or password set-up
 * first through createPasswordAndContinue (request 1002), and onActivityResult resumes from
 * either. The unlock itself runs as a LockTask, after which the inherited mListener gets onSuccess
 * with no uuids.
 */
package com.samsung.android.support.senl.nt.app.lock.strategy;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.account.GUIDManager;
import com.samsung.android.support.senl.nt.app.lock.LockActivity;
import com.samsung.android.support.senl.nt.app.lock.presenter.task.LockTask;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnlockStrategy extends LockManagerStrategy {
    private static final String TAG = LockLogger.createTag(UnlockStrategy.class.getSimpleName());

    /**
     * returnData is carried through so unlockWithGUID can reuse it as the Intent that opens
     * LockActivity.
     */
    @Override
    public void execute(Activity activity, String[] uuidList, Intent returnData) {
        LoggerBase.d(TAG, "execute");
        if (activity == null || uuidList == null || uuidList.length == 0) {
            LoggerBase.e(TAG, "empty");
            mListener.onFail(1);
            return;
        }

        if (!PermissionHelper.isPermissionGrantedWithoutNotice(activity, Manifest.permission.GET_ACCOUNTS)) {
            mListener.onFail(8);
            return;
        }

        GUIDManager guidManager = new GUIDManager();
        guidManager.requestGUID(activity, new GUIDManager.OnRequestGUIDListener() {
            @Override
            public void onSuccess(String currentAccountGUID) {
                LoggerBase.d(TAG, "GUID received");
                unlockWithGUID(activity, returnData, uuidList);
            }

            @Override
            public void onFail() {
                mListener.onFail(7);
            }
        });

    }

    @Override
    public boolean onActivityResult(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
        ComposerLogger.logActivityResult("onActivityResult : request/result -> ", requestCode, "/", resultCode, TAG);
        super.onActivityResult(activity, requestCode, resultCode, data);
        // On 1011 success the uuids in extra_uuid are unlocked and onSuccess follows once the task
        // finishes; any other result fails with 6.
        if (requestCode == 1011) {
            if (resultCode == Activity.RESULT_OK) {
                String[] uuidList = data.getStringArrayExtra("extra_uuid");
                executeUnlockTask(activity, () -> notifyUnlockSuccess(), uuidList);
            } else {
                mListener.onFail(6);
            }
            return true;
        } else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                String[] uuidList = data.getStringArrayExtra("extra_uuid");
                this.execute(activity, uuidList, data);
            } else {
                mListener.onFail(5);
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Requires API 24 because excludeNotOwnerNote does. Each stage works on the previous stage's
     * output: owned notes, then non-legacy notes, then those still locked; a single note marked 11
     * stops the whole unlock even when the rest are fine.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void unlockWithGUID(Activity activity, Intent data, String... uuidList) {

        // not my note
        LockManagerStrategyUtils.OwnerNotes ownerNotes = LockManagerStrategyUtils.excludeNotOwnerNote(activity, uuidList);
        if (ownerNotes.hasInvalidNote()) { // if invalid, stop immediately
            LoggerBase.e(TAG, "invalid uuid");
            showToast(activity, 11);
            mListener.onFail(11);
            return;
        }
        // Holds the uuids marked -1, that is unlocked notes plus locked notes of this account.
        String[] myUnLockedNoteList = ownerNotes.getValidNote().toArray(new String[0]);
        if (myUnLockedNoteList.length == 0) {
            LoggerBase.e(TAG, "not owner");
            // With no note of this account left, migrateSDOCPreProcess may take over the original
            // uuids, ending here when it returns true, with onFail(9) as its failure callback;
            // otherwise a toast is shown and the call fails with 1.
            if (migrateSDOCPreProcess(activity, uuidList, () -> notifyUnlockFailed())) {
                return;
            }
            ToastHandler.show(activity, R.string.lock_note_cannot_open_another_account, Toast.LENGTH_SHORT);
            mListener.onFail(1);
            return;
        }

        // legacy Note
        String[] unlockedNoteItems = LockManagerStrategyUtils.excludeLegacyNote(activity, myUnLockedNoteList);
        if (unlockedNoteItems.length == 0) {
            LoggerBase.e(TAG, "only have legacy note");
            String errorMessage = "only have legacy note";
            ToastHandler.show(activity, errorMessage, Toast.LENGTH_SHORT);
            mListener.onFail(4);
            return;
        }

        // unLocked Note
        String[] lockedNoteItems = LockManagerStrategyUtils.excludeUnlockedNote(activity, unlockedNoteItems);
        // With nothing still locked, success is reported at once with these uuids and LockActivity
        // is never shown.
        if (lockedNoteItems.length == 0) {
            LoggerBase.e(TAG, "unlock# unlocked notes only, no need to verify");
            mListener.onSuccess(unlockedNoteItems);
            return;
        }

        if (!isAccountChanged(activity) && LockUtils.isSetPassword(activity)) {
            // Reusing the caller's Intent keeps its extras; only its component is switched to
            // LockActivity.
            Intent intent = data;
            if (intent != null) {
                ComponentName componentName = new ComponentName(activity, LockActivity.class);
                intent.setComponent(componentName);
            } else {
                intent = new Intent(activity, LockActivity.class);
            }
            // All owned non-legacy uuids are sent, already unlocked ones included;
            // executeUnlockTask filters again so only locked notes reach LockTask.
            intent.putExtra("extra_uuid", unlockedNoteItems);
            intent.putExtra("key_lock_scenario_type", 5);
            activity.startActivityForResult(intent, 1011);
        } else {
            LoggerBase.e(TAG, "account changed or no password");
            createPasswordAndContinue(activity, 1002, 1, unlockedNoteItems);
        }
    }

    /**
     * With DB operations off the callback runs at once; otherwise only entities not of the
     * unlocked types become DocumentInfo entries for a LockTask, whose first flag is false here
     * where LockStrategy passes true, and the callback runs after that task.
     */
    private void executeUnlockTask(Activity activity, Runnable afterUnlockTask, String... uuids) {
        if (!mDBOperationEnabled) { // run a lock task directly only if db operation disabled
            afterUnlockTask.run();
        } else {
            ArrayList<LockTask.DocumentInfo> documentInfoList = new ArrayList<>();
            LoggerBase.d(TAG, "executeUnlockNotes# uuid length : " + uuids.length);
            List<NotesDocumentEntity> entities = LockManagerStrategyUtils.getLockedEntitiesWithExcludeTypes(activity, Arrays.asList(uuids));
            for (NotesDocumentEntity entity : entities) {
                documentInfoList.add(new LockTask.DocumentInfo(entity.getUuid(), entity.isSdoc()));
            }
            new LockTask(activity, false, false, false, afterUnlockTask).executeOnExecutor(LockTask.SINGLE_THREAD_EXECUTOR, documentInfoList);
        }

    }

    private void notifyUnlockSuccess() {
        mListener.onSuccess();
    }

    /**
     * Failure callback handed to migrateSDOCPreProcess; reports code 9.
     */
    private void notifyUnlockFailed() {
        mListener.onFail(9);
    }

    public UnlockStrategy() {
        super();
    }

    public final static Parcelable.Creator<UnlockStrategy> CREATOR = new Parcelable.Creator<UnlockStrategy>() {

        @Override
        public UnlockStrategy[] newArray(int size) {
            return new UnlockStrategy[size];
        }

        @Override
        public UnlockStrategy createFromParcel(Parcel source) {

            return new UnlockStrategy(source);
        }
    };

    public UnlockStrategy(Parcel in) {
        super(in);
    }
}
