/*
 * Saves a newly created password on a background thread and then finishes the lock screen. The
 * view ignores input while saving, and both outcomes turn input back on. On success it enables
 * biometrics if that option was checked, updates the password owner, stores the current time under
 * a server-password preference, requests a sync, resets the old biometric blocking end time, and
 * finishes with success. On failure the screen stays open.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.create;

import util.SyncUtils;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.lock.model.password.PasswordModel;
import com.samsung.android.support.senl.nt.app.lock.presenter.password.AbsPasswordPresenter;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.TimeManager;

import sync.SyncManager;

public class CreatePasswordPresenter extends AbsPasswordPresenter implements ICreateContract.IPresenter {
    private static final String TAG = LockLogger.createTag("CreatePasswordPresenter");
    private final ICreateContract.IView mView;

    public CreatePasswordPresenter(ICreateContract.IView view) {
        super(view);
        mView = view;
    }

    @Override
    public void finishCancel() {
        if (mView != null) {
            mView.finishCancel();
        }
    }

    @Override
    public void finishSuccess() {
        if (mView != null) {
            mView.finishSuccess();
        }
    }

    @Override
    public void savePassword(Context context, String password) {
        LoggerBase.d(TAG, "savePassword");
        // Each call starts its own thread, so the caller returns at once and the view calls below
        // run off the caller's thread.
        new SenlThreadFactory(TAG).newThread(() -> doSavePassword(context, password)).start();
    }

    private void doSavePassword(Context context, String password) {
        // Input stays ignored until one of the listener callbacks runs; if neither is ever called,
        // input remains blocked.
        mView.ignoreInputEvent(true);

        mPasswordModel.savePassword(context, password, new PasswordModel.OnSaveResultListener() {
            @Override
            public void onSuccess() {
                LoggerBase.d(TAG, "savePassword : onSuccess");
                mView.ignoreInputEvent(false);
                if (mView.isUseBiometricChecked()) {
                    mView.setBiometricsEnabled();
                }
                mView.updatePasswordOwnerGuid();

                long currentTime = TimeManager.getCurrentTime(context);
                SyncUtils.saveLongPreference(currentTime, "serverPassword", "serverPasswordKey");
                SyncManager.getInstance().requestSync();

                mView.resetOldBiometricBlockingEndTime();
                // Success is signalled last, after the timestamp is saved and the sync request is
                // made.
                finishSuccess();
            }

            @Override
            public void onFailure() {
                LoggerBase.d(TAG, "savePassword : onFailure");
                mView.ignoreInputEvent(false);
            }
        });
    }
}
