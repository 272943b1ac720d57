/*
 * Drives locking of a set of notes from an Activity and reports the outcome through the inherited
 * mListener as onSuccess with uuids or onFail with a numeric code. execute checks input and the
 * GET_ACCOUNTS permission, keeps the uuids in mUuidList and asks GUIDManager for the account GUID.
 * Once a GUID arrives, lockWithGUID either runs the lock task or hands off to the inherited
 * createPasswordAndContinue under request code 1001. onActivityResult resumes the flow for request
 * codes 31 and 1001, returning true for them and false for any other code.
 */
package com.samsung.android.support.senl.nt.app.lock.strategy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.account.GUIDManager;
import com.samsung.android.support.senl.nt.app.lock.presenter.task.LockTask;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LockStrategy extends LockManagerStrategy {
    private static final String TAG = LockLogger.createTag(LockStrategy.class.getSimpleName());

    /**
     * Created by the no-arg constructor but not by the Parcel constructor, which is why
     * requestGuid creates it on demand and onActivityResult checks it for null.
     */
    private GUIDManager mGUIDManager = null;
    /**
     * Saved in execute and read again when the GUID callback or an activity result resumes the
     * flow.
     */
    private String[] mUuidList;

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
        mUuidList = uuidList;
        requestGuid(activity, true);

    }

    /**
     * needToCheckAccount only selects the scenario type passed on: 1 for the first request from
     * execute, 11 when re-requesting after request code 31 returned without a GUID.
     */
    private void requestGuid(Activity activity, boolean needToCheckAccount) {
        ComposerLogger.logRequestAccount("requestGuid needToCheckAccount ", needToCheckAccount, TAG);
        if (mGUIDManager == null) {
            mGUIDManager = new GUIDManager();
        }
        mGUIDManager.requestGUID(activity, new GUIDManager.OnRequestGUIDListener() {
            @Override
            public void onSuccess(String currentAccountGUID) {
                LoggerBase.d(TAG, "onSuccess, GUID received");
                int type = needToCheckAccount ? 1 : 11;
                lockWithGUID(activity, mUuidList, type);
            }

            @Override
            public void onFail() {
                LoggerBase.d(TAG, "onFail");
                mListener.onFail(7);
            }
        });

    }

    @Override
    public boolean onActivityResult(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
        ComposerLogger.logActivityResult("onActivityResult : request/result -> ", requestCode, "/", resultCode, TAG);
        super.onActivityResult(activity, requestCode, resultCode, data);
        // For 31 with RESULT_OK, a GUID already received goes straight to locking with type 11,
        // otherwise the GUID is requested again, also leading to type 11; any other result fails
        // with 2.
        if (requestCode == 31) {
            if (resultCode == Activity.RESULT_OK) {
                // check if guid is received
                if (mGUIDManager != null && mGUIDManager.isGuidReceived(activity)) {
                    lockWithGUID(activity, mUuidList, 11);
                } else {
                    requestGuid(activity, false);
                }
            } else {
                mListener.onFail(2);
            }
            return true;
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                String[] uuidList = data.getStringArrayExtra("extra_uuid");
                this.execute(activity, uuidList, data);
            } else {
                mListener.onFail(5);
            }
            return true;
        }
        return false;
    }

    /**
     * Locks at once only when the account is unchanged and a password is set; otherwise the
     * scenario type goes to createPasswordAndContinue.
     */
    private void lockWithGUID(Activity activity, String[] uuidList, int lockScenarioType) {
        if (!isAccountChanged(activity) && LockUtils.isSetPassword(activity)) {
            executeLockTask(activity, uuidList);
        } else {
            LoggerBase.e(TAG, "account changed or no password");
            createPasswordAndContinue(activity, 1001, lockScenarioType, uuidList);
        }
    }

    /**
     * Locking is all or nothing: if any fetched entity is marked deleted, the call fails with 10
     * and nothing is locked. Example: three entities with one deleted leave uuids at 2, and 2 < 3
     * fails. Uuids with no matching entity are dropped silently, and an empty result fails with 1.
     */
    private void executeLockTask(Activity activity, String[] uuidList) {
        ArrayList<LockTask.DocumentInfo> documentInfoList = new ArrayList<>();
        ArrayList<String> uuids = new ArrayList<>();
        List<NotesDocumentEntity> entities = LockManagerStrategyUtils.getUnLockedEntities(activity, Arrays.asList(uuidList));
        if (entities.isEmpty()) {
            mListener.onFail(1);
            return;
        }
        for (NotesDocumentEntity entity : entities) {
            if (entity.getIsDeleted() == 0) {
                documentInfoList.add(new LockTask.DocumentInfo(entity.getUuid(), entity.isSdoc()));
                uuids.add(entity.getUuid());
            }
        }

        if (uuids.size() < entities.size()) {
            mListener.onFail(10);
            return;
        }
        String[] newUUIDS = new String[uuids.size()];
        uuids.toArray(newUUIDS);
        Runnable afterLockTask = () -> notifyLockSuccess(newUUIDS);
        // With DB operations off, success is reported at once with the filtered uuids; otherwise
        // LockTask processes them on LockTask.SINGLE_THREAD_EXECUTOR and calls afterLockTask when
        // done.
        if (!mDBOperationEnabled) { // run a lock task directly only if db operation disabled
            afterLockTask.run();
        } else {
            LoggerBase.d(TAG, "executeLockNotes# uuid length : " + uuids.size());
            new LockTask(activity, true, false, false, afterLockTask).executeOnExecutor(LockTask.SINGLE_THREAD_EXECUTOR, documentInfoList);
        }

    }

    private void notifyLockSuccess(String[] uuids) {
        mListener.onSuccess(uuids);
    }

    public LockStrategy() {
        super();
        mGUIDManager = new GUIDManager();
    }

    public final static Parcelable.Creator<LockStrategy> CREATOR = new Parcelable.Creator<LockStrategy>() {

        @Override
        public LockStrategy[] newArray(int size) {
            return new LockStrategy[size];
        }

        @Override
        public LockStrategy createFromParcel(Parcel source) {

            return new LockStrategy(source);
        }
    };

    /**
     * Rebuilds only through the parent's Parcel constructor, so mGUIDManager stays null until
     * requestGuid creates it.
     */
    public LockStrategy(Parcel in) {
        super(in);
    }
}
