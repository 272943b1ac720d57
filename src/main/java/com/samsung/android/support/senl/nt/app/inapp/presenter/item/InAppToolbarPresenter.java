/*
 * Adapts the composer's handwriting toolbar presenter interface for the in-app collaboration
 * screen, which has no local document. Most methods do nothing or return fixed values such as
 * false, 0, null or an empty string. show, hide, save and restore are forwarded to the toolbar
 * view attached through setView and cleared by onDetachView. Pen settings go to a
 * RemoteHwSettingPresenter and rich-text settings to a RemoteRtSettingPresenter, both built once
 * in the constructor from the given remote function contract. An inner stub composer presenter
 * gives the pen setting presenter only the activity and writing tool managers.
 */
package com.samsung.android.support.senl.nt.app.inapp.presenter.item;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PagePanInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ListenerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenGestureControllerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.RemoteHwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteFunctionContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.setting.RemoteRtSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AnchorInfo;

public class InAppToolbarPresenter implements HwToolbarPresenterImpl {
    private static final String TAG = "InAppToolbarPresenter";
    private final Activity mActivity;
    private final ViewPresenter mViewPresenter;
    private final RemoteHwSettingPresenter mRemoteHwSettingPresenter;
    private final RemoteRtSettingPresenter mRemoteRtSettingPresenter;
    /**
     * Owner that receives updateLastPenTypeSelectionState requests.
     */
    private final InAppToolbarContract mToolbarManager;
    /**
     * Null until setView and again after onDetachView. Every forwarding method checks it, so a
     * call made while no view is attached does nothing.
     */
    @Nullable
    private HwToolbarContract.IView mToolbarMenuView;

    public InAppToolbarPresenter(Activity activity, InAppToolbarContract toolbarManager, RemoteFunctionContract.PresenterContract presenterContract) {
        this.mActivity = activity;
        mViewPresenter = new ViewPresenter();
        // mViewPresenter is assigned first because this setting presenter is built with it, along
        // with this toolbar presenter and the remote contract.
        mRemoteHwSettingPresenter = new RemoteHwSettingPresenter(mViewPresenter, this, presenterContract);
        mRemoteRtSettingPresenter = new RemoteRtSettingPresenter(presenterContract);
        mToolbarManager = toolbarManager;
    }

    /**
     * Stub composer presenter. It reports no background image, page index 0 and disabled hypertext
     * and action links. It returns null for the model, the object, listener and text managers, and
     * the toolbar presenters, so any user of it must cope with those nulls. Only getActivity
     * returns real state.
     */
    private class ViewPresenter implements ComposerViewContract.IPresenter {
        public ViewPresenter() {
            // do nothing.
        }

        @Override
        public boolean hasBackgroundImage() {
            return false;
        }

        @Override
        public ComposerModel getComposerModel() {
            return null;
        }

        @Override
        public int getCurrentPageIndex() {
            return 0;
        }

        @Override
        public ObjectManager getObjectManager() {
            return null;
        }

        @Override
        public ListenerManager getListenerManager() {
            return null;
        }

        @Override
        public boolean isHyperTextEnabled() {
            return false;
        }

        @Override
        public boolean isActionLinkEnabled() {
            return false;
        }

        @Override
        public void insertPage(int pageIndex) {

        }

        @Override
        public void setInputFormEnabled(boolean enabled) {
            // do nothing.
        }

        @Override
        public boolean isCtrlPressedLast() {
            return false;
        }

        @Override
        public void clearWritingToolControl() {
            // do nothing.
        }

        @Override
        public void onScroll(PagePanInfo pagePanInfo, float scrollY, int viewLayerType) {
            // do nothing.
        }

        @Override
        public void setWritingGuideLineEnabled(boolean enabled) {
            // do nothing.
        }

        @Override
        public WritingToolManager getWritingToolManager() {
            // Creates a new manager on every call instead of returning a shared one.
            return new WritingToolManager();
        }

        @Override
        public TextManager getTextManager() {
            return null;
        }

        @Override
        public void onConfigurationChanged(Configuration configuration, boolean isMultiWindowMode) {
            // do nothing.
        }

        @Override
        public void setView(ComposerViewContract.IView view) {
            // do nothing.
        }

        @Override
        public ComposerViewContract.RtToolbarContract getRtToolbarPresenter() {
            return null;
        }

        @Override
        public ComposerViewContract.HWToolbarContract getHWToolbarPresenter() {
            return null;
        }

        @Override
        public void onInAppCollaborationCloseButtonClicked() {

        }

        @Override
        public Activity getActivity() {
            return mActivity;
        }
    }

    /**
     * Whatever view is set last replaces the previous one; nothing is detached from the old view.
     */
    @Override
    public void setView(HwToolbarContract.IView hwToolbarMenuView) {
        this.mToolbarMenuView = hwToolbarMenuView;
    }

    @Override
    public void onDetachView() {
        this.mToolbarMenuView = null;
    }

    /**
     * Reports false when no toolbar view is attached.
     */
    @Override
    public boolean isShowing() {
        if (mToolbarMenuView != null) {
            boolean isShowing = mToolbarMenuView.isShowing();
            InAppLogger.d(TAG, "isShowing# hwToolbarMenu isShowing : " + isShowing);
            return isShowing;
        } else
            return false;
    }

    @Override
    public void show() {
        if (mToolbarMenuView != null) {
            InAppLogger.d(TAG, "show# hwToolbarMenu");
            mToolbarMenuView.show();
        }
    }

    @Override
    public void hide() {
        if (mToolbarMenuView != null) {
            InAppLogger.d(TAG, "hide# hwToolbarMenu");
            mToolbarMenuView.hide();
        }
    }

    /**
     * Does nothing; pen changes reach the owner only through updateLastPenTypeSelectionState.
     */
    @Override
    public void updatedLastPenInfo() {
        // do nothing.
    }

    @Override
    public void setMenuDirty() {

    }

    /**
     * update the state of last pen type
     */
    public void updateLastPenTypeSelectionState() {
        InAppLogger.d(TAG, "updateLastPenTypeSelectionState#");
        // Forwards to the owner given in the constructor. This method carries no @Override and so
        // sits outside the toolbar interface.
        mToolbarManager.updateLastPenTypeSelectionState();
    }

    @Override
    public void hidePopupsWithSpoid() {

    }

    /**
     * State is saved only if a view is attached. Likewise, a restore that arrives before setView
     * is dropped rather than kept for later.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mToolbarMenuView != null) {
            InAppLogger.d(TAG, "onSaveInstanceState# hwToolbarMenu");
            mToolbarMenuView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        if (mToolbarMenuView != null) {
            InAppLogger.d(TAG, "restoreState# hwToolbarMenu");
            mToolbarMenuView.restore(savedInstanceState);
        }
    }

    @Override
    public String getCurrentPageInfo() {
        return "";
    }

    @Override
    public void initFirstCase() {

    }

    @Override
    public void hideSoftInput() {

    }

    @Override
    public void showSoftInput() {

    }

    @Override
    public boolean isShownSoftInput() {
        return false;
    }

    /**
     * undo and redo do nothing. The menu is reported as enabled, while isUndoable and isRedoable
     * both report false.
     */
    @Override
    public void redo() {

    }

    @Override
    public void undo() {

    }

    @Override
    public boolean isEnableUndoRedoMenu() {
        return true;
    }

    @Override
    public void updateUndoRedoMenu() {

    }

    /**
     * Returning false leaves the back press unconsumed, so it is handled elsewhere.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void changeWritingMode() {

    }

    @Override
    public void changeTextMode() {

    }

    /**
     * Returns the same remote instance for the whole life of this presenter.
     */
    @Override
    public RemoteHwSettingPresenter getSettingInstance() {
        return mRemoteHwSettingPresenter;
    }

    public RemoteRtSettingPresenter getRemoteRtSettingPresenter() {
        return mRemoteRtSettingPresenter;
    }

    @Override
    public boolean isMoveOnlyMode() {
        return false;
    }

    @Override
    public void executeEraseAllOnAllPages() {

    }

    @Override
    public void executeEraseAllOnCurrentPage(int currentEraserArea) {

    }

    @Override
    public boolean isUndoable() {
        return false;
    }

    @Override
    public boolean isRedoable() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isPdfReader() {
        return false;
    }

    @Override
    public boolean isTextMode() {
        return false;
    }

    /**
     * Always reports the idle state; the delete-only and move-only states are always false.
     */
    @Override
    public boolean isIdleWorkingState() {
        return true;
    }

    @Override
    public boolean isDeleteOnlyState() {
        return false;
    }

    @Override
    public boolean isEraseCurrentTwoPage() {
        return false;
    }

    @Override
    public boolean isMoveOnlyState() {
        return false;
    }

    @Override
    public boolean isTaskRunningInUndoRedoPresenter() {
        return false;
    }

    @Override
    public boolean isEasyWritingPadEnabled() {
        return false;
    }

    @Override
    public void setEasyWritingPadEnabled(boolean enablable) {

    }

    /**
     * Returns 0 as the background theme color, and getColorTheme below also returns 0.
     */
    @Override
    public int getBackgroundThemeColor() {
        return 0;
    }

    /**
     * Delegates to the stub, so each call also yields a new WritingToolManager.
     */
    @Override
    public WritingToolManager getWritingToolManager() {
        return mViewPresenter.getWritingToolManager();
    }

    @Override
    public void executeRemoteFavoritePen(boolean hasIntentPen) {
    }

    @Override
    public void showSettingPenMini() {

    }

    @Override
    public void hideSettingPenMini() {

    }

    @Override
    public void setZoomLock(boolean zoomLockType) {

    }

    @Override
    public void offEasyWritingPad() {

    }

    @Override
    public void executePenSetting() {

    }

    @Override
    public void removePreTouchListener(SpenPreTouchListenerImpl.PreTouchListener preTouchListener) {
    }

    @Override
    public void addPreTouchListener(SpenPreTouchListenerImpl.PreTouchListener preTouchListener) {
    }

    @Override
    public void setBlockContextMenu(boolean isBlocking) {

    }

    @Override
    public void clearContextMenu() {

    }

    @Override
    public void setSpenGestureControllerListener(SpenGestureControllerImpl spenGestureController) {

    }

    @Override
    public boolean onPreClick() {
        return false;
    }

    @Override
    public int getColorTheme() {
        return 0;
    }

    @Override
    public boolean isZoomLocked() {
        return false;
    }

    @Override
    public void setModelZoomLock(boolean isLock) {

    }

    @Override
    public void setLastStateLockCanvas(boolean isLocked) {

    }

    @Override
    public boolean isLastStateLockCanvas() {
        return false;
    }

    @Override
    public void showLockCanvasToolTip() {

    }

    @Override
    public void enableDockingMode(boolean enable) {

    }

    @Override
    public boolean isDockingMode() {
        return false;
    }

    @Override
    public void setToolbarPosition(Rect rect, boolean isAnimation) {

    }

    /**
     * No toolbar position is tracked; setToolbarPosition ignores its input and this returns null.
     */
    @Override
    public Rect getToolbarPosition() {
        return null;
    }

    @Override
    public void reboundSettingPenMiniVI() {

    }

    @Override
    public void showAiAssistMenu(View menuButton) {

    }

    @Override
    public void releaseAiDrawing() {

    }

    @Override
    public boolean isTextButtonEnabled() {
        return false;
    }

    @Override
    public void requestFocusToComposerView() {

    }

    @Override
    public void showCleanUpAndCTT() {

    }

    @Override
    public void showLanguageSettingDialog() {

    }

    @Override
    public boolean isSupportedAiMenu() {
        return false;
    }

    @Override
    public boolean isMathEnabled() {
        return false;
    }

    @Override
    public void openSelectionChangeStyle(SpenSettingUIChangeStyleInfo randomChangeStyleInfo, boolean isVertical, AnchorInfo anchorInfo) {

    }

    @Override
    public void executeSelectedChangeStyle(SpenSettingUIChangeStyleInfo selectedChangeStyleInfo) {

    }

    @Override
    public void dismissDirectWriteSettingDialog() {

    }

    @Override
    public void executeRemoteEraser() {

    }

    /**
     * Decided from the application context obtained through BaseUtils, not from mActivity.
     */
    @Override
    public boolean isTabletLayout() {
        return NotesUtils.isTabletLayout(BaseUtils.getApplicationContext());
    }

    @Override
    public boolean isCoeditNote() {
        return false;
    }

    /**
     * Depends on the remote pen setting presenter's page mode. For example, if isSinglePageMode is
     * true, erasing the current page is not offered.
     */
    @Override
    public boolean isSupportEraseCurrentPage() {
        return !mRemoteHwSettingPresenter.isSinglePageMode();
    }

    /**
     * Creates no setting presenter of its own; pen settings come from getSettingInstance instead.
     */
    @Override
    public HwSettingPresenter createHwSettingPresenter(ComposerViewPresenter composerPresenter, HwToolbarPresenterImpl toolbarPresenter) {
        return null;
    }
}
