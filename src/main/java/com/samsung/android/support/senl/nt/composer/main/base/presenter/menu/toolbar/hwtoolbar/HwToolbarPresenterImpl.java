/*
 * Declares the presenter side of the handwriting toolbar, as a set of signatures with no behavior
 * of their own. It is bound to a HwToolbarContract.IView through setView. It holds toolbar
 * position and visibility, docking, zoom-lock and easy-writing-pad flags, and undo/redo queries.
 * It also covers erase-all commands, pre-touch listener registration, soft-input control and
 * Bundle state save/restore. It creates a HwSettingPresenter and hands one back through
 * getSettingInstance.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenGestureControllerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AnchorInfo;

public interface HwToolbarPresenterImpl {
    /**
     * Receives the view that the show, hide and selection calls can be sent to.
     */
    void setView(HwToolbarContract.IView hwToolbarContractIView);

    /**
     * The flag lets a caller ask for the toolbar to be shown along with the new position;
     * getToolbarPosition returns a Rect.
     */
    void setToolbarPosition(Rect toolbarPosition, boolean forcedShowToolbar);

    Rect getToolbarPosition();

    void showLockCanvasToolTip();

    boolean onPreClick();

    void executeSelectedChangeStyle(SpenSettingUIChangeStyleInfo changeStyleInfo);

    void openSelectionChangeStyle(SpenSettingUIChangeStyleInfo changeStyleInfo, boolean forceShow, AnchorInfo anchorInfo);

    void show();

    boolean isShowing();

    void hide();

    /**
     * Takes a HwToolbarPresenterImpl as a parameter, so an implementation can pass itself to the
     * setting presenter it builds.
     */
    HwSettingPresenter createHwSettingPresenter(ComposerViewPresenter composerViewPresenter, HwToolbarPresenterImpl hwToolbarPresenter);

    HwSettingPresenter getSettingInstance();

    void onDetachView();

    void initFirstCase();

    void requestFocusToComposerView();

    void enableDockingMode(boolean enable);

    boolean isDockingMode();

    void showCleanUpAndCTT();

    boolean isTextMode();

    WritingToolManager getWritingToolManager();

    void undo();

    void redo();

    boolean onBackPressed();

    /**
     * Removal and addPreTouchListener take the same SpenPreTouchListenerImpl.PreTouchListener
     * type, so a caller can unregister exactly the instance it registered.
     */
    void removePreTouchListener(SpenPreTouchListenerImpl.PreTouchListener preTouchListener);

    void addPreTouchListener(SpenPreTouchListenerImpl.PreTouchListener preTouchListener);

    /**
     * The erase-all command takes a page index, while executeEraseAllOnAllPages needs none;
     * isSupportEraseCurrentPage and isEraseCurrentTwoPage are the matching queries.
     */
    void executeEraseAllOnCurrentPage(int currentPage);

    void executeEraseAllOnAllPages();

    void executeRemoteFavoritePen(boolean enable);

    void executeRemoteEraser();

    void executePenSetting();

    boolean isUndoable();

    boolean isRedoable();

    boolean isEnableUndoRedoMenu();

    boolean isIdleWorkingState();

    int getColorTheme();

    boolean isPdfReader();

    void setEasyWritingPadEnabled(boolean isEasyWritingPad);

    boolean isEasyWritingPadEnabled();

    void offEasyWritingPad();

    void showAiAssistMenu(View viewPagerView);

    int getBackgroundThemeColor();

    void setBlockContextMenu(boolean isBlock);

    void clearContextMenu();

    boolean isTabletLayout();

    void setMenuDirty();

    boolean isSupportedAiMenu();

    boolean isMathEnabled();

    void changeWritingMode();

    void changeTextMode();

    boolean isTextButtonEnabled();

    boolean isSupportEraseCurrentPage();

    boolean isEraseCurrentTwoPage();

    void updateUndoRedoMenu();

    void restoreViewState(Bundle restoreData);

    /**
     * Must be given a non-null Bundle; restoreViewState is the matching read side.
     */
    void onSaveInstanceState(@NonNull Bundle outState);

    boolean isCoeditNote();

    void release();

    boolean isTaskRunningInUndoRedoPresenter();

    boolean isLastStateLockCanvas();

    /**
     * Zoom lock has two setters: setZoomLock and setModelZoomLock. isZoomLocked reads the state
     * back.
     */
    void setZoomLock(boolean enable);

    void setModelZoomLock(boolean enable);

    void setLastStateLockCanvas(boolean isLock);

    boolean isZoomLocked();

    void setSpenGestureControllerListener(SpenGestureControllerImpl spenGestureControllerImpl);

    boolean isMoveOnlyMode();

    boolean isMoveOnlyState();

    void dismissDirectWriteSettingDialog();

    boolean isDeleteOnlyState();

    void showLanguageSettingDialog();

    String getCurrentPageInfo();

    void showSoftInput();

    boolean isShownSoftInput();

    void hideSoftInput();

    void showSettingPenMini();

    void hideSettingPenMini();

    void reboundSettingPenMiniVI();

    void updatedLastPenInfo();

    void hidePopupsWithSpoid();

    void releaseAiDrawing();
}
