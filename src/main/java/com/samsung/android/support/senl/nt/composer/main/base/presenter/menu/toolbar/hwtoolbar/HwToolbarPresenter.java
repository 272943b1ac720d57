/*
 * Presents the handwriting toolbar: it relays toolbar actions to the composer presenter, model,
 * task controller and a setting presenter, and pushes composer events back to a view that may be
 * absent. The constructor builds the setting presenter and four listeners and registers for
 * background color changes. show() hands the listeners to the composer, and hide() or release()
 * takes them back, so setView must come before show for them to be registered. The setting
 * presenter can be swapped for a remote wrapper and back, and every delegation reaches whichever
 * one is current at call time. Two running flags gate the undo and redo menu.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.listener.SpenObjectSelectListener;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenRemoverListener;
import com.samsung.android.sdk.pen.recoguifeature.hwrbeautifier.SPenHwrBeautifierManager;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.base.winset.snackbar.SnackbarHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.HistoryEventListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenGestureControllerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.AiMenuManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.RemoteHwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteFunctionContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskChangeStyle;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskEraseAll;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AnchorInfo;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ViewAnchorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common.HwToolbarState;

import java.util.ArrayList;

/**
 * Implements three contracts: the toolbar presenter, the composer's handwriting toolbar contract,
 * and the background color observer that the constructor registers.
 */
public class HwToolbarPresenter implements HwToolbarPresenterImpl, ComposerViewContract.HWToolbarContract, NoteManager.ObserverBackgroundColor {
    private static final String TAG = Logger.createTag("HwToolbarPresenter");

    private final ComposerViewPresenter mComposerViewPresenter;

    /**
     * Set by setView and cleared by onDetachView. While it is null, show, hide and most forwarding
     * calls return without doing anything.
     */
    @Nullable
    private HwToolbarContract.IView mView;

    private final TaskController mTaskController;
    protected final ObjectManager mObjectManager;
    private final ComposerModel mComposerModel;
    /**
     * Not final because convertToRemoteTypePresenter replaces it with a remote wrapper and
     * restoreFromRemoteTypePresenter unwraps it again. getSettingInstance returns whatever it
     * holds at the moment of the call.
     */
    private HwSettingPresenter mHwSettingPresenter;
    private final ControllerManager mControllerManager;
    private final DialogPresenterManager mDialogManager;
    /**
     * Assigned only through setAiMenuManager after construction. The undo, redo and AI menu paths
     * dereference it, so it has to be set before any of them run.
     */
    private AiMenuManager mAiMenuManager;
    /**
     * Both flags feed isEnableUndoRedoMenu. While either is true, updateEnableUndoRedoMenu reports
     * undo and redo as unavailable.
     */
    private boolean mIsAlignmentRunning = false;
    private boolean mIsConvertToTextRunning = false;
    private boolean mIsDockingMode;
    /**
     * Counts highlighter-remover hits on normal strokes to throttle the snackbar.
     * initRemoverListener sets it to 1, and dismissing the snackbar resets it to 0.
     */
    private int mIsShowingSnackBarForRemoveSkip;
    private SpenObjectSelectListener mSpenObjectSelectListener;
    private HistoryEventListenerImpl.UndoRedoListener mUndoRedoListener;
    private WritingToolManager.BeautifierLanguageListener mBeautifierLanguageListener;
    private SpenRemoverListener mSpenRemoverListener;

    /**
     * Order matters: the setting presenter is created before the listeners, because those
     * listeners call into it. The background color observer is registered here rather than in
     * show.
     */
    public HwToolbarPresenter(@NonNull ComposerViewPresenter composerViewPresenter, @NonNull ControllerManager controllerManager, @NonNull DialogPresenterManager dialogManager) {
        mComposerModel = composerViewPresenter.getComposerModel();
        mComposerViewPresenter = composerViewPresenter;
        mObjectManager = composerViewPresenter.getObjectManager();
        mTaskController = controllerManager.getTaskController();
        composerViewPresenter.getNoteManager().addBackgroundColorObserver(this);

        // Goes through the overridable factory, passing this as the contract the setting presenter
        // calls back through.
        mHwSettingPresenter = createHwSettingPresenter(composerViewPresenter, this);

        mControllerManager = controllerManager;
        mDialogManager = dialogManager;

        // Only builds the listener objects; they reach the composer later, when show calls
        // addComposerViewListeners.
        initListener();
        initRemoverListener();
    }

    @Override
    public void onChangedBackgroundColor(int color, boolean lightTheme, boolean glassMode) {
        // The new background maps to 1 for a dark composer theme and 0 otherwise. The value goes
        // to the view if one is attached, and always to the setting presenter.
        int colorTheme = getColorTheme(color, lightTheme, glassMode);
        if (mView != null) {
            mView.setColorTheme(colorTheme);
        }
        mHwSettingPresenter.onColorThemeChanged(colorTheme);
    }

    @Override
    public int getColorTheme() {
        // Unlike the private overload, this reads the composer's current dark-theme state instead
        // of computing it from a given color.
        boolean isDarkTheme = mComposerViewPresenter.isComposerViewDarkTheme();
        return isDarkTheme ? 1 : 0;
    }

    @Override
    public void onAlignmentRunning(boolean running) {
        ComposerLogger.logValue("onAlignmentRunning ", running, TAG);
        mIsAlignmentRunning = running;
        // Recomputed after the flag changes, so the undo and redo buttons reflect whether either
        // background job is still running.
        updateEnableUndoRedoMenu();
        // close the setting view when alignment ends
        if (!running && getSettingInstance().isShownSettingViews(8192)) {
            getSettingInstance().hideSettingView(8192);
        }
    }

    @Override
    public void onConvertToTextRunning(boolean running) {
        ComposerLogger.logValue("onConvertToTextRunning ", running, TAG);
        mIsConvertToTextRunning = running;
        updateEnableUndoRedoMenu();
    }

    /**
     * Computes the dark theme from the given color, light theme flag and glass mode through
     * BackgroundColorUtil, then returns 1 for dark and 0 otherwise.
     */
    private int getColorTheme(int color, boolean lightTheme, boolean glassMode) {
        boolean isDarkTheme = BackgroundColorUtil.isComposerViewDarkTheme(mComposerViewPresenter.getActivity(), color, lightTheme, glassMode);
        return isDarkTheme ? 1 : 0;
    }

    private void addComposerViewListeners() {
        // show is the only caller, and it has already checked for a view. With no view, nothing is
        // registered.
        if (mView == null) {
            return;
        }
        mComposerViewPresenter.getListenerManager().registerHistoryEventListener(mUndoRedoListener);
        mComposerViewPresenter.getListenerManager().addSpenObjectSelectListener(mSpenObjectSelectListener);
        // The remover listener is set rather than added, so it replaces whatever the writing tool
        // manager held. removeComposerViewListeners clears it with null.
        mComposerViewPresenter.getWritingToolManager().setRemoverListener(mSpenRemoverListener);
        mComposerViewPresenter.getWritingToolManager().addBeautifierLanguageListener(mBeautifierLanguageListener);
    }

    @NonNull
    private Task.Callback<TaskEraseAll.ResultValues> getCallbackTaskEraseAll() {
        // Creates a fresh callback for each erase. On success the view, if attached, force-selects
        // menu 2; errors are ignored.
        return new Task.Callback<TaskEraseAll.ResultValues>() {

            @Override
            public void onSuccess(TaskEraseAll.ResultValues resultValues) {
                if (mView != null) {
                    mView.forceSelectMenu(2, true);
                }
            }

            @Override
            public void onError(TaskEraseAll.ResultValues errorValues) {

            }
        };
    }

    private void initRemoverListener() {
        // Starting at 1 means the very first highlighter-remover hit on a normal stroke already
        // shows the snackbar.
        mIsShowingSnackBarForRemoveSkip = 1;

        mSpenRemoverListener = new SpenRemoverListener() {
            @Override
            public void onHighlighterRemoverTouchesNormalStroke() {
                LoggerBase.i(TAG, "onHighlighterRemoverTouchesNormalStroke : " + mIsShowingSnackBarForRemoveSkip);
                // Trace: from 1, a hit raises the counter to 2 and shows the snackbar, and later
                // hits return here while it stays at 2. Dismissal resets it to 0, so the next hit
                // only raises it to 1 and returns. The hit after that reaches 2 and shows the
                // snackbar again.
                if (mIsShowingSnackBarForRemoveSkip >= 2) {
                    return;
                }
                mIsShowingSnackBarForRemoveSkip++;
                if (mIsShowingSnackBarForRemoveSkip <= 1) {
                    return;
                }
                // The action button writes target 0 into the currently selected remover info. It
                // then applies that info to both the setting presenter and its setting view, so
                // the two agree.
                SnackbarHelper.show(
                        mComposerViewPresenter.getActivity(),
                        mComposerViewPresenter.getActivity().getResources().getString(R.string.hw_toolbar_erase_highlighter_only_on),
                        Snackbar.LENGTH_LONG,
                        mComposerViewPresenter.getActivity().getResources().getString(R.string.hw_toolbar_turn_off),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                LoggerBase.i(TAG, "onHighlighterRemoverTouchesNormalStroke onClick ");

                                SpenSettingRemoverInfo removerInfo = mHwSettingPresenter.getSettingInfoManager().getRemoverInfoData().getSettingRemoverInfoSelected();
                                removerInfo.target = 0;
                                mHwSettingPresenter.setRemoverSettingInfo(removerInfo);
                                mHwSettingPresenter.getSettingView().setRemoverSettingInfo(removerInfo);
                            }
                        },
                        new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                super.onDismissed(transientBottomBar, event);
                                // Every dismissal, whether by action, timeout or swipe, resets the
                                // counter to 0. This delays the next snackbar by one extra hit.
                                mIsShowingSnackBarForRemoveSkip = 0;
                            }
                        });
            }
        };
    }

    private void initListener() {
        mSpenObjectSelectListener = new SpenObjectSelectListener() {

            @Override
            public void onObjectSelected(ArrayList<SpenWPage> spenWPages, ArrayList<SpenObjectBase> objects, boolean newLongPress) {
                super.onObjectSelected(spenWPages, objects, newLongPress);
                // A selection from a new long press leaves setting view 64 open. Any other
                // selection closes that view if it is shown.
                if (!newLongPress && mHwSettingPresenter.isShownSettingViews(64)) {
                    mHwSettingPresenter.hideSettingView(64);
                }
            }
        };

        // Forwards history events through getSettingInstance at call time, so swapping in the
        // remote wrapper also redirects these events.
        mUndoRedoListener = new HistoryEventListenerImpl.UndoRedoListener() {
            @Override
            public void onObjectChanged() {
                getSettingInstance().onObjectChanged();
            }

            @Override
            public void onRedoable(boolean canRedo) {
                getSettingInstance().onRedoable(canRedo);
            }

            @Override
            public void onUndoable(boolean canUndo) {
                getSettingInstance().onUndoable(canUndo);
            }
        };

        mBeautifierLanguageListener = new WritingToolManager.BeautifierLanguageListener() {
            @Override
            public void onLanguageChanged(String language) {
                // Auto language is enabled only when the language appears in the beautifier's
                // supported list for the app context. The setting presenter receives both the
                // language and that flag.
                boolean enableAutoLanguage = SPenHwrBeautifierManager.getBeautifierSupportedLanguages(ApplicationManager.getInstance().getAppContext()).contains(language);
                getSettingInstance().onBeautifierLanguage(language, enableAutoLanguage);
            }
        };
    }

    /**
     * Disables auto scroll to the cursor while the given runnable runs, if the AI Assist menu is shown.
     */
    private void preventUnexpectedAutoScrollToCursor(Runnable runnable) {
        // Read once before the runnable runs. Auto scroll is re-enabled only when this method was
        // the one that disabled it, even if the AI menu state changes inside the runnable.
        boolean isShowingAiAssist = mAiMenuManager.isShowingMenu();
        if (isShowingAiAssist) {
            mComposerViewPresenter.setAutoScrollEnabled(false);
        }

        runnable.run();

        if (isShowingAiAssist) {
            mComposerViewPresenter.setAutoScrollEnabled(true);
        }
    }

    private void removeComposerViewListeners() {
        // Called from both hide and release without a view check, so removal still runs after
        // onDetachView has cleared mView.
        mComposerViewPresenter.getListenerManager().releaseHistoryEventListener(mUndoRedoListener);
        mComposerViewPresenter.getListenerManager().removeSpenObjectSelectListener(mSpenObjectSelectListener);
        mComposerViewPresenter.getWritingToolManager().setRemoverListener(null);
        mComposerViewPresenter.getWritingToolManager().removeBeautifierLanguageListener(mBeautifierLanguageListener);
    }

    private void showAiAssistMenuWithoutSelection(View button) {
        mAiMenuManager.hideContextMenu(true);
        // Writing mode decides two things: the AI menu starts in text mode only when not writing,
        // and the in-progress object is cleared only when writing.
        boolean isWritingMode = mComposerModel.getModeManager().isMode(Mode.Writing);
        mAiMenuManager.setIsStartTextMode(!isWritingMode);
        if (isWritingMode) {
            // Clear creating object when executing AI Assist in Writing mode
            getWritingToolManager().clearControl();
            if (isPdfReader()) {
                mView.setSelectMenu(1024, false);
            }
        }
        mComposerViewPresenter.setContextMenu(false);
        // The page index is captured before the keyboard hides, so the menu opens for the page
        // that was current when the button was pressed. The runnable rechecks mView when it runs
        // and skips the menu if no view is attached then.
        int pageIndex = mComposerViewPresenter.getCurrentPageIndex();
        mComposerViewPresenter.hideSoftInputAndExecute(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mAiMenuManager.showAiContextMenu(button, pageIndex);
                }
            }
        });
    }

    private void updateEnableUndoRedoMenu() {
        // When enabled, the real undo and redo state is pushed. Otherwise both are forced to false
        // regardless of the history.
        boolean isEnabled = isEnableUndoRedoMenu();
        if (isEnabled) {
            updateUndoRedoMenu();
        } else {
            getSettingInstance().onUndoable(false);
            getSettingInstance().onRedoable(false);
        }
    }

    @Override
    public void addPreTouchListener(SpenPreTouchListenerImpl.PreTouchListener listener) {
        mComposerViewPresenter.getListenerManager().addPreTouchListener(listener);
    }

    @Override
    public void changeTextMode() {
        // The order is: flag the keyboard to show, drop the in-progress object and the selection,
        // place the cursor on the current page, switch to Text mode, and finally move focus to the
        // composer.
        mComposerViewPresenter.setForceShowKeyboard();
        // Clear creating object when changing from writing mode to text mode
        getWritingToolManager().clearControl();
        mComposerViewPresenter.getObjectManager().clearSelectObject();
        mComposerViewPresenter.getNoteManager().setCursorOnScreen(mComposerViewPresenter.getPageManager().getDocPageInfo().getCurrentPageIndex());
        mComposerModel.getModeManager().setMode(Mode.Text, "hw toolbar change mode - Text", true);

        requestFocusToComposerView();
    }

    @Override
    public void changeWritingMode() {
        // Clearing the selection and switching to Writing mode run with auto scroll suppressed
        // whenever the AI Assist menu is shown.
        preventUnexpectedAutoScrollToCursor(new Runnable() {
            @Override
            public void run() {
                mComposerViewPresenter.getObjectManager().clearSelectObject();
                mComposerModel.getModeManager().setMode(Mode.Writing, "hwToolbar text change mode", true);
            }
        });
    }

    @Override
    public void clearContextMenu() {
        mComposerViewPresenter.setContextMenu(false);
    }

    public RemoteHwSettingPresenter convertToRemoteTypePresenter(RemoteFunctionContract.PresenterContract presenterImpl) {
        // Wraps the current setting presenter and makes the wrapper the field, so all delegations
        // go through it until restoreFromRemoteTypePresenter. A second call wraps the wrapper, and
        // each restore unwraps one level.
        RemoteHwSettingPresenter remoteHwSettingPresenter = new RemoteHwSettingPresenter(mHwSettingPresenter, presenterImpl);

        mHwSettingPresenter = remoteHwSettingPresenter;

        return remoteHwSettingPresenter;
    }

    @Override
    public HwSettingPresenter createHwSettingPresenter(ComposerViewPresenter composerViewPresenter, HwToolbarPresenterImpl contract) {
        // Overridable factory, called from the constructor with this as the callback contract.
        return new HwSettingPresenter(composerViewPresenter, contract);
    }

    @Override
    public void dismissDirectWriteSettingDialog() {
        mComposerViewPresenter.getDialogPresenterManager().dismissDirectWriteSettingDialog();
    }

    @Override
    public void enableDockingMode(boolean isDockingMode) {
        // Only stored here; isDockingMode reads it back.
        mIsDockingMode = isDockingMode;
    }

    @Override
    public void enableToolbar(boolean isMultiWindowMinimize) {
        if (mView == null) {
            return;
        }
        mView.enableToolbar(isMultiWindowMinimize);
    }

    public void executeAiAssist() {
        if (mView != null) {
            mView.executeAiAssist();
        }
    }

    @Override
    public void executeEraseAllOnAllPages() {
        LoggerBase.i(TAG, "executeEraseAllOnAllPages");

        TaskEraseAll.InputValues inputValues = new TaskEraseAll.InputValues(mObjectManager);
        // Built with just the object manager, unlike the current-page variant, which passes a page
        // range. Menu 2 is force-selected on success.
        mTaskController.execute(new TaskEraseAll(), inputValues, getCallbackTaskEraseAll(), false);
    }

    @Override
    public void executeEraseAllOnCurrentPage(int type) {
        // Type 1 picks the left page and type 2 the right page of the two-page pair around the
        // current index; any other value keeps the current index. Start and end of the range are
        // the same page, so exactly one page is erased.
        int pageIndex = mComposerViewPresenter.getCurrentPageIndex();
        if (type == 1) {
            pageIndex = mComposerViewPresenter.getTwoPageLeftIndex(pageIndex);
        } else if (type == 2) {
            pageIndex = mComposerViewPresenter.getTwoPageRightIndex(pageIndex);
        }

        LoggerBase.i(TAG, "executeEraseAllOnCurrentPage type = " + type + " / pageIndex =" + pageIndex);

        TaskEraseAll.InputValues inputValues = new TaskEraseAll.InputValues(mObjectManager, pageIndex, pageIndex);
        mTaskController.execute(new TaskEraseAll(), inputValues, getCallbackTaskEraseAll(), false);
    }

    @Override
    public void executePenSetting() {
        LoggerBase.d(TAG, "executePenSetting");
        if (mView != null) {
            mView.executePenSetting();
        }
    }

    @Override
    public void executeRemoteEraser() {
        LoggerBase.d(TAG, "executeRemoteEraser");
        // Works only in Writing mode; in any other mode the call is silently ignored.
        if (mView != null && mComposerModel.getModeManager().isMode(Mode.Writing)) {
            mView.executeRemoteEraser();
        }
    }

    @Override
    public void executeRemoteFavoritePen(boolean fromAction) {
        LoggerBase.d(TAG, "executeRemoteFavoritePen");
        // Three gates apply in order. First, a view and a setting presenter must exist and the
        // composer must be focusable. Next, delete-only state skips the call with a log. Last,
        // only Writing mode executes, and the view then shows whether execution happened, using
        // the current 0/1 theme.
        if (mView != null && mHwSettingPresenter != null && mComposerViewPresenter.isFocusable()) {
            if (!isDeleteOnlyState()) {
                if (mComposerModel.getModeManager().isMode(Mode.Writing)) {
                    boolean isExecuted = mHwSettingPresenter.executeRemoteFavoritePen(fromAction);
                    mView.updateRemoteFavoritePen(isExecuted, getColorTheme());
                }
            } else {
                LoggerBase.i(TAG, "executeRemoteFavoritePen# skip because delete only");
            }
        } else {
            LoggerBase.i(TAG, "executeRemoteFavoritePen# mView or mHwSettingPresenter is null");
        }
    }

    @Override
    public void executeSelectedChangeStyle(SpenSettingUIChangeStyleInfo changeStyleInfo) {
        LoggerBase.i(TAG, "executeSelectedChangeStyle# " + changeStyleInfo.toString());
        WritingToolManager writingToolManager = mComposerViewPresenter.getWritingToolManager();
        TaskChangeStyle.InputValues inputValues = new TaskChangeStyle.InputValues(
                mComposerViewPresenter.getActivity(), writingToolManager, mObjectManager, changeStyleInfo);
        // No callback is passed, so the outcome of the style change is not observed here.
        mTaskController.execute(new TaskChangeStyle(), inputValues, null, false);
    }

    @Override
    public int getBackgroundThemeColor() {
        return mComposerViewPresenter.getBackgroundThemeColor();
    }

    @Override
    public String getCurrentPageInfo() {
        // Trace with getPageCount 5 and current index 0: the two numbers become 4 and 1. The
        // result is "(1/4)" left to right and "(4/1)" in RTL mode, with each number passed through
        // convertToArabicNumber.
        int pageCount = mComposerViewPresenter.getWritingToolManager().getPageCount() - 1;
        String pageCountInfo = LocaleUtils.convertToArabicNumber(pageCount);
        int currentPage = mComposerViewPresenter.getCurrentPageIndex() + 1;
        String currentPageInfo = LocaleUtils.convertToArabicNumber(currentPage);
        StringBuilder sb = new StringBuilder();
        if (LocaleUtils.isRTLMode()) {
            sb.append("(").append(pageCountInfo).append("/").append(currentPageInfo);
        } else {
            sb.append("(").append(currentPageInfo).append("/").append(pageCountInfo);
        }
        sb.append(")");

        return sb.toString();
    }

    @Override
    public HwSettingPresenter getSettingInstance() {
        return mHwSettingPresenter;
    }

    @Override
    public Rect getToolbarPosition() {
        return mComposerViewPresenter.getToolbarPosition();
    }

    @Override
    public WritingToolManager getWritingToolManager() {
        return mComposerViewPresenter.getWritingToolManager();
    }

    @Override
    public void hide() {
        if (mView == null) {
            return;
        }
        mView.hide();
        // The view hides first, then the composer listeners are removed. With no view, both steps
        // are skipped.
        removeComposerViewListeners();
    }

    @Override
    public void hidePopupsWithSpoid() {
        if (mView == null) {
            return;
        }
        mView.hidePopupsWithSpoid();
    }

    @Override
    public void hideSettingPenMini() {
        if (mView == null) {
            return;
        }
        mView.hideSettingPenMini();
    }

    @Override
    public void hideSoftInput() {
        mControllerManager.getSoftInputManager().hide(true);
    }

    @Override
    public void initFirstCase() {
        // Copies the zoom lock from the doc page info into the composer state's last lock-canvas
        // value.
        mComposerModel.getComposerState().setLastStateLockCanvas(mComposerViewPresenter.getPageManager().getDocPageInfo().isZoomLocked());
    }

    @Override
    public boolean isCoeditNote() {
        return mComposerModel.getCoeditAdapter().isCoeditNote();
    }

    @Override
    public boolean isDeleteOnlyState() {
        return mComposerModel.getModeManager().isDeleteOnlyMode();
    }

    @Override
    public boolean isDockingMode() {
        return mIsDockingMode;
    }

    @Override
    public boolean isEasyWritingPadEnabled() {
        return mComposerViewPresenter.isEasyWritingPadEnabled();
    }

    /**
     * Undo/Redo menu is disabled while alignment or convert to text is running.
     */
    @Override
    public boolean isEnableUndoRedoMenu() {
        return !mIsAlignmentRunning && !mIsConvertToTextRunning;
    }

    @Override
    public boolean isEraseCurrentTwoPage() {
        // Returns false outside the two-page layout. With an odd page count the answer is always
        // true. With an even count such as 6, it is false only at current index 4 (6 - 2) and true
        // everywhere else.
        if (!mComposerViewPresenter.getComposerControllerManager().getCvPageSettingController().getPageLayoutState().isTwoPage()) {
            return false;
        }
        if (mComposerViewPresenter.getWritingToolManager().getPageCount() % 2 != 0) {
            return true;
        }

        return mComposerViewPresenter.getWritingToolManager().getPageCount() - 2 != mComposerViewPresenter.getCurrentPageIndex();
    }

    @Override
    public boolean isIdleWorkingState() {
        return mComposerModel.getComposerSaveModel().isIdleWorkingState();
    }

    @Override
    public boolean isLastStateLockCanvas() {
        return mComposerModel.isLastStateLockCanvas();
    }

    @Override
    public boolean isMathEnabled() {
        return mComposerViewPresenter.isMathEnabled();
    }

    @Override
    public boolean isMoveOnlyMode() {
        // isMoveOnlyMode and isMoveOnlyState return the same mode-manager value.
        return mComposerModel.getModeManager().isMoveOnlyMode();
    }

    @Override
    public boolean isMoveOnlyState() {
        return mComposerModel.getModeManager().isMoveOnlyMode();
    }

    @Override
    public boolean isPdfReader() {
        return mComposerViewPresenter.getComposerModel().isPDFReader();
    }

    @Override
    public boolean isRedoable() {
        // Both isRedoable and isUndoable also require the AI manager to report no scanning
        // animation. updateUndoRedoMenu does not apply that check.
        return mComposerViewPresenter.getUndoRedoPresenter().isRedoable() && mAiMenuManager.isNotScanningAnimating();
    }

    @Override
    public boolean isShowing() {
        if (mView == null) {
            return false;
        }
        return mView.isShowing();
    }

    @Override
    public boolean isShownSoftInput() {
        return mControllerManager.getSoftInputManager().isInputMethodShown();
    }

    @Override
    public boolean isSupportEraseCurrentPage() {
        // Trace: single page mode or exactly 2 pages gives false. With 5 pages, index 4 (5 - 1)
        // gives false and any other index gives true.
        if (mComposerViewPresenter.getWritingToolManager().isSinglePageMode()) {
            return false;
        }
        if (mComposerViewPresenter.getWritingToolManager().getPageCount() == 2) {
            return false;
        }
        return mComposerViewPresenter.getWritingToolManager().getPageCount() - 1 != mComposerViewPresenter.getCurrentPageIndex();
    }

    @Override
    public boolean isSupportedAiMenu() {
        return mComposerViewPresenter.getComposerModel().getComposerState().isSupportedAiMenu();
    }

    @Override
    public boolean isTabletLayout() {
        return mComposerModel.isTabletLayout();
    }

    @Override
    public boolean isTaskRunningInUndoRedoPresenter() {
        return mComposerViewPresenter.getUndoRedoPresenter().isTaskRunning();
    }

    @Override
    public boolean isTextButtonEnabled() {
        return true;
    }

    @Override
    public boolean isTextMode() {
        return mComposerModel.getModeManager().isMode(Mode.Text);
    }

    @Override
    public boolean isUndoable() {
        return mComposerViewPresenter.getUndoRedoPresenter().isUndoable() && mAiMenuManager.isNotScanningAnimating();
    }

    @Override
    public boolean isZoomLocked() {
        return mComposerViewPresenter.isZoomLocked();
    }

    @Override
    public void offEasyWritingPad() {
        mHwSettingPresenter.setEasyWritingPad(false);
    }

    @Override
    public void onAlignmentProgress(boolean isStart) {
        LoggerBase.i(TAG, "onAlignmentProgress " + isStart);
        // Setting view 8192, if it is shown, is disabled while alignment starts and re-enabled
        // when isStart is false.
        if (getSettingInstance().isShownSettingViews(8192)) {
            getSettingInstance().setEnabledSettingView(8192, !isStart);
        }
    }

    @Override
    public void onAlignmentUpdateResult(ArrayList<RectF> rectFList) {
        LoggerBase.i(TAG, "onAlignmentUpdateResult " + rectFList);
        // Nothing is anchored when the beautifier feature is off.
        if (!FeatureInfo.isBeautifierFeatureEnabled()) {
            return;
        }
        // Empty results are skipped, and the union of the rest is rounded to integer pixels. If
        // every rect is empty, the union stays at 0,0,0,0 and so does the rounded region.
        RectF unionRectF = new RectF();
        for (RectF rectF : rectFList) {
            if (rectF.isEmpty()) {
                continue;
            }
            unionRectF.union(rectF);
        }
        Rect updatedRegion = new Rect();
        unionRectF.round(updatedRegion);
        // anchor margin
        int anchorMargin = (int) mComposerViewPresenter.getView().getResources().getDimension(R.dimen.comp_hw_alignment_anchor_margin);
        final ViewGroup frameLayout = (ViewGroup) mComposerViewPresenter.getActivity().getWindow().getDecorView();
        View listContainer = frameLayout.findViewById(R.id.comp_list_container_border);
        // Each of these views, when found, shifts only the horizontal offset: by the list
        // container's x and by the start docker's width. A missing view leaves the region
        // unchanged.
        if (listContainer != null) {
            updatedRegion.offset((int) listContainer.getX(), 0);
        }
        View startDocker = frameLayout.findViewById(R.id.start_docker);
        if (startDocker != null) {
            updatedRegion.offset(startDocker.getWidth(), 0);
        }
        View contentAreaLayout = frameLayout.findViewById(R.id.floating_layout_container);
        // The content region comes from the floating container's position and size. The bottom
        // docker's height, when that view exists, is subtracted from the region's bottom edge.
        Rect contentRegion = new Rect((int) contentAreaLayout.getX(), (int) contentAreaLayout.getY(), contentAreaLayout.getWidth(), contentAreaLayout.getHeight());
        View bottomDocker = frameLayout.findViewById(R.id.bottom_docker);
        if (bottomDocker != null) {
            contentRegion.bottom -= bottomDocker.getHeight();
        }
        AnchorInfo anchorInfo = new AnchorInfo(updatedRegion, contentAreaLayout, contentRegion, anchorMargin);
        // Bottom placement is preferred. If setting view 8192 is already shown it is moved to the
        // new anchor; otherwise it is shown with 128.
        anchorInfo.setPriorityArea(ViewAnchorUtil.Area.BOTTOM);

        if (getSettingInstance().isShownSettingViews(8192)) {
            getSettingInstance().updateAnchorSettingView(128, 8192, anchorInfo);
        } else {
            getSettingInstance().showAnchorSettingView(128, 8192, anchorInfo);
        }
    }

    /**
     * Executed when the device's back button is pressed.
     *
     * @return true if it is processed. (if not processed, returns false)
     */
    @Override
    public boolean onBackPressed() {
        boolean onBackProcessed = false;
        // Only the easy writing pad consumes a back press. In every other case this returns false,
        // so the caller handles it.
        if (isEasyWritingPadEnabled()) {
            offEasyWritingPad();
            onBackProcessed = true;
            LoggerBase.d(TAG, "onBackPressed : cancel EasyWritingPad");
        }
        return onBackProcessed;
    }

    @Override
    public void onDetachView() {
        // Only drops the view reference. Registered composer listeners stay in place until hide or
        // release.
        mView = null;
    }

    @Override
    public boolean onPreClick() {
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Setting state is always saved. The view's state is saved only when a view is attached
        // and the mode is edit, the same check restoreViewState uses.
        mHwSettingPresenter.onSaveInstanceState(outState);

        if (mView != null && mComposerModel.getModeManager().isEditMode()) {
            mView.onSaveInstanceState(outState); // HWToolbar
        }
    }

    /**
     * @return true if it is processed. (if not processed, returns false)
     */
    @Override
    public boolean onTouchOutside() {
        if (mView != null) {
            return mView.onTouchOutside();
        }
        return false;
    }

    @Override
    public void openSelectionChangeStyle(SpenSettingUIChangeStyleInfo changeStyleInfo, boolean fromAction, AnchorInfo anchorInfo) {
        mHwSettingPresenter.openSelectionChangeStyle(changeStyleInfo, fromAction, anchorInfo);
    }

    @Override
    public void reboundSettingPenMiniVI() {
        if (mView == null) {
            return;
        }
        mView.reboundSettingPenMiniVI();
    }

    @Override
    public void redo() {
        mComposerViewPresenter.getUndoRedoPresenter().redo();
    }

    /**
     * Releases the listeners registered to the composer view.
     */
    @Override
    public void release() {
        removeComposerViewListeners();
    }

    @Override
    public void releaseAiDrawing() {
        mAiMenuManager.releaseAiDrawing();
    }

    @Override
    public void removePreTouchListener(SpenPreTouchListenerImpl.PreTouchListener listener) {
        mComposerViewPresenter.getListenerManager().removePreTouchListener(listener);
    }

    @Override
    public void requestFocusToComposerView() {
        mComposerViewPresenter.requestFocus();

        // Request accessibility focus to composer view if voice assistant is enabled
        if (VoiceAssistantTTS.isVoiceAssistantEnabled(mComposerViewPresenter.getActivity())) {
            ViewCompat.getInstance().requestAccessibilityFocus(mComposerViewPresenter.getView());
        }
    }

    @UiThread
    public void restoreFromRemoteTypePresenter() {
        LoggerBase.i(TAG, "restoreFromRemoteTypePresenter");
        // State is reloaded through the current, possibly remote, presenter before unwrapping. A
        // presenter that is not a remote wrapper is kept as it is.
        mHwSettingPresenter.reloadHwToolbarState();

        if (mHwSettingPresenter instanceof RemoteHwSettingPresenter) {
            RemoteHwSettingPresenter remoteHwSettingPresenter = (RemoteHwSettingPresenter) mHwSettingPresenter;
            mHwSettingPresenter = remoteHwSettingPresenter.getSuperClass();
        }
    }

    @Override
    public void restoreHwToolbarState(HwToolbarState hwToolbarState) {
        mHwSettingPresenter.restoreHwToolbarState(hwToolbarState);
    }

    public void restoreSettingState(Bundle savedInstanceState) {
        // Restores the setting presenter's state from the bundle; the view's state is restored
        // separately by restoreViewState.
        mHwSettingPresenter.restore(savedInstanceState);
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        if (mView != null && mComposerModel.getModeManager().isEditMode()) {
            mView.restore(savedInstanceState);
        }
    }

    public void setAiMenuManager(AiMenuManager aiMenuManager) {
        mAiMenuManager = aiMenuManager;
    }

    @Override
    public void setBlockContextMenu(boolean block) {
        // TAG identifies this caller to the context menu blocker.
        mComposerViewPresenter.getListenerManager().getContextMenuListener().blockContextMenu(TAG, block);
    }

    @Override
    public void setEasyWritingPadEnabled(boolean isEnabled) {
        mComposerViewPresenter.setEasyWritingPadEnabled(isEnabled);
    }

    @Override
    public void setLastStateLockCanvas(boolean isLock) {
        mComposerModel.setLastStateLockCanvas(isLock);
    }

    @Override
    public void setMenuDirty() {
        mComposerModel.setMenuDirty("HwToolbar");
    }

    @Override
    public void setModelZoomLock(boolean isLock) {
        // Ignored in View mode.
        if (!mComposerModel.getModeManager().isMode(Mode.View)) {
            mComposerViewPresenter.getPageManager().getDocPageInfo().setZoomLocked(isLock);
        }
    }

    @Override
    public void setSpenGestureControllerListener(SpenGestureControllerImpl listener) {
        mComposerViewPresenter.getListenerManager().setSpenGestureControllerListener(listener);
    }

    @Override
    public void setToolbarPosition(Rect rect, boolean needSyncUI) {
        mComposerViewPresenter.setToolbarPosition(rect, needSyncUI);
    }

    @Override
    public void setView(HwToolbarContract.IView iView) {
        // Only stores the view; listener registration happens later, in show.
        mView = iView;
    }

    @Override
    public void setZoomLock(boolean isZoomLocked) {
        mComposerViewPresenter.setZoomLock(isZoomLocked);
    }

    @Override
    public void show() {
        if (mView == null) {
            return;
        }
        mView.show();
        // The view is shown before the composer listeners are registered.
        addComposerViewListeners();
    }

    @Override
    public void showAiAssistMenu(View button) {
        if (button == null) {
            // ignore a null button
            return;
        }
        showAiAssistMenuWithoutSelection(button);
    }

    @Override
    public void showCleanUpAndCTT() {
        // Clear creating object and selection before showing the context menu
        getWritingToolManager().clearControl();
        mComposerViewPresenter.getObjectManager().clearSelectObject();

        // Any smooth scroll and scale-to-fit is cleared before the keyboard hides. The handwriting
        // context menu then opens from the runnable.
        mComposerViewPresenter.clearSmoothScrollAndScaleToFitPage();

        mComposerViewPresenter.hideSoftInputAndExecute(new Runnable() {
            @Override
            public void run() {
                mAiMenuManager.showHwContextMenu();
            }
        });
    }

    @Override
    public void showLanguageSettingDialog() {
        mDialogManager.showHwBeautifierLanguageDialog();
    }

    @Override
    public void showLockCanvasToolTip() {
        mComposerViewPresenter.showLockCanvasToolTip();
    }

    @Override
    public void showSettingPenMini() {
        // The mini pen setting is not shown in delete-only state or when no view is attached.
        if (mView == null || isDeleteOnlyState()) {
            return;
        }
        mView.showSettingPenMini();
    }

    @Override
    public void showSoftInput() {
        // select text box when it is not focused
        if (!mComposerViewPresenter.getObjectManager().isFocusedTextBox()) {
            mComposerViewPresenter.getObjectManager().selectObject(mComposerViewPresenter.getObjectManager().getTextManager().getTextBox());
        }
        // The force-show flag is set before the soft input manager is asked to show the keyboard;
        // focus then returns to the composer.
        mComposerViewPresenter.setForceShowKeyboard();
        mControllerManager.getSoftInputManager().show(true);
        mComposerViewPresenter.requestFocus();
    }

    public void toggleZoomLock() {
        if (mView != null) {
            mView.toggleZoomLock();
        }
    }

    @Override
    public void undo() {
        mComposerViewPresenter.getUndoRedoPresenter().undo();
    }

    public void updateDeleteOnlyState(boolean isActive) {
        if (mView != null) {
            mView.updateDeleteOnlyState(isActive);
        }
    }

    @Override
    public void updateMoveOnlyMode(boolean isMoveMode) {
        if (mView != null) {
            mView.updateMoveOnlyState(isMoveMode);
        }
    }

    public void updateMoveOnlyState(boolean moveOnlyState) {
        // Forwards to the mode controller along with the toolbar presenter that the composer
        // presenter exposes. updateMoveOnlyMode is the separate, view-side update.
        mComposerViewPresenter.getComposerControllerManager().getComposerModeController().updateMoveOnlyModeState(moveOnlyState, mComposerViewPresenter.getActivity(), mComposerViewPresenter.getHWToolbarPresenter());
    }

    @Override
    public HwToolbarState updateSelectionMode() {
        // The copy is taken before any mode change, so the returned state describes the toolbar
        // before the switch. In Text mode, the copy also gets menu 65536 added and the mode moves
        // to Writing.
        HwToolbarState hwToolbarState = new HwToolbarState();
        hwToolbarState.copyData(mHwSettingPresenter.getHwToolbarState());
        if (mComposerModel.getModeManager().getMode() == Mode.Text) {
            hwToolbarState.addSelectedMenu(65536);
            mComposerModel.getModeManager().setMode(Mode.Writing, "updateSelectionMode", true);
        }
        mHwSettingPresenter.updateSelectionMode();
        return hwToolbarState;
    }

    @Override
    public void updateToolTypeAction() {
        // Skipped in delete-only or move-only state.
        if (isDeleteOnlyState() || isMoveOnlyState()) {
            return;
        }
        getSettingInstance().updateToolTypeAction();
    }

    @Override
    public void updateUndoRedoMenu() {
        // Pushes the raw undo presenter state, without the AI scanning check that isUndoable and
        // isRedoable add.
        getSettingInstance().onUndoable(mComposerViewPresenter.getUndoRedoPresenter().isUndoable());
        getSettingInstance().onRedoable(mComposerViewPresenter.getUndoRedoPresenter().isRedoable());
    }

    @Override
    public void updatedLastPenInfo() {
        // The stored pen info is applied once: it is passed to setAllTypePenSettingInfo and then
        // cleared in the model. A repeat call does nothing until new pen info is stored.
        SpenSettingUIPenInfo spenSettingUIPenInfo = mComposerModel.getLastPenInfoInNote();
        if (spenSettingUIPenInfo != null) {
            mHwSettingPresenter.setAllTypePenSettingInfo(spenSettingUIPenInfo);
            mComposerModel.clearLastPenInfoInNote();
        }
    }
}
