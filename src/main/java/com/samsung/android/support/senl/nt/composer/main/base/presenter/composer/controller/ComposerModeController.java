/*
 * Applies composer mode changes to the view, the writing tools, the selection and the navigation
 * bar. onChangeMode sends each change to a view-mode path or an edit-mode path, which covers
 * read-only, text and writing modes, and then turns hyperlink parsing on or off. init must run
 * before mode changes are applied, because it fills the managers and registers a pen-settings
 * callback and, for coedit notes, a permission observer; release detaches the hypertext handler
 * and removes the pen callback. Most view calls are skipped while no view is set through setView.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.SpenUtils;
import com.samsung.android.support.senl.cm.base.framework.observer.SettingsContentObserver;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.MdeInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.ModelManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.NavigationBarUtil;

public class ComposerModeController {

    private static final String TAG = Logger.createTag("CpV$ComposerModeController");

    protected ComposerModel mComposerModel;

    protected ComposerControllerContract mView;

    protected ObjectManager mObjectManager;

    protected WritingToolManager mWritingToolManager;

    private ControllerManager mControllerManager;

    private NoteManager mNoteManager;

    private TextManager mTextManager;

    private ComposerSearchController mSearchController;

    private HyperTextUpdateHandler mHyperTextUpdateHandler;

    private PageManager mPageManager;

    /**
     * When true, updateTextModeState leaves the current selection alone instead of selecting the
     * body text or text box on entering text mode.
     */
    private boolean mIsBlockingSelectBodyText = false;

    /**
     * Created once and reused, so the callback that unregister removes is the same instance that
     * was added.
     */
    private SettingsContentObserver.SettingsContentChangedCallback mSettingsContentChangedCallback;

    public static String getTag() {
        return TAG;
    }

    /**
     * Only coedit notes get this observer; a permission change reruns setViewMode, which works out
     * read-only from the current write permission.
     */
    private void addObserverInMdeInfo() {
        if (!mComposerModel.getCoeditAdapter().isCoeditNote()) {
            return;
        }

        mComposerModel.getMdeInfo().addObserver(new MdeInfo.ObserverAdapter() {
            @Override
            public void onPermissionChanged(MdeInfo mdeInfo) {
                setViewMode(mComposerModel.getModeManager());
            }
        });
    }

    /**
     * Creates the handler at most once and never for coedit notes; stopParsingHyperText clears it
     * so a later call builds a fresh one.
     */
    private void parseHyperText(Activity activity) {
        if (mHyperTextUpdateHandler == null && !mComposerModel.getCoeditAdapter().isCoeditNote()) {
            mHyperTextUpdateHandler = new HyperTextUpdateHandler();
            mHyperTextUpdateHandler.init(activity, mTextManager, mNoteManager.getNote(), mComposerModel,
                    new HyperTextUpdateHandler.QuickSaveTimerControllerListener() {
                        @Override
                        public void lock() {
                            // The quick-save timer is locked and unlocked under the "hyperText"
                            // key, and only when a controller manager and timer exist.
                            if (mControllerManager != null && mControllerManager.getQuickSaveTimer() != null) {
                                mControllerManager.getQuickSaveTimer().lock("hyperText");
                            }
                        }

                        @Override
                        public void unLock() {
                            if (mControllerManager != null && mControllerManager.getQuickSaveTimer() != null) {
                                mControllerManager.getQuickSaveTimer().unLock("hyperText");
                            }
                        }
                    }
            );
            mHyperTextUpdateHandler.parseTextBox();
            // Registered as a page-index observer here and removed again in stopParsingHyperText.
            mPageManager.getDocPageInfo().addPageIndexObserver(mHyperTextUpdateHandler);
        }
    }

    /**
     * Does nothing unless DeviceUtils reports a pen model; it listens for changes to the
     * pen_digitizer_enabled setting.
     */
    private void registerSpenActivationObserver(Activity activity) {

        if (!DeviceUtils.isSpenModel()) {
            return;
        }

        if (mSettingsContentChangedCallback == null) {
            mSettingsContentChangedCallback = new SettingsContentObserver.SettingsContentChangedCallback() {
                @Override
                public void onChanged(boolean selfChange, Uri uri) {
                    boolean isSpenActivated = SpenUtils.isSpenActivated();
                    LoggerBase.d(TAG, "onChanged, uri/isSpenActivated " + uri + "/" + isSpenActivated);

                    // Passes back the action already stored for tool type 2 unchanged, so the
                    // writing tool manager's setter runs again after the setting changes.
                    mWritingToolManager.setToolTypeAction(2, mWritingToolManager.getToolTypeAction(2));
                }
            };
        }

        // Removing before adding stops a repeated call from registering the same callback twice.
        unregisterSpenActivationObserver();
        SettingsContentObserver.getInstance().addSettingsContentChangedCallback(
                mSettingsContentChangedCallback, "pen_digitizer_enabled", 0);
    }

    private void setEditMode() {
        if (mView != null) {
            mView.setEditMode();
        }
    }

    /**
     * Uses the read-mode state, which clears the selection and closes the clipboard, then sets the
     * tool type 6 action to 0.
     */
    private void setMoveOnlyMode() {
        updateReadModeState();
        mWritingToolManager.setToolTypeAction(6,
                0);
    }

    private void unregisterSpenActivationObserver() {
        if (!DeviceUtils.isSpenModel()) {
            return;
        }
        SettingsContentObserver.getInstance().removeSettingsContentChangedCallback(
                mSettingsContentChangedCallback);
    }

    /**
     * Returns early when the previous mode was already an edit mode other than read-only, so
     * stopping hyperlink parsing, dropping the search and switching the view to edit mode only
     * happen when entering from another mode.
     */
    private void updateEditModeFromOtherMode(ModeManager modeManager) {
        if (modeManager.isEditModeWithoutReadOnly(modeManager.getPrevMode())) {
            return;
        }

        stopParsingHyperText();
        if (!TextUtils.isEmpty(mComposerModel.getSearchKeyword())) {
            // Searching with an empty string replaces the active keyword search.
            mSearchController.search("", false);
        }

        setEditMode();
    }

    /**
     * Read-only gets the read state and skips the edit switch; text and writing modes first make
     * the switch and then apply their own state, and other edit modes only get the switch.
     */
    private void updateEditModeState(ModeManager modeManager, Activity activity, HwToolbarContract hwToolbarContract) {
        if (modeManager.isMode(Mode.ReadOnly)) {
            updateReadModeState();
            return;
        }

        updateEditModeFromOtherMode(modeManager);

        if (modeManager.isMode(Mode.Text)) {
            updateTextModeState(modeManager, activity);
        } else if (modeManager.isMode(Mode.Writing)) {
            updateWritingModeState(modeManager, activity, hwToolbarContract);
        }
    }

    private void updateReadModeState() {
        if (mView != null) {
            // The same call with 6 instead of 3 is used by enableSelectionOnlyMode.
            mView.setModeOfSpenComposerView(false, 3);
        }

        mObjectManager.clearSelectObject();

        mWritingToolManager.setToolTypeAction(2, 1);
        mControllerManager.getClipboardController().closeClipboard();
    }

    /**
     * The tool type 2 action is 16 when direct write is enabled and 1 otherwise.
     */
    private void updateTextModeState(ModeManager modeManager, Activity activity) {
        if (mView != null) {
            mView.setEditModeType(1);
        }

        if (mComposerModel.getDirectWriteManager().getDirectWriteEnableState()) {
            mWritingToolManager.setToolTypeAction(2, 16);
        } else {
            mWritingToolManager.setToolTypeAction(2, 1);
        }
        mWritingToolManager.setToolTypeAction(6, 0);
        if (!mIsBlockingSelectBodyText) {
            // Coming from View or Search selects the body text, and anything else selects the
            // current text box. From Search, auto-scroll to the cursor is switched off only around
            // the select call.
            if (modeManager.getPrevMode() == Mode.View) {
                mNoteManager.getNote().selectObject(mNoteManager.getNote().getBodyText());
            } else if (modeManager.getPrevMode() == Mode.Search) {
                mTextManager.setAutoScrollToCursorOnLayoutChanged(false);
                mNoteManager.getNote().selectObject(mNoteManager.getNote().getBodyText());
                mTextManager.setAutoScrollToCursorOnLayoutChanged(true);
            } else {
                mNoteManager.getNote().selectObject(mTextManager.getTextBox());
            }
        }
        // Text mode restores the navigation bar and lifts the touch-down restriction that writing
        // mode may have set.
        NavigationBarUtil.clearHideNavigationBarFlag(activity);

        updateDisallowTouchDownArea(false, activity);
    }

    private void updateViewModeState(ModeManager modeManager, Activity activity) {
        mWritingToolManager.setToolTypeAction(2, 1);
        mWritingToolManager.setToolTypeAction(6, 0);

        setViewMode(modeManager);

        // Only the View mode itself restores the navigation bar, and not when it is entered from
        // Search.
        if (modeManager.isMode(Mode.View) && !modeManager.getPrevMode().equals(Mode.Search)) {
            NavigationBarUtil.clearHideNavigationBarFlag(activity);
            updateDisallowTouchDownArea(false, activity);
        }
    }

    public void enableSelectionOnlyMode(boolean isEnable) {
        ComposerLogger.logBoolean("enableSelectionOnlyMode# ", isEnable, TAG);

        if (isEnable) {
            mView.setModeOfSpenComposerView(false, 6);
        } else {
            mView.setEditMode();
            // Gives edit mode type 2 in writing mode and 1 otherwise, the same values that
            // updateWritingModeState and updateTextModeState set.
            int editModeType = mComposerModel.getModeManager().isMode(Mode.Writing) ? 2 : 1;
            mView.setEditModeType(editModeType);
        }
    }

    /**
     * Manager fields are filled before the observers are registered, because the callbacks use
     * mComposerModel and mWritingToolManager.
     */
    public void init(Activity activity, ComposerModel composerModel, ControllerManager controllerManager, ModelManager modelManager, ComposerSearchController searchController) {
        this.mNoteManager = modelManager.getNoteManager();
        this.mObjectManager = modelManager.getObjectManager();
        this.mTextManager = modelManager.getTextManager();
        this.mWritingToolManager = modelManager.getWritingToolManager();
        this.mPageManager = modelManager.getPageManager();

        this.mComposerModel = composerModel;
        this.mControllerManager = controllerManager;
        this.mSearchController = searchController;

        registerSpenActivationObserver(activity);
        addObserverInMdeInfo();
    }

    /**
     * Ignored until init has set mNoteManager, and during Mode.Init. Hyperlinks are active only
     * when the view allows them and the mode counts as a view mode. That is any composer view mode
     * when view mode is supported, and only ReadOnly otherwise. For example, without view-mode
     * support and in ReadOnly with hypertext allowed, parsing starts and (true, true) is passed;
     * in Text mode (false, false) is passed and nothing is parsed.
     */
    public void onChangeMode(ModeManager modeManager, Activity activity, HwToolbarContract hwToolbarContract) {
        LoggerBase.d(TAG, "onChangeMode " + modeManager.getMode());

        if (mNoteManager == null || modeManager.isMode(Mode.Init)) {
            return;
        }

        mObjectManager.setHwMode(modeManager.isMode(Mode.Writing));
        if (modeManager.isComposerViewMode()) {
            updateViewModeState(modeManager, activity);
        } else if (modeManager.isEditModeWithReadOnly()) {
            updateEditModeState(modeManager, activity, hwToolbarContract);
        } else {
            // Reached only for modes that are neither a composer view mode nor an edit mode
            // counting read-only.
            LoggerBase.e(TAG, "onChangeMode " + modeManager.getMode());
        }

        if (mView != null) {
            boolean isHyperTextEnabled = mView.isHyperTextEnabled();
            boolean isViewMode = mComposerModel.isSupportedViewMode() ?
                    modeManager.isComposerViewMode() : modeManager.isMode(Mode.ReadOnly);
            isHyperTextEnabled = isHyperTextEnabled && isViewMode;

            if (isHyperTextEnabled) {
                parseHyperText(activity);
            }
            mView.setHyperLinkAndActionLink(isHyperTextEnabled, isViewMode);
        }
    }

    public void release() {
        if (mHyperTextUpdateHandler != null) {
            mHyperTextUpdateHandler.onDetachView();
        }
        unregisterSpenActivationObserver();
    }

    public void setBlockingSelectBodyText(boolean isBlocking) {
        this.mIsBlockingSelectBodyText = isBlocking;
    }

    public void setView(ComposerControllerContract view) {
        mView = view;
    }

    public void setViewMode(ModeManager modeManager) {
        if (mView == null) {
            return;
        }
        // Read-only when there is no write permission or the model is not editable. For example, a
        // coedit note that loses permission while in View is set with (true, 5).
        boolean readOnly = !mComposerModel.getMdeInfo().hasWritePermission() || !mComposerModel.isEditable();

        mView.setModeOfSpenComposerView(modeManager.isMode(Mode.View),
                readOnly ? 5 : 2);
    }

    public void stopParsingHyperText() {
        if (mHyperTextUpdateHandler == null) {
            return;
        }

        // Unregisters the page observer before stopping, then drops the handler so parseHyperText
        // can build a new one.
        mPageManager.getDocPageInfo().removePageIndexObserver(mHyperTextUpdateHandler);
        mHyperTextUpdateHandler.stop();
        mHyperTextUpdateHandler = null;
    }

    public void updateDisallowTouchDownArea(boolean disallow, Activity activity) {
        // Skipped in multi-window mode; otherwise the view gets the current navigation bar height
        // along with the flag.
        if (!WindowManagerCompat.getInstance().isMultiWindowMode(activity)) {
            int navigationHeight = InputMethodCompat.getInstance().getNavigationBarHeight(activity);
            if (mView != null) {
                mView.updateDisallowTouchDownArea(disallow, navigationHeight);
            }
        }
    }

    /**
     * hwToolbar must not be null here. Entering move-only reads the zoom lock first and restores
     * it after setMoveOnlyMode. Leaving switches to edit mode and reapplies writing state from the
     * model's current mode manager.
     */
    public void updateMoveOnlyModeState(boolean moveOnlyMode, Activity activity, ComposerModeController.HwToolbarContract hwToolbar) {
        ComposerLogger.logBoolean("updateMoveOnlyModeState: ", moveOnlyMode, TAG);
        if (moveOnlyMode) {
            boolean isZoomLock = hwToolbar.isZoomLocked();
            setMoveOnlyMode();
            hwToolbar.setZoomLock(isZoomLock);
        } else {
            setEditMode();
            updateWritingModeState(mComposerModel.getModeManager(), activity, hwToolbar);
        }
    }

    public static ControllerManager getControllerManager(ComposerModeController composerModeController) {
        return composerModeController.mControllerManager;
    }

    /**
     * Commits object history only when coming from Text. It then clears the selection, refreshes
     * the toolbar's tool actions if a toolbar was given, and sets the tool type 6 action to 8.
     */
    public void updateWritingModeState(ModeManager modeManager, Activity activity, ComposerModeController.HwToolbarContract hwToolbarContract) {
        if (mView != null) {
            mView.setEditModeType(2);
        }

        if (modeManager.getPrevMode() == Mode.Text) {
            mObjectManager.commitHistory();
        }
        mObjectManager.clearSelectObject(true);

        if (hwToolbarContract != null) {
            hwToolbarContract.updateToolTypeAction();
        }

        mWritingToolManager.setToolTypeAction(6, 8);

        // The touch-down area near the navigation bar is blocked only when hiding the bar reports
        // success.
        if (NavigationBarUtil.hideNavigationBar(activity)) {
            updateDisallowTouchDownArea(true, activity);
        }
    }

    /**
     * Handwriting toolbar operations that the mode changes call; onTouchOutside is not called
     * here.
     */
    public interface HwToolbarContract {
        void updateToolTypeAction();

        boolean isZoomLocked();

        void setZoomLock(boolean isLock);

        boolean onTouchOutside();
    }
}
