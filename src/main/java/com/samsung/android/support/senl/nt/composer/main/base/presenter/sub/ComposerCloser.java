/*
 * Closes the composer screen in steps: it first closes whatever sits on top of it, then runs a
 * follow-up action, which for closeComposer is finish. The top item can be a drawing or
 * cover-editor activity, a running task, an activity launched for a result, or open dialog
 * fragments. Follow-ups that cannot run yet are parked in one of three places. They wait in a
 * field until onActivityResult after a drawing or cover editor is closed, in the task controller's
 * pending jobs while a task runs, or in a second field until onDestroy. The finish cause is kept
 * so onDestroy can log it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.docscan.task.FileDeleteTask;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerCacheFileUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.Collection;

public class ComposerCloser {
    private static final String TAG = Logger.createTag("BaseComposerPresenter$ComposerCloser");
    /**
     * Set by closeTopWindow while a drawing or cover editor is being closed; onActivityResult runs
     * it once and then clears it.
     */
    private Runnable mPendingActionAfterOnActivityResult;
    /**
     * Set by closeComposer and run once from onDestroy; it may be null, as when the memory trimmer
     * closes the composer.
     */
    private Runnable mPendingActionAfterOnDestroy;
    private String mUuid;
    private ComposerLifeState mComposerLifeState;
    private ControllerManager mControllerManager;
    private ComposerModel mComposerModel;
    /**
     * Cause passed to the first finish call made while the activity was not yet finishing; later
     * calls do not overwrite it.
     */
    private String mLastCause;
    private void printFinishCause() {
        SepVersionLogger.appendAndLog(new StringBuilder("finishCause: "), mLastCause, TAG);
    }

    public ComposerCloser(BaseSubManager submanager) {
        mComposerLifeState = submanager.getComposerLifeState();
        mControllerManager = submanager.getControllerManager();
        mComposerModel = submanager.getComposerModel();
    }

    /**
     * Returns the controller's finishCoverEditor result, so a false lets closeTopWindow go on to
     * its next step instead of waiting for onActivityResult.
     */
    private boolean  closeCoverEditorActivity() {
        if (!mComposerModel.isRunningCoverEditor() || mControllerManager.getExecuteOtherActivityController() == null) {
            return false;
        }
        return mControllerManager.getExecuteOtherActivityController().finishCoverEditor();
    }

    /**
     * Removes every DialogFragment except the fragment tagged Composer, and does nothing unless
     * the activity is an AppCompatActivity holding that fragment. commitAllowingStateLoss lets
     * this run even after the activity has saved its state, where a plain commit would throw.
     */
    private void closeDialogFragment(Activity composerActivity) {
        if (!(composerActivity instanceof AppCompatActivity)) {
            return;
        }
        FragmentManager fragmentManager = ((AppCompatActivity)composerActivity).getSupportFragmentManager();
        Fragment composerFragment = fragmentManager.findFragmentByTag("Composer");
        if (composerFragment == null) {
            return;
        }

        Collection<Fragment> fragments = fragmentManager.getFragments();

        for (Fragment fragment : fragments) {
            if (composerFragment.equals(fragment)) {
                continue;
            }

            if (fragment instanceof DialogFragment) {
                FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Unlike closeCoverEditorActivity, this reports true whenever a drawing is running and the
     * controller exists, whatever finishBrush does.
     */
    private boolean closeDrawingActivity() {
        if (mComposerModel.isRunningDrawing() && mControllerManager.getExecuteOtherActivityController() != null) {
            mControllerManager.getExecuteOtherActivityController().finishBrush();
            return true;
        }
        return false;
    }

    private void deleteCacheDir(String path) {
        FileDeleteTask fileDeleteTask = new FileDeleteTask();
        fileDeleteTask.execute(path);
    }

    /**
     * Both paths are a cache directory, a separator, the document uuid and a trailing separator;
     * each is handed to its own FileDeleteTask.
     */
    private void deleteDocumentScanCacheFiles(Context context) {
        String scanFilePath = ComposerCacheFileUtil.getScanDir(context) + File.separator + mComposerModel.getDocInfo().getUuid() + File.separator;
        String docScanImageFilePath = ComposerCacheFileUtil.getDocScanDir(context) + File.separator + mComposerModel.getDocInfo().getUuid() + File.separator;
        deleteCacheDir(scanFilePath);
        deleteCacheDir(docScanImageFilePath);
    }

    private boolean isTaskRunning() {
        return mControllerManager.getTaskController() != null && mControllerManager.getTaskController().isRunning();
    }

    /**
     * While the task controller is running, the action is queued as a pending job and true is
     * returned so the caller stops, leaving the action for the controller to run later.
     */
    private boolean setPendingActionToTask(Runnable currentAction) {
        if (isTaskRunning()) {
            LoggerBase.i(TAG, "closeTopWindow# task is running");
            mControllerManager.getTaskController().addPendingJob(new Runnable() {
                @Override
                public void run() {
                    currentAction.run();
                }
            }, 0);
            return true;
        }
        return false;
    }

    /**
     * Steps run in order, and each early return leaves action for later. A drawing or cover editor
     * gets to return its result first, and a running task gets the action queued. Otherwise the
     * last activity started for a result is finished, or open dialogs are removed, and action runs
     * at once.
     */
    public void closeTopWindow(Activity activity, Runnable action) {
        LoggerBase.i(TAG, "closeTopWindow#");
        // Short-circuit: when a drawing is being closed, the cover editor is not checked.
        if (closeDrawingActivity() || closeCoverEditorActivity()) {
            mPendingActionAfterOnActivityResult = action;
            return;
        }

        if (setPendingActionToTask(action)) {
            return;
        }

        int lastRequestCode = mComposerModel.getComposerState().getLastRequestCode();
        // -1 means no activity started for a result is remembered; for a document scan, its cache
        // folders are deleted before that activity is finished.
        if (lastRequestCode != -1) {
            if (lastRequestCode == ComposerRequestCode.DocumentScan.getId()) {
                deleteDocumentScanCacheFiles(activity.getApplicationContext());
            }
            activity.finishActivity(lastRequestCode);
        } else {
            closeDialogFragment(activity);
        }

        action.run();
    }

    /**
     * Runs the action parked by closeTopWindow once the drawing or cover editor has returned, then
     * clears it so it cannot run twice.
     */
    public void onActivityResult() {
        if (mPendingActionAfterOnActivityResult == null) {
            return;
        }
        mPendingActionAfterOnActivityResult.run();
        mPendingActionAfterOnActivityResult = null;
    }

    /**
     * Returns false when the activity is unavailable, or when it is the task root in lock task
     * mode. In the second case finish is still called, and false only signals the lock task case
     * to the caller.
     */
    public boolean finish(String cause) {
        Activity activity = mComposerLifeState.getActivity();

        if (CommonUtil.isNotAvailableActivity(activity)) {
            LoggerBase.e(TAG, "finish : " + cause + ", activity is null");
            return false;
        }
        LoggerBase.w(TAG, "finish : " + cause + ", this: " + activity);

        boolean isSuccess = true;
        if (activity.isTaskRoot() && CommonUtil.isLockTaskMode(activity)) {
            isSuccess = false;
        }

        // Once the activity is finishing, repeat calls keep the first recorded cause.
        if (!activity.isFinishing()) {
            mLastCause = cause;
        }
        activity.finish();
        LoggerBase.d(TAG, "finish: f: " + activity.isFinishing() + " d:" + activity.isDestroyed());
        return isSuccess;
    }

    /**
     * uuid and action may both be null. The activity is finished only after the top window is
     * closed, which may be deferred to onActivityResult or to a task's pending job.
     */
    public void closeComposer(Activity composerActivity, String uuid, Runnable action) {
        LoggerBase.f(TAG,  "closeComposer uuid:" + uuid+ " pendingAction: " + (action != null));
        mUuid = uuid;
        mPendingActionAfterOnDestroy = action;
        closeTopWindow(composerActivity, new Runnable() {
            @Override
            public void run() {
                finish("closeComposer");
            }
        });
    }

    /**
     * Logs the recorded finish cause, then runs the onDestroy action at most once.
     */
    public void onDestroy() {
        printFinishCause();

        if (mPendingActionAfterOnDestroy == null) {
            return;
        }
        mPendingActionAfterOnDestroy.run();
        mPendingActionAfterOnDestroy = null;
    }

    public String getUuid() {
        return mUuid;
    }
}
