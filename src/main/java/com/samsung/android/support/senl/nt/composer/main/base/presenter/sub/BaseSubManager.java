/*
 * Holds the composer's menu, dialog and controller managers, its model, view presenter and mode
 * observer, builds them through an overridable factory, and passes activity lifecycle, back-press,
 * activity-result and window callbacks on to them. Setup runs in steps: createObject builds the
 * managers and model, createCompViewPresenter and initComposerViewPresenter create and initialize
 * the view presenter, initManager wires the managers to each other and to that presenter, and
 * initModel applies document limits and one-shot intent extras. A shared ComposerLifeState
 * supplies the activity, fragment, saved state and the flags that pick the init path. Two queued
 * Runnables let callers defer work, one run on demand and one at the end of onResume.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.docscan.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.ViewState;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.LiveSharingContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.resolver.lock.DocumentLockResolver;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

import java.util.List;

public class BaseSubManager {
    private static final String TAG = Logger.createTag("BaseSubManager");

    /**
     * Created once and never replaced, so everyone who reads it through getComposerLifeState
     * shares the same activity, fragment, saved state and init flags.
     */
    private final ComposerLifeState mComposerLifeState = new ComposerLifeState();
    /**
     * Source of every collaborator; a HeirCreator subclass can swap in its own managers, model or
     * presenter without changing this class.
     */
    private final HeirCreator mHeirCreator;

    /**
     * Measured once in createObject; stays 0 before that, so getOpenPageWidth(false) returns 0 if
     * called too early.
     */
    private int mScreenWidth;
    /**
     * These stay null until createObject and createCompViewPresenter run, which is why the
     * lifecycle and back-press methods check each one before use.
     */
    private ComposerViewPresenter mCompViewPresenter;
    private MenuPresenterManager mMenuPresenterManager;
    private DialogPresenterManager mDialogPresenterManager;
    private ControllerManager mControllerManager;
    private ComposerModel mComposerModel;
    private ModeObserver mModeObserver;

    /**
     * Each queued action runs at most once: the matching execute method runs it and then clears
     * it, and setting a new one before it runs replaces the old one.
     */
    private Runnable mPendingAction;
    private Runnable mResumePendingAction;

    public BaseSubManager(HeirCreator heirCreator) {
        this.mHeirCreator = heirCreator;
    }

    public ComposerLifeState getComposerLifeState() {
        return mComposerLifeState;
    }

    public ComposerModel getComposerModel() {
        return mComposerModel;
    }

    public ComposerViewPresenter getCompViewPresenter() {
        return mCompViewPresenter;
    }

    public MenuPresenterManager getMenuPresenterManager() {
        return mMenuPresenterManager;
    }

    public DialogPresenterManager getDialogPresenterManager() {
        return mDialogPresenterManager;
    }

    public ControllerManager getControllerManager() {
        return mControllerManager;
    }

    /**
     * Acts only before the first layout finishes and only when the text-only feature is on. It
     * records whether the note body is text-only. Then, only on the sub display type, it enables
     * text-only mode in the options menu and shows its guide dialog. It needs createObject to have
     * run, because it reads the model and the menu manager.
     */
    public void checkToUseTextOnlyMode() {
        if (mComposerLifeState.isInitLayoutFinished()) {
            return;
        }

        if (!FeatureInfo.isTextOnlyEnabledFeature()) {
            return;
        }

        boolean isStartWithTextOnly = mComposerModel.getComposerSpenDocModel().isBodyTextOnlyNote();
        // Stored before the display check, so the start-with-text-only flag is recorded on every
        // display type, not only the sub display.
        mComposerModel.getTextOnlyModeState().setIsStartWithTextOnly(isStartWithTextOnly);
        if (!isStartWithTextOnly) {
            return;
        }

        Activity activity = mComposerLifeState.getActivity();
        if (DisplayDeviceTypeCompat.getInstance().getDisplayDeviceType(activity) != DisplayDeviceTypeCompat.DISPLAY_DEVICE_TYPE_SUB) {
            return;
        }

        mMenuPresenterManager.getOptionMenuPresenter().setCanUseTextOnlyMode(true);
        mMenuPresenterManager.getOptionMenuPresenter().showGuideDialogForTextOnlyMode();
    }

    /**
     * Builds the managers, model and mode observer through the factory but does not link them;
     * initManager does that later. The controller manager receives the same ViewState object that
     * the life state holds.
     */
    public void createObject(Activity activity, MenuPresenterContract.IMenuParent menuParent) {
        mMenuPresenterManager = mHeirCreator.createMenuPresenterManager(menuParent);
        mDialogPresenterManager = mHeirCreator.createDialogPresenterManager();
        mControllerManager = mHeirCreator.createControllerManager(mComposerLifeState.getViewState());
        mComposerModel = mHeirCreator.createComposerModel(activity);

        mScreenWidth = SpenDocumentDisplayUtils.getScreenWidth(activity);
        mModeObserver = mHeirCreator.createModeObserver();

    }

    /**
     * The action runs before the field is cleared. If the action queues a new pending action while
     * it runs, that new action is wiped out. If run throws, the old action stays queued.
     */
    public void executePendingAction() {
        if (mPendingAction != null) {
            LoggerBase.i(TAG, "executePendingAction# ");
            mPendingAction.run();
            mPendingAction = null;
        }
    }

    /**
     * Uses the same run-then-clear order as executePendingAction. onResume calls it after every
     * manager has resumed.
     */
    public void executeResumePendingAction() {
        if (mResumePendingAction != null) {
            LoggerBase.i(TAG, "executeResumePendingAction# ");
            mResumePendingAction.run();
            mResumePendingAction = null;
        }
    }

    public void setPendingAction(Runnable pendingAction) {
        this.mPendingAction = pendingAction;
    }

    public void setResumePendingAction(Runnable resumePendingAction) {
        this.mResumePendingAction = resumePendingAction;
    }

    public int getOpenPageWidth(boolean useCustomWidth) {
        // Fixed page width when requested, otherwise the screen width
        return useCustomWidth ? 2160 : mScreenWidth;
    }

    /**
     * Does nothing before createObject or when the controller manager has no task controller.
     */
    public void cancelTaskController() {
        if (mControllerManager != null
                && mControllerManager.getTaskController() != null) {
            mControllerManager.getTaskController().cancel();
        }
    }

    public void createCompViewPresenter() {
        mCompViewPresenter = mHeirCreator.createComposerViewPresenter();
    }

    /**
     * On the first pass it gives the view presenter its managers, model and listener, initializes
     * it with the document, its UUID and any saved instance state, then clears a stale lock. Once
     * the life state reports initialized, later calls only re-init it with the document and the
     * changing-document flag. createObject and createCompViewPresenter must run first.
     */
    public void initComposerViewPresenter(ComposerViewPresenter.OnInitFinishedListener listener) {
        Activity activity = mComposerLifeState.getActivity();
        if (!mComposerLifeState.isInitialized()) {
            mCompViewPresenter.setContainerControllers(mControllerManager, mDialogPresenterManager, mComposerModel, listener);
            mCompViewPresenter.init(activity, mComposerModel.getDoc(), mComposerModel.getDocState().getUuid(), mComposerLifeState.getSavedInstanceState());
            fixLockStateMismatched();
        } else {
            mCompViewPresenter.init(activity, mComposerModel.getDoc(), mComposerLifeState.isChangingDoc());
        }
    }

    /**
     * When the model reports a lock-state mismatch, it unlocks the document by its UUID and
     * signals a data update through DataUpdateManager.
     */
    private void fixLockStateMismatched() {
        if (mComposerModel.isLockStateMismatched()) {
            Activity activity = mComposerLifeState.getActivity();
            DocumentLockResolver.unlock(activity, mComposerModel.getDocInfo().getUuid());
            DataUpdateManager.getInstance().onDataUpdated(2);
            LoggerBase.f(TAG, "isLockStateMismatched");
        }
    }

    /**
     * Must run after createObject and after the view presenter exists. The controller manager is
     * initialized first, before the dialog and menu managers that take it as an argument. The mode
     * observer comes last and receives the already-initialized menu manager and the model's mode
     * manager.
     */
    public void initManager(DialogContract.IParent dialogParent,
                            DialogContract.IDialogCreator dialogCreator,
                            MenuPresenterContract.IExternalListenerManager listenerManager,
                            LiveSharingContract liveSharingContract) {
        mControllerManager.init(mCompViewPresenter.getSearchController(),
                mCompViewPresenter.getObjectManager(), mCompViewPresenter.getNoteManager(),
                mCompViewPresenter.getTextManager(), mCompViewPresenter.getPdfManager(),
                mCompViewPresenter.getPageManager(), mComposerModel);
        mDialogPresenterManager.init(dialogParent, dialogCreator, mControllerManager, mCompViewPresenter, mComposerModel);
        mMenuPresenterManager.init(mCompViewPresenter, mControllerManager, mComposerModel,
                mCompViewPresenter.getPageManager(), mDialogPresenterManager, listenerManager, liveSharingContract);

        mModeObserver.init(mCompViewPresenter, mMenuPresenterManager, mControllerManager, mComposerModel.getModeManager());
    }

    /**
     * Raises the title limit for long saved titles before the repository is set up, then loads MDE
     * info and the background inversion flag. It publishes the load path as the doc_path intent
     * extra, applies and removes the one-shot start extras, and finally restores state-only data
     * from the saved instance state.
     */
    public void initModel(Activity activity, LifecycleOwner lifecycleOwner) {
        initRestrict(mComposerModel.getDocState());

        mComposerModel.getEntityManager().initDataRepository(lifecycleOwner, mComposerModel.getDocState());
        mComposerModel.initMdeInfo();
        mComposerModel.initFirstBackgroundColorInverted();
        activity.getIntent().putExtra("doc_path", mComposerModel.getDocState().getLoadPath());

        setStartParamInfo(activity);

        mComposerModel.restoreStateOnlyData(getComposerLifeState().getSavedInstanceState());
    }

    private void setStartParamInfo(Activity activity) {
        setFolderInfo(activity);
        setWidgetInfo(activity);
        initFullScreenMode(activity);
        setFingerDrawingInfo(activity);
    }

    /**
     * Only a true extra changes the model. The extra is then reset to false, so later reads of the
     * same intent do not turn full-screen mode on again.
     */
    private void initFullScreenMode(Activity activity) {
        boolean isFullScreenMode = activity.getIntent().getBooleanExtra("fullscreen_mode", false);
        if (!isFullScreenMode) {
            return;
        }

        activity.getIntent().putExtra("fullscreen_mode", false);
        mComposerModel.getComposerState().setIsFullScreenMode(isFullScreenMode);
    }

    /**
     * Accepts only "on" or "off", in any case; anything else is logged. For example, "OFF" stores
     * true under settings_spen_only_mode and "on" stores false. Any non-empty value is removed
     * from the intent afterwards, so it is applied once.
     */
    private void setFingerDrawingInfo(Activity activity) {
        String fingerDrawingInfo = activity.getIntent().getStringExtra("fingerdrawing");
        if (TextUtils.isEmpty(fingerDrawingInfo)) {
            return;
        }

        if ("on".equalsIgnoreCase(fingerDrawingInfo) || "off".equalsIgnoreCase(fingerDrawingInfo)) {
            SharedPreferences.Editor editor = SharedPreferencesCompat.getInstance("Settings").edit();
            editor.putBoolean("settings_spen_only_mode", "off".equalsIgnoreCase(fingerDrawingInfo));
            editor.apply();
        } else {
            ComposerLogger.logStringValue("setFingerDrawingInfo error type = ", fingerDrawingInfo, TAG);
        }
        activity.getIntent().removeExtra("fingerdrawing");
    }

    /**
     * A non-empty category_id becomes the note's folder UUID and is then removed, so it is applied
     * once.
     */
    private void setFolderInfo(Activity activity) {
        Intent intent = activity.getIntent();
        String categoryId = intent.getStringExtra("category_id");
        if (!TextUtils.isEmpty(categoryId)) {
            mComposerModel.getNotesDocEntityManager().setFolderUuid(categoryId);
            intent.removeExtra("category_id");
        }
    }

    /**
     * -1 means the extra is absent. Any other value, 0 included, is stored as the widget ID and
     * then removed.
     */
    private void setWidgetInfo(Activity activity) {
        Intent intent = activity.getIntent();
        int noteWidgetId = intent.getIntExtra("NEW_MEMO_FROM_PICKER", -1);
        if (noteWidgetId != -1) {
            getComposerModel().setWidgetId(noteWidgetId);
            intent.removeExtra("NEW_MEMO_FROM_PICKER");
        }
    }

    /**
     * Never lowers the limit. For example, a saved title of 120 characters with a limit of 100
     * raises the limit to 120, so the existing title still fits. A null state or a null title is
     * skipped.
     */
    private void initRestrict(NotesDocument<SpenWordDocument> docState) {
        if (docState != null && docState.getDoc().getTitleText() != null) {
            int docTitleLength = docState.getDoc().getTitleText().length();
            ComposerLogger.logIntValue("initRestrict title length = ", docTitleLength, TAG);

            if (docTitleLength > mComposerModel.getComposerState().getTitleMaxLength()) {
                LoggerBase.f(TAG, "setTitleMaxLength# " + docTitleLength);
                mComposerModel.getComposerState().setTitleMaxLength(docTitleLength);
            }
        }
    }

    /**
     * True only when the model is editable, no task is running, the MDE info grants write
     * permission and the note entity is not locked. It reads the model and controller manager
     * without null checks, so it needs createObject to have run.
     */
    public boolean isEditableState() {
        return mComposerModel.isEditable() && !isTaskRunning()
                && mComposerModel.getMdeInfo().hasWritePermission()
                && !mComposerModel.getNotesDocEntityManager().isLocked();
    }

    private boolean isTaskRunning() {
        return mControllerManager.getTaskController() != null && mControllerManager.getTaskController().isRunning();
    }

    /**
     * True while the list presenter shows or drawing is running. With a focused text box or in
     * search mode, the result follows whether the AI menu shows. In every other case it is true.
     * The value is passed to the model's onSaveInstanceState.
     */
    private boolean isBlockToShowSip() {
        if (mMenuPresenterManager.getListPresenter().isShowing()) {
            return true;
        } else if (mComposerModel.isRunningDrawing()) {
            return true;
        } else if (mCompViewPresenter.getObjectManager().isFocusedTextBox()
                || mComposerModel.getModeManager().isMode(Mode.Search)) {
            return mMenuPresenterManager.getAiMenuManager().isShowingMenu();
        }
        return true;
    }

    /**
     * The menu manager gets the first chance. If it does not consume the result, only the first
     * child fragment of the composer fragment receives it. The last request code is cleared either
     * way.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!getMenuPresenterManager().onActivityResult(requestCode, resultCode, data)) {
            List<Fragment> fragmentList = mComposerLifeState.getFragment().getChildFragmentManager().getFragments();
            if (!fragmentList.isEmpty()) {
                fragmentList.get(0).onActivityResult(requestCode, resultCode, data);
            }
        }
        getComposerModel().getComposerState().clearLastRequestCode();
    }

    /**
     * Returns true to swallow the back press. It checks, in order: co-edit setup running, note
     * recovery, a running task, then the menu manager's pre-view hook, the view presenter, and
     * finally the menu manager's own handler. Each step is skipped if its manager was never
     * created.
     */
    public boolean onBackPressed() {
        if (isCoeditInitializing()) {
            return true;
        }

        if (mComposerModel != null && mComposerModel.isRecoveringNote()) {
            return true;
        }

        if (mControllerManager != null && isTaskRunning()) {
            return true;
        }

        if (mMenuPresenterManager != null && mMenuPresenterManager.onBackPressedBeforeComposerView()) {
            return true;
        }

        if (mCompViewPresenter != null && mCompViewPresenter.onBackPressed()) {
            return true;
        }

        return mMenuPresenterManager != null && mMenuPresenterManager.onBackPressed();
    }

    /**
     * Only co-edit documents with doc info are checked. Anything else, a null model included,
     * counts as not initializing.
     */
    private boolean isCoeditInitializing() {
        boolean isInitializing = false;
        if (mComposerModel != null && mComposerModel.getDocInfo() != null) {
            if (ExceptionLogger.isCoeditDocument(mComposerModel)) {
                isInitializing = CoeditHandlerManager.getInstance()
                        .isCoeditInitializing(mComposerModel.getDocInfo().getUuid());
                if (isInitializing) {
                    LoggerBase.i(TAG, "onBackPressed# ignored by coedit initializing");
                }
            }
        }
        return isInitializing;
    }

    /**
     * Before a layout change it drops the object selection, clears any running task, clears the
     * writing-tool control and keeps the cursor blinking in text mode, then lets the controller
     * and menu managers react. The presenter branch uses the model and controller manager without
     * checks, assuming they exist once the presenter does.
     */
    public void onChangeLayoutBefore() {
        if (mCompViewPresenter != null) {
            mCompViewPresenter.getObjectManager().clearSelectObject();

            if (isTaskRunning()) {
                mControllerManager.getTaskController().clearTask();
            }

            mCompViewPresenter.getWritingToolManager().clearControl();

            if (mComposerModel.getModeManager().isMode(Mode.Text)) {
                mCompViewPresenter.getTextManager().setCursorBlink(true);
            }

            mControllerManager.onChangeLayoutBefore();
        }

        if (mMenuPresenterManager != null) {
            mMenuPresenterManager.onChangeLayoutBefore();
        }
    }

    /**
     * The life state is updated before any manager, and each manager call is skipped if that
     * manager was never created.
     */
    public void onPause() {
        mComposerLifeState.onPause();
        if (mCompViewPresenter != null) {
            mCompViewPresenter.onPause();
        }

        if (mControllerManager != null) {
            mControllerManager.onPause();
        }

        if (mMenuPresenterManager != null) {
            mMenuPresenterManager.onPause();
        }
    }

    /**
     * Follows the same order as onPause, then runs the queued resume action only after every
     * manager has resumed.
     */
    public void onResume() {
        mComposerLifeState.onResume();
        if (mCompViewPresenter != null) {
            mCompViewPresenter.onResume();
        }

        if (mControllerManager != null) {
            mControllerManager.onResume();
        }

        if (mMenuPresenterManager != null) {
            mMenuPresenterManager.onResume();
        }
        executeResumePendingAction();
    }

    /**
     * Does nothing until the life state reports initialized. It saves menu, model and view state
     * into outState and, if isReadyForSave is set, asks the view to prepare for saving. When
     * needSave is set and no task is running, it writes a cache, passing the opposite of
     * isRunningDrawing.
     */
    public void onSaveInstanceState(@NonNull Bundle outState, boolean needSave, boolean isReadyForSave) {
        if (mComposerLifeState.isInitialized()) {
            mMenuPresenterManager.onSaveInstanceState(outState);
            mComposerModel.onSaveInstanceState(getComposerLifeState().getActivity(), outState, isBlockToShowSip());
            mCompViewPresenter.onSaveInstanceState(outState);

            if (isReadyForSave) {
                mCompViewPresenter.requestReadyForSave();
            }

            if (needSave && !isTaskRunning()) {
                mComposerModel.saveCache(!mComposerModel.isRunningDrawing());
            }
        }
    }

    /**
     * Connects the MDE session here; onStop clears it, so the session exists only between start
     * and stop.
     */
    public void onStart() {
        if (mMenuPresenterManager != null) {
            mMenuPresenterManager.onStart();
        }
        if (mComposerModel != null) {
            mComposerModel.getMdeManager().connectSession();
        }
    }

    /**
     * The life state is marked stopped before the menu manager and the session are told.
     */
    public void onStop() {
        mComposerLifeState.onStop();
        if (mMenuPresenterManager != null) {
            mMenuPresenterManager.onStop();
        }
        if (mComposerModel != null) {
            mComposerModel.getMdeManager().clearSession();
        }
    }

    /**
     * Returns true only when the menu manager consumes the focus change. Otherwise the view
     * presenter is told, and if the spen-only preference update returns true, the options menu is
     * invalidated. That path returns false.
     */
    public boolean onWindowFocusChanged(boolean hasFocus) {
        if (mMenuPresenterManager != null && mMenuPresenterManager.onWindowFocusChanged(hasFocus)) {
            return true;
        }
        if (mCompViewPresenter != null) {
            mCompViewPresenter.onWindowFocusChanged(hasFocus);
            if (mCompViewPresenter.updateSpenOnlyModeWithPreference(hasFocus) && mMenuPresenterManager != null) {
                mMenuPresenterManager.invalidateOptionsMenu();
            }
        }
        return false;
    }

    public void onWindowModeChanged(int mode) {
        if (mMenuPresenterManager != null) {
            mMenuPresenterManager.onWindowModeChanged(mode);
        }
    }

    public void restoreEntity() {
        mComposerModel.getEntityManager().restoreEntity(mComposerLifeState.getSavedInstanceState());
    }

    /**
     * Skipped while drawing or when the activity is not available. Otherwise it refreshes the
     * brush file info for this document through the execute-other-activity controller.
     */
    public void restoreTempBrushData() {
        if (mComposerModel.isRunningDrawing()) {
            return;
        }

        if (CommonUtils.isNotAvailableActivity(mComposerLifeState.getActivity())) {
            LoggerBase.e(TAG, "restoreTempBrushData# isNotAvailableActivity ");
            return;
        }

        mControllerManager.getExecuteOtherActivityController()
                .updateBrushFileInfo(mComposerLifeState.getActivity(), mComposerModel.getDocInfo().getUuid(),
                        mComposerModel.getDoc(), mCompViewPresenter.getObjectManager());
    }

    /**
     * Replaces whatever presenter createCompViewPresenter made.
     */
    public void setCompViewPresenter(ComposerViewPresenter compViewPresenter) {
        this.mCompViewPresenter = compViewPresenter;
    }

    /**
     * Default factory that creates plain instances. createObject calls five of its methods once
     * each and createCompViewPresenter calls the sixth, so overriding one method changes only that
     * collaborator.
     */
    public static class HeirCreator {
        public ComposerModel createComposerModel(Activity activity) {
            return new ComposerModel(activity);
        }

        public MenuPresenterManager createMenuPresenterManager(MenuPresenterContract.IMenuParent menuParent) {
            return new MenuPresenterManager(menuParent);
        }

        public DialogPresenterManager createDialogPresenterManager() {
            return new DialogPresenterManager();
        }

        public ComposerViewPresenter createComposerViewPresenter() {
            return new ComposerViewPresenter();
        }

        public ControllerManager createControllerManager(ViewState state) {
            return new ControllerManager(state);
        }

        public ModeObserver createModeObserver() {
            return new ModeObserver();
        }
    }
}
