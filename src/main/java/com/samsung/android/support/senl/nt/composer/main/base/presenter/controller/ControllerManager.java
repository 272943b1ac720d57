/*
 * Owns the composer's controllers and forwards the activity and fragment lifecycle to them. The
 * constructor creates the progress controller and soft input manager. createController builds the
 * rest, and init wires them to the model and managers. createController must therefore run before
 * init and onAttachView, which dereference those fields without checks. The task controller and
 * soft input manager are shared: ClipboardController receives both. The teardown, pause and resume
 * methods null-check each field, so they tolerate running before createController. Permission
 * results go first to TaskController, then to pending tasks, then to voice recording.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.ViewState;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.search.SearchEngine;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag.HashTagController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;

public class ControllerManager {
    private static final String TAG = Logger.createTag("ControllerManager");

    private ClipboardController mClipboardController;
    private ExecuteOtherActivityController mExecuteOtherActivityController;
    private SoftInputManager mSoftInputManager;
    private ViewState mViewState;
    private StorageChecker mStorageChecker;
    private TaskController mTaskController;
    private HashTagController mHashTagController;
    private ProgressController mProgressController;
    private QuickSaveTimerController mQuickSaveTimerController;
    private VoiceRecordingController mVoiceRecordingController;
    private SearchController mSearchController;

    /**
     * These two exist from construction, so onActivityCreated and onChangeLayoutBefore work before
     * createController.
     */
    public ControllerManager(ViewState viewState) {
        mViewState = viewState;
        mProgressController = new ProgressController();
        mSoftInputManager = new SoftInputManager();
    }

    public void createController() {
        // The storage checker is created first because the TaskController below takes it, together
        // with the progress controller built in the constructor. Calling createController again
        // replaces every instance it builds.
        mStorageChecker = createStorageChecker();

        mClipboardController = new ClipboardController();
        mTaskController = new TaskController(mProgressController, mStorageChecker);
        mHashTagController = new HashTagController();
        mExecuteOtherActivityController = new ExecuteOtherActivityController();
        mQuickSaveTimerController = creteQuickSaveTimerController();
        mVoiceRecordingController = new VoiceRecordingController();
        mSearchController = new SearchController();
    }

    /**
     * Being public and non-final, this can be overridden by a subclass to supply another
     * StorageChecker, and the same holds for creteQuickSaveTimerController.
     */
    public StorageChecker createStorageChecker() {
        return new StorageChecker();
    }

    public QuickSaveTimerController creteQuickSaveTimerController() {
        return new QuickSaveTimerController();
    }

    public ClipboardController getClipboardController() {
        return mClipboardController;
    }

    public ExecuteOtherActivityController getExecuteOtherActivityController() {
        return mExecuteOtherActivityController;
    }

    public HashTagController getHashTagController() {
        return mHashTagController;
    }

    public ProgressController getProgressController() {
        return mProgressController;
    }

    public QuickSaveTimerController getQuickSaveTimer() {
        return mQuickSaveTimerController;
    }

    public SearchController getSearchController() {
        return mSearchController;
    }

    public SoftInputManager getSoftInputManager() {
        return mSoftInputManager;
    }

    public StorageChecker getStorageChecker() {
        return mStorageChecker;
    }

    public TaskController getTaskController() {
        return mTaskController;
    }

    public ViewState getViewState() {
        return mViewState;
    }

    public VoiceRecordingController getVoiceRecordingController() {
        return mVoiceRecordingController;
    }

    /**
     * ClipboardController gets the same TaskController and SoftInputManager held here. The storage
     * checker is bound to the document the model holds at this moment.
     */
    public void init(SearchEngine.SearchContract searchContract, ObjectManager objectManager, NoteManager noteManager, TextManager textManager, PdfManager pdfManager, PageManager pageManager, ComposerModel composerModel) {
        LoggerBase.d(TAG, "init#");

        mTaskController.init(composerModel.getMdeManager());
        mClipboardController.init(mTaskController, objectManager, noteManager, pageManager, textManager, pdfManager, composerModel, mSoftInputManager);
        mHashTagController.init(composerModel);
        mSearchController.init(searchContract);
        mStorageChecker.setNote(composerModel.getDoc());
        mExecuteOtherActivityController.init(composerModel,pageManager);
    }

    /**
     * The auto-save option is read once here. On each tick, a missing document state, a missing
     * document or a closed document cancels the timer. Otherwise the model auto-saves only when
     * TaskController reports saving is available, and the timer is reset whether or not the save
     * ran.
     */
    public void initQuickSaveTimer(final ComposerModel composerModel) {
        mQuickSaveTimerController.setAutoSaveOptionEnabled(composerModel.getComposerSaveModel().isAutoSaveOptionEnabled());
        mQuickSaveTimerController.setTimeListener(new QuickSaveTimerController.OnTimeListener() {
            @Override
            public void onTime() {
                if (composerModel.getDocState() == null || composerModel.getDocState().getDoc() == null || composerModel.getDocState().getDoc().isClosed()) {
                    LoggerBase.w(TAG, "onTime# doc close");
                    mQuickSaveTimerController.cancel("doc close");
                } else {
                    if (getTaskController().isAvailableToSave()) {
                        composerModel.autoSave();
                    }
                    mQuickSaveTimerController.reset("onTimeListener$onTime");
                }
            }
        });
    }

    /**
     * The progress controller receives the activity here, earlier than the other controllers,
     * which receive it in onAttachView.
     */
    public void onActivityCreated(Activity activity) {
        mProgressController.init(activity);
    }

    /**
     * ClipboardController.onAttachView immediately sets a filter that reads the model, so init
     * must already have run. The voice recording controller receives the fragment rather than the
     * activity.
     */
    public void onAttachView(Activity activity, Fragment fragment, View rootView) {
        LoggerBase.d(TAG, "onAttachView#");

        mSoftInputManager.onAttachView(activity, rootView);
        mClipboardController.onAttachView(activity);
        mTaskController.onAttachView(activity);
        mHashTagController.onAttachView(activity);
        mExecuteOtherActivityController.onAttachView(activity);
        mStorageChecker.setContext(activity);
        mVoiceRecordingController.onAttachView(fragment);
    }

    public void onChangeLayoutBefore() {
        if (mProgressController != null) {
            mProgressController.onChangeLayoutBefore();
        }
    }

    public void onDestroy() {
        if (mTaskController != null) {
            mTaskController.onDestroy();
        }
    }

    /**
     * The quick save timer is cancelled here with "release", while onPause only pauses it.
     */
    public void onDetachView() {
        LoggerBase.d(TAG, "onDetachView#");

        if (mSoftInputManager != null) {
            mSoftInputManager.onDetachView();
        }
        if (mClipboardController != null) {
            mClipboardController.onDetachView();
        }
        if (mTaskController != null) {
            mTaskController.onDetachView();
        }
        if (mHashTagController != null) {
            mHashTagController.onDetachView();
        }
        if (mExecuteOtherActivityController != null) {
            mExecuteOtherActivityController.onDetachView();
        }
        if (mStorageChecker != null) {
            mStorageChecker.setContext(null);
        }
        if (mQuickSaveTimerController != null) {
            mQuickSaveTimerController.cancel("release");
        }
        if (mProgressController != null) {
            mProgressController.onDetachView();
        }
    }

    /**
     * Paired with onResume, which restarts the quick save timer through reset.
     */
    public void onPause() {
        if (mQuickSaveTimerController != null) {
            mQuickSaveTimerController.pause("onPause");
        }
        if(mSoftInputManager != null) {
            mSoftInputManager.onPause();
        }
    }

    /**
     * The permissions and grantResults arrays are not read here; whether the grant succeeded is
     * left to the controllers and the pending task. For example, code 124 from
     * ClipboardController.executeTaskPaste falls through to the switch when TaskController does
     * not claim it, and it runs the pending paste. Codes 112, 123 and 124 never reach the voice
     * recording controller.
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mTaskController.onRequestPermissionsResult(requestCode)) {
            return true;
        }
        // These request codes resume a task that was waiting for the permission.
        switch (requestCode) {
            case 112:
            case 123:
            case 124:
                return mTaskController.executePendingTask();
        }

        if (mVoiceRecordingController.onRequestPermissionsResult(requestCode)) {
            return true;
        }

        return false;
    }

    /**
     * Reset restarts the quick save timer after a pause.
     */
    public void onResume() {
        if (mQuickSaveTimerController != null) {
            mQuickSaveTimerController.reset("onResume");
        }
    }

    /**
     * Only logs entry and exit; the bundle is not read.
     */
    public void restoreState(Bundle savedInstanceState) {
        LoggerBase.d(TAG, "restoreState#");

        LoggerBase.d(TAG, "restoreState# end");
    }
}
