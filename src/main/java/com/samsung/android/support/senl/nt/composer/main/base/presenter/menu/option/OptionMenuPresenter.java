/*
 * Routes the note composer's option-menu clicks, activity results and permission results to a set
 * of per-feature helper presenters. It also answers the menu's state queries, such as mode, lock,
 * coedit, favorite and voice data, from the shared ComposerModel. init must run first: it stores
 * the collaborators, builds the helpers and registers an MdeInfo observer that refreshes the menu
 * or leaves the editor when shared-note permissions, leader or members change. onAttachView then
 * hands the current Activity and Fragment to the helpers that need them, and onDetachView drops
 * those references. Result handlers are chained, and the first helper that claims a request code
 * ends the search.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.ai.SCSOperator;
import com.samsung.android.support.senl.nt.base.common.constants.FTUConstants;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityServerManager;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.sync.CoeditResolverContract;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.common.ExecuteCallback;
import com.samsung.android.support.senl.nt.composer.main.base.ftu.inapp.InAppCollaborationFTUActivity;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.DocContract;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DocInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.MdeInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager.ActionType;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.AiMenuManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.mde.OptionMenuLeaveCoeditPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.mde.OptionMenuStartCoeditPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskDeleteMdeNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskMakeDataToHashTag;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

import java.util.List;

/**
 * Holds references to its helpers rather than logic of its own. The protected fields and the
 * public create* factory methods let a subclass supply its own add, share and back presenters.
 */
public class OptionMenuPresenter {
    private static final String TAG = Logger.createTag("OptionMenuPresenter");

    /**
     * Used to finish the composer, read toolbar and page-list state, and send menu events. It is
     * set in init.
     */
    protected MenuPresenterContract.IMenuManager mMenuManager;

    /**
     * Set in init to the changeable-pen variant when ComposerSpenUtils reports that pen support
     * can change, and to the plain variant otherwise.
     */
    private IOptionMenuFingerDrawingPresenter mOptionMenuFingerDrawingPresenter;
    private OptionMenuAddPresenter mOptionMenuAddPresenter;
    protected OptionMenuSharePresenter mOptionMenuSharePresenter;
    protected ComposerViewPresenter mComposerViewPresenter;
    private OptionMenuNotesAssistPresenter mOptionMenuNotesAssistPresenter;
    private OptionMenuPageSettingPresenter mOptionMenuPageSettingPresenter;
    private OptionMenuBackPresenter mOptionMenuBackPresenter;
    /**
     * Read only when OptionMenuChangeTemplate is first built. Changing it after
     * getOptionMenuChangeTemplate has run does not affect the instance already created.
     */
    protected boolean mEnabledChangeTemplatePopupDialog = true;

    /**
     * Stays null until init, which is why onLockActivityResult and verifyScreenLock check it
     * first.
     */
    private OptionMenuLock mOptionMenuLock;

    private OptionMenuReminder mOptionMenuReminder;
    private OptionMenuPinToHome mOptionMenuPinToHome;
    // coedit
    private OptionMenuStartCoeditPresenter mOptionMenuStartCoeditPresenter;
    private OptionMenuLeaveCoeditPresenter mOptionMenuLeaveCoeditPresenter;
    /**
     * Created on the first init and kept across later init calls, so the same observer object is
     * passed to addObserver each time.
     */
    private MdeInfoObserverImpl mMdeInfoObserver;
    private OptionMenuTextOnlyMode mOptionMenuTextOnlyMode;

    protected Activity mActivity;
    protected ControllerManager mControllerManager;
    protected ComposerModel mComposerModel;
    /**
     * Set by onAttachView and nulled by onDetachView. It is passed to the coedit start and delete
     * paths.
     */
    private Fragment mFragment;
    private OptionMenuChangeTemplate mOptionMenuChangeTemplate;
    private DialogPresenterManager mDialogPresenterManager;
    /**
     * Supplied through setOptionMenu and possibly null. Every method here that uses it checks for
     * null first and otherwise does nothing or returns false.
     */
    private OptionMenuContract.IOptionMenu mOptionMenu;
    protected ActionManager mActionManager;
    protected AiMenuManager mAiMenuManager;

    /**
     * Reacts to shared-note (MdeInfo) changes for this presenter. The private constructor means
     * only this class creates it, in init.
     */
    public class MdeInfoObserverImpl extends MdeInfo.ObserverAdapter {

        private MdeInfoObserverImpl() {
        }

        @Override
        public void onLeaderChanged() {
            // A leader change only needs the menu items redrawn.
            invalidateOptionsMenu();
        }

        @Override
        public void onPermissionChanged(MdeInfo mdeInfo) {
            // In Init mode permission changes are ignored. Outside edit mode, where
            // isEditModeWithReadOnly also counts read-only editing, the menu is just redrawn. In
            // edit mode, losing write permission leaves the editor through the back presenter, the
            // same path onBackPressed uses.
            ModeManager modeManager = mComposerModel.getModeManager();
            if (modeManager.isMode(Mode.Init)) {
                return;
            } else if (!modeManager.isEditModeWithReadOnly()) {
                invalidateOptionsMenu();
            } else {
                if (!mdeInfo.hasWritePermission()) {
                    mOptionMenuBackPresenter.goBackComposer(mActivity, true);
                }
            }
        }

        @Override
        public void onCoeditMemberListChanged(List<CoeditResolverContract.MemberInfo> list) {
            // When the member list shows this user as banished, the model is set to finish without
            // saving. finishBrush is tried first, and the composer is finished directly only when
            // finishBrush returns false. The early return skips any menu refresh.
            if (mComposerModel.getMdeManager().getMdeInfo().isBanished(list)) {
                mComposerModel.setUpToFinishWithoutSave();
                if (!mControllerManager.getExecuteOtherActivityController().finishBrush(false)) {
                    mMenuManager.finish("onCoeditMemberListChanged# banished");
                }
                return;
            }

            // For a member change that is not a banishment, the menu is redrawn only when the
            // leave-coedit presenter reports that the new list affects it.
            if (mOptionMenuLeaveCoeditPresenter.isNeededToUpdate(list)) {
                invalidateOptionsMenu();
            }
        }
    }

    /**
     * Returns true when a request code is handled here. The checks run in a fixed order and stop
     * at the first match, and any code not claimed above falls through to the add presenter's
     * handler.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ComposerRequestCode.ChangeTemplate.getId()) {
            getOptionMenuChangeTemplate().onActivityResult(resultCode, data);
            return true;
        }

        if (requestCode == ComposerRequestCode.Export.getId()) {
            mOptionMenuSharePresenter.onActivityResultForExport(resultCode, data);
            return true;
        }

        if (requestCode == ComposerRequestCode.InAppCollaborationFTU.getId()) {
            if (resultCode == Activity.RESULT_OK) {
                // A confirmed collaboration guide repeats the collaboration click so the device
                // list can follow. A cancelled guide is still reported as handled.
                onClickInAppCollaboration();
            }
            return true;
        }

        // The start-coedit presenter checks the request code itself. It is asked before the
        // LeaveCoedit code is tested.
        if (mOptionMenuStartCoeditPresenter.onActivityResult(requestCode, resultCode, data, mFragment)) {
            return true;
        }

        if (requestCode == ComposerRequestCode.LeaveCoedit.getId()) {
            mOptionMenuLeaveCoeditPresenter.onActivityResult(resultCode);
            return true;
        }

        // A brush-drawing result that is not RESULT_OK, arriving while drawing is running and the
        // user is banished (checked with a null member list), releases the brush and closes the
        // composer. Any other brush-drawing result continues to the add presenter.
        if (resultCode != Activity.RESULT_OK && requestCode == ComposerRequestCode.BrushDrawing.getId()) {
            if (mComposerModel.isRunningDrawing() &&
                    mComposerModel.getMdeManager().getMdeInfo().isBanished(null)) {
                mControllerManager.getExecuteOtherActivityController().releaseExecutedBrush();
                mMenuManager.finish("onActivityResult# banished after drawing");
                return true;
            }
        }

        return mOptionMenuAddPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A separate entry point for lock results. It returns false until init has created the lock
     * helper, or when the lock helper does not claim the code.
     */
    public boolean onLockActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOptionMenuLock != null && mOptionMenuLock.onActivityResult(mActivity, requestCode, resultCode, data)) {
            LoggerBase.i(TAG, "mOptionMenuLock#onActivityResult " + requestCode);
            return true;
        }
        return false;
    }

    /**
     * Offers the result to the add, lock, start-coedit and share helpers in that order, and stops
     * at the first that claims it. Those calls need init to have run.
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (mOptionMenuAddPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return true;
        }

        if (mOptionMenuLock.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return true;
        }

        if( mOptionMenuStartCoeditPresenter.onRequestPermissionsResult(mActivity, requestCode)) {
            return true;
        }

        if (mOptionMenuSharePresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return true;
        }

        // A request code of 202 that no helper claimed only resets the handoff_waiting extra on
        // the activity's intent to false, whatever the grant results are.
        if (requestCode == 202) {
            mActivity.getIntent().putExtra("handoff_waiting", false);
            return true;
        }

        return false;
    }

    /**
     * Closes the context menu before clearing a selection. With a focused text box only the text
     * selection is cleared; otherwise object selection is cleared with false, but only in edit
     * mode, so View mode keeps its selection.
     */
    public void clearSelection(){
        mComposerViewPresenter.setContextMenu(false);
        if (mComposerViewPresenter.getObjectManager().isFocusedTextBox()) {
            mComposerViewPresenter.getTextManager().clearSelection();
        } else if (mComposerModel.getModeManager().isEditMode()) {
            mComposerViewPresenter.getObjectManager().clearSelectObject(false);
        }
    }

    /**
     * Does nothing while a text box has focus or the mode is Text. Otherwise it resets the writing
     * tool control and then clears object selection.
     */
    public void completeComposing() {
        if (!mComposerViewPresenter.getObjectManager().isFocusedTextBox()
                && !mComposerModel.getModeManager().isMode(Mode.Text)) {
            mComposerViewPresenter.clearWritingToolControl();
            mComposerViewPresenter.getObjectManager().clearSelectObject();
        }
    }

    /**
     * Many methods below dereference these fields and helpers without a null check, so init must
     * run before them. The helpers receive the same model, controller and dialog instances, so
     * they all act on one shared state.
     */
    public void init(MenuPresenterContract.IMenuManager menuManager,
                     ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager,
                     ComposerModel composerModel, DialogPresenterManager dialogPresenterManager,
                     VoiceRecordMenuPresenter voiceRecordMenuPresenter,
                     ActionManager actionManager, AiMenuManager aiMenuManager) {
        mMenuManager = menuManager;
        mComposerModel = composerModel;
        mControllerManager = controllerManager;
        mComposerViewPresenter = composerViewPresenter;
        mDialogPresenterManager = dialogPresenterManager;
        mActionManager = actionManager;

        mOptionMenuReminder = new OptionMenuReminder();
        mOptionMenuPinToHome = new OptionMenuPinToHome();
        // The lock helper gets the task controller, which it can use to run its own background
        // tasks.
        mOptionMenuLock = new OptionMenuLock(menuManager, mComposerModel, mControllerManager.getTaskController());
        mOptionMenuNotesAssistPresenter = new OptionMenuNotesAssistPresenter(composerViewPresenter,
                menuManager, aiMenuManager);
        // These go through overridable factory methods rather than direct construction, so a
        // subclass can substitute its own presenters.
        mOptionMenuAddPresenter = createAddPresenter(
                menuManager, composerViewPresenter, controllerManager, composerModel, voiceRecordMenuPresenter);
        mOptionMenuSharePresenter = createSharePresenter(controllerManager, composerViewPresenter, composerModel, dialogPresenterManager);
        mOptionMenuFingerDrawingPresenter = ComposerSpenUtils.isSpenSupportChangeable() ?
                new OptionMenuFingerDrawingSpenChangeablePresenter(composerViewPresenter, composerModel) :
                new OptionMenuFingerDrawingPresenter(composerViewPresenter, composerModel);
        mOptionMenuBackPresenter = createOptionMenuBackPresenter(
                controllerManager, composerViewPresenter, composerModel, dialogPresenterManager, menuManager);

        // Both coedit helpers are built before the observer is registered below, because the
        // observer's callbacks call the leave presenter and the back presenter.
        mOptionMenuStartCoeditPresenter = new OptionMenuStartCoeditPresenter(menuManager, controllerManager, composerViewPresenter, composerModel, dialogPresenterManager);
        mOptionMenuLeaveCoeditPresenter = new OptionMenuLeaveCoeditPresenter(menuManager, composerModel);
        if(mMdeInfoObserver == null) {
            mMdeInfoObserver = new MdeInfoObserverImpl();
        }
        // Registers the observer, whose callbacks read mComposerModel, mControllerManager and
        // mMenuManager, all assigned above. Its permission callback passes mActivity, which is set
        // only by onAttachView.
        mComposerModel.getMdeInfo().addObserver(mMdeInfoObserver);
        mOptionMenuTextOnlyMode = new OptionMenuTextOnlyMode(mComposerModel, composerViewPresenter);

        // Stores the same AI menu manager that was already handed to the notes-assist presenter
        // above.
        mAiMenuManager = aiMenuManager;
        // In the PDF reader, translation configuration and the translator are prepared at init
        // time.
        if (isPDFReader()) {
            AiLanguageHelper.initTranslateConfig();
            SCSOperator.initTranslator();
        }
    }

    /**
     * Hook for subclasses. The default builds the standard add presenter with the given
     * collaborators.
     */
    public OptionMenuAddPresenter createAddPresenter(MenuPresenterContract.IMenuManager menuManager, ComposerViewPresenter composerViewPresenter,
                                                     ControllerManager controllerManager, ComposerModel composerModel, VoiceRecordMenuPresenter voiceRecordMenuPresenter) {
        return new OptionMenuAddPresenter(menuManager, composerViewPresenter, controllerManager, composerModel, voiceRecordMenuPresenter);
    }

    public OptionMenuBackPresenter createOptionMenuBackPresenter(
            ControllerManager controllerManager, ComposerViewPresenter composerViewPresenter,
            ComposerModel composerModel, DialogPresenterManager dialogPresenterManager, MenuPresenterContract.IMenuManager menuManager) {
        return new OptionMenuBackPresenter(controllerManager, composerViewPresenter, composerModel, dialogPresenterManager, menuManager);
    }

    public OptionMenuSharePresenter createSharePresenter(ControllerManager controllerManager, ComposerViewPresenter composerViewPresenter,
                                                         ComposerModel composerModel, DialogPresenterManager dialogPresenterManager) {
        return new OptionMenuSharePresenter(controllerManager, composerViewPresenter, composerModel, dialogPresenterManager);
    }

    /**
     * Built lazily on first use with the flag's value at that moment, then reused by the result,
     * update and launch paths.
     */
    private OptionMenuChangeTemplate getOptionMenuChangeTemplate() {
        if (mOptionMenuChangeTemplate == null) {
            mOptionMenuChangeTemplate = new OptionMenuChangeTemplate(mComposerViewPresenter, mComposerModel, mOptionMenuAddPresenter, mEnabledChangeTemplatePopupDialog);
        }
        return mOptionMenuChangeTemplate;
    }

    public void updateTemplateResult(Intent intent) {
        getOptionMenuChangeTemplate().updateTemplateResult(intent);
    }

    /**
     * A new note with no content shows a discarded toast and closes without saving. Otherwise the
     * editor switches to View mode when supported, and then saves only if the document state
     * differs from its saved snapshot.
     */
    public void onClickSave() {
        Logger.addFileLog(TAG, "ClickSave-" + mComposerModel.isEditable(), 0);

        mComposerViewPresenter.setContextMenu(false);

        // Passes true to clearSelectObject, the same argument clearSelectionForEachMode uses in
        // View mode.
        mComposerViewPresenter.getObjectManager().clearSelectObject(true);

        if (mComposerModel.isEmptyOnNewNote()) {
            ToastHandler.show(
                    mActivity,
                    mActivity.getResources().getString(R.string.base_string_no_content_to_save_note_discarded),
                    Toast.LENGTH_LONG, true);
            mMenuManager.finish("onClickSave");
            return;
        }

        if (mComposerModel.isSupportedViewMode()) {
            mComposerModel.getModeManager().setMode(Mode.View, "onClickSave", true);
        }

        if (mComposerModel.isChangedDocStateWithSnapSavedData()) {
            // The saved toast appears only when View mode is unsupported and save returned true.
            // Action-link data is updated whether or not the save succeeded.
            boolean isSaved = mComposerModel.save(true, true, true);
            if (!mComposerModel.isSupportedViewMode() && isSaved) {
                ToastHandler.show(mActivity, R.string.composer_note_saved, Toast.LENGTH_SHORT);
            }
            mComposerModel.updateActionLinkData();
        } else if (!mComposerModel.isSupportedViewMode()) {
            // If there is nothing to save
            ToastHandler.show(mActivity, R.string.composer_nothing_to_save, Toast.LENGTH_SHORT);
        }
    }

    public void onClickSaveToDeviceBtn(@StringRes int successMessage) {
        // Aborts with the failure toast when the document file path does not exist.
        if (!ExceptionLogger.isFileExist(mComposerModel.getDocState().getPath())) {
            LoggerBase.e(TAG, "onClickSaveToDeviceBtn# not found file : ");
            ToastHandler.show(mActivity, R.string.composer_save_to_device_fail, Toast.LENGTH_SHORT);
            return;
        }

        // requires at least 10MB of free internal storage
        if (StorageUtils.getAvailableInternalMemorySize() < 10485760L) {
            // The tablet or phone message is chosen by device model, not by layout.
            int resId = DeviceUtils.isTabletModel()
                    ? R.string.clear_some_space_for_tablet
                    : R.string.clear_some_space_for_phone;
            ToastHandler.show(mActivity, resId, Toast.LENGTH_SHORT);
            return;
        }

        LoggerBase.f(TAG, "onClickSaveToDeviceBtn");
        mComposerModel.saveCache(true);
        // saveToDevice reports back through this callback. Both branches post their toast through
        // the view presenter's handler, so the toast runs on that handler's thread rather than on
        // the reporting thread.
        mComposerModel.getComposerSaveModel().saveToDevice(new ExecuteCallback() {
            @Override
            public void onFail() {
                mComposerViewPresenter.getHandler().post(() ->
                        ToastHandler.show(mActivity, R.string.composer_save_to_device_fail, Toast.LENGTH_SHORT));
            }

            @Override
            public void onSuccess() {
                mComposerViewPresenter.getHandler().post(() ->
                        ToastHandler.showContinuous(mActivity, successMessage, Toast.LENGTH_SHORT));
            }
        }, null);
    }

    /**
     * The third doAction argument is false only when from is 2. The analytics value is "1" for
     * from 1 and "2" for anything else: from 1 gives true and "1", from 2 gives false and "2", and
     * from 0 gives true and "2". The screen id depends on whether the note is a coedit note.
     */
    public void onClickEditBtn(int from) {
        mActionManager.doAction(ActionType.EditMode, "onClickEditBtn", from != 2);
        NotesSamsungAnalytics.insertLog(isCoeditNote() ?
                "682" :
                "301"
                , "3016", from == 1 ? "1" : "2");
    }

    /**
     * Only logs the given state.
     */
    public void updateStateToSaveInViewMode(int state) {
        LoggerBase.i(TAG, "updateStateToSaveInViewMode : " + state);
    }

    /**
     * Clears selection the same way as the other menu actions, asks the model to save its cache
     * and request collection, and only then switches to Search mode.
     */
    public void onClickSearchBtn() {
        clearSelectionForEachMode();
        ComposerModel cm = mComposerViewPresenter.getComposerModel();
        cm.saveCacheAndRequestCollect(mActivity);
        mComposerModel.getModeManager().setMode(Mode.Search, "onClickSearchBtn", true);
    }

    public void onClickTextOnlyModeBtn() {
        mOptionMenuTextOnlyMode.toggleForTextOnlyMode(mActivity);
    }

    public void onClickConvertToNoteBtn() {
        // do nothing
    }

    /**
     * The keyboard and clipboard are closed before the template picker starts. Its result returns
     * through onActivityResult under the ChangeTemplate request code.
     */
    public void onClickChangeTemplate() {
        if (mControllerManager.getSoftInputManager().isInputMethodShown()) {
            mControllerManager.getSoftInputManager().hide(true);
        }
        mControllerManager.getClipboardController().closeClipboard();

        getOptionMenuChangeTemplate().startChangeTemplateActivity(mActivity);
    }

    public boolean hasWritePermission() {
        return mComposerModel.getMdeInfo().hasWritePermission();
    }

    /**
     * This query and the similar ones below return false instead of throwing when init has not
     * run. Queries without that check, such as isPDFReader or isSingleMode, need init.
     */
    public boolean isInitMode() {
        if (mComposerModel == null) return false;
        return mComposerModel.getModeManager().isMode(Mode.Init);
    }

    public boolean isInputFormMode() {
        if (mComposerModel == null) {
            return false;
        }
        return mComposerModel.getModeManager().isInputFormMode();
    }

    public boolean isViewMode() {
        if (mComposerModel == null) return false;
        return mComposerModel.getModeManager().isMode(Mode.View);
    }

    public boolean isLockNote() {
        if (mComposerModel == null) return false;
        return mComposerModel.getNotesDocEntityManager().isLocked();
    }

    public boolean isPDFReader() {
        return mComposerModel.isPDFReader();
    }

    public boolean isReadOnlyMode() {
        if (mComposerModel == null) return false;
        return mComposerModel.getModeManager().isMode(Mode.ReadOnly);
    }

    public boolean isSingleMode() {
        return mComposerModel.isSingleMode();
    }

    /**
     * Delegates to isEditModeWithReadOnly, so read-only editing also counts as edit mode here.
     */
    public boolean isEditMode() {
        if (mComposerModel == null) return false;
        return mComposerModel.getModeManager().isEditModeWithReadOnly();
    }

    public boolean isEditable() {
        if (mComposerModel == null) return false;
        return mComposerModel.isEditable();
    }

    public boolean isSecured() {
        if (mComposerModel == null) return false;
        return mComposerModel.getComposerState().isSecured();
    }

    public boolean isToolbarShowing() {
        return mMenuManager.isToolbarShowing();
    }

    public void onToggleToolbarVisibility() {
        mMenuManager.onEvent(MenuPresenterContract.IMenuManager.TOGGLE_TOOLBAR_VISIBILITY);
    }

    public boolean isTranslated() {
        if (mComposerModel == null) return false;
        return mComposerModel.getComposerState().isTranslated();
    }

    public boolean isFavorite() {
        if (mComposerModel == null) return false;

        return mComposerModel.getNotesDocEntityManager().isFavoriteNote();
    }

    public boolean isSupportedLockMenu() {
        return mOptionMenuLock.isSupportedLockMenu();
    }

    public boolean verifyScreenLock() {
        if (mOptionMenuLock != null) {
            return mOptionMenuLock.verifyScreenLock();
        }
        return false;
    }

    public boolean isStandAlone() {
        return mComposerModel.getMdeInfo().isStandAlone();
    }

    /**
     * True only when both hold: the mode is View and the note is shared (isMde).
     */
    public boolean isMdeMode() {
        if (mComposerModel == null) return false;

        return mComposerModel.getModeManager().isMode(Mode.View)
                && mComposerModel.getMdeInfo().isMde();
    }

    public boolean isMde() {
        if (mComposerModel == null) return false;
        return mComposerModel.getMdeInfo().isMde();
    }

    public boolean isLeader() {
        return mComposerModel.getMdeInfo().isLeader();
    }

    public boolean isSpenOnlyMode() {
        return mComposerViewPresenter.getWritingToolManager().isSpenOnlyMode();
    }

    public boolean isCoeditNote() {
        return mComposerModel.getCoeditAdapter().isCoeditNote();
    }

    /**
     * All four must hold. For example, a coedit-capable adapter on a note that is not yet
     * coedited, outside single mode, still returns false while a continuity peer is connected.
     */
    public boolean isEnabledToStartCoedit() {
        return mComposerModel.getCoeditAdapter().isEnabled()
                && !mComposerModel.getCoeditAdapter().isCoeditNote()
                && !mComposerModel.isSingleMode()
                && !ContinuityServerManager.getInstance().isPeerConnected();
    }

    public boolean isLeaveEnabled() {
        return mOptionMenuLeaveCoeditPresenter.isLeaveEnabled();
    }

    /**
     * Decided in order. A coedit note can always be deleted. A non-empty note can be deleted. An
     * empty note missing from the database cannot. An empty note present in the database can be
     * deleted unless it was opened as a new note.
     */
    public boolean canDelete() {
        if (mComposerModel == null) {
            return false;
        }
        if (isCoeditNote()) {
            return true;
        }

        if (!mComposerModel.isEmpty()) {
            return true;
        }

        if (!mComposerModel.isExistInDB(mActivity)) {
            return false;
        }

        DocInfo docInfo = mComposerModel.getDocInfo();
        return docInfo.getOpenType() != DocInfo.OpenType.New;
    }

    /**
     * Notes that are not shared can be deleted by anyone. Shared notes can be deleted only by
     * their creator or the leader.
     */
    public boolean hasDeletePermission() {
        return !mComposerModel.getMdeInfo().isMde() ||
                mComposerModel.getMdeInfo().isCreator() ||
                mComposerModel.getMdeInfo().isLeader();
    }

    public boolean isSupportedViewMode() {
        return mComposerModel.isSupportedViewMode();
    }

    public boolean hasVoiceData() {
        return mComposerModel.getVoiceModel().getVoiceDataListSize() > 0;
    }

    /**
     * The bottom view is wanted only in ReadOnly mode and only while no translation is shown.
     */
    public boolean isNeedToShowBottomView(){
        return mComposerModel.getModeManager().isMode(Mode.ReadOnly) &&
                !mComposerViewPresenter.getComposerModel().getComposerState().isTranslated();
    }

    /**
     * Returns null before init, when there is no back presenter.
     */
    public AppWidgetThumbnailTask getAppWidgetThumbnailTask() {
        if (mOptionMenuBackPresenter == null)
            return null;

        return mOptionMenuBackPresenter.getAppWidgetThumbnailTask();
    }

    /**
     * Back key and navigate-up share the back presenter. They differ only in the boolean passed,
     * true here and false for navigate-up.
     */
    public boolean onBackPressed() {
        if (mOptionMenuBackPresenter == null) {
            return false;
        }
        return mOptionMenuBackPresenter.goBackComposer(mActivity, true);
    }

    public void onClickNaviUpBtn() {
        if (mOptionMenuBackPresenter == null) {
            return;
        }
        mOptionMenuBackPresenter.goBackComposer(mActivity, false);
    }

    public void onClickPinToHome() {
        clearSelectionForEachMode();
        mOptionMenuPinToHome.onClickPinToHome(
                mActivity, mMenuManager, mDialogPresenterManager, mComposerModel, mOptionMenuLock);
    }

    /**
     * Coedit notes never offer pin-to-home, whatever the pin helper reports.
     */
    public boolean isSupportedPinToHome(Activity activity) {
        return !mComposerModel.getCoeditAdapter().isCoeditNote() && mOptionMenuPinToHome.isSupportedPinToHome(activity);
    }

    public void onClickCoeditAddToSharedNotebook() {
        mOptionMenuStartCoeditPresenter.addToSharedNotebook(mActivity, mFragment);
    }

    public void onClickCoeditShareWithCollaborators() {
        mOptionMenuStartCoeditPresenter.shareWithCollaborators(mActivity, mFragment);
    }

    public void onClickCoeditInternalSnapRefresh() {
        mComposerModel.getCoeditAdapter().internalSnapRefresh();
    }

    public void onClickLockUnlock() {
        mOptionMenuLock.onClickLockUnlock(mMenuManager);
    }

    /**
     * Returns false when no option menu is attached; otherwise returns the menu's own answer.
     */
    public boolean replaceInAppMenuToProgress(boolean isStartingRemoteFiles) {
        if (mOptionMenu == null) {
            return false;
        }
        return mOptionMenu.replaceInAppOptionMenu(isStartingRemoteFiles);
    }

    public void onClickReadModeBtn() {
        // Read before the action toggles the mode, so "0" means read-only is being turned off and
        // "1" means it is being turned on.
        String onOff = mComposerModel.getModeManager().isMode(Mode.ReadOnly) ? "0" : "1";
        boolean isCoeditNote = isCoeditNote();
        String screenId;
        String logId = "3402";
        // The analytics ids are chosen with coedit notes checked first, then tablet layout, which
        // also uses its own event id, and finally the phone default.
        if (isCoeditNote) {
            screenId = "683";
        } else if (ResourceUtils.isTabletLayout(mActivity)) {
            screenId = ComposerSAConstants.SCREEN_NONE;
            logId = "8113";
        } else {
            screenId = "401";
        }
        NotesSamsungAnalytics.insertLog(screenId, logId, onOff);
        mActionManager.doAction(ActionType.ReadOnlyMode, "onClickReadModeBtn");
        //for talkback
        talkbackForReadingMode();
    }

    /**
     * for talkback
     */
    private void talkbackForReadingMode() {
        // Runs after the toggle action, so isReadOnlyMode already reports the new state. The
        // selected or not-selected word is prefixed to the reading-mode label, and nothing is sent
        // while the voice assistant is off.
        boolean isTalkBackOn = VoiceAssistantTTS.isVoiceAssistantEnabled(mActivity);
        if (!isTalkBackOn) {
            return;
        }
        String status;
        if (isReadOnlyMode()) {
            status = mActivity.getResources().getString(R.string.rich_text_font_color_popup_selected);
        } else {
            status = mActivity.getResources().getString(R.string.rich_text_font_color_popup_not_selected);
        }

        VoiceAssistantTTS.getInstance().sendTalkBackMessage(status + ", "
                + mActivity.getResources().getString(R.string.composer_reading_mode));
    }

    public void setCanUseTextOnlyMode(boolean canUseTextOnlyMode) {
        // The flag passed as useForTablet is computed here from menu and mode state, separately
        // from the caller's own flag.
        boolean useForTablet = !mMenuManager.isPageListShowing()
                && !mComposerModel.getModeManager().isMode(Mode.Writing);
        // usable only when the page list is closed and it is not in Writing mode
        mOptionMenuTextOnlyMode.setCanUseTextOnlyMode(mActivity, canUseTextOnlyMode, useForTablet);
    }

    public void setDisableTextOnlyModeToHandwriting() {
        mOptionMenuTextOnlyMode.setDisableTextOnlyModeToHandwriting(mActivity);
    }

    public boolean isStartWithTextOnly() {
        return mOptionMenuTextOnlyMode.isStartWithTextOnly();
    }

    public boolean isEnableTextOnlyMode() {
        return mComposerModel.getTextOnlyModeState().isEnableTextOnlyMode();
    }

    public boolean isEmptyOnNewNote() {
        // Unlike the other queries, this treats a missing model as an empty new note and returns
        // true.
        if (mComposerModel == null) return true;
        return mComposerModel.isEmptyOnNewNote();
    }

    /**
     * Drops the Activity and Fragment first, then detaches each helper that exists, so it
     * tolerates being called before init.
     */
    public void onDetachView() {
        mActivity = null;
        mFragment = null;
        if (mOptionMenuAddPresenter != null) {
            mOptionMenuAddPresenter.onDetachView();
        }
        if (mOptionMenuSharePresenter != null) {
            mOptionMenuSharePresenter.onDetachView();
        }
        if (mOptionMenuLock != null) {
            mOptionMenuLock.onDetachView();
        }
        if (mOptionMenuFingerDrawingPresenter != null) {
            mOptionMenuFingerDrawingPresenter.onDetachView();
        }
    }

    /**
     * No null checks here, so init must have created the helpers. The finger-drawing helper
     * receives only the Activity.
     */
    public void onAttachView(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;

        mOptionMenuAddPresenter.onAttachView(activity, fragment);
        mOptionMenuSharePresenter.onAttachView(activity, fragment);
        mOptionMenuLock.onAttachView(activity, fragment);
        mOptionMenuFingerDrawingPresenter.onAttachView(activity);
    }

    public int getBackgroundColor() {
        return mComposerViewPresenter.getBackgroundColor();
    }

    public ComposerViewPresenter getComposerViewPresenter() {
        return mComposerViewPresenter;
    }

    public void onFullScreenModeOn() {
        mActionManager.doAction(ActionType.FullScreen, TAG);
    }

    /**
     * Without an attached option menu the request is only logged.
     */
    public void invalidateOptionsMenu() {
        if( mOptionMenu != null ) {
            mOptionMenu.invalidateOptionsMenu();
        } else {
            LoggerBase.i(TAG, "invalidateOptionsMenu# " );
        }
    }

    public boolean isRunningProgress() {
        return mControllerManager.getProgressController().isNotFinished();
    }

    public void onClickFingerDrawing() {
        mOptionMenuFingerDrawingPresenter.onClickFingerDrawing();
    }

    public IOptionMenuFingerDrawingPresenter getOptionMenuFingerDrawingPresenter() {
        return mOptionMenuFingerDrawingPresenter;
    }

    public OptionMenuAddPresenter getOptionMenuAddPresenter() {
        return mOptionMenuAddPresenter;
    }

    public OptionMenuNotesAssistPresenter getOptionMenuNotesAssistPresenter() {
        return mOptionMenuNotesAssistPresenter;
    }

    public boolean isClickedPageList() {
        return mMenuManager.isClickedPageList();
    }

    public boolean isInAppCollaborationMode() {
        return mComposerModel.getComposerState().isInAppCollaborationMode();
    }

    public boolean needToShowInAppCollaborationMenu() {
        return mMenuManager.isEnabledInAppCollaboration();
    }

    public boolean needToRemoveInAppCollaborationMenu() {
        return mMenuManager.isRestrictedInAppCollaboration();
    }

    public OptionMenuSharePresenter getOptionMenuSharePresenter() {
        return mOptionMenuSharePresenter;
    }

    /**
     * Unlike clearSelection, this ignores text-box focus. View mode clears object selection with
     * true, edit mode clears it with false, and other modes only close the context menu.
     */
    public void clearSelectionForEachMode() {
        mComposerViewPresenter.setContextMenu(false);
        if (mComposerModel.getModeManager().isMode(Mode.View)) {
            mComposerViewPresenter.getObjectManager().clearSelectObject(true);
        } else if (mComposerModel.getModeManager().isEditMode()) {
            mComposerViewPresenter.getObjectManager().clearSelectObject(false);
        }
    }

    public void onClickNoteInformation() {
        mActionManager.doAction(ActionType.Information);
    }

    public void onClickFavoriteBtn() {
        // Flips the stored favorite state and writes it back through setFavorite.
        boolean isFavorite = !isFavorite();
        setFavorite(isFavorite);
    }

    /**
     * Writes the favorite flag to the entity manager, then shows the added or removed toast to
     * match the new value.
     */
    public void setFavorite(boolean isFavorite) {
        mComposerModel.getNotesDocEntityManager().setNoteFavorite(isFavorite);
        int resId = isFavorite
                ? R.string.composer_favorite_note_added
                : R.string.composer_favorite_note_removed;
        ToastHandler.showDirectly(mActivity, resId, Toast.LENGTH_SHORT);
    }

    public void onClickHashTagBtn() {
        // Also refused in shared View mode (isMdeMode), although the log names only the feature
        // flag.
        if (!FeatureInfo.isHashTagFeatureEnabled() || isMdeMode()) {
            LoggerBase.e(TAG, "onClickHashTagBtn# the tag feature is not enabled");
            return;
        }

        // Selection, clipboard and keyboard are cleared before the editor opens. setClearSkip is
        // set after hiding the keyboard.
        clearSelection();
        mControllerManager.getClipboardController().closeClipboard();
        mControllerManager.getSoftInputManager().hide(true);
        mControllerManager.getSoftInputManager().setClearSkip(true);

        // When text recognition must run first, a background task builds the recognized text and
        // the editor opens with it on success; on error only a warning is logged. Without
        // recognition the editor opens with null text.
        if (mControllerManager.getHashTagController().isNeedToExecuteAsyncForRecognition()) {
            TaskMakeDataToHashTag.InputValues inputValues = new TaskMakeDataToHashTag.InputValues(mActivity, mComposerModel);

            mControllerManager.getTaskController().execute(new TaskMakeDataToHashTag(), inputValues, new Task.Callback<TaskMakeDataToHashTag.ResultValues>() {
                @Override
                public void onSuccess(TaskMakeDataToHashTag.ResultValues output) {
                    LoggerBase.d(TAG, "TaskMakeDataToHashTag#onSuccess# ");
                    // Checks the field again because the callback can arrive later.
                    if (mControllerManager != null) {
                        mControllerManager.getHashTagController().executeHashTagEditor(output.getStringBufferTextRecognition().toString());
                    }
                }

                @Override
                public void onError(TaskMakeDataToHashTag.ResultValues error) {
                    LoggerBase.w(TAG, "TaskMakeDataToHashTag#onError# ");
                }
            }, false);
        } else {
            mControllerManager.getHashTagController().executeHashTagEditor(null);
        }
    }

    public void onClickInAppCollaboration() {
        // The first-use guide is shown when needed, and its OK result comes back through
        // onActivityResult, which calls this method again. Otherwise the nearby device list dialog
        // is shown directly.
        boolean isInAppFTUNeeds = FTUConstants.isInAppFTUNeeds();
        if (isInAppFTUNeeds) {
            InAppLogger.d(TAG, "onClickInAppCollaboration# show FTU");
            mActivity.startActivityForResult(new Intent(mActivity, InAppCollaborationFTUActivity.class),
                    ComposerRequestCode.InAppCollaborationFTU.getId());
            return;
        }
        mDialogPresenterManager.showInAppDeviceListDialog(
                ContinuityServerManager.getInstance().getNearbyMyDevices());
    }

    public void hideInAppDeviceListDialog() {
        mDialogPresenterManager.hideInAppDeviceListDialog();
    }

    public void onClickDeleteBtn(boolean isClearCanvas) {
        String docUuid = mComposerModel.getDocState().getUuid();
        // Deletion is refused with a toast while ComposerManager reports the document open for
        // this uuid and fragment.
        if (ComposerManager.getInstance().isOpen(docUuid, mFragment)) {
            LoggerBase.d(TAG, "onClickDeleteBtn# " + mActivity.hashCode());
            ToastHandler.show(mActivity, R.string.unable_to_delete_file_in_use, Toast.LENGTH_SHORT);
            return;
        }

        LoggerBase.f(TAG, "onClickDeleteBtn# " + isClearCanvas);

        ControllerManager controllerManager = mControllerManager;
        ComposerModel composerModel = mComposerModel;
        // Shared notes are deleted by a background task, and the composer finishes only on
        // success; on error it stays open with no message. Other notes are marked with a delete
        // state and the composer finishes at once.
        if (composerModel.getMdeInfo().isMde()) {
            TaskDeleteMdeNote.InputValues inputValues = new TaskDeleteMdeNote.InputValues(mActivity, composerModel);
            controllerManager.getTaskController().execute(new TaskDeleteMdeNote(), inputValues, new Task.Callback<TaskDeleteMdeNote.ResultValues>() {
                @Override
                public void onError(TaskDeleteMdeNote.ResultValues taskResultInfo) {
                }

                @Override
                public void onSuccess(TaskDeleteMdeNote.ResultValues taskResultInfo) {
                    mMenuManager.finish("onClickDeleteBtn");
                }
            }, false);
        } else {
            // Clearing the canvas also drops the canvas cache and records delete state 2. A plain
            // delete records state 1.
            if (isClearCanvas) {
                composerModel.getComposerSpenDocModel().clearCanvasCacheData();
                composerModel.getNotesDocEntityManager().updateDeleteState(
                        mActivity, 2);
            } else {
                composerModel.getNotesDocEntityManager().updateDeleteState(
                        mActivity, 1);
            }
            mMenuManager.finish("onClickDeleteBtn");
        }
    }

    public void onClickPageListBtn() {
        mActionManager.doAction(ActionType.PageList, "onClickPageListBtn");
        //for talkback
        talkbackForPageList();
    }

    /**
     * for talkback
     */
    private void talkbackForPageList() {
        // Runs after the page-list action, so isClickedPageList reports the new state. The
        // announcement goes through the sort-pages view and is skipped when that view is not in
        // the current layout.
        boolean isTalkBackOn = VoiceAssistantTTS.isVoiceAssistantEnabled(mActivity);
        if (!isTalkBackOn) {
            return;
        }
        String status = "";
        if (isClickedPageList()) {
            status = mActivity.getResources().getString(R.string.rich_text_font_color_popup_selected);
        } else {
            status = mActivity.getResources().getString(R.string.rich_text_font_color_popup_not_selected);
        }
        String description = status + ", "
                + mActivity.getResources().getString(R.string.composer_sort_pages);
        View view = mActivity.findViewById(R.id.action_tablet_sort_pages);
        if (view != null) {
            view.announceForAccessibility(description);
        }
    }

    public void onClickPageSetting() {
        clearSelection();
    }

    /**
     * Built lazily on first request and reused afterwards.
     */
    public OptionMenuPageSettingPresenter getOptionMenuPageSettingPresenter() {
        if (mOptionMenuPageSettingPresenter == null) {
            mOptionMenuPageSettingPresenter = new OptionMenuPageSettingPresenter(mComposerViewPresenter, mComposerModel, mControllerManager);
        }
        return mOptionMenuPageSettingPresenter;
    }

    public void onClickPrintBtn() {
        mActionManager.doAction(ActionType.Print);
    }

    /**
     * The keyboard is hidden before the cover editor action, but only if it is showing.
     */
    public void onClickEditCoverBtn() {
        if (mControllerManager.getSoftInputManager().isInputMethodShown()) {
            mControllerManager.getSoftInputManager().hide(true);
        }
        mActionManager.doAction(ActionType.CoverEditor, "onClickEditCoverBtn");
    }

    public void showGuideDialogForTextOnlyMode() {
        if( mOptionMenuTextOnlyMode != null ) mOptionMenuTextOnlyMode.showGuideDialogForTextOnlyMode(mActivity);
    }

    public boolean isSettingPopupTouchOutside() {
        return mComposerViewPresenter.onTouchOutside();
    }

    /**
     * Returns whatever the action manager reports for the input-form action.
     */
    public boolean onClickInputFormBtn() {
        return mActionManager.doAction(ActionType.InputForm, "onClickInputFormBtn");
    }

    public void showOverlayTranslation() {
        mMenuManager.showOverlayTranslation();
    }

    public void hideAiContextMenu() {
        if (mAiMenuManager != null) {
            mAiMenuManager.hideContextMenu(true);
        }
    }

    public void setMenuDirty() {
        mComposerModel.setMenuDirty("OptionMenu");
    }

    public void onClickSendToReminder() {
        clearSelectionForEachMode();
        mOptionMenuReminder.sendReminderIntent(mActivity, mComposerViewPresenter.getDoc(),
                mComposerViewPresenter.getTextManager(), mComposerModel.getDocState().getUuid(),
                mComposerModel.getMdeInfo());
    }

    public boolean isAvailableReminder(Activity activity) {
        return !mComposerModel.getCoeditAdapter().isCoeditNote() && mOptionMenuReminder != null
                && mOptionMenuReminder.isReminderPackageExistAndUsable(activity);
    }

    public void releaseAiDrawing() {
        // The release is skipped unless AI drawing is active.
        if (!mAiMenuManager.isAiDrawingActivated()) {
            return;
        }
        mAiMenuManager.releaseAiDrawing();
    }

    public boolean isDeleteOnly() {
        return mComposerModel.getModeManager().isDeleteOnlyMode();
    }

    public void onClickLeave() {
        mOptionMenuLeaveCoeditPresenter.leaveNote(mActivity);
    }

    public boolean isAutoSaveOptionEnabled() {
        return mComposerModel.getComposerSaveModel().isAutoSaveOptionEnabled();
    }

    /**
     * With auto-save on, a cache save that returns true defers the runnable until the save
     * listener reports success; a false result runs it immediately. With auto-save off and unsaved
     * changes, a confirm dialog is shown whose action saves and then runs it through the model. In
     * every other case the runnable runs at once.
     */
    public void saveAndExecute(Runnable runnable, int moduleName) {
        if (mComposerModel.getComposerSaveModel().isAutoSaveOptionEnabled()) {
            if (mComposerModel.saveCache(false)) {
                mComposerModel.getComposerSaveModel().addSaveListener(new DocContract.SavedListener() {
                    @Override
                    public void onSuccess() {
                        runnable.run();
                    }
                });
                return;
            }
        } else if (mComposerModel.isChangedDocStateWithSnapSavedData()) {
            mDialogPresenterManager.showSaveNoteConfirmDialogToNextAction(()-> mComposerModel.saveAndExecute(runnable), moduleName);
            return;
        }
        runnable.run();
    }

    public void setTranslated(boolean translated) {
        // Ignored before init.
        if (mComposerModel == null) return;

        mComposerModel.getComposerState().setTranslated(translated);
    }

    public void attachBottomView() {
        if (mOptionMenu != null) {
            mOptionMenu.attachBottomMenu();
        }
    }

    public void hideBottomMenu() {
        if (mOptionMenu != null) {
            mOptionMenu.hideBottomMenu();
        }
    }

    public void showBottomMenu() {
        if (mOptionMenu != null) {
            mOptionMenu.showBottomMenu();
        }
    }

    /**
     * May be set to null; the bottom-menu and invalidate methods then become no-ops.
     */
    public void setOptionMenu(OptionMenuContract.IOptionMenu optionMenu) {
        this.mOptionMenu = optionMenu;
    }

    public void insertSALogClickPageListBtn(boolean isTabletLayout, boolean isSplitMode) {
        // The event id defaults to "3040" and is replaced along some branches. For example, a
        // coedit note in split mode logs "683" with "3412", and a plain phone note outside split
        // mode logs "301" with "3040".
        String screenId;
        String logId = "3040";

        if (isCoeditNote()) {
            screenId = "682";
            if (isSplitMode) {
                screenId = "683";
                logId = "3412";
            }
        } else {
            // For notes that are not coedit, the PDF reader is checked before tablet layout, so a
            // PDF on a tablet uses the PDF ids.
            if (mComposerModel.isPDFReader()) {
                screenId = "326";
                logId = "3905";
            } else {
                if (isTabletLayout) {
                    screenId = ComposerSAConstants.SCREEN_NONE;
                    logId = "8160";
                } else {
                    if (isSplitMode) {
                        screenId = "401";
                        logId = "3412";
                    }
                    else {
                        screenId = "301";
                    }
                }
            }
        }

        NotesSamsungAnalytics.insertLog(screenId, logId);
    }
}
