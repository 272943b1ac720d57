/*
 * Drives locking and unlocking of the open note from the option menu, through a lock manager
 * created on first attach. A click first rejects empty notes that are not yet saved. It then
 * refuses to lock while a home-screen widget shows the note, and otherwise starts a lock or unlock
 * request depending on the note's current state. The lock manager's listener answers those
 * requests by running a TaskLock with whatever callback is stored in mResultCallback at that
 * moment, so each request stores its callback first. onAttachView must run before any click, since
 * the activity, fragment and lock manager come from it; onDetachView clears only the activity and
 * fragment.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.lock.ILockManager;
import com.samsung.android.support.senl.nt.base.common.access.lock.ILockManagerListener;
import com.samsung.android.support.senl.nt.base.common.access.lock.LockAccessHandler;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.appwidget.AppWidgetResolverConstructor;
import com.samsung.android.support.senl.nt.composer.main.base.appwidget.IAppWidgetResolver;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskLock;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * Presenter class for Lock menu
 */
class OptionMenuLock {
    private static final String TAG = "OptionMenuLock";

    private Activity mActivity;
    private Fragment mFragment;
    private ComposerModel mComposerModel;
    private TaskController mTaskController;
    private MenuPresenterContract.IMenuManager mMenuManager;
    private ILockManager mLockManager;
    /**
     * Result handler for the next TaskLock started by the listener. lock() and unlock(callback)
     * overwrite it before each request, so only the latest caller is notified.
     */
    private Task.Callback<TaskLock.ResultValues> mResultCallback;

    public OptionMenuLock(MenuPresenterContract.IMenuManager menuManager, ComposerModel composerModel, TaskController taskController) {
        mMenuManager = menuManager;
        mComposerModel = composerModel;
        mTaskController = taskController;
    }

    public void onClickLockUnlock(MenuPresenterContract.IMenuManager menuManager) {
        // A note that has no content and is not stored in the database cannot be locked or
        // unlocked; only a long toast is shown.
        if (mComposerModel.isEmpty() &&
                !mComposerModel.isExistInDB(mActivity)) {
            ToastHandler.show(mActivity, mActivity.getResources()
                .getString(R.string.widget_dialog_try_to_lock_title), Toast.LENGTH_LONG, true);
            return;
        }

        // An exception from the widget lookup is logged and the click goes on to the lock/unlock
        // step, whereas a null resolver ends the click.
        try {
            IAppWidgetResolver widgetResolver = AppWidgetResolverConstructor.getAppWidgetResolver();
            if (widgetResolver == null) {
                LoggerBase.e(TAG, "lock menu widget: cannot get the WidgetResolver class");
                return;
            } else if (widgetResolver.hasWidget(mActivity, mComposerModel.getDocInfo().getUuid())) {
                AlertDialog.Builder dialogBuilder = new AlertDialogBuilderForAppCompat(mActivity);
                dialogBuilder.setTitle(R.string.widget_dialog_try_to_lock_title);
                dialogBuilder.setMessage(R.string.widget_dialog_try_to_lock);
                dialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
                return;
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "lock menu widget exception. " + e.getMessage());
        }

        // Voice is stopped through the menu manager before either request starts.
        menuManager.stopVoice();
        // The entity manager's locked flag picks the direction: an unlocked note is locked and a
        // locked one is unlocked.
        if (!(mComposerModel.getNotesDocEntityManager()).isLocked()) {
            lock(menuManager);
        } else {
            unlock();
        }
    }

    private void unlock() {
        // On success the options menu is invalidated and FLAG_SECURE is cleared from the window;
        // the activity check skips both if the view was detached in the meantime.
        unlock(new Task.Callback<TaskLock.ResultValues>() {
            @Override
            public void onSuccess(TaskLock.ResultValues result) {
                if (mActivity != null) {
                    Logger.addFileLog(TAG, "UnLock", 0);
                    mMenuManager.invalidateOptionsMenu();
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }

            @Override
            public void onError(TaskLock.ResultValues result) {
                // do nothing
            }
        });
    }

    /**
     * unlock the locked note
     *
     * @param callback Task Callback
     */
    public void unlock(Task.Callback<TaskLock.ResultValues> callback) {
        // Without a lock manager nothing happens and the callback is never called. Otherwise the
        // intent extra requestToLockManager is set to true before the request, and the listener
        // resets it to false on unlock success or failure.
        if (mLockManager != null) {
            setResultCallback(callback);
            setStateToUnlockLockManger(true);
            mLockManager.unlock(mActivity, ComposerRequestCode.LockDocument.getId(), null, mComposerModel.getDocInfo().getUuid());
        }
    }

    private void lock(final MenuPresenterContract.IMenuManager menuManager) {
        // Locking needs GET_ACCOUNTS. If it is missing, the runnable asks for it with request code
        // 125 and the method returns; onRequestPermissionsResult then calls lock again for that
        // code.
        String permission = Manifest.permission.GET_ACCOUNTS;
        if (!PermissionHelper.isPermissionGranted(mActivity, new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(TAG, "to get GET_ACCOUNTS || READ_PHONE_STATE permission");
                PermissionHelper.requestPermissions(mFragment, 125, new String[]{Manifest.permission.GET_ACCOUNTS});
            }
        }, permission)) {
            return;
        }

        if (mLockManager == null) {
            return;
        }
        // On a successful lock the composer is finished through the menu manager with the reason
        // "lock done"; the listener's onLockSuccess is what runs the task that reports here.
        setResultCallback(new Task.Callback<TaskLock.ResultValues>() {
            @Override
            public void onSuccess(TaskLock.ResultValues result) {
                if (menuManager != null) {
                    Logger.addFileLog(TAG, "Lock", 0);
                    menuManager.finish("lock done");
                }
            }

            @Override
            public void onError(TaskLock.ResultValues result) {
                // do nothing
            }
        });
        mLockManager.lock(mActivity, ComposerRequestCode.LockDocument.getId(), mComposerModel.getDocInfo().getUuid());
    }

    /**
     * Returns early when a manager already exists, so repeated attaches keep the first manager and
     * its listener. When the lock activity class is not yet known, executeBaseLogic(1) is called
     * before the manager is created.
     */
    private void setLockManager() {
        if (mLockManager != null) {
            return;
        }

        if (LockAccessHandler.getLockActivityClass() == null) {
            PostLaunchManager.getInstance().executeBaseLogic(1);
        }

        mLockManager = LockAccessHandler.createLockManager(new ILockManagerListener() {
            @Override
            public void onLockSuccess(int requestCode, String... strings) {
                // Callbacks can arrive after detach; without the activity, model or task
                // controller no task is started.
                if (mActivity == null || mComposerModel == null || mTaskController == null) {
                    LoggerBase.d(TAG, "onLockSuccess but error");
                    return;
                }
                LoggerBase.d(TAG, "onLockSuccess");
                // The final true makes this a lock task; onUnlockSuccess builds the same input
                // with false. Either way the task reports to the callback stored last.
                TaskLock.InputValues inputValues = new TaskLock.InputValues(mActivity, mComposerModel.getDoc(), mComposerModel.getComposerSaveModel(),
                        mComposerModel.getDocInfo(), mComposerModel.getNotesDocEntityManager(), true);
                mTaskController.execute(new TaskLock(), inputValues, mResultCallback, false);
            }
            @Override
            public void onLockFail(int requestCode, int errorCode, String... strings) {
                LoggerBase.d(TAG, "onLockFail#" + errorCode);
                // Error code 8 triggers the same GET_ACCOUNTS request as lock(), whose result
                // leads back into lock() through onRequestPermissionsResult.
                if (errorCode == 8) {
                    PermissionHelper.requestPermissions(mFragment, 125, new String[]{Manifest.permission.GET_ACCOUNTS});
                }
            }
            @Override
            public void onUnlockSuccess(int requestCode, Intent intent, String... strings) {
                if (mActivity == null || mComposerModel == null || mTaskController == null) {
                    LoggerBase.d(TAG, "onUnlockSuccess but error");
                    return;
                }
                LoggerBase.d(TAG, "onUnlockSuccess");
                // The pending-request extra is cleared before the task starts, just as it is on
                // failure below.
                clearUnlockRequestState();
                TaskLock.InputValues inputValues = new TaskLock.InputValues(mActivity, mComposerModel.getDoc(), mComposerModel.getComposerSaveModel(),
                        mComposerModel.getDocInfo(), mComposerModel.getNotesDocEntityManager(), false);
                mTaskController.execute(new TaskLock(), inputValues, mResultCallback, false);
            }
            @Override
            public void onUnlockFail(int requestCode, int errorCode, String... strings) {
                LoggerBase.d(TAG, "onUnlockFail");
                // Clearing writes to the activity's intent, so it is done only while an activity
                // is attached.
                if (mActivity != null) {
                    clearUnlockRequestState();
                }
            }
            @Override
            public void onVerifySuccess(int requestCode, Intent intent, String... strings) {
                LoggerBase.d(TAG, "onVerifySuccess");
                // do nothing
            }

            @Override
            public void onVerifyFail(int requestCode, int errorCode, String... strings) {
                LoggerBase.d(TAG, "onVerifyFail");

                // Only a failed verification carrying request code 109, the code verifyScreenLock
                // uses, finishes the composer.
                if (requestCode == 109) {
                    mMenuManager.finish("onVerifyFail");
                }
            }

            @Override
            public void onCreatePasswordSuccess(int requestCode, Intent intent) {
                // do nothing
            }
            @Override
            public void onCreatePasswordFail(final int requestCode, int result, final Intent intent) {
                // do nothing
            }
        });

        if (mLockManager != null) {
            mLockManager.enableLockOperation(false);
        }
    }

    private void clearUnlockRequestState() {
        setStateToUnlockLockManger(false);
    }

    /**
     * Stores the flag as a boolean extra on the intent returned by getIntent(), so an activity
     * must be attached.
     */
    private void setStateToUnlockLockManger(boolean isRequesting) {
        mActivity.getIntent().putExtra("requestToLockManager", isRequesting);
    }

    public boolean isSupportedLockMenu() {
        // False when no activity is attached. Otherwise the lock menu must be enabled, and the
        // device must be neither a demo device nor one for which isOtherCorpDevice is true.
        return mActivity == null ? false : LockUtils.isLockMenuEnabled(mActivity) && !DeviceUtils.isDemoDevice(mActivity) && !DeviceInfo.isOtherCorpDevice();
    }

    public boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Only request codes the lock manager claims are forwarded, and the context must be an
        // AppCompatActivity because of the cast. Returns false when the result is not handled
        // here.
        if (mLockManager != null && mLockManager.isRequestCodeActivityResult(requestCode)) {
            return mLockManager.onActivityResult((AppCompatActivity) context, requestCode, resultCode, data);
        }
        return false;
    }

    public void onAttachView(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        setLockManager();
    }

    public void onDetachView() {
        mActivity = null;
        mFragment = null;
    }

    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 125 re-enters lock() whatever the grant results are; lock() checks the permission
        // again itself.
        if (requestCode == 125) {
            lock(mMenuManager);
            return true;
        }
        return false;
    }

    public void setResultCallback(Task.Callback<TaskLock.ResultValues> callback) {
        mResultCallback = callback;
    }

    public boolean verifyScreenLock() {
        // Starts verification with request code 109 and returns true. When the lock manager or the
        // activity is missing it does nothing and returns false.
        if (mLockManager != null && mActivity != null) {
            mLockManager.verify(mActivity, 109, null,
                    mComposerModel.getDocInfo().getUuid());
            return true;
        }
        return false;
    }
}
