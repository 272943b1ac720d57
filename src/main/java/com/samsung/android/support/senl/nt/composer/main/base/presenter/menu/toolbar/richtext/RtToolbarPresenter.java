/*
 * Presenter for the rich-text toolbar. It connects an optional toolbar view, the text and object
 * managers, undo/redo and the AI menu. TextManager pushes text-state changes into update(), and
 * NoteManager pushes background changes into onChangedBackgroundColor(); both are forwarded to the
 * view and to the setting presenter. Toolbar actions such as align, style, task and font size
 * focus the current text box and wrap the change in history commits. The view is attached through
 * setView() and may be null, so view calls are guarded. The AI menu manager must be set through
 * setAiMenuManager() before the methods that use it without a null check.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ListenerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.AiMenuManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteFunctionContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.setting.RemoteRtSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.setting.RtSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class RtToolbarPresenter implements ComposerViewContract.RtToolbarContract,
        RtToolbarContract.IPresenter, TextManager.OnCurrentTextStateListener,
        NoteManager.ObserverBackgroundColor {
    
    private static final String TAG = Logger.createTag("RtToolbarPresenter");

    private final TextManager mTextManager;
    
    private final ComposerViewPresenter mComposerViewPresenter;
    
    private final ComposerModel mComposerModel;
    
    private final SoftInputManager mSoftInputManager;
    
    private final ObjectManager mObjectManager;
    
    private final DialogPresenterManager mDialogManager;
    
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that runs the constructor. It runs the posted update and delayed AI menu runnables.
     */
    private final Handler mHandler;

    private final ActionManager mActionManager;

    private final ListenerManager mListenerManager;

    private final ControllerManager mControllerManager;


    @Nullable private RtToolbarContract.IView mView;
    /**
     * The most recent state passed to update(). toggleTask() reads it, and it stays null until the
     * first update() call.
     */
    private SpanStates mLastRtState;
    private boolean mIsDockingMode;
    /**
     * Replaced by a remote wrapper in convertToRemoteTypePresenter() and unwrapped again in
     * restoreFromRemoteTypePresenter().
     */
    private RtSettingPresenter mRtSettingPresenter; // cannot be final due to runtime change

    /**
     * The update posted from a non-main thread that has not run yet. It is kept so a newer
     * update() can cancel it, and so can onDetachView() when a view is attached.
     */
    private Runnable mUpdateRunnable;
    /**
     * Not set by the constructor; it stays null until setAiMenuManager() is called.
     */
    private AiMenuManager mAiMenuManager;

    public RtToolbarPresenter(@NonNull ComposerViewPresenter composerViewPresenter,
            @NonNull ControllerManager controllerManager, @NonNull DialogPresenterManager dialogManager,
            @NonNull ActionManager actionManager) {
        mComposerViewPresenter = composerViewPresenter;
        mComposerModel = composerViewPresenter.getComposerModel();
        mTextManager = composerViewPresenter.getTextManager();
        // Registers for text-state callbacks. onAttachView() registers again and onDetachView()
        // clears the listener.
        mTextManager.setListener(this);
        mObjectManager = composerViewPresenter.getObjectManager();
        mListenerManager = composerViewPresenter.getListenerManager();
        mSoftInputManager = controllerManager.getSoftInputManager();
        // Background color changes arrive in onChangedBackgroundColor() from here on.
        composerViewPresenter.getNoteManager().addBackgroundColorObserver(this);
        mDialogManager = dialogManager;

        mHandler = new Handler();
        // The setting presenter receives this presenter as its toolbar callback.
        mRtSettingPresenter = new RtSettingPresenter(composerViewPresenter, this);
        mActionManager = actionManager;
        mControllerManager = controllerManager;
    }

    public void addPreTouchListener(SpenPreTouchListenerImpl.PreTouchListener preTouchListener) {
        mComposerViewPresenter.getListenerManager().addPreTouchListener(preTouchListener);
    }

    public void addTextBox() {
        // The clipboard is closed first, and then the text box is added to the page currently
        // shown.
        mControllerManager.getClipboardController().closeClipboard();
        mObjectManager.addTextBox(mComposerViewPresenter.getCurrentPageIndex());
    }

    public void changeWritingMode() {
        // Passing false also clears any AI text formatting before the mode switches to Writing.
        hideAiMenu(false);
        mComposerModel.getModeManager().setMode(Mode.Writing, "rich text change mode", true);
        mComposerViewPresenter.getObjectManager().clearSelectObject();
        mDialogManager.showCanNotUseSpenDialog();
    }

    public void consumeCursorEvent() {
        mListenerManager.consumeDelayedCursorChangeEvent();
    }

    /**
     * Wraps whatever setting presenter is current. Later color calls go through the remote one
     * until restore. Calling this twice wraps the wrapper, and one restore removes only one layer.
     */
    public RemoteRtSettingPresenter convertToRemoteTypePresenter(RemoteFunctionContract.PresenterContract remotePresenter) {
        LoggerBase.i(TAG, "convertToRemoteTypePresenter");
        RemoteRtSettingPresenter remoteRtSettingPresenter = new RemoteRtSettingPresenter(mRtSettingPresenter, remotePresenter);
        mRtSettingPresenter = remoteRtSettingPresenter;
        return remoteRtSettingPresenter;
    }

    public void enableDockingMode(boolean enable) {
        mIsDockingMode = enable;
    }

    @Override
    public void enableToolbar(boolean enabled) {
        if (null == mView) {
            return;
        }
        mView.enableToolbar(enabled);
    }

    public void executeAiAssist() {
        LoggerBase.d(TAG, "executeAiAssist");
        if (mView != null) {
            mView.executeAiAssist();
        }
    }

    public void executeTextStyle() {
        LoggerBase.d(TAG, "executeTextStyle");
        if (mView != null) {
            mView.executeTextStyle();
        }
    }

    @Override
    public int getBackgroundColor() {
        return mComposerViewPresenter.getBackgroundThemeColor();
    }

    /**
     * Uses the same encoding as onChangedBackgroundColor(): 1 for dark, 0 for light.
     */
    public int getColorTheme() {
        final boolean isDarkTheme = isComposerViewDarkTheme();
        return isDarkTheme ? 1 : 0;
    }

    public int getCurrentViewFontSize() {
        return mTextManager.getCurrentViewFontSize();
    }

    /**
     * Returns null without a view. The string array comes from a tablet or non-tablet resource,
     * and each entry is parsed as an int, so {"10","12"} becomes {10,12}. A non-numeric entry
     * throws NumberFormatException.
     */
    public int[] getFontSizeList() {
        if (mView == null || mView.getView() == null) {
            return null;
        }

        final String[] fontSizeList = mView.getView().getResources().getStringArray(
                SpenConfiguration.isTabletUX(mComposerViewPresenter.getActivity()) ?
                        R.array.tablet_rich_text_hw_font_size: R.array.rich_text_hw_font_size);

        final int[] sizeList = new int[fontSizeList.length];
        for (int i = 0; i < fontSizeList.length; i++) {
            sizeList[i] = Integer.parseInt(fontSizeList[i]);
        }
        return sizeList;
    }

    /**
     * Reads the TextManager's last state, not the mLastRtState field that update() fills.
     */
    @Override
    public SpanStates getLastRtState() {
        return mTextManager.getLastTextState();
    }

    public RtSettingPresenter getRtSettingPresenter() {
        return mRtSettingPresenter;
    }

    @Override
    public RtToolbarContract.IView getView() {
        return mView;
    }

    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    /**
     * With true, only the context menu is hidden. With false, a pending convert-to-text is also
     * cancelled on tablet layouts while the menu reports showing, and AI text formatting is
     * cleared. The isShowingMenu() check runs after hideContextMenu().
     */
    public void hideAiMenu(boolean showTextMode) {
        mAiMenuManager.hideContextMenu(showTextMode);

        if (!showTextMode) {
            if (mComposerViewPresenter.getComposerModel().isTabletLayout()
                    && mAiMenuManager.isShowingMenu()) {
                mComposerViewPresenter.getWritingToolManager().cancelConvertToText();
            }

            mComposerViewPresenter.getComposerControllerManager()
                    .getComposerAiController().clearAiTextFormat();
        }
    }

    public void hideAll() {
        LoggerBase.i(TAG, "hideAll");
        if (mView != null) {
            mView.hideAll();
        }
        // Runs even when no view is attached. Passing true keeps any AI text formatting.
        mAiMenuManager.hideContextMenu(true);
    }

    public void hideSoftInput() {
        mSoftInputManager.hide(true);
    }

    public boolean isCoeditNote() {
        return mComposerModel.getCoeditAdapter().isCoeditNote();
    }

    @Override
    public boolean isComposerViewDarkTheme() {
        return mComposerViewPresenter.isComposerViewDarkTheme();
    }

    @Override
    public boolean isDirectWriteRecognizing() {
        if (mView == null) {
            return false;
        }
        return mView.isDirectWriteRecognizing();
    }

    @Override
    public boolean isDirectWriteUsing() {
        if (mView == null) {
            return false;
        }
        return mView.isDirectWriteUsing();
    }

    public boolean isDockingMode() {
        return mIsDockingMode;
    }

    public boolean isIdleWorkingState() {
        return mComposerModel.getComposerSaveModel().isIdleWorkingState();
    }

    public boolean isPDFReader() {
        return mComposerModel.isPDFReader();
    }

    /**
     * Redo is offered only when history has a redo step and no scanning animation is running.
     */
    public boolean isRedoable() {
        return mComposerViewPresenter.getUndoRedoPresenter().isRedoable()
                && mAiMenuManager.isNotScanningAnimating();
    }

    /**
     * Always reports false, whatever the AI menu manager's state.
     */
    public boolean isShowingAiMenu() {
        return false;
    }

    /**
     * Unlike the other AI menu calls, this one tolerates an unset manager and answers false.
     */
    public boolean isShowingAiResultWorking() {
        if (mAiMenuManager == null) {
            return false;
        }

        boolean ret = mAiMenuManager.isShowingAiResultWorking();
        ComposerLogger.logBoolean("isShowingAiResultWorking : ", ret, TAG);
        return ret;
    }

    public boolean isShownSoftInput() {
        return mSoftInputManager.isInputMethodShown();
    }

    /**
     * All three must hold, so a tablet layout always yields false.
     */
    public boolean isSupportedAutoFormat() {
        return FeatureInfo.isAiFeatureEnabled()
                && mComposerModel.getComposerState().isSupportedAiMenu() &&
                !mComposerModel.isTabletLayout();
    }

    public boolean isTabletLayout() {
        return mComposerModel.isTabletLayout();
    }

    public boolean isTaskRunningInUndoRedoPresenter() {
        return mComposerViewPresenter.getUndoRedoPresenter().isTaskRunning();
    }

    public boolean isUndoable() {
        // Mirrors isRedoable(): the undo step must exist and no scanning animation may be running.
        return mComposerViewPresenter.getUndoRedoPresenter().isUndoable()
                && mAiMenuManager.isNotScanningAnimating();
    }

    public boolean isValid() {
        return true;
    }

    public void onAttachView() {
        // Re-registers because onDetachView() cleared the listener.
        mTextManager.setListener(this);
        mTextManager.setAutoBlinkOffOnWindowFocusChanged(true);
        mRtSettingPresenter.updateViewTheme(isComposerViewDarkTheme());
    }

    @Override
    public void onChangedBackgroundColor(int color, boolean isLiveBackground,
            boolean isTransparentBackground) {
        // Dark or light is derived from the color together with the live and transparent flags.
        // The result is encoded as 1 or 0 for the view.
        boolean isDarkTheme = BackgroundColorUtil
                .isComposerViewDarkTheme(mComposerViewPresenter.getActivity(), color,
                        isLiveBackground, isTransparentBackground);

        final int colorTheme = isDarkTheme ? 1 : 0;
        if (mView != null) {
            mView.updateFontBgColor(colorTheme);
        }

        // The setting presenter is updated even when no view is attached.
        mRtSettingPresenter.updateBackgroundColor(color);
        mRtSettingPresenter.updateViewTheme(isDarkTheme);
    }

    public void onDetachView() {
        // The listener is cleared first, so no new update() arrives while the view is torn down.
        mTextManager.setListener(null);
        if (mView == null) {
            return;
        }
        mView.onDetach();
        mView = null;
        // A pending update is cancelled here. If the runnable still runs, it finds mView null and
        // returns.
        if (mUpdateRunnable != null) {
            mHandler.removeCallbacks(mUpdateRunnable);
        }
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        // View state is saved only in edit mode, and restoreState() applies the same check.
        if (!mComposerModel.getModeManager().isEditMode()) {
            return;
        }
        if (mView != null) {
            mView.onSaveInstanceState(outState);
        }
    }

    public void onShowWindow() {
        if (mView == null || mView.getView() == null) {
            return;
        }
        // Auto blink-off is disabled while the window shows and re-enabled 400 ms later, but only
        // if a view is still attached then.
        mTextManager.setAutoBlinkOffOnWindowFocusChanged(false);
        mView.getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mTextManager.setAutoBlinkOffOnWindowFocusChanged(true);
                }
            }
        }, 400);
    }

    public void redo() {
        mComposerViewPresenter.getUndoRedoPresenter().redo();
    }

    public void registerHistoryEventListener() {
        // Passes the current view, which is null when none is attached.
        // releaseHistoryEventListener() passes the same field.
        mComposerViewPresenter.getListenerManager().registerHistoryEventListener(mView);
    }

    public void releaseHistoryEventListener() {
        mComposerViewPresenter.getListenerManager().releaseHistoryEventListener(mView);
    }

    public void removePreTouchListener(SpenPreTouchListenerImpl.PreTouchListener preTouchListener) {
        mComposerViewPresenter.getListenerManager().removePreTouchListener(preTouchListener);
    }

    @UiThread
    public void restoreFromRemoteTypePresenter() {
        LoggerBase.i(TAG, "restoreFromRemoteTypePresenter");
        // Unwraps exactly one remote layer; a non-remote presenter is left as is.
        if(mRtSettingPresenter instanceof RemoteRtSettingPresenter) {
            mRtSettingPresenter = ((RemoteRtSettingPresenter) mRtSettingPresenter).getSuperClass();
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (!mComposerModel.getModeManager().isEditMode()) {
            return;
        }
        if (mView != null) {
            mView.restore(savedInstanceState);
        }
    }

    public void setAiMenuManager(AiMenuManager manager) {
        mAiMenuManager = manager;
    }

    public void setAlign(int align) {
        hideAiMenu(false);
        // Commits before and after, so the alignment change is recorded apart from the edits
        // around it. setTask() and setTextStyle() follow the same pattern.
        mObjectManager.commitHistory();
        mObjectManager.getSelectedObjectManager().setFocusCurTextBox();
        mTextManager.setAlign(align, true);
        mObjectManager.commitHistory();
    }

    public void setFontSize(int size) {
        mObjectManager.commitHistory();
        boolean ending = false;
        // A history group is opened only if none is open. The ending flag makes sure this call
        // closes only the group it opened, so a caller's enclosing group stays open.
        if (!mComposerModel.getDoc().isGroupingHistory()) {
            mComposerModel.getDoc().beginHistoryGroup();
            ending = true;
        }
        mObjectManager.getSelectedObjectManager().setFocusCurTextBox();
        // Unlike the other setters, this one does not hide the AI menu; setFontSizeAndUpdate()
        // adds that step.
        mTextManager.setFontSize(size);
        if (ending) {
            mComposerModel.getDoc().endHistoryGroup();
        }
    }

    public void setFontSizeAndUpdate(int size) {
        hideAiMenu(false);
        setFontSize(size);
        // Refreshes the toolbar at once with the TextManager's state, without waiting for a
        // listener callback.
        update(mTextManager.getLastTextState());
    }

    public void setIndent(boolean increase) {
        hideAiMenu(false);
        // Indent and outdent go through ActionManager rather than TextManager.
        mActionManager.doAction(increase ? ActionManager.ActionType.TextIndent : ActionManager.ActionType.TextOutdent, TAG);
    }

    public void setMenuDirty() {
        mComposerModel.setMenuDirty("RtToolbar");
    }

    public void setTask(int align, boolean chk) {
        hideAiMenu(false);
        mObjectManager.commitHistory();
        mObjectManager.getSelectedObjectManager().setFocusCurTextBox();
        mTextManager.setTask(align, chk);
        mObjectManager.commitHistory();
        if (mView != null) {
            // Lets the view reflect the task value that was just applied.
            mView.onUpdateTask(align);
        }
    }

    public void setTextBgColor(int color) {
        mRtSettingPresenter.setTextBgColor(color);
    }

    public void setTextColor(int color) {
        mRtSettingPresenter.setTextColor(color);
    }

    public void setTextStyle(int style, boolean isStyle) {
        hideAiMenu(false);
        mObjectManager.commitHistory();
        mObjectManager.getSelectedObjectManager().setFocusCurTextBox();
        mTextManager.setStyle(style, isStyle);
        mObjectManager.commitHistory();
    }

    public void setToolTypeAction(int toolType, int action) {
        mComposerViewPresenter.getWritingToolManager().setToolTypeAction(toolType, action);
    }

    public void setView(RtToolbarContract.IView view) {
        mView = view;
    }

    public void show() {
        if (mView != null) {
            mView.show();
        }
    }

    public void showAiMenu(final View anchor) {
        // The page index is captured now, so a delayed menu still uses the page that was current
        // at the time of the call.
        mComposerViewPresenter.setContextMenu(false);

        final int pageIndex = mComposerViewPresenter.getCurrentPageIndex();
        mAiMenuManager.setIsStartTextMode(true);

        if (mSoftInputManager.isInputMethodShown()) {
            // wait for the soft input to close before showing the menu
            final long delayMillis = mComposerModel.isSingleMode() ? 800L : 500L;

            mSoftInputManager.hide(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        mAiMenuManager.showAiContextMenu(anchor, pageIndex);
                    }
                }
            }, delayMillis);
        } else if (mView != null) {
            mAiMenuManager.showAiContextMenu(anchor, pageIndex);
        }
    }


    public void showSoftInput() {
        // The text box is selected even when DirectWrite later makes this method return without
        // showing the keyboard.
        if (!mObjectManager.isFocusedTextBox()) {
            mObjectManager.selectObject(mTextManager.getTextBox());
        }
        if (isDirectWriteUsing()) {
            LoggerBase.i(TAG, "skip SoftInput cause DirectWrite using");
            return;
        }
        mSoftInputManager.show(true);
    }

    public void toggleTask(int align) {
        // isChecked is true when the current task value differs from align. For example, a current
        // value of 0 with align 1 turns task 1 on, while a current value of 1 with align 1 turns
        // it off. This relies on update() having stored a state first.
        boolean isChecked = mLastRtState.getTask().getValue() != align;
        setTask(align, isChecked);
    }

    public void undo() {
        mComposerViewPresenter.getUndoRedoPresenter().undo();
    }

    @Override
    public void update(SpanStates spanStates) {
        // The state is stored before the view check, so toggleTask() sees it even when no view is
        // attached.
        mLastRtState = spanStates;
        if (mView == null) {
            return;
        }
        if (mUpdateRunnable != null) {
            // Any update still pending is cancelled, so only the newest posted update reaches the
            // view.
            mHandler.removeCallbacks(mUpdateRunnable);
            mUpdateRunnable = null;
        }
        // Off the main looper, the view update is posted, and the runnable reads mLastRtState when
        // it runs. For example, if two updates arrive back to back from a worker thread, only the
        // second is shown.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mUpdateRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mView == null) {
                        return;
                    }
                    mView.update(mLastRtState);
                    mUpdateRunnable = null;
                }
            };
            mHandler.post(mUpdateRunnable);
        } else {
            mView.update(spanStates);
        }
        // The font and background colors reach the setting presenter on the calling thread, even
        // when the view update was posted.
        mRtSettingPresenter.updateFontColor(spanStates.getFontColor().getValue());
        mRtSettingPresenter.updateFontBgColor(spanStates.getFontBgColor().getValue());
    }
}
