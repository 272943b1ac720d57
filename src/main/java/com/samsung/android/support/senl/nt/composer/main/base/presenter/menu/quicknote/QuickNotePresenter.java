/*
 * Connects the note composer to context-awareness suggestions and turns a picked suggestion into
 * inserted note content. On start it subscribes to and requests suggestions. Results reach
 * QuickNoteModel's update listener, often on a worker thread, and are filtered by front task and
 * by ids already inserted. They are then shown in, or hidden from, the quick note dialog, always
 * on the main thread through PostJobManager. When the user adds a link or content, a single
 * WaitingAction posts an execute action and runs a TaskQuickNote; onReceivedData later hands it
 * the delivered info and wakes it. Calls must follow onActivityCreated, then init (an earlier
 * start is deferred through mPendingStart), then onDestroy; inserted ids survive through the saved
 * instance state.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.quicknote;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.ActivityTaskManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.sem.os.AbsActivityTaskManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.BOOLEAN;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.quicknote.MsgPermissionAction;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.quicknote.QuickNoteModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.QuickNoteDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.quicknote.common.QuickNotePresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskQuickNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.TaskContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.Restriction;
import com.samsung.android.support.senl.nt.composer.main.base.util.WebCardUtil;
import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessController;
import com.samsung.android.support.senl.nt.model.contextawareness.common.ContextAwarenessFeature;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.IContextAwarenessParam;
import com.samsung.android.support.senl.nt.model.contextawareness.common.permission.DeepSkyPermissionHelper;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.MediaObjectSuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.MessageSuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.WebPageSuggestionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Receives suggestion and data results as QuickNoteModel's listener, and the dialog's add and
 * cancel choices as its ActionListener.
 */
public class QuickNotePresenter implements QuickNoteModel.OnUpdateListener, QuickNoteDialogPresenter.ActionListener {
    private static final String TAG = Logger.createTag("QuickNotePresenter");
    /**
     * Delay in milliseconds before a subscribe request runs, used only when
     * needDelayWhenRequestSubscribe is true.
     */
    private static final long SUBSCRIBE_SUGGESTION_DELAY = 1000;
    /**
     * Bundle key under which mInsertedIds is saved and restored.
     */
    private static final String KEY = "QuickNotePresenter";

    private Activity mActivity;
    private Fragment mFragment;
    private ComposerViewPresenter mComposerViewPresenter;
    private DialogPresenterManager mDialogManager;
    private ControllerManager mControllerManager;
    /**
     * Latest filtered suggestion set; showQuickNoteDialog reads it when its runnable runs, not
     * when it is called.
     */
    private QuickNoteModel.SuggestedData mResultSuggested;
    private ComposerModel mComposerModel;
    private QuickNoteModel mQuickNoteModel;

    /**
     * The one in-flight add action; each onAddLink or onAddContent replaces it, and
     * clearWaitingAction clears and drops it.
     */
    private WaitingAction mWaitingAction;
    /**
     * Set when start is called before init; init replays start once unless the view state is
     * stopped.
     */
    private boolean mPendingStart = false;
    /**
     * Set when onSuggested arrives before init supplied mControllerManager; doPendingAction
     * replays the model's stored result.
     */
    private boolean mPendingInit = false;
    /**
     * Records that the dialog was hidden for a layout change, so doPendingAction shows it again.
     */
    private boolean mPendingChangeLayout = false;
    /**
     * Only read in onResume, which resets it and reruns the waiting action when message permission
     * is present.
     */
    private boolean mPendingPermission = false;

    private final PostJobManager mPostJobManager = new PostJobManager();

    /**
     * Starts true when the feature is off; setDisabled can only turn it on, never back off.
     */
    private boolean mDisabled = !ContextAwarenessFeature.isContextAwarenessEnabled();
    /**
     * Set by onCancel; once true, isNotEnabled stays true and onSuggested drops every later
     * result.
     */
    private boolean mCanceled = false;

    private final FrontTaskChecker mFrontTaskChecker = new FrontTaskChecker();

    private QuickNotePresenterContract.IExternalListenerManager mExternalListenerManager;

    /**
     * Ids of suggestions already added to the note, used to drop duplicates from later results;
     * ids are added before the add action actually executes.
     */
    private ArrayList<String> mInsertedIds = new ArrayList<>();

    /**
     * Last known multi-window mode, where 0 is full mode; onWindowModeChanged compares against it.
     */
    private int mWindowMode;

    private final TaskChangeCallbackImpl mTaskChangeCallback = new TaskChangeCallbackImpl();
    private final PreTouchListenerImpl mPreTouchListener = new PreTouchListenerImpl();

    private class PreTouchListenerImpl implements SpenPreTouchListenerImpl.PreTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Before init there is no dialog manager or composer model to check.
            if (isNotInitialized()) {
                return false;
            }

            // Hide the QuickNote dialog while drawing in writing mode
            if (mComposerModel.getModeManager().isMode(Mode.Writing) && mDialogManager.isShowingQuickNoteDialog()) {
                if (isToolTypeToCheck(event)) {
                    mDialogManager.hideQuickNoteDialog("hw drawing", null, false);
                }
            }
            return false;
        }

        /**
         * Only pointer 0 is examined: a stylus always counts, a finger counts only when the
         * writing tool manager's action for type 1 isn't 1, and every other tool type never
         * counts.
         */
        private boolean isToolTypeToCheck(MotionEvent event) {
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                return true;
            } else if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                // finger input counts only when its tool action is not the finger action
                return mComposerViewPresenter.getWritingToolManager().getToolTypeAction(1) != 1;
            }
            return false;
        }

    }

    /**
     * Static so it holds the presenter only through the field that init sets and clear drops.
     */
    private static class TaskChangeCallbackImpl implements AbsActivityTaskManagerCompatImplFactory.TaskChangeCallback {
        QuickNotePresenter mQuickNotePresenter;

        void clear() {
            mQuickNotePresenter = null;
        }

        void init(QuickNotePresenter quickNotePresenter) {
            mQuickNotePresenter = quickNotePresenter;
        }

        @Override
        @WorkerThread
        public void onTaskMovedToBack(ActivityManager.RunningTaskInfo taskInfo) {
            // Runs on a worker thread and reads the presenter's model directly; an empty or absent
            // result means nothing is shown to hide.
            QuickNoteModel quickNoteModel = mQuickNotePresenter.mQuickNoteModel;
            if (quickNoteModel == null || quickNoteModel.isEmptyResult()) {
                LoggerBase.i(TAG, "onTaskMovedToBack# isEmptyResult true");
                return;
            }
            LoggerBase.i(TAG, "onTaskMovedToBack# ");
            List<SuggestionInfo> infoList = quickNoteModel.getResult().getSuggestionInfoList();
            // Only the first suggestion whose package matches the moved-back task's top activity
            // is hidden; the break stops after one id.
            for (SuggestionInfo info : infoList) {
                if (taskInfo.topActivity.getPackageName().equals(info.getPackageName())) {
                    mQuickNotePresenter.hideQuickNoteDialog("onTaskMovedToBack", Collections.singletonList(info.getId()), true);
                    break;
                }
            }
        }
    }

    /**
     * Unregistering happens before the disabled check so it runs in every case, including a
     * presenter that became disabled after init registered it.
     */
    public void onDestroy() {
        ActivityTaskManagerCompat.getInstance().unregisterTaskChangeCallback(mTaskChangeCallback);

        if (mDisabled) {
            return;
        }

        LoggerBase.d(TAG, "onDestroy");

        // Drops any queued subscribe or dialog runnable so none runs after destroy.
        mPostJobManager.clear();
        if (mQuickNoteModel == null) {
            return;
        }
        mTaskChangeCallback.clear();

        clearWaitingAction();

        mQuickNoteModel.setOnUpdateListener(null);
        // Failure to remove the model as observer is only logged so the rest of the teardown still
        // runs.
        try {
            mExternalListenerManager.getContextAwarenessListener().deleteObserver(mQuickNoteModel);
        } catch (Exception e) {
            ComposerLogger.logError(e, new StringBuilder("release#, error "), TAG);
        }
        mActivity = null;
        mFragment = null;
    }

    /**
     * Builds a fresh model and makes it the sole observer of the context-awareness listener by
     * deleting every existing observer first.
     */
    public void onActivityCreated(@NonNull Activity activity, @NonNull Fragment fragment,
                                  @NonNull QuickNotePresenterContract.IExternalListenerManager externalListenerManager) {
        if (mDisabled) {
            return;
        }

        LoggerBase.d(TAG, "onActivityCreated");

        // The confirm dialog is shown only when confirmation is needed and all permissions are
        // already granted.
        if (DeepSkyPermissionHelper.needPermissionConfirm() && DeepSkyPermissionHelper.isAllGrantedPermission()) {
            DeepSkyPermissionHelper.showPermissionConfirmDialog();
        }

        mActivity = activity;
        mFragment = fragment;
        mQuickNoteModel = new QuickNoteModel();
        mQuickNoteModel.setOnUpdateListener(this);
        mExternalListenerManager = externalListenerManager;
        mExternalListenerManager.getContextAwarenessListener().deleteObservers();
        mExternalListenerManager.getContextAwarenessListener().addObserver(mQuickNoteModel);
        // Records the starting window mode so the first onWindowModeChanged can tell whether it
        // leaves full mode.
        mWindowMode = WindowManagerCompat.getInstance().getMultiWindowMode(activity);
    }

    /**
     * Handles only request code 200, the code checkMessagePermission passes; any other code
     * returns false, a handled code returns true whether or not it was granted.
     */
    public boolean onRequestPermissionsResult(int requestCode,
                                              @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        if (requestCode != 200) {
            return false;
        }

        if (!PermissionHelper.verifyRequestResult(mActivity, grantResults, permissions)) {
            LoggerBase.d(TAG, "onRequestPermissionsResult# not granted");
            // do not run waiting action
            return true;
        }

        // save android id
        new MsgPermissionAction().saveAndroidId(mActivity);

        if (mWaitingAction == null) {
            return true;
        }
        // For a link that waited on message permission, the memorized message info is now posted
        // as the execute action and then forgotten.
        if (mWaitingAction instanceof AddLink) {
            requestExecuteAction(((AddLink) mWaitingAction).getExecuteActionParam());
            ((AddLink) mWaitingAction).memorize(null);
        }
        mWaitingAction.run();
        // The action is kept when its task has no info yet, so onReceivedData can still fill it;
        // otherwise it is cleared.
        if (mWaitingAction.isUpdatedTask()) {
            clearWaitingAction();
        }

        return true;
    }

    /**
     * Stores a copy, and only when ids exist, so restoreState keeps its current list when the key
     * is absent.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (!mInsertedIds.isEmpty()) {
            outState.putStringArrayList(KEY, new ArrayList<>(mInsertedIds));
        }
    }

    /**
     * savedInstanceState must be non-null; a missing key leaves mInsertedIds unchanged.
     */
    public void restoreState(Bundle savedInstanceState) {
        ArrayList<String> arrayList = savedInstanceState.getStringArrayList(KEY);
        if (arrayList != null) {
            mInsertedIds = arrayList;
        }
    }

    /**
     * Example: going from 0 to 1 sets wasFullMode and requests suggestions; 1 to 2 does nothing;
     * any mode to 0 hides the dialog with animation.
     */
    public void onWindowModeChanged(int mode) {
        if (isNotEnabled() || isNotInitialized()) {
            return;
        }
        // window mode 0 is full mode
        boolean wasFullMode = mWindowMode == 0;
        mWindowMode = mode;
        if (mode == 0) {
            hideQuickNoteDialog("full mode", null, true);
        } else if (wasFullMode) {
            requestSuggestion();
        }
    }

    /**
     * Requires init to have set mDialogManager; hides without animation and leaves the reshow to
     * doPendingAction.
     */
    public void onChangeLayoutBefore() {
        if (mDialogManager.isShowingQuickNoteDialog()) {
            mPendingChangeLayout = true;
            hideQuickNoteDialog("onChangeLayoutBefore", null, false);
        }
    }

    public void onChangedAvailableMode(@NonNull Mode mode) {
        if (isNotEnabled()) {
            return;
        }
        // ModeObserver passes the previous mode. A suggestion is requested only when that mode is
        // neither an editable mode nor Init.
        boolean isEditMode = mComposerModel.getModeManager().isEditModeWithoutReadOnly(mode) || Mode.Init.equals(mode);
        if (!isEditMode) {
            requestSuggestion();
        }
    }

    public void onChangedNotAvailableMode(@NonNull Mode mode) {
        if (isNotEnabled()) {
            return;
        }
        // Hides all items with animation whatever the new mode is.
        hideQuickNoteDialog("onChangedNotAvailableMode# " + mode.name(), null, true);
    }

    /**
     * Requires init to have supplied mComposerViewPresenter.
     */
    public void onAttachView() {
        if (mDisabled) {
            return;
        }

        if (mPreTouchListener != null) {
            mComposerViewPresenter.getListenerManager().addPreTouchListener(mPreTouchListener);
        }
    }

    /**
     * After this, mActivity is null, so requestSuggestion and requestUnsubscribeSuggestion return
     * early until the activity is set again.
     */
    public void onDetachView() {
        if (mDisabled || mActivity == null) {
            return;
        }

        if (mPreTouchListener != null && mComposerViewPresenter != null && mComposerViewPresenter.getListenerManager() != null) {
            mComposerViewPresenter.getListenerManager().removePreTouchListener(mPreTouchListener);
        }
        mPostJobManager.clear();
        mActivity = null;
        mFragment = null;
    }

    /**
     * Does nothing without a stored result; a pending init takes priority, and in that case the
     * layout flag stays set for a later call.
     */
    public void doPendingAction() {
        if (mDisabled) {
            return;
        }
        if (!mQuickNoteModel.hasResult()) {
            return;
        }
        if (mPendingInit) {
            onSuggested(mQuickNoteModel.getResult());
        } else if (mPendingChangeLayout) {
            mPendingChangeLayout = false;
            showQuickNoteDialog();
        }
    }

    /**
     * Calls start even when disabled; start performs the enabled and initialized checks.
     */
    public void onStart() {
        LoggerBase.d(TAG, "onStart#");
        start();
    }

    public void onStop() {
        LoggerBase.d(TAG, "onStop#");
        if (mDisabled) {
            return;
        }

        // Unsubscribing also cancels a delayed subscribe that hasn't run yet.
        requestUnsubscribeSuggestion();
    }

    public void onResume() {
        if (!mPendingPermission) {
            return;
        }

        mPendingPermission = false;
        if (mWaitingAction == null) {
            return;
        }

        if (!new MsgPermissionAction().hasPermission(mActivity)) {
            return;
        }

        LoggerBase.d(TAG, "onResume# ");
        mWaitingAction.run();
        if (mWaitingAction.isUpdatedTask()) {
            clearWaitingAction();
        }
    }

    /**
     * Gates run in order: disabled, option off, not initialized (deferred), canceled, task
     * running, failed response and not updatable; only then are results filtered and shown.
     */
    @Override
    @WorkerThread
    public void onSuggested(IContextAwarenessResult result) {
        // Cleared on every call and set again only when the controller manager is still missing,
        // so one replay happens per deferral.
        mPendingInit = false;
        if (mDisabled) {
            LoggerBase.e(TAG, "onSuggested# called in disabled state");
            return;
        }
        if (!isOptionEnabled()) {
            LoggerBase.e(TAG, "onSuggested# called in disabled option state");
            return;
        }

        if (mControllerManager == null) {
            mPendingInit = true;
            return;
        }

        if (mCanceled) {
            LoggerBase.e(TAG, "onSuggested# called in canceled state");
            return;
        }
        // A result arriving while a TaskQuickNote executes is dropped without touching the dialog.
        if (mControllerManager.getTaskController().isRunning(TaskQuickNote.class)) {
            LoggerBase.e(TAG, "onSuggested# TaskQuickNote is running");
            return;
        }

        if (!result.isResponseSuccess()) {
            hideQuickNoteDialog("onSuggested# response fail", null, true);
            return;
        }

        if (isNotAvailableToUpdate()) {
            hideQuickNoteDialog("onSuggested# not available to update", null, true);
            return;
        }

        // Example: for suggestions [a, b, c] where b's app isn't in front and c was inserted, b is
        // excluded first, then c, and the dialog shows only a.
        QuickNoteModel.SuggestedData suggestedData = new QuickNoteModel.SuggestedData(result);
        List<String> removedNoFrontIds = mFrontTaskChecker.removeNoFrontTask(mActivity, suggestedData.getSuggestionInfoList());
        suggestedData.addExcludedIds(removedNoFrontIds);
        if (suggestedData.getSuggestionInfoList().isEmpty()) {
            hideQuickNoteDialog("onSuggested# no exist donation app on foreground", null, true);
            return;
        }

        List<String> duplicatedIds = checkDuplicatedIds(suggestedData.getSuggestionInfoList());
        suggestedData.addExcludedIds(duplicatedIds);
        // No hide here, because checkDuplicatedIds has already hidden the whole dialog or the
        // removed items.
        if (suggestedData.getSuggestionInfoList().isEmpty()) {
            return;
        }

        // This failure is checked only after filtering; it leaves the current dialog as it is.
        if (result.getResponse() == IContextAwarenessResult.Response.DRAW_SUGGESTION_FAIL) {
            LoggerBase.w(TAG, "onSuggested# fail");
            return;
        }

        mResultSuggested = suggestedData;
        showQuickNoteDialog();
    }

    /**
     * Removes inserted ids from the passed list in place and returns them. Example: list [a, b]
     * with b inserted hides only b; list [b] alone hides the whole dialog.
     */
    private List<String> checkDuplicatedIds(List<SuggestionInfo> result) {
        List<String> removedIds = new ArrayList<>(result.size());
        StringBuilder sb = new StringBuilder();
        for (Iterator<SuggestionInfo> iterator = result.iterator(); iterator.hasNext(); ) {
            SuggestionInfo info = iterator.next();
            if (mInsertedIds.contains(info.getId())) {
                removedIds.add(info.getId());
                sb.append(info.getId());
                iterator.remove();
            }
        }
        if (!removedIds.isEmpty()) {
            LoggerBase.d(TAG, "onSuggested# duplicated# " + sb);
            if (result.isEmpty()) {
                hideQuickNoteDialog("onSuggested# duplicated# ", null, true);
            } else {
                hideQuickNoteDialog("onSuggested# duplicated# remove items", removedIds, true);
            }
        }
        return removedIds;
    }

    /**
     * Delivers the executed action's data to the waiting action; only the first suggestion is
     * used, so the list must be non-empty.
     */
    @WorkerThread
    @Override
    public void onReceivedData(IContextAwarenessResult result) {
        if (mDisabled) {
            LoggerBase.e(TAG, "onReceivedData# called in disabled state");
            return;
        }
        if (mWaitingAction == null) {
            LoggerBase.e(TAG, "onReceivedData# waiting action is null");
            return;
        }

        if (!result.isResponseSuccess()) {
            LoggerBase.e(TAG, "onReceivedData# invalid response");
            return;
        }

        if (!isOptionEnabled()) {
            LoggerBase.e(TAG, "onReceivedData# called in disabled option state");
            return;
        }
        if (isNotAvailableToUpdate()) {
            return;
        }

        SuggestionInfo info = result.getSuggestionInfoList().get(0);
        LoggerBase.i(TAG, "onReceivedData# " + info.hashCode() + " " + info);

        // Valid info is handed to the task and the action is kept while TaskQuickNote is running;
        // invalid info, or a task that is no longer running, clears it.
        if (!mWaitingAction.checkInvalid(info)) {
            mWaitingAction.updateTask(info);

            if (!mControllerManager.getTaskController().isRunning(TaskQuickNote.class)) {
                return;
            }
        }

        clearWaitingAction();
    }

    /**
     * True when the view is stopped, the note isn't editable or has no write permission, the
     * window is in full mode, or a sub mode is on; otherwise true unless in an editable mode.
     */
    private boolean isNotAvailableToUpdate() {
        if (mControllerManager.getViewState().isStopped()) {
            LoggerBase.e(TAG, "isNotAvailableToUpdate# view state is stopped");
            return true;
        }
        if (!mComposerModel.isEditable() || !mComposerModel.getMdeInfo().hasWritePermission()) {
            LoggerBase.e(TAG, "isNotAvailableToUpdate# not editable or mde member");
            return true;
        }
        if (WindowManagerCompat.getInstance().getMultiWindowMode(mActivity) == 0) {
            LoggerBase.e(TAG, "isNotAvailableToUpdate# full mode");
            return true;
        } else if (mComposerModel.getModeManager().isSubModeEnabled()) {
            LoggerBase.e(TAG, "isNotAvailableToUpdate# in sub mode");
            return true;
        }
        return !mComposerModel.getModeManager().isEditModeWithoutReadOnly();
    }

    /**
     * Subscribes before requesting, and defers both until init when the dialog manager is still
     * missing.
     */
    private void start() {
        if (isNotEnabled()) {
            return;
        }
        if (isNotInitialized()) {
            LoggerBase.d(TAG, "start# not initialized");
            mPendingStart = true;
            return;
        }

        LoggerBase.d(TAG, "start# ");
        requestSubscribeSuggestion();
        requestSuggestion();
    }

    /**
     * The caller id is the activity's hash code, matching the one requestUnsubscribeSuggestion
     * uses.
     */
    private void requestSubscribeSuggestion() {
        if (ContextAwarenessFeature.needDelayWhenRequestSubscribe()) {
            mPostJobManager.postSubscribe(new Runnable() {
                @Override
                public void run() {
                    // The delay may outlast the activity or fragment, so both are checked again
                    // when the runnable finally runs.
                    if (CommonUtil.isNotAvailableActivity(mActivity) || mFragment == null) {
                        return;
                    }

                    // subscribe only while the fragment is started or resumed
                    Lifecycle.State state = mFragment.getLifecycle().getCurrentState();
                    LoggerBase.d(TAG, "requestSubscribeSuggestion# state " + state);
                    if (state == Lifecycle.State.STARTED || state == Lifecycle.State.RESUMED) {
                        ContextAwarenessController.getInstance().postContextAwarenessTask(new ContextAwarenessParam
                                .ContextAwarenessParamBuilder()
                                .setCaller(mActivity.hashCode())
                                .setType(IContextAwarenessParam.Type.SUBSCRIBE_SUGGESTION).build());
                    }
                }
            });
        } else {
            ContextAwarenessController.getInstance().postContextAwarenessTask(new ContextAwarenessParam
                    .ContextAwarenessParamBuilder()
                    .setCaller(mActivity.hashCode())
                    .setType(IContextAwarenessParam.Type.SUBSCRIBE_SUGGESTION).build());
        }
    }

    private void requestUnsubscribeSuggestion() {
        if (mActivity == null) {
            return;
        }

        mPostJobManager.clearSubscribeRunnable();
        ContextAwarenessController.getInstance().postContextAwarenessTask(new ContextAwarenessParam
                .ContextAwarenessParamBuilder()
                .setCaller(mActivity.hashCode())
                .setType(IContextAwarenessParam.Type.UNSUBSCRIBE_SUGGESTION).build());
    }

    /**
     * Requests only when mFrontTaskChecker reports a front task among the supported donated apps;
     * unlike subscribe, no caller id is set.
     */
    private void requestSuggestion() {
        if (isNotEnabled()) {
            return;
        }
        if (!isOptionEnabled()) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (mFrontTaskChecker.isFrontTask(mActivity, ContextAwarenessFeature.SUPPORTED_DONATED_APPS)) {
            LoggerBase.i(TAG, "requestSuggestion#");
            ContextAwarenessController.getInstance().postContextAwarenessTask(new ContextAwarenessParam
                    .ContextAwarenessParamBuilder()
                    .setType(IContextAwarenessParam.Type.REQUEST_SUGGESTION).build());
        }
    }

    /**
     * Passes the current activity together with the chosen suggestion to the controller as an
     * EXECUTE_ACTION task.
     */
    private void requestExecuteAction(SuggestionInfo suggestionInfo) {
        ContextAwarenessController.getInstance().postContextAwarenessTask(new ContextAwarenessParam
                .ContextAwarenessParamBuilder()
                .setActivity(mActivity)
                .setType(IContextAwarenessParam.Type.EXECUTE_ACTION)
                .setSuggestionInfo(suggestionInfo)
                .build());
    }

    /**
     * Read on every call, so a settings change applies to the next suggestion or result.
     */
    private boolean isOptionEnabled() {
        // default is on
        return SharedPreferencesCompat.getInstance("Settings")
                .getBoolean("settings_clipping_options", true);
    }

    /**
     * The dialog manager is set only by init, so its presence marks initialization.
     */
    private boolean isNotInitialized() {
        return mDialogManager == null;
    }

    private boolean isNotEnabled() {
        return mDisabled || mCanceled;
    }

    /**
     * The runnable reads mResultSuggested when it runs, so a later onSuggested can change what is
     * shown.
     */
    public void showQuickNoteDialog() {
        mPostJobManager.runDialogActionOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoggerBase.i(TAG, "showQuickNoteDialog#");
                mDialogManager.showQuickNoteDialog(mResultSuggested, QuickNotePresenter.this);
            }
        });
    }

    public void hideQuickNoteDialog(String cause, @Nullable List<String> targetIdList, boolean animation) {
        mPostJobManager.runDialogActionOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogManager.hideQuickNoteDialog(cause, targetIdList, animation);
            }
        });
    }

    /**
     * setDisabled runs first, so a non-editable note disables the presenter for good; the task
     * callback is registered only while enabled.
     */
    public void init(DialogPresenterManager dialogManager,
                     ControllerManager controllerManager,
                     ComposerModel composerModel,
                     ComposerViewPresenter composerViewPresenter) {
        setDisabled(!composerModel.isEditable());
        mDialogManager = dialogManager;
        mControllerManager = controllerManager;
        mComposerModel = composerModel;
        mComposerViewPresenter = composerViewPresenter;
        mTaskChangeCallback.init(this);

        if (mPendingStart) {
            mPendingStart = false;
            if (controllerManager.getViewState().isStopped()) {
                LoggerBase.e(TAG, "init# stopped state");
            } else {
                start();
            }
        }
        if (mDisabled) {
            return;
        }

        ActivityTaskManagerCompat.getInstance().registerTaskChangeCallback(mTaskChangeCallback);
    }

    /**
     * One-way: once disabled, calls with false are ignored.
     */
    public void setDisabled(boolean disabled) {
        if (mDisabled) {
            return;
        }
        mDisabled = disabled;
    }

    /**
     * True for a body text selection, or in Text mode when an object inside a text span is
     * selected.
     */
    private boolean isBodyTextSelected() {
        ObjectManager objectManager = mComposerViewPresenter.getObjectManager();
        return objectManager.isSelectedBodyText()
                || (mComposerModel.getModeManager().isMode(Mode.Text)
                && objectManager.isSelectedObjectOfObjectSpan());
    }

    /**
     * Order matters: onPreAddAction records the selection and the id, the waiting action is
     * created, and then a permission request or a web card preview may defer the execute action
     * and the run.
     */
    @Override
    public void onAddLink(SuggestionInfo info) {
        LoggerBase.i(TAG, "onAddLink# id:" + info.getId() + " | " + hashCode());
        BOOLEAN isBodyTextSelected = new BOOLEAN(false);
        onPreAddAction(info, isBodyTextSelected);
        mWaitingAction = new AddLink(info, isBodyTextSelected.isTrue());
        if (!checkMessagePermission(info)) {
            return;
        }
        if (showOnlyFirstWebCardPreview(info)) {
            return;
        }
        requestExecuteAction(info);
        mWaitingAction.run();
    }

    /**
     * Returns true when the preview dialog is shown; the execute action and the run then happen on
     * dismiss, after checking the info is still valid.
     */
    private boolean showOnlyFirstWebCardPreview(final SuggestionInfo suggestionInfo) {
        if (!(suggestionInfo instanceof WebPageSuggestionInfo)) {
            return false;
        }
        if (!WebCardUtil.isFirstCheckToShowWebPreviewsPopup() && !WebCardUtil.isShowWebPreviewsSettingEnabled()) {
            WebCardUtil.showOnlyFirstWebCardPreviewDialog(mDialogManager, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mWaitingAction == null) {
                        return;
                    }

                    // recheck invalidation after dismissing the dialog
                    if (mWaitingAction.checkInvalid(mWaitingAction.mSuggestedContent.getSuggestionInfo())) {
                        clearWaitingAction();
                        return;
                    }

                    requestExecuteAction(suggestionInfo);
                    mWaitingAction.run();
                    if (mWaitingAction.isUpdatedTask()) {
                        clearWaitingAction();
                    }
                }
            });
            return true;
        }

        return false;
    }

    /**
     * canNotAdd runs before onPreAddAction, so a refused item is neither marked inserted nor
     * changes the selection.
     */
    @Override
    public void onAddContent(SuggestionInfo info) {
        LoggerBase.i(TAG, "onAddContent# id:" + info.getId() + " | " + this.hashCode());
        if (canNotAdd(info)) {
            return;
        }

        BOOLEAN isBodyTextSelected = new BOOLEAN(false);
        onPreAddAction(info, isBodyTextSelected);
        // The waiting action that receives the data is created first, then the execute action is
        // posted and the waiting action is run.
        mWaitingAction = new AddContent(info, isBodyTextSelected.isTrue());
        requestExecuteAction(info);
        mWaitingAction.run();
    }

    /**
     * The AddLink cast holds because only onAddLink calls this, right after assigning an AddLink;
     * the message info is memorized for onRequestPermissionsResult to post.
     */
    private boolean checkMessagePermission(SuggestionInfo info) {
        if (!(info instanceof MessageSuggestionInfo)) {
            return true;
        }
        MsgPermissionAction action = new MsgPermissionAction();
        if (action.hasPermission(mFragment.getContext())) {
            return true;
        }
        LoggerBase.i(TAG, "checkMessagePermission# no permission");
        ((AddLink) mWaitingAction).memorize(info);
        action.requestPermissions(mFragment, 200, new Runnable() {
            @Override
            public void run() {
                clearWaitingAction();
            }
        });
        return false;
    }

    /**
     * Refuses media only in co-edit notes that already hold 100 or more large items, showing a
     * toast.
     */
    private boolean canNotAdd(SuggestionInfo info) {
        if (ExceptionLogger.isCoeditNote(mComposerModel) && info instanceof MediaObjectSuggestionInfo) {
            if (mComposerModel.getComposerSpenDocModel().getLargeSizeItemsCount() >= 100) {
                LoggerBase.i(TAG, "canNotAdd#");
                Restriction.showToastCoeditErrorOverLargeMaxCount(mActivity);
                return true;
            }
        }
        return false;
    }

    /**
     * The selection is read before clearSelectObject; reversed, it would always be false.
     */
    private void onPreAddAction(SuggestionInfo info, BOOLEAN isBodyTextSelected) {
        isBodyTextSelected.setValue(isBodyTextSelected());
        mComposerViewPresenter.getObjectManager().clearSelectObject();
        mInsertedIds.add(info.getId());
    }

    /**
     * Permanent for this presenter; nothing shown resets mCanceled.
     */
    @Override
    public void onCancel() {
        LoggerBase.i(TAG, "onCancel");
        mCanceled = true;
    }

    private void clearWaitingAction() {
        LoggerBase.d(TAG, "clearWaitingAction# ");
        if (mWaitingAction != null) {
            mWaitingAction.clear();
            mWaitingAction = null;
        }
    }

    /**
     * One main-looper handler with a single reusable dialog runnable, so a newer dialog action
     * replaces any older pending one.
     */
    public static class PostJobManager {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final DialogRunnable mDialogRunnable = new DialogRunnable();
        private Runnable mSubscribeRunnable;

        private synchronized void clear() {
            clearSubscribeRunnable();
            clearDialogRunnable();
        }

        public void clearSubscribeRunnable() {
            if (mSubscribeRunnable != null) {
                mHandler.removeCallbacks(mSubscribeRunnable);
            }
            mSubscribeRunnable = null;
        }


        private void clearDialogRunnable() {
            mHandler.removeCallbacks(mDialogRunnable);
            mDialogRunnable.setDialogShowAction(null);
        }

        /**
         * The wrapper clears mSubscribeRunnable after running, so a later clearSubscribeRunnable
         * has nothing to remove.
         */
        public void postSubscribe(final Runnable runnable) {
            mSubscribeRunnable = new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                    mSubscribeRunnable = null;
                }
            };
            mHandler.postDelayed(mSubscribeRunnable, SUBSCRIBE_SUGGESTION_DELAY);
        }

        // Runs directly on the main thread, otherwise posts to it
        public synchronized void runDialogActionOnUiThread(Runnable showDialog) {
            // Clearing first means that when a worker posts show and then hide back to back, only
            // the hide runs.
            clearDialogRunnable();

            if (CommonUtils.isOnMainUIThread()) {
                showDialog.run();
            } else {
                mDialogRunnable.setDialogShowAction(showDialog);
                mHandler.post(mDialogRunnable);
            }
        }

        /**
         * Holds at most one action; run executes it and resets it to null, so a cleared action
         * never runs.
         */
        public static class DialogRunnable implements Runnable {
            volatile Runnable mDialogShowAction;


            public synchronized Runnable getDialogShowAction() {
                return mDialogShowAction;
            }

            public synchronized void setDialogShowAction(Runnable dialogShowAction) {
                mDialogShowAction = dialogShowAction;
            }

            @Override
            public void run() {
                LoggerBase.d(TAG, "runDialogActionOnUiThread# post");
                Runnable action = getDialogShowAction();
                if (action != null) {
                    action.run();
                }
                setDialogShowAction(null);
            }
        }
    }

    /**
     * A web page suggestion gets a cancelable progress; contents are created with update way 1.
     */
    private class AddContent extends WaitingAction {
        public AddContent(SuggestionInfo info, boolean isBodyTextSelected) {
            super(info, isBodyTextSelected, info instanceof WebPageSuggestionInfo);
        }

        @Override
        public TaskQuickNote.SuggestedContent createSuggestedContent(SuggestionInfo info) {
            return createSuggestedContent(info, 1);
        }

        @Override
        public void run() {
            LoggerBase.i(TAG, "addContent# " + mInfo.hashCode());
            executeTask();
        }
    }

    /**
     * Uses update way 2 without cancelable progress; mExecuteActionParam keeps message info while
     * permission is requested.
     */
    private class AddLink extends WaitingAction {
        SuggestionInfo mExecuteActionParam;

        public AddLink(SuggestionInfo info, boolean isBodyTextSelected) {
            super(info, isBodyTextSelected, false);
        }

        @Override
        public TaskQuickNote.SuggestedContent createSuggestedContent(SuggestionInfo info) {
            return createSuggestedContent(info, 2);
        }

        @Override
        public void run() {
            LoggerBase.i(TAG, "addLink# " + mInfo.hashCode());
            if (!checkPermission()) {
                return;
            }
            executeTask();
        }

        /**
         * Non-message content always passes; message content needs a stored android id, which is
         * saved here when permission is already granted.
         */
        private boolean checkPermission() {
            if (!(mSuggestedContent instanceof TaskQuickNote.MessageContent)) {
                return true;
            }
            MsgPermissionAction action = new MsgPermissionAction();
            if (action.hasAndroidId()) {
                return true;
            }
            // save android id when permission is already granted
            if (action.hasPermission(mFragment.getContext())) {
                action.saveAndroidId(mActivity);
            }
            return action.hasAndroidId();
        }

        public SuggestionInfo getExecuteActionParam() {
            return mExecuteActionParam;
        }

        public void memorize(SuggestionInfo info) {
            mExecuteActionParam = info;
        }
    }

    /**
     * Holds one add request from creation until clear: the chosen info, the content the task
     * fills, the task and its inputs.
     */
    public abstract class WaitingAction {
        SuggestionInfo mInfo;
        TaskQuickNote.SuggestedContent mSuggestedContent;
        TaskQuickNote mTaskQuickNote;
        boolean mIsBodyTextSelected;
        boolean mHasActionCancelProgress;
        TaskQuickNote.InputValues mInputValues;

        public WaitingAction(SuggestionInfo info, boolean isBodyTextSelected, boolean hasActionCancelProgress) {
            mInfo = info;
            // Called from the constructor, so subclass overrides must not rely on their own
            // fields.
            mSuggestedContent = createSuggestedContent(info);
            mIsBodyTextSelected = isBodyTextSelected;
            mHasActionCancelProgress = hasActionCancelProgress;
        }

        /**
         * Picks gallery, browser or message content by suggestion type; any other type is logged
         * and yields null.
         */
        public TaskQuickNote.SuggestedContent createSuggestedContent(SuggestionInfo info, int updateWay) {
            if (info instanceof MediaObjectSuggestionInfo) {
                return new TaskQuickNote.GalleryContent(updateWay);
            } else if (info instanceof WebPageSuggestionInfo) {
                return new TaskQuickNote.SBrowserContent(updateWay);
            } else if (info instanceof MessageSuggestionInfo) {
                return new TaskQuickNote.MessageContent(updateWay);
            }

            LoggerBase.e(TAG, "createSuggestedContent# " + info);
            return null;
        }

        public abstract TaskQuickNote.SuggestedContent createSuggestedContent(SuggestionInfo info);

        public abstract void run();

        /**
         * Builds the task's inputs from the current page index and co-edit flag. Web page
         * suggestions get a callback that reshows the dialog on error when their source is still
         * in front; others use the task's default callback.
         */
        public void executeTask() {
            mTaskQuickNote = new TaskQuickNote();
            int pageIndex = mComposerViewPresenter.getPageManager().getDocPageInfo().getCurrentPageIndex();
            boolean isCoeditNote = mComposerViewPresenter.getComposerModel().getCoeditAdapter().isCoeditNote();
            mInputValues = new TaskQuickNote.InputValues(mActivity,
                    mComposerViewPresenter.getNoteManager(),
                    mComposerViewPresenter.getPdfManager(),
                    mComposerViewPresenter.getPageManager(),
                    mComposerViewPresenter.getTextManager(),
                    mComposerViewPresenter.getObjectManager(),
                    new TaskContract.IPageScroller() {
                        @Override
                        public void goToPage(int pageIndex) {
                            mComposerViewPresenter.getComposerControllerManager().getScrollController().goToPage(pageIndex);
                        }
                    },
                    mSuggestedContent, pageIndex, mIsBodyTextSelected, isCoeditNote,
                    mComposerViewPresenter.getComposerModel());
            Task.Callback callback;

            if (mInfo instanceof WebPageSuggestionInfo) {
                final String infoPackageName = mInfo.getPackageName();
                callback = new Task.Callback<TaskQuickNote.ResultValues>() {
                    @Override
                    public void onSuccess(TaskQuickNote.ResultValues result) {
                        result.showErrorToast();
                    }

                    @Override
                    public void onError(TaskQuickNote.ResultValues result) {
                        result.showErrorToast();

                        // Show the quick note dialog again if the source page is still in front
                        if (mActivity != null && mFrontTaskChecker.isFrontTask(mActivity, infoPackageName)) {
                            showQuickNoteDialog();
                        } else {
                            LoggerBase.i(TAG, "resultValuesCallback# WebPageSuggestionInfo task is not front");
                        }
                    }
                };
            } else {
                callback = mTaskQuickNote.getDefaultCallback();
            }
            mControllerManager.getTaskController()
                    .execute(mTaskQuickNote, mInputValues, callback, false, mHasActionCancelProgress);
        }

        /**
         * Sets the delivered info on the content and wakes the task if it was already created.
         */
        public synchronized void updateTask(SuggestionInfo info) {
            mSuggestedContent.setSuggestionInfo(info);
            if (mTaskQuickNote != null) {
                mTaskQuickNote.wakeUp();
            }
        }

        /**
         * True once info has been delivered to the content; callers use it to decide whether to
         * clear.
         */
        public synchronized boolean isUpdatedTask() {
            return mSuggestedContent.getSuggestionInfo() != null;
        }

        /**
         * Drops all references; later calls that read mSuggestedContent would find it null.
         */
        public synchronized void clear() {
            mInfo = null;
            mTaskQuickNote = null;
            mInputValues = null;
            mSuggestedContent = null;
        }

        /**
         * Null info counts as valid; an info that can't execute shows a toast on the UI thread,
         * cancels any running task and returns true.
         */
        public synchronized boolean checkInvalid(SuggestionInfo info) {
            if (info == null) {
                return false;
            }
            if (!info.isValidExecution()) {
                LoggerBase.i(TAG, "checkInvalid#");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHandler.show(mActivity, R.string.quick_note_link_fail, Toast.LENGTH_SHORT);
                    }
                });
                if (mTaskQuickNote != null) {
                    mTaskQuickNote.cancel(null);
                }
                return true;
            }
            return false;
        }
    }


}
