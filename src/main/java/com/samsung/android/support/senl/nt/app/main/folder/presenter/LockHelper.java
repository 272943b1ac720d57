/*
 * Ties folder deletion to lock verification. verifyForDelete starts a check with request code 112
 * through the inherited lock manager. Activity results must be handed in through
 * onActivityResultFromLockManager so the lock manager can report back. A successful verification
 * with code 112 then calls the presenter's onFolderDeleteVerifySuccess. A failed verification is
 * only logged, and every other lock callback does nothing.
 */
package com.samsung.android.support.senl.nt.app.main.folder.presenter;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.lock.LockManager;
import com.samsung.android.support.senl.nt.app.lock.helper.AbsLockHelper;
import com.samsung.android.support.senl.nt.base.common.access.lock.ILockManagerListener;

public class LockHelper extends AbsLockHelper {
    private static final String TAG = "LockHelper";

    private final IPresenter mPresenter;

    public LockHelper(IPresenter presenter) {
        mPresenter = presenter;

        // Only onVerifySuccess acts on its result; the other callbacks either do nothing or only
        // log.
        ILockManagerListener lockManagerListener = new ILockManagerListener() {
            @Override
            public void onLockSuccess(int requestCode, String... params) { }

            @Override
            public void onLockFail(int requestCode, int failCode, String... params) { }

            @Override
            public void onUnlockSuccess(int requestCode, Intent intent, String... params) {
            }

            @Override
            public void onUnlockFail(int requestCode, int failCode, String... params) { }

            @Override
            public void onVerifySuccess(int requestCode, Intent intent, String... params) {
                SepVersionLogger.logIntValue("onVerifySuccess# requestCode : ", requestCode, TAG);
                // 112 is the code verifyForDelete passes. Verifications with any other request
                // code are logged and otherwise ignored.
                if (requestCode == 112) {
                    mPresenter.onFolderDeleteVerifySuccess();
                }
            }

            @Override
            public void onVerifyFail(int requestCode, int failCode, String... params) {
                SepVersionLogger.logIntValues("onVerifyFail# requestCode ", requestCode, " failCode ", failCode, TAG);
            }

            @Override
            public void onCreatePasswordSuccess(int requestCode, Intent intent) { }

            @Override
            public void onCreatePasswordFail(int requestCode, int failCode, Intent intent) { }
        };

        // The listener is wrapped in a new LockManager during construction, which sets up the
        // manager that verifyForDelete later reads through mLockManager.
        setLockManager(new LockManager(lockManagerListener));
    }

    /**
     * Passes the result to the inherited onActivityResult and returns its boolean unchanged.
     */
    public boolean onActivityResultFromLockManager(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
       return onActivityResult(activity, requestCode, resultCode, data);
    }

    public void verifyForDelete(Activity activity) {
        mLockManager.verifyForDelete(activity, 112);
    }

    /**
     * Locked-note verification, its multi-account variant and task restore are no-ops here.
     */
    @Override
    public void verifyLockedNote(int requestCode, Intent data, String... uuidList) {
        // empty
    }

    @Override
    public void verifyLockedNoteWithMultiAccount(int requestCode, Intent data, String... uuidList) {
        // empty
    }

    @Override
    public void restoreTask() {
        // empty
    }

    public interface IPresenter {
        void onFolderDeleteVerifySuccess();
    }

}
